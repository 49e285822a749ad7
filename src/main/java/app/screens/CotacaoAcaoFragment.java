/*
 * Builds a quote detail screen: a vertical list of period charts plus the current price, high, low
 * and variation. Chart data come from the static lists in QuotesFragment when the asset is not
 * IBOV and indexQuotes has entries, with filterByMonths cutting the history into periods;
 * otherwise each period gets a remote chart image URL. The price fields always read the first
 * entry of QuotesFragment.fetchedQuotes, and the asset name comes from the host activity's intent
 * extra "nomeAcao".
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.portfolio.ui.QuotesFragment;
import app.util.PreferenceStore;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.ItemGrafico;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.ResultadoCotacaoAcaoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CotacaoAcaoFragment extends Fragment{
    public TextView variacaoView, valorView, maxView, minView;
    public PreferenceStore cotacaoProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cotacao_acao, container, false);

        cotacaoProvider = new PreferenceStore(getContext());

        // The timestamp is a static field of ResultadoCotacaoAcaoActivity, read once when this
        // view is created.
        TextView txtAtualizacao = v.findViewById(R.id.txtAtualizacao);
        txtAtualizacao.setText("Última atualização em "
                + ResultadoCotacaoAcaoActivity.lastUpdateQuote);

        RecyclerView listaGrafico = v.findViewById(R.id.lstGrafico);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listaGrafico.setLayoutManager(layoutManager);
        listaGrafico.setHasFixedSize(true);
        listaGrafico.setNestedScrollingEnabled(false);

        ArrayList<ItemGrafico> itemGraficoArrayList = new ArrayList<>();

        String nomeAcao = getActivity().getIntent().getStringExtra("nomeAcao");

        ImageView imgLogo = v.findViewById(R.id.logo);
        imgLogo.setVisibility(View.GONE);
        String logo = (String) cotacaoProvider.getList("var").get(33);

        // Any name other than IBOV with cached history gets local charts; IBOV, or an empty
        // indexQuotes, falls to the URL branch.
        if(!(nomeAcao.equals("IBOV")) && QuotesFragment.indexQuotes.size()!=0) {

            List<Cotacoes> historico = QuotesFragment.indexQuotes;

            // A day chart needs more than one intraday quote. The copy moves element 0 to the end
            // and then reverses, so [A, B, C] becomes [B, C, A] and finally [A, C, B]: the first
            // quote stays first and the rest flip order.
            if(QuotesFragment.fetchedQuotes.size() > 1) {
                ArrayList<Cotacoes> cotacoesDia = new ArrayList<>();
                cotacoesDia.addAll(QuotesFragment.fetchedQuotes);
                Cotacoes last = cotacoesDia.get(0);
                cotacoesDia.remove(0);
                cotacoesDia.add(last);
                Collections.reverse(cotacoesDia);
                itemGraficoArrayList.add(new ItemGrafico("Dia", cotacoesDia));
            }

            // Zero months with boo set to 1 gives a cutoff of today's midnight minus ten days.
            ArrayList<Cotacoes> lastWeek = filterByMonths(0,1, historico);
            itemGraficoArrayList.add(new ItemGrafico("1 Semana", lastWeek));
            ArrayList<Cotacoes> lastMonth = filterByMonths(1, 0, historico);
            itemGraficoArrayList.add(new ItemGrafico("1 Mês", lastMonth));
            ArrayList<Cotacoes> last3Months = filterByMonths(3, 0, historico);
            itemGraficoArrayList.add(new ItemGrafico("3 Meses", last3Months));
            ArrayList<Cotacoes> last6Months = filterByMonths(6, 0, historico);
            itemGraficoArrayList.add(new ItemGrafico("6 Meses", last6Months));

            // The year chart takes the whole history without date filtering, as a subList view
            // over it.
            itemGraficoArrayList.add(new ItemGrafico("1 Ano", historico.subList(0,historico.size())));
        }
        else{

            // The six URLs differ only in the p period parameter; nomeAcao is appended into the
            // symbol parameter as is.
            String grafico1Dia = "https://br.advfn.com/p.php?pid=staticchart&s=BOV%5E" + nomeAcao + "&t=37&p=0&dm=0&vol=0&width=280&height=200&min_pre=0&min_after=0";
            itemGraficoArrayList.add(new ItemGrafico("Dia", grafico1Dia));
            String grafico1Mes = "https://br.advfn.com/p.php?pid=staticchart&s=BOV%5E" + nomeAcao + "&t=37&p=1&dm=0&vol=0&width=280&height=200&min_pre=0&min_after=0";
            itemGraficoArrayList.add(new ItemGrafico("1 Mês", grafico1Mes));
            String grafico3Meses = "https://br.advfn.com/p.php?pid=staticchart&s=BOV%5E" + nomeAcao + "&t=37&p=3&dm=0&vol=0&width=280&height=200&min_pre=0&min_after=0";
            itemGraficoArrayList.add(new ItemGrafico("3 Meses", grafico3Meses));
            String grafico6Meses = "https://br.advfn.com/p.php?pid=staticchart&s=BOV%5E" + nomeAcao + "&t=37&p=4&dm=0&vol=0&width=280&height=200&min_pre=0&min_after=0";
            itemGraficoArrayList.add(new ItemGrafico("6 Meses", grafico6Meses));
            String grafico1Ano = "https://br.advfn.com/p.php?pid=staticchart&s=BOV%5E" + nomeAcao + "&t=37&p=5&dm=0&vol=0&width=280&height=200&min_pre=0&min_after=0";
            itemGraficoArrayList.add(new ItemGrafico("1 Ano", grafico1Ano));
            String grafico2Anos = "https://br.advfn.com/p.php?pid=staticchart&s=BOV%5E" + nomeAcao + "&t=37&p=6&dm=0&vol=0&width=280&height=200&min_pre=0&min_after=0";
            itemGraficoArrayList.add(new ItemGrafico("2 Anos", grafico2Anos));
        }

        GraficoAdapter graficoAdapter = new GraficoAdapter(getActivity(), itemGraficoArrayList);
        listaGrafico.setAdapter(graficoAdapter);

        variacaoView =  v.findViewById(R.id.txtVariacao);
        valorView =  v.findViewById(R.id.txtValor);
        maxView =  v.findViewById(R.id.txtvalormax);
        minView =  v.findViewById(R.id.txtvalormin);

        // fetchedQuotes must hold at least one quote here, or get(0) throws
        // IndexOutOfBoundsException.
        Cotacoes cotacoes = QuotesFragment.fetchedQuotes.get(0);
        // High and low, with their titles, are hidden for IBOV or when the quote has no high;
        // their text is still set below.
        if(cotacoes.getHigh() == null || nomeAcao.equals("IBOV")) {
            v.findViewById(R.id.txttitulomax).setVisibility(View.GONE);
            v.findViewById(R.id.txttitulomin).setVisibility(View.GONE);
            maxView.setVisibility(View.GONE);
            minView.setVisibility(View.GONE);
        }

        String valorAtual = cotacoes.getValorAtual();
        if(nomeAcao.equals("IBOV")) {
            // IBOV values are points, not money: "R$" followed by a non-breaking space and
            // "120.000" loses both and becomes "120.000 pts".
            valorAtual = valorAtual.replace("R$","").replace("\u00A0","");
            valorAtual = valorAtual + " pts";
        }
        maxView.setText("R$ " + cotacoes.getHigh());
        minView.setText("R$ " + cotacoes.getLow());
        if(!nomeAcao.equals("IBOV")) valorView.setText("R$ " + cotacoes.getValorAtual());
        else valorView.setText(valorAtual);
        variacaoView.setText(cotacoes.getVariacao());
        // Any "-" in the variation marks a fall shown in red; anything else, zero included, gets a
        // "+" prefix and green, so "1,5%" reads "+1,5%".
        if (cotacoes.getVariacao().contains("-")) {
            variacaoView.setTextColor(getResources().getColor(R.color.colorVermelhoSuave));
        } else {
            variacaoView.setText("+" + variacaoView.getText().toString());
            variacaoView.setTextColor(getResources().getColor(R.color.colorVerdeClaro));
        }

        return v;
    }

    /**
     * Keeps the quotes dated on or after a cutoff, in their original order. The cutoff is local
     * midnight today moved back by months calendar months, then ten more days when boo is nonzero;
     * months 3 with boo 0 keeps the last three calendar months.
     */
    public static ArrayList<Cotacoes> filterByMonths(int months, int boo, List<Cotacoes> historico) {

        ArrayList<Cotacoes> list = new ArrayList<>();
        Calendar fetchPeriod = Calendar.getInstance();
        fetchPeriod.set(Calendar.HOUR_OF_DAY, 0);
        fetchPeriod.set(Calendar.MINUTE, 0);
        fetchPeriod.set(Calendar.SECOND, 0);
        fetchPeriod.set(Calendar.MILLISECOND, 0);
        fetchPeriod.add(Calendar.MONTH, -months);
        if(boo != 0) {
            fetchPeriod.add(Calendar.DATE, -10);
        }
        for (Cotacoes cotacao : historico)
        {
            Calendar createdAt = Calendar.getInstance();
            // getData must be an epoch-milliseconds string; anything else makes Long.parseLong
            // throw NumberFormatException.
            createdAt.setTimeInMillis(Long.parseLong(cotacao.getData()));
            createdAt.set(Calendar.HOUR_OF_DAY, 0);
            createdAt.set(Calendar.MINUTE, 0);
            createdAt.set(Calendar.SECOND, 0);
            createdAt.set(Calendar.MILLISECOND, 0);
            // Both sides are truncated to midnight, so a quote from the cutoff day itself passes
            // the equals check.
            if (createdAt.after(fetchPeriod) || createdAt.equals(fetchPeriod)) {
                list.add(cotacao);
            }
        }
        return list;
    }
}
