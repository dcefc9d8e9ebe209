/*
 * Pulls the resultStatus and result entries out of the map that Alipay's pay call returns; an
 * absent key leaves its field null.
 */
package com.jalrato.parentcontrol;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为结果码（9000成功，6001取消），result 为同步返回的信息
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
