/*
 * Recalculates a total whenever watched text changes: each onTextChanged call passes the activity
 * plus the two inputs and result view held here to
 * DetalhesImpostoMesActivity.calculateTotalToView. The before and after hooks do nothing. One
 * instance can serve both inputs, since every call receives both of them.
 */
package app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;

public
final class TaxTextWatcher
implements
        TextWatcher
{
    public final
    DetalhesImpostoMesActivity activity;

    public final
    EditText firstInput;

    public final
    EditText secondInput;

    public final
    TextView resultView;

    public
    TaxTextWatcher(
            DetalhesImpostoMesActivity activity,
            EditText first,
            EditText second,
            TextView result
    ) {
        this.activity = activity;
        firstInput = first;
        secondInput = second;
        resultView = result;
    }

    @Override
    public
    void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public
    void onTextChanged(CharSequence text, int start, int before, int count) {
        DetalhesImpostoMesActivity.calculateTotalToView(
                activity,
                firstInput,
                secondInput,
                resultView
        );
    }

    @Override
    public
    void afterTextChanged(Editable s) {

    }
}
