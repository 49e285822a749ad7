/*
 * Drives the main activity through one CEI import and the syncs after it, in Robolectric against
 * the rule's local server. The first test creates a wallet and logs in through LoginCEIActivity,
 * first with a refused password and then with an accepted one. It checks the imported rows in the
 * database, the profitability and tax tabs, and then the sync controls in syncsAgain, which needs
 * the import to have run first. The static CarteiraFragment.carteiraSelecionada supplies the
 * wallet code that scopes every query. The second test calls CeiImporter directly for its two
 * error answers, the last after stopping the server.
 */
package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.clickInDialog;
import static com.quatetia.appinvest.LocalSettings.dialogTexts;
import static com.quatetia.appinvest.LocalSettings.rowTexts;
import static com.quatetia.appinvest.LocalSettings.show;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static com.quatetia.appinvest.ShowApp.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.cei.CeiImporter;
import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.ProfitabilityFragment;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraLista;
import com.quatetia.appinvest.Entidades.VendaImposto;

import java.util.ArrayList;
import java.util.List;

import incometax.TaxTabsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The import from the CEI portal of the local server, and the daily sync that follows it. */
@RunWith(RobolectricTestRunner.class)
public class CeiTest {

    /**
     * The rule owns the local server; importerAnswersErrors reaches it through local.server to
     * stop it.
     */
    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule();

