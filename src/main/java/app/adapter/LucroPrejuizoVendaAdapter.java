/*
 * Shows accumulated profit or loss entries (LucroPrejuizoVendaAcumulado) in a RecyclerView, one
 * item_lucro_prejuizo_venda_consolidado row each. Each bind writes the date and total and colors
 * the total by its sign. It shows the expand icon and a warning button only for entries that carry
 * an error message, and wires both to click handlers that receive the holder. The purchases
 * section is collapsed on every bind.
 */
package app.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ActionClickListener;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.LucroPrejuizoVendaAcumulado;
import com.quatetia.appinvest.R;

import java.util.List;

public final class LucroPrejuizoVendaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<LucroPrejuizoVendaAcumulado> items;
    public Context context;


    public LucroPrejuizoVendaAdapter(FragmentActivity context, List<LucroPrejuizoVendaAcumulado> items) {
        this.context = context;
        this.items = items;
        PreferenceManager.getDefaultSharedPreferences(context);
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
        View view = ViewInflater.inflate(parent, R.layout.item_lucro_prejuizo_venda_consolidado, parent, false);
        return new LucroPrejuizoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final LucroPrejuizoViewHolder holder = (LucroPrejuizoViewHolder) viewHolder;
        LucroPrejuizoVendaAcumulado item = items.get(i);

        holder.dataView.setText(item.getTxtdata());
        holder.valorTotalView.setText(item.getTxtvalortotal());

        // The sign is read from the formatted text, and any "-" makes it red. For example,
        // "-150,00" is red and "150,00" is green.
        if (item.getTxtvalortotal().contains("-")) {
            holder.valorTotalView.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        } else {
            holder.valorTotalView.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        }

        // The arrow drawable and white tint are set on every bind. The visibility set here is then
        // settled by the branch below.
        holder.verComprasButton.setVisibility(View.VISIBLE);
        holder.expandIcon.setVisibility(View.VISIBLE);
        holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.flechaexpandiricon));
        holder.expandIcon.setColorFilter(context.getResources().getColor(R.color.branco));


        // getMsgErro must not be null. An empty message hides the icon, the button and the
        // purchases section. A non-empty one shows the icon and a red warning text on the button,
        // with the purchases section collapsed.
        if (item.getMsgErro().isEmpty()) {
            holder.expandIcon.setVisibility(View.GONE);
            holder.verComprasButton.setVisibility(View.GONE);
            holder.comprasLayout.setVisibility(View.GONE);
        } else {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.verComprasButton.setVisibility(View.VISIBLE);
            holder.verComprasButton.setText("Foram encontrados alguns problemas");
            holder.verComprasButton.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
            holder.comprasLayout.setVisibility(View.GONE);

            // The icon and the button get different handlers. ActionClickListener with code 2
            // takes only the holder, while ExpandOrDeleteClickListener with code 0 also gets this
            // adapter and the item.
            holder.expandIcon.setOnClickListener(new ActionClickListener(holder, 2));
            holder.verComprasButton.setOnClickListener(new ExpandOrDeleteClickListener(this, holder, item, 0));
        }
    }

    /**
     * Looks up the row views once. The fields are public so the click listeners that receive the
     * holder can reach them.
     */
    public static class LucroPrejuizoViewHolder extends RecyclerView.ViewHolder {
        public TextView valorTotalView;
        public TextView dataView;
        public TextView verComprasButton;
        public LinearLayout comprasLayout;
        public ImageView expandIcon;
        public TextView semComprasView;

        public LucroPrejuizoViewHolder(View v) {
            super(v);

            valorTotalView = v.findViewById(R.id.txtValorTotalVendido);
            dataView = v.findViewById(R.id.txtData);
            verComprasButton = v.findViewById(R.id.btnVerCompras);
            comprasLayout = v.findViewById(R.id.layoutCompras);
            expandIcon = v.findViewById(R.id.imgExpandirCompras);
            semComprasView = v.findViewById(R.id.txtAtivosSemCompras);


            LinearLayout layout = v.findViewById(R.id.layout);
            TextView mTxtAssinar = v.findViewById(R.id.txtAssinar);

        }
    }
}
