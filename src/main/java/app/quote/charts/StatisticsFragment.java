/*
 * Shows key statistics for the activity's item. onCreateView inflates the layout and creates the
 * PreferenceStore; while the activity is alive it shows the loading layout and starts a
 * KeyStatisticsLoader with this fragment. helper and item are public so loader threads can read
 * them, and onDestroy interrupts the running thread.
 */
package app.quote.charts;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;
import app.util.PreferenceStore;

import org.jsoup.nodes.Document;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

public class StatisticsFragment extends Fragment {
    public PreferenceStore helper;
    public ItemMostrar item;
    public Thread thread;
    public LinearLayout contentLayout;
    public LinearLayout loadingLayout;

    /**
     * Finds the first element whose own text contains element, climbs two parents and returns the
     * second td's text. For <tr><td><b>Beta</b></td><td>1.2</td></tr> and "Beta" it returns "1.2";
     * any missing step throws, and "-" is returned.
     */
    public static String extractCell(final StatisticsFragment statisticsFragment, final Document document, final String element) {
        String valor = "-";
        try {
            valor = Collector.collect(new Evaluator.ContainsOwnText(element), document).first().parent().parent().getElementsByTag("td").get(1).text();
        }
        catch (Exception ex) {
            // keeps "-" when the cell cannot be found
        }
        return valor;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.global_fragment_detalhes_estatisticas, container, false);
        this.helper = new PreferenceStore(this.getContext());
        this.contentLayout = view.findViewById(R.id.layoutConteudo);
        // A null or finishing activity leaves item and thread unset, so no load starts.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            this.item = ((DetalhesActivity)this.getActivity()).itemMostrar;
            (this.loadingLayout = view.findViewById(R.id.layoutCarregando)).setVisibility(View.VISIBLE);
            (this.thread = new KeyStatisticsLoader(this)).start();
        }
        return view;
    }

    public final int dpToPx(final int i) {
        // The result is truncated: 5 dp at density 1.5 gives 7.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, this.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("debug detalhes estatisticas fragment on destroy");
        if (this.thread != null) {
            // interrupt() only sets the thread's interrupt flag; the thread stops only if its own
            // code reacts to it.
            this.thread.interrupt();
        }
    }
}
