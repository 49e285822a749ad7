/*
 * Opens the sales list screen for one month, with the sale type chosen by the mode given at
 * construction. Mode 0 sends stock sales, merging the "AÇÃO" and "BDR" filters into one list; any
 * other mode sends only "OPÇÃO" sales. Both modes pass the list under "lista" inside a bundle
 * stored as "BUNDLE", along with a title built from the month.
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

public final class DetalhesImpostoMesSalesClickListener implements View.OnClickListener {

    public final DetalhesImpostoMesActivity activity;
    public final int mode;

    public DetalhesImpostoMesSalesClickListener(DetalhesImpostoMesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
            {
                final DetalhesImpostoMesActivity activity = this.activity;

                Bundle bundle = new Bundle();
                ArrayList<VendaImposto> list = activity.filterVendasByTipo("AÇÃO");
                ArrayList<VendaImposto> list2 = activity.filterVendasByTipo("BDR");

                // The merged list holds all "AÇÃO" entries first and then the "BDR" ones, each in
                // the order filterVendasByTipo returned them; nothing is deduplicated.
                ArrayList<VendaImposto> vendaImpostoList = new ArrayList<>();
                vendaImpostoList.addAll(list);
                vendaImpostoList.addAll(list2);

                bundle.putSerializable("lista", vendaImpostoList);

                Intent intent = new Intent(activity, VendasImpostoActivity.class);
                // NEW_TASK with CLEAR_TOP finishes any activities above an existing sales screen
                // in the task instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("title", TextBuilder.of("Vendas - Ações ").append(activity.impostoRenda.getMes()).toString());
                intent.putExtra("BUNDLE", bundle);
                activity.startActivity(intent);
                break;
            }
            default:
            {
                final DetalhesImpostoMesActivity activity = this.activity;

                Bundle bundle = new Bundle();
                ArrayList<VendaImposto> list = activity.filterVendasByTipo("OPÇÃO");
                bundle.putSerializable("lista", list);

                Intent intent = new Intent(activity, VendasImpostoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The title joins a fixed label with the month text, for example "Vendas - Opções
                // " followed by the value of getMes().
                intent.putExtra("title", TextBuilder.of("Vendas - Opções ").append(activity.impostoRenda.getMes()).toString());
                intent.putExtra("BUNDLE", bundle);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
