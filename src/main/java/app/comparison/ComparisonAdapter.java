/*
 * Shows the assets chosen for comparison as rows of one layout, each with its short name, a "(type
 * - exchange)" caption and two click listeners that receive the adapter and the bound item. There
 * is only one view type, so every row gets a ComparisonViewHolder. The adapter keeps the list it
 * is given rather than a copy, so changes the owner makes to that list appear after a notify call.
 */
package app.comparison;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.R;

import app.clicklisteners.ActionClickListener;
import app.clicklisteners.MultiClickListener;
import app.money.MoneyFormatter;

import java.util.List;

public final class ComparisonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ResultadoBusca> items;
    public Context context;
    public ComparisonFragment listener;

    @Override
    public final int getItemViewType(int position) {
        // Every position maps to type 0, which is the only case onCreateViewHolder and
        // onBindViewHolder handle.
        return 0;
    }

    public ComparisonAdapter(List<ResultadoBusca> items, Context context, ComparisonFragment listener, FragmentActivity activity) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0, which getItemViewType never returns.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_item_comparar, parent, false);
                vh = new ComparisonViewHolder(v1);
                break;
        }
        return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ResultadoBusca it = items.get(position);
        switch (holder.getItemViewType()) {
            case 0:
                ComparisonViewHolder vh = (ComparisonViewHolder) holder;

                String tipo = MoneyFormatter.translateAssetType(context, it.getTipo());
                // Example: type "INDEX" on exchange "SNP" gives "(" + translated type + " - SNP)",
                // with the type text coming from MoneyFormatter.translateAssetType.
                vh.typeText.setText("(" + tipo + " - " + it.getBolsa() + ")");

                vh.nameText.setText(it.getNomeCurto());
                // Each bind creates new listeners bound to the current item, so a recycled row
                // never keeps the listener of the item it showed before.
                vh.removeButton.setOnClickListener(new MultiClickListener(this, it, 6));
                vh.buttonLayout.setOnClickListener(new ActionClickListener(8, this, it));
                break;
            default:
                break;
        }
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static final class ComparisonViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, typeText;
        public ImageView removeButton;
        public LinearLayout buttonLayout;

        public ComparisonViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in global_item_comparar; if one is missing, findViewById
            // returns null and binding that field throws.
            nameText = itemView.findViewById(R.id.nome);
            typeText = itemView.findViewById(R.id.tipo);
            removeButton = itemView.findViewById(R.id.btnRemover);
            buttonLayout = itemView.findViewById(R.id.layoutBotao);
        }
    }
}
