/*
 * Lists RentabilidadeCarteiraLista entries in a RecyclerView, using item_rentabilidade_lista rows
 * held by RentabilidadeViewHolder. Each bind writes the reference date and the value as a
 * percentage, colored red or green by its sign.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraLista;
import com.quatetia.appinvest.R;

import java.util.List;

public final class RentabilidadeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<RentabilidadeCarteiraLista> items;
    public Context context;

    public RentabilidadeAdapter(FragmentActivity context, List<RentabilidadeCarteiraLista> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_rentabilidade_lista, parent, false);
        return new RentabilidadeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final RentabilidadeViewHolder holder = (RentabilidadeViewHolder) viewHolder;
        RentabilidadeCarteiraLista item = items.get(i);

        holder.dataView.setText(item.getDataReferencia());

        // The sign is taken from the text, and any "-" means negative. Negative values are shown
        // in red with their own sign, so "-0,85" becomes "-0,85%".
        if (item.getRentabilidade().contains("-")){
            holder.valorView.setText(item.getRentabilidade() + "%");
            holder.valorView.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        }else{
            // Non-negative values get a "+" only when the grouping type is exactly "M": "1,20"
            // shows as "+1,20%" there and "1,20%" for any other grouping. getTipoAgrupamento must
            // not be null here.
            if (item.getTipoAgrupamento().equals("M")) {
                holder.valorView.setText(TextBuilder.of("+").append(item.getRentabilidade()).append("%").toString());
            }else{
                holder.valorView.setText(new StringBuilder().append(item.getRentabilidade()).append("%").toString());
            }

            holder.valorView.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        }

    }

    public static class RentabilidadeViewHolder extends RecyclerView.ViewHolder {
        public TextView dataView;
        public TextView valorView;

        /**
         * Looks up the two text views once per inflated row.
         */
        public RentabilidadeViewHolder(View v) {
            super(v);
            dataView = v.findViewById(R.id.txtData);
            valorView = v.findViewById(R.id.txtValor);
        }
    }

}
