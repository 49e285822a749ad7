/*
 * Lists per-month totals in a RecyclerView, one item_proventos_acumulados_mes row per MonthGroup.
 * Each bind writes the month label and the total in Brazilian currency format, in green. It also
 * makes the whole row layout clickable through ActionClickListener2 with code 1, which receives
 * this adapter and the group. The ProventoMesListener passed to the constructor is kept in a
 * public field.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ProventoMesListener;
import app.clicklisteners.ActionClickListener2;
import app.util.MonthGroup;
import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class ProventosMesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MonthGroup> items;
    public Context context;
    public ProventoMesListener listener;

    public ProventosMesAdapter(FragmentActivity context, List<MonthGroup> items, ProventoMesListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
        View view = ViewInflater.inflate(parent, R.layout.item_proventos_acumulados_mes, parent, false);
        return new ProventosMesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ProventosMesViewHolder holder = (ProventosMesViewHolder) viewHolder;
        MonthGroup item = items.get(i);

        holder.dataView.setText(item.month);
        // The total is rounded half-up to two decimals and then formatted with pt-BR grouping and
        // decimal separators: 1234.567 becomes 1234.57 and shows as "R$ 1.234,57". The default
        // instance drops trailing zeros, so 10.50 shows as "R$ 10,5".
        holder.valorTotalView.setText(TextBuilder.of("R$ ").append(NumberFormat.getInstance(new Locale("pt", "BR")).format(item.valor.setScale(2, RoundingMode.HALF_UP))).toString());
        holder.valorTotalView.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));

        // A new listener per bind ties the click to the group now shown in this row.
        holder.detailsLayout.setOnClickListener(new ActionClickListener2(1, this, item));
    }

    public static class ProventosMesViewHolder extends RecyclerView.ViewHolder {
        public TextView valorTotalView;
        public TextView dataView;
        public LinearLayout detailsLayout;

        public ProventosMesViewHolder(View v) {
            super(v);

            valorTotalView = v.findViewById(R.id.txtValorTotalVendido);
            dataView = v.findViewById(R.id.txtData);
            TextView detailsButton = v.findViewById(R.id.btnMaisDetalhes);
            detailsLayout = v.findViewById(R.id.layout);
            ImageView expandIcon = v.findViewById(R.id.imgExpandirCompras);
            TextView semComprasView = v.findViewById(R.id.txtAtivosSemCompras);

        }
    }

}
