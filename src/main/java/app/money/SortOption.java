/*
 * Pairs a sort order code with its localized label so the object can be shown as text, since
 * toString returns the label.
 */
package app.money;

import android.content.Context;

import com.quatetia.appinvest.R;

public final class SortOption {
    public String label;
    /**
     * Ordering code as passed in, normally 0 to 10; kept as given even when it has no label.
     */
    public int order;

    public SortOption(Context context, int order) {
        this.order = order;

        // Each code picks one string resource: 0 is alphabetical, the odd codes from 1 to 9 are
        // the descending orders, and the even code after each is its ascending pair. A code
        // outside 0 to 10 leaves label null.
        switch (order) {
            case 0:
                this.label = context.getString(R.string.ALFABETICA);
                break;
            case 1:
                this.label = context.getString(R.string.VALOR_TOTAL_MAIOR_MENOR);
                break;
            case 2:
                this.label = context.getString(R.string.VALOR_TOTAL_MENOR_MAIOR);
                break;
            case 3:
                this.label = context.getString(R.string.VALOR_VARIACAO_DIARIA_MAIOR_MENOR);
                break;
            case 4:
                this.label = context.getString(R.string.VALOR_VARIACAO_DIARIA_MENOR_MAIOR);
                break;
            case 5:
                this.label = context.getString(R.string.PORCENTAGEM_VARIACAO_DIARIA_MAIOR_MENOR);
                break;
            case 6:
                this.label = context.getString(R.string.PORCENTAGEM_VARIACAO_DIARIA_MENOR_MAIOR);
                break;
            case 7:
                this.label = context.getString(R.string.QUANTIDADE_MAIOR_MENOR);
                break;
            case 8:
                this.label = context.getString(R.string.QUANTIDADE_MENOR_MAIOR);
                break;
            case 9:
                this.label = context.getString(R.string.PRECO_UNITARIO_MAIOR_MENOR);
                break;
            case 10:
                this.label = context.getString(R.string.PRECO_UNITARIO_MENOR_MAIOR);
                break;
        }
    }

    @Override
    public String toString() {
        return this.label;
    }
}
