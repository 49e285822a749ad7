/*
 * One listener class serves two buttons of the wallet screen. Mode 0 opens a borderless dialog and
 * gives each of its two buttons a listener that holds the host and the dialog. Any other mode
 * hides the content, shows the loader and starts a fresh CarteiraLoaderThread, which it stores on
 * the host.
 */
package app.wallet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;


import app.clicklisteners.ActionClickListener;
import app.clicklisteners.ActionClickListener2;

import com.quatetia.appinvest.R;

public final class WalletActionClickListener implements View.OnClickListener {

    public final int mode;
    public final CarteiraDialogHost fragment;

    public WalletActionClickListener(CarteiraDialogHost fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CarteiraDialogHost f = fragment;
                androidx.appcompat.app.AlertDialog.Builder builder;
                builder = new androidx.appcompat.app.AlertDialog.Builder(f.context);
                LayoutInflater inflater = (LayoutInflater) f.context.getSystemService("layout_inflater");

                View view2 = inflater.inflate(R.layout.global_modal_patrimonio, null);

                builder.setView(view2);
                builder.setCancelable(true);

                final androidx.appcompat.app.AlertDialog modalBottomSheet = builder.create();
                modalBottomSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

                // Replaces the window's default background with a transparent one, so only the
                // inflated layout is drawn.
                modalBottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                modalBottomSheet.show();
                TextView btnAlterarMoeda = view2.findViewById(R.id.btnAlterarMoeda);
                // Both listeners get the host and this dialog instance. The buttons are looked up
                // in view2, which exists from inflation onward, so finding them after show works.
                btnAlterarMoeda.setOnClickListener(new ActionClickListener(7, f, modalBottomSheet));

                TextView btnApagarCarteira = view2.findViewById(R.id.btnApagarCarteira);
                btnApagarCarteira.setOnClickListener(new ActionClickListener2(5, f, modalBottomSheet));

                break;
            default:
                CarteiraDialogHost f2 = fragment;
                f2.loadingLayout.setVisibility(View.VISIBLE);
                f2.contentLayout.setVisibility(View.GONE);

                // A new thread is built on every press because a Thread can be started only once.
                f2.loaderThread = new CarteiraLoaderThread(f2);
                f2.loaderThread.start();

                break;
        }
    }
}
