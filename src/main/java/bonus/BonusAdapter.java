/*
 * Shows a list of share-event records (type, factor, asset code, date, and whether each was
 * entered manually) in a RecyclerView, and narrows the list by a typed text prefix. The adapter
 * renders whatever is in items, and at construction it copies those items into allItems.
 * BonusFilter always searches allItems, then publishResults rewrites items in place and refreshes
 * the list. Edit and delete taps on each row are passed, with the row's item, to the
 * click-listener classes.
 */
package bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.R;

import app.bonus.BonusListener;
import app.clicklisteners.ActionClickListener2;
import app.clicklisteners.MultiClickListener;
import app.util.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public final class BonusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public BonusFilter filter;

    public BonusListener listener;

    public List<DesdobramentosAgrupamentosBonus> items;

    /**
     * Full unfiltered set that every search runs over; in the shown code it is filled only in the
     * constructor, so later changes to items are not seen by the filter.
     */
    public ArrayList allItems;

    public BonusAdapter(List<DesdobramentosAgrupamentosBonus> items, BonusListener listener) {
        this.listener = listener;
        this.items = items;
        // A separate copy is needed because publishResults clears items; filtering straight from
        // items would lose every row hidden by an earlier search.
        this.allItems = new ArrayList<DesdobramentosAgrupamentosBonus>();
        this.allItems.addAll(this.items);
        this.filter = new BonusFilter(this);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.layout_item_mudanca, parent, false);
        return new BonusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        BonusViewHolder holder = (BonusViewHolder) h;

        // Skips binding if the position is past the current list, which can happen while a filter
        // result is being swapped in.
        if (items == null || items.size() <= position)
            return;

        final DesdobramentosAgrupamentosBonus item = items.get(position);
        String tipo = "";

        // Maps the one-letter type code to its display label; any other code leaves the label
        // blank, e.g. "d" shows "Desdobramento".
        if (item.getTipo().equals("b")) {
            tipo = "Bonificação";
        } else if (item.getTipo().equals("d")) {
            tipo = "Desdobramento";
        } else if (item.getTipo().equals("a")) {
            tipo = "Agrupamento";
        }

        holder.typeView.setText(tipo);
        holder.factorView.setText(item.getFatorMultiplicativo());
        holder.codeView.setText(item.getCodigoAtivo());
        holder.dateView.setText(item.getData());

        // Listeners are set again on every bind because holders are recycled and must point at the
        // item now shown.
        holder.editButton.setOnClickListener(new ActionClickListener2(4, this, item));
        holder.deleteButton.setOnClickListener(new MultiClickListener(this, item, 3));

        // Both branches set visibility, since a recycled holder would otherwise keep the label
        // from its previous row.
        if (item.isCadastradoManualmente()) {
            holder.manualLabel.setVisibility(View.VISIBLE);
            holder.manualLabel.setText("Cadastrado Manualmente");
        } else {
            holder.manualLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type covers all positions.
        return 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static final class BonusViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public TextView codeView;
        public TextView factorView;
        public TextView typeView;
        public ImageView editButton;
        public ImageView deleteButton;
        public TextView manualLabel;

        public BonusViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.txtData);
            codeView = itemView.findViewById(R.id.txtCodigo);
            factorView = itemView.findViewById(R.id.txtfator);
            typeView = itemView.findViewById(R.id.txttipo);
            deleteButton = itemView.findViewById(R.id.btnExcluir);
            editButton = itemView.findViewById(R.id.btnEditar);
            manualLabel = itemView.findViewById(R.id.txtCadastradoManualmente);
        }
    }

    /**
     * Inner class, so performFiltering reads the enclosing adapter's allItems directly.
     */
    public final class BonusFilter extends Filter {

        public BonusAdapter adapter;

        public BonusFilter(BonusAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public FilterResults performFiltering(CharSequence query) {
            // Builds a new list; the adapter's own list is updated on the UI thread. An empty query
            // below puts back every item.
            final ArrayList<DesdobramentosAgrupamentosBonus> filtered = new ArrayList<DesdobramentosAgrupamentosBonus>();
            final FilterResults results = new FilterResults();

            if (query.length() == 0) {
                filtered.addAll(allItems);
            } else {
                // The query is lowercased and trimmed, then matched as a prefix of four fields;
                // e.g. "  PETR" becomes "petr" and matches code "PETR4".
                final String filterPattern = query.toString().toLowerCase().trim();
                int i = 0;

                for (Object obj : allItems) {
                    DesdobramentosAgrupamentosBonus bonus = (DesdobramentosAgrupamentosBonus) obj;

                    String tipo = "";

                    // Labels here are lowercase without accents, unlike the displayed ones, so
                    // "bonif" matches type "b" but "bonificaç" matches nothing.
                    if (bonus.getTipo().equals("b")) {
                        tipo = "bonificacao";
                    } else if (bonus.getTipo().equals("d")) {
                        tipo = "desdobramento";
                    } else if (bonus.getTipo().equals("a")) {
                        tipo = "agrupamento";
                    }


                    if (bonus.getCodigoAtivo().toLowerCase().startsWith(filterPattern) ||
                            bonus.getData().toLowerCase().startsWith(filterPattern) ||
                            tipo.toLowerCase().startsWith(filterPattern) ||
                            bonus.getFatorMultiplicativo().toLowerCase().startsWith(filterPattern)) {

                        // i counts the loop's position in allItems, so allItems.get(i) is the same
                        // record as bonus.
                        filtered.add((DesdobramentosAgrupamentosBonus) allItems.get(i));
                    }

                    i++;
                }

            }

            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            // Copies the filtered results into items on the UI thread before refreshing.
            if (results.values != null) {
                // The list object is refilled rather than replaced, so the list passed to the
                // constructor changes too.
                items.clear();
                items.addAll((List<DesdobramentosAgrupamentosBonus>) results.values);
            }
            // Refreshes even when no values came back.
            adapter.notifyDataSetChanged();
        }
    }
}
