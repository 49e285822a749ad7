/*
 * Keeps average-price records whose asset name equals, case-sensitively, the name on the portfolio
 * row given at construction; this matches AssetFilter's non-zero kind.
 */
package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.PrecoMedio;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;

import java.util.function.Predicate;

public final class SameAssetPredicate implements Predicate {
    public final RentabilidadeCarteira asset;

    public SameAssetPredicate(RentabilidadeCarteira asset) {
        this.asset = asset;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ((PrecoMedio) obj).getNomeAtivo().equals(this.asset.getNomeAtivo());
    }
}
