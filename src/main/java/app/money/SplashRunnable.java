package app.money;

import android.app.AlertDialog;

import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

import app.listener.ConfirmDialogClickListener;

/**
 * UI tasks of the splash. Mode 0: the timer ran out, and SplashTask decides about the ad; mode 1:
 * with no connection or no ad, shows the try-again warning, which recreates the splash.
 */
public final class SplashRunnable implements Runnable {

    public final SplashAtualizadaTimerData14do11de22 splash;
    public final int mode;

    public SplashRunnable(SplashAtualizadaTimerData14do11de22 splash, int mode) {
        this.splash = splash;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            new SplashTask(splash, 1).run();
            return;
        }
        if (splash.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(splash).create();
        dialog.setTitle("Atenção");
        dialog.setMessage("Não foi possível carregar os dados. Verifique sua conexão com a internet e tente novamente.");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tentar novamente", new ConfirmDialogClickListener(splash, 1));
        dialog.show();
    }
}
