/*
 * Builds the subscription screen: it inflates the layout, decides whether to show the refund
 * section for older premium users, loads three promotional pages into WebViews and wires the
 * buttons to listeners. The preferences and the refund layout are kept in fields because the inner
 * ReembolsoModalB exposes this fragment. Through that object, DialogActionListener kind 0 later
 * sets the refund flag and hides the layout. Tapping refund opens a confirmation whose QUERO
 * REEMBOLSO button leads to that listener; tapping decline opens a question whose negative answer
 * only dismisses.
 */
package app.listener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.clicklisteners.ClickListener;
import app.util.NetworkUtils;
import app.util.PreferenceStore;

import com.quatetia.appinvest.R;

import java.util.Date;

public class SubscriptionFragment extends Fragment {
    /**
     * Passed as the kind to several listeners built here; its value is 0.
     */
    public static final int NONE = 0;
    /**
     * Created in onCreateView, so it is null until the view exists; the refund handlers read it
     * through ReembolsoModalB.
     */
    public PreferenceStore preferences;
    public TextView logoutButton;
    public TextView manageButton;
    public TextView cancelButton;
    public TextView becomePremiumButton;

    public WebView annualWebView;
    public WebView benefitsWebView;
    public WebView cancelWebView;
    /**
     * Hidden by the shared WebViewClient whenever any of the three pages fails to load.
     */
    public LinearLayout otherSubscriptionsLayout;
    /**
     * Starts hidden and is shown only by the check in onCreateView; DialogActionListener kind 0
     * hides it again after a refund request.
     */
    public LinearLayout refundLayout;
    public TextView noRefundButton;
    public TextView refundButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View rootView = inflater.inflate(R.layout.fragment_assinatura, container, false);

        preferences = new PreferenceStore(getContext());

        System.out.println("CURRENT SKU: null");
        NetworkUtils.getString(getActivity(), "tipoLogin");

        refundLayout = (LinearLayout) rootView.findViewById(R.id.layoutReembolsoAssinantesAntigos);
        noRefundButton = (TextView) rootView.findViewById(R.id.btnNaoTenhoInteresseReembolso);
        refundButton = (TextView) rootView.findViewById(R.id.btnQueroReembolsoUsuarioAntigo);
        // Hidden before the premium check, so it shows only when every refund condition holds.
        refundLayout.setVisibility(View.GONE);

        // Users who are not premium never see the refund section.
        if (preferences.getBoolean("premium")) {
            Date refundDate = new Date();
            refundDate.setTime(1627268400000L); // 26/07/2021 00:00 (UTC-3)

            String horaAssinaturaPreference = "horaAssinatura";
            long currentTimeMillis = new Date().getTime();
            Date subscriptionTimeStampDate = new Date();
            // When no subscription time is stored, the current time is used; that time falls after
            // the fixed cutoff, so a user without a record is not offered a refund.
            subscriptionTimeStampDate.setTime(preferences.getLong(horaAssinaturaPreference, currentTimeMillis));

            // Shown when the subscription time is on or before the cutoff and the refund modal
            // flag is still unset. A subscription one day before the cutoff with the flag false
            // shows the layout; the same subscription after a refund request does not.
            if ((subscriptionTimeStampDate.before(refundDate) || subscriptionTimeStampDate.equals(refundDate)) &&
                    !preferences.getBoolean("modalReembolsoUsuariosAntigos")) {
                refundLayout.setVisibility(View.VISIBLE);
            }
        } else {
            refundLayout.setVisibility(View.GONE);
        }
        noRefundButton.setOnClickListener(new NoRefundClickListener());
        refundButton.setOnClickListener(new ReembolsoModalB());


