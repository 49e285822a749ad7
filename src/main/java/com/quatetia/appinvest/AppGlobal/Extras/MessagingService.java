package com.quatetia.appinvest.AppGlobal.Extras;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // The data payload holds the message's String fields, without the reserved transport keys.
        Map<String, String> payload = remoteMessage.getData();
        remoteMessage.getNotification().getClass();
        remoteMessage.getNotification().getClass();
        if (payload.containsKey("noticia")) {
            String noticia = payload.getOrDefault("noticia", null);
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

}
