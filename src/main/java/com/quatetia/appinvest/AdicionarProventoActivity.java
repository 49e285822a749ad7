/*
 * Lets the user enter a dividend-type event by hand and save it as a Dividendos record. onCreate
 * wires the views, fills the event spinner with three fixed labels, and keeps tipoCredito and the
 * value label in step with the radio group. The save button collects validation messages. If there
 * are any, they are shown in a dialog. Otherwise a record is built from the fields, stored only
 * when the session holds a portfolio code, and the screen finishes with RESULT_OK. Tapping the
 * date field opens a DatePickerDialog that starts on the date the screen was created.
 */
package com.quatetia.appinvest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.portfolio.ui.CarteiraFragment;

import app.util.PortfolioTaxCalculator;

import app.session.SessionManager;

import app.screens.DateSetListener;

import app.base.BaseActivity;

import app.listener.DismissDialogClickListener;

import com.quatetia.appinvest.Entidades.Dividendos;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AdicionarProventoActivity extends BaseActivity {

    public EditText nomeAtivoInput;
    public EditText valorInput;
    public TextView dataText;
    public Button salvarButton;
    public RadioGroup radioGroup;
    public RadioButton radioProvisionado;
    public RadioButton radioCreditado;
    public TextView tituloValorLabel;

    public static final int NO_SELECTION = 0;
    public Spinner spinnerEvento;
    public ArrayList eventos;

    /**
     * Set only by the radio-group listener, to "Creditado" or "Provisionado", and stored as the
     * record's type; it stays null until a radio change is reported.
     */
    public String tipoCredito;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_provento);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        getSupportActionBar().setTitle("Adicionar provento");

        tituloValorLabel = findViewById(R.id.titlProvisionadoCreditado);
        nomeAtivoInput = findViewById(R.id.edtNomeAtivo);
        valorInput = findViewById(R.id.edtValor);
        dataText = findViewById(R.id.edtData);
        salvarButton = findViewById(R.id.btnSalvar);
        radioGroup = findViewById(R.id.radioGroup);
        radioCreditado = findViewById(R.id.radioBtnCreditado);
        radioProvisionado = findViewById(R.id.radioBtnProvisionado);
        spinnerEvento = findViewById(R.id.spinnerEvento);

        eventos = new ArrayList();
        eventos.add("DIVIDENDO");
        eventos.add("JUROS SOBRE CAPITAL PRÓPRIO");
        eventos.add("RENDIMENTO");

        // Uses a custom item layout for the three labels; the selected item is later cast back to
        // String for the event type.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_alterar_abatimento, eventos);
        spinnerEvento.setAdapter(adapter);

        // Any checked state other than Creditado is treated as Provisionado, so the label and the
        // stored type always follow the radios together.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (radioCreditado.isChecked()) {
                tipoCredito = "Creditado";
                tituloValorLabel.setText("Valor creditado R$");
            } else {
                tipoCredito = "Provisionado";
                tituloValorLabel.setText("Valor provisionado R$");
            }
        });

        salvarButton.setOnClickListener(view -> {

            // Messages are appended after a leading blank pair, and the trim test below treats a
            // string holding only that pair as valid. For example, an empty value alone gives
            // "\n\n - Campo valor não pode ser vazio\n\n", which is non-empty after trimming, so
            // the dialog is shown.
            String errorMessage = "\n\n";

            if (!radioProvisionado.isChecked() && !radioCreditado.isChecked()) {
                errorMessage += " - Selecione o tipo de evento\n\n";
            }

            // Only emptiness is checked; the text is not parsed as a number here.
            if(valorInput.getText().toString().isEmpty()){
                errorMessage += " - Campo valor não pode ser vazio\n\n";
            }

            if (dataText.getText().toString().isEmpty()) {
                errorMessage += " - Campo data não pode ser vazio\n\n";
            }

            if (nomeAtivoInput.getText().toString().isEmpty()) {
                errorMessage += " - Campo nome do ativo não pode ser vazio\n\n";
            }

            if (!errorMessage.trim().isEmpty()) {
                AlertDialog alertDialog = new AlertDialog.Builder(AdicionarProventoActivity.this).create();
                alertDialog.setTitle("Atenção");
                alertDialog.setMessage(errorMessage);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DismissDialogClickListener(11));
                alertDialog.show();
            } else {
                NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
                Dividendos p = new Dividendos();
                p.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                // Fields this form does not collect are stored as empty strings.
                p.setNomeAtivo("");
                // The ticker is upper-cased before the asset type is derived from it a few lines
                // below.
                p.setCodigoNegociacao(nomeAtivoInput.getText().toString().toUpperCase());
                p.setEspecificacao("");
                p.setTipoEvento((String) spinnerEvento.getSelectedItem());
                p.setQuantidade("");
                p.setCorretora("");
                p.setFatorCorrecao("");
                p.setValorBruto("");
                // Strips a leading "R$ " currency prefix if the input holds one; the rest is
                // stored as text.
                p.setValorLiquido(valorInput.getText().toString().replace("R$ ", ""));
                p.setTipo(tipoCredito);
                p.setTipodoativo(PortfolioTaxCalculator.getAssetType(p.getCodigoNegociacao()));
                p.setData(dataText.getText().toString());
                p.setManualmente(true);
                // Replaces the portfolio code set earlier with the session's code, so the session
                // value is the one saved.
                p.setCarteira(SessionManager.getCodigoCarteira());
                // With no session portfolio nothing is stored, yet the result is still RESULT_OK
                // and the screen closes.
                if(SessionManager.getCodigoCarteira() != null){
                    p.save();
                }

                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // Captured once, so the picker always opens on the creation date rather than on a
        // previously chosen one.
        Calendar myCalendar = Calendar.getInstance();

        dataText.setOnClickListener(new ProventoDateClickListener(this) {
            @Override
            public void onClick(View v) {
                // The listener itself, not the activity, is passed to DateSetListener, which
                // reaches dataText through its activity field.
                new DatePickerDialog(AdicionarProventoActivity.this,
                        new DateSetListener(this, 0), myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    /** The date field's click listener; DateSetListener mode 0 writes the picked date back to activity.dataText. */
    public abstract static class ProventoDateClickListener implements View.OnClickListener {
        public final AdicionarProventoActivity activity;

        public ProventoDateClickListener(AdicionarProventoActivity activity) {
            this.activity = activity;
        }
    }
}
