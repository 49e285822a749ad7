/*
 * Shows the assets of the wallet selected in CarteiraFragment, with a search box, a sort spinner
 * and a per-asset options dialog. Typing in the search field calls filterCarteiras. It rebuilds
 * carteiras from CarteiraFragment.ativosCarteira and then calls sortCarteiras with the spinner's
 * position; the spinner reaches the same sort through FilterSelectedListener. onCarteiraClicada
 * opens a dialog whose buttons hand the asset to separate listener classes. Quote loading runs
 * through the presenter as a chain of callbacks; the first two steps each store their result here
 * and in QuotesFragment before starting the next load.
 */
package app.portfolio.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PortfolioAdapter;
import app.callbacks.CarteiraActionListener;
import app.callbacks.ControladorAbas;
import app.clicklisteners.ActionClickListener;
import app.clicklisteners.MultiActionClickListener;
import app.comparators.PerformanceComparator;
import app.listener.DialogDismissListener;
import app.screens.CarregadorCarteira;
import app.tasks.UiRefreshTask;
import app.util.TextBuilder;
import app.wallet.QuantityComparator;
import app.wallet.WalletComparator;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the assets of the selected wallet. `carteiras` is a filtered and sorted copy of
 * CarteiraFragment.ativosCarteira, and the adapter is built on this same list object.
 */
public class WalletFragment extends Fragment implements CarteiraActionListener, ControladorAbas
{

    public static final int REQUEST_CODE = 0;

    /**
     * Spinner labels; each label's index is the position code sortCarteiras acts on, so their
     * order must match its branches.
     */
    public ArrayList filterOptions;
    /**
     * Set by onQuoteLoaded, the first step of the loading chain.
     */
    public List<Cotacoes> cotacoesRecebidas;
    /**
     * Set by onHistoryLoaded, the second step.
     */
    public List<Cotacoes> cotacoesAtuais;
    public RecyclerView list;
    /**
     * Created in onCreateView from the activity; it starts the history and details loads with this
     * fragment as callback.
     */
    public CarregadorCarteira presenter;
    public EditText searchField;
    public ImageView searchButton;
    public PortfolioAdapter adapter;
    /**
     * Only changed in place, since the adapter was constructed with this same object in
     * onCreateView.
     */
    public ArrayList carteiras;
    public Spinner filterSpinner;





