/*
 * Lists portfolio profitability entries with a monthly/accumulated toggle. onCreateView builds the
 * list, binds the adapter to items and selects the monthly view. filterByType then refills items
 * from the static CarteiraFragment.rentabilidadesMensais, keeping the entries whose grouping type
 * equals the given code, and reverses them before notifying the adapter. The fragment only reads
 * that static list, so what it shows depends on when CarteiraFragment filled it.
 */
package app.portfolio.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RentabilidadeAdapter;
import androidx.core.content.ContextCompat;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraLista;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.Collections;

public class ProfitabilityFragment extends Fragment {

    public RecyclerView list;
    /**
     * items is the same list instance given to the adapter, so filterByType clears and refills it
     * instead of replacing it.
     */
    public ArrayList items;
    public RentabilidadeAdapter adapter;
    public TextView accumulatedButton, monthlyButton, emptyMessage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var rootView = inflater.inflate(R.layout.fragment_lista_rentabilidade, container, false);
        emptyMessage = rootView.findViewById(R.id.msgVazio);
        list = rootView.findViewById(R.id.lstListaRentabilidade);
        var layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);

        items = new ArrayList<>();
        adapter = new RentabilidadeAdapter(getActivity(), items);
        list.setAdapter(adapter);

        monthlyButton = rootView.findViewById(R.id.btnMensal);
        accumulatedButton = rootView.findViewById(R.id.btnAcumulado);

        monthlyButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            // Clicks are ignored while the empty-message text contains "Calculando".
            if(!emptyMessage.getText().toString().contains("Calculando")) filterByType("M");
        }});

        accumulatedButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            if(!emptyMessage.getText().toString().contains("Calculando")) filterByType("A");
        }});
        
        filterByType("M");
        return rootView;
    }

    public final void filterByType(String type) {
        // Any type other than "M" gets the accumulated button styling, but the filter still
        // matches the exact type passed.
        if(type.equals("M")) {
            monthlyButton.setTextColor(Color.BLACK);
            accumulatedButton.setTextColor(Color.WHITE);
            monthlyButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_amarelo));
            accumulatedButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.botao_menu));
        } else {
            accumulatedButton.setTextColor(Color.BLACK);
            monthlyButton.setTextColor(Color.WHITE);
            accumulatedButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_amarelo));
            monthlyButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.botao_menu));
        }

        items.clear();
        var listaRentabilidade = (ArrayList<RentabilidadeCarteiraLista>) CarteiraFragment.rentabilidadesMensais;
        for(var rent : listaRentabilidade) if(rent.getTipoAgrupamento().equals(type)) items.add(rent);
        // Entries appear in the reverse of the source list's order; a source order of X, Y, Z
        // shows as Z, Y, X.
        Collections.reverse(items);
        adapter.notifyDataSetChanged();

        // With no matches, the list is hidden and the message shown; otherwise the reverse holds,
        // so only one of the two is visible.
        if(items.isEmpty()) {
            emptyMessage.setVisibility(View.VISIBLE);
            emptyMessage.setText("Sem informações de rentabilidade até o momento.");
            list.setVisibility(View.GONE);
        }else {
            emptyMessage.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }
}
