/*
 * Builds the more-information screen by inflating its layout, creating the preference store and
 * wiring each button to one of the small listener classes, which pick their behaviour from an
 * action number. Those listeners read and write this fragment's public fields, so the fragment is
 * the shared state for the whole screen: mPrefs, mClickCount, mProductId and the subscription
 * layouts. onCreateView must have run before any listener fires, since it assigns every field they
 * use. Several buttons and both web views start hidden and are shown only by listener code.
 */
package moreinfo;

import app.util.PreferenceStore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quatetia.appinvest.R;

public class MoreInfoFragment extends Fragment {
    public LinearLayout mShareButton;

    /**
     * Tap counter for the server button, advanced and reset by ServerClickListener action 0.
     */
    public int mClickCount;

    public PreferenceStore mPrefs;

    public LinearLayout mRateButton;

    public LinearLayout mActiveSubscriptionLayout;

    public LinearLayout mMonthlyLayout;

    public WebView mMonthlyWebView;

    public WebView mCancelWebView;

    public TextView mPremiumMonthlyText;

    public LinearLayout mWalletTypeButton;

    public LinearLayout mLoadingLayout;

    public LinearLayout mRetryLayout;

    /**
     * Subscription product id used in the store subscription links; it stays empty until
     * ServerClickListener's premium path assigns it, so an earlier link carries an empty sku.
     */
    public String mProductId = "";

    public LinearLayout mPrivacyButton;

    public LinearLayout mRegionButton;

    public LinearLayout mRestoreButton;

    public LinearLayout mUpdateButton;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.global_fragment_mais, viewGroup, false);

        ((Toolbar)view.findViewById(R.id.toolbar)).setTitle(R.string.mais_informacoes);

        // The store is created per view, before any listener below can read it.
        mPrefs = new PreferenceStore(getContext());

        TextView textView_instalarApp = view.findViewById(R.id.btninstalarurich);
        textView_instalarApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The store scheme is tried first; if no activity handles it, the same page opens
                // through the https link.
                try {
                    MoreInfoFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.partnerapp")));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    MoreInfoFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp")));
                }
            }
        });
        // Reset on every view creation, so taps on an earlier view do not count toward the next
        // switch.
        mClickCount = 0;
        LinearLayout linearLayoutServidor = view.findViewById(R.id.btnTrocarServidor);
        linearLayoutServidor.setOnClickListener(new ServerClickListener(this, 0));

        mRateButton = view.findViewById(R.id.btnAvaliarApp);
        // Hidden here; its listener, ServerClickListener action 1, is attached further down.
        mRateButton.setVisibility(View.GONE);
        mShareButton = view.findViewById(R.id.btnCompartilharApp);
        mUpdateButton = view.findViewById(R.id.btnAtualizarApp);
        mPrivacyButton = view.findViewById(R.id.btnPoliticaPrivacidade);
        mRegionButton = view.findViewById(R.id.btnAlterarRegiao);
        mRegionButton.setOnClickListener(new RegionClickListener(this, 0));
        // Hidden after its listener is set; RegionClickListener action 0 opens the region picker.
        mRegionButton.setVisibility(View.GONE);
        mWalletTypeButton = view.findViewById(R.id.btnAlterarTipoCarteira);
        mWalletTypeButton.setVisibility(View.GONE);
        mWalletTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // The dialog is shown before its buttons get listeners; both choice listeners
                // receive the same dialog so either one can dismiss it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MoreInfoFragment.this.getActivity());
                View dialogView = ((LayoutInflater)MoreInfoFragment.this.getActivity().getSystemService("layout_inflater")).inflate(R.layout.modal_escolher_tipo_carteira_br, null);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(true);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                LinearLayout linearLayout_carteiraSimples = dialogView.findViewById(R.id.btnCarteiraSimples);
                LinearLayout linearLayout_carteiraCompleta = dialogView.findViewById(R.id.btnCarteiraCompleta);
                linearLayout_carteiraSimples.setOnClickListener(new CarteiraSimplesListener(MoreInfoFragment.this, alertDialog));
                linearLayout_carteiraCompleta.setOnClickListener(new CarteiraCompletaListener(MoreInfoFragment.this, alertDialog));

            }
        });

        // Action numbers select the branch inside each listener: ShareClickListener 1 sends the
        // share text and RegionClickListener 1 opens this app's store page.
        mRateButton.setOnClickListener(new ServerClickListener(this, 1));
        ((LinearLayout)view.findViewById(R.id.btnCompartilharApp)).setOnClickListener(new ShareClickListener(this, 1));
        ((LinearLayout)view.findViewById(R.id.btnAtualizarApp)).setOnClickListener(new RegionClickListener(this, 1));
        // Action 2 opens the privacy address; the manage and cancel links wired next both open the
        // store subscription page for mProductId through two listener classes.
        mPrivacyButton.setOnClickListener(new ServerClickListener(this, 2));

        ((TextView)view.findViewById(R.id.gerenciarAssinatura)).setOnClickListener(new ShareClickListener(this, 2));
        ((TextView)view.findViewById(R.id.cancelarAssinatura)).setOnClickListener(new RegionClickListener(this, 2));
        mActiveSubscriptionLayout = view.findViewById(R.id.layoutAssinaturaAtiva);

        // Stays hidden until ServerClickListener finds the premium flag set.
        mActiveSubscriptionLayout.setVisibility(View.GONE);
        mMonthlyLayout = view.findViewById(R.id.layoutCompraMensal);
        mRetryLayout = view.findViewById(R.id.layoutTentarNovamente);
        mLoadingLayout = view.findViewById(R.id.layoutCarregando);
        mMonthlyWebView = view.findViewById(R.id.webviewMensal);
        mCancelWebView = view.findViewById(R.id.webviewCancelamento);
        mPremiumMonthlyText = view.findViewById(R.id.btnSerPremiumMensal);

        ((TextView)view.findViewById(R.id.btnTentarNovamente)).setOnClickListener(new ServerClickListener(this, 3));

        // The retry button above uses ServerClickListener action 3, which falls through to the
        // premium check; the restore button starts hidden.
        mRestoreButton = view.findViewById(R.id.btnRecuperarCompraPremium);
        mRestoreButton.setVisibility(View.GONE);
        mRestoreButton.setOnClickListener(new ShareClickListener(this, 3));
        // ShareClickListener actions 0 and 3 both only check connectivity and, when offline, swap
        // the loading and monthly layouts for the retry layout.
        mPremiumMonthlyText.setOnClickListener(new ShareClickListener(this, 0));
        // Both web views start hidden; the non-premium path in ServerClickListener shows them.
        mMonthlyWebView.setVisibility(View.GONE);
        mCancelWebView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
