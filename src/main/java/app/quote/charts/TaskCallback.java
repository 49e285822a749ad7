package app.quote.charts;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;

import app.clicklisteners.ApiClient;

import news.MultiActionCallback;

import java.util.List;

/**
 * Receives the 1-minute quotes of the last day for DetalhesActivity (primeiro) and chains the
 * 5-day request. The library branches (datatransport and messaging) that shared this class in the
 * first commit are left out: the app never constructs them.
 */
public final class TaskCallback implements ApiClient.ApiCallback {
    public final int tipo;
    public final Object primeiro;
    public final Object segundo;

    public TaskCallback(int tipo, Object primeiro, Object segundo) {
        this.tipo = tipo;
        this.primeiro = primeiro;
        this.segundo = segundo;
    }

    @Override
    public final Boolean onSuccess(Object obj) {
        // obj must be a list whose element 0 is the weekly quote list and whose element 1 is a
        // Double price.
        DetalhesActivity detalhesActivity = (DetalhesActivity) this.primeiro;
        String parametro = (String) this.segundo;
        List list = (List) obj;
        detalhesActivity.cotacoesSemanais = (List) list.get(0);
        detalhesActivity.precoAtual = (Double) list.get(1);
        // The next fetch is chained only after these two fields are set, and it carries parametro
        // on to MultiActionCallback kind 1.
        detalhesActivity.buscarCotacoes(detalhesActivity, detalhesActivity.itemMostrar.getCodigo(), "5m", "5d", null, null)
                .setCallback(new MultiActionCallback(1, detalhesActivity, parametro));
        return Boolean.TRUE;
    }
}
