/*
 * Shows the selected wallet's income tax results as a list of months and keeps the stored copy in
 * step with them. setupViews binds the views and ends with loadFromDatabase, which rebuilds each
 * stored month on a worker thread. loadIncomeTax instead recalculates into the shared static
 * impostos list, starts IncomeTaxSaveThread to store it and posts a UI task. refreshView sets
 * texts and visibilities from mensagem, nomeCarteira and impostos. The sibling sales page, found
 * through pagina, is put into loading or refreshed along the way, and onResume recalculates when
 * the static recalcularImposto flag is set.
 */
package incometax;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tasks.UiFollowUpTask;
import app.tasks.UiResultTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.portfolio.ui.CarteiraFragment;

import app.util.PortfolioTaxCalculator;

import app.adapter.ImpostoRendaAdapter;

import app.listener.DialogConfirmListener;
import app.listener.MultiClickListener;

import app.listener.ImpostoListener;

import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.R;
import app.orm.DatabaseHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Also passed to the month adapter as its ImpostoListener.
 */
public class IncomeTaxFragment extends Fragment implements ImpostoListener {

    public PortfolioTaxCalculator impostoCalculator;
    /**
     * Static, so IncomeTaxSaveThread and refreshView read the list this fragment last filled.
     * setupViews replaces it with a new list bound to the adapter, and loadIncomeTax clears and
     * refills that same object in place.
     */
    public static ArrayList impostos;
    public TextView emptyMessageText;
    public LinearLayout layoutCarteiraSelecionada, tutorialLayout;
    public RecyclerView recyclerView;
    public ImpostoRendaAdapter impostoRendaAdapter;
    /**
     * Checked and cleared in onResume. onCreateView also clears it, so only a value set after the
     * view exists reaches that check.
     */
    public static boolean recalcularImposto;
    public TextView txtCarteiraSelecionada;
    /**
     * Written by the worker thread of loadIncomeTax and shown by refreshView. It keeps its last
     * value when no stored wallet matches the selected code.
     */
    public String nomeCarteira = "";
    public TextView msgMostrandoImposto;
    public TextView txtImpostoVazioFullScreen;
    public String mensagem = "";
    /**
     * Stays null until setupViews runs, and showLoading uses that to tell whether the views are
     * bound yet.
     */
    public LinearLayout layoutLoad;
    public View rootView;

    /**
     * setupViews looks up every view in this layout, so it can only run after onCreateView has set
     * it.
     */
    public View contentView;

    public IncomeTaxFragment() {
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_imposto_renda, viewGroup, false);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        recalcularImposto = false;
        contentView = view;
        // The Imposto tab's page binds its views and loads the stored results (or calculates
        // them) here, as its tab opens. The wallet's page is loaded by ReturnUpdater once the
        // wallet's pages are added; loading it here too would run two loads at once.
        if (getParentFragment() instanceof TaxTabsFragment) {
            setupViews();
        }

