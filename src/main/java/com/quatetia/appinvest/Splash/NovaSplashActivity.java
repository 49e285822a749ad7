/*
 * Runs the main splash screen. After an exact package-name check it stores any news extra, then
 * runs a startup check on a background thread whose result goes to StartupCheckCallback.
 * routeByRegion chooses the next step: a "Brasil" region goes to startBrasilSetup, while a
 * "Global" region, a non-pt-BR locale or the old Brazilian premium flag goes to
 * GlobalSplashActivity. In all other cases it opens a billing connection that falls back to the
 * global splash on error. startBrasilSetup stores settings and default exchange pairs, prepares
 * mainIntent and starts a purchase check. Other helpers show the offline message, test sign-in,
 * refresh the ID token and load or show interstitials.
 */
package com.quatetia.appinvest.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import app.clicklisteners.ApiClient;
import app.money.MoneyFormatter;
import app.util.NetworkUtils;
import app.util.PreferenceStore;
import com.app.core.splash.BillingConnectionListener;
import com.app.core.splash.ConnectionCheckTask;
import com.app.core.splash.InterstitialLoadCallback;
import com.app.core.splash.PurchaseCheckCallback;
import com.app.core.splash.PurchaseCheckTask;
import com.app.core.splash.ReloadUserSuccessListener;
import com.app.core.splash.StartupCheckCallback;
import com.app.core.splash.StartupCheckTask;
import com.common.util.AppUtils;
import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;
import com.quatetia.appinvest.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class NovaSplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Reset to false in onCreate and onDestroy; nothing in this class sets it to true.
     */
    public boolean initialized;
    /**
     * Not loaded by this class; showInterstitialAd checks it for null before showing.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Built only in startBrasilSetup and never started by this class.
     */
    public Intent mainIntent;
    public int attempts;
    /**
     * Read only by reloadUser and never assigned here, so reloadUser does nothing until this field
     * is set from outside.
     */
    public FirebaseUser currentUser;
    public FirebaseAuth firebaseAuth;
    /**
     * Created only in the billing branch of routeByRegion, and cleared again in onDestroy.
     */
    public BillingClient billingClient;
    /**
     * Static, so a single value is shared by every instance and outlives any one activity;
     * getNoticia returns it.
     */
    public static String noticia;
    public PreferenceStore preferences;


    @Override
    public void onDestroy() {
        initialized = false;
        System.out.println("debug on destroy activity android");

        super.onDestroy();

        try{

            // Throws NullPointerException when the billing branch never ran, for example after
            // routing straight to Global, and the catch absorbs it. Setting the field to null
            // afterwards drops the reference to the ended client.
            billingClient.endConnection();
            billingClient = null;


        }
        catch (Exception e){
            System.out.println("debug on destroy activity android erro encerrar servico compra");
        }


    }

    /**
     * Returns the ApiClient at once while ConnectionCheckTask fills it in on its own thread, so
     * the caller must attach a callback to receive the result.
     */
    public ApiClient checkConnection() {
        ApiClient resultadoEspera = new ApiClient();

        new Thread(
                new ConnectionCheckTask(this,resultadoEspera)
        ).start();

        return resultadoEspera;
    }

    /**
     * Static so that code holding only the activity can call it. It shows an ad only if one has
     * already been loaded; otherwise the call just logs.
     */
    public static void showInterstitialAd(NovaSplashActivity activity) {

        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = activity.interstitialAd;
        if (interstitialAd != null) {

            interstitialAd.show(activity);
        } else {
            System.out.println("Admob: The interstitial ad wasn't ready yet.");

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // For any other package, onCreate stops here after setting the layout, so no preferences,
        // auth or startup check are set up and the splash layout simply stays on screen.
        if (!getPackageName().equals("com.example.appinvest")){return;}

        initialized = false;
        preferences = new PreferenceStore(this);
        firebaseAuth = FirebaseAuth.getInstance();

        // The news extra is moved into the "intentNoticia" preference and removed from the intent,
        // so a later read of the same intent no longer finds it.
        if(getIntent()!=null && getIntent().hasExtra("noticia")) {

            preferences.putString("intentNoticia", getIntent().getStringExtra("noticia"));
            getIntent().removeExtra("noticia");

        }

        ApiClient resultadoEspera = new ApiClient();

        new Thread(
                new StartupCheckTask(this,resultadoEspera)
        ).start();

        // Registered after the task has started; the ApiClient carries the result from the task to
        // this callback.
        resultadoEspera.setCallback(new StartupCheckCallback(this));
    }

    /**
     * Shows the offline message. The retry button starts a fresh instance of this activity and
     * finishes the current one, so startup runs again from onCreate.
     */
    public final void showNoInternet() {

        LinearLayout mesagemsemInternet = findViewById(R.id.msgseminternet);
        mesagemsemInternet.setVisibility(View.VISIBLE);
        Button tentarnc = findViewById(R.id.btntentarnovamente);
        tentarnc.setOnClickListener( view ->{
            Intent intent = new Intent(NovaSplashActivity.this, NovaSplashActivity.class);
            startActivity(intent);
            finish();
        });

    }

    /**
     * Returns true only when a "tipoLogin" preference exists and the current user is non-null and
     * not anonymous. Despite its name, loggedOut holds that positive result.
     */
    public final boolean isLoggedIn() {
        LoginManager.getInstance();
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        boolean loggedOut = false;
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        GoogleApiClient.Builder gac = new GoogleApiClient.Builder(this);
        // Ties the client to this activity's lifecycle under client id 2, with no failure
        // listener. A second auto-managed client with the same id in the same activity throws
        // IllegalStateException, so call this method at most once per activity instance.
        gac.enableAutoManage(this,2, null);
        gac.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        GoogleApiClient googleApiClient = gac.build();

        // The client built above plays no part in the returned value.
        if (NetworkUtils.getString(this, "tipoLogin") != null && ((firebaseAuth.getCurrentUser() != null && !firebaseAuth.getCurrentUser().isAnonymous()) ? firebaseAuth.getCurrentUser() : null) != null)
            loggedOut = true;


        return loggedOut;
    }

    public final void goToGlobalSplash(){

        Intent intent = new Intent(this, GlobalSplashActivity.class);
        // Starts the global splash with NEW_TASK and CLEAR_TOP; the finish() below removes this
        // splash, so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();

    }

    /**
     * getIdToken(true) forces the token to be refreshed from the server. Only success is handled,
     * by ReloadUserSuccessListener, so a failed refresh has no effect here.
     */
    public final void reloadUser() {

        if (currentUser != null) {
            currentUser.getIdToken(true)
                    .addOnSuccessListener(
                            new ReloadUserSuccessListener(this)
                    );
        }
    }

    public static String getNoticia() {
        return noticia;
    }

    public final void routeByRegion(){

        // The "Brasil" check comes first, so that region goes to startBrasilSetup even on an en-US
        // device. Examples: no region stored with locale "en-US" goes to the global splash; no
        // region with "pt-BR" and the premium flag false reaches the billing branch.
        if(preferences.sharedPreferences.getString("regiaoSelecionada","")!=null  && preferences.sharedPreferences.getString("regiaoSelecionada","").equals("Brasil")){

            startBrasilSetup();

        }
        else if( (preferences.sharedPreferences.getString("regiaoSelecionada","")!=null  && preferences.sharedPreferences.getString("regiaoSelecionada","").equals("Global")) || !Locale.getDefault().toLanguageTag().equals("pt-BR") || preferences.sharedPreferences.getBoolean("verificarUsuarioPremiumAntigoBr",false) ){
            goToGlobalSplash();
        }
        else{

            try{
                //inicia billingclient
                billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
                // BillingConnectionListener continues the flow when the connection reports back.
                // Only an exception thrown synchronously here falls back to the global splash.
                billingClient.startConnection(new BillingConnectionListener(this));

            }
            catch (Exception e ){
                goToGlobalSplash();
            }

        }


    }

    /**
     * Repeats the settings and first-launch pairs of GlobalSplashActivity.initData, so keep the
     * keys and defaults of both methods in step.
     */
    public final void startBrasilSetup() {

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

        if(preferences.sharedPreferences.getString("moedaCarteira", "") == null || preferences.sharedPreferences.getString("moedaCarteira", "").equals("")) {
            preferences.putString("moedaCarteira", currencyCode);
        }
        // The quote screens read their data source from "servidor" ("yahoo" or "apiInvestApp", which
        // the More tab switches); it starts as "yahoo", as in SplashAtualizadaTimerData14do11de22.
        if (preferences.getString("servidor").equals("")) {
            preferences.putString("servidor", "yahoo");
        }


        // Pairs are built against the locale currency; with EUR as the currency, only USDEUR=X and
        // GBPEUR=X are saved.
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


            // Written after the saves, so a failing save leaves the flag false and the pairs are
            // retried on the next launch.
            preferences.putBoolean("jaAbriu", true);

        }



        mainIntent = new Intent(NovaSplashActivity.this, GlobalMainActivity.class);


        preferences.putBoolean("vemDaSplash",true);
        preferences.putBoolean("primeiroLogin",false);
        AppUtils.scheduleAlarm(this,0,"tipo","alarmemanha");



        System.out.println("verificarItem");

        ApiClient resultadoEspera = new ApiClient();

        new Thread(
                new PurchaseCheckTask(resultadoEspera)
        ).start();

        // Registered after the task thread has started; the ApiClient links the task to
        // PurchaseCheckCallback.
        resultadoEspera.setCallback(new PurchaseCheckCallback(this));

    }

    public final void loadInterstitialAdBr(){
        // Marks the user as non-premium before the ad request. The load is asynchronous and its
        // result goes to InterstitialLoadCallback, and unlike the global splash the ad unit id
        // here does not depend on the locale.
        preferences.putBoolean("premium",false);

            String interId = "ca-app-pub-0000000000000000/0000000001";



            System.out.println("splashcriarListenerIntersticialbr");
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(NovaSplashActivity.this,interId, adRequest,
                    new InterstitialLoadCallback(this) );


    }

    /**
     * A plain Base64-to-UTF-8 decode with no marker removal; the values stored in startBrasilSetup
     * go through decodeUrl instead.
     */
    public final String decodeBase64(String teste) {
        String utf8 = null;
        final byte[] utf8Bytes=Base64.decode(teste, Base64.DEFAULT);

        try {
            utf8 = new String(utf8Bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        //não precisa implementar neste contexto
    }

    /**
     * Strips every "kjD9kal" before decoding, as GlobalSplashActivity.decodeUrl does. Passing the
     * same inputs to decodeBase64 would leave those characters in the Base64 text, giving
     * different bytes or an IllegalArgumentException.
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
}
