package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.row;
import static com.quatetia.appinvest.LocalSettings.rowTexts;
import static com.quatetia.appinvest.LocalSettings.show;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.util.PortfolioTaxCalculator;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.CompraDescoberta;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.LucroPrejuizoVendaAcumulado;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaDescoberta;
import com.quatetia.appinvest.Entidades.VendaImposto;

import incometax.IncomeTaxFragment;
import incometax.IncomeTaxSalesFragment;
import incometax.TaxTabsFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The income tax jobs (monthly tax, month detail, profit per sale with short sales, tutorials)
 * and the tax rules of PortfolioTaxCalculator they rest on. Trades are stored as the app's save
 * threads store them (SaveAporteThread, SaveSaleThread).
 */
@RunWith(RobolectricTestRunner.class)
public class ImpostoTest {

    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule();

    @Before
    public void start() throws Exception {
        IncomeTaxFragment.recalcularImposto = false;
        DetalhesImpostoMesActivity.reloadRequired = false;
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void monthlyTaxListsTheMonthsAndRecalculates() throws Exception {
        carteira("1", true);
        negocio("C", "PETR4", 1000, "20,00", "05/01/2024");
        negocio("V", "PETR4", 1000, "25,00", "15/02/2024");
        negocio("C", "VALE3", 100, "60,00", "08/01/2024");
        negocio("V", "VALE3", 100, "50,00", "12/03/2024");
        MenuInferiorActivity activity = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();

        IncomeTaxFragment tax = abrirImposto(activity);
        assertEquals(List.of("03/2024", "02/2024"), rowTexts(tax.recyclerView, R.id.txtMesReferencia));
        // IncomeTaxSaveThread stores each month for the wallet.
        waitFor(() -> salvos() == 2);

        // Recalcular wipes the stored results; opening the tab again computes them anew.
        tax.contentView.findViewById(R.id.btnRecalcularImpostoRenda).performClick();
        assertEquals(0, salvos());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        show(activity, R.id.navigation_cotacoes);
        abrirImposto(activity);
        waitFor(() -> salvos() == 2);
    }

    @Test
    public void monthDetailOffsetsLossesFromTheChosenPeriodAndTakesAMissingPurchase() throws Exception {
        carteira("1", true);
        negocio("C", "PETR4", 1000, "20,00", "05/01/2024");
        negocio("C", "PETR4", 500, "26,00", "10/01/2024");
        negocio("C", "VALE3", 1000, "60,00", "08/01/2024");
        negocio("V", "VALE3", 200, "50,00", "14/02/2024");
        negocio("V", "VALE3", 300, "50,00", "12/03/2024");
        negocio("V", "PETR4", 400, "60,00", "10/04/2024");
        negocio("V", "BBAS3", 100, "30,00", "20/08/2024");
        ActivityController<MenuInferiorActivity> main = Robolectric.buildActivity(MenuInferiorActivity.class).setup();
        MenuInferiorActivity activity = main.get();
        IncomeTaxFragment tax = abrirImposto(activity);
        assertEquals(List.of("08/2024", "04/2024", "03/2024", "02/2024"), rowTexts(tax.recyclerView, R.id.txtMesReferencia));

        // April: 15.200 profit less the 5.000 lost in February and March; DARF by the end of May.
        DetalhesImpostoMesActivity abril = abrirMes(activity, tax, 1).get();
        assertEquals("R$2.279,24", texto(abril, R.id.txtResumoValorImpostoSemAbatimento));
        assertEquals("R$1.529,49", texto(abril, R.id.txtResumoValorImpostoFinal));
        assertEquals("31/05/2024", texto(abril, R.id.txtResumoDataPagamento));

        // Offsetting only the losses from 03/2024 on leaves 12.200 taxable.
        abril.findViewById(R.id.btnAlterarPeriodoAbatimento).performClick();
        Dialog periodo = ShadowDialog.getLatestDialog();
        Spinner meses = periodo.findViewById(R.id.spinnerAbatimentos);
        assertEquals(3, meses.getCount());
        for (int i = 0; i < meses.getCount(); i++) if ("03/2024".equals(meses.getItemAtPosition(i))) meses.setSelection(i);
        periodo.findViewById(R.id.btnAlterarAbatimentos).performClick();
        waitFor(() -> "R$1.829,39".equals(texto(abril, R.id.txtResumoValorImpostoFinal)));
        assertEquals("A partir de 03/2024", ((TextView) abril.findViewById(R.id.txtDataAbatimento)).getText().toString());

        // The stock block opens the month's stock sales.
        abril.findViewById(R.id.layoutAcoes).performClick();
        Intent vendas = shadowOf(abril).getNextStartedActivity();
        assertEquals("Vendas - Ações 04/2024", vendas.getStringExtra("title"));
        VendasImpostoActivity lista = Robolectric.buildActivity(VendasImpostoActivity.class, vendas).setup().get();
        assertEquals(List.of("PETR4"), rowTexts(lista.findViewById(R.id.listaVendas), R.id.txtNomeAtivo));

        // August sold BBAS3 with no purchase: entering it adds a buy on the weekday before.
        DetalhesImpostoMesActivity agosto = abrirMes(activity, tax, 0).get();
        assertEquals(View.VISIBLE, agosto.findViewById(R.id.layoutProblemas).getVisibility());
        RecyclerView faltantes = agosto.findViewById(R.id.listaComprasNaoEncontradas);
        row(faltantes, 0).findViewById(R.id.btnCorrigir).performClick();
        Dialog compra = ShadowDialog.getLatestDialog();
        ((EditText) compra.findViewById(R.id.edtQuantidadeAtivosComprados)).setText("100");
        ((EditText) compra.findViewById(R.id.edtValorMedioCompra)).setText("25,00");
        compra.findViewById(R.id.btnAdicionar).performClick();
        confirmar();
        waitFor(() -> agosto.findViewById(R.id.layoutProblemas).getVisibility() == View.GONE);
        List<MovimentacoesCarteira> bbas3 = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,
                "Select * from Movimentacoes_Carteira where nome_Acao = ? and tipo = ?", "BBAS3", "C");
        assertEquals("19/08/2024", bbas3.get(0).getData());
        // Back on the Imposto tab, the month is calculated again with the purchase.
        main.pause().resume();
        waitFor(() -> tax.layoutLoad.getVisibility() == View.GONE);
        assertEquals(View.GONE, abrirMes(activity, tax, 0).get().findViewById(R.id.layoutProblemas).getVisibility());
    }

