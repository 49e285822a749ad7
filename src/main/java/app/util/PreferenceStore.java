package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in the default SharedPreferences file, the one that the screens also
 * read directly through PreferenceManager ("premium", "deveAtualizar", "deveAtualizarCarteira"...).
 * A list is stored under its key as a JSON array of strings, e.g. "var" = ["http://...", ...].
 */
public class PreferenceStore {

    public SharedPreferences sharedPreferences;

    public PreferenceStore(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    /** Value before key, as the callers write it. */
    public void setInt(int value, String key) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /** The list stored under the key (a JSON array of strings); empty when there is none. */
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = sharedPreferences.getString(key, null);
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveList(String key, List<String> list) {
        sharedPreferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
