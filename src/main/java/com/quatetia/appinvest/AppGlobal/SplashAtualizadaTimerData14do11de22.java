/*
 * Launch screen that sets up preferences, consent, messaging and ads before handing off after a
 * timed delay. onCreate resets state, forces the "servidor" preference, checks the package name
 * and connectivity, then requests consent; startSetup runs when that request throws synchronously.
 * startSetup subscribes to a locale-based topic, seeds currency data on first launch, stores
 * decoded strings under fixed preference keys, handles notification extras, and then starts the
 * 8-second handler timer and the interstitial load. The flags isActive, wasPaused and pendingRetry
 * carry timer state across pause and resume, and most lifecycle methods cancel the timer.
 */
package com.quatetia.appinvest.AppGlobal;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;


import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;

import app.base.BaseActivity;
import com.common.util.AppUtils;

import app.util.CountryUtils;
import app.util.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.money.ConsentUpdateListener;
import app.money.MoneyFormatter;
import app.money.SplashAdLoadCallback;
import app.money.SplashRunnable;
import app.money.SplashTask;

import app.comparison.AdInitializer;

import app.clicklisteners.LoadCallback;

public class SplashAtualizadaTimerData14do11de22 extends BaseActivity {
	public static final int DEFAULT_STATE = 0;

	public PreferenceStore prefs;
	public Handler timerHandler;
	public AdRequest adRequest;
	public ConsentInformation consentInfo;
	public InterstitialAd interstitialAd;
	/**
	 * isActive is false while paused or leaving; wasPaused makes onResume restart the timer;
	 * pendingRetry makes onResume show the retry dialog instead.
	 */
	public int retryCount;
	public boolean adLoading, isActive, pendingRetry, wasPaused;
	public String pendingDestination;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_atualizada_timer_data14do11de22);

		wasPaused = false;
		interstitialAd = null;
		pendingRetry = false;
		adLoading = false;
		pendingDestination = null;
		isActive = true;
		retryCount = 0;
		prefs = new PreferenceStore(this);
		// Overwritten at every launch, so the search screen's provider choice starts from this
		// value.
		prefs.putString("servidor", "yahoo");
		prefs.putString("intentNoticia", "");

		// timerHandler is still null here; the resulting exception is swallowed inside
		// cancelTimer, so the call does nothing.
		cancelTimer();
		if(getSupportBar() != null)
			getSupportBar().hide();

		// Only continue when running under the expected package name
		if(!getPackageName().equals(new String(Base64.decode("Y29tLmV2b2JyYXBwcy5hcHBpbnZlc3Q=", 0), StandardCharsets.UTF_8)))
			return;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		boolean conectado = networkInfo != null && networkInfo.isConnected();

		if(!conectado) {
			if(!isFinishing()) {
				// Offline launches post SplashRunnable variant 1 and skip consent and setup
				// entirely.
				runOnUiThread(new SplashRunnable(this, 1));
			}
			return;
		}

		try {
			ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
			builder.setTagForUnderAgeOfConsent(false);

			ConsentRequestParameters params = builder.build();
			this.consentInfo = UserMessagingPlatform.getConsentInformation(this);
			// The outcome arrives in ConsentUpdateListener on success or LoadCallback variant 4 on
			// failure; startSetup is not called directly on that path.
			consentInfo.requestConsentInfoUpdate(
					this,
					params,
					new ConsentUpdateListener(this), new LoadCallback(this, 4)
			);

		} catch (Exception e) {
			// Fallback when building or sending the consent request throws, so setup still runs.
			startSetup();
		}
	}

	public final void loadInterstitialAd() {
		// Clears earlier ad state so a second call starts from scratch; the load result is
		// delivered to SplashAdLoadCallback.
		this.adLoading = false;
		this.interstitialAd = null;
		this.adRequest = null;

		MobileAds.initialize(this, new AdInitializer(3));

		adRequest = new AdRequest.Builder().build();

		SplashAdLoadCallback adCallback = new SplashAdLoadCallback(this);

		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, adCallback);
	}

	public final void startSetup(){
		FirebaseMessaging messaging;
		synchronized (FirebaseMessaging.class) {
			messaging = FirebaseMessaging.getInstance();
		}
		// The topic is the CountryUtils country code plus "_investapp"; if that code is "BRA", the
		// topic becomes "BRA_investapp".
		String topic = CountryUtils.iso3Country(Locale.getDefault()).concat("_investapp");
		messaging.subscribeToTopic(topic);

		// USD when the default locale's country has no supported currency.
		String sCurrency = AppUtils.getCurrencyCode(Locale.getDefault());

		// Set only when missing or empty, so a currency the user already chose is kept.
		if(prefs.getString("moedaCarteira") == null || prefs.getString("moedaCarteira").equals(""))
			prefs.putString("moedaCarteira", sCurrency);

		// On first launch, save default exchange pairs against the local currency
		if(!prefs.getBoolean("jaAbriu")) {
			// With sCurrency "BRL" the code is "USDBRL=X"; substring(0,3) gives "USD" and
			// substring(3,6) gives "BRL", so the name is the two currency names joined by "/". A
			// pair is skipped when the local currency equals its base, so a USD locale saves only
			// the EUR and GBP pairs.
			if (!sCurrency.equals("USD")) {
				CambioSalvo cambioSalvo = new CambioSalvo();
				cambioSalvo.setCodigo("USD" + sCurrency + "=X");
				String nome = MoneyFormatter.findCurrency(this, cambioSalvo.getCodigo().substring(0, 3)).getNome() +
						"/" + MoneyFormatter.findCurrency(this, cambioSalvo.getCodigo().substring(3, 6)).getNome();
				cambioSalvo.setNome(nome);
				cambioSalvo.setTipo("CURRENCY");
				cambioSalvo.save();
			}
			if (!sCurrency.equals("EUR")) {
				CambioSalvo cambioSalvo = new CambioSalvo();
				cambioSalvo.setCodigo("EUR" + sCurrency + "=X");
				String nome = MoneyFormatter.findCurrency(this, cambioSalvo.getCodigo().substring(0, 3)).getNome() +
						"/" + MoneyFormatter.findCurrency(this, cambioSalvo.getCodigo().substring(3, 6)).getNome();
				cambioSalvo.setNome(nome);
				cambioSalvo.setTipo("CURRENCY");
				cambioSalvo.save();
			}
			if (!sCurrency.equals("GBP")) {
				CambioSalvo cambioSalvo = new CambioSalvo();
				cambioSalvo.setCodigo("GBP" + sCurrency + "=X");
				String nome = MoneyFormatter.findCurrency(this, cambioSalvo.getCodigo().substring(0, 3)).getNome() +
						"/" + MoneyFormatter.findCurrency(this, cambioSalvo.getCodigo().substring(3, 6)).getNome();
				cambioSalvo.setNome(nome);
				cambioSalvo.setTipo("CURRENCY");
				cambioSalvo.save();
			}
			// Set after the pairs are saved, so the seeding runs once per install.
			prefs.putBoolean("jaAbriu", true);
		}

		// Each value has the filler marker removed and is Base64-decoded, then rewritten under its
		// key at every launch.
		prefs.putString("g8fdDFA9faa", decodeText("aHR0cHM6Ly9xdWVyekjD9kalTEuZmluYW5jZS55YWhvby5jb20vdjgvZmluYW5jZS8="));
		prefs.putString("O8dfoH7Od90", decodeText("aHRkjD9kal0cHM6Ly9uZXdzLmdvb2dsZS5jb20vcnNzL3NlYXJjaD9xPQ=="));
		prefs.putString("Jd80dsaf2fs", decodeText("aHR0cHM6Ly9maW5hbmNlLnlhaG9vLmNvbS9xdkjD9kalW90ZS8="));
		prefs.putString("K0fdsf4ka89", decodeText("aHR0cHM6Ly9hcGkucmF0ZXMtaGlzdG9yeS1zZXJ2kjD9kalaWNlLnByZC5hd3Mub2Z4LmNvbS9yYXRlLWhpc3RvcnkvYXBpLzE="));
		prefs.putString("a9AkJUa80sd",decodeText("aHR0cHM6Ly9xdWVyeTIuZmluYW5jZS55YWhvby5jbkjD9kal20vdjEvZmluYW5jZS9zZWFyY2g/cT0="));
		prefs.putString("IdsOF7DsjO9",decodeText("aHR0cHM6Ly9xdWVyeTEkjD9kaluZmluYW5jZS55YWhvby5jb20vdjcvZmluYW5jZS9xdW90ZT9mb3JtYXR0ZWQ9dHJ1ZSZsYW5nPkjD9kalWVuLVVTJnJlZ2lvbj1VUyZzeW1ib2xzPQ=="));
		prefs.putString("N9sfd4kHfIO", decodeText("aHR0cHM6Ly9pbnZlc3RpkjD9kalbmcuY29tL2luZGljZXMvaW5kaWNlcy1mdXR1cmVz"));
		prefs.putString("W52ZXN0YXB",decodeText("aHR0cHM6Ly9hcGkuYXBwaW52ZXN0YXBpLkjD9kalmNvbS9hcGkvdjEv"));
		prefs.putString("HRva2", decodeText("YXV0aHRkjD9kalva2Vu"));

		// The news extra is saved for later screens and removed from the activity's intent so
		// later reads of getIntent no longer see it.
		if(getIntent() != null && getIntent().hasExtra("noticia") &&
				getIntent().getExtras().get("noticia") != null && !getIntent().getStringExtra("noticia").isEmpty()) {
			prefs.putString("intentNoticia", getIntent().getStringExtra("noticia"));
			getIntent().removeExtra("noticia");
		} else if(getIntent().hasExtra("tipo")) {
			String action = getIntent().getExtras().getString("tipo");
			getIntent().removeExtra("tipo");

			if(action != null) {
				// "news" only records a destination and launch continues; any other value opens a
				// store page and closes the splash.
				if(action.equals("news")) {
					pendingDestination = "news";
				} else {
					if(action.equals("update")) {
						try {
							// The market scheme is tried first; when no app handles it, the web
							// page is opened instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.portfolio")));
						} catch (android.content.ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.portfolio")));
						}
					} else {
						// Any other value is used as an app id whose store listing is opened.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + action)));
						} catch (android.content.ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + action)));
						}
					}
					// Returning here skips the timer and the ad load.
					finish();
					return;
				}
			}
		}

		// The timer starts before the ad load, so the 8-second countdown runs while the ad loads.
		startTimer();
		loadInterstitialAd();
	}

	/**
	 * Removes every pending post from the handler; when the handler is null the exception is
	 * swallowed.
	 */
	public final void cancelTimer() {
		try {
			timerHandler.removeCallbacksAndMessages(null);
			timerHandler = null;
		} catch (Exception e) {

		}
	}

	public final void showRetryDialog() {
		cancelTimer();
		if(isFinishing())
			return;

		if(this.prefs != null) {
			// setInt takes the value first and the key second, so this resets
			// "countModalTentarNovamente" to 0.
			this.prefs.setInt(0, "countModalTentarNovamente");
		}

		// Posts SplashTask variant 0 to the UI thread after the timer is stopped, so the countdown
		// cannot fire alongside the dialog.
		runOnUiThread(new SplashTask(this, 0));
	}

	public final void startTimer() {
		try {
			System.out.println("debug iniciar timer splash:");

			// Cancelling first leaves one pending countdown, even when resume calls this again.
			cancelTimer();

			this.timerHandler = new Handler(Looper.getMainLooper());

			// Posts SplashRunnable variant 0 on the main looper after 8000 ms; any failure while
			// setting up closes the activity.
			this.timerHandler.postDelayed(new SplashRunnable(this, 0), 8000);
		} catch (Exception e) {
			finish();
		}
	}

	// Removes the filler marker, then decodes the Base64 text
	public final String decodeText(String str) {
		// For example, "abkjD9kalcd" becomes "abcd" before decoding.
		str = str.replace("kjD9kal", "");
		byte[] encodeByte = Base64.decode(str, Base64.DEFAULT);

		String text = null;
		try {
			// Every Java platform supports UTF-8, so the catch and the null return are not reached
			// in practice.
			text = new String(encodeByte, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	@Override
	public final void onBackPressed() {
		try {
			// Clearing these before leaving means callbacks that arrive later find no destination
			// or ad to use.
			isActive = false;
			pendingDestination = null;
			interstitialAd = null;
			adRequest = null;
			cancelTimer();
		} catch (Exception e) {

		}
		super.onBackPressed();

		finish();
	}

	@Override
	public final void onDestroy() {
		try {
			isActive = false;
			pendingDestination = null;
			interstitialAd = null;
			adRequest = null;
			cancelTimer();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	/**
	 * Stops the countdown in the background; onResume later restarts a full 8 seconds instead of
	 * the time that was left.
	 */
	@Override
	public final void onPause() {
		super.onPause();

		try {
			isActive = false;
			wasPaused = true;
			cancelTimer();
		} catch (Exception e) {

		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		try {
			isActive = true;

			// A pending retry takes priority over restarting the timer; both flags are reset
			// afterwards.
			if (pendingRetry) {
				pendingRetry = false;
				showRetryDialog();
			} else if (wasPaused) {
				startTimer();
			}

			wasPaused = false;
		} catch (Exception e) {

		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		try {
			// Clearing after super discards everything saved, so a recreated activity receives an
			// empty Bundle.
			outState.clear();
		} catch (Exception e) {

		}
	}
}
