/*
 * Hosts the app's main screen: a bottom navigation bar switches among five fragments that are all
 * added to one container at startup, with only the home pager visible. A switch hides the fragment
 * recorded in the static currentFragment and shows the chosen one, so each tab keeps its state.
 * onCreate also resets some preference flags, counts launches, stores three decoded strings in
 * preferences, schedules the daily alarms, opens a pending news link once, records the
 * first-launch time and asks for notification permission on API 33 and later. onResume counts
 * resumes and may ask the Play review API for an in-app review based on that counter and the
 * first-launch time.
 */
package com.quatetia.appinvest.AppGlobal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.clicklisteners.ContentTabsFragment;

import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.comparison.ComparisonFragment;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.MoreTabsFragment;

import moreinfo.MoreInfoFragment;

import news.MultiActionCallback;
import news.NewsFragment;

import app.portfolio.ui.CarteiraTabsFragment;

import app.quotes.MainPagerHolder;

import alarm.AlarmScheduler;

import app.money.ActionRunnable;
import app.money.SelectQuotesTabTask;

import app.util.PreferenceStore;

import app.wallet.WalletFragment;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

public class GlobalMainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * The fragments are static final, so the process keeps one instance of each and a re-created
     * activity adds the same objects again.
     */
    public static final MainPagerHolder homeFragment = new MainPagerHolder(); //fragments [cotacoes, portfolio, etc]
    public static final WalletFragment watchlistFragment = new WalletFragment();
    public static final NewsFragment newsFragment = new NewsFragment();
    public static final ComparisonFragment comparisonFragment = new ComparisonFragment();
    public static final MoreInfoFragment moreFragment = new MoreInfoFragment();
    public final FragmentManager fragmentManager = getSupportFragmentManager(); //fragment manager for navigation
    /**
     * Tracks the visible fragment; navigation hides it before showing the target.
     */
    public static Fragment currentFragment = homeFragment;
    public  static BottomNavigationView bottomNavigation;
    public PreferenceStore prefs;

    private static final CarteiraTabsFragment walletTabsFragment = new CarteiraTabsFragment();
    private static final ContentTabsFragment clicklistener = new ContentTabsFragment();
    private static final MoreTabsFragment moreTabsFragment = new MoreTabsFragment();



    /**
     * Back ends the whole process with System.exit(0) rather than finishing only this activity.
     */
    @Override public void onBackPressed() {
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_activity_main);

        prefs = new PreferenceStore(this);

        prefs.putBoolean("naoMostrarAdsSplash", false);

        // Launch counter: a stored 4 becomes 5 on this start.
        int qtdAbertura = prefs.getInt("qtdAberturaApp");
        qtdAbertura++;
        prefs.setInt(qtdAbertura, "qtdAberturaApp");

        // Each preference key receives the output of decodeString for its literal.
        prefs.putString("g8fdDFA9faa", decodeString("aHR0cHM6Ly9xdWVyekjD9kalTEuZmluYW5jZS55YWhvby5jb20vdjgvZmluYW5jZS8="));
        prefs.putString("O8dfoH7Od90", decodeString("aHRkjD9kal0cHM6Ly9uZXdzLmdvb2dsZS5jb20vcnNzL3NlYXJjaD9xPQ=="));
        prefs.putString("Jd80dsaf2fs", decodeString("aHR0cHM6Ly9maW5hbmNlLnlhaG9vLmNvbS9xdkjD9kalW90ZS8="));

        TextView semConexao = findViewById(R.id.semConexao);

        bottomNavigation = findViewById(R.id.navigationView);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        //add main pager holder fragment to activity container
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tags "1" to "5" name the fragments; the four other fragments are added and hidden inside
        // their own transactions, so only the home pager is ever visible at startup.
        transaction.add(R.id.container, homeFragment, "1").commit();
        currentFragment = homeFragment;

        //create watchlist fragments and add this fragment to the main container
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        transaction2.add(R.id.container, watchlistFragment, "2").hide(watchlistFragment).commit();

        FragmentTransaction transaction3 = fragmentManager.beginTransaction();
        transaction3.add(R.id.container, newsFragment, "3").hide(newsFragment).commit();

        FragmentTransaction transaction4 = fragmentManager.beginTransaction();
        transaction4.add(R.id.container, comparisonFragment, "4").hide(comparisonFragment).commit();

        FragmentTransaction transaction5 = fragmentManager.beginTransaction();
        transaction5.add(R.id.container, moreFragment, "5").hide(moreFragment).commit();


        // Reset on every launch; onNavigationItemSelected also clears it when any tab but quotes
        // is chosen.
        prefs.putBoolean("abrirModalCarteiraNosDetalhes", false);

        try {

            // Schedules the daily notifications (11h and 19h). A failure is ignored so launch
            // continues.
            AlarmScheduler.schedule(this, 11);
            AlarmScheduler.schedule(this, 19);

        } catch (Exception aException) {

        }


        try {

            // A non-empty "intentNoticia" value is opened as a URL in an external viewer and then
            // cleared so it opens only once; if startActivity throws, the clear is skipped and the
            // catch swallows the error.
            if (prefs.getString("intentNoticia") != null && prefs.getString("intentNoticia").isEmpty() == false) {

                String URL = prefs.getString("intentNoticia");
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(URL)));

            }
            prefs.putString("intentNoticia","");

        }catch (Exception e){

        }



        // A 0 default means no first-launch time exists yet, so the time is written once and later
        // read by checkReviewPrompt.
        if (prefs.getLong("dataPrimeiraAbertura", 0) == 0) {// se 0 é que não existe preferencias
            prefs.sharedPreferences.edit().putLong("dataPrimeiraAbertura", Calendar.getInstance().getTimeInMillis()).apply();
        }



        //Verifica se a versão do dispositivo é nova o suficiente para solicitar permissão de notificação
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // 932 is the request code this permission request carries.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 932);
            }
        }

    }//end on create method


    @Override
    public void onResume() {
        super.onResume();

        try {

            // Wrapped so a failure in the review logic cannot interrupt resuming.
            checkReviewPrompt();
        } catch (Exception e) {
            System.out.println("Exception onResume GlobalMain: " + e.getMessage());
        }
    }

    /**
     * Counts resumes until "jaAvaliouGoogle" is true. For counts 21 to 99 a review is requested
     * only if more than 8 days have passed since first launch; from 100 on every resume requests
     * one. Example: count 30 and 8.5 days elapsed gives 8 whole days plus 1 = 9, above 8, so it
     * requests; 7.9 days gives 7 + 1 = 8 and does not.
     */
    public void checkReviewPrompt() {
        if (prefs != null && !prefs.getBoolean("jaAvaliouGoogle")) {

            prefs.setInt(prefs.getInt("contadorOnResume") + 1, "contadorOnResume");

            if (prefs.getInt("contadorOnResume") < 100) {
                //pede a avaliação se a primeira abertura do app foi há mais de 8 dias

                Date prefsDate = new Date(prefs.getLong("dataPrimeiraAbertura", 0));
                Date cDate = Calendar.getInstance().getTime();
                long dif = 0;
                if (prefs.getInt("contadorOnResume") > 20) {

                    try {
                        // Whole days elapsed, truncated by integer division, plus one.
                        dif = (int) ((cDate.getTime() - prefsDate.getTime()) / (1000 * 60 * 60 * 24) + 1L);

                    } catch (Exception e) {
                        dif = 0;
                    }

                    if (dif > 8) {
                        requestReview();
                    }
                }

            } else {
                //exibe de novo a partir de 100 retomadas do app
                requestReview();
            }

        }
    }

    public void requestReview() {

        try {
            Context context = getApplicationContext();
            if (context == null) {
                context = GlobalMainActivity.this;
            }

            // Uses the application context when available and the activity otherwise; the flow's
            // completion goes to MultiActionCallback together with this activity and the manager.
            final ReviewManager manager = ReviewManagerFactory.create(context);
            manager.requestReviewFlow().addOnCompleteListener(new MultiActionCallback(3, this, manager));

        } catch (Exception e) {
            System.out.println("debug avaliacao api google solicitação EXCEPTION: " + e.getMessage());
        }


    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (item.getItemId() != R.id.navigation_cotacoes){
            prefs.putBoolean("abrirModalCarteiraNosDetalhes", false);
        }

        FragmentTransaction transaction;
        switch ((item.getItemId())) {
            case R.id.navigation_cotacoes:
                transaction = fragmentManager.beginTransaction();
                // hide/show keeps every fragment attached and its state alive, unlike replacing
                // it.
                transaction.hide(currentFragment).show(homeFragment);
                transaction.commit();
                currentFragment = homeFragment;
                return true;
            case R.id.navigation_carteira:
                transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment).show(watchlistFragment);
                transaction.commit();
                currentFragment = watchlistFragment;
                return true;
            case R.id.navigation_noticias:
                transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment).show(newsFragment);
                transaction.commit();
                currentFragment = newsFragment;
                return true;
            case R.id.navigation_comparacao:
                transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment).show(comparisonFragment);
                transaction.commit();
                currentFragment = comparisonFragment;
                return true;
            case R.id.navigation_mais:
                transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment).show(moreFragment);
                transaction.commit();
                currentFragment = moreFragment;
                return true;
        }
        // Unknown item ids return false, so the bar does not mark them selected.
        return false;
    }


    /**
     * Posts SelectQuotesTabTask to the given activity's UI thread only while that activity exists
     * and is not finishing; any exception is swallowed.
     */
    public static void finishOnUiThread(final FragmentActivity activity) {
        try {

            if (activity != null && activity.isFinishing() == false) {
                activity.runOnUiThread(new SelectQuotesTabTask());
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same guard as finishOnUiThread, but posts ActionRunnable with code 0.
     */
    public static void refreshOnUiThread(final FragmentActivity activity) {
        try {

            if (activity != null && activity.isFinishing() == false) {
                activity.runOnUiThread(new ActionRunnable(0));
            }

        } catch (Exception e) {
        }
    }


    /**
     * Removes every occurrence of the literal "kjD9kal", Base64-decodes what remains and builds a
     * UTF-8 string; text stays null only if UTF-8 were unsupported, which Java requires to be
     * present, and bad Base64 input throws out of this method.
     */
    public String decodeString(String str) {
        byte[] data = Base64.decode(str.replace("kjD9kal",""), Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return text;
    }


    @Override
    public void onActivityResult(int resquesCode, int resultcode, Intent i) {
        super.onActivityResult(resquesCode, resultcode, i);
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Clearing after super drops the fragment state super just saved, so a re-created activity
        // starts with an empty fragment manager and onCreate can add the five fragments again
        // without duplicates.
        super.onSaveInstanceState(savedInstanceState);
        // Clear the bundle!
        savedInstanceState.clear();
    }

}