        LinearLayout infoPremiumLayout = (LinearLayout) rootView.findViewById(R.id.infoPremium);
        TextView planTypeView = (TextView) rootView.findViewById(R.id.txtTipoPlano);
        TextView userEmailView = (TextView) rootView.findViewById(R.id.txtEmailUsuario);
        TextView loggedWithView = (TextView) rootView.findViewById(R.id.txtLogadoCom);
        logoutButton = (TextView) rootView.findViewById(R.id.deslogar);
        manageButton = (TextView) rootView.findViewById(R.id.gerenciarAssinatura);
        cancelButton = (TextView) rootView.findViewById(R.id.cancelarAssinatura);
        becomePremiumButton = (TextView) rootView.findViewById(R.id.btnSerPremium);
        otherSubscriptionsLayout = (LinearLayout) rootView.findViewById(R.id.layoutOutrasAssinaturas);
        LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.layoutContent);
        LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(R.id.layoutCarregando);
        TextView subscriptionButtonAnnual = (TextView) rootView.findViewById(R.id.btnSerPremiumAnual);

        subscriptionButtonAnnual.setOnClickListener(new SwitchClickListener(NONE));

        // One client is shared by all three WebViews, so a network or HTTP error on any of the
        // pages hides the other-subscriptions layout.
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public final void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
            }

            @Override
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                otherSubscriptionsLayout.setVisibility(View.GONE);
            }

            @Override
            public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                otherSubscriptionsLayout.setVisibility(View.GONE);
            }
        };
        annualWebView = (WebView) rootView.findViewById(R.id.webviewAnual);
        // Cache mode 2 is LOAD_NO_CACHE. Together with clearCache(true), each page is fetched from
        // the network every time the view is created.
        annualWebView.getSettings().setCacheMode(2);
        annualWebView.clearCache(true);
        benefitsWebView = (WebView) rootView.findViewById(R.id.webviewBeneficios);
        benefitsWebView.getSettings().setCacheMode(2);
        benefitsWebView.clearCache(true);
        cancelWebView = (WebView) rootView.findViewById(R.id.webviewCancelamento);
        cancelWebView.getSettings().setCacheMode(2);
        cancelWebView.clearCache(true);

        annualWebView.setWebViewClient(webViewClient);
        // Color 0 is fully transparent, so the fragment's background shows behind the page.
        annualWebView.setBackgroundColor(0);
        // Each page URL is the string at index 65 of the stored "var" list followed by a fixed
        // path, so all three pages share that base.
        annualWebView.loadUrl((String) preferences.getList("var").get(65) + "produtos2021/propaganda_anual.html");
        benefitsWebView.setWebViewClient(webViewClient);
        benefitsWebView.setBackgroundColor(0);
        benefitsWebView.loadUrl((String) preferences.getList("var").get(65) + "produtos2021/propaganda_beneficios.html");
        cancelWebView.setWebViewClient(webViewClient);
        cancelWebView.setBackgroundColor(0);
        cancelWebView.loadUrl((String) preferences.getList("var").get(65) + "produtos2021/cancelamento.html");

        becomePremiumButton.setOnClickListener(new PageClickListener(NONE));
        logoutButton.setOnClickListener(new ClickListener(this, 1));
        manageButton.setOnClickListener(new MultiClickListener(this, NONE));
        cancelButton.setOnClickListener(new ActionClickListener(this, NONE));
        return rootView;
    }

    /**
     * Decline-refund handler: asks whether to stay premium. Positive goes to DialogClickListener
     * kind 0 and negative only dismisses.
     */
    public final class NoRefundClickListener implements View.OnClickListener {
        /**
         * Exposes the enclosing fragment to the listeners that receive this object.
         */
        public final SubscriptionFragment fragment = SubscriptionFragment.this;

        @Override
        public final void onClick(View v) {
            AlertDialog modalB = new AlertDialog.Builder(getActivity()).setTitle("Atenção").setMessage("Você deseja continuar sendo usuário Premium?").create();

            modalB.setButton(AlertDialog.BUTTON_POSITIVE, "CONTINUAR PREMIUM", new DialogClickListener(this, NONE));
            modalB.setButton(AlertDialog.BUTTON_NEGATIVE, "NÃO", new DialogDismissListener(NONE));
            modalB.show();
        }
    }

    /**
     * Refund confirmation: the negative button requests the refund through DialogActionListener
     * kind 0 with this object as the target, and the positive button goes to DialogClickListener
     * kind 1.
     */
    public final class ReembolsoModalB implements View.OnClickListener {
        /**
         * DialogActionListener kind 0 reaches the fragment's preferences, refund layout and
         * activity through this field.
         */
        public final SubscriptionFragment fragment = SubscriptionFragment.this;

        @Override
        public final void onClick(View v) {
            AlertDialog modalA = new AlertDialog.Builder(getActivity()).setTitle("Atenção").setMessage("Você tem certeza que deseja cancelar sua assinatura e pedir reembolso? Seu App voltará a ter ANÚNCIOS e você perderá o BACKUP online na nuvem de suas carteiras.").create();

            modalA.setButton(AlertDialog.BUTTON_NEGATIVE, "QUERO REEMBOLSO", new DialogActionListener(this, NONE));
            modalA.setButton(AlertDialog.BUTTON_POSITIVE, "CONTINUAR PREMIUM", new DialogClickListener(this, 1));
            modalA.show();
        }
    }

}
