package app.screens;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.util.PortfolioTaxCalculator;
import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.VendasImpostoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class DetalhesImpostoMesDialogClickListener implements View.OnClickListener {

    public final DetalhesImpostoMesActivity activity;
    public final int mode;

    public DetalhesImpostoMesDialogClickListener(DetalhesImpostoMesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
            {
                final DetalhesImpostoMesActivity activity = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");

                View layout = layoutInflater.inflate(R.layout.modal_alteracao_periodo_abatimento, null);
                builder.setView(layout);
                builder.setCancelable(true);

                final AlertDialog dialog = builder.create();

                // The title feature is dropped before show, since window features must be
                // requested before the dialog installs its content; the transparent background
                // lets the layout draw its own frame.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                final Button btnSim = layout.findViewById(R.id.btnAlterarAbatimentos);
                final Spinner spinner = layout.findViewById(R.id.spinnerAbatimentos);

                ArrayList<String> items = new ArrayList<>();
                // The LinkedHashSet drops repeated dates but keeps their first-seen order, so each
                // month appears once.
                HashSet<String> list = new LinkedHashSet<>();

                for (String str : activity.impostoRenda.getLstDatasPrejuizosPassados()) {
                    list.add(str);
                }

                ArrayList<String> arrayList = new ArrayList<>();
                for (String data : list) {
                    // The loss date and the current month get the same "01/" prefix, so isBefore
                    // compares them in one form; dates it does not report as earlier are left out.
                    String concat = TextBuilder.concat("01/", data);

                    StringBuilder sb = TextBuilder.of("01/");

                    String mes = activity.impostoRenda.getMes();
                    sb.append(mes);

                    String dataLimite = sb.toString();

                    if (PortfolioTaxCalculator.isBefore(concat, dataLimite)) {
                        arrayList.add(data);
                    }
                }
                // Reversing flips the stored order; for example, stored A, B, C appear in the
                // spinner as C, B, A.
                Collections.reverse(arrayList);
                items.addAll(arrayList);

                items.add(0, "Todos");

                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.item_spinner_alterar_abatimento, items);
                spinner.setAdapter(adapter);

                // on below line attach click listener for our confirm button.
                btnSim.setOnClickListener(new DialogConfirmClickListener(activity, spinner, dialog, 0));

                break;
            }
            default:
            {
                final DetalhesImpostoMesActivity activity = this.activity;

                Bundle bundle = new Bundle();
                // Sent under "lista" inside the bundle put as "BUNDLE", with the month in the
                // "title" extra.
                ArrayList<VendaImposto> list = activity.filterVendasByTipo("ETF");
                bundle.putSerializable("lista", list);

                Intent intent = new Intent(activity, VendasImpostoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("title", TextBuilder.of("Vendas - ETF's ").append(activity.impostoRenda.getMes()).toString());
                intent.putExtra("BUNDLE", bundle);

                activity.startActivity(intent);
                break;
            }
        }
    }
}
