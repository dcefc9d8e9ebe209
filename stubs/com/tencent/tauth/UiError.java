// Stand-in for the QQ open SDK (sign-in and share service), which no registry serves: an error
// that QQ reports to an IUiListener.
package com.tencent.tauth;

/**
 * Lacks the SDK's errorDetail field and three-argument constructor.
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