    @Test
    public void importsTheWalletThenSyncsIt() throws Exception {
        MenuInferiorActivity main = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        CarteiraTabsFragment abas = (CarteiraTabsFragment) show(main, R.id.navigation_carteira);
        CarteiraFragment resumo = abas.resumoFragment;
        // The button is null until the summary fragment has built its view, so the null check must
        // come before isShown.
        waitFor(() -> resumo.btnImportarAutomatico != null && resumo.btnImportarAutomatico.isShown());
        shadowOf(main).clickMenuItem(R.id.btnCriarNovaCarteira);
        ((TextView) topDialog().findViewById(R.id.edtNomeCarteira)).setText("Minha carteira");
        topDialog().findViewById(R.id.btnCriarNovaCarteira).performClick();
        waitFor(() -> resumo.btnImportarAutomatico.isShown());
        // The wallet code is read only after the creation dialog has closed and the summary is
        // back. All later queries filter on it, so rows from other wallets cannot change the
        // counts.
        String carteira = CarteiraFragment.carteiraSelecionada.getCodigo();

        // "Importar automaticamente pelo CEI" opens the login; a wrong password gets the portal's refusal.
        resumo.btnImportarAutomatico.performClick();
        // The same intent is later handed to receiveResult, which lets the main activity match the
        // login's result to this request.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginCEIActivity login = Robolectric.buildActivity(LoginCEIActivity.class, intent).setup().get();
        login.loginField.setText("123.456.789-09");
        login.passwordField.setText("errada");
        login.findViewById(R.id.btnLogar).performClick();
        waitFor(() -> dialogTexts().contains("CPF/CNPJ ou senha inválidos."));
        clickInDialog("Entendi");
        // A refused login keeps the login form on screen, so the second attempt reuses the same
        // fields.
        assertTrue(login.layoutLogin.isShown());

        login.passwordField.setText("senha123");
        login.findViewById(R.id.btnLogar).performClick();
        waitFor(() -> login.layoutDone.isShown());
        // The account's ten trades, its position merged over both brokers and its dividends.
        assertEquals(10, DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,
                "Select * from Movimentacoes_Carteira where fonte = ? and carteira = ?", "CEI", carteira).size());
        // Ordering by nome makes positions() follow a fixed order, which the alphabetical expected
        // string below relies on.
        List<Carteira> ativos = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ? order by nome", carteira);
        assertEquals("BBAS3 400, HGLG11 20, ITUB4 200, PETR4 235, VALE3 200", positions(ativos));
        assertEquals(15, DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where carteira = ?", carteira).size());
        // The accepted password is stored per wallet; later syncs log in with this row.
        assertEquals("senha123", DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", carteira).get(0).getSenha());

        // Back returns RESULT_OK: the summary greets the investor and offers the sync.
        login.onBackPressed();
        // Delivers RESULT_OK to the main activity as if the login screen had finished on its own.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "Olá Maria, seu resumo:".equals(resumo.txtNomeUsuario.getText().toString()) && resumo.btnAtualizarCeiResumo.isShown());

        // RENTABILIDADE: the monthly returns, then the accumulated ones.
        ProfitabilityFragment rentabilidade = abas.rentabilidadeFragment;
        waitFor(() -> rentabilidade.adapter.getItemCount() > 0);
        rentabilidade.accumulatedButton.performClick();
        // After the accumulated button is pressed, the first item is grouped as "A".
        assertEquals("A", ((RentabilidadeCarteiraLista) rentabilidade.items.get(0)).getTipoAgrupamento());

        // The Imposto tab lists each month of the import once, and each sale's loss once.
        TaxTabsFragment imposto = (TaxTabsFragment) show(main, R.id.navigation_premium);
        // layoutLoad is null until the tax fragment's view exists. Both tabs must have finished
        // loading before their rows are read.
        waitFor(() -> imposto.taxFragment.layoutLoad != null && imposto.taxFragment.layoutLoad.getVisibility() == View.GONE
                && imposto.profitFragment.sales != null && !imposto.profitFragment.sales.isEmpty());
        assertEquals(List.of("11/2026", "09/2026"), rowTexts(imposto.taxFragment.recyclerView, R.id.txtMesReferencia));
        List<String> perdas = new ArrayList<>();
        for (Object venda : imposto.profitFragment.sales) {
            // Strips spaces and no-break spaces (U+00A0) that currency formatting may put after
            // R$. A value shown with a no-break space before -222,00 then compares as R$-222,00.
            perdas.add(((VendaImposto) venda).getTxtNomeAtivo() + " " + ((VendaImposto) venda).getTxtLucroPrejuizo().replaceAll("[\\s\u00a0]", ""));
        }
        assertEquals(List.of("BOVA11 R$-222,00", "ITUB4 R$-70,00"), perdas);
        // The carteira tab is shown again and its current resumoFragment is passed on, so
        // syncsAgain reads the views now on screen.
        syncsAgain(main, ((CarteiraTabsFragment) show(main, R.id.navigation_carteira)).resumoFragment, carteira);
    }

    /** The automatic import off and on again, and a new password for the sync. */
    void syncsAgain(MenuInferiorActivity main, CarteiraFragment resumo, String carteira) throws Exception {
        waitFor(() -> resumo.btnAtualizarCeiResumo != null && resumo.btnAtualizarCeiResumo.isShown());

        // Turning the automatic import off hides the sync; turning it on syncs again.
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.desativarImportacaoAutomatica));
        // Controle_Atualizacao_CEI holds "I" while the automatic import is off and "A" once it is
        // back on.
        assertEquals("I", status(carteira));
        assertFalse(resumo.btnAtualizarCeiResumo.isShown());
        assertTrue(main.optionsMenu.findItem(R.id.ativarImportacaoAutomatica).isVisible());
        // Clears earlier toasts, so getTextOfLatestToast can only match the toast of the sync that
        // follows.
        ShadowToast.reset();
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.ativarImportacaoAutomatica));
        assertEquals("A", status(carteira));
        // Waits until the success toast has shown, the position no longer reads "Carregando..."
        // and the sync button is visible again.
        waitFor(() -> "Atualização CEI completada com sucesso.".equals(ShadowToast.getTextOfLatestToast())
                && !"Carregando...".equals(resumo.txtPosicaoAtual.getText().toString()) && resumo.btnAtualizarCeiResumo.isShown());
        // The same five assets as after the import, with no duplicates added by the second sync.
        assertEquals(5, CarteiraFragment.ativosCarteira.size());

        // "Atualizar senha do App" stores the password that the next sync logs in with.
        main.onOptionsItemSelected(main.optionsMenu.findItem(R.id.btnAlterarSenhaCEI));
        clickInDialog("Atualizar senha do App");
        ((TextView) topDialog().findViewById(R.id.edtNovaSenha)).setText("trocada");
        topDialog().findViewById(R.id.btnSalvarSenhaCEI).performClick();
        assertEquals("trocada", DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", carteira).get(0).getSenha());
        // A second reset makes showedToast below see only the toasts raised after the password
        // change.
        ShadowToast.reset();
        resumo.btnAtualizarCeiResumo.performClick();
        // The sync now logs in with "trocada", and the expected dialog is the refusal's advice
        // about a changed portal password.
        waitFor(() -> dialogTexts().contains("Caso tenha realizado uma alteração de senha no CEI"));
        // The refused sync tells of its failure only, with no success toast before it.
        assertFalse(ShadowToast.showedToast("Atualização CEI completada com sucesso."));
    }

    /** The importer's answers when the portal can't be reached or refuses the login. */
    @Test
    public void importerAnswersErrors() throws Exception {
        // The callback does nothing, because runImport's returned string is what the test checks;
        // login and senha are set on the fields before each call.
        CeiImporter importer = new CeiImporter(RuntimeEnvironment.getApplication(), result -> { });
        importer.login = "123.456.789-09";
        importer.senha = "errada";
        // startsWith allows the refusal message to carry further text after the fixed part.
        assertTrue(importer.runImport().startsWith("CPF/CNPJ ou senha inválidos."));
        // With the right password set, only the stopped server can explain the overload message
        // that follows.
        local.server.stop();
        importer.senha = "senha123";
        assertEquals("Servidores sobrecarregados, por favor, verifique sua conexão com a internet e tente novamente.", importer.runImport());
    }

    /**
     * Joins each asset's name and total quantity, adding ", " only once s is non-empty. [BBAS3
     * 400, HGLG11 20] gives "BBAS3 400, HGLG11 20", and an empty list gives "".
     */
    static String positions(List<Carteira> ativos) {
        StringBuilder s = new StringBuilder();
        for (Carteira c : ativos) s.append(s.length() == 0 ? "" : ", ").append(c.getNome()).append(' ').append(c.getQtdTotal());
        return s.toString();
    }

    /**
     * Reads the first control row of the wallet; get(0) throws IndexOutOfBoundsException when the
     * wallet has no such row.
     */
    static String status(String carteira) {
        return DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class, "Select * from Controle_Atualizacao_CEI where carteira = ?", carteira).get(0).getStatus();
    }
}
