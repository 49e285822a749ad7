/*
 * Shows the notification that opens the app on a thread of its own, started from a broadcast
 * receiver: it builds an intent to NovaSplashActivity and passes it, with two string resources, to
 * Notificacao.showNotification.
 */
package alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatetia.appinvest.Notificacoes.OpenApp.Notificacao;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

/**
 * Shows the daily notification that opens the app, off the receiver's thread; the receiver stays
 * active (goAsync) until it is done.
 */
public final class NotificationThread extends Thread {

    private final Context context;
    private final BroadcastReceiver.PendingResult pendingResult;

    public NotificationThread(BroadcastReceiver receiver, Context context) {
        this.context = context.getApplicationContext();
        // goAsync has to be called while onReceive is still running, so this thread must be
        // constructed inside onReceive, not in run.
        this.pendingResult = receiver.goAsync();
    }

    @Override
    public void run() {
        try {
            Intent intent = new Intent(context, NovaSplashActivity.class);
            Notificacao.showNotification(context, context.getString(R.string.notificacao_abrir_app_titulo), context.getString(R.string.notificacao_abrir_app_texto), intent);
        } finally {
            if (pendingResult != null) {
                // finish sits in finally so that the broadcast is released even if showing the
                // notification throws.
                pendingResult.finish();
            }
        }
    }
}
