/*
 * Shows the buy or sell movements of the wallet selected in CarteiraFragment, as chosen by the
 * "title" argument, with a spinner that narrows them to one asset. onCreateView keeps the inflated
 * view in rootView and then calls loadMovimentacoes. That method queries the database and shows an
 * empty message when nothing exists. Otherwise it binds a RecyclerView to the movimentacoes list.
 * That list starts empty; the spinner listener clears it, refills it from a fresh query on each
 * selection and notifies the adapter.
 */
package app.portfolio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MovimentacoesAdapter;
import app.orm.DatabaseHelper;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MovimentacoesFragment extends Fragment
{
    public RecyclerView list;
    public TextView emptyMessage;
    public MovimentacoesAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList movimentacoes;
    public String tipo;
    public View rootView;
    public Spinner filterSpinner;
    /**
     * Spinner labels: "Todas" first, then each distinct asset name in sorted order.
     */
    public ArrayList nomesAcoes;

    public final void loadMovimentacoes()
    {
        String msgVazio;
        // Only the exact title "Compras" selects buys. Any other title, or a missing one (which
        // reads "NO TITLE FOUND"), selects sells with tipo "V".
        if (String.valueOf(getArguments().getString("title", "NO TITLE FOUND")).equals("Compras"))
        {
            tipo = "C";
            msgVazio = "Sem movimentações de compra até o momento.";
        } else
        {
            tipo = "V";
            msgVazio = "Sem movimentações de venda até o momento.";
        }
        emptyMessage = rootView.findViewById(R.id.msgVazio);
        emptyMessage.setText(msgVazio);
        List<MovimentacoesCarteira> mov  = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,"Select * from Movimentacoes_Carteira where tipo = ? and carteira = ?",tipo,CarteiraFragment.carteiraSelecionada.getCodigo());
        // With no rows the method stops after showing the message, so list, adapter and spinner
        // are never set up.
        if (mov.isEmpty())
        {
            emptyMessage.setVisibility(View.VISIBLE);
        } else
        {
            emptyMessage.setVisibility(View.GONE);
            list = rootView.findViewById(R.id.lstAportes);
            getActivity();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            list.setLayoutManager(layoutManager);
            list.setHasFixedSize(true);
            list.setNestedScrollingEnabled(false);
            movimentacoes = new ArrayList();
            MovimentacoesAdapter adapter = new MovimentacoesAdapter(getActivity(),movimentacoes,null);
            this.adapter = adapter;
            list.setAdapter(adapter);
            filterSpinner = rootView.findViewById(R.id.spinnerFiltro);
            nomesAcoes = new ArrayList();
            // The set drops repeated asset names before they are copied into the label list.
            HashSet hashSet = new HashSet();
            List<MovimentacoesCarteira> objects  = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,"Select * from Movimentacoes_Carteira where tipo = ? and carteira = ?",tipo,CarteiraFragment.carteiraSelecionada.getCodigo());
            for (MovimentacoesCarteira movimentacao : objects)
            {
                hashSet.add(movimentacao.getNomeAcao());
            }
            for (String nomeAcao : (HashSet<String>) hashSet)
            {
                nomesAcoes.add(nomeAcao);
            }
            Collections.sort(nomesAcoes);
            // Inserted after sorting so the catch-all entry stays at index 0 whatever the asset
            // names are.
            nomesAcoes.add(0, "Todas");
            ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, nomesAcoes);
            filterSpinner.setAdapter(arrayAdapter);
            filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    movimentacoes.clear();
                    // "Todas" reloads every movement of this type; any other label adds a
                    // nome_Acao condition, so choosing PETR4 returns only that asset's rows.
                    if (filterSpinner.getSelectedItem().equals("Todas")) {
                        movimentacoes.addAll(DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where tipo = ? and carteira = ?", tipo, CarteiraFragment.carteiraSelecionada.getCodigo()));
                    } else {
                        movimentacoes.addAll(DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where tipo = ? and nome_Acao = ? and carteira = ?", tipo,(String) filterSpinner.getSelectedItem(),CarteiraFragment.carteiraSelecionada.getCodigo()));
                    }
                    // Sorted by the movements' natural order, then reversed so the list runs
                    // opposite to that order.
                    Collections.sort(movimentacoes);
                    Collections.reverse(movimentacoes);
                    MovimentacoesFragment.this.adapter.notifyDataSetChanged();
                }

                @Override
                public final void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(R.layout.fragment_lista_compra_venda, viewGroup, false);
        // Must be set before loadMovimentacoes, which finds every view through rootView.
        rootView = view;
        loadMovimentacoes();
        return view;
    }
}
