package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.clickInDialog;
import static com.quatetia.appinvest.LocalSettings.dialogTexts;
import static com.quatetia.appinvest.LocalSettings.refreshListener;
import static com.quatetia.appinvest.LocalSettings.show;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static com.quatetia.appinvest.ShowApp.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ContentTabsFragment;
import app.listener.MoreTabsFragment;
import app.listener.SettingsFragment;
import app.orm.DatabaseHelper;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.ResumoDiario;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

import incometax.DailySummaryFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The "Mais" settings, the "Conteúdos" tab and the morning alarm of the Brazil app. */
@RunWith(RobolectricTestRunner.class)
public class MaisTest {

    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule();
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsUpdateReferenceDataAndChangeRegion() throws Exception {
        MenuInferiorActivity main = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        MoreTabsFragment mais = (MoreTabsFragment) show(main, R.id.navigation_mais);
        // An unpaid user is offered the premium page.
        assertEquals(3, mais.tabsAdapter.getCount());
        SettingsFragment geral = mais.generalFragment;

        // With the server down the update says so.
        local.server.stop();
        geral.getView().findViewById(R.id.btnAtualizarAgrupamento).performClick();
        waitFor(() -> dialogTexts().contains("Por favor, verifique sua conexão com a internet e tente novamente."));
        clickInDialog("Entendi");
        local.server.start();

        // An asset type registered by hand stays through the download.
        AtualizacaoTipoAtivoActivity tipos = Robolectric.buildActivity(AtualizacaoTipoAtivoActivity.class).setup().get();
        tipos.findViewById(R.id.btnCadastrar).performClick();
        ((TextView) topDialog().findViewById(R.id.edtNomeAtivo)).setText("xpto");
        topDialog().findViewById(R.id.btnAdicionar).performClick();
        tipos.finish();

        // Splits, asset types and renames come from the server and replace the stored ones.
        geral.getView().findViewById(R.id.btnAtualizarAgrupamento).performClick();
        waitFor(() -> dialogTexts().contains("Dados atualizados com sucesso."));
        assertEquals(13, DatabaseHelper.count(DesdobramentosAgrupamentosBonus.class));
        assertEquals(1, DatabaseHelper.findWithQuery(TipoAtivo.class,
                "Select * from Tipo_Ativo where nome_Ativo_Sem_Codigo = ?", "XPTO").size());
        assertEquals("AMER3", DatabaseHelper.findWithQuery(AtualizacaoNomeAtivo.class,
                "Select * from Atualizacao_Nome_Ativo where nome_Antigo = ?", "BTOW3").get(0).getNomeNovo());
        clickInDialog("Entendi");

        // The region is chosen in a dialog; the app closes to start again in that region.
        geral.getView().findViewById(R.id.btnAlterarRegiao).performClick();
        ((Spinner) topDialog().findViewById(R.id.spn)).setSelection(1);
        topDialog().findViewById(R.id.btnAlterar).performClick();
        assertEquals("Brasil", PreferenceManager.getDefaultSharedPreferences(context).getString("regiaoSelecionada", null));
        assertTrue(main.isFinishing());
    }

    @Test
    public void contentsShowNewsAndPageTheBulletin() throws Exception {
        MenuInferiorActivity main = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        ContentTabsFragment conteudos = (ContentTabsFragment) show(main, R.id.navigation_conteudos);

        // The news of the feed; an article with a plain http link opens in the browser.
        RecyclerView noticias = conteudos.newsFragment.recyclerView;
        waitFor(() -> noticias.getAdapter().getItemCount() > 0 && noticias.findViewHolderForAdapterPosition(0) != null);
        noticias.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent artigo = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, artigo.getAction());
        assertTrue(artigo.getDataString().startsWith(local.server.baseUrl() + "O8dfoH7Od90/noticia/"));

        // The bulletin pages three days at a time, newest first, as the list scrolls to its end.
        conteudos.viewPager.setCurrentItem(1, false);
        DailySummaryFragment boletim = conteudos.bulletinFragment;
        waitFor(() -> boletim.items.size() >= 3 && !boletim.loadInProgress);
        boletim.recyclerView.scrollToPosition(boletim.items.size() - 1);
        waitFor(() -> boletim.items.size() >= 6 && !boletim.loadInProgress);
        String first = ((ResumoDiario) boletim.items.get(0)).getData(), fourth = ((ResumoDiario) boletim.items.get(3)).getData();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        assertTrue(first + " after " + fourth, day.parse(first).after(day.parse(fourth)));

        // Pulling down reloads from the first page in place of the list.
        pull(boletim.swipeLayout);
        assertTrue(boletim.swipeLayout.isRefreshing());
        // The spinner's animation ends in the app's refresh listener (Robolectric's animation
        // runner skips the view's end callback that SwipeRefreshLayout waits for).
        refreshListener(boletim.swipeLayout).onRefresh();
        waitFor(() -> !boletim.swipeLayout.isRefreshing() && !boletim.loadInProgress);
        assertEquals(first, ((ResumoDiario) boletim.items.get(0)).getData());
        java.util.Set<String> dias = new java.util.HashSet<>();
        for (Object r : boletim.items) dias.add(((ResumoDiario) r).getData());
        assertEquals(boletim.items.size(), dias.size());
    }

    @Test
    public void morningAlarmCreditsDueDividends() throws Exception {
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Dividendos devido = dividendo(hoje), futuro = dividendo("01/01/2999");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("regiaoSelecionada", "Brasil").commit();

        // The splash of the Brazil app sets the daily alarm; the system fires it.
        Robolectric.buildActivity(NovaSplashActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitFor(() -> "Creditado".equals(tipo(devido)));
        assertEquals("Provisionado", tipo(futuro));
    }

    static String tipo(Dividendos d) {
        return DatabaseHelper.find(Dividendos.class, "id = ?", "" + d.getId()).get(0).getTipo();
    }

    static Dividendos dividendo(String data) {
        Dividendos d = new Dividendos();
        d.setTipo("Provisionado");
        d.setData(data);
        d.setCodigoNegociacao("PETR4");
        d.setValorLiquido("169,20");
        d.save();
        return d;
    }

    /** A finger drags the list's top down by half the screen and lets go. */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 80, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 810, 0));
    }
}
