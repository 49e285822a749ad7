/*
 * Click handler for three buttons of the more-information screen, chosen by mAction: 0 opens a
 * region picker dialog, 1 opens this app's store page, and any other value opens the store's
 * subscription page. Every branch reads from the shared fragment, so the listener must fire only
 * after the fragment has created its view.
 */
package moreinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.AlertDialog;

import app.clicklisteners.MultiActionClickListener;
import app.util.TextBuilder;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

public final class RegionClickListener implements View.OnClickListener {
    public final MoreInfoFragment mFragment;
    public final int mAction;

    public RegionClickListener(MoreInfoFragment moreInfoFragment, int action) {
        this.mAction = action;
        this.mFragment = moreInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mAction) {
            case 0: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                AlertDialog.Builder builder = new AlertDialog.Builder(moreInfoFragment.getContext());
                View builderLayout = ((LayoutInflater) moreInfoFragment.getContext().getSystemService("layout_inflater")).inflate(R.layout.modal_regioes_app_disponivel, null);
                builder.setView(builderLayout);
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // The picker offers two fixed labels, and the stored region selects the matching
                // index; for example, a stored Brasil selects index 1. A null or unmatched value
                // leaves the spinner on its first item, Global.
                Spinner spinner = builderLayout.findViewById(R.id.spn);
                ArrayList<String> opcoes = new ArrayList();
                opcoes.add("Global");
                opcoes.add("Brasil");
                spinner.setAdapter(new ArrayAdapter(moreInfoFragment.getContext(), R.layout.item_spinner_alterar_abatimento, opcoes));
                String string = moreInfoFragment.mPrefs.getString("regiaoSelecionada");
                if (string != null) {
                    for (int i = 0; i < opcoes.size(); ++i) {
                        if (!opcoes.get(i).equals(string)) continue;
                        spinner.setSelection(i);
                    }
                }
                Button button = builderLayout.findViewById(R.id.btnAlterar);
                // The spinner and dialog are handed to MultiActionClickListener action 4, which
                // handles the change button.
                button.setOnClickListener(new MultiActionClickListener(moreInfoFragment, spinner, alertDialog, 4));
                return;
            }
            case 1: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                String string = moreInfoFragment.getActivity().getPackageName();
                try {
                    // The package name comes from the activity, so this opens the app's own
                    // listing; when no app handles the store scheme, the https page is used.
                    moreInfoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + string)));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    moreInfoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + string)));
                }
                return;
            }
            default: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                moreInfoFragment.getClass();
                // The link carries sku and package as query values; with mProductId still at its
                // initial empty value, the result reads sku=&package= followed by the package
                // name.
                moreInfoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextBuilder.of("https://play.google.com/store/account/subscriptions?sku=").append(moreInfoFragment.mProductId).append("&package=").append(moreInfoFragment.getContext().getPackageName()).toString())));
                return;
            }
        }
    }
}
