/*
 * Turns a list of QuoteItem into rows of the item_cambio layout. Each row's nome, info1 and info2
 * views get the item's symbol, company name and value. The adapter has a single view type, so
 * onBindViewHolder casts every holder to QuoteItemViewHolder. The list is kept by reference, and
 * getItemCount reports zero while it is null.
 */
package market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tabs.DetalhesListener;
import app.util.ViewInflater;

import com.quatetia.appinvest.R;

import java.util.List;

/**
 * Rows of the most traded tab: code, company name and value of each QuoteItem. A tap hands the
 * code to the listener, which opens the asset details.
 */
public final class MostTradedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Held as given; changes to this list show only after the adapter is notified.
     */
    public List<QuoteItem> items;
    public DetalhesListener listener;

    public MostTradedAdapter(Context context, List<QuoteItem> items, DetalhesListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public static final class QuoteItemViewHolder extends RecyclerView.ViewHolder {
        public TextView symbolText;
        public TextView nameText;
        public TextView valueText;

        public QuoteItemViewHolder(View view) {
            super(view);
            // The ids of the item_cambio layout are reused here: nome holds the symbol, info1 the
            // company name and info2 the value.
            this.symbolText = view.findViewById(R.id.nome);
            this.nameText = view.findViewById(R.id.info1);
            this.valueText = view.findViewById(R.id.info2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuoteItemViewHolder(ViewInflater.inflate(parent, R.layout.item_cambio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is safe because onCreateViewHolder builds only this holder type.
        QuoteItemViewHolder viewHolder = (QuoteItemViewHolder) holder;
        QuoteItem item = items.get(position);
        viewHolder.symbolText.setText(item.symbol);
        viewHolder.nameText.setText(item.companyName);
        viewHolder.valueText.setText(item.value);
        // The listener is set on every bind because holders are recycled. The lambda captures this
        // position's item, so a reused row reports its current symbol.
        viewHolder.itemView.setOnClickListener(v -> listener.onQuoteSelected(item.symbol));
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list on screen instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }
}
