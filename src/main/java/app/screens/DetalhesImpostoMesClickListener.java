/*
 * Handles two buttons of the month tax-detail screen, chosen by the mode given at construction:
 * mode 0 goes back, and any other mode opens the sales list with that month's FII sales.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.TextBuilder;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.VendasImpostoActivity;

import java.util.ArrayList;

public final class DetalhesImpostoMesClickListener implements View.OnClickListener {

    public final DetalhesImpostoMesActivity activity;
    public final int mode;

    public DetalhesImpostoMesClickListener(DetalhesImpostoMesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
            {
                final DetalhesImpostoMesActivity activity = this.activity;
                activity.onBackPressed();
                break;
            }
            default:
            {
                final DetalhesImpostoMesActivity activity = this.activity;

                Bundle bundle = new Bundle();
                // The list travels under "lista" inside a bundle that is put as "BUNDLE", so the
                // receiving screen must use both keys.
                ArrayList<VendaImposto> list = activity.filterVendasByTipo("FII");
                bundle.putSerializable("lista", list);

                Intent intent = new Intent(activity, VendasImpostoActivity.class);
                // CLEAR_TOP finishes any activities above an existing sales screen in the task, so
                // repeated taps do not stack copies.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", TextBuilder.of("Vendas - FII's ").append(activity.impostoRenda.getMes()).toString());
                intent.putExtra("BUNDLE", bundle);

                activity.startActivity(intent);
                break;
            }
        }
    }
}
