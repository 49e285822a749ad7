package app.clicklisteners;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import search.SearchFragment;

/**
 * Handles the keyboard action key. Type 0 expects a KeyboardUtils fragment; any other type expects
 * a SearchFragment.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;

    public final Fragment fragment;

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                KeyboardUtils keyboardUtils = (KeyboardUtils) this.fragment;
                int i2 = KeyboardUtils.defaultIndex;
                // 6 is EditorInfo.IME_ACTION_DONE. Returning false for any other action leaves it
                // to the default handling.
                if (i != 6) {
                    keyboardUtils.getClass();
                    return false;
                }
                KeyboardUtils.submitInput(keyboardUtils.getContext(), keyboardUtils.inputField);
                return true;
            default:
                SearchFragment searchFragment = (SearchFragment) this.fragment;
                int i3 = SearchFragment.defaultIndex;
                if (i != 6) {
                    searchFragment.getClass();
                    return false;
                }
                // Submits first, then hides the soft keyboard using the input view's window token.
                searchFragment.submit();
                ((InputMethodManager) searchFragment.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchFragment.inputView.getWindowToken(), 0);
                return true;
        }
    }

    public EditorActionListener(Fragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }
}
