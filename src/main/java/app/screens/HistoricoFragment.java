/*
 * Shows one quote list in the shared generic layout, chosen by the "title" argument, under a label
 * with the details update time.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.ResultadoCotacaoAcaoActivity;

import app.adapter.HistoricoCotacoesAdapter;
import app.portfolio.ui.QuotesFragment;

import java.util.ArrayList;

public class HistoricoFragment extends Fragment {

    public HistoricoCotacoesAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_dados_genericos,
                container, false);

        TextView txtAtualizacao = view.findViewById(R.id.txtAtualizacao);
        txtAtualizacao.setText("Última atualização em " + ResultadoCotacaoAcaoActivity.lastUpdateDetails);
        RecyclerView listaAtivos = view.findViewById(R.id.lstDadosGenericos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listaAtivos.setLayoutManager(layoutManager);
        listaAtivos.setHasFixedSize(true);
        listaAtivos.setNestedScrollingEnabled(false);

        // The title comes from the arguments set by TabsPagerAdapter.addFragment; the default
        // makes the result non-null even when the key is absent.
        String titulo = String.valueOf(getArguments().getString("title", "NO TITLE FOUND"));

        if(titulo.equals("Histórico")){
            // Shows the static indexQuotes, the daily history that each search loads, so this tab
            // reflects the most recent search.
            adapter = new HistoricoCotacoesAdapter(getActivity(), QuotesFragment.indexQuotes,"historico");
        }else if(titulo.equals("Variação Dia")){
            // "Variação Dia" reads the host activity's "cotacao" intent extra, which must be an
            // ArrayList of Cotacoes.
            adapter = new HistoricoCotacoesAdapter(getActivity(), (ArrayList<Cotacoes>) getActivity().getIntent().getSerializableExtra("cotacao"),"");
        }

        // Any other title leaves adapter null, so the list is given no adapter.
        listaAtivos.setAdapter(adapter);

        return view;
    }
}
