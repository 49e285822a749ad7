/*
 * Lets the user look up a stock quote by typing a name or tapping an entry in a filterable list,
 * then opens the quote result screen. A search fills nomeAcao and codigoAtivo, shows a blocking
 * dialog and calls loadIntradayQuote. onQuoteLoaded and onHistoryLoaded each publish their list to
 * static fields of QuotesFragment and call the next presenter method. onDetailsLoaded then starts
 * ResultadoCotacaoAcaoActivity from the parent fragment. The list's contents are read once from
 * the parent's detailedQuotes when the view is created.
 */
package app.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.Adapters.CustomLinearLayoutManager;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.ResultadoCotacaoAcaoActivity;

import app.adapter.CotacoesAdapter;
import app.callbacks.ControladorAbas;
import app.tabs.DetalhesListener;
import app.orm.DatabaseHelper;
import app.portfolio.ui.QuotesFragment;
import app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Quote search tab; it must be a child of QuotesFragment. A search chains three presenter calls
 * through the callbacks below. The progress dialog opens at the start and closes only on a null
 * result or in onDetailsLoaded.
 */
public class ConsultaAcaoFragment extends Fragment implements ControladorAbas, DetalhesListener {

    public EditText campoBusca;
    public RecyclerView listaAtivos;
    /**
     * cotacoesResumo keeps the intraday result and cotacoesDetalhadas the history result of the
     * latest search; the same lists are also stored in QuotesFragment's static fields.
     */
    public List<Cotacoes> cotacoesResumo, cotacoesDetalhadas;
    public Button buscarButton;
    /**
     * Set when a search starts and read again in onDetailsLoaded, where both go into the result
     * intent, so they must survive the whole callback chain.
     */
    public String nomeAcao, codigoAtivo;
    public ArrayList<DetalhesCotacao> ativos;
    public CotacoesAdapter adapter;
    /**
     * Built anew on each view creation with the host activity; its three load methods report back
     * to this fragment through the callback methods below.
     */
    public CarregadorCarteira presenter;
    /**
     * Replaced by each new search, so the dismiss calls in the callbacks close the dialog of the
     * latest search.
     */
    public ProgressDialog progresso;
    public LinearLayout layoutProgresso;
    /**
     * Non-null only while the listener is registered on the parent's pager; onDestroyView uses it
     * to unregister.
     */
    public ViewPager.SimpleOnPageChangeListener pageListener;

    public ConsultaAcaoFragment() {
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_consulta_acao,
                container, false);

        // A separate list holding the parent's entries as they are at view creation; later changes
        // to detailedQuotes do not reach the adapter.
        ativos = new ArrayList<>();
        ativos.addAll(((QuotesFragment)getParentFragment()).detailedQuotes);

        FragmentActivity activity = getActivity();
        presenter = new CarregadorCarteira(activity);

