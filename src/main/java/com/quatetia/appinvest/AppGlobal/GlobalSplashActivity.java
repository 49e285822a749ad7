/*
 * Runs the global splash screen. On creation it subscribes the device to a locale-based push
 * topic, sends a consent-information request and starts GlobalSplashThread; a failed consent
 * update starts billing from here. startBilling connects a BillingClient whose
 * GlobalBillingConnectionListener continues the flow, and falls back to initData when building or
 * connecting throws. initData stores encoded settings, the wallet currency and the quote source,
 * saves default exchange pairs on first launch, then runs a purchase check on a background thread
 * whose result reaches GlobalPurchaseCheckCallback. onDestroy closes the billing connection.
 */
package com.quatetia.appinvest.AppGlobal;

import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.clicklisteners.ApiClient;
import com.app.core.globalsplash.GlobalBillingConnectionListener;
import com.app.core.globalsplash.GlobalInterstitialLoadCallback;
import com.app.core.globalsplash.GlobalPurchaseCheckCallback;
import com.app.core.globalsplash.GlobalPurchaseCheckTask;
import com.app.core.globalsplash.GlobalSplashThread;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;
import com.common.util.AppUtils;
import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public class GlobalSplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Not assigned anywhere in this class, so it stays null until it is set from outside.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Null until startBilling runs; onDestroy relies on its catch block when billing was never
     * started.
     */
    public BillingClient billingClient;
    public PreferenceStore preferences;


    /**
     * The load is asynchronous: this method returns at once, and the loaded ad or the failure is
     * delivered to GlobalInterstitialLoadCallback.
     */
    public final void loadInterstitialAd() {


        System.out.println("splashcriarListenerIntersticialglobal");
        AdRequest adRequest = new AdRequest.Builder().build();

        String interId = "ca-app-pub-0000000000000000/0000000002";
        // Only an exact "pt-BR" default locale tag selects the second ad unit id; "pt-PT", plain
        // "pt" and every other tag keep the first.
        if (Locale.getDefault().toLanguageTag().equals("pt-BR")) {
            interId = "ca-app-pub-0000000000000000/0000000001";
        }


        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,interId, adRequest,
                new GlobalInterstitialLoadCallback(this) );

    }

    public static final int initialState=0;
    public ConsentInformation consentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_activity_splash);

        // Must exist before any path can reach initData, which writes all its settings through
        // this store.
        preferences = new PreferenceStore(this);

        // The topic is the three-letter ISO country plus "TESTE", e.g. "BRATESTE" for a Brazilian
        // locale. getISO3Country throws MissingResourceException when the country has no
        // three-letter code; the subscription is then skipped. Completion is ignored.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(Locale.getDefault().getISO3Country()+"TESTE").addOnCompleteListener(task -> {

            });
        } catch (MissingResourceException e) {
            System.out.println("topic subscription skipped: no ISO3 country");
        }

        // The request is sent with the under-age-of-consent tag turned off.
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = builder.build();

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // nothing is done when the consent information update succeeds
        consentInfo.requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {

                System.out.println("CONSENT: INFOUPDATEFAILURE "+formError.getMessage());
                // Only the failure path starts billing from here; the success listener above is
                // empty.
                startBilling(GlobalSplashActivity.this);

            }
        });

        // Started right after the consent request is sent, without waiting for its result.
        new GlobalSplashThread(this).start();

    }

    /**
     * Static and takes the activity, which serves both as the Context and as the
     * PurchasesUpdatedListener for the new client. Any exception while building the client or
     * starting the connection skips billing entirely and goes straight to initData.
     */
    public static void startBilling(GlobalSplashActivity globalSplashActivity) {
        try {
            //inicia billingclient
            globalSplashActivity.billingClient = BillingClient.newBuilder(globalSplashActivity).setListener(globalSplashActivity).enablePendingPurchases().build();

            globalSplashActivity.billingClient.startConnection(new GlobalBillingConnectionListener(globalSplashActivity));



        } catch (Exception e) {
            globalSplashActivity.initData();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        //não precisa implementar neste contexto
    }

    /**
     * Issues nine preference writes of decoded values first, then the defaults and first-launch
     * pairs, and only then starts the background purchase check.
     */
    public void initData(){
        preferences.putString("g8fdDFA9faa",decodeUrl("aHR0cHM6Ly9xdWVyekjD9kalTEuZmluYW5jZS55YWhvby5jb20vdjgvZmluYW5jZS8="));
        preferences.putString("O8dfoH7Od90",decodeUrl("aHRkjD9kal0cHM6Ly9uZXdzLmdvb2dsZS5jb20vcnNzL3NlYXJjaD9xPQ=="));
        preferences.putString("Jd80dsaf2fs",decodeUrl("aHR0cHM6Ly9maW5hbmNlLnlhaG9vLmNvbS9xdkjD9kalW90ZS8="));
        preferences.putString("K0fdsf4ka89",decodeUrl("aHR0cHM6Ly9hcGkucmF0ZXMtaGlzdG9yeS1zZXJ2kjD9kalaWNlLnByZC5hd3Mub2Z4LmNvbS9yYXRlLWhpc3RvcnkvYXBpLzE="));
        preferences.putString("a9AkJUa80sd",decodeUrl("aHR0cHM6Ly9xdWVyeTIuZmluYW5jZS55YWhvby5jbkjD9kal20vdjEvZmluYW5jZS9zZWFyY2g/cT0="));
        preferences.putString("IdsOF7DsjO9",decodeUrl("aHR0cHM6Ly9xdWVyeTEkjD9kaluZmluYW5jZS55YWhvby5jb20vdjcvZmluYW5jZS9xdW90ZT9mb3JtYXR0ZWQ9dHJ1ZSZsYW5nPkjD9kalWVuLVVTJnJlZ2lvbj1VUyZzeW1ib2xzPQ=="));
        preferences.putString("N9sfd4kHfIO",decodeUrl("aHR0cHM6Ly9pbnZlc3RpkjD9kalbmcuY29tL2luZGljZXMvaW5kaWNlcy1mdXR1cmVz"));
        preferences.putString("W52ZXN0YXB",decodeUrl("aHR0cHM6Ly9hcGkuYXBwaW52ZXN0YXBpLkjD9kalmNvbS9hcGkvdjEv"));
        preferences.putString("HRva2",decodeUrl("YXV0aHRkjD9kalva2Vu"));

        String currencyCode = AppUtils.getCurrencyCode(Locale.getDefault());



        // The wallet currency is only defaulted and never overwritten, so an existing non-empty
        // "moedaCarteira" keeps its stored value.
        if (preferences.sharedPreferences.getString("moedaCarteira", "") == null || preferences.sharedPreferences.getString("moedaCarteira", "").equals("")) {
            preferences.putString("moedaCarteira", currencyCode);
        }
        // The quote screens read their data source from "servidor" ("yahoo" or "apiInvestApp", which
        // the More tab switches); it starts as "yahoo", as in SplashAtualizadaTimerData14do11de22.
        if (preferences.getString("servidor").equals("")) {
            preferences.putString("servidor", "yahoo");
        }


        // Runs only on first launch. For a locale currency of BRL it saves USDBRL=X, EURBRL=X and
        // GBPBRL=X, and substring(0, 3) and substring(3, 6) split each code back into "USD" and
        // "BRL" to build the display name. The locale currency is never paired with itself, so
        // with USD only the EUR and GBP pairs are saved.
        if ( !preferences.sharedPreferences.getBoolean("jaAbriu", false) ) {
            if(!currencyCode.equals("USD")) {
                CambioSalvo cambioSalvoAux = new CambioSalvo();
                cambioSalvoAux.setCodigo("USD" + currencyCode + "=X");
                cambioSalvoAux.setNome(MoneyFormatter.findCurrency(this, cambioSalvoAux.getCodigo().substring(0, 3)).getNome() + "/" + MoneyFormatter.findCurrency(this, cambioSalvoAux.getCodigo().substring(3, 6)).getNome());
                cambioSalvoAux.setTipo("CURRENCY");
                cambioSalvoAux.save();
            }
            if(!currencyCode.equals("EUR")){
                CambioSalvo cambioSalvoAux = new CambioSalvo();
                cambioSalvoAux.setCodigo("EUR"+currencyCode+"=X");
                cambioSalvoAux.setNome(MoneyFormatter.findCurrency(this, cambioSalvoAux.getCodigo().substring(0, 3)).getNome() + "/" + MoneyFormatter.findCurrency(this, cambioSalvoAux.getCodigo().substring(3, 6)).getNome());
                cambioSalvoAux.setTipo("CURRENCY");
                cambioSalvoAux.save();
            }
            if(!currencyCode.equals("GBP")){
                CambioSalvo cambioSalvoAux = new CambioSalvo();
                cambioSalvoAux.setCodigo("GBP"+currencyCode+"=X");
                cambioSalvoAux.setNome(MoneyFormatter.findCurrency(this, cambioSalvoAux.getCodigo().substring(0, 3)).getNome() + "/" + MoneyFormatter.findCurrency(this, cambioSalvoAux.getCodigo().substring(3, 6)).getNome());
                cambioSalvoAux.setTipo("CURRENCY");
                cambioSalvoAux.save();
            }


            // Written after the saves, so if any save throws, the flag stays false and the pairs
            // are attempted again on the next launch.
            preferences.putBoolean("jaAbriu", true);

        }

        System.out.println("verificarItem");

        ApiClient resultadoEspera = new ApiClient();

        // The purchase check runs off the main thread. GlobalPurchaseCheckCallback receives its
        // result through the ApiClient.
        new Thread(
                new GlobalPurchaseCheckTask(this,resultadoEspera)
        ).start();

        // Registered after the task thread has started; this ApiClient is the only link between
        // the task and the callback.
        resultadoEspera.setCallback(new GlobalPurchaseCheckCallback(this));


    }

    /**
     * Removes every occurrence of "kjD9kal" from the input, then Base64-decodes the remainder as
     * UTF-8. Base64.decode throws IllegalArgumentException on malformed input. The
     * UnsupportedEncodingException branch, which would return null, does not occur, because UTF-8
     * is a charset every Java platform must support.
     */
    public final String decodeUrl(String teste) {
        String primeiraAux = teste.replace("kjD9kal","");
        String utf8 = null;
        final byte[] utf8Bytes=Base64.decode(primeiraAux, Base64.DEFAULT);


        try {
            utf8 = new String(utf8Bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8;
    }

    @Override
    public void onDestroy() {

        System.out.println("debug on destroy activity android");

        super.onDestroy();

        try{

            // Throws NullPointerException when billing was never started; the catch stops that
            // from escaping onDestroy, whose super call has already run.
            billingClient.endConnection();

        }
        catch (Exception e){
            System.out.println("debug on destroy activity android erro encerrar servico compra");
        }


    }
}
