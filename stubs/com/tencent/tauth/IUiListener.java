// Stand-in for the QQ open SDK (sign-in and share service), which no registry serves: the
// listener that QQ's answers reach.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
