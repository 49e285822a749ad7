package com.quatetia.appinvest.AppGlobal.Extras;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The data payload, without the reserved transport keys (google., gcm., from,
        // message_type, collapse_key); only String values are kept.
        Map<String, String> payload = remoteMessage.getData();
        if (payload.containsKey("noticia")) {
            String noticia = payload.getOrDefault("noticia", null);
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

}
