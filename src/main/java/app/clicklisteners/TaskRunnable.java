/*
 * Runs one of several deferred jobs, chosen by kind, with target and arg cast to the types that
 * job expects. Kind 0 does blocking network work: a login POST, then a feed GET whose JSON becomes
 * FeedItems that settle an ApiClient. Kinds 1 to 6 apply a loaded result to a fragment's views and
 * lists, and Android allows that only on the thread that created those views. Kind 7 finishes a
 * JobService job, and any other kind hands arg to a Consumer. A TaskRunnable keeps no state beyond
 * its three final fields.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;


import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.ClearTaxDataThread;

import com.quatetia.appinvest.AppGlobal.Entidades.ConjuntoDados;
import com.quatetia.appinvest.AppGlobal.Entidades.Dado;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.R;
import android.app.job.JobService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.quotes.IndicesFuturesFragment;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import app.orm.DatabaseHelper;
import app.listener.DialogDismissListener;
import news.GoogleNewsThread;
import app.quote.charts.FundamentalsLoader;
import org.joda.time.DateTime;
import market.IndexDownloader;
import market.ActivesThread;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import java.util.function.Consumer;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the job. 0 to 7 have dedicated cases, and any other value takes the Consumer
     * forwarding.
     */
    public final int kind;
    /**
     * The object the job casts and updates. Its type depends on kind.
     */
    public final Object target;
    /**
     * The job's input: an ApiClient, a result list, an Exception, a status string or
     * JobParameters, depending on kind.
     */
    public final Object arg;

    public TaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public final void run() {
        // Stays 0 throughout. It serves as the zero margin in case 5 and as the toast duration
        // (LENGTH_SHORT) in case 6.
        int field = 0;
        switch (this.kind) {
            case 0:
                // FeedFragment.loadPosts runs this kind on its own thread, which keeps these
                // blocking network calls off the main thread.
                FeedFragment feedFragment = (FeedFragment) this.target;
                ApiClient apiClient = (ApiClient) this.arg;
                int i = FeedFragment.defaultIndex;
                feedFragment.getClass();
                try {
                    // Endpoint URLs and form field names and values come from the stored "var"
                    // list by position. A list that is too short throws, and the exception is
                    // handled by the catch below.
                    Connection loginRequest = Jsoup.connect((String) feedFragment.helper.getList("var").get(69));
                    loginRequest.method(Connection.Method.POST);
                    // 5000 ms timeouts on both requests limit how long this thread can block.
                    loginRequest.timeout(5000);
                    // Each of the two data calls adds one name/value form field to the login body.
                    loginRequest.data((String) feedFragment.helper.getList("var").get(41), (String) feedFragment.helper.getList("var").get(43));
                    loginRequest.data((String) feedFragment.helper.getList("var").get(42), (String) feedFragment.helper.getList("var").get(44));
                    // The login response is used only for its cookies, which authenticate the feed
                    // request.
                    Connection.Response response = loginRequest.execute();
                    // limit=50&offset=0 requests the first page of at most 50 posts.
                    Connection feedRequest = Jsoup.connect((String) feedFragment.helper.getList("var").get(72) + "?limit=50&offset=0");
                    feedRequest.method(Connection.Method.GET);
                    feedRequest.timeout(5000);
                    // Sending the login cookies makes the feed request part of the same session.
                    feedRequest.cookies(response.cookies());
                    String responseString = feedRequest.execute().body();
                    // The body must be a JSON array. Anything else throws JSONException and goes
                    // to the catch.
                    JSONArray jsonarray = new JSONArray(responseString);
                    ArrayList feedItems = new ArrayList();
                    for (int i2 = 0; i2 < jsonarray.length(); i2++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i2);
                        FeedItem feedItem = new FeedItem();
                        // getString throws when a key is absent, so a single post missing any of
                        // the eleven keys read here fails the whole load.
                        feedItem.id = jsonobject.getString("id");
                        feedItem.autor = jsonobject.getString("autor");
                        feedItem.site = jsonobject.getString("site");
                        feedItem.data = jsonobject.getString("data");
                        feedItem.descricao = jsonobject.getString("descricao");
                        feedItem.titulo = jsonobject.getString("titulo");
                        jsonobject.getString("icone");
                        feedItem.video = jsonobject.getString("video");
                        feedItem.curtidas = jsonobject.getString("curtidas");
                        jsonobject.getString("imagem");
                        jsonobject.getString("hora");
                        feedItems.add(feedItem);
                    }
                    // Resolved only after the loop finishes, so a parse error part-way through
                    // rejects instead of resolving a partial list.
                    apiClient.resolve(feedItems);
                    return;
                } catch (Exception e) {
                    System.out.println("ERRO PROMISE");
                    // Every failure, whether network or parsing, rejects with null, so the failure
                    // callback receives no error detail.
                    apiClient.reject(null);
                    e.printStackTrace();
                    return;
                }
            case 1:
                IndexDownloader itemsCallback = (IndexDownloader) this.target;
                // The loader is hidden and refreshing is stopped even when the result is ignored
                // below.
                itemsCallback.fragment.loadingLayout.setVisibility(View.GONE);
                itemsCallback.fragment.contentLayout.setVisibility(View.VISIBLE);
                itemsCallback.fragment.swipeRefreshLayout.setRefreshing(false);
                List list = (List) this.arg;
                // Requires more than two items: a list of 0, 1 or 2 leaves the previous items and
                // timestamp as they were. Case 2 accepts any non-empty list instead.
                if (list.size() > 2) {
                    itemsCallback.fragment.items.clear();
                    itemsCallback.fragment.items.addAll(list);
                    // Items are replaced in the same list, so the adapter keeps its reference and
                    // only needs the change notification.
                    itemsCallback.fragment.adapter.notifyDataSetChanged();
                    // The label records when this result was applied on the device, formatted with
                    // dd/MM/yyyy HH:mm in the default locale.
                    itemsCallback.fragment.updateText.setText("Última atualização em " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
                    return;
                }
                return;
            case 2:
                ActivesThread rowsCallback = (ActivesThread) this.target;
                rowsCallback.fragment.loadingLayout.setVisibility(View.GONE);
                rowsCallback.fragment.contentLayout.setVisibility(View.VISIBLE);
                rowsCallback.fragment.swipeLayout.setRefreshing(false);
                List list2 = (List) this.arg;
                // Any non-empty list replaces the items. An empty one keeps the previous items and
                // label.
                if (list2.size() > 0) {
                    rowsCallback.fragment.items.clear();
                    rowsCallback.fragment.items.addAll(list2);
                    rowsCallback.fragment.adapter.notifyDataSetChanged();
                    rowsCallback.fragment.updatedLabel.setText("Última atualização em " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
                    return;
                }
                return;
            case 3:
                IndicesFuturesFragment loadingFragment = (IndicesFuturesFragment) this.target;
                // Refreshing stops first, whichever branch follows.
                loadingFragment.mSwipeRefreshLayout.setRefreshing(false);
                List list3 = (List) this.arg;
                if (list3.size() > 0) {
                    // The displayed list is copied into listItemMostrarAtualizar before being
                    // replaced, so that list holds the previous result.
                    loadingFragment.listItemMostrarAtualizar.clear();
                    loadingFragment.listItemMostrarAtualizar.addAll(loadingFragment.listItemMostrar);
                    loadingFragment.listItemMostrar.clear();
                    loadingFragment.listItemMostrar.addAll(list3);
                    loadingFragment.loadingScreen.setVisibility(View.GONE);
                    loadingFragment.contentLayout.setVisibility(View.VISIBLE);
                    loadingFragment.layoutTentarNovamente.setVisibility(View.GONE);
                    loadingFragment.adapterCotacoes.notifyDataSetChanged();
                    DateTime now = new DateTime();
                    // Builds a locale-aware pattern: the best local form of dd/MM/yyyy, followed
                    // by HH:mm or h:mm a according to the device's 24-hour setting, then localised
                    // again as a whole.
                    String bestDateTimePattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
                    String shortTimeFormat = android.text.format.DateFormat.is24HourFormat(loadingFragment.getContext()) ? "HH:mm" : "h:mm a";
                    String bestDateTimePattern2 = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), bestDateTimePattern + " " + shortTimeFormat);
                    loadingFragment.txtUltimaAtualizacao.setText(loadingFragment.getString(R.string.ultima_atualizacao) + " " + now.toString(bestDateTimePattern2));
                    return;
                } else if (loadingFragment.listItemMostrar.size() < 1) {
                    loadingFragment.loadingScreen.setVisibility(View.GONE);
                    loadingFragment.contentLayout.setVisibility(View.GONE);
                    loadingFragment.layoutTentarNovamente.setVisibility(View.VISIBLE);
                    loadingFragment.layoutLoadTentarNovamente.setVisibility(View.GONE);
                    loadingFragment.btnTxtRetry.setVisibility(View.VISIBLE);
                    return;
                } else {
                    loadingFragment.listItemMostrarAtualizar.clear();
                    loadingFragment.listItemMostrarAtualizar.addAll(loadingFragment.listItemMostrar);
                    return;
                }
            // arg must be an Exception. A message containing "Status=429" (HTTP Too Many Requests)
            // also shows a long Toast. The error view is shown in every case.
            case 4:
                GoogleNewsThread errorCallback = (GoogleNewsThread) this.target;
                errorCallback.getClass();
                // getMessage can return null, so it is checked before contains is called.
                if (((Exception) this.arg).getMessage() != null && ((Exception) this.arg).getMessage().contains("Status=429")) {
                    Toast.makeText(errorCallback.fragment.getActivity(), "Error 429", Toast.LENGTH_LONG).show();
                }
                errorCallback.fragment.loadingLayout.setVisibility(View.GONE);
                errorCallback.fragment.emptyText.setVisibility(View.VISIBLE);
                errorCallback.fragment.contentLayout.setVisibility(View.GONE);
                return;
            case 5:
                FundamentalsLoader dataSetsCallback = (FundamentalsLoader) this.target;
                dataSetsCallback.getClass();
                // Each ConjuntoDados becomes a card: a bold 22sp white title followed by one row
                // for each Dado that has a usable value.
                for (ConjuntoDados conjuntoDados : (List<ConjuntoDados>) this.arg) {
                    // The outer card is full width and vertical, with 10dp padding on every side
                    // over the botao_menu drawable.
                    LinearLayout linearLayout = new LinearLayout(dataSetsCallback.fragment.getContext());
                    // Only the bottom margin is non-zero (10dp), which spaces the cards apart.
                    android.view.ViewGroup.MarginLayoutParams marginLayoutParamsLinearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParamsLinearLayout.setMargins(dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(10));
                    linearLayout.setLayoutParams(marginLayoutParamsLinearLayout);
                    linearLayout.setPadding(dataSetsCallback.fragment.dpToPx(10), dataSetsCallback.fragment.dpToPx(10), dataSetsCallback.fragment.dpToPx(10), dataSetsCallback.fragment.dpToPx(10));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    Context context = dataSetsCallback.fragment.getContext();
                    linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.botao_menu));
                    TextView textView = new TextView(dataSetsCallback.fragment.getContext());
                    textView.setText(conjuntoDados.getNome());
                    android.view.ViewGroup.MarginLayoutParams marginLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.setMargins(dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(5));
                    textView.setLayoutParams(marginLayoutParams);
                    textView.setTextSize(22.0f);
                    textView.setTextColor(ResourcesCompat.getColor(dataSetsCallback.fragment.getResources(), R.color.branco, null));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    linearLayout.addView(textView);
                    for (Dado dado : conjuntoDados.getDados()) {
                        // Entries whose value is null or the literal text "null" are skipped
                        // entirely, together with their title and subtitle.
                        if (dado.getValor() != null && !dado.getValor().equals("null")) {
                            // Each row is a vertical wrapper with a 7dp top margin. It holds a
                            // horizontal title/value line and, when present, the subtitle.
                            LinearLayout linearLayout2 = new LinearLayout(dataSetsCallback.fragment.getContext());
                            android.view.ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            marginLayoutParams2.setMargins(dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(7), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field));
                            linearLayout2.setLayoutParams(marginLayoutParams2);
                            linearLayout2.setOrientation(LinearLayout.VERTICAL);
                            LinearLayout linearLayout3 = new LinearLayout(dataSetsCallback.fragment.getContext());
                            android.view.ViewGroup.MarginLayoutParams marginLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            marginLayoutParams3.setMargins(dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field), dataSetsCallback.fragment.dpToPx(field));
                            linearLayout3.setLayoutParams(marginLayoutParams3);
                            linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                            TextView textView2 = new TextView(dataSetsCallback.fragment.getContext());
                            textView2.setText(dado.getTitulo());
                            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            textView2.setLayoutParams(layoutParams);
                            textView2.setTextColor(ResourcesCompat.getColor(dataSetsCallback.fragment.getResources(), R.color.Amarelo, null));
                            TextView textView3 = new TextView(dataSetsCallback.fragment.getContext());
                            textView3.setText(dado.getSubTitulo());
                            TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            textView3.setLayoutParams(layoutParams2);
                            textView3.setTextSize(12.0f);
                            textView3.setTextColor(ResourcesCompat.getColor(dataSetsCallback.fragment.getResources(), R.color.subTitulo, null));
                            TextView textView4 = new TextView(dataSetsCallback.fragment.getContext());
                            textView4.setGravity(Gravity.RIGHT);
                            textView4.setText(dado.getValor());
                            // A weight of 1.0 lets the right-aligned value take the remaining row
                            // width, so it sits at the far edge opposite the title.
                            TableRow.LayoutParams marginLayoutParams4 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                            // This left margin is 10 raw pixels, not converted through dpToPx like
                            // the other spacing.
                            marginLayoutParams4.setMargins(10, field, field, field);
                            textView4.setLayoutParams(marginLayoutParams4);
                            textView4.setTextColor(ResourcesCompat.getColor(dataSetsCallback.fragment.getResources(), R.color.branco, null));
                            textView4.setTypeface(Typeface.DEFAULT_BOLD);
                            linearLayout3.addView(textView2);
                            linearLayout3.addView(textView4);
                            linearLayout2.addView(linearLayout3);
                            // The subtitle goes under the title row only when getSubTitulo is
                            // non-null.
                            if (dado.getSubTitulo() != null) {
                                linearLayout2.addView(textView3);
                            }
                            linearLayout.addView(linearLayout2);
                        }
                    }
                    // Cards are appended to contentLayout without clearing it first, so each run
                    // adds to whatever is already there.
                    dataSetsCallback.fragment.contentLayout.addView(linearLayout);
                }
                // Hidden after the loop, so an empty list hides the loader too.
                dataSetsCallback.fragment.loadingLayout.setVisibility(View.GONE);
                return;
            case 6:
                ClearTaxDataThread updateThread = (ClearTaxDataThread) this.target;
                // The loader is hidden before the result is inspected, so it is hidden after both
                // outcomes.
                updateThread.fragment.layoutCarregando.setVisibility(View.GONE);
                String str = (String) this.arg;
                // Only the exact string "ok" counts as success. Any other string is treated as an
                // error message.
                if (str.equals("ok")) {
                    Toast.makeText(updateThread.fragment.contexto, "Atualização CEI completada com sucesso.", field).show();
                    // On success, the static portfolio list is reloaded from the database for the
                    // selected wallet, filtered by asset type unless the filter is "Tudo".
                    CarteiraFragment.ativosCarteira.clear();
                    if (CarteiraFragment.tipoAtivoFiltro.equals("Tudo")) {
                        // Values are passed separately as bind arguments for the ? placeholders,
                        // in the order they appear.
                        CarteiraFragment.ativosCarteira.addAll(DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo()));
                    } else {
                        CarteiraFragment.ativosCarteira.addAll(DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ? and tipodoativo = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), CarteiraFragment.tipoAtivoFiltro));
                    }
                } else {
                    // Chooses the message by substring: the invalid-credentials text gets guidance
                    // on updating the stored password, and anything else gets a generic
                    // unavailable message.
                    String mensagem = str.contains("CPF/CNPJ ou senha inválidos.") ? "CPF/CNPJ ou senha inválidos.\n\nCaso tenha realizado uma alteração de senha no CEI, atualize-a no InvestApp indo até o menu de 3 botões no canto superior do resumo, e depois em: \n\n - Atualizar senha CEI." : "O CEI parece estar indisponível no momento, tente novamente mais tarde.";
                    AlertDialog.Builder builder = new AlertDialog.Builder(updateThread.fragment.contexto);
                    AlertDialog dialog = builder.setTitle("Ops...").setMessage(mensagem).create();
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogDismissListener(19));
                    dialog.show();
                }
                // buscarCotacoes runs after both the success and failure paths.
                updateThread.fragment.buscarCotacoes();
                return;
            case 7:
                JobService jobInfoSchedulerService = (JobService) this.target;
                JobParameters jobParameters = (JobParameters) this.arg;
                // Passing false tells the scheduler the job does not need to be rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            // Every kind not listed above lands here. The target must be a Map.Entry whose key is
            // a handler, and the event is handed to that handler.
            default:
                Map.Entry entry = (Map.Entry) this.target;
                Object event = this.arg;
                ((Consumer) entry.getKey()).accept(event);
                return;
        }
    }
}
