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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.q1_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.QuotesFragment;

import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import app.clicklisteners.ApiClient;
import app.clicklisteners.ArticlesFragment;
import app.clicklisteners.ContentsFragment;
import app.clicklisteners.KeyboardUtils;
import app.clicklisteners.ReadyTarget;

import app.futures.FuturesLoader;
import app.futures.FuturesTabFragment;
import app.futures.TopLosersFragment;
import app.futures.TopLosersLoader;

import h6.f0_2;
import h6.j0_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import m0.y;

import app.money.MoneyFormatter;
import app.money.SortOption;

import app.wallet.FlashUpdateListener;
import app.wallet.FlashUpdateListenerExtended;
import app.wallet.WalletAdjustment;
import app.wallet.WalletFragment;
import app.wallet.WalletItem;

import app.quotes.CountdownFragment;
import app.quotes.LoadingCountdownA;
import app.quotes.LoadingCountdownB;
import app.quotes.LoadingCountdownC;
import app.quotes.LoadingCountdownD;
import app.quotes.LoadingFragment;
import app.quotes.LoadingFragmentB;
import app.quotes.LoadingFragmentC;
import app.quotes.LoadingFragmentD;
import app.quotes.QuoteLoadingCountdown;
import app.quotes.QuoteLoadingFragment;

import app.quote.charts.NewsFragment;

import app.screens.NoticiasFragment;

import app.clicklisteners.FeedFragment;

import app.more.MaisFragment;

import app.taxes.ImpostoController;
import app.taxes.ImpostoFragment;

import app.util.NetworkUtils;
import app.util.PreferenceStore;

import app.portfolio.ui.CarteiraTabsFragment;

/**
 * One listener type serves many callbacks. The kind field picks the branch in onRefresh,
 * onComplete and onResult, and target is cast to whatever that branch expects. A kind paired with
 * a target of another type fails with ClassCastException on the first call.
 */
