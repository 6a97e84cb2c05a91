/*
 * Reads and writes strings in the app's default SharedPreferences. Writes use apply, so they are
 * visible in memory at once and saved to disk in the background. clearPref wipes every key, token
 * and area_code included.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** String settings in the app's default SharedPreferences. */
public class PreferenceUtils {

    public static String getPrefString(Context ctx, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, def);
    }

    public static void setPrefString(Context ctx, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    public static void clearPref(Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().apply();
    }
}
