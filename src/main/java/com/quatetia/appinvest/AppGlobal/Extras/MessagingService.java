package com.quatetia.appinvest.AppGlobal.Extras;

import android.content.Intent;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import h6.v_2;

import r.b_2;
import r.h_2;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public final void d(v_2 remoteMessage) {
        // Builds the data payload from the bundle, skipping reserved keys.
        if (remoteMessage.d == null) {
            // Built only on first access. The result is stored back in d, so later reads reuse the
            // same map.
            BaseBundle bundle = remoteMessage.c;
            b_2 payloadMap = new b_2<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only String values are kept; other value types are dropped.
                if (value instanceof String) {
                    String text = (String) value;
                    // Reserved transport keys are skipped so the map holds only the custom data
                    // fields.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        payloadMap.put(key, text);
                    }
                }
            }
            remoteMessage.d = payloadMap;
        }
        h_2 payload = remoteMessage.d;
        remoteMessage.Q().getClass();
        remoteMessage.Q().getClass();
        if (payload.containsKey("noticia")) {
            String noticia = (String) payload.getOrDefault("noticia", null);
        }
    }

    @Override
    public final void c(Intent intent) {
        super.c(intent);
    }

}
