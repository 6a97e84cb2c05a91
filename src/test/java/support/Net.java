package support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.data.bean.UserInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that talk to the server stand-in: a fresh server (seeded state) for each test. */
public abstract class Net {
    public static final String ACCOUNT = "18600000001";
    public static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded account in through the stand-in and stores it as LoginActivity does. */
    protected void login() {
        Map<String, String> params = new HashMap<>();
        params.put("username", ACCOUNT);
        params.put("password", PASSWORD);
        final UserInfo[] info = new UserInfo[1];
        HttpRequest.getSingle().<UserInfo>post("need4/login", params, UserInfo.class, r -> info[0] = r.data);
        waitFor(() -> info[0] != null);
        UserDataCache.getSingle().save(ACCOUNT, PASSWORD, info[0]);
        PreferenceUtils.setPrefString(BaseApplication.appContext, "token", info[0].token);
    }

    /** Runs the main looper (replies, posted work, layout) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
