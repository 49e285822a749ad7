/*
 * Lists monthly income tax records, showing each record's month. A tap opens
 * DetalhesImpostoMesActivity with the tapped ImpostoRenda as the "imposto" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ImpostoListener;
import app.util.ViewInflater;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.R;

import incometax.IncomeTaxFragment;

import java.util.List;

public final class ImpostoRendaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an IncomeTaxFragment attached to an activity, since the click handler casts it and
     * starts the activity through it.
     */
    public ImpostoListener listener;
    /**
     * Rows map one to one to this list, and a null list counts as empty.
     */
    public List<ImpostoRenda> impostos;

    public static final class ImpostoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView mesReferencia;

        public ImpostoViewHolder(View view) {
            super(view);
            mesReferencia = view.findViewById(R.id.txtMesReferencia);
            layout = view.findViewById(R.id.layoutp);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImpostoViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_imposto_renda, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        if (this.impostos == null) {
            return 0;
        }
        return this.impostos.size();
    }

    public ImpostoRendaAdapter(List<ImpostoRenda> list, ImpostoListener incomeTaxFragment) {
        this.listener = incomeTaxFragment;
        this.impostos = list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Declared final so the click handler created below can capture the item for this
        // position.
        final ImpostoRenda impostoRenda = this.impostos.get(i);
        ((ImpostoViewHolder) viewHolder).layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImpostoListener incomeTaxFragment = ImpostoRendaAdapter.this.listener;
                // A listener that is not an IncomeTaxFragment makes this cast throw when a row is
                // tapped.
                Fragment fragment = (IncomeTaxFragment) incomeTaxFragment;
                Intent intent = new Intent(fragment.getActivity(), DetalhesImpostoMesActivity.class);
                // ImpostoRenda must be Serializable or Parcelable for this putExtra overload to
                // apply.
                intent.putExtra("imposto", impostoRenda);
                fragment.getActivity().startActivity(intent);
            }
        });
        ((ImpostoViewHolder) viewHolder).mesReferencia.setText(impostoRenda.getMes());
    }
}
