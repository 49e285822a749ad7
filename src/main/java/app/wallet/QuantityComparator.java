/*
 * Orders wallet entries by one of several fields chosen by sortMode, which is fixed at
 * construction. Modes 0 to 2 cast both arguments to WalletItem and compare totalValue, variation
 * or quantity. Every other mode casts to Carteira and compares a double-valued getter, largest
 * first. The Comparator is raw, so the caller must pass a sortMode that matches the element type
 * of the list being sorted, or the cast throws ClassCastException. Modes 9 and 3 order
 * identically, as do mode 10 and any mode above 10 or below 0.
 */
package app.wallet;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.Carteira;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

public final class QuantityComparator implements Comparator {
    /**
     * Chosen once in the constructor; the same comparator instance always applies the same
     * ordering.
     */
    public final int sortMode;

    @Override
    public final int compare(Object o1, Object o2) {
        int i = sortMode;
        int n = 0;
        switch (i) {
            // Descending by totalValue, because wallet1 is compared against wallet0. A null
            // item or null totalValue sorts after every non-null totalValue.
            case 0: {
                WalletItem wallet0 = (WalletItem) o1;
                WalletItem wallet1 = (WalletItem) o2;
                int orderDefault = CarteiraDialogHost.DEFAULT_ORDER;
                BigDecimal totalValue2 = wallet0 != null ? wallet0.totalValue : null;
                BigDecimal totalValue3 = wallet1 != null ? wallet1.totalValue : null;
                if (totalValue2 != null && totalValue3 != null) {
                    // Example: o1 total 10 and o2 total 20 gives 20.compareTo(10) = 1, so o1 sorts
                    // after o2. BigDecimal.compareTo ignores scale, so 1.0 and 1.00 tie.
                    n = totalValue3.compareTo(totalValue2);
                } else if (totalValue2 != null || totalValue3 != null) {
                    // Example: o1 has no total and o2 has 5, so n = 1 and o1 goes after o2. When
                    // both are null, n stays 0 and the pair ties.
                    n = totalValue2 == null ? 1 : -1;
                }
                return n;
            }
            // This is the only ascending mode: o1's variation is compared against o2's. A null
            // item or null variation sorts after every non-null variation.
            case 1: {
                WalletItem wallet0 = (WalletItem) o1;
                WalletItem wallet1 = (WalletItem) o2;
                int orderDefault = CarteiraDialogHost.DEFAULT_ORDER;
                BigDecimal variationPercent2 = wallet0 != null ? wallet0.variation : null;
                BigDecimal variationPercent3 = wallet1 != null ? wallet1.variation : null;
                if (variationPercent2 != null && variationPercent3 != null) {
                    // Example: o1 at 2.5 and o2 at -1 gives 1, so the lower variation comes first.
                    n = variationPercent2.compareTo(variationPercent3);
                } else if (variationPercent2 != null || variationPercent3 != null) {
                    n = variationPercent2 == null ? 1 : -1;
                }
                return n;
            }
            case 2: {
                WalletItem wallet0 = (WalletItem) o1;
                WalletItem wallet1 = (WalletItem) o2;
                int quantityDesc = CarteiraDialogHost.DEFAULT_ORDER;
                // A null item on either side leaves n at 0, so it ties with whatever it is
                // compared to.
                if (wallet0 != null && wallet1 != null) {
                    // Example: quantities 3 and 7 give Integer.compare(7, 3) = 1, so the larger
                    // quantity sorts first; Integer.compare cannot overflow the way subtraction
                    // could.
                    n = Integer.compare(wallet1.quantity, wallet0.quantity);
                }
                return n;
            }
            case 3: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int positionDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                // Passing second before first reverses the natural order, giving largest first.
                // Double.compare ranks NaN above every number, so NaN values sort to the front.
                // There is no null check, so a null Carteira throws NullPointerException.
                return Double.compare(second.getPosicaoAtualReais(), first.getPosicaoAtualReais());
            }
            case 4: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int currPriceDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                return Double.compare(second.getValorPrecoAtualReais(), first.getValorPrecoAtualReais());
            }
            case 5: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int avgPriceDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                return Double.compare(second.getValorPrecoMedioReais(), first.getValorPrecoMedioReais());
            }
            case 6: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int pnlPercentDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                return Double.compare(second.getValorRentabilidadePct(), first.getValorRentabilidadePct());
            }
            case 7: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int dailyPercentDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                return Double.compare(second.getValorVariacaoDiaPct(), first.getValorVariacaoDiaPct());
            }
            case 8: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int investedDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                return Double.compare(second.getValorValorInvestidoInicial(), first.getValorValorInvestidoInicial());
            }
            case 9: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                ArrayList positionComparator = CarteiraFragment.ativosCarteira;
                // Same ordering as mode 3, by current position.
                return Double.compare(second.getPosicaoAtualReais(), first.getPosicaoAtualReais());
            }
            case 10: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                ArrayList pnlBrlComparator = CarteiraFragment.ativosCarteira;
                // Orders by profit in reais, largest first.
                return Double.compare(second.getValorRentabilidadeReais(), first.getValorRentabilidadeReais());
            }
            default: {
                Carteira first = (Carteira) o1;
                Carteira second = (Carteira) o2;
                int defaultDesc = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                // Any sortMode outside 0 to 10 falls here and matches mode 10.
                return Double.compare(second.getValorRentabilidadeReais(), first.getValorRentabilidadeReais());
            }
        }
    }

    public QuantityComparator(int id) {
        this.sortMode = id;
    }
}
