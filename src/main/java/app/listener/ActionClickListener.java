/*
 * Turns a view click into one of twenty-one numbered actions, or a default one, using the integer
 * and the target object given at construction. onClick switches on that integer, casts the stored
 * target to the type the chosen case needs and calls into it. The actions open links or
 * activities, show explanation dialogs, forward clicks to other buttons, re-fire searches, or
 * restart quote loaders behind a loading view. The largest case reads a fixed-income form, checks
 * it, builds one ResultadoInvestimento per selected investment type and hands the list to
 * ResultadoCalculadoraActivity. Instances share no state; each carries only its action and target.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;


import app.adapter.LucroPrejuizoVendaAdapter;
import app.adapter.PortfolioAdapter;
import app.adapter.SaleTaxAdapter;
import app.money.MoneyFormatter;
import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.DividendsFragment;
import app.portfolio.ui.PortfolioCalculator;
import app.quotes.CambioFragment;
import app.quotes.TreasuryQuotesThread;
import app.quotes.IndicesQuotesThread;
import app.quotes.IndicesFuturesQuotesThread;
import app.quotes.OtherFuturesQuotesThread;
import app.quotes.PopularQuotesThread;
import app.quotes.IndicesPageFragment;
import app.quotes.IndicesFuturesFragment;
import app.quotes.OtherFuturesFragment;
import app.quotes.PopularFragment;
import app.quotes.TreasuryFragment;
import app.quotes.SearchFragment;
import app.screens.ResultadoInvestimento;
import app.util.TextBuilder;
import app.wallet.CarteiraDialogHost;

import com.quatetia.appinvest.AporteActivity;
import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.AppGlobal.AbaComparacao.BuscarAtivosActivity;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.EscolhaTipoAporteVenda;
import com.quatetia.appinvest.RendaFixaActivity;
import com.quatetia.appinvest.ResultadoCalculadoraActivity;
import com.quatetia.appinvest.Splash.NovoAppActivity;

import java.util.ArrayList;

// Click listener that runs one of several small actions, chosen by the action index given at construction
public final class ActionClickListener implements View.OnClickListener
{



    /**
     * Values 0 to 20 have their own case in onClick; any other value runs the default branch.
     */
    public final int action;// which action runs on click
    /**
     * Each case casts this to the type that case expects, so pairing an action with a target of
     * another type throws ClassCastException on the click, not at construction.
     */
    public final Object target;


    /**
     * Target comes first and the action index second; both stay fixed for the listener's life.
     */
    public ActionClickListener(final Object startTarget,final int identifier)
    {
        action=identifier;
        target=startTarget;
    }

    @Override
    public final void onClick(final View view)
    {
        switch(action)
        {


            // Reached by any action outside 0 to 20. The target must be a NovoAppActivity, and the
            // link opened is the "url" extra of the intent that started that activity.
            default:
                ((NovoAppActivity)target).startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(((NovoAppActivity)target).getIntent().getStringExtra("url"))));
            break;

            // Hands a store subscription page address to whatever app handles ACTION_VIEW, with
            // the running app's package name appended as the last query value.
            case 0:
                ((SubscriptionFragment)target).startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(TextBuilder.of("https://play.google.com/store/account/subscriptions?sku=" + null + "&package=").append(((SubscriptionFragment)target).getContext().getPackageName()).toString())));
                break;
            case 1:
                // The dialog is made with create() before setButton and show(), because the
                // positive button is attached to the dialog itself rather than through the
                // builder.
                final AlertDialog explanationDialog=new AlertDialog.Builder(((PortfolioAdapter)target).context).setTitle("Explicação - Indisponível").setMessage(
                        "Não foi possível calcular o preço médio, rentabilidade e valor investido desse ativo. Verifique se o histórico de compras dele está completo. Lembre-se que o CEI traz somente negociações ocorridas há até 1 ano e meio. Negociações anteriores devem ser adicionadas manualmente.\n\nCaso tenha zerado a posição (vendido tudo), é normal estar indisponível até que ele saia de sua carteira. Neste caso, aguarde mais alguns dias e realize a sincronização com o CEI ou delete manualmente.").create();
                explanationDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Entendi",new DialogDismissListener(5));
                explanationDialog.show();
                break;

            // Forwards the click to the holder's own see-purchases button, so that button's
            // existing listener runs. Case 3 does the same for the sale-tax holder.
            case 2:
                ((LucroPrejuizoVendaAdapter.LucroPrejuizoViewHolder)target).verComprasButton.performClick();
                break;
            case 3:
                ((SaleTaxAdapter.SaleTaxViewHolder)target).seeBuysButton.performClick();
                break;
            // Behaves as if the system back key were pressed on the target activity.
            case 4:
                ((AporteActivity)target).onBackPressed();
            break;
            // Passes the activity and its search button view to MoneyFormatter.hideKeyboard.
            case 5:
                MoneyFormatter.hideKeyboard((AtualizacaoTipoAtivoActivity)target,((AtualizacaoTipoAtivoActivity)target).btnBuscar);
                break;
            // The preference flag is written before the host's activity is finished, so the value
            // is already stored when that activity goes away.
            case 6:
                ((CarteiraDialogHost)target).preferenceStore.putBoolean("abrirModalCarteiraNosDetalhes",true);
                GlobalMainActivity.finishOnUiThread(((CarteiraDialogHost)target).getActivity());
                break;
            case 7:
            // resetting the same text fires the search again
            String termoBusca=((BuscarAtivosActivity)target).searchInput.getText().toString().trim();
            ((BuscarAtivosActivity)target).searchInput.setText("");
            ((BuscarAtivosActivity)target).searchInput.setText(termoBusca);
            break;
            // Shows the loading view and hides the content before the thread starts. Each click
            // creates a fresh loader thread and stores it in the fragment's field, replacing the
            // previous reference.
            case 8:
                ((TreasuryFragment)target).layoutLoading.setVisibility(View.VISIBLE);
                ((TreasuryFragment)target).layoutContent.setVisibility(View.GONE);
                ((TreasuryFragment)target).loaderThread=new TreasuryQuotesThread(((TreasuryFragment)target));
                ((TreasuryFragment)target).loaderThread.start();
                break;
            // Same clear-and-restore step as case 7, on the search fragment's field. The trimmed
            // term is put back, so surrounding spaces are dropped while the search reruns.
            case 9:
                String termoPesquisa=((SearchFragment)target).edtBuscarAtivo.getText().toString().trim();
                ((SearchFragment)target).edtBuscarAtivo.setText("");
                ((SearchFragment)target).edtBuscarAtivo.setText(termoPesquisa);
                break;
            // Unlike the loader thread cases, the reload is called right away.
            case 10:
                ((CambioFragment)target).loadingLayout.setVisibility(View.VISIBLE);
                ((CambioFragment)target).contentLayout.setVisibility(View.GONE);
                ((CambioFragment)target).startRefresh();
                break;
            // Same pattern as case 8, with this fragment's own loader thread type. Cases 12 to 14
            // repeat it for their fragments.
            case 11:
            ((IndicesPageFragment)target).loadingScreen.setVisibility(View.VISIBLE);
            ((IndicesPageFragment)target).contentLayout.setVisibility(View.GONE);
            ((IndicesPageFragment)target).loaderThread=new IndicesQuotesThread((IndicesPageFragment)target);
            ((IndicesPageFragment)target).loaderThread.start();
                break;

            case 12:
                ((IndicesFuturesFragment)target).loadingScreen.setVisibility(View.VISIBLE);
                ((IndicesFuturesFragment)target).contentLayout.setVisibility(View.GONE);
                ((IndicesFuturesFragment)target).loaderThread=new IndicesFuturesQuotesThread((IndicesFuturesFragment)target);
                ((IndicesFuturesFragment)target).loaderThread.start();
                break;
            case 13:
                ((OtherFuturesFragment)target).loadingLayout.setVisibility(View.VISIBLE);
                ((OtherFuturesFragment)target).contentLayout.setVisibility(View.GONE);
                ((OtherFuturesFragment)target).loaderThread=new OtherFuturesQuotesThread((OtherFuturesFragment)target);
                ((OtherFuturesFragment)target).loaderThread.start();
                break;
            // Same loader pattern as case 8, but this fragment keeps its thread in thLoading.
            case 14:
                ((PopularFragment)target).loadingLayout.setVisibility(View.VISIBLE);
                ((PopularFragment)target).contentLayout.setVisibility(View.GONE);
                ((PopularFragment)target).thLoading=new PopularQuotesThread((PopularFragment)target);
                ((PopularFragment)target).thLoading.start();

                break;
            // recreate() destroys the activity and builds it again with its current intent, so the
            // screen reloads from scratch.
            case 15:
        ((DetalhesActivity)target).recreate();
                break;
            // setFlags replaces any flags already on the intent. With CLEAR_TOP, if the target
            // activity already runs in the task, the activities above it are removed instead of a
            // new copy being stacked on top.
            case 16:
        ((EscolhaTipoAporteVenda)target).startActivity(new Intent(((EscolhaTipoAporteVenda)target), AtualizacaoTipoAtivoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            // Uses the same launch flags as case 16, with the fragment's stored context as the
            // intent's source.
            case 17:
        ((CarteiraTabsFragment)target).startActivity(new Intent(((CarteiraTabsFragment)target).context, MudancaNomeAtivoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            // Shows the fragment's mensagemErro text under a fixed title. Title, message and
            // button are set on the already-created dialog before show().
            case 18:
                final AlertDialog dialog=new AlertDialog.Builder(((PortfolioCalculator)target).fragment.contexto).create();
                dialog.setTitle("Mandou bem...");
                dialog.setMessage(((PortfolioCalculator)target).fragment.mensagemErro);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Entendi",new DialogDismissListener(18));
                dialog.show();
                break;
            // currentStatus is stored before filterByStatus runs, so the fragment's saved filter
            // already says "P" when the list is filtered.
            case 19:
        ((DividendsFragment)target).currentStatus="P";
        ((DividendsFragment)target).filterByStatus("P");
                break;
            case 20:
                // Reads the whole form up front: three whole-number fields and twelve decimal rate
                // fields, read even for types that are not checked.
                String valorInicialEdit = ((RendaFixaActivity)target).valorInicial.getText().toString();
                // Stays 0 when the field is empty or not a plain integer, for example "1000,50" or
                // "1.000", because the caught NumberFormatException leaves the default in place.
                int valorInicial = 0;
                try {
                    valorInicial = Integer.parseInt(valorInicialEdit);
                }
                catch (NumberFormatException e) {
                }
                String tempoEdit = ((RendaFixaActivity)target).tempo.getText().toString();
                // Same fallback to 0 as valorInicial.
                int meses = 0;
                try {
                    meses = Integer.parseInt(tempoEdit);
                }
                catch (NumberFormatException e) {
                }
                String aporteEdit = ((RendaFixaActivity)target).aporte.getText().toString();
                // Same fallback to 0 as valorInicial.
                int aporte = 0;
                try {
                    aporte = Integer.parseInt(aporteEdit);
                }
                catch (NumberFormatException e) {
                }
                // Rate texts go through moneyToDecimal and then parseDoubleSafe. Whether a needed
                // field is empty is checked later, on the raw text, and only for the types that
                // are checked.
                double rentPou = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).rentabilidadePoupanca.getText().toString()));
                double rentCdbPre = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).rentabilidadeCdbPre.getText().toString()));
                double tDiCdbPos = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaDiCdbPos.getText().toString()));
                double rentCdbPos = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).rentabilidadeCdbPos.getText().toString()));
                double tLCILCA = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaLcilca.getText().toString()));
                double rentLCILCA = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).rentabilidadeLcilca.getText().toString()));
                double tSelic = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaSelicTesouro.getText().toString()));
                double tCorretagem = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaCorretagemTesouro.getText().toString()));
                double tCustodia = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaCustodiaTesouro.getText().toString()));
                double tDiFundoDi = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaDiFundoDi.getText().toString()));
                double rentFundoDi = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).rentabilidadeFundoDi.getText().toString()));
                double tAdmFundoDi = RendaFixaActivity.parseDoubleSafe(RendaFixaActivity.moneyToDecimal(((RendaFixaActivity)target).taxaAdministracao.getText().toString()));
                // Filled in the fixed order of the checks below, which is the order in which the
                // results reach the next screen.
                final ArrayList<ResultadoInvestimento> resultados = new ArrayList<ResultadoInvestimento>();
                // The guards nest: first an amount, then a month count, then at least one type.
                // Each failing guard shows its own alert from the matching else branch further
                // down.
                if (valorInicial > 0 || aporte > 0) {
                    if (meses > 0) {
                        if (((RendaFixaActivity)target).checkPoupanca.isChecked() || ((RendaFixaActivity)target).checkCDBPre.isChecked() || ((RendaFixaActivity)target).checkCDBPos.isChecked() || ((RendaFixaActivity)target).checkLCILCA.isChecked() || ((RendaFixaActivity)target).checkTesouro.isChecked() || ((RendaFixaActivity)target).checkFundoDI.isChecked()) {
                            // Each type checks its own fields when it is reached. An empty field
                            // shows an alert and returns, so results already built for earlier
                            // types are dropped and no screen opens.
                            if (((RendaFixaActivity)target).checkPoupanca.isChecked()) {
                                if (((RendaFixaActivity)target).rentabilidadePoupanca.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para rentabilidade da poupança.");
                                    return;
                                }
                                // Raising 1 + annual rate to one twelfth gives the equivalent
                                // monthly rate. For example, 12% a year gives 1.12^(1/12) - 1 ≈
                                // 0.00949. calcularMontante receives it in percent, hence the *
                                // 100.
                                final double taxaMensal = Math.pow(rentPou / 100.0 + 1.0, 0.08333333333333333) - 1.0;
                                System.out.println("taxa mensal: " + taxaMensal);
                                final double valorBruto = RendaFixaActivity.calcularMontante(valorInicial, taxaMensal * 100.0, aporte, meses);
                                System.out.println("Resultado Bruto: " + valorBruto);
                                // The cast to double comes before the product, so a large aporte ×
                                // meses cannot overflow int. Example: 1000 + 100 × 12 = 2200
                                // invested in total.
                                final double valorInvestido = (double)aporte * meses + valorInicial;
                                final ResultadoInvestimento resultado = new ResultadoInvestimento();
                                resultado.titulo = "Poupan\u00e7a";
                                resultado.investimentoInicial = valorInicial;
                                resultado.investimentoTotal = valorInvestido;
                                resultado.meses = meses;
                                // The result is a fraction, not a percent: 2400 / 2200 - 1 ≈
                                // 0.0909.
                                resultado.rentabilidade = valorBruto / valorInvestido - 1.0;
                                // Poupança and LCI/LCA carry no tax: the gross gain, the final
                                // amount minus what was invested, is also the net gain.
                                resultado.rendimentoBruto = valorBruto - valorInvestido;
                                resultado.rendimentoLiquido = valorBruto - valorInvestido;
                                resultado.impostoTotal = 0.0;
                                resultado.taxaImposto = 0.0;
                                resultados.add(resultado);
                            }
                            if (((RendaFixaActivity)target).checkCDBPre.isChecked()) {
                                if (((RendaFixaActivity)target).rentabilidadeCdbPre.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para rentabilidade do CDB Pré.");
                                    return;
                                }
                                // Same annual-to-monthly conversion as the savings case, applied
                                // to the CDB pre rate.
                                final double taxaMensal = Math.pow(rentCdbPre / 100.0 + 1.0, 0.08333333333333333) - 1.0;
                                System.out.println("taxa mensal: " + taxaMensal);
                                final double valorBruto = RendaFixaActivity.calcularMontante(valorInicial, taxaMensal * 100.0, aporte, meses);
                                System.out.println("Resultado Bruto: " + valorBruto);
                                final double valorInvestido = (double)aporte * meses + valorInicial;
                                // Tax applies only to the gain. With a final amount of 2400, 2200
                                // invested and a rate t from rentaFixaIR, the net value is
                                // 2400 - 200·t.
                                final double valorLiquido = valorBruto - (valorBruto - valorInvestido) * RendaFixaActivity.rentaFixaIR(meses);
                                System.out.println("Resultado Líquido: " + valorLiquido);
                                final ResultadoInvestimento resultado2 = new ResultadoInvestimento();
                                resultado2.titulo = "CDB Pr\u00e9-Fixado";
                                resultado2.investimentoInicial = valorInicial;
                                resultado2.investimentoTotal = valorInvestido;
                                resultado2.meses = meses;
                                // Unlike the tax-free types, the net amount is used here, so the
                                // rentabilidade already has tax taken out.
                                resultado2.rentabilidade = valorLiquido / valorInvestido - 1.0;
                                resultado2.rendimentoBruto = valorBruto - valorInvestido;
                                resultado2.rendimentoLiquido = valorLiquido - valorInvestido;
                                // Tax is the gross gain times the same rate, so rendimentoBruto
                                // minus impostoTotal equals rendimentoLiquido.
                                resultado2.impostoTotal = (valorBruto - valorInvestido) * RendaFixaActivity.rentaFixaIR(meses);
                                resultado2.taxaImposto = RendaFixaActivity.rentaFixaIR(meses);
                                resultados.add(resultado2);
                            }
                            if (((RendaFixaActivity)target).checkCDBPos.isChecked()) {
                                if (((RendaFixaActivity)target).taxaDiCdbPos.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa DI do CDB Pós.");
                                    return;
                                }
                                if (((RendaFixaActivity)target).rentabilidadeCdbPos.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para rentabilidade do CDB Pós.");
                                    return;
                                }
                                // The DI rate becomes a monthly fraction, and multiplying it by
                                // rentCdbPos gives a monthly percent directly. For example, 10% DI
                                // gives ≈ 0.00797, and with rentCdbPos at 110 that is ≈ 0.877% a
                                // month.
                                final double taxaMensal = Math.pow(tDiCdbPos / 100.0 + 1.0, 0.08333333333333333) - 1.0;
                                System.out.println("taxa di mensal: " + taxaMensal);
                                final double valorBruto = RendaFixaActivity.calcularMontante(valorInicial, taxaMensal * rentCdbPos, aporte, meses);
                                System.out.println("Resultado Bruto: " + valorBruto);
                                final double valorInvestido = (double)aporte * meses + valorInicial;
                                // Taxed like the CDB pre case, on the gain over everything
                                // invested.
                                final double valorLiquido = valorBruto - (valorBruto - valorInvestido) * RendaFixaActivity.rentaFixaIR(meses);
                                System.out.println("Resultado Líquido: " + valorLiquido);
                                final ResultadoInvestimento resultado3 = new ResultadoInvestimento();
                                resultado3.titulo = "CDB Pós-Fixado";
                                resultado3.investimentoInicial = valorInicial;
                                resultado3.investimentoTotal = valorInvestido;
                                resultado3.meses = meses;
                                resultado3.rentabilidade = valorLiquido / valorInvestido - 1.0;
                                resultado3.rendimentoBruto = valorBruto - valorInvestido;
                                resultado3.rendimentoLiquido = valorLiquido - valorInvestido;
                                resultado3.impostoTotal = (valorBruto - valorInvestido) * RendaFixaActivity.rentaFixaIR(meses);
                                resultado3.taxaImposto = RendaFixaActivity.rentaFixaIR(meses);
                                resultados.add(resultado3);
                            }
                            if (((RendaFixaActivity)target).checkLCILCA.isChecked()) {
                                if (((RendaFixaActivity)target).taxaLcilca.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa DI do LCI/LCA.");
                                    return;
                                }
                                if (((RendaFixaActivity)target).rentabilidadeLcilca.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para rentabilidade do LCI/LCA.");
                                    return;
                                }
                                // Uses the same DI-based monthly rate as CDB pos, but the result
                                // is reported untaxed, like savings.
                                final double taxaMensal = Math.pow(tLCILCA / 100.0 + 1.0, 0.08333333333333333) - 1.0;
                                System.out.println("taxa di mensal: " + taxaMensal);
                                final double valorBruto = RendaFixaActivity.calcularMontante(valorInicial, taxaMensal * rentLCILCA, aporte, meses);
                                System.out.println("Resultado Bruto: " + valorBruto);
                                final double valorInvestido = (double)aporte * meses + valorInicial;
                                final ResultadoInvestimento resultado4 = new ResultadoInvestimento();
                                resultado4.titulo = "LCI/LCA";
                                resultado4.investimentoInicial = valorInicial;
                                resultado4.investimentoTotal = valorInvestido;
                                resultado4.meses = meses;
                                resultado4.rentabilidade = valorBruto / valorInvestido - 1.0;
                                resultado4.rendimentoBruto = valorBruto - valorInvestido;
                                resultado4.rendimentoLiquido = valorBruto - valorInvestido;
                                resultado4.impostoTotal = 0.0;
                                resultado4.taxaImposto = 0.0;
                                resultados.add(resultado4);
                            }
                            if (((RendaFixaActivity)target).checkTesouro.isChecked()) {
                                if (((RendaFixaActivity)target).taxaSelicTesouro.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa Selic do Tesouro LFT.");
                                    return;
                                }
                                if (((RendaFixaActivity)target).taxaCorretagemTesouro.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa de corretagem do Tesouro LFT.");
                                    return;
                                }
                                if (((RendaFixaActivity)target).taxaCustodiaTesouro.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa de custódia do Tesouro LFT.");
                                    return;
                                }
                                // Brokerage comes off the initial amount up front, and
                                // contributions play no part in this type. For example, 1000 at
                                // 0.5% leaves 995.
                                final double valorAposCorretagem = valorInicial - valorInicial * (tCorretagem / 100.0);
                                // Compounded yearly over meses / 12 years, with partial years as
                                // fractions. For example, 995 at 10% over 24 months gives 995 ×
                                // 1.1² ≈ 1203.95.
                                final double valorBruto = valorAposCorretagem * Math.pow(tSelic / 100.0 + 1.0, meses / 12.0);
                                System.out.println("Valor Bruto: " + valorBruto);
                                // Custody is charged on the average of the start and end values
                                // and prorated by months. With 0.2% a year: (995 + 1203.95) / 2 ≈
                                // 1099.48, and 0.002 × 24 / 12 × 1099.48 ≈ 4.40.
                                final double mediaValores = (valorAposCorretagem + valorBruto) / 2.0;
                                final double valorCustodia = tCustodia / 100.0 * meses / 12.0 * mediaValores;
                                System.out.println("Valor Custodia: " + valorCustodia);
                                double valorAdm = 0.0;
                                if (meses > 12) {
                                    // whole years beyond the first one
                                    final double mel = (double)((meses - 12) / 12);
                                    // The integer division runs before the cast, so 30 months
                                    // count as one year here and 23 months as none.
                                    valorAdm = (tCorretagem / 100.0) * mel * mediaValores;
                                }
                                System.out.println("Valor Adm: " + valorAdm);
                                // Tax applies to the growth over the amount left after brokerage.
                                // It is then subtracted from the gross value together with custody
                                // and the yearly charge.
                                final double valorImposto = (valorBruto - valorAposCorretagem) * RendaFixaActivity.rentaFixaIR(meses);
                                System.out.println("Valor Imposto: " + valorImposto);
                                final double valorLiquido = valorBruto - valorCustodia - valorAdm - valorImposto;
                                System.out.println("Valor Liquido: " + valorLiquido);
                                final ResultadoInvestimento resultado5 = new ResultadoInvestimento();
                                resultado5.titulo = "Tesouro LFT";
                                resultado5.investimentoInicial = valorInicial;
                                // Holds only the initial amount, matching the calculation above,
                                // which ignores contributions.
                                resultado5.investimentoTotal = valorInicial;
                                resultado5.meses = meses;
                                // Guarded because valorInicial can be 0 when only a contribution
                                // was entered, which would otherwise produce a non-finite result.
                                resultado5.rentabilidade = valorInicial > 0 ? valorLiquido / valorInicial - 1.0 : 0.0;
                                resultado5.rendimentoBruto = valorBruto - valorInicial;
                                resultado5.rendimentoLiquido = valorLiquido - valorInicial;
                                resultado5.impostoTotal = (valorBruto - valorAposCorretagem) * RendaFixaActivity.rentaFixaIR(meses);
                                resultado5.taxaImposto = RendaFixaActivity.rentaFixaIR(meses);
                                resultados.add(resultado5);
                            }
                            if (((RendaFixaActivity)target).checkFundoDI.isChecked()) {
                                if (((RendaFixaActivity)target).taxaDiFundoDi.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa DI do Fundo DI.");
                                    return;
                                }
                                if (((RendaFixaActivity)target).rentabilidadeFundoDi.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para rentabilidade do Fundo DI.");
                                    return;
                                }
                                if (((RendaFixaActivity)target).taxaAdministracao.getText().toString().equals("")) {
                                    ((RendaFixaActivity)target).showAlert("Atenção", "Digite um valor para taxa de administração do Fundo DI.");
                                    return;
                                }
                                final double taxaDiMensal = Math.pow(tDiFundoDi / 100.0 + 1.0, 0.08333333333333333) - 1.0;
                                System.out.println("taxa di mensal: " + taxaDiMensal);
                                final double taxaAdmMensal = Math.pow(tAdmFundoDi / 100.0 + 1.0, 0.08333333333333333) - 1.0;
                                System.out.println("taxa adm mensal: " + taxaAdmMensal);
                                // The monthly fee, in percent, is subtracted from the DI-based
                                // monthly percent. For example, 10% DI with rentFundoDi at 100
                                // gives ≈ 0.797, and a 1% fee gives ≈ 0.083, so about 0.714% a
                                // month is compounded.
                                final double valorBruto = RendaFixaActivity.calcularMontante(valorInicial, taxaDiMensal * rentFundoDi - taxaAdmMensal * 100.0, aporte, meses);
                                System.out.println("Resultado Bruto: " + valorBruto);
                                final double valorInvestido = (double)aporte * meses + valorInicial;
                                // Taxed on the gain over everything invested, as with the CDB
                                // types.
                                final double valorLiquido = valorBruto - (valorBruto - valorInvestido) * RendaFixaActivity.rentaFixaIR(meses);
                                System.out.println("Resultado Líquido: " + valorLiquido);
                                final ResultadoInvestimento resultado6 = new ResultadoInvestimento();
                                resultado6.titulo = "Fundo DI";
                                resultado6.investimentoInicial = valorInicial;
                                resultado6.investimentoTotal = valorInvestido;
                                resultado6.meses = meses;
                                resultado6.rentabilidade = valorLiquido / valorInvestido - 1.0;
                                resultado6.rendimentoBruto = valorBruto - valorInvestido;
                                resultado6.rendimentoLiquido = valorLiquido - valorInvestido;
                                resultado6.impostoTotal = (valorBruto - valorInvestido) * RendaFixaActivity.rentaFixaIR(meses);
                                resultado6.taxaImposto = RendaFixaActivity.rentaFixaIR(meses);
                                System.out.println(resultado6.toString());
                                resultados.add(resultado6);
                            }
                            // Reached only when every checked type passed its checks. The raw
                            // ArrayList goes in as a Serializable extra under "resultados", and
                            // the target also serves as the Context that starts the next screen.
                            final Intent i = new Intent((Context)target, (Class)ResultadoCalculadoraActivity.class);
                            i.putExtra("resultados", (ArrayList)resultados);
                            ((RendaFixaActivity)target).startActivity(i);
                        }
                        else {
                            ((RendaFixaActivity)target).showAlert("Atenção", "Escolha pelo menos 1 tipo de investimento.");
                        }
                    }
                    else {
                        ((RendaFixaActivity)target).showAlert("Atenção", "Número de meses deve ser maior que zero.");
                    }
                }
                else {
                    ((RendaFixaActivity)target).showAlert("Atenção", "Você deve preencher um valor inicial ou aporte para poder calcular.");
                }
                break;



        }
    }
}
