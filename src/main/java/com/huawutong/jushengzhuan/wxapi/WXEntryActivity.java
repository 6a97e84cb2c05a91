// WeChat sign-in is not rebuilt: this plain stand-in tells the user it is unavailable and never
// calls back.
package com.huawutong.jushengzhuan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bralevo.lib.util.ToastUtil;

/**
 * Receiver of WeChat's answers; with no WeChat behind it, it closes at once.
 */
public class WXEntryActivity extends Activity {

    /** Gets the WeChat code and nickname of the user. */
    public interface NickNameCallback {
        void onNickName(String code, String nickName);
    }

    public static void getNickName(Activity activity, NickNameCallback callback) {
        ToastUtil.show("未安装微信，无法获取微信信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
