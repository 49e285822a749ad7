/*
 * Implements several Android and app callback interfaces in one class: an IME content commit
 * handler, a bottom navigation selector, pull-to-refresh handlers, a task completion handler and
 * an API success callback. The constructor fixes a target object and an integer kind. onRefresh,
 * onComplete and onSuccess switch on kind and cast target to the screen or object that branch
 * drives. onCommitContent and onNavigationItemSelected ignore kind and cast target to a View or a
 * MenuInferiorActivity. Refresh branches check connectivity or start a loader thread stored on the
 * fragment, the wallet success branch converts quotes and rebuilds the wallet totals on screen,
 * and ImeConnectionWrapper forwards committed IME content here.
 */
package app.input;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.QuotesFragment;

import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.clicklisteners.ApiClient;
import app.clicklisteners.ContentTabsFragment;

import market.FuturesIndexThread;
import market.FuturesTabFragment;
import market.LosersThread;
import market.TopLosersFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.money.MoneyFormatter;
import app.money.SortOption;

import app.wallet.FlashUpdateListener;
import app.wallet.FlashUpdateListenerExtended;
import app.wallet.CarteiraDialogHost;
import app.wallet.CurrencyRate;
import app.wallet.WalletItem;

import app.quotes.OtherFuturesFragment;
import app.quotes.TreasuryQuotesThread;
import app.quotes.IndicesQuotesThread;
import app.quotes.IndicesFuturesQuotesThread;
import app.quotes.OtherFuturesQuotesThread;
import app.quotes.PopularQuotesThread;
import app.quotes.IndicesPageFragment;
import app.quotes.IndicesFuturesFragment;
import app.quotes.PopularFragment;
import app.quotes.TreasuryFragment;

import app.quote.charts.NewsFragment;

import app.screens.NoticiasFragment;

import app.clicklisteners.FeedFragment;

import app.listener.MoreTabsFragment;

import incometax.IncomeTaxFragment;
import incometax.TaxTabsFragment;

import app.util.NetworkUtils;
import app.util.PreferenceStore;

import app.portfolio.ui.CarteiraTabsFragment;

/**
 * One listener type serves many callbacks. The kind field picks the branch in onRefresh,
 * onComplete and onSuccess, and target is cast to whatever that branch expects. A kind paired with
 * a target of another type fails with ClassCastException on the first call.
 */
