/*
 * Keeps an amount field formatted as Brazilian currency while the user types, so that each new
 * digit shifts in from the cents side.
 */
package app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

public final class CurrencyTextWatcher implements TextWatcher {
    public final EditText field;
    public String lastText;

    public CurrencyTextWatcher(EditText editText) {
        this.field = editText;
        this.lastText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals(String.valueOf(this.lastText))) {
            // The listener is detached while it rewrites the field, so its own setText does not
            // fire it again.
            this.field.removeTextChangedListener(this);
            s.toString().replace("R$ ", "");
            // Example: typing 5 after "R$ 12,34" gives "R$ 12,345". Stripping R, $, separators and
            // non-breaking spaces leaves " 12345", which parseDouble reads as 12345 after
            // trimming. Dividing by 100 gives 123.45, shown as 123,45.
            String digits = s.toString().replaceAll("[R$,.]", "").replace("\u00a0", "");
            // A cleared field counts as zero
            double parseDouble = digits.isEmpty() ? 0.0d : Double.parseDouble(digits);
            this.lastText = NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(parseDouble / 100.0d).replaceAll("[R$]", "");
            this.field.setText("R$" + " " + this.lastText);
            // Places the cursor at the end: the length of the kept text plus the two-character
            // symbol and one space.
            this.field.setSelection(this.lastText.length() + "R$".length() + 1);
            this.field.addTextChangedListener(this);
        }
    }
}
