/*
 * Narrows the adapter's items by asset code. The Filter base class runs performFiltering off the
 * UI thread and then publishResults on it, which swaps the adapter's filteredItems and redraws.
 */
package app.money;

import android.widget.Filter;

import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Objeto para filtro de pesquisa de ativos
 *
 */

public final class ItemMostrarFilter extends Filter {
    public final ItemMostrarAdapter adapter;

    public ItemMostrarFilter(ItemMostrarAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence input) {
        String filterString = input.toString();
        List<ItemMostrar> filteredList;

        // An empty query returns the adapter's own items list, not a copy.
        if (filterString.isEmpty()) {
            filteredList = adapter.items;
        } else {
            filteredList = new ArrayList<>();

            for (ItemMostrar itemCotacao : adapter.items) {
                // Both sides are lowercased and stripped of accents, then matched as a substring,
                // so "abc" matches "ABC3.SA".
                String item = MoneyFormatter.removeAccents(itemCotacao.getCodigo().toLowerCase());
                String filter = MoneyFormatter.removeAccents(filterString.toLowerCase());

                if (item.contains(filter)) {
                    filteredList.add(itemCotacao);
                }
            }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = filteredList;
        return filterResults;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void publishResults(CharSequence input, FilterResults filterResults) {
        // Replaces the bound list wholesale and redraws every row.
        adapter.filteredItems = (ArrayList<ItemMostrar>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
