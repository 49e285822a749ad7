/*
 * The activity switches between screen states by changing layout visibility: login form, importing
 * with limits notice, and done. onCreate loads the stored CEI login for the selected wallet into
 * the fields. When CEI-sourced movements already exist, it starts an import at once and moves to
 * the importing state. onImportFinished then shows either the done state, with loginSucceeded set,
 * or the login form again with an alert. onBackPressed only reports RESULT_OK after a successful
 * import.
 */
package com.quatetia.appinvest;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.portfolio.ui.CarteiraFragment;

import app.callbacks.ImportCallback;

import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import app.screens.LoginCEIClickListener;
import app.screens.LoginCEIHelpClickListener;

import app.cei.CeiImporter;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.MultiClickListener;
import app.listener.DialogDismissListener;

import app.adapter.DialogActionListener;

import app.util.PortfolioTaxCalculator;

import app.orm.DatabaseHelper;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Takes CEI credentials for the selected wallet and runs the import. The outcome arrives in
 * onImportFinished.
 */
public class LoginCEIActivity extends AppCompatActivity implements ImportCallback {
    public LinearLayout layoutImporting;
    public LinearLayout layoutLogin;
    public LinearLayout layoutLimits;
    public LinearLayout layoutDone;
    public EditText loginField;
    public EditText passwordField;
    public CeiImporter importer;
    /**
     * Set to true only when onImportFinished gets "ok", reset in onCreate, and read by
     * onBackPressed to choose the result.
     */
    public boolean loginSucceeded = false;

    public static final int REQUEST_CODE = 0;

    /**
     * Shows a dialog with a single "Entendi" button; the button's listener is built with code 20.
     */
    public final void showMessage(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(LoginCEIActivity.this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi",
                new DialogDismissListener(20));
        alertDialog.show();
    }

    @Override
    public final void onBackPressed(){
        // Without a successful import, the result is left at the default cancelled result, so the
        // caller only sees RESULT_OK after "ok".
        if(loginSucceeded){
            setResult(RESULT_OK, null);
                finish();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_c_e_i);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loginSucceeded = false;
        layoutImporting = findViewById(R.id.layoutImportando);
        layoutLogin = findViewById(R.id.layoutLogin);
        layoutLimits = findViewById(R.id.layoutLimitacoes);
        layoutDone = findViewById(R.id.layoutConcluido);
        Button btnAvancar = findViewById(R.id.btnAvancar);
        btnAvancar.setOnClickListener(new LoginCEIClickListener(this, 0));

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new LoginCEIHelpClickListener(this, 0));
        }
        // This activity fills both constructor arguments; because it implements ImportCallback,
        // import results come back to onImportFinished.
        importer = new CeiImporter(this, this);
        Button logarBtn = findViewById(R.id.btnLogar);
        // The log-in button is handled by MultiClickListener with code 15, which gets this
        // activity and can reach loginField, passwordField and importer through its public fields.
        logarBtn.setOnClickListener(new MultiClickListener(this, 15));

        loginField = findViewById(R.id.edtLogin);
        passwordField = findViewById(R.id.edtSenha);
        TextView esqueciBtn = findViewById(R.id.btnEsqueciSenha);
        esqueciBtn.setOnClickListener(new LoginCEIClickListener(this, 1));
        TextView helpBtn = findViewById(R.id.btnExplicacaoCEI);
        helpBtn.setOnClickListener(new LoginCEIHelpClickListener(this, 1));
        // Stored logins are looked up by the selected wallet's code; when there are several rows,
        // only the first is used below, from a second run of the same query.
        List<LoginCEI> ceis = DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        if (!ceis.isEmpty()) {
            LoginCEI cei = DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo()).get(0);
            loginField.setText(cei.getUsuario());
            passwordField.setText(cei.getSenha());
            // Counts only movements whose fonte is "CEI" in this wallet, so movements from other
            // sources do not set off an automatic import.
            List<MovimentacoesCarteira> movimentacoes = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and carteira = ?",
                    "CEI", CarteiraFragment.carteiraSelecionada.getCodigo());
            // A previous CEI import exists: re-import with the stored credentials
            if (!movimentacoes.isEmpty()) {
                // Uses the credentials just copied into the fields, so the stored user and
                // password are sent again without the user pressing log in.
                importer.startImport(loginField.getText().toString(), passwordField.getText().toString());
                layoutImporting.setVisibility(View.VISIBLE);
                layoutLimits.setVisibility(View.VISIBLE);
                layoutLogin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onImportFinished(String result) {
        NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        // Corrected values are reset on every outcome, success or error, before the screen
        // changes.
        PortfolioTaxCalculator.resetCorrectedValues();
        // Only the exact string "ok" counts as success; any other string is treated as an error
        // message and shown below, and result must not be null because equals is called on it.
        if (result.equals("ok")) {
            // layoutLimits keeps whatever visibility it had, so after the automatic import path it
            // stays visible beside the done layout.
            layoutDone.setVisibility(View.VISIBLE);
            layoutImporting.setVisibility(View.GONE);
            loginSucceeded = true;
        } else {
            layoutImporting.setVisibility(View.GONE);
            layoutLimits.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            AlertDialog alertDialog = new AlertDialog.Builder(LoginCEIActivity.this).create();
            alertDialog.setTitle("Atenção");
            alertDialog.setMessage(result);
            // The alert cannot be dismissed with back or an outside tap; the user must press
            // "Entendi", whose listener gets code 5, this activity and the error text.
            alertDialog.setCancelable(false);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi",
                    new DialogActionListener(5, LoginCEIActivity.this, result));
            alertDialog.show();
        }
    }
}
