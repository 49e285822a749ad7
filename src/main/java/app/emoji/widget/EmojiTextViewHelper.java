/*
 * Turns emoji handling on or off for a TextView by wrapping its transformation method in
 * EmojiTransformationMethod and by adding or removing an EmojiInputFilter in its filter array.
 * Callers go through mHelper, a ConfigAwareHelper that forwards to an EnabledHelper only while the
 * static EmojiCompat.j is non-null; otherwise setEnabled just records the flag.
 * EnabledHelper.setEnabled stores the flag first, then rewrites the transformation, then replaces
 * the filters, so both steps see the new state.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
    public final HelperBase mHelper;

    /**
     * Base methods throw a NullPointerException via throw null; only the overriding subclasses do
     * any work.
     */
    public static class HelperBase {
        public void setEnabled(boolean z) {
            throw null;
        }
        public HelperBase() {
        }
        public void onEditorChange(boolean createdOnMainThread) {
            throw null;
        }
        public InputFilter[] applyFilters(InputFilter[] filters) {
            throw null;
        }
    }

    public static final class EnabledHelper extends HelperBase {
        public final EmojiInputFilter mEmojiInputFilter;
        public final TextView mTextView;
        /**
         * Starts true, so a new helper adds emoji handling on its first applyFilters call.
         */
        public boolean mEnabled;

        public EnabledHelper(TextView textView) {
            this.mTextView = textView;
            this.mEnabled = true;
            this.mEmojiInputFilter = new EmojiInputFilter(textView);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
            updateTransformation();
            InputFilter[] processedFilters = applyFilters(this.mTextView.getFilters());
            this.mTextView.setFilters(processedFilters);
        }

        @Override
        public final void onEditorChange(boolean processInit) {
            // The transformation is refreshed only when processInit is true; filters are left as
            // they are.
            if (processInit) {
                updateTransformation();
            }
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] filters) {
            if (this.mEnabled) {
                // The old length is also the index where the filter is appended: 2 filters give a
                // 3-slot array with the emoji filter at index 2.
                int emojiInputFilterIndex = filters.length;
                for (int i = 0; i < emojiInputFilterIndex; i++) {
                    // Identity check: if this helper's own filter is already present, the same
                    // array is returned, so repeated calls add no duplicates.
                    if (filters[i] == this.mEmojiInputFilter) {
                        return filters;
                    }
                }
                InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, emojiInputFilterIndex);
                newFilters[emojiInputFilterIndex] = this.mEmojiInputFilter;
                return newFilters;
            }
            // Disabled: collects every EmojiInputFilter by position, including ones from other
            // helpers.
            SparseArray<InputFilter> toRemovePositions = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter instanceof EmojiInputFilter) {
                    toRemovePositions.put(i, filter);
                }
            }
            // Nothing to remove, so the caller gets the original array back.
            if (toRemovePositions.size() == 0) {
                return filters;
            }
            int removalCount = filters.length;
            InputFilter[] newFilters = new InputFilter[filters.length - toRemovePositions.size()];
            int j = 0;
            // Copies all other filters in order: [A, E, B] with E at position 1 becomes [A, B].
            for (int i = 0; i < removalCount; i++) {
                int pos = toRemovePositions.indexOfKey(i);
                if (pos < 0) {
                    newFilters[j] = filters[i];
                    j++;
                }
            }
            return newFilters;
        }

        public final void updateTransformation() {
            TransformationMethod tm = this.mTextView.getTransformationMethod();
            TransformationMethod tm2 = tm;
            if (this.mEnabled) {
                // Password fields and already wrapped methods are left untouched
                if (!(tm instanceof EmojiTransformationMethod) && !(tm instanceof PasswordTransformationMethod)) {
                    tm2 = new EmojiTransformationMethod(tm);
                }
            } else if (tm2 instanceof EmojiTransformationMethod) {
                // Disabled: replaces the wrapper with the method it holds as
                // mOriginalTransformationMethod.
                tm2 = ((EmojiTransformationMethod) tm2).mOriginalTransformationMethod;
            }
            // setTransformationMethod is called even when tm2 is unchanged.
            this.mTextView.setTransformationMethod(tm2);
        }
    }

    public static final class ConfigAwareHelper extends HelperBase {
        public final EnabledHelper mEnabledHelper;

        public ConfigAwareHelper(TextView textView) {
            this.mEnabledHelper = new EnabledHelper(textView);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // Until EmojiCompat.j is set, only the flag is stored; the TextView's filters and
            // transformation are left alone.
            if (skipSetup()) {
                this.mEnabledHelper.mEnabled = enabled;
            } else {
                this.mEnabledHelper.setEnabled(enabled);
            }
        }

        @Override
        public final void onEditorChange(boolean processInit) {
            if (!skipSetup()) {
                this.mEnabledHelper.onEditorChange(processInit);
            }
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] inputFilters) {
            return skipSetup() ? inputFilters : this.mEnabledHelper.applyFilters(inputFilters);
        }

        // True while EmojiCompat has not been configured
        private boolean skipSetup() {
            return !(EmojiCompat.j != null);
        }
    }

    public EmojiTextViewHelper(TextView textView) {
        // Fails at construction on a null view, instead of failing in a later helper call.
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        this.mHelper = new ConfigAwareHelper(textView);
    }
}
