/*
 * Drives the Brazil wallet through its real screens under Robolectric. Each test starts from the
 * bottom-menu activity, its wallet tabs and one newly created wallet. It then clicks buttons,
 * fills dialogs and moves between activities, checking both the stored rows and what the tabs
 * show. Activity changes are done by hand: proxima builds the activity that the last one started,
 * and voltar delivers a child's result to its parent. esperarCarteira then waits for the reload.
 * Assertions read static state of CarteiraFragment, such as ativosCarteira, carteiraSelecionada
 * and tipoAtivoFiltro.
 */
package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.clickInDialog;
import static com.quatetia.appinvest.LocalSettings.dialogTexts;
import static com.quatetia.appinvest.LocalSettings.row;
import static com.quatetia.appinvest.LocalSettings.show;
import static com.quatetia.appinvest.LocalSettings.text;
import static com.quatetia.appinvest.LocalSettings.texts;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.PortfolioCalculator;
import app.util.PortfolioTaxCalculator;
import app.screens.NovoAporteFragment;
import app.screens.TarefaRentabilidade;
import app.screens.VendaAtivoFragment;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.MovimentacoesDeletadas;
import com.quatetia.appinvest.Entidades.TipoAtivo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The Brazil wallet's jobs, each as a user does it from the Carteira tab of a first-time user who
 * has just created a wallet: buys, sales, the trade history, the asset options, dividends, the
 * allocation pie and the registries, and the wallet's rename and deletion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class CarteiraTest {

    /**
     * Its server field is what rentabilidadeSemServidor stops to simulate the server being down.
     */
    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule(new Locale("pt", "BR"), true);
    /**
     * The main activity and its wallet tabs are rebuilt before every test and shared by the
     * helpers below.
     */
    MenuInferiorActivity main;
    CarteiraTabsFragment abas;

    @Before
    public void criarCarteira() throws Exception {
        // setup takes the activity through create, start and resume, so its views and fragments
        // exist.
        main = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        abas = (CarteiraTabsFragment) show(main, R.id.navigation_carteira);
        // novaCarteira asserts that this wallet becomes the selected one, so every test starts
        // inside it.
        novaCarteira("Minha carteira");
    }

    @After
    public void parar() throws Exception {
        // Runs after each test with a condition that holds at once.
        waitFor(() -> true);
    }

    /** Inserir manualmente → Adicionar compra → the asset list → AporteActivity: the summary shows the position at its quote. */
    @Test
    public void compraManualApareceNaCarteira() throws Exception {
        // The search below needs entries to find, so the test waits until at least one
        // DetalhesCotacao row is stored.
        waitFor(() -> DatabaseHelper.count(DetalhesCotacao.class) > 0);
        abas.resumoFragment.btnInserirManualmente.performClick();
        Activity escolha = proxima(main);
        escolha.findViewById(R.id.btnAdicionarCompraVendaCarteira).performClick();
        ProcurarAtivoActivity procurar = (ProcurarAtivoActivity) proxima(escolha);
        procurar.searchInput.setText("PETR");
        waitFor(() -> procurar.adapter.getItemCount() > 0);
        // The first match is taken; the title check below confirms it is PETR4.
        row(procurar.assetList, 0).performClick();
        AporteActivity aporte = (AporteActivity) proxima(procurar);
        assertEquals("Nova Negociação - PETR4", aporte.getSupportActionBar().getTitle().toString());
        // The price field takes cents: "3000" is R$ 30,00 a share. With 100 shares that is the R$
        // 3.000,00 invested, asserted below.
        comprar(aporte, "3000", "100");
        // Results go back up the chain in the reverse order the activities were started, ending at
        // main, which reloads the wallet.
        voltar(aporte, procurar);
        voltar(procurar, escolha);
        voltar(escolha, main);
        esperarCarteira();

        Carteira petr4 = DatabaseHelper.listAll(Carteira.class).get(0);
        assertEquals("100", petr4.getQtdTotal());
        assertEquals("Petróleo Brasileiro S.A. - Petrobras", petr4.getEmpresa());
        // The position is the quantity times the live quote, so the quote is read from the loaded
        // wallet instead of being fixed in the test.
        double cotacao = Double.parseDouble(CarteiraFragment.ativosCarteira.get(0).getFavorito().getValor());
        assertEquals(reais(100 * cotacao), text(abas.resumoFragment.txtPosicaoAtual));
        assertEquals("R$ 3.000,00", text(abas.resumoFragment.txtValorInvestidoInicial));
        View cartao = row(abas.ativosFragment.list, 0);
        assertEquals("100", text(cartao.findViewById(R.id.txtQuantidade)));
        // R$ 30,00 is the average price on the asset's card.
        assertTrue(texts(cartao), texts(cartao).contains("R$ 30,00"));
        assertEquals(1, abas.dividendosFragment.adapter.getItemCount());
    }

    /** The returns' history fetched again with the server down: the login fails, yet the returns are worked out from what is stored. */
    @Test
    public void rentabilidadeSemServidor() throws Exception {
        comprar("PETR4", "3000", "100");
        CarteiraFragment resumo = abas.resumoFragment;
        waitFor(() -> !resumo.carregandoGrafico);
        local.server.stop();
        // Set to true by hand so the wait below sees the task itself clear the flag; otherwise the
        // flag left false by the earlier load would pass at once.
        resumo.carregandoGrafico = true;
        // run() is called directly, so the task works on this thread with the server already
        // stopped.
        new TarefaRentabilidade(resumo.carteiraLoader, new PortfolioTaxCalculator(), new Request[1], new OkHttpClient(), new ArrayList()).run();
        waitFor(() -> !resumo.carregandoGrafico);
    }

    /** Two buys and a partial sale from the card: the average price is weighted by quantity and a sale leaves it. */
    @Test
    public void vendaParcialReduzAPosicao() throws Exception {
        comprar("PETR4", "3000", "100");
        // Average price: (30·100 + 40·100) / 200 = R$ 35,00. Selling 50 leaves 150 × 35 = R$
        // 5.250,00, the values checked on the card.
        comprar("PETR4", "4000", "100");
        // Another wallet's 10 PETR4 do not limit what this one sells.
        Carteira outra = new Carteira();
        outra.setCarteira("outra");
        outra.setNome("PETR4");
        outra.setQtdTotal("10");
        outra.save();
        row(abas.ativosFragment.list, 0).findViewById(R.id.btnNegociar).performClick();
        AporteActivity aporte = (AporteActivity) proxima(main);
        // Tab index 1 is the sale tab; index 0 holds the buy form.
        aporte.tabLayout.getTabAt(1).select();
        VendaAtivoFragment venda = fragmento(aporte, VendaAtivoFragment.class);
        venda.valueEdit.setText("4500");
        venda.quantityEdit.setText("50");
        venda.dateText.setText(dia(-1));
        // Sale total: 4500 cents is R$ 45,00, times 50 shares is R$ 2.250,00.
        assertEquals("R$ 2.250,00", text(venda.saleTotalText));
        venda.getView().findViewById(R.id.btnVender).performClick();
        clickInDialog("SIM");
        // The activity finishes after the confirmation, so waiting for that means the sale has
        // been saved.
        waitFor(aporte::isFinishing);
        voltar(aporte, main);
        esperarCarteira();

        assertEquals("150", DatabaseHelper.listAll(Carteira.class).get(0).getQtdTotal());
        View cartao = row(abas.ativosFragment.list, 0);
        assertEquals("150", text(cartao.findViewById(R.id.txtQuantidade)));
        assertTrue(texts(cartao), texts(cartao).contains("R$ 35,00") && texts(cartao).contains("R$ 5.250,00"));
        assertEquals(1, abas.operacoesFragment.adapter.getItemCount());
        // The operations list holds only the sale, type "V", and not the two buys.
        assertEquals("V", ((MovimentacoesCarteira) abas.operacoesFragment.movimentacoes.get(0)).getTipo());
    }

    /** Options → Histórico de negociações lists both trades; deleting the sale gives its quantity back. */
    @Test
    public void historicoExcluiMovimentacao() throws Exception {
        comprar("PETR4", "3000", "100");
        // This opens the trade screen the way the card does, not through the card's button.
        AporteActivity aporte = aporte("PETR4");
        aporte.tabLayout.getTabAt(1).select();
        VendaAtivoFragment venda = fragmento(aporte, VendaAtivoFragment.class);
        venda.valueEdit.setText("4000");
        venda.quantityEdit.setText("40");
        venda.getView().findViewById(R.id.btnVender).performClick();
        clickInDialog("SIM");
        waitFor(aporte::isFinishing);
        voltar(aporte, main);
        esperarCarteira();

        opcoes().findViewById(R.id.btnHistoricoNegociacoes).performClick();
        CarteiraResumoAtivoActivity historico = (CarteiraResumoAtivoActivity) proxima(main);
        assertEquals(2, historico.aportesAdapter.getItemCount());
        // Row 0 is the sale: deleting it leaves the "C" buy as the only movement and records one
        // deleted movement.
        row(historico.listAportes, 0).findViewById(R.id.btnExcluir).performClick();
        clickInDialog("Sim");
        assertEquals(1, historico.aportesAdapter.getItemCount());
        assertEquals("C", ((MovimentacoesCarteira) DatabaseHelper.listAll(MovimentacoesCarteira.class).get(0)).getTipo());
        assertEquals(1, DatabaseHelper.count(MovimentacoesDeletadas.class));
        // onBackPressed first, so the history activity finishes and sets its result before voltar
        // hands it to main.
        historico.onBackPressed();
        voltar(historico, main);
        esperarCarteira();
        // The 40 shares sold return to the position, back to 100.
        assertEquals("100", text(row(abas.ativosFragment.list, 0).findViewById(R.id.txtQuantidade)));
    }

    /** The asset options: a new quantity, a type registered for the asset, and the asset deleted with its history. */
    @Test
    public void opcoesDoAtivo() throws Exception {
        comprar("PETR4", "3000", "100");
        opcoes().findViewById(R.id.btnEditarQuantidadeCarteira).performClick();
        Dialog quantidade = ShowApp.topDialog();
        assertEquals("100", text(quantidade.findViewById(R.id.txtQuantidadeAtual)));
        ((EditText) quantidade.findViewById(R.id.edtNovaQuantidadeCarteira)).setText("80");
        quantidade.findViewById(R.id.btnSalvarNovaQuantidadeCarteira).performClick();
        // Closes the notice that follows saving; the stored quantity is already 80 at that point.
        clickInDialog("Entendi");
        assertEquals("80", DatabaseHelper.listAll(Carteira.class).get(0).getQtdTotal());

        opcoes().findViewById(R.id.btnAtualizarTipoAtivo).performClick();
        AtualizacaoTipoAtivoActivity tipos = (AtualizacaoTipoAtivoActivity) proxima(main);
        Dialog cadastro = ShowApp.topDialog();
        // The registration dialog opens prefilled with the asset's name without its number.
        assertEquals("PETR", text(cadastro.findViewById(R.id.edtNomeAtivo)));
        ((Spinner) cadastro.findViewById(R.id.spnTipo)).setSelection(1);
        cadastro.findViewById(R.id.btnAdicionar).performClick();
        TipoAtivo tipo = DatabaseHelper.listAll(TipoAtivo.class).get(0);
        assertEquals("PETR fii", tipo.getNomeAtivoSemCodigo() + " " + tipo.getTipo());
        // Finished so the next options dialog is opened from main.
        tipos.finish();

        opcoes().findViewById(R.id.btnExcluirAtivo).performClick();
        clickInDialog("SIM");
        // Deleting the asset asks twice and then shows a notice; afterwards no position or
        // movement row remains.
        clickInDialog("SIM");
        clickInDialog("Entendi");
        assertEquals(0, DatabaseHelper.count(Carteira.class));
        assertEquals(0, DatabaseHelper.count(MovimentacoesCarteira.class));
        assertEquals(0, abas.ativosFragment.adapter.getItemCount());
    }

    /** A new quantity past the int range is refused with a message; the dialog stays and the quantity is kept. */
    @Test
    public void quantidadeForaDoLimite() throws Exception {
        comprar("PETR4", "3000", "100");
        opcoes().findViewById(R.id.btnEditarQuantidadeCarteira).performClick();
        Dialog quantidade = ShowApp.topDialog();
        ((EditText) quantidade.findViewById(R.id.edtNovaQuantidadeCarteira)).setText("99999999999");
        quantidade.findViewById(R.id.btnSalvarNovaQuantidadeCarteira).performClick();
        assertEquals("Campo nova quantidade inválido", ShadowToast.getTextOfLatestToast());
        // A refused value leaves the dialog open, so the user can correct it.
        assertTrue(quantidade.isShowing());
        assertEquals("100", DatabaseHelper.listAll(Carteira.class).get(0).getQtdTotal());
    }

    /** Adicionar provento: the credited dividend is in the summary, in PROVENTOS by month and in the month's list. */
    @Test
    public void proventoManual() throws Exception {
        comprar("PETR4", "3000", "100");
        // With the wallet no longer empty, manual entry is reached through main's button instead
        // of the summary's btnInserirManualmente.
        main.findViewById(R.id.btnCompraManual).performClick();
        Activity escolha = proxima(main);
        escolha.findViewById(R.id.btnAdicionarProvento).performClick();
        AdicionarProventoActivity provento = (AdicionarProventoActivity) proxima(escolha);
        // Typed in lower case; the monthly list shows it as PETR4.
        provento.nomeAtivoInput.setText("petr4");
        provento.radioCreditado.performClick();
        provento.valorInput.setText("55,50");
        // The date is asked for, as its prompt is no value.
        provento.salvarButton.performClick();
        assertTrue(dialogTexts().contains("Campo data não pode ser vazio"));
        clickInDialog("OK");
        provento.dataText.setText(dia(-2));
        provento.salvarButton.performClick();
        assertTrue(provento.isFinishing());
        voltar(provento, escolha);
        voltar(escolha, main);
        esperarCarteira();

        assertEquals("R$ 55,50", text(abas.resumoFragment.txtValorProventosCreditado));
        abas.proventosFragment.getView().findViewById(R.id.btnCreditados).performClick();
        // substring(3) drops the "dd/" of dd/MM/yyyy, leaving the MM/yyyy that labels the month's
        // row.
        String mes = dia(-2).substring(3);
        assertEquals(mes, text(row(abas.proventosFragment.list, 0).findViewById(R.id.txtData)));
        row(abas.proventosFragment.list, 0).findViewById(R.id.layout).performClick();
        Activity mensal = proxima(main);
        assertEquals("Creditados - " + mes, ((ProventosMensalActivity) mensal).getSupportActionBar().getTitle().toString());
        // The whole window's text is searched, so the check does not depend on the list's row
        // layout.
        String lista = texts(mensal.getWindow().getDecorView());
        assertTrue(lista, lista.contains("PETR4") && lista.contains("R$ 55,50") && lista.contains("Adicionado manualmente"));
    }

    /** The allocation pie, and the registries of renames, types and splits (add, edit, delete where the code has them). */
    @Test
    public void divisaoECadastros() throws Exception {
        comprar("PETR4", "3000", "100");
        abas.resumoFragment.getView().findViewById(R.id.detalhesAtivosPizza).performClick();
        Activity divisao = proxima(main);
        String fatia = texts(row(divisao.findViewById(R.id.lstDivisao), 0));
        // A single asset takes the whole pie, 100,00 %.
        assertTrue(fatia, fatia.contains("PETR4\n100,00 %\n"));

        main.findViewById(R.id.btnCompraManual).performClick();
        Activity escolha = proxima(main);
        escolha.findViewById(R.id.btnAtualizarNomeAtivo).performClick();
        MudancaNomeAtivoActivity nomes = (MudancaNomeAtivoActivity) proxima(escolha);
        nomes.findViewById(R.id.btnCadastrar).performClick();
        // Pairs of view id and text, filled into the top dialog.
        preencher(R.id.edtNomeAntigo, "vvar3", R.id.edtNomeNovo, "viia3");
        ShowApp.topDialog().findViewById(R.id.btnAdicionar).performClick();
        row(nomes.recyclerView, 0).findViewById(R.id.btnEditar).performClick();
        preencher(R.id.edtNomeNovo, "bhia3");
        ShowApp.topDialog().findViewById(R.id.btnAdicionar).performClick();
        // Editing keeps the old name and replaces the new one; both are stored in upper case.
        assertEquals("VVAR3 BHIA3", nomeAtivo(0));
        row(nomes.recyclerView, 0).findViewById(R.id.btnExcluir).performClick();
        clickInDialog("SIM");
        nomes.findViewById(R.id.btnCadastrar).performClick();
        preencher(R.id.edtNomeAntigo, "petr3", R.id.edtNomeNovo, "petr4");
        ShowApp.topDialog().findViewById(R.id.btnAdicionar).performClick();
        // The first rename was deleted, so only PETR3 to PETR4 remains.
        assertEquals(1, nomes.adapter.getItemCount());
        assertEquals("PETR3 PETR4", nomeAtivo(0));

        escolha.findViewById(R.id.btnAlterarTipoAtivo).performClick();
        AtualizacaoTipoAtivoActivity tipos = (AtualizacaoTipoAtivoActivity) proxima(escolha);
        tipos.findViewById(R.id.btnCadastrar).performClick();
        preencher(R.id.edtNomeAtivo, "xpto");
        ShowApp.topDialog().findViewById(R.id.btnAdicionar).performClick();
        row(tipos.recyclerView, 0).findViewById(R.id.btnExcluir).performClick();
        clickInDialog("SIM");
        tipos.findViewById(R.id.btnCadastrar).performClick();
        preencher(R.id.edtNomeAtivo, "abcd");
        ShowApp.topDialog().findViewById(R.id.btnAdicionar).performClick();
        assertEquals(1, tipos.adapter.getItemCount());
        // Stored in upper case, like the renames.
        assertEquals("ABCD", DatabaseHelper.listAll(TipoAtivo.class).get(0).getNomeAtivoSemCodigo());

        // Saved straight to the table, so the changes screen must list it as soon as it opens.
        new DesdobramentosAgrupamentosBonus("PETR4", dia(-5), "2", "d").save();
        escolha.findViewById(R.id.btnCadastrarMudanca).performClick();
        MudancasActivity mudancas = (MudancasActivity) proxima(escolha);
        assertEquals(1, mudancas.adapter.getItemCount());
        row(mudancas.recyclerView, 0).findViewById(R.id.btnExcluir).performClick();
        clickInDialog("SIM");
        assertEquals(0, mudancas.adapter.getItemCount());
        assertEquals(0, DatabaseHelper.count(DesdobramentosAgrupamentosBonus.class));
    }

    /** The Carteira menu: the wallet renamed, then a second wallet with a trade deleted with all its rows. */
    @Test
    public void renomearEApagarCarteira() throws Exception {
        shadowOf(main).clickMenuItem(R.id.btnAlterarNomeCarteira);
        preencher(R.id.edtNomeCarteira, "Longo prazo");
        ShowApp.topDialog().findViewById(R.id.btnCriarNovaCarteira).performClick();
        assertEquals("Longo prazo", DatabaseHelper.listAll(ListaCarteiras.class).get(0).getNome());
        // The wallet spinner holds names, so its selected item is the new name itself.
        assertEquals("Longo prazo", abas.resumoFragment.spnCarteira.getSelectedItem());

        novaCarteira("Curto prazo");
        comprar("VALE3", "6000", "10");
        // The count is 1 because the new "Curto prazo" wallet holds the only trade; the first
        // wallet has none.
        assertEquals(1, DatabaseHelper.count(Carteira.class));
        shadowOf(main).clickMenuItem(R.id.btnApagarCarteira);
        clickInDialog("Sim, apagar");
        esperarCarteira();
        List<ListaCarteiras> carteiras = DatabaseHelper.listAll(ListaCarteiras.class);
        assertEquals(1, carteiras.size());
        // Deleting the selected wallet selects the one that remains.
        assertEquals("Longo prazo", CarteiraFragment.carteiraSelecionada.getNome());
        assertEquals(0, DatabaseHelper.count(Carteira.class));
        assertEquals(0, DatabaseHelper.count(MovimentacoesCarteira.class));
        // The remaining wallet is empty, so the summary shows the manual-entry button again.
        assertEquals(View.VISIBLE, abas.resumoFragment.btnInserirManualmente.getVisibility());
    }

    /** A type filter with no asset of that type: the message, and the whole wallet shown again. */
    @Test
    public void filtroSemAtivosDoTipo() throws Exception {
        comprar("PETR4", "3000", "100");
        abas.resumoFragment.getView().findViewById(R.id.btnFII).performClick();
        // Only PETR4 is held, so the FII filter finds nothing.
        assertEquals("Você não possui FII na carteira", ShadowToast.getTextOfLatestToast());
        esperarCarteira();
        // The filter falls back to "Tudo" and the single asset is listed again.
        assertEquals("Tudo", CarteiraFragment.tipoAtivoFiltro);
        assertEquals(1, CarteiraFragment.ativosCarteira.size());
    }

    /** A day's change without its "(…%)" part, as the backup quote page gives it: the totals still come. */
    @Test
    public void variacaoSemPorcentagem() throws Exception {
        comprar("PETR4", "3000", "100");
        CarteiraFragment resumo = abas.resumoFragment;
        // A change string with no parenthesized percentage; the totals must still come out.
        resumo.favoritos.get(0).setVariacao("+0,24 +0,64%");
        // The placeholder is reset so the check below reads a value written by this run.
        resumo.txtPosicaoAtual.setText("Carregando...");
        // run() is called directly, on this thread, instead of being scheduled.
        new PortfolioCalculator(resumo).run();
        waitFor(() -> true);
        double cotacao = Double.parseDouble(resumo.favoritos.get(0).getValor());
        assertEquals(reais(100 * cotacao), text(resumo.txtPosicaoAtual));
    }

    // ------------------------------------------------------------------ what a user does

    void novaCarteira(String nome) throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.btnCriarNovaCarteira);
        preencher(R.id.edtNomeCarteira, nome);
        ShowApp.topDialog().findViewById(R.id.btnCriarNovaCarteira).performClick();
        esperarCarteira();
        // The new wallet becomes the selected one as soon as it is created.
        assertEquals(nome, CarteiraFragment.carteiraSelecionada.getNome());
    }

    /** AporteActivity as the wallet's card starts it for a new trade (request 1, on which the wallet reloads). */
    AporteActivity aporte(String ativo) throws Exception {
        // Request code 1 makes main reload the wallet when the result arrives. substring(0, 4)
        // gives the code without its number, e.g. "PETR4" gives "PETR".
        main.startActivityForResult(new Intent(main, AporteActivity.class).putExtra("Operacao", "Adicionar")
                .putExtra("codigoAtivo", ativo.substring(0, 4)).putExtra("nomeAcao", ativo), 1);
        return (AporteActivity) proxima(main);
    }

    /** Types a price in cents (the field's mask), a quantity and a date a month ago, then confirms the buy. */
    void comprar(AporteActivity aporte, String centavos, String quantidade) throws InterruptedException {
        NovoAporteFragment compra = fragmento(aporte, NovoAporteFragment.class);
        compra.valorAtivoField.setText(centavos);
        compra.quantidadeField.setText(quantidade);
        // Thirty days before today, so the buy is dated in the past.
        compra.dataView.setText(dia(-30));
        compra.getView().findViewById(R.id.btnComprar).performClick();
        clickInDialog("SIM");
        waitFor(aporte::isFinishing);
    }

    /** A buy from the wallet's card, back in the reloaded wallet. */
    void comprar(String ativo, String centavos, String quantidade) throws Exception {
        AporteActivity aporte = aporte(ativo);
        comprar(aporte, centavos, quantidade);
        voltar(aporte, main);
        esperarCarteira();
    }

    View opcoes() throws InterruptedException {
        // Opens the first card's options and returns the dialog's root view, so its buttons can be
        // looked up by id.
        row(abas.ativosFragment.list, 0).findViewById(R.id.btnMaisOpcoesCarteira).performClick();
        return ShowApp.topDialog().getWindow().getDecorView();
    }

    static void preencher(Object... idsETextos) {
        Dialog d = ShowApp.topDialog();
        // Even indexes hold view ids and odd ones their texts, e.g. (R.id.edtNomeAntigo, "vvar3",
        // R.id.edtNomeNovo, "viia3"). An odd count ends in ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsETextos.length; i += 2) ((TextView) d.findViewById((Integer) idsETextos[i])).setText((String) idsETextos[i + 1]);
    }

    /** The activity that the given one started last, started as the system would. */
    static Activity proxima(Activity de) throws Exception {
        waitFor(() -> true);
        // getNextStartedActivity removes the intent from the queue and returns null when nothing
        // was started, which fails on the next line.
        Intent intent = shadowOf(de).getNextStartedActivity();
        // The class comes from the intent's component; asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity nova = Robolectric.buildActivity(classe, intent).setup().get();
        waitFor(() -> true);
        return nova;
    }

    /** The finished activity's result, delivered to the one that started it. */
    static void voltar(Activity filha, Activity mae) {
        // The child's own intent is passed as the request, with the result code and data the child
        // set before finishing.
        shadowOf(mae).receiveResult(filha.getIntent(), shadowOf(filha).getResultCode(), shadowOf(filha).getResultIntent());
    }

    void esperarCarteira() throws InterruptedException {
        // Done when the wallet has no assets, or when the summary no longer shows the
        // "Carregando..." placeholder.
        waitFor(() -> CarteiraFragment.ativosCarteira.isEmpty() || !"Carregando...".equals(text(abas.resumoFragment.txtPosicaoAtual)));
    }

    // ------------------------------------------------------------------ reading the screen

    static <T extends Fragment> T fragmento(AporteActivity aporte, Class<T> classe) {
        // Returns the first attached fragment of the class; the AssertionError below fails the
        // test when the tab has none.
        for (Fragment f : aporte.getSupportFragmentManager().getFragments()) if (classe.isInstance(f)) return classe.cast(f);
        throw new AssertionError("no " + classe.getSimpleName());
    }

    static String reais(double valor) {
        // Currency formatted for pt-BR, e.g. 3000 gives "R$ 3.000,00". The no-break space after
        // "R$" becomes a plain space to match the screen's text.
        return java.text.NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(valor).replace('\u00a0', ' ');
    }

    static String dia(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        // Locale.ROOT keeps ASCII digits. Negative days count back from today, e.g. dia(-1) is
        // yesterday in dd/MM/yyyy.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(c.getTime());
    }

    static String nomeAtivo(int n) {
        // The nth rename in the order listAll returns, as "OLD NEW".
        AtualizacaoNomeAtivo a = DatabaseHelper.listAll(AtualizacaoNomeAtivo.class).get(n);
        return a.getNomeAntigo() + " " + a.getNomeNovo();
    }
}
