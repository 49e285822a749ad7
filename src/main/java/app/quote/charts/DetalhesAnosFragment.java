/*
 * Builds the yearly-variation tab of the details screen from the activity's cotacoesAnuais list.
 * onCreateView copies that list and starts from the year of its last element. It then walks
 * backwards one year at a time down to 1980, gathering each year's quotes by an epoch-second
 * range. Every year with at least two quotes becomes a VariacaoAnual holding that year's first and
 * last quote. The results, newest year first, feed a VariacaoAnualAdapter in a vertical
 * RecyclerView.
 */
package app.quote.charts;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.VariacaoAnual;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;
import androidx.core.view.ViewCompat;

public class DetalhesAnosFragment extends Fragment {
    public ArrayList cotacoes;
    public RecyclerView recyclerView;
    public VariacaoAnualAdapter adapter;
    public int modo = 2;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_fragment_detalhes_anos, container, false);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        // The host must be a DetalhesActivity, or this cast throws; its casasDecimais replaces the
        // default of 2.
        this.modo = ((DetalhesActivity) getActivity()).casasDecimais;
        LinearLayout layoutConteudo = view.findViewById(R.id.layoutConteudo);
        this.recyclerView = view.findViewById(R.id.recyclerVariacoesAnos);
        this.cotacoes = new ArrayList();
        this.cotacoes.addAll(((DetalhesActivity) getActivity()).cotacoesAnuais);
        // Quote dates are epoch seconds, so they are multiplied by 1000 for Joda's milliseconds.
        // The last element's year is where the backward walk starts, and an empty list throws
        // IndexOutOfBoundsException here.
        long primeiraData = ((Cotacao) cotacoes.get(this.cotacoes.size() - 1)).getData() * 1000L;
        DateTime dataCalculo = new DateTime(primeiraData, DateTimeZone.UTC);
        int anoComeco = dataCalculo.getYear();
        ArrayList<VariacaoAnual> todasVariacoes = new ArrayList<>();

        // Each pass scans the whole list once, so the cost is years walked times quotes held.
        while (anoComeco >= 1980) {
            BaseDateTime comeco = new DateTime(anoComeco, 1, 1, 0, 0, DateTimeZone.UTC);
            BaseDateTime fim = new DateTime(anoComeco, 12, 31, 23, 59, 59, DateTimeZone.UTC);
            List<Cotacao> cotacoesAno = new ArrayList();

            for (Cotacao cotacao : (ArrayList<Cotacao>) this.cotacoes) {
                // The bounds are inclusive seconds in UTC. For 2020 they run from 1577836800 (Jan
                // 1 00:00:00) to 1609459199 (Dec 31 23:59:59).
                if (cotacao.getData() >= comeco.getMillis() / 1000L && cotacao.getData() <= fim.getMillis() / 1000L) {
                    cotacoesAno.add(cotacao);
                }
            }

            // A year with zero or one quote is skipped, since a variation needs two points.
            if (cotacoesAno.size() <= 1) {
                anoComeco--;
            } else {
                VariacaoAnual item = new VariacaoAnual();
                item.setAno(anoComeco);
                item.setMoeda(cotacoesAno.get(0).getMoeda());
                // First and last are taken by list order within the year.
                item.setCotacaoInicial(cotacoesAno.get(0));
                item.setCotacaoFinal(cotacoesAno.get(cotacoesAno.size() - 1));
                todasVariacoes.add(item);
                anoComeco--;
            }
        }

        this.adapter = new VariacaoAnualAdapter(todasVariacoes, this.getContext(), this.modo);
        // Orientation 1 is vertical, and false keeps the layout unreversed.
        LinearLayoutManager gerenciador = new LinearLayoutManager(this.getActivity(), 1, false);
        this.recyclerView.setLayoutManager(gerenciador);
        this.recyclerView.setAdapter(this.adapter);
        // The list takes no part in nested scrolling, so it scrolls with its parent instead of on
        // its own.
        ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
        return view;
    }
}