    /**
     * Builds the options dialog for one asset from modal_opcoes_carteira. Each button is wired to
     * a listener that receives this fragment, the asset and a numeric action code. The
     * edit-quantity, quotes, fundamental-analysis, history and news listeners also receive the
     * dialog itself.
     */
    @Override
    public final void onCarteiraClicada(Carteira carteira)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        View dialogView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.modal_opcoes_carteira, (ViewGroup) null);

        builder.setView(dialogView);
        builder.setCancelable(true);
        androidx.appcompat.app.AlertDialog create = builder.create();

        // It has to be requested before the dialog is shown.
        create.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the inflated layout supply the dialog's visible
        // shape.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        create.show();
        ((TextView) dialogView.findViewById(R.id.btnCadastrarMudanca)).setOnClickListener(new CarteiraClickListener(this, carteira, 0));
        ((TextView) dialogView.findViewById(R.id.btnAtualizarTipoAtivo)).setOnClickListener(new ActionClickListener(11, this, carteira));
        ((TextView) dialogView.findViewById(R.id.txtCodigoAtivo)).setText(carteira.getNome());
        ((TextView) dialogView.findViewById(R.id.btnEditarQuantidadeCarteira)).setOnClickListener(new DialogClickListener(this, create, carteira, 0));
        ((TextView) dialogView.findViewById(R.id.btnExcluirAtivo)).setOnClickListener(new CarteiraClickListener(this, carteira, 1));
        ((TextView) dialogView.findViewById(R.id.btnHistoricoNegociacoes)).setOnClickListener(new DialogNavigationListener(this, create, carteira, 0));
        ((TextView) dialogView.findViewById(R.id.btnCotacoes)).setOnClickListener(new DialogClickListener(this, create, carteira, 1));
        ((TextView) dialogView.findViewById(R.id.btnAnaliseFundamentalista)).setOnClickListener(new MultiActionClickListener(this, create, carteira, 5));
        ((TextView) dialogView.findViewById(R.id.btnNoticias)).setOnClickListener(new DialogNavigationListener(this, create, carteira, 1));
    }

    /**
     * Reorders carteiras in place by the spinner position, which indexes filterOptions. 0 uses
     * Carteira's natural order. Positions 1 to 18 each pick a comparator and a numeric code, and
     * some then reverse the sorted list. Positions outside 0 to 18 change nothing but still notify
     * the adapter. For example, position 4 (Menor rentabilidade em %) sorts with
     * QuantityComparator(6) and then reverses.
     */
    public final void sortCarteiras(int position)
    {
        // Logs the selected label as a menu event before any sorting; the cast holds because the
        // spinner is fed string labels.
        MenuInferiorActivity.logMenuEvent(11, TextBuilder.of("filtro carteira - ").append((String) filterSpinner.getSelectedItem()).toString());
        if (position == 0)
        {
            Collections.sort(carteiras);
        }
        if (position == 1)
        {
            Collections.sort(carteiras, new PerformanceComparator(5));
        }
        if (position == 2)
        {
            Collections.sort(carteiras, new PerformanceComparator(8));
            // Reversing after the sort flips the comparator's order, putting the opposite end
            // first.
            Collections.reverse(carteiras);
        }
        if (position == 3)
        {
            Collections.sort(carteiras, new WalletComparator(7));
        }
        if (position == 4)
        {
            Collections.sort(carteiras, new QuantityComparator(6));
            Collections.reverse(carteiras);
        }
        if (position == 5)
        {
            Collections.sort(carteiras, new PerformanceComparator(9));
        }
        if (position == 6)
        {
            Collections.sort(carteiras, new WalletComparator(8));
            Collections.reverse(carteiras);
        }
        if (position == 7)
        {
            Collections.sort(carteiras, new QuantityComparator(7));
        }
        if (position == 8)
        {
            Collections.sort(carteiras, new PerformanceComparator(10));
            Collections.reverse(carteiras);
        }
        if (position == 9)
        {
            Collections.sort(carteiras, new WalletComparator(9));
        }
        if (position == 10)
        {
            Collections.sort(carteiras, new QuantityComparator(8));
            Collections.reverse(carteiras);
        }
        if (position == 11)
        {
            Collections.sort(carteiras, new WalletComparator(4));
        }
        if (position == 12)
        {
            Collections.sort(carteiras, new QuantityComparator(3));
            Collections.reverse(carteiras);
        }
        if (position == 13)
        {
            Collections.sort(carteiras, new PerformanceComparator(6));
        }
        if (position == 14)
        {
            Collections.sort(carteiras, new WalletComparator(5));
            Collections.reverse(carteiras);
        }
        if (position == 15)
        {
            Collections.sort(carteiras, new QuantityComparator(4));
        }
        if (position == 16)
        {
            Collections.sort(carteiras, new PerformanceComparator(7));
            Collections.reverse(carteiras);
        }
        if (position == 17)
        {
            Collections.sort(carteiras, new WalletComparator(6));
        }
        if (position == 18)
        {
            Collections.sort(carteiras, new QuantityComparator(5));
            Collections.reverse(carteiras);
        }
        adapter.notifyDataSetChanged();
    }




    /**
     * Inflates the asset list, wires the search, sort and list views, then queues UiRefreshTask;
     * carteiras is still empty when the method returns.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View view = layoutInflater.inflate(R.layout.fragment_lista_ativos_carteira, viewGroup, false);
        searchButton = view.findViewById(R.id.btnbuscar);
        EditText editText = view.findViewById(R.id.clearableedittext);
        searchField = editText;
        editText.setOnEditorActionListener(new EditorActionListener(this, view));
        searchButton.setOnClickListener(new ActionClickListener(10, this, view));
        // Every text change, deletions included, re-runs filterCarteiras, so the results follow
        // the field as the user types.
        searchField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                WalletFragment.this.filterCarteiras();
            }

            @Override
            public final void afterTextChanged(Editable s)
            {

            }
        });
        FragmentActivity activity = getActivity();
        // Must exist before any quote callback runs, since onQuoteLoaded and onHistoryLoaded call
        // it.
        presenter = new CarregadorCarteira(activity);
        filterSpinner = view.findViewById(R.id.spinnerFiltro);
        ArrayList arrayList = new ArrayList();
        filterOptions = arrayList;

        // Nineteen labels at positions 0 to 18, matching the branches of sortCarteiras one for
        // one; inserting or moving a label shifts which sort every later position selects.
        arrayList.add("Ordem alfabética");
        filterOptions.add("Maior rentabilidade em reais");
        filterOptions.add("Menor rentabilidade em reais");
        filterOptions.add("Maior rentabilidade em %");
        filterOptions.add("Menor rentabilidade em %");
        filterOptions.add("Maior variação diária em reais");
        filterOptions.add("Menor variação diária em reais");
        filterOptions.add("Maior variação diária em %");
        filterOptions.add("Menor variação diária em %");
        filterOptions.add("Mais dinheiro investido");
        filterOptions.add("Menos dinheiro investido");
        filterOptions.add("Maior posição atual");
        filterOptions.add("Menor posição atual");
        filterOptions.add("Maior quantidade de ativos");
        filterOptions.add("Menor quantidade de ativos");
        filterOptions.add("Maior cotação atual");
        filterOptions.add("Menor cotação atual");
        filterOptions.add("Maior preço médio");
        filterOptions.add("Menor preço médio");
        // FilterSelectedListener saves the chosen position and calls sortCarteiras with it.
        filterSpinner.setOnItemSelectedListener(new FilterSelectedListener(this));

        ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(), R.layout.item_spinner, filterOptions);
        filterSpinner.setAdapter(spinnerAdapter);
        list = view.findViewById(R.id.lstAportes);
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        // Starts empty; the same object goes to PortfolioAdapter below, so later filtering changes
        // what the adapter shows.
        ArrayList<Carteira> arrayList2 = new ArrayList<>();
        carteiras = arrayList2;

        PortfolioAdapter portfolioAdapter = new PortfolioAdapter(getActivity(), getContext(), arrayList2, this);
        adapter = portfolioAdapter;

        list.setAdapter(portfolioAdapter);
        // Posted to the spinner's queue, so UiRefreshTask with code 6 runs on the UI thread after
        // this method has returned the view.
        filterSpinner.post(new UiRefreshTask(this, 6));
        return view;
    }




    /**
     * The quotes are kept both on the fragment and in QuotesFragment's statics. The next load is
     * then started with this fragment as callback.
     */
    @Override
    public final void onQuoteLoaded(List<Cotacoes> cotacoes)
    {
        this.cotacoesRecebidas = QuotesFragment.fetchedQuotes = cotacoes;
        presenter.loadHistory(this, null);
    }


    /**
     * Second step of the chain: stores the list here and in QuotesFragment.indexQuotes, then asks
     * the presenter for details with this fragment as callback, which leads to onDetailsLoaded.
     */
    @Override
    public final void onHistoryLoaded(List<Cotacoes> cotacoes)
    {
        this.cotacoesAtuais = QuotesFragment.indexQuotes = cotacoes;
        presenter.loadDetails(this, null);
    }

    @Override
    public final void onDetailsLoaded(List<DetalhesCotacao> detalhes)
    {
        throw null;
    }

    /**
     * Rebuilds carteiras from CarteiraFragment.ativosCarteira by the search text. An empty field
     * copies every asset. Otherwise an asset stays when its name or company contains the text,
     * ignoring case, so "pet" keeps an asset named PETR4. The result is then re-sorted with the
     * spinner's current position.
     */
    public final void filterCarteiras()
    {
        String busca = searchField.getText().toString();
        if (busca.equals(""))
        {
            carteiras.clear();
            carteiras.addAll(CarteiraFragment.ativosCarteira);
        } else {
            carteiras.clear();
            for (Carteira carteira : CarteiraFragment.ativosCarteira)
            {
                System.out.println(carteira.toString());
                // Assets without a name are skipped, since the match calls toLowerCase on it.
                if (carteira.getNome() != null)
                {
                    if (carteira.getNome().toLowerCase().contains(busca.toLowerCase()) || carteira.getEmpresa().toLowerCase().contains(busca.toLowerCase()))
                    {
                        carteiras.add(carteira);
                    }

                }
            }
        }

                adapter.notifyDataSetChanged();
                // Copying from the shared list discards the previous order, so the chosen sort is
                // applied again; sortCarteiras notifies the adapter a second time.
                sortCarteiras(filterSpinner.getSelectedItemPosition());


    }

    /**
     * Builds the message from its two arguments: with PETR4 and excluído it reads O ativo PETR4
     * foi excluído com sucesso, followed by the hint to refresh.
     */
    public final void showResultDialog(String nome, String acao)
    {
        AlertDialog create = new AlertDialog.Builder(getActivity()).create();
        create.setTitle("Atenção");
        create.setMessage("O ativo " + nome + " foi " + acao + " com sucesso, clique no botão atualizar para atualizar os valores de sua carteira.");
        // The Entendi button gets DialogDismissListener with code 16.
        create.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(16));
        create.show();
    }

    /**
     * Opens DetalhesActivity for a stock code. Every .sa or .SA is removed and .SA is appended
     * once, so petr4.sa and PETR4 give the codes petr4.SA and PETR4.SA, with the bare code as the
     * name. The tab to open is passed as abaSelecionar.
     */
    public final void openDetalhes(String codigo, String aba)
    {
        String replace = codigo.replace(".sa", "").replace(".SA", "");
        Intent intent = new Intent(getActivity(), DetalhesActivity.class);
        ItemMostrar itemMostrar = new ItemMostrar();
        itemMostrar.setNome(replace);
        itemMostrar.setCodigo(replace + ".SA");
        itemMostrar.setTipo("EQUITY");
        itemMostrar.setPossuiDetalhes(true);
        intent.putExtra("itemMostrar", itemMostrar);
        intent.putExtra("abaSelecionar", aba);
        startActivity(intent);
    }
}
