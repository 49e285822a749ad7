/*
 * Predicate over either bonus/split events or average prices, where the kind code decides which
 * entity types the target and the tested object are cast to. Kind 0 matches an event's asset code
 * against the transaction's asset name ignoring case; any other kind requires an exact asset-name
 * match between an average price and the portfolio row.
 */
package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.PrecoMedio;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;

import java.util.function.Predicate;

import app.orm.DatabaseHelper;

public final class AssetFilter implements Predicate {
    public final int kind;
    /**
     * Must be a MovimentacoesCarteira for kind 0 and a RentabilidadeCarteira otherwise, or test
     * throws ClassCastException on the cast.
     */
    public final DatabaseHelper target;

    public AssetFilter(DatabaseHelper databaseHelper, int kind) {
        this.kind = kind;
        this.target = databaseHelper;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                // Bonus/split events that belong to the transaction's asset
                MovimentacoesCarteira movimentacao = (MovimentacoesCarteira) this.target;
                DesdobramentosAgrupamentosBonus bonus = (DesdobramentosAgrupamentosBonus) obj;
                return bonus.getCodigoAtivo().equalsIgnoreCase(movimentacao.getNomeAcao().toLowerCase());
            }
            default: {
                // Average prices that belong to the portfolio asset
                RentabilidadeCarteira rentabilidade = (RentabilidadeCarteira) this.target;
                PrecoMedio precoMedio = (PrecoMedio) obj;
                return precoMedio.getNomeAtivo().equals(rentabilidade.getNomeAtivo());
            }
        }
    }
}
