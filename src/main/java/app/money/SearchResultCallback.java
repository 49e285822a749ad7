package app.money;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;

/**
 * Interface para receber o resultado de uma busca.
 *
 */
public interface SearchResultCallback {

    /**
     * Receives the result of a search. Implementations decide how to present it.
     */
    void onResult(ResultadoBusca resultadoBusca);

}
