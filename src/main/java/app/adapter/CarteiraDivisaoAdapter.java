/*
 * Shows a list of PctCarteira entries in a RecyclerView, one row per entry built from the
 * item_divisao_carteira layout. onCreateViewHolder inflates a row and wraps it in
 * CarteiraViewHolder, which looks up its views once. onBindViewHolder then fills the asset name,
 * invested amount and portfolio share from the entry at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.PctCarteira;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;

public final class CarteiraDivisaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<PctCarteira> items;

    public PreferenceStore helper;

    public CarteiraDivisaoAdapter(Context context, ArrayList<PctCarteira> items) {
        this.items = items;
        helper = new PreferenceStore(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_divisao_carteira, parent, false);
        return new CarteiraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final CarteiraViewHolder holder = (CarteiraViewHolder) viewHolder;
        // The logo is hidden on every bind, so no row, recycled or new, ever shows it.
        holder.logo.setVisibility(View.GONE);

        PctCarteira item = items.get(i);

        String mostrarLogos = (String) helper.getList("var").get(33);

        holder.valorInvestidoView.setText(item.getTxtValorInvestido());
        holder.nomeAtivoView.setText(item.getNome());
        // getValor supplies the share text, which is set as given with no formatting here.
        holder.pctCarteiraView.setText(item.getValor());
    }

    public static class CarteiraViewHolder extends RecyclerView.ViewHolder {
        public TextView nomeAtivoView;
        public TextView pctCarteiraView;
        public TextView valorInvestidoView;

        public ImageView logo;

        public CarteiraViewHolder(View v) {
            super(v);

            nomeAtivoView = v.findViewById(R.id.txtNomeAtivo);
            pctCarteiraView = v.findViewById(R.id.txtPctNaCarteira);
            valorInvestidoView = v.findViewById(R.id.txtValorInvestido);

            logo = v.findViewById(R.id.logo);
        }
    }
}
