/*
 * Loads one page of daily summaries and shows it in a DailySummaryFragment. The URL is "var" entry
 * 67 followed by limit=3 and the current offset. doInBackground fetches and parses the page into
 * ResumoDiario items off the main thread. onPostExecute clears the loading state, then appends or
 * replaces the items or marks the end of the list, and shows the error message whenever no items
 * remain. offset starts at 0 and the task only reads it.
 */
package app.cei;

import app.util.PreferenceStore;

import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callback.DailySummaryView;

import com.quatetia.appinvest.Entidades.ResumoDiario;

import incometax.DailySummaryFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DailySummaryLoader {
    public DailySummaryView view;
    public PreferenceStore config;
    public int offset;

    public DailySummaryLoader(FragmentActivity context, DailySummaryView view) {
        this.view = view;
        config = new PreferenceStore(context);
        offset = 0;
    }

    public final class DailySummaryTask extends AsyncTask<Void, Void, List<ResumoDiario>> {
        /**
         * Set in doInBackground and read in onPostExecute to tell a thrown exception apart from a
         * page that came back empty.
         */
        private boolean failed;

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onPostExecute(List<ResumoDiario> result) {
            // The cast assumes view is a DailySummaryFragment; any other DailySummaryView throws
            // ClassCastException.
            DailySummaryFragment fragment = (DailySummaryFragment) view;
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.loadInProgress = false;
            // Only an empty page sets noMoreItems and stops further paging; a failure leaves paging
            // open so the page can be requested again.
            if (result == null || result.isEmpty()) {
                if (!failed) {
                    fragment.noMoreItems = true;
                }
            }else {
                // Existing items are cleared only while the swipe layout is refreshing. Otherwise the page is
                // appended.
                if (fragment.swipeLayout.isRefreshing()) {
                    fragment.items.clear();
                }
                fragment.items.addAll(result);
                fragment.adapter.notifyDataSetChanged();
            }
            // Checked after the update, so a failed first load, or an empty refresh with no
            // earlier items, shows the error message.
            if (fragment.items.isEmpty()) {
                fragment.errorMessage.setVisibility(View.VISIBLE);
            }else {
                fragment.errorMessage.setVisibility(View.GONE);
            }
            // The refresh indicator is stopped in every case, including failure.
            fragment.swipeLayout.setRefreshing(false);
        }

        @Override
        public final List<ResumoDiario> doInBackground(Void... params) {
            List<ResumoDiario> resumos = null;
            try {
                OkHttpClient client = new OkHttpClient();
                String referer = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36";

                System.out.println("log inicio download resumo diario");

                Request request = new Request.Builder()
                        .header("User-Agent", referer)
                        .url(config.getList("var").get(67) + "limit=3&offset=" + String.valueOf(offset)).get().build();
                Response response = client.newCall(request).execute();
                String result = response.body().string();
                System.out.println("json string resumo diario" + result);

                JSONArray json = new JSONArray(result);
                resumos = new ArrayList<ResumoDiario>();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject jObj = json.getJSONObject(i);
                    String data = jObj.getString("data");
                    String[] arrData = data.split("-");

                    String content = jObj.getString("conteudo");

                    // A date with fewer than three dash-separated parts throws, which fails the
                    // whole page.
                    data = arrData[2] + "/" + arrData[1] + "/" + arrData[0];
                    ResumoDiario resumo = new ResumoDiario(data, content);

                    resumos.add(resumo);
                }

                System.out.println("fim download resumo diario");

            }

            catch (Exception e) {
                e.printStackTrace();
                failed = true;
                // Resetting to null discards a partly parsed page instead of returning only some
                // of its items.
                resumos = null;
            }

            return resumos;
        }
    }
}
