/*
 * Copies the two entries of the payment result map at construction; a key absent from the map
 * leaves its getter returning null.
 */
package com.bralavik.utils;

import java.util.Map;

/**
 * Alipay result: the map PayTask.payV2 returns, read by key.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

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
