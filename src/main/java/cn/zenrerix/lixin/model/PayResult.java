/*
 * Copies three known keys out of a raw result map into fields. Unknown keys are ignored, and a
 * null map leaves all three fields null.
 */
package cn.zenrerix.lixin.model;

import java.util.Map;

/**
 * The result map of an Alipay payment: resultStatus, result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Walks the keys instead of calling get three times. The outcome is the same, and a
        // missing key just leaves its field null.
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
