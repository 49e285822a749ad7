/*
 * Lists the parent QuotesFragment's favorites, with an empty-state message and the favorites
 * update time shown instead of each other. The adapter gets the parent's list together with the
 * parent and this fragment. atualizarLista can be called afterwards to re-sort that list and
 * redraw.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.R;

import app.adapter.FavoritosAdapter;
import app.portfolio.ui.QuotesFragment;

import java.util.Collections;

public class FavoritosFragment extends Fragment {

    public RecyclerView listaFavoritos;
    public TextView msgVazio;
    public FavoritosAdapter adapter;
    public TextView txtAtualizacao;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);

        listaFavoritos = view.findViewById(R.id.lstFavoritos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listaFavoritos.setLayoutManager(layoutManager);
        listaFavoritos.setHasFixedSize(true);
        listaFavoritos.setNestedScrollingEnabled(false);

        // The adapter is given the parent's favorites list itself, so sorting that list in
        // atualizarLista changes what the adapter shows.
        adapter = new FavoritosAdapter(getActivity(), ((QuotesFragment)getParentFragment()).favorites, ((QuotesFragment)getParentFragment()), FavoritosFragment.this);
        listaFavoritos.setAdapter(adapter);


        msgVazio = view.findViewById(R.id.msgVazio);

        txtAtualizacao = view.findViewById(R.id.txtAtualizacao);
        txtAtualizacao.setText("Última atualização em " + QuotesFragment.favoritesUpdateTime);

        // An empty list shows the message and hides the update time; a non-empty one does the
        // opposite.
        if(((QuotesFragment)getParentFragment()).favorites.isEmpty()){
            msgVazio.setVisibility(View.VISIBLE);
            txtAtualizacao.setVisibility(View.GONE);
        } else {
            msgVazio.setVisibility(View.GONE);
            txtAtualizacao.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * Re-checks the empty state, sorts the parent's favorites in natural order and redraws the
     * list.
     */
    public void atualizarLista(){
        try{
            if(((QuotesFragment)getParentFragment()).favorites.isEmpty()){
                msgVazio.setVisibility(View.VISIBLE);
                txtAtualizacao.setVisibility(View.GONE);
            } else {
                msgVazio.setVisibility(View.GONE);
                txtAtualizacao.setVisibility(View.VISIBLE);
            }
            // Sorting in place needs Comparable elements.
            Collections.sort(((QuotesFragment)getParentFragment()).favorites);
            adapter.notifyDataSetChanged();
        } catch (Exception e){
            //nao atualiza
        }
    }
}