    @Test
    public void profitPerSaleMarksShortSalesAndListsThem() throws Exception {
        carteira("1", true);
        negocio("C", "ITUB4", 200, "30,00", "20/06/2024");
        negocio("V", "ITUB4", 200, "32,00", "20/06/2024");
        negocio("V", "MGLU3", 100, "10,00", "03/07/2024");
        negocio("C", "MGLU3", 100, "8,00", "10/07/2024");
        ActivityController<MenuInferiorActivity> main = Robolectric.buildActivity(MenuInferiorActivity.class).setup();
        MenuInferiorActivity activity = main.get();
        IncomeTaxFragment tax = abrirImposto(activity);
        IncomeTaxSalesFragment lucro = pagina(activity.currentFragment, IncomeTaxSalesFragment.class);
        waitFor(() -> lucro.sales.size() == 2);
        assertEquals(List.of("MGLU3", "ITUB4"), rowTexts(lucro.salesList, R.id.txtNomeAtivo));

        // MGLU3 was sold before it was bought: marked as a short sale, the later buy covers it.
        opcoesDaVenda(lucro.salesList, 0);
        Intent pedido = shadowOf(activity).getNextStartedActivity();
        VendaDescobertaActivity descoberta = Robolectric.buildActivity(VendaDescobertaActivity.class, pedido).setup().get();
        row(descoberta.recyclerView, 0).findViewById(R.id.checkBox).performClick();
        descoberta.findViewById(R.id.btnSalvar).performClick();
        confirmar();
        assertEquals(Activity.RESULT_OK, shadowOf(descoberta).getResultCode());
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK, null);
        waitFor(() -> venda(lucro, "MGLU3") != null && "Swing Trade - Venda a Descoberto".equals(venda(lucro, "MGLU3").getTxtTipoOperacao()));
        assertEquals("R$200,00", semEspaco(venda(lucro, "MGLU3").getTxtLucroPrejuizo()));
        assertEquals(1, DatabaseHelper.findWithQuery(CompraDescoberta.class, "Select * from Compra_Descoberta where carteira = ?", "1").size());

