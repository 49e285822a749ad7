/*
 * Runs a form with price, quantity and date fields and a running total. Every edit to price or
 * quantity calls updateValorTotal, the date field opens a picker whose AporteDateSetListener
 * writes back into dataView, and the button either lists empty fields or asks for confirmation,
 * passing this fragment to a DialogActionListener. The public view fields and the upper-cased
 * codigoAtivo and nomeAcao are read later by SaveAporteThread, so onCreateView must have run
 * first.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.listener.DialogActionListener;
import app.listener.DialogDismissListener;
import app.listener.DismissDialogClickListener;

import com.quatetia.appinvest.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NovoAporteFragment extends Fragment {
    public static final int INITIAL_VALUE=0;
    public EditText valorAtivoField, quantidadeField;
    public TextView valorTotalView;

    public TextView dataView;

    public String codigoAtivo, nomeAcao;

    public ProgressDialog progressDialog;

    public NovoAporteFragment() {
    }

    /**
     * Recomputes quantity times unit price into valorTotalView. The price text becomes a plain
     * number by dropping "R$ ", thousands dots and non-breaking spaces and turning the decimal
     * comma into a dot: quantity "10" and price "R$ 1.234,50" give 12345.0, shown through the
     * pt-BR currency format with its "R$" replaced by a leading "R$ ".
     */
    public static void updateValorTotal(NovoAporteFragment fragment) {

        NumberFormat decimalFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        try {
            double valorTotal = Double.parseDouble(fragment.quantidadeField.getText().toString()) * Double.parseDouble((fragment.valorAtivoField.getText().toString().replace("R$ ", "").replace(".", "").replace(",", ".").replace("\u00A0", "")));
            fragment.valorTotalView.setText("R$ " + decimalFormat.format(valorTotal).replace("R$", ""));
        } catch (Exception e) {
            // Any parse failure, such as an empty or partial field, shows a zero total instead of
            // an error.
            System.out.println("fail " + e.getMessage());
            fragment.valorTotalView.setText("R$ " + decimalFormat.format(0).replace("R$", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_novo_aporte, container, false);

        // c holds the time at view creation; the picker always opens on that date, not on the last
        // one chosen.
        final Calendar c = Calendar.getInstance();

        codigoAtivo=this.getActivity().getIntent().getStringExtra("codigoAtivo");
        nomeAcao=this.getActivity().getIntent().getStringExtra("nomeAcao");

        // Intent extras are upper-cased only when present, so either may stay null.
        if(codigoAtivo!=null)
            codigoAtivo=codigoAtivo.toUpperCase();
        if(nomeAcao!=null)
            nomeAcao=nomeAcao.toUpperCase();

        System.out.println("codigo: "+ codigoAtivo);
        System.out.println("nomeAtivo: "+ nomeAcao);

        TextView txtExplicacaoHistorico = v.findViewById(R.id.explicacaoHistorico);

        // The "Operacao" extra is required here; the value "Historico" reveals the explanation
        // text.
        if(getActivity().getIntent().getStringExtra("Operacao").equals("Historico")) {
            txtExplicacaoHistorico.setVisibility(View.VISIBLE);
        }

        valorTotalView = v.findViewById(R.id.txtValorTotalCompra);
        NumberFormat decimalFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        // The total starts at zero in the same "R$ "-prefixed format updateValorTotal writes.
        valorTotalView.setText("R$ " + decimalFormat.format(0.0).replace("R$", ""));

        valorAtivoField = v.findViewById(R.id.edtValorAtivo);
        valorAtivoField.addTextChangedListener(new CurrencyTextWatcher(valorAtivoField));

        // Within onTextChanged getText already returns the edited text, so the total tracks each
        // keystroke.
        valorAtivoField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateValorTotal(NovoAporteFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        quantidadeField = v.findViewById(R.id.edtQuantidadeAtivo);
        quantidadeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateValorTotal(NovoAporteFragment.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dataView = v.findViewById(R.id.edtData);
        // The initial text uses the same dd/MM/yyyy shape that AporteDateSetListener writes after
        // a pick.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String data = sdf.format(c.getTime());
        dataView.setText(data);

        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(getActivity(),
                        new AporteDateSetListener(NovoAporteFragment.this), mYear, mMonth, mDay);

                picker.show();
            }
        });


        Button btnComprar = v.findViewById(R.id.btnComprar);

        btnComprar.setOnClickListener(new View.OnClickListener() {

            // Builds a message naming each empty field; an empty result means the form passes.
            // Only emptiness is checked, not whether the text parses.
            private String mensagemErro(){
                String mensagemErro = "";

                if(quantidadeField.getText().toString().isEmpty()){
                    mensagemErro = "\n\n- Campo Quantidade de Ativos comprados não pode ser vazio.";
                }
                if(valorAtivoField.getText().toString().isEmpty()){
                    mensagemErro = mensagemErro + "\n\n- Campo Preço de compra do Ativo não pode ser vazio.";
                }

                return mensagemErro;
            }
            public void onClick(View view) {
                String mensagemErro=mensagemErro();
                AlertDialog dialog;
                String buttonText="SIM";
                android.content.DialogInterface.OnClickListener listener=null;
                // On validation errors the dialog has only an OK button that dismisses it.
                // Otherwise it asks for confirmation.
                if(!mensagemErro.isEmpty()) {
                    dialog = new AlertDialog.Builder(getActivity()).setTitle("Atenção").setMessage(mensagemErro).create();
                    buttonText="OK";
                    listener = new DismissDialogClickListener(15);
                }
                else {
                    dialog = new AlertDialog.Builder(getActivity()).setTitle("Atenção").setMessage("Tem certeza que deseja fazer o aporte?").create();
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCELAR", new DialogDismissListener(14));
                    // Only this path hands the fragment onward, so DialogActionListener always
                    // starts from fields already checked as non-empty.
                    listener=new DialogActionListener(NovoAporteFragment.this,3);
                }
                // The positive button is set after the branch so both dialogs share it, with text
                // and listener chosen above.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, listener);
                dialog.show();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
