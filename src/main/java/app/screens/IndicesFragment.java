/*
 * Fills one list of exchange data from the parent QuotesFragment's bolsas list, choosing the slice
 * by the tab title argument. "Índices" and "Câmbio" filter by entry type and reorder the result;
 * the other titles take fixed index ranges of the full list. setupAdapter is public, so it can be
 * called again when the parent's data changes.
 */
package app.screens;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.Bolsa;
import com.quatetia.appinvest.R;

import app.portfolio.ui.QuotesFragment;

import java.util.ArrayList;
import java.util.List;

public class IndicesFragment extends Fragment {

    public RecyclerView lista;
    public BolsaAdapter adapter;
    public TextView txtAtualizacao;
    public View rootView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_generico_indices, container, false);

        rootView = view;

        PreferenceManager.getDefaultSharedPreferences(getContext());

        txtAtualizacao = view.findViewById(R.id.txtAtualizacao);
        txtAtualizacao.setText("Última atualização em " + QuotesFragment.indicesUpdateTime);

        lista = view.findViewById(R.id.lst);
        // Keeps up to 200 off-screen item views in the cache.
        lista.setItemViewCacheSize(200);
        lista.setDrawingCacheEnabled(true);
        lista.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lista.setLayoutManager(layoutManager);
        lista.setHasFixedSize(true);
        lista.setNestedScrollingEnabled(false);

        setupAdapter();

        return view;
    }

    public void setupAdapter(){
        // Without data nothing is set, so the list keeps whatever adapter it already had.
        if(((QuotesFragment)getParentFragment()).bolsas!=null && !((QuotesFragment)getParentFragment()).bolsas.isEmpty() ){
            // Each title check below is independent, and at most one matches a given title.
            if(getTitulo().equals("Índices")){
                List<com.quatetia.appinvest.Entidades.Bolsa> cl = new ArrayList<>();
                for(com.quatetia.appinvest.Entidades.Bolsa bolsa:((QuotesFragment)getParentFragment()).bolsas){
                    if(bolsa.getTipo().equals("bolsas")){
                        cl.add(bolsa);
                    }
                }

                // move o item da posição 6 para o topo
                com.quatetia.appinvest.Entidades.Bolsa bol = cl.get(6);
                // Needs at least seven "bolsas" entries: [A,B,C,D,E,F,G] becomes [G,A,B,C,D,E,F].
                cl.remove(6);
                cl.add(0,bol);

                adapter = new BolsaAdapter((ArrayList) cl, ((QuotesFragment)getParentFragment()),getActivity());
            }

            if(getTitulo().equals("Câmbio")){
                List<com.quatetia.appinvest.Entidades.Bolsa> cl = new ArrayList<>();
                for(com.quatetia.appinvest.Entidades.Bolsa bolsa:((QuotesFragment)getParentFragment()).bolsas){
                    if(bolsa.getTipo().equals("cambio")){
                        cl.add(bolsa);
                    }
                }


                // descarta o item 1 e move o item 2 para a posição 1
                cl.remove(1);
                // After the first removal the list has shifted, so index 2 now holds the original
                // fourth entry: [A,B,C,D,E] gives [A,C,D,E], then [A,C,E], then [A,D,C,E]. At
                // least four "cambio" entries are needed.
                com.quatetia.appinvest.Entidades.Bolsa bol = cl.get(2);
                cl.remove(2);
                cl.add(1,bol);

                adapter = new BolsaAdapter((ArrayList) cl, ((QuotesFragment)getParentFragment()),getActivity());
            }

            if(getTitulo().equals("Em Destaque")){
                // The subList ranges exclude their ends, so this tab shows indices 6 to 9, and the
                // later tabs need the parent list to hold at least 25 entries.
                adapter = new BolsaAdapter(((QuotesFragment)getParentFragment()).bolsas.subList(6,10), ((QuotesFragment)getParentFragment()),getActivity());
            }

            if(getTitulo().equals("Maiores Altas")){
                adapter = new BolsaAdapter(((QuotesFragment)getParentFragment()).bolsas.subList(10,15), ((QuotesFragment)getParentFragment()),getActivity());
            }

            if(getTitulo().equals("Maiores Baixas")){
                adapter = new BolsaAdapter(((QuotesFragment)getParentFragment()).bolsas.subList(15,20), ((QuotesFragment)getParentFragment()),getActivity());
            }

            if(getTitulo().equals("Mais Negociadas")){
                adapter = new BolsaAdapter(((QuotesFragment)getParentFragment()).bolsas.subList(20,25), ((QuotesFragment)getParentFragment()),getActivity());
            }

            // A title that matches no branch reuses the adapter from the previous call, or null on
            // the first call.
            lista.setAdapter(adapter);

        }
    }

    /**
     * Shares the fallback with HistoricoFragment, so a missing title matches no branch.
     */
    public String getTitulo(){
        return String.valueOf(getArguments().getString("title", "NO TITLE FOUND"));
    }

}
