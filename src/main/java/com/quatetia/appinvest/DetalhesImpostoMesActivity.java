/*
 * Shows one month's income tax breakdown for stocks, FIIs, ETFs and options, each with
 * swing-trade, day-trade and total figures. onCreate reads the ImpostoRenda record passed in the
 * intent, wires the toolbar, the change-period button and the four category layouts to click
 * listeners, and then calls populateViews. populateViews writes every amount as Brazilian currency
 * and shows or hides the deduction rows. recalculate reruns PortfolioTaxCalculator on a background
 * thread, swaps in the record for the same month and repopulates on the UI thread. onResume starts
 * that recalculation when the static reloadRequired flag is set, then deletes the stored tax rows
 * for the selected portfolio.
 */
package com.quatetia.appinvest;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.portfolio.ui.CarteiraFragment;

import app.callbacks.ActivityCallbacks;

import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.VendaImposto;

import app.screens.DetalhesImpostoMesClickListener;
import app.screens.DetalhesImpostoMesDialogClickListener;
import app.screens.DetalhesImpostoMesSalesClickListener;

import app.base.BaseActivity;

import app.adapter.UnmatchedPurchaseAdapter;

import app.util.PortfolioTaxCalculator;

import app.orm.DatabaseHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for one month's tax record; every view field below is looked up again on each
 * populateViews call, so the fields always point at the views of the current layout.
 */
public class DetalhesImpostoMesActivity extends BaseActivity implements ActivityCallbacks {

  /**
   * Static, so it is shared by every instance of this screen and can be set without a reference to
   * it; onResume checks it and clears it once it has acted on it.
   */
  public static boolean reloadRequired;

  /**
   * Month record being displayed; it first comes from the intent extra "imposto" and is replaced
   * by recalculate when a recalculated record with the same month string is found.
   */
  public ImpostoRenda impostoRenda;
  /**
   * Summary and section containers; populateViews toggles their visibility from the record's
   * values and from how the current date compares with the fifth day of the following month.
   */
  public LinearLayout layoutResumoImpostoTotalSemAbatimento,
      layoutProblemas,
      layoutResumoInformacoes,
      layoutResumoEmProcessamento,
      layoutAcoes, layoutFIIs, layoutETFs, layoutOpcoes;
  /**
   * Text views for sale totals, profit or loss, and tax per category and trade type; the
   * "descricao" views carry the "Lucro"/"Prejuízo" label chosen from the sign of the matching
   * amount.
   */
  public TextView txtDataAbatimento, btnAlterarPeriodoAbatimento,
      lucroPrejuizoTotalAcoes, lucroPrejuizoSwingAcoesST, lucroPrejuizoAcoesDT,
      lucroPrejuizoTotalFIIs, lucroPrejuizoSwingFIIsST, lucroPrejuizoFIIsDT,
      impostoTotalPagarAcoes, impostoAPagarAcoesST, impostoTotalPagarAcoesDT,
      impostoTotalPagarFIIsDT, impostoAPagarFIIsST, impostoTotalPagarFIIs,
      lucroPrejuizoTotalETFs, lucroPrejuizoSwingETFsST, lucroPrejuizoETFsDT,
      impostoTotalPagarETFsDT, impostoAPagarETFsST, impostoTotalPagarETFs,
      lucroPrejuizoTotalOpcoes, lucroPrejuizoSwingOpcoesST, lucroPrejuizoOpcoesDT,
      impostoTotalPagarOpcoesDT, impostoAPagarOpcoesST, impostoTotalPagarOpcoes,
      descricaoTotalLucroPrejuizoAcoes,
      descricaoLucroPrejuizoAcoesST,
      descricaoLucroPrejuizoAcoesDT,
      descricaoTotalLucroPrejuizoFIIs,
      descricaoLucroPrejuizoFIIsST,
      descricaoLucroPrejuizoFIIsDT,
      descricaoTotalLucroPrejuizoETFs,
      descricaoLucroPrejuizoETFsST,
      descricaoLucroPrejuizoETFsDT,
      descricaoTotalLucroPrejuizoOpcoes,
      descricaoLucroPrejuizoOpcoesST,
      descricaoLucroPrejuizoOpcoesDT;

  /**
   * The three summary figures: tax before deduction, final tax and the payment due date computed
   * in populateViews.
   */
  public TextView txtResumoValorImpostoSemAbatimento, txtResumoValorImpostoFinal, txtResumoDataPagamento;
  /**
   * Deduction rows per category; each is shown only when the matching deducted amount on the
   * record is non-zero.
   */
  public LinearLayout layoutImpostoAbatAcoes, layoutImpostoAbatAcoesST, layoutImpostoAbatAcoesDT;
  public LinearLayout layoutImpostoAbatFIIs, layoutImpostoAbatFIIsST, layoutImpostoAbatFIIsDT;
  public LinearLayout layoutImpostoAbatETFs, layoutImpostoAbatETFsST, layoutImpostoAbatETFsDT;
  public LinearLayout layoutImpostoAbatOpcoes, layoutImpostoAbatOpcoesST, layoutImpostoAbatOpcoesDT;
  /**
   * Stays true once a month with a deduction has been shown, so a later repopulate with equal
   * before/after totals keeps the change-period button visible; onResume resets it before a
   * reload.
   */
  public boolean abatimentoAlterado;

