/*
 * Shows one list of the result activity's data, choosing between its oscillations and its
 * fundamentals lists by the tipo string, under a label with the details update time. tipo is kept
 * across recreation through the saved-state bundle.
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

import com.quatetia.appinvest.R;
import com.quatetia.appinvest.ResultadoCotacaoAcaoActivity;

import app.adapter.CotacoesAdapter;

public class DadosGenericosFragment extends Fragment {

    /**
     * Must be set before the view is created, or restored from saved state; onCreateView compares
     * it without a null check.
     */
    public String tipo;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A value set directly takes priority over the saved one, which is used only after
        // recreation.
        if (tipo == null && savedInstanceState != null) {
            tipo = savedInstanceState.getString("tipo");
        }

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

        CotacoesAdapter listaAdapter = null;
        // Only "variacao" selects oscillations; every other value shows fundamentals. The host
        // must be a ResultadoCotacaoAcaoActivity.
        if (tipo.equals("variacao")) {
            listaAdapter = new CotacoesAdapter(getActivity(), ((ResultadoCotacaoAcaoActivity)getActivity()).oscillations);
        } else {
            listaAdapter = new CotacoesAdapter(getActivity(), ((ResultadoCotacaoAcaoActivity)getActivity()).fundamentals);
        }

        listaAtivos.setAdapter(listaAdapter);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreateView can restore the choice after the fragment is recreated.
        outState.putString("tipo", tipo);
    }
}
