// Stand-in for Alipay SDK (alipaysdk): no payment service here, so payV2 always answers unpaid ("6001" cancelled, "4000" for an empty order).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean empty = orderInfo == null || orderInfo.isEmpty();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("memo", empty ? "订单支付失败" : "用户取消");
        result.put("result", "");
        return result;
    }
}
