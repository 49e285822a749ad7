package app.comparators;

import app.wallet.WalletItem;

import com.quatetia.appinvest.Entidades.Carteira;

import java.util.Comparator;

/**
 * The third of the sort families beside app.wallet.WalletComparator and QuantityComparator: modes
 * 1 to 4 compare WalletItem (the Global holdings), mode 5 and above compare Carteira.
 */
public final class PerformanceComparator implements Comparator {

    public final int mode;

    public PerformanceComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        if (mode <= 4) {
            WalletItem item = (WalletItem) o1;
            WalletItem item2 = (WalletItem) o2;
            // A null item or null key compares as 0, but a null total value sorts last.
            if (item == null || item2 == null) {
                return 0;
            }
            switch (mode) {
                // Alphabetical by code, ascending.
                case 1:
                    return item.code == null || item2.code == null ? 0 : item.code.compareToIgnoreCase(item2.code);
                // Total value, ascending.
                case 2:
                    return item.totalValue == null || item2.totalValue == null ? Boolean.compare(item.totalValue == null, item2.totalValue == null) : item.totalValue.compareTo(item2.totalValue);
                // Daily variation in percent, descending.
                case 3:
                    return item.variationPercent == null || item2.variationPercent == null ? 0 : item2.variationPercent.compareTo(item.variationPercent);
                // Quantity, ascending.
                default:
                    return Integer.compare(item.quantity, item2.quantity);
            }
        }
        Carteira first = (Carteira) o1;
        Carteira second = (Carteira) o2;
        // All Carteira modes sort descending.
        switch (mode) {
            case 6:
                return Double.compare(second.getValorQtd(), first.getValorQtd());
            case 7:
                return Double.compare(second.getValorPrecoAtualReais(), first.getValorPrecoAtualReais());
            case 9:
                return Double.compare(second.getValorVariacaoDiaReais(), first.getValorVariacaoDiaReais());
            case 10:
                return Double.compare(second.getValorVariacaoDiaPct(), first.getValorVariacaoDiaPct());
            case 11:
                return Double.compare(second.getPosicaoAtualReais(), first.getPosicaoAtualReais());
            case 12:
                return Double.compare(second.getValorRentabilidadePct(), first.getValorRentabilidadePct());
            // Modes 5 and 8: return in reais.
            default:
                return Double.compare(second.getValorRentabilidadeReais(), first.getValorRentabilidadeReais());
        }
    }
}
