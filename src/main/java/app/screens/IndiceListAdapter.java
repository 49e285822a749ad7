/*
 * Supplies rows to a RecyclerView from a list of IndiceItem, one row per element, each built from
 * the indice_item layout with three text views.
 */
package app.screens;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewInflater;

import com.quatetia.appinvest.R;

import java.util.List;

public final class IndiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<IndiceItem> list;

    /**
     * Only the list reference is stored, so changes made to that list appear once the adapter is
     * notified.
     */
    public IndiceListAdapter(Context context, List<IndiceItem> list) {
        this.list = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.indice_item, parent, false);
        return new IndiceViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is reported.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndiceViewHolder viewHolder = (IndiceViewHolder) holder;
        list.get(position);
        viewHolder.nameText.setText(null);
        viewHolder.info1Text.setText(null);
        viewHolder.info2Text.setText(null);
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public static final class IndiceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView info1Text;
        public TextView info2Text;

        public IndiceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nome);
            info1Text = itemView.findViewById(R.id.info1);
            info2Text = itemView.findViewById(R.id.info2);
        }
    }
}
