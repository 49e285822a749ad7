/*
 * When a first API call succeeds, chains a second request through the comparison fragment for the
 * stored symbol, using interval "1mo" and range "max". That first call's result, the stored search
 * result and the payload are handed on to a QuotesFilterCallback attached to the new request.
 */
package app.comparison;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;

import app.clicklisteners.ApiClient;

import java.util.ArrayList;

public final class SearchResultCallback implements ApiClient.ApiCallback {
    public final ComparisonFragment fragment;
    public final String symbol;
    public final Object payload;
    public final ResultadoBusca resultadoBusca;

    public SearchResultCallback(ComparisonFragment fragment, ResultadoBusca resultadoBusca, Object payload, String symbol) {
        this.fragment = fragment;
        this.symbol = symbol;
        this.payload = payload;
        this.resultadoBusca = resultadoBusca;
    }

    @Override
    public final Boolean onSuccess(Object result) {
        ComparisonFragment fragment = this.fragment;
        String symbol = this.symbol;
        Object payload = this.payload;
        ResultadoBusca resultadoBusca = this.resultadoBusca;
        ArrayList series = ComparisonFragment.lista1dia;
        // Both fallback arguments are null, so this request supplies no alternative interval and
        // range if its data is sparse.
        fragment.fetchSeries(fragment.getActivity(), symbol, "1mo", "max", null, null).setCallback(new QuotesFilterCallback(fragment, payload, result, resultadoBusca));
        return true;
    }
}
