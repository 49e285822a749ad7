/*
 * Shows a list of CompraDescoberta records as rows with date, quantity, a unit price prefixed by
 * "R$ " and a checkbox. The checkbox writes straight back into the record. The adapter keeps the
 * caller's list by reference, so a caller reading isSelecionado on that same list sees what the
 * user ticked. Every row uses one layout, and holders are marked non-recyclable.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.CompraDescoberta;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;

public final class DiscoveredPurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference to the caller's list, not copied; a null list shows no rows.
     */
    public List<CompraDescoberta> purchases;

    public DiscoveredPurchaseAdapter(ArrayList<CompraDescoberta> purchases) {
        this.purchases = purchases;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoveredPurchaseViewHolder(ViewInflater.inflate(parent, R.layout.item_compra_venda_descoberta, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiscoveredPurchaseViewHolder purchaseHolder = ((DiscoveredPurchaseViewHolder) holder);
        CompraDescoberta purchase = purchases.get(position);

        purchaseHolder.date.setText(purchase.getData());
        purchaseHolder.quantity.setText(purchase.getQtd());
        purchaseHolder.unitValue.setText(TextBuilder.of("R$ ")
                .append(purchase.getValorUnitario())
                .toString());
        // setChecked runs before the new listener is attached, so restoring the stored state
        // cannot fire a listener left by an earlier bind and write into another record.
        purchaseHolder.checkBox.setChecked(purchase.isSelecionado());
        purchaseHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The record itself is changed, so the selection survives rebinding and is seen by
                // whoever holds the list.
                purchase.setSelecionado(isChecked);
            }
        });

    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        return purchases == null ? 0 : purchases.size();
    }

    public static final class DiscoveredPurchaseViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView quantity;
        public TextView unitValue;
        public CheckBox checkBox;

        public DiscoveredPurchaseViewHolder(View view) {
            super(view);
            // A non-recyclable holder is not put back in the pool for reuse at another position.
            setIsRecyclable(false);
            date = view.findViewById(R.id.txtData);
            unitValue = view.findViewById(R.id.txtValorUnidade);
            quantity = view.findViewById(R.id.txtQuantidade);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }
}
