package app.callbacks;

import com.quatetia.appinvest.Entidades.Bolsa;

/**
 * Told which market row was chosen.
 */
public interface IndicesListener {
    void onBolsaSelected(Bolsa bolsa);
}
