/*
 * Shows asset types in a RecyclerView and narrows them with a Filter. The constructor copies the
 * given list into items, so filtering never changes listaOriginal. Each filter run builds a new
 * list from listaOriginal, and publishResults puts it into items and redraws. Each bound row gets
 * edit and delete listeners that carry the adapter and that row's item.
 */
package app.tipoativo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.R;

import app.clicklisteners.ActionClickListener;
import app.clicklisteners.ActionClickListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of registered asset types (name without its number → type), filtered by the search
 * field. listaOriginal is the filter's source list; items is the one shown.
 */
public final class TipoAtivoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public List items;
    public List listaOriginal;
    public Activity activity;
    public Filter filter;

    public TipoAtivoAdapter(List lista, Activity activity) {
        this.listaOriginal = lista;
        // items is replaced by filter results, while listaOriginal stays the same list the caller
        // passed in. Changes the caller makes to that list reach the screen only after the next
        // filter run.
        this.items = new ArrayList(lista);
        this.activity = activity;
        this.filter = new TipoAtivoFilter();
    }

    @Override
    public int getItemCount() {
        // A null items list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TipoAtivoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tipo_ativo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TipoAtivoViewHolder holder = (TipoAtivoViewHolder) h;
        // position indexes the filtered list, not listaOriginal.
        TipoAtivo item = (TipoAtivo) items.get(position);
        holder.nomeView.setText(item.getNomeAtivoSemCodigo());
        // Types are shown in upper case; a missing type shows empty text.
        holder.tipoView.setText(item.getTipo() == null ? "" : item.getTipo().toUpperCase());
        // The manual label appears only for types the user registered.
        holder.manualLabel.setVisibility(item.isUsuario() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, so a recycled holder acts on its current item,
        // not the one it showed before.
        holder.editButton.setOnClickListener(new ActionClickListener(4, this, item));
        holder.deleteButton.setOnClickListener(new ActionClickListener2(3, this, item));
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static final class TipoAtivoViewHolder extends RecyclerView.ViewHolder {
        public TextView nomeView;
        public TextView tipoView;
        public TextView manualLabel;
        public ImageView editButton;
        public ImageView deleteButton;

        public TipoAtivoViewHolder(View itemView) {
            super(itemView);
            nomeView = itemView.findViewById(R.id.txtNomeAtivo);
            tipoView = itemView.findViewById(R.id.txttipo);
            manualLabel = itemView.findViewById(R.id.txtCadastradoManualmente);
            editButton = itemView.findViewById(R.id.btnEditar);
            deleteButton = itemView.findViewById(R.id.btnExcluir);
        }
    }

    public final class TipoAtivoFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence query) {
            // Matches the start of the name or of the type, ignoring case.
            String padrao = query.toString().toLowerCase().trim();
            ArrayList filtrados = new ArrayList();
            for (Object obj : listaOriginal) {
                TipoAtivo tipoAtivo = (TipoAtivo) obj;
                String nome = tipoAtivo.getNomeAtivoSemCodigo() == null ? "" : tipoAtivo.getNomeAtivoSemCodigo().toLowerCase();
                String tipo = tipoAtivo.getTipo() == null ? "" : tipoAtivo.getTipo().toLowerCase();
                // A query that is blank after trimming keeps every type.
                if (padrao.isEmpty() || nome.startsWith(padrao) || tipo.startsWith(padrao)) {
                    filtrados.add(tipoAtivo);
                }
            }
            FilterResults results = new FilterResults();
            results.values = filtrados;
            results.count = filtrados.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence query, FilterResults results) {
            // The framework calls this on the main thread. items becomes the result list itself,
            // not a copy.
            items = (List) results.values;
            notifyDataSetChanged();
        }
    }
}