        return view;
    }

    public final void setupViews() {
        TextView textView = contentView.findViewById(R.id.btnRecalcularImpostoRenda);
        textView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Clears all stored tax data so it is rebuilt on the next wallet update
                DatabaseHelper.deleteAll(ImpostoRenda.class);
                // None of these deletes filters by wallet, so the stored tax rows of every wallet
                // are removed, unlike in onResume and IncomeTaxSaveThread.
                DatabaseHelper.deleteAll(VendaImposto.class);
                DatabaseHelper.deleteAll(CompraImposto.class);
                DatabaseHelper.deleteAll(CompraNaoEncontradaImposto.class);
                DatabaseHelper.deleteAll(DataPrejuizoPassadoBanco.class);
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("Sucesso").setMessage(
                        "Atualize sua carteira para concluir o recálculo do imposto de renda e lucro por venda.").create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(3));
                dialog.show();
            }
        });

        tutorialLayout = contentView.findViewById(R.id.btntutorialImpostodeRenda);
        tutorialLayout.setOnClickListener(new MultiClickListener(this, 2));
        txtCarteiraSelecionada = contentView.findViewById(R.id.txtCarteiraSelecionada);
        txtCarteiraSelecionada.setText("");
        txtImpostoVazioFullScreen = contentView.findViewById(R.id.txtImpostoVazioFullScreen);
        msgMostrandoImposto = contentView.findViewById(R.id.msgMostrandoImposto);
        msgMostrandoImposto.setVisibility(View.GONE);
        emptyMessageText = contentView.findViewById(R.id.msgVazio);
        emptyMessageText.setText("");
        layoutLoad = contentView.findViewById(R.id.loadinglayout);
        layoutCarteiraSelecionada = contentView.findViewById(R.id.layoutCarteiraSelecionada);
        rootView = contentView;

        NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        impostoCalculator = new PortfolioTaxCalculator();
        recyclerView = contentView.findViewById(R.id.lstImpostoRenda);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        impostos = new ArrayList();
        getActivity();
        ImpostoRendaAdapter impostoRendaAdapter2 = new ImpostoRendaAdapter(impostos, this);
        impostoRendaAdapter = impostoRendaAdapter2;
        recyclerView.setAdapter(impostoRendaAdapter2);


        // Runs last, once layoutLoad is bound. It calls showLoading, which would call setupViews
        // again while layoutLoad was still null.
        loadFromDatabase();
    }

    /**
     * The sibling page of that class in the pager that holds both tax pages: the Imposto tab's
     * (tax, profit) or the wallet's (summary, assets, profit, tax, ...). Null when there is none.
     */
    public static <T extends Fragment> T pagina(Fragment fragment, Class<T> classe) {
        // Returns the first match in the manager's list, so when two pages share a class, the
        // earlier one wins.
        for (Fragment f : fragment.getFragmentManager().getFragments()) {
            if (classe.isInstance(f)) return classe.cast(f);
        }
        return null;
    }

    public static float dpToPx(float dp, FragmentActivity activity) {
        // densityDpi / 160 is the scale factor. At 480 dpi, 10 dp becomes 10 * 3 = 30 px.
        return dp * ((float) activity.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }

    public final void loadIncomeTax() {
        // Wallet code "0" skips the calculation. It shows the empty state, refreshes only the
        // sales page and returns before any thread starts.
        if (CarteiraFragment.carteiraSelecionada.getCodigo().equals("0")) {
            layoutLoad.setVisibility(View.GONE);
            emptyMessageText.setText("Sem imposto de renda até o momento");
            txtImpostoVazioFullScreen.setVisibility(View.VISIBLE);
            msgMostrandoImposto.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyMessageText.setVisibility(View.VISIBLE);
            try {
                // The profit page beside this one is refreshed. Any exception,
                // including a wrong type, is swallowed, and the method returns either way.
                Fragment fragment = pagina(this, IncomeTaxSalesFragment.class);
                ((IncomeTaxSalesFragment) fragment).updateSalesList();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            System.out.println("calculand imposto");
            // When the views are not bound yet, this goes through setupViews and so also starts
            // loadFromDatabase.
            showLoading();
        }
        new Thread() {
            @Override
            public void run() {
                // Cleared and refilled rather than reassigned, because the adapter holds this very
                // list object.
                impostos.clear();
                impostos.addAll(impostoCalculator.calculateTax(null));
                // Reversed in place, so the adapter shows the calculator's results in the opposite
                // order.
                Collections.reverse(impostos);

                List<ListaCarteiras> carteirass = DatabaseHelper.listAll(ListaCarteiras.class);
                // Every wallet is checked, so the last one with a matching code sets the name. If
                // none matches, nomeCarteira is left as it was.
                for (ListaCarteiras carteira : carteirass) {
                    if (carteira.getCodigo().equals(CarteiraFragment.carteiraSelecionada.getCodigo())) {
                        nomeCarteira = carteira.getNome();
                    }
                }
                // refreshView chooses the empty layout by looking for "Sem imposto de renda" in
                // this text, so only the empty message may contain that phrase.
                if (impostos.isEmpty()) {
                    mensagem = "Sem imposto de renda até o momento";
                } else {
                    mensagem = "Selecione um mês para ver seu imposto de renda:";
                }

                // Starts after impostos is filled and runs alongside the UI update, reading the
                // same static list.
                IncomeTaxSaveThread saveThread = new IncomeTaxSaveThread();
                saveThread.start();

                FragmentActivity activity = getActivity();
                // A detached fragment gets no UI update, but impostos stays filled and the save
                // thread still runs.
                if (activity != null) {
                    activity.runOnUiThread(new UiResultTask(IncomeTaxFragment.this, 5));
                } else {
                    return;
                }
            }
        }.start();

    }

    /**
     * Runs 1 + 3n + s queries for n stored months and s sales. For example, 2 months with 3 sales
     * each take 1 + 6 + 6 = 13.
     */
    public final void loadFromDatabase() {
        System.out.println("log imposto banco: entrei metodo");
        showLoading();
        new Thread() {
            @Override
            public void run() {
                final List<ImpostoRenda> impostosBanco = DatabaseHelper.findWithQuery(
                        ImpostoRenda.class, "Select * from Imposto_Renda where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

                // An empty result, such as right after the recalculation button has cleared the
                // tables, takes the UiFollowUpTask branch instead.
                if (!impostosBanco.isEmpty()) {
                    System.out.println("log imposto banco: achei imposto banco");
                    for (ImpostoRenda impostoBanco : impostosBanco) {
                        List<VendaImposto> vendas = DatabaseHelper.findWithQuery(
                                VendaImposto.class, "Select * from Venda_Imposto where carteira = ? and mes_Referencia_Imposto = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), impostoBanco.getMes());
                        List<CompraNaoEncontradaImposto> compraNaoEncontradas = DatabaseHelper.findWithQuery(
                                CompraNaoEncontradaImposto.class, "Select * from Compra_Nao_Encontrada_Imposto where carteira = ? and mes_Referencia_Imposto = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), impostoBanco.getMes());
                        List<DataPrejuizoPassadoBanco> prejuizosPassados = DatabaseHelper.findWithQuery(
                                DataPrejuizoPassadoBanco.class, "Select * from Data_Prejuizo_Passado_Banco where carteira = ? and mes_Referencia_Imposto = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), impostoBanco.getMes());

                        for (VendaImposto venda : vendas) {
                            // Purchases are tied to a sale through id_Venda, which
                            // IncomeTaxSaveThread writes from the sale's id after saving the sale.
                            List<CompraImposto> compras = DatabaseHelper.findWithQuery(
                                    CompraImposto.class, "Select * from Compra_Imposto where carteira = ? and mes_Referencia_Imposto = ? and id_Venda = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), venda.getMesReferenciaImposto(), String.valueOf(venda.getId()));
                            venda.setLstComprados(compras);
                        }

                        impostoBanco.setLstVendasImposto(vendas);
                        impostoBanco.setListaComprasNaoEncontradas(compraNaoEncontradas);
                        // Each stored row holds one date, and the tax object keeps only the date
                        // strings.
                        ArrayList<String> prejuizosDatas = new ArrayList<>();
                        for (DataPrejuizoPassadoBanco prejDatabase : prejuizosPassados) {
                            prejuizosDatas.add(prejDatabase.getData());
                        }
                        impostoBanco.setLstDatasPrejuizosPassados(prejuizosDatas);

                    }
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // The rebuilt rows are handed to the UI thread, and nothing is posted when
                        // the fragment is detached.
                        activity.runOnUiThread(new market.AdLoadRunnable(2, IncomeTaxFragment.this, impostosBanco));
                    } else {
                        return;
                    }
                } else {
                    System.out.println("log imposto banco: nao achei imposto banco");
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new UiFollowUpTask(IncomeTaxFragment.this, 3));
                    } else {
                        return;
                    }
                }

            }
        }.start();
    }

    public final void showLoading() {
        try {
            // Failing to reach the profit page is only logged, and the local views
            // are still updated.
            Fragment fragment = pagina(this, IncomeTaxSalesFragment.class);
            ((IncomeTaxSalesFragment) fragment).showLoadingState();
        } catch (Exception e) {
            System.out.println("debug montar fragment imposto de renda: " + e.getMessage());
        }
        // Views are created lazily on the first call
        if (layoutLoad == null) {
            // setupViews ends in loadFromDatabase, which calls back here with layoutLoad set. So
            // the first call still shows the loader, just one step later.
            setupViews();
        } else {
            layoutLoad.setVisibility(View.VISIBLE);
            layoutCarteiraSelecionada.setVisibility(View.GONE);
            emptyMessageText.setVisibility(View.GONE);
            msgMostrandoImposto.setVisibility(View.GONE);
            tutorialLayout.setVisibility(View.GONE);
            // The list is refilled off the UI thread; hidden, it gets no layout pass until
            // refreshView has notified the adapter and shows it again.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, and it works on the fragment passed in. It touches views, so it must run on the UI
     * thread after impostos, mensagem and nomeCarteira are set.
     */
    public static void refreshView(IncomeTaxFragment IncomeTaxFragment) {
        IncomeTaxFragment.emptyMessageText.setText(IncomeTaxFragment.mensagem);

        // For example, "Selecione um mês..." lacks the phrase, so it shows msgMostrandoImposto
        // instead of the full-screen empty text.
        if (IncomeTaxFragment.mensagem.contains("Sem imposto de renda")) {
            IncomeTaxFragment.txtImpostoVazioFullScreen.setVisibility(View.VISIBLE);
            IncomeTaxFragment.msgMostrandoImposto.setVisibility(View.GONE);
        } else {
            IncomeTaxFragment.msgMostrandoImposto.setVisibility(View.VISIBLE);
            IncomeTaxFragment.txtImpostoVazioFullScreen.setVisibility(View.GONE);
        }

        IncomeTaxFragment.txtCarteiraSelecionada.setText(IncomeTaxFragment.nomeCarteira);
        // A new listener is set on every refresh and replaces the previous one.
        IncomeTaxFragment.txtCarteiraSelecionada.setOnClickListener(new WalletHintClickListener(IncomeTaxFragment));
        IncomeTaxFragment.impostoRendaAdapter.notifyDataSetChanged();
        IncomeTaxFragment.layoutLoad.setVisibility(View.GONE);
        IncomeTaxFragment.emptyMessageText.setVisibility(View.VISIBLE);
        // The tutorial link, which showLoading hides, comes back only when there are results.
        if (impostos.isEmpty()) {
            IncomeTaxFragment.recyclerView.setVisibility(View.GONE);
        } else {
            IncomeTaxFragment.tutorialLayout.setVisibility(View.VISIBLE);
            IncomeTaxFragment.recyclerView.setVisibility(View.VISIBLE);
        }

        // A missing wallet, a null code or code "0" all hide the wallet name row.
        if (CarteiraFragment.carteiraSelecionada == null || CarteiraFragment.carteiraSelecionada.getCodigo() == null || CarteiraFragment.carteiraSelecionada.getCodigo().equals("0")) {
            IncomeTaxFragment.layoutCarteiraSelecionada.setVisibility(View.GONE);
        } else {
            IncomeTaxFragment.layoutCarteiraSelecionada.setVisibility(View.VISIBLE);
        }
        // Errors reaching the sales page are swallowed, including pagina returning null.
        try {
            Fragment vendasFragment = pagina(IncomeTaxFragment, IncomeTaxSalesFragment.class);
            ((IncomeTaxSalesFragment) vendasFragment).updateSalesList();
        } catch (Exception e) {

        }
    }

    @Override
    public final void onResume() {
        System.out.println("on resume fragment");
        super.onResume();
        if (recalcularImposto) {
            // Only the selected wallet's rows are deleted here. loadIncomeTax then recalculates,
            // and IncomeTaxSaveThread stores the results again.
            DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            recalcularImposto = false;
            try {
                Fragment fragment = pagina(this, IncomeTaxSalesFragment.class);
                ((IncomeTaxSalesFragment) fragment).showLoadingState();
            } catch (Exception ignored) {

            }
            loadIncomeTax();
        }
    }
}