        campoBusca = view.findViewById(R.id.clearableedittext);
        buscarButton = view.findViewById(R.id.btnbuscar);
        buscarButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Trimming makes a whitespace-only entry count as empty, so it gets the toast
                // instead of a search.
                nomeAcao = campoBusca.getText().toString().trim();
                if (!nomeAcao.isEmpty()) {
                    MenuInferiorActivity.logMenuEvent(0,"buscar cotacao - "+nomeAcao);
                    progresso = ProgressDialog.show(getActivity(), "Aguarde", "Buscando dados...", true);
                    // The asset code is derived from the typed name before the chain starts,
                    // because the intraday load needs both.
                    codigoAtivo = NetworkUtils.getCodigoAtivo(nomeAcao);
                    presenter.loadIntradayQuote(ConsultaAcaoFragment.this, codigoAtivo, nomeAcao);
                } else {
                    Toast.makeText(getActivity(), "O campo não pode ser em branco.", Toast.LENGTH_LONG).show();
                }

            }
        });


        listaAtivos = view.findViewById(R.id.lstAtivos);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listaAtivos.setLayoutManager(layoutManager);
        listaAtivos.setHasFixedSize(true);
        listaAtivos.setNestedScrollingEnabled(false);

        adapter = new CotacoesAdapter(getActivity(), ativos, this);
        listaAtivos.setAdapter(adapter);

        layoutProgresso = view.findViewById(R.id.layoutProgress);

        // With no detailed quotes yet, the search controls stay hidden behind the progress layout.
        // A listener on the parent's pager moves it to item 2 from its onPageSelected callback.
        if (((QuotesFragment)getParentFragment()).detailedQuotes.isEmpty()) {
            layoutProgresso.setVisibility(View.VISIBLE);
            listaAtivos.setVisibility(View.GONE);
            campoBusca.setVisibility(View.GONE);
            buscarButton.setVisibility(View.GONE);
            pageListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageScrollStateChanged(int state) {}
                @Override
                public void onPageSelected(int position) {
                    ((QuotesFragment)getParentFragment()).viewPager.setCurrentItem(2);

                }
            };
            ((QuotesFragment)getParentFragment()).viewPager.addOnPageChangeListener(pageListener);

        } else{
            // A non-empty list with fewer than 1000 entries is rejected: for example 500 entries
            // shows the error toast, deletes every stored DetalhesCotacao row and finishes the
            // activity.
            if(((QuotesFragment)getParentFragment()).detailedQuotes.size() < 1000){
                Toast.makeText(getActivity(),"Ocorreu um erro, por favor tente novamente.",Toast.LENGTH_LONG).show();
                DatabaseHelper.deleteAll(DetalhesCotacao.class);
                getActivity().finish();
            }
            // finish() does not return from this method, so the search controls are still made
            // visible afterwards.
            campoBusca.setVisibility(View.VISIBLE);
            buscarButton.setVisibility(View.VISIBLE);
            layoutProgresso.setVisibility(View.GONE);
            listaAtivos.setVisibility(View.VISIBLE);
        }

        campoBusca.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Halts any running fling before the adapter's filter replaces the visible items
                // with those matching the new text.
                listaAtivos.stopScroll();
                adapter.filter.filter(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });

        return view;
    }

    @Override
    public void onQuoteSelected(String nomeAcao) {
        // The index entry is matched case-insensitively and searched as "IBOV" through loadQuote
        // instead of the intraday load; codigoAtivo is left unchanged on this path.
        if (nomeAcao.equalsIgnoreCase("IBOV11")) {
            progresso = ProgressDialog.show(getActivity(), "Aguarde", "Buscando dados...", true);
            this.nomeAcao = "IBOV";
            presenter.loadQuote(this, "IBOV");
        } else {
            this.nomeAcao = nomeAcao;
            progresso = ProgressDialog.show(getActivity(), "Aguarde", "Buscando dados...", true);
            this.codigoAtivo = NetworkUtils.getCodigoAtivo(this.nomeAcao);
            presenter.loadIntradayQuote(ConsultaAcaoFragment.this, codigoAtivo, this.nomeAcao);
        }
    }

    @Override
    public void onQuoteLoaded(List<Cotacoes> detailsIntraday) {
        if (detailsIntraday != null) {
            // The intraday list is published statically before the history load starts, so other
            // screens can read it while the chain continues.
            QuotesFragment.fetchedQuotes = detailsIntraday;
            this.cotacoesResumo = detailsIntraday;
            presenter.loadHistory(this, this.nomeAcao);
        }else {
            progresso.dismiss();
            Toast.makeText(getActivity(), "Cotação não disponível no momento, verifique o nome e tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHistoryLoaded(List<Cotacoes> indexQuotes) {
        if (indexQuotes != null) {
            // HistoricoFragment's "Histórico" tab reads this static list, so it shows the history
            // of the most recent successful search.
            QuotesFragment.indexQuotes = indexQuotes;
            this.cotacoesDetalhadas = indexQuotes;
            presenter.loadDetails(this, this.nomeAcao);
        }else {
            progresso.dismiss();
            Toast.makeText(getActivity(), "Cotação não disponível no momento, verifique o nome e tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDetailsLoaded(List<DetalhesCotacao> detalhes) {
        // Dismissed before branching so the dialog closes on both outcomes.
        progresso.dismiss();
        // Lists of 10 or fewer entries are not attached: 10 entries start the screen without
        // "detalhesCotacao", while 11 entries pass the whole list.
        if (detalhes == null || detalhes.isEmpty() || detalhes.size() <= 10){
            // Started through the parent fragment with request code 1, so the parent's result
            // handler receives the outcome, not this fragment.
            getParentFragment().startActivityForResult(new Intent(getActivity(), ResultadoCotacaoAcaoActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("nomeAcao", this.nomeAcao)
                    .putExtra("codigoAtivo", this.codigoAtivo), 1);
        }else {
            getParentFragment().startActivityForResult(new Intent(getActivity(), ResultadoCotacaoAcaoActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("nomeAcao", this.nomeAcao)
                    .putExtra("codigoAtivo", this.codigoAtivo)
                    .putExtra("detalhesCotacao", (ArrayList) detalhes), 1);
        }
        // The interstitial ad is requested right after the result activity is launched, on both
        // branches.
        MenuInferiorActivity.showInterstitialAd(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Removing the listener keeps it from acting on the parent's pager after this view is
        // gone; nulling it prevents a second removal.
        if (pageListener != null) {
            ((QuotesFragment)getParentFragment()).viewPager.removeOnPageChangeListener(pageListener);
            pageListener = null;
        }
        super.onDestroyView();
    }

}
