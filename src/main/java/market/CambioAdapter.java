/*
 * Adapter binding CurrencyQuote rows to the item_cambio layout: each row shows nome, info1 and
 * info2, and info2 is colored by the sign character in its text. ExchangeTabFragment passes in its
 * own items list, so changing that list and then calling notifyDataSetChanged updates the rows
 * without creating a new adapter.
 */
package market;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewInflater;

import com.quatetia.appinvest.R;

import java.util.List;

public final class CambioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<CurrencyQuote> items;

    public static final class CambioViewHolder extends RecyclerView.ViewHolder {
        public TextView info1;
        public TextView info2;
        public TextView nome;
        /**
         * Colors captured from the inflated layout so that every bind can reset info2 before
         * choosing a new color.
         */
        private final ColorStateList info2DefaultColors;

        public CambioViewHolder(View view) {
            super(view);
            this.nome = view.findViewById(R.id.nome);
            this.info1 = view.findViewById(R.id.info1);
            this.info2 = view.findViewById(R.id.info2);
            this.info2DefaultColors = this.info2.getTextColors();
        }
    }

    public CambioAdapter(Context context, List<CurrencyQuote> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        List<CurrencyQuote> list = this.items;
        // A null list shows as zero rows instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CambioViewHolder holder = (CambioViewHolder) viewHolder;
        String nome = this.items.get(position).nome;
        String info1 = this.items.get(position).info1;
        String info2 = this.items.get(position).info2;
        holder.nome.setText(nome);
        holder.info1.setText(info1);
        holder.info2.setText(info2);
        // The reset comes first because holders are reused: a row that showed "+2,00%" in green
        // and is rebound to "0,00%" would otherwise stay green.
        holder.info2.setTextColor(holder.info2DefaultColors);
        if (info2 != null) {
            // "+" is tested first, so formatPercent's "+2,00%" turns green, "-2,00%" gets
            // colorVermelhoSuave and "0,00%" keeps the default color.
            if (info2.contains("+")) {
                holder.info2.setTextColor(Color.parseColor("#0ca341"));
                return;
            }
            if (info2.contains("-")) {
                holder.info2.setTextColor(this.context.getResources().getColor(R.color.colorVermelhoSuave));
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CambioViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_cambio, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