        // The ITUB4 day trade, marked among June's stock sales, turns the buy into the closing leg;
        // the month and the tab recalculate when the user comes back to them.
        ActivityController<DetalhesImpostoMesActivity> junho = abrirMes(activity, tax, 1);
        main.pause();
        junho.get().findViewById(R.id.layoutAcoes).performClick();
        VendasImpostoActivity vendas = Robolectric.buildActivity(VendasImpostoActivity.class, shadowOf(junho.get()).getNextStartedActivity()).setup().get();
        junho.pause();
        opcoesDaVenda(vendas.vendasList, 0);
        confirmar();
        assertTrue(vendas.isFinishing());
        junho.resume();
        waitFor(() -> "R$-400,00".equals(texto(junho.get(), R.id.txtLucroPrejuizoAcoesDT)));
        main.resume();
        waitFor(() -> venda(lucro, "ITUB4") != null && "Day Trade - Venda a Descoberto".equals(venda(lucro, "ITUB4").getTxtTipoOperacao()));
        assertEquals("R$-400,00", semEspaco(venda(lucro, "ITUB4").getTxtLucroPrejuizo()));

        // Mais → Gerenciar vendas a descoberto lists both.
        show(activity, R.id.navigation_mais);
        activity.findViewById(R.id.btnGerenciarVendasDescobertas).performClick();
        GerenciarVendaDescobertaActivity gerenciar = Robolectric.buildActivity(GerenciarVendaDescobertaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(2, gerenciar.vendasList.getAdapter().getItemCount());
        assertEquals(2, DatabaseHelper.findWithQuery(VendaDescoberta.class, "Select * from Venda_Descoberta where carteira = ?", "1").size());

        // The wallet's own pages hold the same sales ("Lucro por venda" beside "Imposto de renda").
        Carteira posicao = new Carteira();
        posicao.setCarteira("1");
        posicao.setNome("MGLU3");
        posicao.setEmpresa("MGLU3");
        posicao.setQtdTotal("100");
        posicao.setCodigoAtivo("MGLU");
        posicao.save();
        CarteiraTabsFragment abas = (CarteiraTabsFragment) show(activity, R.id.navigation_carteira);
        waitFor(() -> abas.indicadoresFragment.sales != null && abas.indicadoresFragment.sales.size() == 2);
    }

    /** Mais → Gerenciar vendas a descoberto: each row shows the sale's date and its asset in their own fields. */
    @Test
    public void shortSalesListShowsDateAndAsset() {
        carteira("1", true);
        VendaDescoberta venda = new VendaDescoberta();
        venda.setCarteira("1");
        venda.setTxtNomeAtivo("MGLU3");
        venda.setTxtData("03/07/2024");
        venda.setTxtTipoOperacao("Swing Trade");
        venda.save();
        GerenciarVendaDescobertaActivity gerenciar = Robolectric.buildActivity(GerenciarVendaDescobertaActivity.class).setup().get();
        assertEquals(List.of("03/07/2024"), rowTexts(gerenciar.vendasList, R.id.txtData));
        assertEquals(List.of("MGLU3"), rowTexts(gerenciar.vendasList, R.id.txtNomeAtivo));
    }

