/*
 * Orders lists for the wallet screens by a numeric field chosen by mode. Modes 0 to 3 compare
 * WalletItem objects by quote price or variation. Modes 4 and above compare Carteira objects
 * through their double getters. Every mode sorts in descending order except modes 0 and 2. The
 * caller must pick a mode that matches the element type, because each branch casts both arguments
 * without checking.
 */
package app.wallet;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.Carteira;

import java.util.ArrayList;
import java.util.Comparator;

public final class WalletComparator implements Comparator {

    public final int mode;

    public WalletComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {

        // rc stays 0 for WalletItem pairs where either item or the compared field is null, so a
        // stable sort keeps such pairs in their original relative order.
        int rc = 0;

        switch (mode) {
            case 0:

                int sort = CarteiraDialogHost.DEFAULT_ORDER;
                WalletItem item = (WalletItem) o1;
                WalletItem item2 = (WalletItem) o2;

                rc = 0;

                if (item != null && item2 != null) {
                    if (item.currentQuotePrice != null && item2.currentQuotePrice != null) {
                        // Ascending order: prices 10.5 and 12 give a negative result, so 10.5
                        // comes first.
                        rc = item.currentQuotePrice.compareTo(item2.currentQuotePrice);
                    }
                }

                break;
            case 1:

                int sort2 = CarteiraDialogHost.DEFAULT_ORDER;
                WalletItem item3 = (WalletItem) o1;
                WalletItem item4 = (WalletItem) o2;

                rc = 0;

                if (item3 != null && item4 != null) {
                    if (item3.variation != null && item4.variation != null) {
                        // The arguments are swapped to get descending order: variations 2 and 5
                        // give 5.compareTo(2) > 0, so the item with 5 comes first.
                        rc = item4.variation.compareTo(item3.variation);
                    } else {
                        // a null variation sorts last
                        rc = Boolean.compare(item3.variation == null, item4.variation == null);
                    }
                }

                break;
            case 2:

                int sort3 = CarteiraDialogHost.DEFAULT_ORDER;
                WalletItem item5 = (WalletItem) o1;
                WalletItem item6 = (WalletItem) o2;

                rc = 0;

                if (item5 != null && item6 != null) {
                    if (item5.variationPercent != null && item6.variationPercent != null) {
                        // Sorts ascending by variationPercent, unlike the descending variation
                        // order of mode 1.
                        rc = item5.variationPercent.compareTo(item6.variationPercent);
                    }
                }

                break;
            case 3:

                int sort4 = CarteiraDialogHost.DEFAULT_ORDER;
                WalletItem item7 = (WalletItem) o1;
                WalletItem item8 = (WalletItem) o2;

                rc = 0;

                if (item7 != null && item8 != null) {
                    if (item7.currentQuotePrice != null && item8.currentQuotePrice != null) {
                        // The reverse of mode 0: the highest price comes first.
                        rc = item8.currentQuotePrice.compareTo(item7.currentQuotePrice);
                    }
                }

                break;
            case 4:

                int sort5 = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                Carteira carteira1 = (Carteira) o1;
                Carteira carteira2 = (Carteira) o2;

                // Putting the second object first gives descending order, so positions 100.0 and
                // 250.0 put 250.0 first. Double.compare also ranks NaN above every number, so NaN
                // values come first.
                rc = Double.compare(carteira2.getPosicaoAtualReais(), carteira1.getPosicaoAtualReais());

                break;
            case 5:

                int sort6 = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                Carteira carteira3 = (Carteira) o1;
                Carteira carteira4 = (Carteira) o2;

                rc = Double.compare(carteira4.getValorQtd(), carteira3.getValorQtd());

                break;
            case 6:

                int sort7 = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                Carteira carteira5 = (Carteira) o1;
                Carteira carteira6 = (Carteira) o2;

                rc = Double.compare(carteira6.getValorPrecoMedioReais(), carteira5.getValorPrecoMedioReais());

                break;
            case 7:

                int sort8 = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                Carteira carteira7 = (Carteira) o1;
                Carteira carteira8 = (Carteira) o2;

                rc = Double.compare(carteira8.getValorRentabilidadePct(), carteira7.getValorRentabilidadePct());

                break;
            case 8:

                int sort9 = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                Carteira carteira9 = (Carteira) o1;
                Carteira carteira10 = (Carteira) o2;

                rc = Double.compare(carteira10.getValorVariacaoDiaReais(), carteira9.getValorVariacaoDiaReais());

                break;
            case 9:

                int sort10 = app.portfolio.ui.WalletFragment.REQUEST_CODE;
                Carteira carteira11 = (Carteira) o1;
                Carteira carteira12 = (Carteira) o2;

                rc = Double.compare(carteira12.getValorValorInvestidoInicial(), carteira11.getValorValorInvestidoInicial());

                break;
            // Any mode outside 0 to 9 sorts Carteira objects the same way as mode 7, by
            // getValorRentabilidadePct in descending order.
            default:

                ArrayList list = CarteiraFragment.ativosCarteira;
                Carteira carteira13 = (Carteira) o1;
                Carteira carteira14 = (Carteira) o2;

                rc = Double.compare(carteira14.getValorRentabilidadePct(), carteira13.getValorRentabilidadePct());

                break;
        }

        return rc;
    }
}
