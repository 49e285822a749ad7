package app.callbacks;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.Favoritos;

import java.util.List;

/**
 * Receives the quotes of the favourites, and a favourite chosen in the list.
 */
public interface FavoritosCallback {
    void onFavoritesLoaded(List<Cotacoes> quotes);

    void onFavoriteSelected(Favoritos favorito);
}
