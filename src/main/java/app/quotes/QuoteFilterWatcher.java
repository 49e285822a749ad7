package app.quotes;

import android.text.Editable;
import android.text.TextWatcher;

import app.money.ItemMostrarAdapter;

/**
 * Filters a quote list as its search box is typed in, through the list adapter's own filter.
 */
public final class QuoteFilterWatcher implements TextWatcher {
    public final ItemMostrarAdapter adapter;

    public QuoteFilterWatcher(ItemMostrarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        adapter.getFilter().filter(text);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
