/*
 * RecyclerView adapter with a Filter over AtualizacaoNomeAtivo entries. The constructor keeps the
 * given list as the filter's source and shows a copy of it. NomeAtivoFilter rebuilds a new list
 * from the source for each query, and publishResults swaps that list in and redraws. Each row
 * shows both names, a label when the update was entered manually, and edit and delete buttons
 * whose listeners get this adapter and the item.
 */
package app.nomeativo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.R;

import app.clicklisteners.ActionClickListener;
import app.clicklisteners.MultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of asset name updates (old name → new name), filtered by the search field.
 * listaOriginal is the filter's source list; items is the one shown.
 */
public final class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public List items;
    /**
     * This is the caller's own list, not a copy. Changes the caller makes reach the filter on its
     * next query, but not the shown rows until filtering runs again.
     */
    public List listaOriginal;
    public Activity activity;
    public Filter filter;

    public ActivityListAdapter(List lista, Activity activity) {
        this.listaOriginal = lista;
        // A separate copy, so the shown list and the filter's source never share one list object.
        this.items = new ArrayList(lista);
        this.activity = activity;
        // One filter instance, returned by getFilter on each call.
        this.filter = new NomeAtivoFilter();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NomeAtivoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_nome_ativo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        NomeAtivoViewHolder holder = (NomeAtivoViewHolder) h;
        AtualizacaoNomeAtivo item = (AtualizacaoNomeAtivo) items.get(position);
        holder.nomeAntigoView.setText(item.getNomeAntigo());
        holder.nomeNovoView.setText(item.getNomeNovo());
        // GONE rather than INVISIBLE, so the label takes no space on rows that were not entered
        // manually.
        holder.manualLabel.setVisibility(item.isCadastradoManualmente() ? View.VISIBLE : View.GONE);
        // The listeners are rebuilt on each bind because rows are recycled and must act on the
        // entry now shown. The numbers 4 and 5 are passed to the listeners as they stand.
        holder.editButton.setOnClickListener(new MultiClickListener(this, item, 4));
        holder.deleteButton.setOnClickListener(new ActionClickListener(5, this, item));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static final class NomeAtivoViewHolder extends RecyclerView.ViewHolder {
        public TextView nomeAntigoView;
        public TextView nomeNovoView;
        public TextView manualLabel;
        public ImageView editButton;
        public ImageView deleteButton;

        public NomeAtivoViewHolder(View itemView) {
            super(itemView);
            nomeAntigoView = itemView.findViewById(R.id.txtNomeAntigo);
            nomeNovoView = itemView.findViewById(R.id.txtNomeNovo);
            manualLabel = itemView.findViewById(R.id.txtCadastradoManualmente);
            editButton = itemView.findViewById(R.id.btnEditar);
            deleteButton = itemView.findViewById(R.id.btnExcluir);
        }
    }

    public final class NomeAtivoFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence query) {
            // Matches the start of the old or the new name, ignoring case.
            String padrao = query.toString().toLowerCase().trim();
            ArrayList filtrados = new ArrayList();
            // The whole source is scanned for each query. For example, " Pe" becomes "pe" and
            // matches an old or new name "PETR4", but not "XPE3", because the match must be at the
            // start.
            for (Object obj : listaOriginal) {
                AtualizacaoNomeAtivo atualizacao = (AtualizacaoNomeAtivo) obj;
                // A null name counts as empty, so it matches only when the query is empty.
                String nomeAntigo = atualizacao.getNomeAntigo() == null ? "" : atualizacao.getNomeAntigo().toLowerCase();
                String nomeNovo = atualizacao.getNomeNovo() == null ? "" : atualizacao.getNomeNovo().toLowerCase();
                // A query that is empty after trimming keeps every entry, which brings back the
                // full list.
                if (padrao.isEmpty() || nomeAntigo.startsWith(padrao) || nomeNovo.startsWith(padrao)) {
                    filtrados.add(atualizacao);
                }
            }
            // Filter runs performFiltering off the main thread and hands these results to
            // publishResults on the main thread.
            FilterResults results = new FilterResults();
            results.values = filtrados;
            results.count = filtrados.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence query, FilterResults results) {
            // The shown list is replaced rather than changed in place, so listaOriginal stays
            // whole for the next query.
            items = (List) results.values;
            notifyDataSetChanged();
        }
    }
}
