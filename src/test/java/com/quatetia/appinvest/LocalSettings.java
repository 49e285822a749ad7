package com.quatetia.appinvest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONArray;

/**
 * Decision 6 for the start command and the tests: every server setting that the splash writes
 * points at the local server ({@code http://127.0.0.1:PORT/<key>/}) as soon as it is written, and
 * the "var" list, which nothing in the app writes, holds the local server's entries
 * ({@code .../var/<index>/}).
 */
final class LocalSettings implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** The keys of the server settings that the splash writes (values left as they are read). */
    static final List<String> SERVER_KEYS = Arrays.asList("g8fdDFA9faa", "O8dfoH7Od90", "Jd80dsaf2fs",
            "K0fdsf4ka89", "a9AkJUa80sd", "IdsOF7DsjO9", "N9sfd4kHfIO", "W52ZXN0YXB", "HRva2");
    static final int VAR_ENTRIES = 80;

    final Context context;
    final LocalServer server;

    /** For an activity started without the splash: {@link #LocalSettings(Context, LocalServer, boolean)} seeding. */
    LocalSettings(Context context, LocalServer server) {
        this(context, server, true);
    }

    /**
     * Writes the "var" list and keeps the server settings pointed at the server from now on. With
     * seed, it also writes what the splash would have written on a device that ran it before
     * (the server settings and the data source), for an activity started without the splash.
     */
    LocalSettings(Context context, LocalServer server, boolean seed) {
        this.context = context;
        this.server = server;
        if (seed) {
            SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = defaults.edit();
            for (String key : SERVER_KEYS) if (!defaults.contains(key)) edit.putString(key, server.baseUrl() + key + "/");
            if (!defaults.contains("servidor")) edit.putString("servidor", "yahoo");
            edit.commit();
        }
        point();
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
        if (SERVER_KEYS.contains(key)) point();
    }

    void point() {
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray var = new JSONArray();
        for (int i = 0; i < VAR_ENTRIES; i++) var.put(server.baseUrl() + "var/" + i + "/");
        if (!var.toString().equals(defaults.getString("var", null))) defaults.edit().putString("var", var.toString()).commit();
        String[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (files == null) return;
        for (String f : files) {
            if (!f.endsWith(".xml")) continue;
            SharedPreferences p = context.getSharedPreferences(f.substring(0, f.length() - 4), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = null;
            for (String key : SERVER_KEYS) {
                String value = p.getString(key, null);
                if (value != null && !value.equals(server.baseUrl() + key + "/")) {
                    if (edit == null) edit = p.edit();
                    edit.putString(key, server.baseUrl() + key + "/");
                }
            }
            if (edit != null) edit.commit();
        }
    }
}
