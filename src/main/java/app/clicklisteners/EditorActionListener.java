/*
 * Runs the news search when the keyboard's Done action fires in a NewsFragment input. Type 0 only
 * searches, and any other type also hides the soft keyboard. The listener returns true only when
 * it handled Done.
 */
package app.clicklisteners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import news.NewsFragment;

/**
 * Handles the keyboard action key. Every type expects the news search fragment.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * 0 only searches. Any other value also closes the soft keyboard after searching.
     */
    public final int type;

    /**
     * Declared as a Fragment but cast in each branch, so any other Fragment subclass raises
     * ClassCastException on the first key action.
     */
    public final Fragment fragment;

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                NewsFragment keyboardUtils = (NewsFragment) this.fragment;
                int i2 = NewsFragment.INITIAL_PAGE;
                // Returning false for any other action leaves it to the default handling.
                if (i != EditorInfo.IME_ACTION_DONE) {
                    keyboardUtils.getClass();
                    return false;
                }
                keyboardUtils.searchNews();
                return true;
            default:
                NewsFragment searchFragment = (NewsFragment) this.fragment;
                int i3 = NewsFragment.INITIAL_PAGE;
                if (i != EditorInfo.IME_ACTION_DONE) {
                    searchFragment.getClass();
                    return false;
                }
                searchFragment.searchNews();
                ((InputMethodManager) searchFragment.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchFragment.searchInput.getWindowToken(), 0);
                return true;
        }
    }

    public EditorActionListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
