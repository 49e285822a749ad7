/*
 * Fixed-income simulator form that collects an initial value, a duration, a contribution, and
 * per-product rates and fees. Six checkboxes each show or hide the input section of one product.
 * The calculate button hands the work to an ActionClickListener built with this activity. Static
 * helpers supply the compound-amount formula, the income-tax rate by holding period, and parsing
 * of currency text to a double with a zero fallback. showAlert displays a dialog with a fixed
 * title and the given message.
 */
package com.quatetia.appinvest;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import app.listener.ActionClickListener;
import app.listener.DismissDialogClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class RendaFixaActivity extends AppCompatActivity {

    /**
     * Fallback value that parseDoubleSafe returns for unparseable text.
     */
    public static final int DEFAULT_INT = 0;
	
    /**
     * Rate, fee and time fields for each product. They are only bound here; their values are read
     * by other code when the user calculates.
     */
    public TextInputEditText valorInicial, tempo, aporte, rentabilidadePoupanca, rentabilidadeCdbPre, rentabilidadeCdbPos,
            taxaDiCdbPos, taxaLcilca, rentabilidadeLcilca, taxaSelicTesouro, taxaCorretagemTesouro, taxaCustodiaTesouro,
            taxaDiFundoDi, rentabilidadeFundoDi, taxaAdministracao;
    public Button calcularButton;
    public CheckBox checkPoupanca, checkCDBPre, checkCDBPos, checkLCILCA, checkTesouro, checkFundoDI;

    public LinearLayout viewPoupanca, viewCDBPre, viewCDBPos, viewLCILCA, viewTesouro, viewFundoDI;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renda_fixa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        valorInicial = findViewById(R.id.valorinicial);
        tempo = findViewById(R.id.tempo);
        aporte = findViewById(R.id.aporte);
        rentabilidadePoupanca = findViewById(R.id.rentabilidadepoupanca);
        rentabilidadeCdbPre = findViewById(R.id.rentabilidadecdbpre);
        taxaDiCdbPos = findViewById(R.id.taxadicdbpos);
        rentabilidadeCdbPos = findViewById(R.id.rentabilidadecdbpos);
        taxaLcilca = findViewById(R.id.taxadilcilca);
        rentabilidadeLcilca = findViewById(R.id.rentabilidadelcilca);
        taxaSelicTesouro = findViewById(R.id.taxaselictesouro);
        taxaCorretagemTesouro = findViewById(R.id.taxacorretagemtesouro);
        taxaCustodiaTesouro = findViewById(R.id.taxacustodiatesouro);
        taxaDiFundoDi = findViewById(R.id.taxadifundodi);
        rentabilidadeFundoDi = findViewById(R.id.rentabilidadefundodi);
        taxaAdministracao = findViewById(R.id.taxaadministracao);

        NestedScrollView scrollView = findViewById(R.id.scrollview);

        calcularButton = findViewById(R.id.calcular);

        checkPoupanca = findViewById(R.id.checkPoupanca);
        checkCDBPre = findViewById(R.id.checkCDBPre);
        checkCDBPos = findViewById(R.id.checkCDBPos);
        checkLCILCA = findViewById(R.id.checkLCILCA);
        checkTesouro = findViewById(R.id.checkTesouro);
        checkFundoDI = findViewById(R.id.checkFundoDI);

        viewPoupanca = findViewById(R.id.viewPoupanca);
        viewCDBPre = findViewById(R.id.viewCDBPre);
        viewCDBPos = findViewById(R.id.viewCDBPos);
        viewLCILCA = findViewById(R.id.viewLCILCA);
        viewTesouro = findViewById(R.id.viewTesouro);
        viewFundoDI = findViewById(R.id.viewFundoDI);

        // Each of the six checkbox listeners toggles one section. GONE removes the section from
        // the layout entirely, so hidden products take no space, while VISIBLE restores it.
        checkPoupanca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPoupanca.setVisibility(View.VISIBLE);
                } else {
                    viewPoupanca.setVisibility(View.GONE);
                }
            }
        });

        checkCDBPre.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewCDBPre.setVisibility(View.VISIBLE);
                } else {
                    viewCDBPre.setVisibility(View.GONE);
                }
            }
        });

        checkCDBPos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewCDBPos.setVisibility(View.VISIBLE);
                } else {
                    viewCDBPos.setVisibility(View.GONE);
                }
            }
        });

        checkLCILCA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewLCILCA.setVisibility(View.VISIBLE);
                } else {
                    viewLCILCA.setVisibility(View.GONE);
                }
            }
        });

        checkTesouro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewTesouro.setVisibility(View.VISIBLE);
                } else {
                    viewTesouro.setVisibility(View.GONE);
                }
            }
        });

        checkFundoDI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewFundoDI.setVisibility(View.VISIBLE);
                } else {
                    viewFundoDI.setVisibility(View.GONE);
                }
            }
        });

        // The listener receives this activity and a fixed code of 20.
        calcularButton.setOnClickListener(new ActionClickListener(this, 20));
    }

    /**
     * Future value of a lump sum plus equal end-of-period contributions, with the rate given as a
     * percentage per period over tempo periods. Example: valorInicial 1000, rate 10, aporte 100,
     * tempo 2. Then 1.1^2 = 1.21, so 1000*1.21 = 1210, and 100*(1.21-1)/0.1 = 210, for a total of
     * 1420.
     */
    public static double calcularMontante(double valorInicial, double rentabilidadeAnual, double aporte, int tempo) {
        return valorInicial * Math.pow(1 + (rentabilidadeAnual / 100), tempo) +
                (aporte * ((Math.pow(1 + (rentabilidadeAnual / 100), tempo)) - 1) / (rentabilidadeAnual / 100));
    }

    /**
     * Returns the rate as a fraction, using inclusive month bounds. For example, 6 months gives
     * 0.225, 7 to 12 give 0.200, 13 to 24 give 0.175, and 25 or more give 0.150. Zero or negative
     * months fall into the first branch and get 0.225.
     */
    public static double rentaFixaIR(int meses) {

        double aliquota = 0.15;

        if (meses <= 6) {
            aliquota = 0.225; // 22,5%
        } else if (meses <= 12) {
            aliquota = 0.200; //20,0%
        } else if (meses <= 24) {
            aliquota = 0.175; //17,5%
        } else {
            aliquota = 0.150; //15,0%
        }

        System.out.println("aliquota imposto: " + aliquota);
        return aliquota;
    }

    /**
     * Converts Brazilian-formatted currency text into a string that Double.parseDouble accepts.
     * For example, "R$ 1.234,56" becomes "1234.56". The thousand-separator dots must be removed
     * before the comma is turned into a point; otherwise the decimal point would be stripped too.
     */
    public static String moneyToDecimal(String moneyformat) {
        return moneyformat.replace("R$ ", "").replace(".", "").replace(",", ".");
    }

    /**
     * Returns the parsed number, or 0 when the text is not a valid double, such as "abc" or an
     * empty string.
     */
    public static double parseDoubleSafe(String input) {
        double resultDouble = 0;
        try {
            double number = Double.parseDouble(input);
            resultDouble = number;
        } catch (NumberFormatException e) {
            resultDouble = DEFAULT_INT;
        }
        return resultDouble;
    }

    public final void showAlert(String text, String message) {

        // The builder is tied to this activity, so the dialog uses its window and theme.
        AlertDialog alertDialog = new AlertDialog.Builder(RendaFixaActivity.this).create();
        alertDialog.setTitle("Atenção");
        alertDialog.setMessage(message);
        // The single OK button uses a DismissDialogClickListener constructed with code 21.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DismissDialogClickListener(21));
        alertDialog.show();
    }
}
