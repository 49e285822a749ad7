package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers: connectivity, the company code of a B3 ticker, and single settings read and
 * written in the default SharedPreferences file (the one PreferenceStore wraps).
 */
public class NetworkUtils {

    /** Four letters, then the class digits and an optional "F" (fractional market). */
    private static final Pattern TICKER = Pattern.compile("^([A-Z]{4})\\d{1,2}F?$");

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "PETR4" gives "PETR", "bova11.sa" gives "BOVA"; a name that is not a ticker gives null. */
    public static String getCodigoAtivo(String nome) {
        if (nome == null) {
            return null;
        }
        Matcher matcher = TICKER.matcher(nome.trim().toUpperCase(Locale.ROOT).replace(".SA", ""));
        return matcher.matches() ? matcher.group(1) : null;
    }

    /** The stored text, or null when there is none. */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /** Stores the text; null removes the setting. */
    public static void savePreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /** Value before key, as the callers write it. */
    public static void saveInt(Context context, int value, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
