/*
 * Recomputes the form total on every keystroke by delegating to
 * DetalhesImpostoMesActivity.calculateTotalToView with both input fields and the summary view.
 */
package app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;

/**
 * Holds no text state of its own, so one instance can be attached to both fields, and each edit
 * recalculates from their current contents.
 */
public final class DetalhesImpostoMesTextWatcher implements TextWatcher {
    public final DetalhesImpostoMesActivity activity;
    public final TextView summaryView;
    public final EditText secondField;
    public final EditText firstField;

    public DetalhesImpostoMesTextWatcher(DetalhesImpostoMesActivity activity, EditText firstField, EditText secondField, TextView summaryView) {
        this.activity = activity;
        this.firstField = firstField;
        this.secondField = secondField;
        this.summaryView = summaryView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs while the text is changing; the other two callbacks do nothing.
        DetalhesImpostoMesActivity.calculateTotalToView(this.activity, this.firstField, this.secondField, this.summaryView);
    }
}