public final class DispatchListener implements CommitCallback,
ApiClient.ResultListener,
ApiClient.ApiCallback,
SwipeRefreshLayout.OnRefreshListener,
OnCompleteListener,
BottomNavigationView.OnNavigationItemSelectedListener,
b6.a_2.a_3,
OnSuccessListener,
SuccessContinuation {

    public final Object target;

    // Selects which of the callbacks this instance serves.
    public final int kind;

    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void showContent() {
        ((ReadyTarget) target).ready = true;
    }

    @Override
    public void e(b6.b_2 provider) {
        ((s5.a_2) target).a.set((o5.a_2) provider.get());
    }

    @Override
    public boolean performCommitContent(ContentPayload payload, int flags, Bundle opts) {
        final View view = (View) target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // The read permission is requested before the clip is built, and only on API 25 and newer
        // when the IME sets the grant flag.
        if (sdkInt >= Build.VERSION_CODES.N_MR1
                && (flags & android.view.inputmethod.InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                payload.holder.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Returning false here inserts nothing. The wrapper then offers the content to the
                // wrapped connection instead.
                return handled;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) payload.holder.getInputContentInfo();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The copy keeps the caller's Bundle free of the extra added below.
                opts = new Bundle(opts);
            }
            // The InputContentInfo travels in the extras under this key, so whatever receives the
            // built content can reach it.
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipData clipData = new ClipData(payload.holder.getDescription(),
                new ClipData.Item(payload.holder.getContentUri()));
        m0.c_2.b_2 contentInfoBuilder;

        // Both builders get the same clip and the same value 2. Only the platform level, S or
        // newer, picks which one is used.
        if (sdkInt >= Build.VERSION_CODES.S) {
            contentInfoBuilder = new m0.c_2.a_2(clipData, 2);
        } else {
            contentInfoBuilder = new m0.c_2.c_3(clipData, 2);
        }
        contentInfoBuilder.a(payload.holder.getLinkUri());
        contentInfoBuilder.setExtras(opts);
        // Counts as handled only when this call returns null. Any other result leaves handled
        // false, so ImeConnectionWrapper passes the content on to the wrapped connection.
        if (y.l(view, contentInfoBuilder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MenuInferiorActivity activity = (MenuInferiorActivity) target;
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.navigation_carteira: {
                activity.showFragment(new CarteiraTabsFragment());
                activity.getSupportActionBar().s("Carteira");
                activity.updateOptionsMenu();
                // resumoFragment may still be null here. Then the update button is not wired and
                // only a log line is printed.
                CarteiraFragment cr = ((CarteiraTabsFragment) activity.currentFragment).resumoFragment;
                if (cr != null) {
                    cr.configurarBotaoAtualizar(activity);
                } else {
                    System.out.println("exeception atualizar carteira NULL");
                }

                return true;
            }
            case R.id.navigation_premium: {
                activity.showFragment(new ImpostoFragment());
                activity.getSupportActionBar().s("Imposto/Lucro");
                activity.hideOptionsMenuItems();
                ImpostoController controller = ((ImpostoFragment) activity.currentFragment).controller;
                if (controller != null) {
                    controller.refresh();
                }

                System.out.println("atualizando imposto");
                return true;
            }
            case R.id.navigation_cotacoes: {
                activity.showFragment(new QuotesFragment());
                activity.getSupportActionBar().s("Cotações");
                activity.hideOptionsMenuItems();
                ((QuotesFragment) activity.currentFragment).bindUpdateButton(activity);
                // 8 is View.GONE and 0 is View.VISIBLE, here and below.
                activity.manualPurchaseButton.setVisibility(8);
                // Favourites reload only after returning from another activity. Failures are
                // ignored, and the flag is cleared either way.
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
                activity.showFragment(new ContentsFragment());
                activity.getSupportActionBar().s("Conteúdos");
                MenuInferiorActivity.logMenuEvent(4, "menu - conteúdos");
                activity.hideOptionsMenuItems();
                activity.manualPurchaseButton.setVisibility(8);
                return true;
            }
            case R.id.navigation_mais:
                activity.showFragment(new MaisFragment());
                activity.getSupportActionBar().s("Mais Informações");
                activity.updateButton.setVisibility(8);
                activity.manualPurchaseButton.setVisibility(8);
                activity.hideOptionsMenuItems();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRefresh() {
        // Each kind expects a different target type. Kinds 3 and 16 act only when offline: they
        // warn and stop the spinner, and start nothing when connected.
        switch (kind) {
            case 3:
                KeyboardUtils fragment = (KeyboardUtils) target;

                if(!NetworkUtils.isConnected(fragment.getActivity())) {
                    Toast.makeText(fragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    fragment.swipeRefresh.setRefreshing(false);
                }
                break;
            case 4:
                FuturesTabFragment ftf = (FuturesTabFragment) target;
                if(!NetworkUtils.isConnected(ftf.getActivity())) {
                    Toast.makeText(ftf.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    ftf.swipeRefresh.setRefreshing(false);
                } else {
                    // A fresh list is handed to the loader on every refresh.
                    ArrayList futuresAll = new ArrayList();
                    FuturesLoader futuresLoader = new FuturesLoader(ftf, futuresAll);
                    futuresLoader.start();
                }
                break;
            case 5:
                TopLosersFragment tlf = (TopLosersFragment) target;

                if(!NetworkUtils.isConnected(tlf.getActivity())) {
                    Toast.makeText(tlf.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    tlf.swipeRefresh.setRefreshing(false);
                } else {
                    ArrayList topLosersAll = new ArrayList();
                    TopLosersLoader topLosersLoader = new TopLosersLoader(tlf, topLosersAll);
                    topLosersLoader.start();
                }

                break;
            case 7:
                QuoteLoadingFragment qlf = (QuoteLoadingFragment) target;
                // Each refresh stores a new countdown in the fragment before starting it.
                qlf.countdown = new QuoteLoadingCountdown(qlf);
                qlf.countdown.start();
                break;
            case 8:
                CountdownFragment caf = (CountdownFragment) target;
                caf.restartCountdown();
                break;
            case 9:
                LoadingFragment lf = (LoadingFragment) target;
                lf.countdown = new LoadingCountdownA(lf);
                lf.countdown.start();
                break;
            case 10:
                LoadingFragmentB lfb = (LoadingFragmentB) target;
                lfb.countdown = new LoadingCountdownB(lfb);
                lfb.countdown.start();
                break;
            case 11:
                LoadingFragmentC lfc = (LoadingFragmentC) target;
                lfc.countdown = new LoadingCountdownC(lfc);
                lfc.countdown.start();
                break;
            case 12:
                LoadingFragmentD lfd = (LoadingFragmentD) target;
                lfd.countdown = new LoadingCountdownD(lfd);
                lfd.countdown.start();
                break;
            case 13:

                FeedFragment fragment_news = (FeedFragment) target;

                if(!NetworkUtils.isConnected(fragment_news.getActivity())) {
                    Toast.makeText(fragment_news.getActivity(), fragment_news.getString(R.string.verifique_internet), Toast.LENGTH_LONG).show();
                    fragment_news.swipeRefresh.setRefreshing(false);
                } else {
                    fragment_news.reload();
                }
                break;
            case 14:

                NewsFragment fragment_charts_news = (NewsFragment) target;

                if(!NetworkUtils.isConnected(fragment_charts_news.getActivity())) {
                    Toast.makeText(fragment_charts_news.getActivity(), fragment_charts_news.getString(R.string.verifique_internet), Toast.LENGTH_LONG).show();
                    fragment_charts_news.swipeRefresh.setRefreshing(false);
                } else {
                    fragment_charts_news.reload();
                }
                break;
            case 16:
                NoticiasFragment fragment_news_menu = (NoticiasFragment) target;

                if(!NetworkUtils.isConnected(fragment_news_menu.getActivity())) {
                    Toast.makeText(fragment_news_menu.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    fragment_news_menu.swipeRefresh.setRefreshing(false);
                }
                break;
            // Every kind not listed treats target as CarteiraFragment. It stops the spinner and
            // triggers the update button.
            default:
                CarteiraFragment cf1 = (CarteiraFragment) target;
                cf1.swipeLayout.setRefreshing(false);
                cf1.btnAtualizar.callOnClick();
        }
    }

    @Override
    public void onComplete(Task task) {

        switch (kind) {
            // The flag is stored once the task completes, whether it succeeded or not.
            case 15: {
                PreferenceStore sh = ((GlobalMainActivity) target).preferences;
                if (sh != null) {
                    sh.putBoolean("jaAvaliouGoogle", true);
                }
                System.out.println("debug avaliacao api google SUCESSO - FINALIZADA");
                break;
            }
            default:
                j0_2.a_2 pending = (j0_2.a_2) target;
                // trySetResult, unlike setResult, does not throw if the source is already
                // completed.
                pending.b.trySetResult(null);
                break;
        }
    }

    @Override
    public Boolean onResult(Object result) {
        Integer transparent = 0;
        switch (kind) {
            case 2: {
                ArticlesFragment fragment = (ArticlesFragment) target;
                List list = (List) result;
                // New articles are appended to the existing items, not swapped in. An empty result
                // shows the empty view and hides the list.
                if (list.size() > 0) {
                    fragment.emptyView.setVisibility(8);
                    fragment.loadingView.setVisibility(8);
                    fragment.recyclerView.setVisibility(0);
                    fragment.items.addAll(list);
                    fragment.adapter.d();
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.recyclerView.a0(0);
                } else {
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.emptyView.setVisibility(0);
                    fragment.loadingView.setVisibility(8);
                    fragment.recyclerView.setVisibility(8);
                }
                return Boolean.TRUE;
            }
            default: {
                WalletFragment fragment = (WalletFragment) target;
                List adjustments = (List) result;
                // Each adjustment whose code matches multiplies both prices again, so two matches
                // apply the factor twice. Example: average 10, current 12, factor 0.5 gives 5 and
                // 6. With 100 units, the total is 600 and the profit is 100.
                for (WalletItem walletItem : (ArrayList<WalletItem>) fragment.items) {
                    try {
                        for (WalletAdjustment adjustment : (List<WalletAdjustment>) adjustments) {
                            if (walletItem.code.equals(adjustment.code)) {
                                walletItem.averagePrice = walletItem.averagePrice.multiply(adjustment.factor);
                                walletItem.currentPrice = walletItem.currentPrice.multiply(adjustment.factor);
                            }
                        }
                    } catch (Exception e) {}
                    walletItem.priceDifference = walletItem.currentPrice.subtract(walletItem.averagePrice);
                    walletItem.totalValue = walletItem.currentPrice.multiply(new BigDecimal(walletItem.quantity));
                    walletItem.totalProfit = walletItem.priceDifference.multiply(new BigDecimal(walletItem.quantity));
                    // With the legacy int overload, 4 is HALF_UP and the quotient keeps the
                    // dividend's scale. Example: current 6, average 5 gives 600/5 - 100 = 20. A
                    // zero average price throws ArithmeticException.
                    walletItem.profitPercent = walletItem.currentPrice.multiply(new BigDecimal("100"))
                            .divide(walletItem.averagePrice, 4).subtract(new BigDecimal("100"));
                }
                // The previous total is kept only to choose the flash colour further down.
                BigDecimal previousTotal = fragment.totalValue;
                fragment.totalValue = new BigDecimal("0");
                BigDecimal totalProfit = new BigDecimal("0");
                for (WalletItem walletItem : (ArrayList<WalletItem>) fragment.items) {
                    fragment.totalValue = fragment.totalValue.add(walletItem.currentPrice.multiply(new BigDecimal(walletItem.quantity)));
                    BigDecimal difference = walletItem.priceDifference;
                    if (difference != null) {
                        totalProfit = totalProfit.add(difference.multiply(new BigDecimal(walletItem.quantity)));
                    }
                }
                Moeda moeda = MoneyFormatter.findCurrency(fragment.activity, fragment.preferences.getString("moedaCarteira"));
                TextView symbolView;
                if (moeda.getPosicaoSimbolo().equals("dir")) {
                    fragment.symbolLeft.setVisibility(8);
                    fragment.symbolRight.setVisibility(0);
                    symbolView = fragment.symbolRight;
                } else {
                    fragment.symbolRight.setVisibility(8);
                    fragment.symbolLeft.setVisibility(0);
                    symbolView = fragment.symbolLeft;
                }
                symbolView.setText(moeda.getSimbolo());
                fragment.totalText.setText(MoneyFormatter.format(fragment.totalValue, 2));
                BigDecimal investedTotal = fragment.totalValue.add(totalProfit);
                String percentText = MoneyFormatter.formatSignedPercent(
                        totalProfit.multiply(new BigDecimal("100")).divide(investedTotal, RoundingMode.HALF_UP));
                fragment.profitText.setText(MoneyFormatter.formatCurrency(moeda, totalProfit, 2) + " (" + percentText + ")");
                TextView profitView;
                int color;
                if (totalProfit.compareTo(new BigDecimal("0")) > 0) {
                    profitView = fragment.profitText;
                    color = fragment.activity.getResources().getColor(R.color.verdeLucro);
                } else if (totalProfit.compareTo(new BigDecimal("0")) < 0) {
                    profitView = fragment.profitText;
                    color = fragment.activity.getResources().getColor(R.color.vermelhoPrejuizo);
                } else {
                    profitView = fragment.profitText;
                    color = fragment.activity.getResources().getColor(R.color.branco);
                }
                profitView.setTextColor(color);
                BigDecimal currentTotal = fragment.totalValue;
                // 1 when the total went up, -1 when it went down, 0 otherwise
                int trend;
                // Trend stays 0 unless both totals are non-null and non-zero. BigDecimal.equals
                // compares scale too, so a total of 0.00 does not match "0" here.
                if (currentTotal != null && previousTotal != null && !currentTotal.equals(new BigDecimal("0"))
                        && !previousTotal.equals(new BigDecimal("0"))) {
                    if (fragment.totalValue.compareTo(previousTotal) > 0) {
                        trend = 1;
                    } else if (fragment.totalValue.compareTo(previousTotal) < 0) {
                        trend = -1;
                    } else {
                        trend = 0;
                    }
                } else {
                    trend = 0;
                }
                ValueAnimator animator;
                ValueAnimator.AnimatorUpdateListener listener;
                if (trend == 1) {
                    fragment.totalText.setBackgroundColor(fragment.activity.getResources().getColor(R.color.verdeLucro));
                    int startColor = fragment.activity.getResources().getColor(R.color.verdeLucro);
                    // The background fades from the profit or loss colour to 0, which is fully
                    // transparent ARGB, over two seconds. The update listeners receive the
                    // animated values.
                    animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, transparent);
                    animator.setDuration(2000L);
                    listener = new FlashUpdateListener(fragment, 1);
                    animator.addUpdateListener(listener);
                    animator.start();
                } else if (trend == -1) {
                    fragment.totalText.setBackgroundColor(fragment.activity.getResources().getColor(R.color.vermelhoPrejuizo));
                    int startColor = fragment.activity.getResources().getColor(R.color.vermelhoPrejuizo);
                    animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, transparent);
                    animator.setDuration(2000L);
                    listener = new FlashUpdateListenerExtended(fragment, 1);
                    animator.addUpdateListener(listener);
                    animator.start();
                }
                fragment.loadingView.setVisibility(8);
                fragment.contentView.setVisibility(0);
                fragment.errorView.setVisibility(8);
                fragment.emptyView.setVisibility(8);
                // Items are sorted by the selected option before the adapter is notified, so the
                // list is redrawn already in order.
                fragment.sortItems(((SortOption) fragment.sortSpinner.getSelectedItem()).code);
                fragment.adapter.d();
                p7.n_2 now = new p7.n_2();
                String datePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
                // The time part follows the device's 12/24-hour setting. The combined pattern is
                // then re-localised as a whole.
                String timePattern = DateFormat.is24HourFormat(fragment.getContext()) ? "HH:mm" : "h:mm a";
                String dateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        datePattern + " " + timePattern);
                fragment.lastUpdateText.setText(fragment.getString(R.string.ultima_atualizacao) + " " + now.j(dateTimePattern));
                return Boolean.TRUE;
            }
        }
    }

    @Override
    public Task then(Object object) {
        String value = (String) target;

        f0_2 subscriber = (f0_2) object;

        h6.c0_2 operation = new h6.c0_2("S", value);
        h6.d0_2 store = subscriber.h;
        // The store lock is taken before the lock on queue.d. An element is queued only if it is
        // non-empty and does not contain queue.c. Work is scheduled only when add reports it as
        // new, so a repeat schedules nothing.
        synchronized (store) {
            h6.a0_2 queue = store.a;
            String element = operation.c;
            if (!TextUtils.isEmpty(element) && !element.contains(queue.c)) {
                synchronized (queue.d) {
                    if (queue.d.add(element)) {
                        queue.e.execute(new q1_2(queue, 16));
                    }
                }
            }
        }
        // Register a pending task for this operation before processing the queue
        TaskCompletionSource source = new TaskCompletionSource<>();
        // Callers waiting on the same key are queued in order in one ArrayDeque. The deque is
        // created on first use.
        synchronized (subscriber.e) {
            String key = operation.c;
            ArrayDeque pending;
            if (subscriber.e.containsKey(key)) {
                pending = (ArrayDeque) subscriber.e.getOrDefault(key, null);
            } else {
                pending = new ArrayDeque<>();
                subscriber.e.put(key, pending);
            }

            pending.add(source);
        }

        Task task = source.getTask();
        // This runs only after the source is registered, so the returned task is already pending
        // under its key.
        subscriber.e();
        return task;
    }

    @Override
    public void onSuccess(Object object) {
        FirebaseMessaging messaging = (FirebaseMessaging) target;
        f0_2 subscriber = (f0_2) object;
        FirebaseMessaging.a_2 autoInit = messaging.g;
        boolean enabled;
        // An explicitly set value wins. Otherwise the stored default is read under its own lock.
        // Either way, subscriber.e() is called only when the result is true.
        synchronized (autoInit) {
            autoInit.a();
            Boolean explicitValue = autoInit.c;
            if (explicitValue != null) {
                enabled = explicitValue;
            } else {
                k5.d_2 app = autoInit.this$0.a;
                app.a();
                g6.a_2 storage = app.g.get();
                synchronized (storage) {
                    enabled = storage.b;
                }
            }
        }

        if (enabled) {
            subscriber.e();
        }
    }
}
