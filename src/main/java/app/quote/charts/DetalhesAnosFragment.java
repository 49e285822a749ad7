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

/**
 * Tab listing the change of each calendar year, newest year first.
 */
public class DetalhesAnosFragment extends Fragment {
    public ArrayList cotacoes;
    public RecyclerView recyclerView;
    public VariacaoAnualAdapter adapter;
    public int modo = 2;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_fragment_detalhes_anos, container, false);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        // modo carries the activity's decimal places through to the adapter.
        this.modo = ((DetalhesActivity) getActivity()).casasDecimais;
        LinearLayout layoutConteudo = view.findViewById(R.id.layoutConteudo);
        this.recyclerView = view.findViewById(R.id.recyclerVariacoesAnos);
        this.cotacoes = new ArrayList();
        this.cotacoes.addAll(((DetalhesActivity) getActivity()).cotacoesAnuais);
        // The last entry's time in seconds, times 1000, gives the starting year. The list is taken
        // as oldest-first, so this is the newest year. An empty history makes this get throw.
        long primeiraData = ((Cotacao) cotacoes.get(this.cotacoes.size() - 1)).getData() * 1000L;
        p7.b_2 dataCalculo = new p7.b_2(primeiraData, p7.g_2.d);
        int anoComeco = dataCalculo.k();
        ArrayList<VariacaoAnual> todasVariacoes = new ArrayList<>();

        // Walks the years downward from there to 1980 inclusive.
        while (anoComeco >= 1980) {
            q7.c_2 comeco = new p7.b_2(anoComeco, 1, 1, 0, 0, p7.g_2.d);
            q7.c_2 fim = new p7.b_2(anoComeco, 12, 31, 0, 0, p7.g_2.d);
            List<Cotacao> cotacoesAno = new ArrayList();

            for (Cotacao cotacao : (ArrayList<Cotacao>) this.cotacoes) {
                // Both year bounds are inclusive and compared in seconds.
                if (cotacao.getData() >= comeco.c / 1000L && cotacao.getData() <= fim.c / 1000L) {
                    cotacoesAno.add(cotacao);
                }
            }

            // A year with zero or one entry is skipped, because a change needs two closes. The
            // first and last entries of the year in list order become the two ends.
            if (cotacoesAno.size() <= 1) {
                anoComeco--;
            } else {
                VariacaoAnual item = new VariacaoAnual();
                item.setAno(anoComeco);
                item.setMoeda(((Cotacao) cotacoesAno.get(0)).getMoeda());
                item.setCotacaoInicial((Cotacao) cotacoesAno.get(0));
                item.setCotacaoFinal((Cotacao) cotacoesAno.get(cotacoesAno.size() - 1));
                todasVariacoes.add(item);
                anoComeco--;
            }
        }

        this.adapter = new VariacaoAnualAdapter(todasVariacoes, this.getContext(), this.modo);
        LinearLayoutManager gerenciador = new LinearLayoutManager(this.getActivity(), 1, false);
        this.recyclerView.setLayoutManager(gerenciador);
        this.recyclerView.setAdapter(this.adapter);
        m0.y.i_2.t(this.recyclerView, false);
        return view;
    }
}
