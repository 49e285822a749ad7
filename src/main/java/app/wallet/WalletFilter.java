/*
 * Builds the filtered list for WalletAdapter. performFiltering collects the matching items, and
 * publishResults hands them to the adapter and triggers a full redraw.
 */
package app.wallet;

import android.widget.Filter;

import app.money.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters by asset code. It assigns the adapter's filteredItems only in publishResults.
 */
public final class WalletFilter extends Filter {

    public final WalletAdapter adapter;

    public WalletFilter(WalletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {

        List<WalletItem> itens;

        String charString = constraint.toString();

        WalletAdapter f = adapter;


        if (charString.isEmpty()) {
            // An empty query returns the adapter's items list object itself rather than a copy.
            itens = f.items;
        } else {
            itens = new ArrayList();

            // Match on the asset code, ignoring case and accents
            for (WalletItem item : f.items) {

                // Both sides are lowercased and accent-stripped, so the query "petr" matches the
                // code "PETR4.SA" as a substring.
                if (MoneyFormatter.removeAccents(item.code.toLowerCase()).contains(MoneyFormatter.removeAccents(charString.toLowerCase()))) {
                    itens.add(item);
                }
            }

        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = itens;
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {

        adapter.filteredItems = (ArrayList) results.values;
        // Filter calls publishResults on the UI thread, where notifyDataSetChanged must run.
        adapter.notifyDataSetChanged();
    }
}