    @Test
    public void monthlyProfitNamesOnlyItsOwnSalesWithoutPurchase() throws Exception {
        carteira("1", true);
        negocio("C", "WEGE3", 100, "10,00", "02/01/2024");
        negocio("V", "WEGE3", 100, "12,00", "05/02/2024");
        negocio("V", "WEGE3", 50, "15,00", "05/03/2024");
        MenuInferiorActivity activity = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        abrirImposto(activity);
        IncomeTaxSalesFragment lucro = pagina(activity.currentFragment, IncomeTaxSalesFragment.class);
        waitFor(() -> lucro.sales.size() == 2 && lucro.accumulatedList.size() == 2);
        // March sold 50 more than were bought; February's sale had its purchase.
        assertEquals(" - WEGE3\n", ((LucroPrejuizoVendaAcumulado) lucro.accumulatedList.get(0)).getMsgErro());
        assertEquals("", ((LucroPrejuizoVendaAcumulado) lucro.accumulatedList.get(1)).getMsgErro());
    }

    @Test
    public void tutorialOpensTheDocumentInTheViewer() throws Exception {
        carteira("1", true);
        negocio("C", "PETR4", 1000, "20,00", "05/01/2024");
        negocio("V", "PETR4", 1000, "25,00", "15/02/2024");
        MenuInferiorActivity activity = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        IncomeTaxFragment tax = abrirImposto(activity);

        tax.tutorialLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTutorialEmissaoDarf).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TutorialImpostoActivity tutorial = Robolectric.buildActivity(TutorialImpostoActivity.class, intent).setup().get();
        assertEquals("Tutorial - Emissão Darf", tutorial.getSupportActionBar().getTitle());
        WebView web = tutorial.webView;
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://tutorials.example/emissaodarf.pdf", shadowOf(web).getLastLoadedUrl());
        // Loading waits behind a dialog until a page with a title has finished.
        assertTrue(tutorial.loadingDialog.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(tutorial.loadingDialog.isShowing());
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void swingTradeRatesByAssetClass() {
        // Stocks: sales of exactly 20.000 in the month are exempt, however large the profit.
        carteira("isento", false);
        negocio("C", "PETR4", 1000, "15,00", "02/01/2024");
        negocio("V", "PETR4", 1000, "20,00", "05/02/2024");
        ImpostoRenda isento = meses(null).get("02/2024");
        assertEquals(5000, isento.getValorLucroPrejuizoAcoesDoubleST(), 0.001);
        assertEquals(0, isento.getValorImpostoFinalAcoes(), 0.001);

        // Stocks above 20.000: 15 % less the 0,005 % withheld at source.
        carteira("tributado", false);
        negocio("C", "PETR4", 1000, "15,00", "02/01/2024");
        negocio("V", "PETR4", 1000, "20,01", "05/02/2024");
        assertEquals(5010 * 0.14995, meses(null).get("02/2024").getValorImpostoFinalAcoes(), 0.001);

        // FIIs: 20 % less withholding, with no exemption for small sales.
        carteira("fii", false);
        negocio("C", "HGLG11", 100, "160,00", "02/01/2024");
        negocio("V", "HGLG11", 100, "170,00", "05/02/2024");
        assertEquals(199.95, meses(null).get("02/2024").getValorImpostoFinalFIIs(), 0.001);

        // ETFs: the stock rate, with no exemption.
        carteira("etf", false);
        negocio("C", "BOVA11", 100, "100,00", "02/01/2024");
        negocio("V", "BOVA11", 100, "110,00", "05/02/2024");
        assertEquals(149.95, meses(null).get("02/2024").getValorImpostoFinalETFs(), 0.001);

        // BDRs (codes ending in 34/35) are taxed with the stocks, also with no exemption.
        carteira("bdr", false);
        negocio("C", "AAPL34", 100, "50,00", "02/01/2024");
        negocio("V", "AAPL34", 100, "60,00", "05/02/2024");
        assertEquals(149.95, meses(null).get("02/2024").getValorImpostoFinalAcoes(), 0.001);
    }

    @Test
    public void typeStoredForTheFullCodeKeepsItsRate() {
        // A type saved for the whole code is stored lowercase, as the asset type screen saves it.
        carteira("tipo", false);
        new TipoAtivo("HGLG11", "fii").save();
        negocio("C", "HGLG11", 100, "160,00", "02/01/2024");
        negocio("V", "HGLG11", 100, "170,00", "05/02/2024");
        assertEquals(199.95, meses(null).get("02/2024").getValorImpostoFinalFIIs(), 0.001);
    }

    @Test
    public void dayTradeIsTaxedApartFromTheSwingRemainder() {
        // Bought and sold the same day: 19 % of the profit, whatever the month's sales.
        carteira("dt", false);
        negocio("C", "ITUB4", 200, "30,00", "06/05/2024");
        negocio("V", "ITUB4", 200, "32,00", "06/05/2024");
        ImpostoRenda maio = meses(null).get("05/2024");
        assertEquals(400, maio.getValorLucroPrejuizoAcoesDayDouble(), 0.001);
        assertEquals(76, maio.getValorImpostoFinalAcoesDT(), 0.001);
        assertEquals(0, maio.getValorImpostoFinalAcoesST(), 0.001);

        // Selling 150 on a day that bought 100: 100 are day trade at the day's buy price, the other
        // 50 swing trade at the average of the earlier buys.
        carteira("parcial", false);
        negocio("C", "ITUB4", 100, "10,00", "02/05/2024");
        negocio("C", "ITUB4", 100, "20,00", "06/05/2024");
        negocio("V", "ITUB4", 150, "25,00", "06/05/2024");
        ImpostoRenda parcial = meses(null).get("05/2024");
        assertEquals(500, parcial.getValorLucroPrejuizoAcoesDayDouble(), 0.001);
        assertEquals(95, parcial.getValorImpostoFinalAcoesDT(), 0.001);
        assertEquals(750, parcial.getValorLucroPrejuizoAcoesDoubleST(), 0.001);
        VendaImposto swing = parcial.getLstVendasImposto().get(1);
        assertEquals("Swing Trade", swing.getTxtTipoOperacao());
        assertEquals("50", swing.getTxtQuantidadeVenda());
    }

    @Test
    public void lossesCarryForwardWithinTheirKind() {
        // A loss larger than the next taxable profit cancels it and the rest goes on to later months.
        carteira("resto", false);
        negocio("C", "PETR4", 2000, "20,00", "02/01/2024");
        negocio("C", "VALE3", 1000, "60,00", "02/01/2024");
        negocio("V", "VALE3", 1000, "55,00", "05/02/2024");
        negocio("V", "PETR4", 1000, "22,00", "05/03/2024");
        negocio("V", "PETR4", 1000, "30,00", "05/04/2024");
        Map<String, ImpostoRenda> resto = meses(null);
        assertEquals(0, resto.get("02/2024").getValorImpostoFinalAcoes(), 0.001);
        assertEquals(2000 * 0.14995, resto.get("03/2024").getValorImpostoSemAbatTotalAcoesDouble(), 0.001);
        assertEquals(0, resto.get("03/2024").getValorImpostoFinalAcoes(), 0.001);
        assertEquals(7000 * 0.14995, resto.get("04/2024").getValorImpostoFinalAcoes(), 0.001);

        // A loss offsets only later months.
        carteira("depois", false);
        negocio("C", "PETR4", 1000, "20,00", "02/01/2024");
        negocio("C", "VALE3", 1000, "60,00", "02/01/2024");
        negocio("V", "PETR4", 1000, "25,00", "05/02/2024");
        negocio("V", "VALE3", 1000, "50,00", "05/03/2024");
        assertEquals(5000 * 0.14995, meses(null).get("02/2024").getValorImpostoFinalAcoes(), 0.001);

        // A stock loss leaves a later FII profit taxed in full.
        carteira("classe", false);
        negocio("C", "VALE3", 1000, "60,00", "02/01/2024");
        negocio("C", "HGLG11", 100, "160,00", "02/01/2024");
        negocio("V", "VALE3", 1000, "55,00", "05/02/2024");
        negocio("V", "HGLG11", 100, "170,00", "05/03/2024");
        assertEquals(199.95, meses(null).get("03/2024").getValorImpostoFinalFIIs(), 0.001);

        // A day-trade loss offsets a later day-trade profit.
        carteira("dt", false);
        negocio("C", "ITUB4", 200, "32,00", "06/02/2024");
        negocio("V", "ITUB4", 200, "30,00", "06/02/2024");
        negocio("C", "ITUB4", 200, "30,00", "06/03/2024");
        negocio("V", "ITUB4", 200, "32,00", "06/03/2024");
        ImpostoRenda marco = meses(null).get("03/2024");
        assertEquals(76, marco.getValorImpostoAcoesDoubleDay(), 0.001);
        assertEquals(0, marco.getValorImpostoFinalAcoesDT(), 0.001);
    }

    @Test
    public void averagePriceAndPurchasesNotFound() {
        // A sale between buys keeps the average: (50 × 10 + 50 × 16) / 100 = 13.
        carteira("media", false);
        negocio("C", "WEGE3", 100, "10,00", "02/01/2024");
        negocio("V", "WEGE3", 50, "12,00", "10/01/2024");
        negocio("C", "WEGE3", 50, "16,00", "15/01/2024");
        negocio("V", "WEGE3", 100, "20,00", "05/02/2024");
        VendaImposto fevereiro = meses(null).get("02/2024").getLstVendasImposto().get(0);
        assertEquals("R$13,00", semEspaco(fevereiro.getTxtPrecoMedioCompra()));
        assertEquals("R$700,00", semEspaco(fevereiro.getTxtLucroPrejuizo()));

        // Selling more than was bought: the excess has no purchase and is listed to be entered.
        carteira("mais", false);
        negocio("C", "WEGE3", 100, "10,00", "02/01/2024");
        negocio("V", "WEGE3", 100, "12,00", "05/02/2024");
        negocio("V", "WEGE3", 50, "15,00", "05/03/2024");
        ImpostoRenda marco = meses(null).get("03/2024");
        assertTrue(marco.getLstVendasImposto().get(0).isCompraNaoEncontrada());
        assertEquals("WEGE3", marco.getListaComprasNaoEncontradas().get(0).getNome());
        assertEquals("05/03/2024", marco.getListaComprasNaoEncontradas().get(0).getDataAdicionarComprasPassadas());
    }

    @Test
    public void monthBoundaries() {
        // 31/01 and 01/02 are different months: two sales of 15.000 stay exempt.
        carteira("virada", false);
        negocio("C", "PETR4", 2000, "10,00", "02/01/2024");
        negocio("V", "PETR4", 1000, "15,00", "31/01/2024");
        negocio("V", "PETR4", 1000, "15,00", "01/02/2024");
        Map<String, ImpostoRenda> virada = meses(null);
        assertEquals(List.of("01/2024", "02/2024"), new ArrayList<>(virada.keySet()));
        assertEquals(15000, virada.get("01/2024").getValorVendaTotalAcoesDoubleST(), 0.001);
        assertEquals(0, virada.get("01/2024").getValorImpostoFinalAcoes() + virada.get("02/2024").getValorImpostoFinalAcoes(), 0.001);

        // December's DARF is due at the end of January of the next year.
        carteira("dezembro", false);
        negocio("C", "PETR4", 2000, "10,00", "02/12/2024");
        negocio("V", "PETR4", 2000, "15,00", "20/12/2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalhesImpostoMesActivity.class)
                .putExtra("imposto", meses(null).get("12/2024"));
        DetalhesImpostoMesActivity dezembro = Robolectric.buildActivity(DetalhesImpostoMesActivity.class, intent).setup().get();
        assertEquals("31/01/2025", texto(dezembro, R.id.txtResumoDataPagamento));
    }

    // ------------------------------------------------------------------ helpers

    /** Selects (and, for the screens, stores) the wallet that the trades go into. */
    static void carteira(String codigo, boolean salvar) {
        ListaCarteiras carteira = new ListaCarteiras();
        carteira.setNome("Minha carteira");
        carteira.setCodigo(codigo);
        if (salvar) carteira.save();
        CarteiraFragment.carteiraSelecionada = carteira;
    }

    /** A buy ("C") or sale ("V") with the fields SaveAporteThread and SaveSaleThread write. */
    static void negocio(String tipo, String ativo, int quantidade, String preco, String data) {
        MovimentacoesCarteira m = new MovimentacoesCarteira();
        m.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
        m.setData(data);
        m.setNomeAcao(ativo);
        m.setCodigoAtivo(ativo);
        m.setTipo(tipo);
        m.setQuantidade(String.valueOf(quantidade));
        m.setValor(preco);
        double total = quantidade * PortfolioTaxCalculator.parseBrazilianDouble(preco);
        m.setValortotal(NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(total).replace("R$", ""));
        m.setQtdCorrigida(m.getQuantidade());
        m.setValorTotalCorrigido(m.getValortotal());
        m.setValorUnitarioCorrigido(m.getValor());
        m.save();
    }

    /** The months as IncomeTaxFragment gets them from the calculator, by "MM/yyyy". */
    static Map<String, ImpostoRenda> meses(String abaterDesde) {
        Map<String, ImpostoRenda> meses = new LinkedHashMap<>();
        for (ImpostoRenda mes : new PortfolioTaxCalculator().calculateTax(abaterDesde)) meses.put(mes.getMes(), mes);
        return meses;
    }

    static IncomeTaxFragment abrirImposto(MenuInferiorActivity activity) throws InterruptedException {
        TaxTabsFragment abas = (TaxTabsFragment) show(activity, R.id.navigation_premium);
        waitFor(() -> pagina(abas, IncomeTaxFragment.class) != null);
        IncomeTaxFragment tax = pagina(abas, IncomeTaxFragment.class);
        waitFor(() -> tax.layoutLoad != null && tax.layoutLoad.getVisibility() == View.GONE
                && "Selecione um mês para ver seu imposto de renda:".equals(tax.emptyMessageText.getText().toString()));
        return tax;
    }

    /** The page of that class in the tab host's pager (on a second visit, the first visit's). */
    static <T extends Fragment> T pagina(Fragment abas, Class<T> classe) {
        for (Fragment f : abas.getChildFragmentManager().getFragments()) if (classe.isInstance(f)) return classe.cast(f);
        return null;
    }

    static ActivityController<DetalhesImpostoMesActivity> abrirMes(MenuInferiorActivity activity, IncomeTaxFragment tax, int linha) {
        row(tax.recyclerView, linha).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(DetalhesImpostoMesActivity.class, intent).setup();
    }

    /** Opens a sale row's options and marks it as a short sale. */
    static void opcoesDaVenda(RecyclerView vendas, int posicao) {
        row(vendas, posicao).findViewById(R.id.btnMais).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnMarcarVendaDescoberto).performClick();
    }

    /** Presses the positive button of the confirmation dialog on top. */
    static void confirmar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static VendaImposto venda(IncomeTaxSalesFragment lucro, String ativo) {
        for (Object venda : lucro.sales) {
            if (((VendaImposto) venda).getTxtNomeAtivo().equals(ativo)) return (VendaImposto) venda;
        }
        return null;
    }

    static String texto(Activity activity, int id) {
        return semEspaco(((TextView) activity.findViewById(id)).getText().toString());
    }

    /** Currency text without its spaces (the formatter puts a no-break space after "R$"). */
    static String semEspaco(String texto) {
        return texto.replaceAll("[\\s\u00a0]", "");
    }

    /** Tax months stored for wallet "1". */
    static int salvos() {
        return DatabaseHelper.findWithQuery(ImpostoRenda.class, "Select * from Imposto_Renda where carteira = ?", "1").size();
    }
}
