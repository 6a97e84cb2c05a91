package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.data.bean.UserInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.huawutong.jushengzhuan.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** Keeps the main looper running for this long in real time, so that late replies arrive. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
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

    /** MainActivity with one of its entries tapped: the screen that entry started. */
    public static <T extends Activity> T open(int entry, Class<T> screen) {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(entry).performClick();
        return started(screen);
    }

    /** Builds the activity of this type started last (later starts of other types, e.g. permission requests, skipped). */
    public static <T extends Activity> T started(Class<T> type) {
        return startedController(type).get();
    }

    /** The same, as its controller, to take it through its later states. */
    public static <T extends Activity> ActivityController<T> startedController(Class<T> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, i).setup();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Taps the view with this id; the intent the tap started, or null. */
    public static Intent startedBy(Activity aty, int id) {
        aty.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first view under root (root included) that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        View found = test.test(root) ? root : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), test);
        }
        return found;
    }

    /** The text view under root showing exactly this text, or null. */
    public static TextView find(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** Taps the view showing the text, through its nearest ancestor that listens for taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The latest showing dialog whose views pass the test, once there is one. */
    public static Dialog shownDialog(Predicate<View> test) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            found[0] = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && test.test(d.getWindow().getDecorView())) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The views of the latest showing dialog that shows the text, once there is one. */
    public static View dialog(String text) {
        return shownDialog(v -> texts(v).contains(text)).getWindow().getDecorView();
    }

    /** A finger drag of dy dp (down when positive) from the middle of the view. */
    public static void drag(View view, int dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, d = dy * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + Math.signum(d) * 30},
                {MotionEvent.ACTION_MOVE, y + d}, {MotionEvent.ACTION_UP, y + d}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0));
        }
    }

    /** The drawable resource an image view shows. */
    public static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
