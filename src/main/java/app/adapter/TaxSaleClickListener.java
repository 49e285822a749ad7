/*
 * Opens the sale options dialog, or toggles the purchase/sale details of a sale row; the
 * constructor used decides which. The options path inflates a dialog with no title and a
 * transparent background and gives its mark button a ConfirmClickListener with the same adapter,
 * sale and holder, so confirming there acts on this row. The toggle path checks whether the
 * holder's details layout is currently gone and flips it, along with the arrow icon and the button
 * label.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.R;

/**
 * Click handler for a sale row of SaleTaxAdapter. kind=0 opens the sale
 * options dialog; any other kind toggles the purchase/sale details.
 */
public final class TaxSaleClickListener implements View.OnClickListener {

    private final int kind;
    private final SaleTaxAdapter adapter;
    private final VendaImposto venda;
    private final SaleTaxAdapter.SaleTaxViewHolder holder;

    /**
     * Putting the sale before the holder selects kind 0, the options dialog.
     */
    public TaxSaleClickListener(SaleTaxAdapter adapter, VendaImposto venda, SaleTaxAdapter.SaleTaxViewHolder holder) {
        kind = 0;
        this.adapter = adapter;
        this.venda = venda;
        this.holder = holder;
    }

    /**
     * Putting the holder before the sale selects kind 1, the details toggle.
     */
    public TaxSaleClickListener(SaleTaxAdapter adapter, SaleTaxAdapter.SaleTaxViewHolder holder, VendaImposto venda) {
        kind = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.venda = venda;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);
                LayoutInflater inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent because the dialog hosts the view.
                View dialogView = inflater.inflate(R.layout.modal_opcoes_venda_imposto, null);
                // show the inflated layout as the dialog content
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);

                AlertDialog dialog = dialogBuilder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView btnMarcarCrossTrade = dialogView.findViewById(R.id.btnMarcarVendaDescoberto);

                // The dialog is passed on so ConfirmClickListener can dismiss it or hand it to its
                // warning alert.
                btnMarcarCrossTrade.setOnClickListener(new ConfirmClickListener(adapter, venda, dialog, holder));
                break;
            }
            default:
            {
                // GONE means collapsed: the details open with the up arrow and a "hide" label. Any
                // other state, VISIBLE or INVISIBLE, collapses them.
                if (holder.buysLayout.getVisibility() == View.GONE) {
                    holder.expandIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.flechaexpandiriconcima));
                    holder.buysLayout.setVisibility(View.VISIBLE);
                    // Labels mention sales when the operation text contains "Venda a Descoberto"
                    // and purchases otherwise.
                    if (venda.getTxtTipoOperacao().contains("Venda a Descoberto")) {
                        holder.seeBuysButton.setText("Esconder detalhes das vendas");
                    } else {
                        holder.seeBuysButton.setText("Esconder detalhes das compras");
                    }
                } else {

                    holder.expandIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.flechaexpandiricon));
                    holder.buysLayout.setVisibility(View.GONE);
                    if (venda.getTxtTipoOperacao().contains("Venda a Descoberto")) {

                        holder.seeBuysButton.setText("Ver detalhes das vendas");
                    } else {

                        holder.seeBuysButton.setText("Ver detalhes das compras");
                    }
                }
                break;
            }
        }
    }
}
