/*
 * Lists CompraNaoEncontradaImposto entries by type and name, each with a fix button that opens a
 * correction dialog. The dialog takes an average price and a quantity and shows their total. Its
 * add button hands the inputs, the total view, the dialog and the item to
 * CompraNaoEncontradaClickListener. The ActivityCallbacks passed in must be a
 * DetalhesImpostoMesActivity, because the click handler casts to it and stores the currency format
 * on it.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActivityCallbacks;
import app.screens.CompraNaoEncontradaClickListener;
import app.screens.CurrencyTextWatcher;
import app.screens.DetalhesImpostoMesTextWatcher;
import app.screens.TaxTextWatcher;
import app.util.ViewInflater;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class UnmatchedPurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; a null list shows no rows, and bind indexes it directly by adapter
     * position.
     */
    public List<CompraNaoEncontradaImposto> items;
    /**
     * Must be a DetalhesImpostoMesActivity: the fix button casts it, and any other
     * ActivityCallbacks ends in a ClassCastException on click.
     */
    public ActivityCallbacks formListener;

    public UnmatchedPurchaseAdapter(List<CompraNaoEncontradaImposto> items, ActivityCallbacks formListener) {
        this.formListener = formListener;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnmatchedPurchaseViewHolder(ViewInflater.inflate(parent, R.layout.item_ativo_nao_encontrado_imposto, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnmatchedPurchaseViewHolder matchedPurchaseHolder = ((UnmatchedPurchaseViewHolder) holder);
        CompraNaoEncontradaImposto item = items.get(position);

        matchedPurchaseHolder.assetType.setText(item.getTipo());
        matchedPurchaseHolder.assetName.setText(item.getNome());
        // The handler captures this bind's item, so each click builds a new dialog for that entry.
        matchedPurchaseHolder.fixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // abre o modal para corrigir a compra não encontrada
                DetalhesImpostoMesActivity activity = (DetalhesImpostoMesActivity) formListener;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View modalView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.modal_correcao_compra_nao_encontrada, null);
                builder.setView(modalView);
                builder.setCancelable(true);
                AlertDialog dialog = builder.create();
                // The title feature is requested before show(), which is when the dialog content
                // is installed. The transparent window background leaves the modal layout's own
                // background as the only one seen.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                ((TextView) modalView.findViewById(R.id.txtData))
                        .setText(item.getDataAdicionarComprasPassadas());
                TextView totalValueView = modalView.findViewById(R.id.txtValorTotalcompra);
                EditText averagePriceEdit = modalView.findViewById(R.id.edtValorMedioCompra);
                EditText quantityEdit = modalView.findViewById(R.id.edtQuantidadeAtivosComprados);
                // The pt-BR currency format is stored on the activity, which the add listener and
                // two of the watchers also receive.
                activity.currencyFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
                // The currency symbol is stripped from the formatted zero and a plain "R$ " is put
                // in front, so the total starts as "R$ " followed by the amount 0,00.
                totalValueView.setText("R$ " + activity.currencyFormat.format(0.0).replace("R$", ""));
                ((TextView) modalView.findViewById(R.id.txtNomeAtivo)).setText(item.getNome());
                ((Button) modalView.findViewById(R.id.btnAdicionar))
                        .setOnClickListener(new CompraNaoEncontradaClickListener(quantityEdit, averagePriceEdit, totalValueView, dialog, activity, item));
                // CurrencyTextWatcher gets only the price field. DetalhesImpostoMesTextWatcher and
                // TaxTextWatcher both get the activity, both fields and the total view. So an edit
                // to either field reaches a watcher that holds the total view.
                averagePriceEdit.addTextChangedListener(new CurrencyTextWatcher(averagePriceEdit));
                averagePriceEdit.addTextChangedListener(new DetalhesImpostoMesTextWatcher(activity, quantityEdit, averagePriceEdit, totalValueView));
                quantityEdit.addTextChangedListener(new TaxTextWatcher(activity, quantityEdit, averagePriceEdit, totalValueView));
            }
        });

    }

    @Override
    public final int getItemViewType(int position) {
        // One layout serves every row, so the viewType passed to onCreateViewHolder is not
        // consulted.
        return 0;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static final class UnmatchedPurchaseViewHolder extends RecyclerView.ViewHolder {
        public TextView fixButton;
        public TextView assetName;
        public TextView assetType;

        /**
         * The fix control is a TextView with a click listener, looked up once here with the name
         * and type views.
         */
        public UnmatchedPurchaseViewHolder(View view) {
            super(view);
            assetName = view.findViewById(R.id.nomeAtivo);
            assetType = view.findViewById(R.id.tipoAtivo);
            fixButton = view.findViewById(R.id.btnCorrigir);
        }
    }
}
