/*
 * Runs EmojiCompat over text typed or pasted into an EditText. onTextChanged skips deletions and
 * non-Spannable text. When EmojiCompat's load state is 0 or 3, it registers an EmojiInitCallback;
 * that callback's onInitialized reprocesses the whole text through reprocess and restores the
 * selection. When the state is 1, it passes just the inserted range to EmojiCompat.f. Other states
 * do nothing.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText mEditText;
    public boolean mEnabled;
    public EmojiInitCallback mInitCallback;
    /**
     * Always false here, so every change also needs EmojiCompat.j to be non-null.
     */
    public final boolean mUsesSystemDefault;

    public static final class EmojiInitCallback extends EmojiCompat.InitCallback {
        /**
         * The reference is weak, so the callback held by EmojiCompat does not keep the EditText
         * reachable. A cleared reference reaches reprocess as null, and reprocess then returns.
         */
        public final WeakReference<EditText> mViewRef;

        public EmojiInitCallback(EditText editText) {
            this.mViewRef = new WeakReference<>(editText);
        }

        @Override
        public final void onInitialized() {
            EmojiTextWatcher.reprocess(this.mViewRef.get(), 1);
        }
    }

    public EmojiTextWatcher(EditText editText) {
        this.mEditText = editText;
        this.mUsesSystemDefault = false;
        this.mEnabled = true;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before > count means text was removed or shrank, so there is nothing new to process.
        if (this.mEditText.isInEditMode() || !this.mEnabled || (!this.mUsesSystemDefault && !(EmojiCompat.j != null)) || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int emojiReplaceStartIndex = start;
        // Covers only the inserted span: a paste of 4 characters at index 10 covers 10 to 14.
        int emojiReplaceEndIndex = start + count;
        int states = EmojiCompat.get().getLoadState();
        if (states == 0 || states == 3) {
            EmojiCompat emojiCompat = EmojiCompat.get();
            // One callback per watcher, created on first need and reused after that.
            if (this.mInitCallback == null) {
                this.mInitCallback = new EmojiInitCallback(this.mEditText);
            }
            emojiCompat.registerInitCallback(this.mInitCallback);
        } else if (states == 1) {
            Spannable s = (Spannable) charSequence;
            EmojiCompat.get().f(emojiReplaceStartIndex, emojiReplaceEndIndex, s);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    /**
     * Only i == 1 does any work; the callback passes 1.
     */
    public static void reprocess(EditText editText, int i) {
        if (i != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editable = editText.getEditableText();
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        EmojiCompat emojiCompat = EmojiCompat.get();
        emojiCompat.f(0, editable == null ? 0 : editable.length(), editable);
        // Restores the selection. A valid pair is reset as a range. One valid end becomes a cursor
        // there, so start 3 with end -1 gives a cursor at 3. With neither end valid, the selection
        // stays unset.
        if (selectionStart < 0 || selectionEnd < 0) {
            if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
                return;
            } else if (selectionEnd < 0) {
                return;
            } else {
                Selection.setSelection(editable, selectionEnd);
                return;
            }
        }
        Selection.setSelection(editable, selectionStart, selectionEnd);
    }
}
