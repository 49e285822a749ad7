package app.money;

import android.app.AlertDialog;

import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

import app.listener.ConfirmDialogClickListener;

/**
 * Tarefas de interface da splash. Modo 0: o tempo do timer acabou, e a decisão do anúncio fica
 * com SplashTask; modo 1: sem conexão ou sem anúncio, mostra o aviso de tentar novamente, que
 * recria a splash.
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
