/*
 * Keeps only the resultStatus entry of the pay result map. A null map leaves resultStatus null,
 * and so does a map without that entry.
 */
package com.dorrivik.guagua.utils.pay;

import java.util.Map;

/**
 * The map PayTask.payV2 answers with.
 */
public class AliPayResult {
    public String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
