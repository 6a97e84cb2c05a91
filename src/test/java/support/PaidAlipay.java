package support;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Test only: the Alipay stand-in answering "paid", for the tests of what a paid order does. Use with
 * {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "支付成功");
        result.put("result", orderInfo);
        return result;
    }
}