public final class DispatchListener implements InputConnectionCompat.OnCommitContentListener,
ApiClient.ApiCallback,
SwipeRefreshLayout.OnRefreshListener,
OnCompleteListener,
BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Object the chosen branch acts on; its required type depends on kind and on which callback is
     * invoked, and being final it is never reassigned after construction.
     */
    public final Object target;

    // Selects which of the callbacks this instance serves.
    public final int kind;

    /**
     * Both values are fixed here. One instance can be registered as several listener types, but
     * each callback casts target, so target must match what every callback it is registered for
     * expects.
     */
    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Hands IME content to the target View through ViewCompat.performReceiveContent and returns
     * true only when the view consumes all of it; returns false early if requesting the URI read
     * permission throws.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat payload, int flags, Bundle opts) {
        final View view = (View) target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // Read permission is requested only on API 25 (N_MR1) or newer and only when the IME set
        // the grant flag; otherwise the extras are passed on as they came.
        if (sdkInt >= Build.VERSION_CODES.N_MR1
                && (flags & android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                payload.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return handled;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) payload.unwrap();
            // The extras are copied into a new Bundle, so the caller's Bundle is not modified when
            // the content info is added; a null Bundle becomes an empty one.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        // A single-item ClipData carries the content URI with the IME's description, while the
        // link URI and the extras travel on the ContentInfoCompat.
        ClipData clipData = new ClipData(payload.getDescription(),
                new ClipData.Item(payload.getContentUri()));
        // The builder picks the platform implementation on S or newer.
        ContentInfoCompat.Builder contentInfoBuilder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        contentInfoBuilder.setLinkUri(payload.getLinkUri());
        contentInfoBuilder.setExtras(opts);
        // performReceiveContent returns whatever the view's receivers left unconsumed; null means
        // everything was consumed, so only then is the commit reported as handled.
        if (ViewCompat.performReceiveContent(view, contentInfoBuilder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    /**
     * Ignores kind: target must be the MenuInferiorActivity. Each known item replaces the shown
     * fragment, sets the action bar title and adjusts menu items and buttons, then returns true so
     * the item shows as selected; an unknown id returns false.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MenuInferiorActivity activity = (MenuInferiorActivity) target;
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.navigation_carteira: {
                activity.showFragment(new CarteiraTabsFragment());
                activity.getSupportActionBar().setTitle("Carteira");
                activity.updateOptionsMenu();
                // Reads currentFragment right after showFragment, so showFragment must already
                // have set it to the new CarteiraTabsFragment or this cast fails. A null
                // resumoFragment only prints to stdout and skips the update button setup.
                CarteiraFragment cr = ((CarteiraTabsFragment) activity.currentFragment).resumoFragment;
                if (cr != null) {
                    cr.configurarBotaoAtualizar(activity);
                } else {
                    System.out.println("exeception atualizar carteira NULL");
                }

                return true;
            }
            case R.id.navigation_premium: {
                activity.showFragment(new TaxTabsFragment());
                activity.getSupportActionBar().setTitle("Imposto/Lucro");
                activity.hideOptionsMenuItems();
                IncomeTaxFragment controller = ((TaxTabsFragment) activity.currentFragment).taxFragment;
                // The pager creates the tax page's view later; until then the page loads itself
                // when its view is created.
                if (controller != null && controller.getView() != null) {
                    controller.loadIncomeTax();
                }

                System.out.println("atualizando imposto");
                return true;
            }
            case R.id.navigation_cotacoes: {
                activity.showFragment(new QuotesFragment());
                activity.getSupportActionBar().setTitle("Cotações");
                activity.hideOptionsMenuItems();
                ((QuotesFragment) activity.currentFragment).bindUpdateButton(activity);
                activity.manualPurchaseButton.setVisibility(View.GONE);
                // returnedFromActivity is read here and cleared just below, so favorites reload at
                // most once per return; any exception from refreshFavorites is swallowed and the
                // tab is still shown.
                if (activity.returnedFromActivity) {
                    try {
                        ((QuotesFragment) activity.currentFragment).refreshFavorites();
                    } catch (Exception e) {
                    }
                }
                activity.returnedFromActivity = false;
                return true;
            }
            case R.id.navigation_conteudos: {
                activity.showFragment(new ContentTabsFragment());
                activity.getSupportActionBar().setTitle("Conteúdos");
                // Among these tabs only Conteúdos logs a menu event, with index 4.
                MenuInferiorActivity.logMenuEvent(4, "menu - conteúdos");
                activity.hideOptionsMenuItems();
                activity.manualPurchaseButton.setVisibility(View.GONE);
                return true;
            }
            // Mais also hides updateButton, which the other tabs here leave untouched.
            case R.id.navigation_mais:
                activity.showFragment(new MoreTabsFragment());
                activity.getSupportActionBar().setTitle("Mais Informações");
                activity.updateButton.setVisibility(View.GONE);
                activity.manualPurchaseButton.setVisibility(View.GONE);
                activity.hideOptionsMenuItems();
                return true;
            default:
                return false;
        }
    }

    /**
     * Pull-to-refresh entry; kind picks the screen and target is cast to it. Branches that check
     * connectivity show a long Toast and stop the spinner when offline, while the loader-thread
     * branches start a new thread on each pull without checking.
     */
    @Override
    public void onRefresh() {
        switch (kind) {
            case 3:
                news.NewsFragment fragment = (news.NewsFragment) target;

                if(!NetworkUtils.isConnected(fragment.getActivity())) {
                    Toast.makeText(fragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    fragment.swipeLayout.setRefreshing(false);
                }
                break;
            // Offline: message and spinner off. Online: a FuturesIndexThread starts with a fresh
            // empty list, and the spinner is not stopped here.
            case 4:
                FuturesTabFragment ftf = (FuturesTabFragment) target;
                if(!NetworkUtils.isConnected(ftf.getActivity())) {
                    Toast.makeText(ftf.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    ftf.swipeLayout.setRefreshing(false);
                } else {
                    ArrayList futuresAll = new ArrayList();
                    FuturesIndexThread futuresLoader = new FuturesIndexThread(ftf, futuresAll);
                    futuresLoader.start();
                }
                break;
            case 5:
                // Same pattern as kind 4, with a LosersThread and its own fresh list.
                TopLosersFragment tlf = (TopLosersFragment) target;

                if(!NetworkUtils.isConnected(tlf.getActivity())) {
                    Toast.makeText(tlf.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    tlf.swipeLayout.setRefreshing(false);
                } else {
                    ArrayList topLosersAll = new ArrayList();
                    LosersThread topLosersLoader = new LosersThread(tlf, topLosersAll);
                    topLosersLoader.start();
                }

                break;
            case 7:
                TreasuryFragment qlf = (TreasuryFragment) target;
                // Each refresh stores a new loader thread in the fragment before starting it.
                qlf.loaderThread = new TreasuryQuotesThread(qlf);
                qlf.loaderThread.start();
                break;
            case 8:
                // Pull to refresh of the currency tab (CambioFragment is its only caller).
                ((app.quotes.CambioFragment) target).startRefresh();
                break;
            // Kinds 9 to 12 follow kind 7: each new thread replaces the one stored on the fragment
            // (loaderThread, or thLoading for PopularFragment), so that field refers to the latest
            // loader.
            case 9:
                IndicesPageFragment lf = (IndicesPageFragment) target;
                lf.loaderThread = new IndicesQuotesThread(lf);
                lf.loaderThread.start();
                break;
            case 10:
                IndicesFuturesFragment lfb = (IndicesFuturesFragment) target;
                lfb.loaderThread = new IndicesFuturesQuotesThread(lfb);
                lfb.loaderThread.start();
                break;
            case 11:
                OtherFuturesFragment lfc = (OtherFuturesFragment) target;
                lfc.loaderThread = new OtherFuturesQuotesThread(lfc);
                lfc.loaderThread.start();
                break;
            case 12:
                PopularFragment lfd = (PopularFragment) target;
                lfd.thLoading = new PopularQuotesThread(lfd);
                lfd.thLoading.start();
                break;
            // Kinds 13 and 14 refresh two different classes, news.NewsFragment and
            // app.quote.charts.NewsFragment, and take the offline message from a string resource
            // instead of a literal.
            case 13:

                news.NewsFragment fragment_news = (news.NewsFragment) target;

                if(!NetworkUtils.isConnected(fragment_news.getActivity())) {
                    Toast.makeText(fragment_news.getActivity(), fragment_news.getString(R.string.verifique_internet), Toast.LENGTH_LONG).show();
                    fragment_news.swipeLayout.setRefreshing(false);
                } else {
                    fragment_news.searchNews();
                }
                break;
            case 14:

                NewsFragment fragment_charts_news = (NewsFragment) target;

                if(!NetworkUtils.isConnected(fragment_charts_news.getActivity())) {
                    Toast.makeText(fragment_charts_news.getActivity(), fragment_charts_news.getString(R.string.verifique_internet), Toast.LENGTH_LONG).show();
                    fragment_charts_news.swipeLayout.setRefreshing(false);
                } else {
                    fragment_charts_news.fetchNews();
                }
                break;
            case 16:
                NoticiasFragment fragment_news_menu = (NoticiasFragment) target;

                if(!NetworkUtils.isConnected(fragment_news_menu.getActivity())) {
                    Toast.makeText(fragment_news_menu.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    fragment_news_menu.swipeLayout.setRefreshing(false);
                }
                break;
            // Any kind without its own case lands here and needs a CarteiraFragment: the spinner
            // stops at once and the refresh is handed to the update button's click handler.
            default:
                CarteiraFragment cf1 = (CarteiraFragment) target;
                cf1.swipeLayout.setRefreshing(false);
                cf1.btnAtualizar.callOnClick();
        }
    }

    /**
     * Task completion listeners run on success and on failure alike, and neither branch here
     * inspects the task's result.
     */
    @Override
    public void onComplete(Task task) {

        switch (kind) {
            // Kind 15 sets the jaAvaliouGoogle flag to true in the activity's PreferenceStore; a
            // null store skips the write but the log line still prints.
            case 15: {
                PreferenceStore sh = ((GlobalMainActivity) target).prefs;
                if (sh != null) {
                    sh.putBoolean("jaAvaliouGoogle", true);
                }
                System.out.println("debug avaliacao api google SUCESSO - FINALIZADA");
                break;
            }
            // Every other kind completes the TaskCompletionSource target with a null result;
            // trySetResult leaves an already completed source unchanged instead of throwing.
            default:
                TaskCompletionSource pending = (TaskCompletionSource) target;
                pending.trySetResult(null);
                break;
        }
    }

    /**
     * Receives an ApiClient result, cast to a List in both branches, and returns TRUE on every
     * path that finishes. Kind 2 fills the feed; any other kind treats target as the
     * CarteiraDialogHost and the result as a list of CurrencyRate.
     */
    @Override
    public Boolean onSuccess(Object result) {
        // An ARGB value of 0 is fully transparent; it is the end colour of the total's flash
        // animation.
        Integer transparent = 0;
        switch (kind) {
            case 2: {
                FeedFragment fragment = (FeedFragment) target;
                List list = (List) result;
                // A non-empty result is appended to the existing posts and the list scrolls to the
                // top; an empty result shows the empty view and hides the list without clearing
                // posts.
                if (list.size() > 0) {
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.posts.addAll(list);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.swipeLayout.setRefreshing(false);
                    fragment.recyclerView.scrollToPosition(0);
                } else {
                    fragment.swipeLayout.setRefreshing(false);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.GONE);
                }
                return Boolean.TRUE;
            }
            default: {
                CarteiraDialogHost fragment = (CarteiraDialogHost) target;
                List adjustments = (List) result;
                // Each rate whose currency is the item's quote currency converts both prices into
                // the wallet currency. Example: previous 10, current 12, rate 0.5 gives 5 and 6.
                // With 100 units, the total is 600 and the day's change is 100.
                for (WalletItem walletItem : (ArrayList<WalletItem>) fragment.items) {
                    // An exception while matching rates, for example a null currency code, ends
                    // the rate loop for this item only; the derived values below are still
                    // computed from whatever prices it holds then.
                    try {
                        for (CurrencyRate adjustment : (List<CurrencyRate>) adjustments) {
                            if (walletItem.originalCurrencyCode.equals(adjustment.currency)) {
                                walletItem.previousQuotePrice = walletItem.previousQuotePrice.multiply(adjustment.value);
                                walletItem.currentQuotePrice = walletItem.currentQuotePrice.multiply(adjustment.value);
                            }
                        }
                    } catch (Exception e) {}
                    // variation is per unit; totalValue and totalVariation scale it by quantity,
                    // which becomes a BigDecimal from its numeric value.
                    walletItem.variation = walletItem.currentQuotePrice.subtract(walletItem.previousQuotePrice);
                    walletItem.totalValue = walletItem.currentQuotePrice.multiply(new BigDecimal(walletItem.quantity));
                    walletItem.totalVariation = walletItem.variation.multiply(new BigDecimal(walletItem.quantity));
                    // The quotient has four decimals of its own, rounded HALF_UP. Example: current
                    // 6, previous 5 gives 600/5 - 100 = 20. A zero previous price throws
                    // ArithmeticException.
                    walletItem.variationPercent = walletItem.currentQuotePrice.multiply(new BigDecimal("100"))
                            .divide(walletItem.previousQuotePrice, 4, RoundingMode.HALF_UP).subtract(new BigDecimal("100"));
                }
                // The old total is kept for the trend check below before the total is rebuilt from
                // zero as the sum of current price times quantity.
                BigDecimal previousTotal = fragment.total;
                fragment.total = new BigDecimal("0");
                BigDecimal totalProfit = new BigDecimal("0");
                for (WalletItem walletItem : (ArrayList<WalletItem>) fragment.items) {
                    fragment.total = fragment.total.add(walletItem.currentQuotePrice.multiply(new BigDecimal(walletItem.quantity)));
                    BigDecimal difference = walletItem.variation;
                    // totalProfit sums per-unit variation times quantity, 100 in the example
                    // above.
                    if (difference != null) {
                        totalProfit = totalProfit.add(difference.multiply(new BigDecimal(walletItem.quantity)));
                    }
                }
                // The wallet currency comes from the moedaCarteira preference; its symbol goes in
                // the right view when its position is dir and in the left view otherwise, with the
                // other view hidden.
                Moeda moeda = MoneyFormatter.findCurrency(fragment.context, fragment.preferenceStore.getString("moedaCarteira"));
                TextView symbolView;
                if (moeda.getPosicaoSimbolo().equals("dir")) {
                    fragment.leftCurrencySymbol.setVisibility(View.GONE);
                    fragment.rightCurrencySymbol.setVisibility(View.VISIBLE);
                    symbolView = fragment.rightCurrencySymbol;
                } else {
                    fragment.rightCurrencySymbol.setVisibility(View.GONE);
                    fragment.leftCurrencySymbol.setVisibility(View.VISIBLE);
                    symbolView = fragment.leftCurrencySymbol;
                }
                symbolView.setText(moeda.getSimbolo());
                fragment.totalValueText.setText(MoneyFormatter.formatDecimal(fragment.total, 2));
                // Yesterday's total: the day's change is a share of it.
                BigDecimal investedTotal = fragment.total.subtract(totalProfit);
                // This divide keeps the dividend's scale, rounding HALF_UP. Example: total 600 and
                // profit 100 give invested 500 and 10000/500 = 20. An invested total of zero
                // throws ArithmeticException.
                String percentText = MoneyFormatter.formatSignedPercent(
                        totalProfit.multiply(new BigDecimal("100")).divide(investedTotal, RoundingMode.HALF_UP));
                fragment.variationText.setText(MoneyFormatter.formatCurrency(moeda, totalProfit, 2) + " (" + percentText + ")");
                TextView profitView;
                int color;
                // Positive profit colours the variation text with verdeLucro, negative with
                // vermelhoPrejuizo and zero with branco.
                if (totalProfit.compareTo(new BigDecimal("0")) > 0) {
                    profitView = fragment.variationText;
                    color = fragment.context.getResources().getColor(R.color.verdeLucro);
                } else if (totalProfit.compareTo(new BigDecimal("0")) < 0) {
                    profitView = fragment.variationText;
                    color = fragment.context.getResources().getColor(R.color.vermelhoPrejuizo);
                } else {
                    profitView = fragment.variationText;
                    color = fragment.context.getResources().getColor(R.color.branco);
                }
                profitView.setTextColor(color);
                BigDecimal currentTotal = fragment.total;
                // 1 when the total went up, -1 when it went down, 0 otherwise
                int trend;
                // The totals are compared only when both are non-null and nonzero.
                // BigDecimal.equals also compares scale, so a zero with another scale, such as
                // 0.00, counts as nonzero here.
                if (currentTotal != null && previousTotal != null && !currentTotal.equals(new BigDecimal("0"))
                        && !previousTotal.equals(new BigDecimal("0"))) {
                    if (fragment.total.compareTo(previousTotal) > 0) {
                        trend = 1;
                    } else if (fragment.total.compareTo(previousTotal) < 0) {
                        trend = -1;
                    } else {
                        trend = 0;
                    }
                } else {
                    trend = 0;
                }
                ValueAnimator animator;
                ValueAnimator.AnimatorUpdateListener listener;
                // On a rise or fall the total's background is set to that colour and animated to
                // transparent over 2000 ms, with each frame passed to FlashUpdateListener for a
                // rise or FlashUpdateListenerExtended for a fall; with no trend the background is
                // left as it is.
                if (trend == 1) {
                    fragment.totalValueText.setBackgroundColor(fragment.context.getResources().getColor(R.color.verdeLucro));
                    int startColor = fragment.context.getResources().getColor(R.color.verdeLucro);
                    animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, transparent);
                    animator.setDuration(2000L);
                    listener = new FlashUpdateListener(fragment, 1);
                    animator.addUpdateListener(listener);
                    animator.start();
                } else if (trend == -1) {
                    fragment.totalValueText.setBackgroundColor(fragment.context.getResources().getColor(R.color.vermelhoPrejuizo));
                    int startColor = fragment.context.getResources().getColor(R.color.vermelhoPrejuizo);
                    animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, transparent);
                    animator.setDuration(2000L);
                    listener = new FlashUpdateListenerExtended(fragment, 1);
                    animator.addUpdateListener(listener);
                    animator.start();
                }
                // Shows the content and hides the loading, retry and empty layouts, then sorts the
                // items by the spinner's selected SortOption before the adapter is refreshed.
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.retryLayout.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.GONE);
                fragment.sortItems(((SortOption) fragment.sortSpinner.getSelectedItem()).order);
                fragment.adapter.notifyDataSetChanged();
                // The timestamp combines a locale date pattern with a 24-hour or 12-hour time,
                // following the device setting, merges both through getBestDateTimePattern again
                // and formats the current time with Joda-Time.
                org.joda.time.DateTime now = new org.joda.time.DateTime();
                String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
                String timePattern = DateFormat.is24HourFormat(fragment.getContext()) ? "HH:mm" : "h:mm a";
                String dateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        datePattern + " " + timePattern);
                fragment.lastUpdatedText.setText(fragment.getString(R.string.ultima_atualizacao) + " " + now.toString(dateTimePattern));
                return Boolean.TRUE;
            }
        }
    }
}
