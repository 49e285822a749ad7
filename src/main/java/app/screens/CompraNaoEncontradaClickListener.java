/*
 * Validates the purchase form of a past-purchase dialog and asks for confirmation before anything
 * is stored. On click it checks that the amount and price fields are filled. If either is blank,
 * it shows a platform alert that lists each problem and leaves the form open. Otherwise it builds
 * a confirmation message from the asset name, the displayed total, the typed amount and price, and
 * the cutoff date. Its SIM button hands the same fields, form dialog and activity to
 * CompraNaoEncontradaConfirmListener, which does the saving.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.listener.DialogConfirmListener;
import app.listener.DismissDialogClickListener;
import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;

/**
 * Holds references to the form's views and to the appcompat dialog that hosts them; the prompts it
 * opens use the platform AlertDialog, which is a different class.
 */
public final class CompraNaoEncontradaClickListener implements View.OnClickListener {

    public final DetalhesImpostoMesActivity activity;
    public final TextView totalView;
    public final CompraNaoEncontradaImposto purchase;
    public final EditText priceField;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final EditText amountField;

    public CompraNaoEncontradaClickListener(
            EditText amountField,
            EditText priceField,
            TextView totalView,
            androidx.appcompat.app.AlertDialog dialog,
            DetalhesImpostoMesActivity detalhesImpostoMesActivity,
            CompraNaoEncontradaImposto compraNaoEncontradaImposto) {
        this.activity = detalhesImpostoMesActivity;
        this.priceField = priceField;
        this.amountField = amountField;
        this.purchase = compraNaoEncontradaImposto;
        this.totalView = totalView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String str;
        DetalhesImpostoMesActivity detalhesImpostoMesActivity = activity;
        EditText editText = amountField;
        EditText editText2 = priceField;
        CompraNaoEncontradaImposto compraNaoEncontradaImposto = purchase;
        TextView textView = totalView;
        androidx.appcompat.app.AlertDialog dialog = this.dialog;
        // Each message starts with blank lines and is appended to the previous one, so when both
        // fields are empty the alert shows both, amount first.
        if (editText.getText().toString().isEmpty()) {
            str = "\n\n- Campo quantidade de ativos comprados não pode ser vazio.";
        } else {
            str = "";
        }
        if (editText2.getText().toString().isEmpty()) {
            str = TextBuilder.concat(str, "\n\n- Campo preço médio de compra do ativo não pode ser vazio.");
        }
        // An empty message means both checks passed, and only then is the confirmation built. The
        // form dialog is not dismissed on error, so the typed values stay there for correction.
        if (!str.isEmpty()) {
            final AlertDialog errorDialog = new AlertDialog.Builder(detalhesImpostoMesActivity).create();
            errorDialog.setTitle("Atenção");
            errorDialog.setMessage(str);
            errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogConfirmListener(13));
            errorDialog.show();
        } else {
            StringBuilder sb = TextBuilder.of("Tem certeza que deseja adicionar o aporte no ativo ");
            sb.append(compraNaoEncontradaImposto.getNome());
            sb.append(" no valor de ");
            // The total is taken as the displayed text rather than recomputed, so the message
            // shows exactly what the form shows.
            sb.append(textView.getText().toString());
            sb.append(" sendo ");
            sb.append(editText.getText().toString());
            sb.append(" unidades, com preço médio de ");
            sb.append(editText2.getText().toString());
            sb.append(", para datas anteriores a ");
            sb.append(compraNaoEncontradaImposto.getDataAdicionarComprasPassadas());
            sb.append("?\n\nEsse aporte será utilizado somente para histórico, cálculo de preço médio e imposto de renda. E pode ser alterado em sua carteira a qualquer momento.");
            String sb2 = sb.toString();
            final AlertDialog confirmDialog = new AlertDialog.Builder(detalhesImpostoMesActivity).create();
            confirmDialog.setTitle("Atenção");
            confirmDialog.setMessage(sb2);
            // NÃO only closes this confirmation; the form underneath stays open.
            confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NÃO", new DismissDialogClickListener(14));
            // The confirm listener receives the same fields and form dialog, so it can read the
            // values and close the form.
            confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "SIM", new CompraNaoEncontradaConfirmListener(editText, editText2, textView, dialog, detalhesImpostoMesActivity, compraNaoEncontradaImposto));
            confirmDialog.show();
        }
    }
}