  /**
   * Created in onCreate and reused by every recalculate call.
   */
  public PortfolioTaxCalculator calculadoraImposto;
  /**
   * Held in a field so the UI-thread runnables posted by the recalculation thread can dismiss it.
   */
  public ProgressDialog progressDialog;

  /**
   * pt-BR currency formatter created in onCreate; formatCurrency depends on it, so it must be set
   * before populateViews runs.
   */
  public NumberFormat currencyFormat;

  /**
   * List of purchases that could not be matched to sales; refilled with a new adapter on every
   * populateViews call.
   */
  public RecyclerView recyclerComprasNaoEncontradas;

  /**
   * Order matters here: the toolbar, formatter, record, date view and change-period button must
   * all be set up before populateViews, which uses txtDataAbatimento and
   * btnAlterarPeriodoAbatimento without looking them up itself.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detalhes_imposto_mes);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    PreferenceManager.getDefaultSharedPreferences(this);
    // Cleared on creation so a flag left set from earlier does not make the first onResume of this
    // new screen recalculate.
    reloadRequired = false;

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      toolbar.setNavigationOnClickListener(new DetalhesImpostoMesClickListener(this, 0));
    }

    ArrayList<VendaImposto> vendas = new ArrayList<>();
    calculadoraImposto = new PortfolioTaxCalculator();

    // The intent must carry the record under the key "imposto"; its month string also builds the
    // title, such as "Imposto - " followed by that month.
    this.impostoRenda = (ImpostoRenda) getIntent().getExtras().get("imposto");
    getSupportActionBar().setTitle("Imposto - " + impostoRenda.getMes());
    // Locale pt-BR gives "R$" as the symbol, a dot as the thousands separator and a comma for
    // decimals, which the parsing in calculateTotalToView and the zero checks in populateViews
    // rely on.
    currencyFormat = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));

    txtDataAbatimento = findViewById(R.id.txtDataAbatimento);
    // Hidden from the start; populateViews only ever hides it again, and onResume hides it before
    // a reload.
    txtDataAbatimento.setVisibility(View.GONE);
    btnAlterarPeriodoAbatimento = findViewById(R.id.btnAlterarPeriodoAbatimento);
    btnAlterarPeriodoAbatimento.setOnClickListener(new DetalhesImpostoMesDialogClickListener(this, 0));

    layoutAcoes = findViewById(R.id.layoutAcoes);
    layoutFIIs = findViewById(R.id.layoutFIIs);
    layoutETFs = findViewById(R.id.layoutETFs);
    layoutOpcoes = findViewById(R.id.layoutOpcoes);

    // Each category layout gets a listener built with this activity and a small integer argument;
    // the listener classes decide what a click does.
    layoutAcoes.setOnClickListener(new DetalhesImpostoMesSalesClickListener(this, 0));
    layoutFIIs.setOnClickListener(new DetalhesImpostoMesClickListener(this, 1));
    layoutETFs.setOnClickListener(new DetalhesImpostoMesDialogClickListener(this, 1));
    layoutOpcoes.setOnClickListener(new DetalhesImpostoMesSalesClickListener(this, 1));

    // First fill of the screen from the record taken from the intent.
    populateViews();
  }

  // Chama a execução do pop-up de progresso e thread para recalcular impostos
  public final void recalculate (String codigo) {
    // Indeterminate dialog stays up until one of the runnables posted by the worker thread
    // dismisses it.
    progressDialog = ProgressDialog.show(this, "Aguarde", "Recalculando...", true);

    // Tax calculation runs off the main thread; only the posted runnables touch views, since
    // Android views may only be changed on the thread that created them.
    new Thread() {
      @Override
      public void run() {
        try {
          // The portfolio code is passed as given; onResume passes null.
          ArrayList<ImpostoRenda> impostosAtualizados = calculadoraImposto.calculateTax(codigo);

          for (ImpostoRenda i : impostosAtualizados) {
            // Months are matched by exact string equality; when no recalculated record has this
            // month, the screen keeps showing the old record.
            if (i.getMes().equals(impostoRenda.getMes())) {
              impostoRenda = i;

              // atualiza a tela na thread principal
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // populateViews must run on the UI thread because it rebuilds the adapter and
                  // changes text and visibility of views.
                  populateViews();
                  progressDialog.dismiss();
                }
              });
              // Only the first record with a matching month is used.
              break;
            }
          }
        } catch (Exception e) {
          // Failures are only printed; the finally block still closes the dialog, so the screen
          // stays usable with the previous figures.
          e.printStackTrace();
        } finally {
          // fecha o pop-up de progresso em qualquer caso
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Posted on every path, so the dialog closes whether a month matched, none matched
              // or the calculation threw.
              progressDialog.dismiss();
            }
          });
        }
      }
    }.start();
  }

  /**
   * The symbol is removed from the formatter's output and re-added with a plain space, so 1234.5
   * becomes "R$ " followed by whatever space the formatter put after its symbol and "1.234,50";
   * the zero checks in populateViews strip "R$ " plus a non-breaking space to compare against
   * "0,00".
   */
  public final String formatCurrency(double value) {
    return "R$ " + currencyFormat.format(value).replace("R$", "");
  }

