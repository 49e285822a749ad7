package app.callbacks;

import com.quatetia.appinvest.Entidades.Carteira;

/**
 * Told which portfolio asset was chosen.
 */
public interface CarteiraActionListener {
    void onCarteiraClicada(Carteira carteira);
}
