/*
 * Builds the sale form for one asset whose code and name arrive as intent extras, and keeps a live
 * total of quantity times price. On the sell button it checks the inputs against the stored
 * holding before asking for confirmation. SaveSaleThread reads back its public view fields, and
 * DateSetListener fills the date field through DateClickListener, so those field names and text
 * formats are shared. The positive confirmation button is handed to ConfirmDialogClickListener
 * with this fragment.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.listener.ConfirmDialogClickListener;
import app.listener.DialogConfirmListener;
import app.listener.DismissDialogClickListener;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VendaAtivoFragment extends Fragment {

    public ProgressDialog progressDialog;
    public EditText valueEdit, quantityEdit;
    public TextView dateText, saleTotalText;

    public String assetName;
    public String assetCode;
    /**
     * Recomputed from storage on each sell press, and zero when no holding with this name exists.
     */
    public int availableQuantity = 0;

    public static final int ZERO = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_venda_ativo, container, false);

        final Calendar calendar = Calendar.getInstance();

        // Read in onCreateView while the fragment is attached, so getActivity is used without a
        // null check.
        assetCode = getActivity().getIntent().getStringExtra("codigoAtivo");
        assetName = getActivity().getIntent().getStringExtra("nomeAcao");

        // Upper-cased once; later name comparisons use exact equals against this value.
        if(assetCode != null) assetCode = assetCode.toUpperCase();
        if(assetName != null) assetName = assetName.toUpperCase();

        System.out.println("codigo: " + assetCode);
        System.out.println("nomeAtivo: " + assetName);

        TextView txtNotASale = rootView.findViewById(R.id.explicacaoHistorico);

        // The intent must carry an "Operacao" extra, since equals is called on it directly. The
        // note shows only for "Historico" entries that came from the list.
        if (getActivity().getIntent().getStringExtra("Operacao").equals("Historico")
                && getActivity().getIntent().getBooleanExtra("veioDaLista", false)) {
            txtNotASale.setVisibility(View.VISIBLE);
        }

        // Valor Total da Venda
        saleTotalText = rootView.findViewById(R.id.txtValorTotalVenda);
        NumberFormat fmt = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        // Removing only the symbol keeps whatever spacing the formatter puts after it, then a
        // literal "R$ " is prefixed, matching what updateTotal writes.
        String valorVendaText = fmt.format(0.0).replace("R$", "");
        saleTotalText.setText("R$ " + valorVendaText);

        // Preço Venda do Ativo Text Change
        valueEdit = rootView.findViewById(R.id.edtValorAtivo);
        valueEdit.addTextChangedListener(new CurrencyTextWatcher(valueEdit));
        // Runs after the currency watcher registered above and recomputes the total on every
        // change; a field that does not parse yields a zero total.
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateTotal(VendaAtivoFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Quantidade de Ativos Text Change
        quantityEdit = rootView.findViewById(R.id.edtQuantidadeAtivo);
        // Same recomputation for quantity edits, so both fields keep the total current.
        quantityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateTotal(VendaAtivoFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Data
        dateText = rootView.findViewById(R.id.edtData);
        // Starts at today's date in the same dd/MM/yyyy layout that DateSetListener writes, which
        // is the text SaveSaleThread stores.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String date = dateFormat.format(calendar.getTime());
        dateText.setText(date);

        // The same Calendar opens every picker. A picked date only changes the text, so the picker
        // reopens on today.
        dateText.setOnClickListener(new DateClickListener(this, calendar));

        Button btnSale = rootView.findViewById(R.id.btnVender);

        btnSale.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Each failed check appends a line with two leading newlines; an empty msg means
                // every check passed.
                String msg = "";
                if (quantityEdit.getText().toString().isEmpty()) {
                    msg += "\n\n- Campo Quantidade de Ativos vendidos não pode ser vazio.";
                }

                if (valueEdit.getText().toString().isEmpty()) {
                    msg += "\n\n- Campo Preço de venda do Ativo não pode ser vazio.";
                }

                boolean achou = false;
                // Re-read from storage on every press. The selected portfolio's rows are scanned
                // by name, as SaveSaleThread reads them, and if several match, the last one wins.
                List<Carteira> carteiras = DatabaseHelper.findWithQuery(Carteira.class,
                        "Select * from Carteira where carteira = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo());

                for (Carteira carteira : carteiras) {
                    if (carteira.getNome().equals(assetName)) {
                        // pt-BR grouping is stripped, so "1.000" becomes 1000.
                        availableQuantity = Integer.parseInt(carteira.getQtdTotal().replace(".", "").replace(",", "."));
                        achou = true;
                    }
                }

                if (!achou) {
                    availableQuantity = ZERO;
                }

                // The stock limit applies only when Operacao is "Adicionar"; other operations may
                // exceed it. For example, holding 100 and typing 150 adds the message ending
                // "(100).". parseInt throws on a quantity that is not a whole number.
                if (!quantityEdit.getText().toString().isEmpty()
                        && Integer.parseInt(
                        quantityEdit.getText().toString()) > availableQuantity
                        && getActivity().getIntent().getStringExtra("Operacao").equals("Adicionar")) {
                    msg += "\n\n- A quantidade de ativos vendidos não pode ser maior do que o disponível para venda ("
                            + String.valueOf(availableQuantity) + ").";
                }

                // Any problem shows the collected list with a single OK button, and this handler
                // saves nothing.
                if (!msg.isEmpty()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    AlertDialog dialog = alert.setTitle("Atenção").setMessage(msg).create();
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                            new DialogConfirmListener(14));
                    dialog.show();
                } else {
                    // Valid input still needs an explicit SIM before the sale proceeds.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    AlertDialog dialog = alert.setTitle("Atenção").setMessage("Tem certeza que deseja fazer a venda?").create();
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCELAR",
                            new DismissDialogClickListener(16));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "SIM",
                            new ConfirmDialogClickListener(VendaAtivoFragment.this, 2));
                    dialog.show();
                }
            }
        });
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Static helper that takes the fragment explicitly. The price text loses its "R$ " prefix,
     * thousands dots and non-breaking spaces, and its decimal comma becomes a dot. So quantity "3"
     * with "R$ 1.234,50" gives 3 × 1234.50 = 3703.5, shown as "R$ " plus the formatted 3.703,50.
     */
    public static void updateTotal(VendaAtivoFragment vendaAtivoFragment)
    {
        final NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

        try {
            // Quantity is parsed as a double here, so "1.5" gives a total, while the sell check
            // uses parseInt.
            double quantity = Double.parseDouble(vendaAtivoFragment.quantityEdit.getText().toString());

            String price = vendaAtivoFragment
                    .valueEdit
                    .getText()
                    .toString()
                    .replace("R$ ", "")
                    .replace(".", "")
                    .replace(",", ".")
                    .replace("\u00A0", "");

            double unitPrice = Double.parseDouble(price);

            double total = quantity * unitPrice;

            String value = nf.format(total).replace("R$","");

            vendaAtivoFragment.saleTotalText.setText("R$ " + value);
        } catch (Exception e) {
            // Any parse failure, such as an empty field, lands here and resets the total to zero.
            System.out.println("fail " + e.getMessage());
            String value = nf.format(0L).replace("R$","");
            vendaAtivoFragment.saleTotalText.setText("R$ " + value);
        }
    }

    // Abre o seletor de data da venda
    static final class DateClickListener implements View.OnClickListener {

        final VendaAtivoFragment fragment;
        final Calendar calendar;

        DateClickListener(VendaAtivoFragment fragment, Calendar calendar) {
            this.fragment = fragment;
            this.calendar = calendar;
        }

        @Override
        public void onClick(View v) {
            // Kind 1 makes DateSetListener cast this listener back to DateClickListener and write
            // into fragment.dateText.
            DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.getActivity(),
                    new DateSetListener(this, 1),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        }
    }
}