  // Preenche a tela com os dados do imposto do mês
  public final void populateViews() {
    // Looks every view up again on each call, so the method can be rerun after a recalculation
    // with the same result as the first fill.
    recyclerComprasNaoEncontradas = findViewById(R.id.listaComprasNaoEncontradas);

    // define o processo para lidar com a lista de compras não encontradas
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    layoutManager.setOrientation(RecyclerView.VERTICAL);

    recyclerComprasNaoEncontradas.setLayoutManager(layoutManager);
    recyclerComprasNaoEncontradas.setHasFixedSize(true);
    recyclerComprasNaoEncontradas.setNestedScrollingEnabled(false);

    // A new adapter is built each time from the current record's unmatched purchase list, so a
    // recalculated record's list replaces the old one.
    final UnmatchedPurchaseAdapter unmatchedCompraAdapter = new UnmatchedPurchaseAdapter(impostoRenda.getListaComprasNaoEncontradas(), this);
    recyclerComprasNaoEncontradas.setAdapter(unmatchedCompraAdapter);

    layoutResumoImpostoTotalSemAbatimento = findViewById(R.id.layoutResumoImpostoTotalSemAbatimento);
    layoutProblemas = findViewById(R.id.layoutProblemas);
    layoutResumoInformacoes = findViewById(R.id.layoutResumoInformacoes);
    layoutResumoEmProcessamento = findViewById(R.id.layoutResumoEmProcessamento);
    txtResumoValorImpostoSemAbatimento = findViewById(R.id.txtResumoValorImpostoSemAbatimento);
    txtResumoValorImpostoFinal = findViewById(R.id.txtResumoValorImpostoFinal);

    txtResumoValorImpostoSemAbatimento.setText(formatCurrency(impostoRenda.getResumoValorImpostoSemAbatimento()));
    txtResumoValorImpostoFinal.setText(formatCurrency(impostoRenda.getResumoValorImpostoFinal()));

    // Exact double comparison: equal before/after totals mean no deduction applied this month, so
    // the before-deduction total row is hidden.
    if (impostoRenda.getResumoValorImpostoSemAbatimento() == impostoRenda.getResumoValorImpostoFinal()) {
      // The change-period button and date are hidden only if no deduction has been shown on this
      // screen since the last reset.
      if (!abatimentoAlterado) {
        txtDataAbatimento.setVisibility(View.GONE);
        btnAlterarPeriodoAbatimento.setVisibility(View.GONE);
      }
      layoutResumoImpostoTotalSemAbatimento.setVisibility(View.GONE);
    }
    else {
      btnAlterarPeriodoAbatimento.setVisibility(View.VISIBLE);
      layoutResumoImpostoTotalSemAbatimento.setVisibility(View.VISIBLE);
      // Remembers that a deduction was shown, which keeps the button on screen if a later
      // recalculation yields equal totals.
      abatimentoAlterado = true;
    }

    txtResumoDataPagamento = findViewById(R.id.txtResumoDataPagamento);

    // retorna a data de pagamento de imposto (último dia do mês subsequente)
    String dateStr = "01/" + impostoRenda.getMes();
    SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
    Date dateObj = null;
    try {
      dateObj = curFormater.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }

     Calendar cal = Calendar.getInstance();
     cal.setTime(dateObj);
     // Moves to the following month, then to that month's last day; for example, a January record
     // gives the last day of February, 28 or 29 depending on the year.
     cal.add(Calendar.MONTH,1);
     cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));

     // The due date is shown in the same "dd/MM/yyyy" pattern used for parsing.
     String newDateStr = curFormater.format(cal.getTime());

    txtResumoDataPagamento.setText(newDateStr);

    // Hidden first so it stays hidden in the processing branch; only the else branch below can
    // show it.
    layoutProblemas.setVisibility(View.GONE);

    // verificar se o dia 5 do mês subsequente já passou
     cal.set(Calendar.DATE, 5);
    // The calendar still holds the following month, so this compares now with midnight on day 5 of
    // the month after the record's month; before that moment the record is shown as still in
    // processing and the information block is hidden.
    if (Calendar.getInstance().before(cal)) {
      layoutResumoEmProcessamento.setVisibility(View.VISIBLE);
      layoutResumoInformacoes.setVisibility(View.GONE);
    }
    else {
      layoutResumoEmProcessamento.setVisibility(View.GONE);
      layoutResumoInformacoes.setVisibility(View.VISIBLE);

      // After day 5, the problems block appears only when the unmatched purchase list exists and
      // has at least one entry.
      if (impostoRenda.getListaComprasNaoEncontradas() != null && !impostoRenda.getListaComprasNaoEncontradas().isEmpty()) layoutProblemas.setVisibility(View.VISIBLE);
      else layoutProblemas.setVisibility(View.GONE);

    }

    ((TextView)findViewById(R.id.txtValorTotalVendaAcoes)).setText(formatCurrency(impostoRenda.getValorVendaTotalAcoesDouble()));
    descricaoTotalLucroPrejuizoAcoes = findViewById(R.id.txtDescricaoTotalLucroPrejuizoAcoes);
    lucroPrejuizoTotalAcoes = findViewById(R.id.txtLucroPrejuizoTotalAcoes);
    // Stock section: the sale totals, profit or loss and tax before deduction fill first, and the
    // sign checks further down read these texts back.
    lucroPrejuizoTotalAcoes.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoAcoesDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoAcoes)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalAcoesDouble()));

    ((TextView)findViewById(R.id.txtValorVendaAcoesST)).setText(formatCurrency(impostoRenda.getValorVendaTotalAcoesDoubleST()));
    descricaoLucroPrejuizoAcoesST = findViewById(R.id.txtDescricaoLucroPrejuizoAcoesST);
    lucroPrejuizoSwingAcoesST = findViewById(R.id.txtLucroPrejuizoSwingAcoesST);
    // Swing-trade and day-trade profit come from the "STBk" and "DayDoubleBk" getters, while the
    // tax-before-deduction rows use the ST and Day tax getters.
    lucroPrejuizoSwingAcoesST.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoAcoesDoubleSTBk()));
    ((TextView)findViewById(R.id.txtValorVendaAcoesDT)).setText(formatCurrency(impostoRenda.getValorVendaTotalAcoesDoubleDT()));
    descricaoLucroPrejuizoAcoesDT = findViewById(R.id.txtDescricaoLucroPrejuizoAcoesDT);
    lucroPrejuizoAcoesDT = findViewById(R.id.txtLucroPrejuizoAcoesDT);
    lucroPrejuizoAcoesDT.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoAcoesDayDoubleBk()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoAcoesST)).setText(formatCurrency(impostoRenda.getValorImpostoAcoesDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoAcoesDT)).setText(formatCurrency(impostoRenda.getValorImpostoAcoesDoubleDay()));

    layoutImpostoAbatAcoes = findViewById(R.id.layoutImpostoAbatAcoes);
    layoutImpostoAbatAcoesST = findViewById(R.id.layoutImpostoAbatAcoesST);
    layoutImpostoAbatAcoesDT = findViewById(R.id.layoutImpostoAbatAcoesDT);

    // Definir IMPOSTOS ESTIMADOS DAY TRADE
    impostoTotalPagarAcoesDT = findViewById(R.id.txtImpostoTotalPagarAcoesDT);
    // Same rule for each trade type and each total: a zero deducted amount hides the deduction row
    // and shows the raw tax; otherwise the row shows raw tax minus final tax and the payable field
    // shows the final tax, so raw 150.00 and final 90.00 display a deduction of "R$ 60,00" and "R$
    // 90,00" to pay.
    if (impostoRenda.getAbatidoAcoesDoubleDT() == 0) {
      layoutImpostoAbatAcoesDT.setVisibility(View.GONE);
      impostoTotalPagarAcoesDT.setText(formatCurrency(impostoRenda.getValorImpostoAcoesDoubleDay()));
    }
    else {
      // The deduction shown is the difference between the two tax getters, not the deducted amount
      // checked above.
      layoutImpostoAbatAcoesDT.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoAcoesDT)).setText(formatCurrency(impostoRenda.getValorImpostoAcoesDoubleDay() - impostoRenda.getValorImpostoFinalAcoesDT()));

      impostoTotalPagarAcoesDT.setText(formatCurrency(impostoRenda.getValorImpostoFinalAcoesDT()));
    }

    // Definir IMPOSTOS ESTIMADOS Swing Trade
    impostoAPagarAcoesST = findViewById(R.id.txtImpostoaPagarAcoesST);
    if (impostoRenda.getAbatidoAcoesDoubleST() == 0) {
      layoutImpostoAbatAcoesST.setVisibility(View.GONE);
      impostoAPagarAcoesST.setText(formatCurrency(impostoRenda.getValorImpostoAcoesDouble()));
    }
    else {
      layoutImpostoAbatAcoesST.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoAcoesST)).setText(formatCurrency( impostoRenda.getValorImpostoAcoesDouble() - impostoRenda.getValorImpostoFinalAcoesST()));

      impostoAPagarAcoesST.setText(formatCurrency(impostoRenda.getValorImpostoFinalAcoesST()));
    }

    // Definir IMPOSTO TOTAL
    impostoTotalPagarAcoes = findViewById(R.id.txtImpostoTotalPagarAcoes);
    // The stock total uses the record's overall deducted value for stocks and the before-deduction
    // total for stocks, independent of the day-trade and swing-trade rows above it.
    if (impostoRenda.getValorAbatidoFinalAcoes() == 0) {
      layoutImpostoAbatAcoes.setVisibility(View.GONE);
      impostoTotalPagarAcoes.setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalAcoesDouble()));

    }
    else {
      layoutImpostoAbatAcoes.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejPassadoAcoes)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalAcoesDouble() - impostoRenda.getValorImpostoFinalAcoes()));

      impostoTotalPagarAcoes.setText(formatCurrency(impostoRenda.getValorImpostoFinalAcoes()));
    }

    // Sign is read from the formatted text: any minus sign marks a loss, painted red and labelled
    // "Prejuízo total".
    if (lucroPrejuizoTotalAcoes.getText().toString().contains("-")) {
      lucroPrejuizoTotalAcoes.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoTotalLucroPrejuizoAcoes.setText("Prejuízo total");
    }
    else {
      // A non-negative amount is painted green unless its text, after stripping "R$ " and a
      // non-breaking space, is exactly "0,00"; a zero amount has no color set here but is still
      // labelled as profit.
      if (!lucroPrejuizoTotalAcoes.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoTotalAcoes.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoTotalLucroPrejuizoAcoes.setText("Lucro total");
    }

    // Swing-trade and day-trade stock amounts follow the same red/green and label rule, with the
    // shorter labels "Prejuízo" and "Lucro".
    if (lucroPrejuizoSwingAcoesST.getText().toString().contains("-")) {
      lucroPrejuizoSwingAcoesST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoAcoesST.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoSwingAcoesST.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoSwingAcoesST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoAcoesST.setText("Lucro");
    }

    if (lucroPrejuizoAcoesDT.getText().toString().contains("-")) {
      lucroPrejuizoAcoesDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoAcoesDT.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoAcoesDT.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoAcoesDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoAcoesDT.setText("Lucro");
    }

    ((TextView)findViewById(R.id.txtValorTotalVendaFIIs)).setText(formatCurrency(impostoRenda.getValorVendaTotalFIIsDouble()));
    descricaoTotalLucroPrejuizoFIIs = findViewById(R.id.txtDescricaoTotalLucroPrejuizoFIIs);
    lucroPrejuizoTotalFIIs = findViewById(R.id.txtLucroPrejuizoTotalFIIs);
    // FII section repeats the stock layout: totals, swing-trade and day-trade figures, then
    // deduction rows and sign coloring, all from the FII getters.
    lucroPrejuizoTotalFIIs.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoFIIsDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoFIIs)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalFIIsDouble()));

    ((TextView)findViewById(R.id.txtValorVendaFIIsST)).setText(formatCurrency(impostoRenda.getValorVendaTotalFIIsDoubleST()));
    descricaoLucroPrejuizoFIIsST = findViewById(R.id.txtDescricaoLucroPrejuizoFIIsST);
    lucroPrejuizoSwingFIIsST = findViewById(R.id.txtLucroPrejuizoSwingFIIsST);
    lucroPrejuizoSwingFIIsST.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoFIIsDoubleSTBk()));
    ((TextView)findViewById(R.id.txtValorVendaFIIsDT)).setText(formatCurrency(impostoRenda.getValorVendaTotalFIIsDoubleDT()));
    descricaoLucroPrejuizoFIIsDT = findViewById(R.id.txtDescricaoLucroPrejuizoFIIsDT);
    lucroPrejuizoFIIsDT = findViewById(R.id.txtLucroPrejuizoFIIsDT);
    lucroPrejuizoFIIsDT.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoFIIsDayDoubleBk()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoFIIsST)).setText(formatCurrency(impostoRenda.getValorImpostoFIIsDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoFIIsDT)).setText(formatCurrency(impostoRenda.getValorImpostoFIIsDoubleDay()));

    layoutImpostoAbatFIIs = findViewById(R.id.layoutImpostoAbatFIIs);
    layoutImpostoAbatFIIsST = findViewById(R.id.layoutImpostoAbatFIIsST);
    layoutImpostoAbatFIIsDT = findViewById(R.id.layoutImpostoAbatFIIsDT);

    // Definir IMPOSTOS ESTIMADOS DAY TRADE
    impostoTotalPagarFIIsDT = findViewById(R.id.txtImpostoTotalPagarFIIsDT);
    // Same deduction rule as for stocks: zero deducted hides the row and shows raw tax, otherwise
    // raw minus final is shown as the deduction.
    if (impostoRenda.getAbatidoFIIsDoubleDT() == 0) {
      layoutImpostoAbatFIIsDT.setVisibility(View.GONE);
      impostoTotalPagarFIIsDT.setText(formatCurrency(impostoRenda.getValorImpostoFIIsDoubleDay()));
    }
    else {
      layoutImpostoAbatFIIsDT.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoFIIsDT)).setText(formatCurrency(impostoRenda.getValorImpostoFIIsDoubleDay() - impostoRenda.getValorImpostoFinalFIIsDT()));

      impostoTotalPagarFIIsDT.setText(formatCurrency(impostoRenda.getValorImpostoFinalFIIsDT()));
    }

    // Definir IMPOSTOS ESTIMADOS Swing Trade
    impostoAPagarFIIsST = findViewById(R.id.txtImpostoaPagarFIIsST);
    if (impostoRenda.getAbatidoFIIsDoubleST() == 0) {
      layoutImpostoAbatFIIsST.setVisibility(View.GONE);
      impostoAPagarFIIsST.setText(formatCurrency(impostoRenda.getValorImpostoFIIsDouble()));
    }
    else {
      layoutImpostoAbatFIIsST.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoFIIsST)).setText(formatCurrency(impostoRenda.getValorImpostoFIIsDouble() - impostoRenda.getValorImpostoFinalFIIsST()));

      impostoAPagarFIIsST.setText(formatCurrency(impostoRenda.getValorImpostoFinalFIIsST()));
    }

    // Definir IMPOSTO TOTAL
    impostoTotalPagarFIIs = findViewById(R.id.txtImpostoTotalPagarFIIs);
    if (impostoRenda.getValorAbatidoFinalFIIs() == 0) {
      layoutImpostoAbatFIIs.setVisibility(View.GONE);
      impostoTotalPagarFIIs.setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalFIIsDouble()));

    }
    else {
      layoutImpostoAbatFIIs.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejPassadoFIIs)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalFIIsDouble() - impostoRenda.getValorImpostoFinalFIIs()));

      impostoTotalPagarFIIs.setText(formatCurrency(impostoRenda.getValorImpostoFinalFIIs()));
    }

    // FII profit or loss coloring and labelling follow the stock rules exactly.
    if (lucroPrejuizoTotalFIIs.getText().toString().contains("-")) {
      lucroPrejuizoTotalFIIs.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoTotalLucroPrejuizoFIIs.setText("Prejuízo total");
    }
    else {
      if (!lucroPrejuizoTotalFIIs.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoTotalFIIs.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoTotalLucroPrejuizoFIIs.setText("Lucro total");
    }

    if (lucroPrejuizoSwingFIIsST.getText().toString().contains("-")) {
      lucroPrejuizoSwingFIIsST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoFIIsST.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoSwingFIIsST.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoSwingFIIsST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoFIIsST.setText("Lucro");
    }

    if (lucroPrejuizoFIIsDT.getText().toString().contains("-")) {
      lucroPrejuizoFIIsDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoFIIsDT.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoFIIsDT.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoFIIsDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoFIIsDT.setText("Lucro");
    }

    ((TextView)findViewById(R.id.txtValorTotalVendaETFs)).setText(formatCurrency(impostoRenda.getValorVendaTotalETFsDouble()));
    descricaoTotalLucroPrejuizoETFs = findViewById(R.id.txtDescricaoTotalLucroPrejuizoETFs);
    lucroPrejuizoTotalETFs = findViewById(R.id.txtLucroPrejuizoTotalETFs);
    // ETF section uses the same structure and rules as the stock and FII sections, reading the ETF
    // getters.
    lucroPrejuizoTotalETFs.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoETFsDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoETFs)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalETFsDouble()));

    ((TextView)findViewById(R.id.txtValorVendaETFsST)).setText(formatCurrency(impostoRenda.getValorVendaTotalETFsDoubleST()));
    descricaoLucroPrejuizoETFsST = findViewById(R.id.txtDescricaoLucroPrejuizoETFsST);
    lucroPrejuizoSwingETFsST = findViewById(R.id.txtLucroPrejuizoSwingETFsST);
    lucroPrejuizoSwingETFsST.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoETFsDoubleSTBk()));
    ((TextView)findViewById(R.id.txtValorVendaETFsDT)).setText(formatCurrency(impostoRenda.getValorVendaTotalETFsDoubleDT()));
    descricaoLucroPrejuizoETFsDT = findViewById(R.id.txtDescricaoLucroPrejuizoETFsDT);
    lucroPrejuizoETFsDT = findViewById(R.id.txtLucroPrejuizoETFsDT);
    lucroPrejuizoETFsDT.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoETFsDayDoubleBk()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoETFsST)).setText(formatCurrency(impostoRenda.getValorImpostoETFsDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoETFsDT)).setText(formatCurrency(impostoRenda.getValorImpostoETFsDoubleDay()));

    layoutImpostoAbatETFs = findViewById(R.id.layoutImpostoAbatETFs);
    layoutImpostoAbatETFsST = findViewById(R.id.layoutImpostoAbatETFsST);
    layoutImpostoAbatETFsDT = findViewById(R.id.layoutImpostoAbatETFsDT);

    // Definir IMPOSTOS ESTIMADOS DAY TRADE
    impostoTotalPagarETFsDT = findViewById(R.id.txtImpostoTotalPagarETFsDT);
    // Zero deducted amount hides the ETF day-trade deduction row; otherwise the row shows raw
    // day-trade tax minus final.
    if (impostoRenda.getAbatidoETFsDoubleDT() == 0) {
      layoutImpostoAbatETFsDT.setVisibility(View.GONE);
      impostoTotalPagarETFsDT.setText(formatCurrency(impostoRenda.getValorImpostoETFsDoubleDay()));
    }
    else {
      layoutImpostoAbatETFsDT.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoETFsDT)).setText(formatCurrency(impostoRenda.getValorImpostoETFsDoubleDay() - impostoRenda.getValorImpostoFinalETFsDT()));

      impostoTotalPagarETFsDT.setText(formatCurrency(impostoRenda.getValorImpostoFinalETFsDT()));
    }

    // Definir IMPOSTOS ESTIMADOS Swing Trade
    impostoAPagarETFsST = findViewById(R.id.txtImpostoaPagarETFsST);
    if (impostoRenda.getAbatidoETFsDoubleST() == 0) {
      layoutImpostoAbatETFsST.setVisibility(View.GONE);
      impostoAPagarETFsST.setText(formatCurrency(impostoRenda.getValorImpostoETFsDouble()));
    }
    else {
      layoutImpostoAbatETFsST.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoETFsST)).setText(formatCurrency(impostoRenda.getValorImpostoETFsDouble() - impostoRenda.getValorImpostoFinalETFsST()));

      impostoAPagarETFsST.setText(formatCurrency(impostoRenda.getValorImpostoFinalETFsST()));
    }

    // Definir IMPOSTO TOTAL
    impostoTotalPagarETFs = findViewById(R.id.txtImpostoTotalPagarETFs);
    if (impostoRenda.getValorAbatidoFinalETFs() == 0) {
      layoutImpostoAbatETFs.setVisibility(View.GONE);
      impostoTotalPagarETFs.setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalETFsDouble()));

    }
    else {
      layoutImpostoAbatETFs.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejPassadoETFs)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalETFsDouble() - impostoRenda.getValorImpostoFinalETFs()));

      impostoTotalPagarETFs.setText(formatCurrency(impostoRenda.getValorImpostoFinalETFs()));
    }

    // ETF profit or loss coloring and labelling follow the stock rules exactly.
    if (lucroPrejuizoTotalETFs.getText().toString().contains("-")) {
      lucroPrejuizoTotalETFs.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoTotalLucroPrejuizoETFs.setText("Prejuízo total");
    }
    else {
      if (!lucroPrejuizoTotalETFs.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoTotalETFs.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoTotalLucroPrejuizoETFs.setText("Lucro total");
    }

    if (lucroPrejuizoSwingETFsST.getText().toString().contains("-")) {
      lucroPrejuizoSwingETFsST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoETFsST.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoSwingETFsST.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoSwingETFsST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoETFsST.setText("Lucro");
    }

    if (lucroPrejuizoETFsDT.getText().toString().contains("-")) {
      lucroPrejuizoETFsDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoETFsDT.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoETFsDT.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoETFsDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoETFsDT.setText("Lucro");
    }

    ((TextView)findViewById(R.id.txtValorTotalVendaOpcoes)).setText(formatCurrency(impostoRenda.getValorVendaTotalOpcoesDouble()));
    descricaoTotalLucroPrejuizoOpcoes = findViewById(R.id.txtDescricaoTotalLucroPrejuizoOpcoes);
    lucroPrejuizoTotalOpcoes = findViewById(R.id.txtLucroPrejuizoTotalOpcoes);
    // Options section is the last of the four and follows the same structure, reading the options
    // getters.
    lucroPrejuizoTotalOpcoes.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoOpcoesDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoOpcoes)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalOpcoesDouble()));

    ((TextView)findViewById(R.id.txtValorVendaOpcoesST)).setText(formatCurrency(impostoRenda.getValorVendaTotalOpcoesDoubleST()));
    descricaoLucroPrejuizoOpcoesST = findViewById(R.id.txtDescricaoLucroPrejuizoOpcoesST);
    lucroPrejuizoSwingOpcoesST = findViewById(R.id.txtLucroPrejuizoSwingOpcoesST);
    lucroPrejuizoSwingOpcoesST.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoOpcoesDoubleSTBk()));
    ((TextView)findViewById(R.id.txtValorVendaOpcoesDT)).setText(formatCurrency(impostoRenda.getValorVendaTotalOpcoesDoubleDT()));
    descricaoLucroPrejuizoOpcoesDT = findViewById(R.id.txtDescricaoLucroPrejuizoOpcoesDT);
    lucroPrejuizoOpcoesDT = findViewById(R.id.txtLucroPrejuizoOpcoesDT);
    lucroPrejuizoOpcoesDT.setText(formatCurrency(impostoRenda.getValorLucroPrejuizoOpcoesDayDoubleBk()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoOpcoesST)).setText(formatCurrency(impostoRenda.getValorImpostoOpcoesDouble()));
    ((TextView)findViewById(R.id.txtImpostoSemAbatimentoOpcoesDT)).setText(formatCurrency(impostoRenda.getValorImpostoOpcoesDoubleDay()));

    layoutImpostoAbatOpcoes = findViewById(R.id.layoutImpostoAbatOpcoes);
    layoutImpostoAbatOpcoesST = findViewById(R.id.layoutImpostoAbatOpcoesST);
    layoutImpostoAbatOpcoesDT = findViewById(R.id.layoutImpostoAbatOpcoesDT);

    // Definir IMPOSTOS ESTIMADOS DAY TRADE
    impostoTotalPagarOpcoesDT = findViewById(R.id.txtImpostoTotalPagarOpcoesDT);
    // Zero deducted amount hides the options day-trade deduction row; otherwise the row shows raw
    // day-trade tax minus final.
    if (impostoRenda.getAbatidoOpcoesDoubleDT() == 0) {
      layoutImpostoAbatOpcoesDT.setVisibility(View.GONE);
      impostoTotalPagarOpcoesDT.setText(formatCurrency(impostoRenda.getValorImpostoOpcoesDoubleDay()));
    }
    else {
      layoutImpostoAbatOpcoesDT.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoOpcoesDT)).setText(formatCurrency(impostoRenda.getValorImpostoOpcoesDoubleDay() - impostoRenda.getValorImpostoFinalOpcoesDT()));

      impostoTotalPagarOpcoesDT.setText(formatCurrency(impostoRenda.getValorImpostoFinalOpcoesDT()));
    }

    // Definir IMPOSTOS ESTIMADOS Swing Trade
    impostoAPagarOpcoesST = findViewById(R.id.txtImpostoaPagarOpcoesST);
    if (impostoRenda.getAbatidoOpcoesDoubleST() == 0) {
      layoutImpostoAbatOpcoesST.setVisibility(View.GONE);
      impostoAPagarOpcoesST.setText(formatCurrency(impostoRenda.getValorImpostoOpcoesDouble()));
    }
    else {
      layoutImpostoAbatOpcoesST.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejuizoPassadoOpcoesST)).setText(formatCurrency(impostoRenda.getValorImpostoOpcoesDouble() - impostoRenda.getValorImpostoFinalOpcoesST()));

      impostoAPagarOpcoesST.setText(formatCurrency(impostoRenda.getValorImpostoFinalOpcoesST()));
    }

    // Definir IMPOSTO TOTAL
    impostoTotalPagarOpcoes = findViewById(R.id.txtImpostoTotalPagarOpcoes);
    if (impostoRenda.getValorAbatidoFinalOpcoes() == 0) {
      layoutImpostoAbatOpcoes.setVisibility(View.GONE);
      impostoTotalPagarOpcoes.setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalOpcoesDouble()));

    }
    else {
      layoutImpostoAbatOpcoes.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txtAbatimentoPrejPassadoOpcoes)).setText(formatCurrency(impostoRenda.getValorImpostoSemAbatTotalOpcoesDouble() - impostoRenda.getValorImpostoFinalOpcoes()));

      impostoTotalPagarOpcoes.setText(formatCurrency(impostoRenda.getValorImpostoFinalOpcoes()));
    }

    // Options profit or loss coloring and labelling follow the stock rules exactly.
    if (lucroPrejuizoTotalOpcoes.getText().toString().contains("-")) {
      lucroPrejuizoTotalOpcoes.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoTotalLucroPrejuizoOpcoes.setText("Prejuízo total");
    }
    else {
      if (!lucroPrejuizoTotalOpcoes.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoTotalOpcoes.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoTotalLucroPrejuizoOpcoes.setText("Lucro total");
    }

    if (lucroPrejuizoSwingOpcoesST.getText().toString().contains("-")) {
      lucroPrejuizoSwingOpcoesST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoOpcoesST.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoSwingOpcoesST.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoSwingOpcoesST.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoOpcoesST.setText("Lucro");
    }

    if (lucroPrejuizoOpcoesDT.getText().toString().contains("-")) {
      lucroPrejuizoOpcoesDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVermelhoSuave));
      descricaoLucroPrejuizoOpcoesDT.setText("Prejuízo");
    }
    else {
      if (!lucroPrejuizoOpcoesDT.getText().toString().replace("R$ \u00A0", "").equals("0,00")) {
        lucroPrejuizoOpcoesDT.setTextColor(ContextCompat.getColor(DetalhesImpostoMesActivity.this, R.color.colorVerdeClaro));
      }
      descricaoLucroPrejuizoOpcoesDT.setText("Lucro");
    }

  }

  /**
   * Static helper that multiplies a quantity field by a currency-formatted price field and writes
   * the product in the same "R$ " style as formatCurrency.
   */
  public static void calculateTotalToView(DetalhesImpostoMesActivity activity, EditText quantidade, EditText preco, TextView total) {
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale("pt","BR"));

    try {
      // Price text is normalised before parsing: "R$ ", thousand dots and any non-breaking space
      // are removed and the decimal comma becomes a dot, so "R$ 1.234,50" becomes 1234.50; with
      // quantity "10" the total is 12345.0, shown as "R$ " plus "12.345,00".
      double totalDouble = Double.parseDouble(quantidade.getText().toString()) * Double.parseDouble(preco.getText().toString().replace("R$ ", "").replace(".", "").replace(",", ".").replace("\u00A0", ""));
      total.setText("R$ " + currencyFormat.format(totalDouble).replace("R$", ""));
    } catch (Exception e) {
      // Any parse failure, such as an empty or non-numeric field, is printed and the total shows a
      // formatted zero instead of the previous value.
      System.out.println("fail " + e.getMessage());
      total.setText("R$ " + currencyFormat.format(0L).replace("R$", ""));
    }
  }

  /**
   * Builds a new list each call, so callers can change it without touching the record.
   */
  public final ArrayList<VendaImposto> filterVendasByTipo(String tipo) {
    ArrayList<VendaImposto> vendas = new ArrayList<>();

    for (VendaImposto v : impostoRenda.getLstVendasImposto()) {
      // Matching is exact and case-sensitive on the sale's asset-type text; when nothing matches,
      // the returned list is empty.
      if (v.getTxtTipoAtivo().equals(tipo)) {
        vendas.add(v);
      }
    }

    return vendas;
  }

  /**
   * Runs after onCreate and each time the screen comes back to the foreground; the reload work
   * only happens while the static flag is set.
   */
  @Override
  public final void onResume() {
    super.onResume();

    // verifica necessidade de recalcular imposto
    if (reloadRequired) {
      // Resets the deduction state first, so the visibility logic in populateViews starts fresh
      // for the recalculated record.
      abatimentoAlterado = false;
      btnAlterarPeriodoAbatimento.setVisibility(View.GONE);
      txtDataAbatimento.setVisibility(View.GONE);

      // Starts the background recalculation for all portfolios by passing null; the deletions
      // below run on this thread right after the worker starts, without waiting for it.
      recalculate(null);

      // limpar informações do banco de dados da carteira selecionada
      DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
      // Each delete is limited to the portfolio code of the portfolio currently selected in
      // CarteiraFragment.
      DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
      DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
      DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
      DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

      // Cleared so later resumes do not repeat the recalculation and deletions until the flag is
      // set again.
      reloadRequired = false;
    }
  }
}
