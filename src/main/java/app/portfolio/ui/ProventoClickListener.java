/*
 * Handles clicks on the dividends screen, with the action chosen by kind. 0 opens
 * AdicionarProventoActivity for a result, and any other value switches the list to status "C".
 */
package app.portfolio.ui;

import android.content.Intent;
import android.view.View;

import com.quatetia.appinvest.AdicionarProventoActivity;

public final class ProventoClickListener implements View.OnClickListener
{
    public final int kind;
    public final DividendsFragment fragment;


    @Override
    public final void onClick(View v)
    {
        switch (kind)
        {
            case 0:
            {
                // Started through the fragment with request code 0, so the result comes back to
                // DividendsFragment rather than its activity.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), AdicionarProventoActivity.class), 0);
                return;
            }
            default:
            {
                // The status is stored on the fragment before filtering, so the fragment keeps "C"
                // as its current filter afterwards.
                fragment.currentStatus = "C";
                fragment.filterByStatus("C");
                return;
            }

        }

    }

    public ProventoClickListener(
            DividendsFragment fragment,
            int kind)
    {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

}
