/*
 * Shows a portfolio's dividend events as per-month totals, split into a provisioned tab and a
 * credited tab. setupViews wires the views, loads the saved broker filter and selects the
 * provisioned tab. Each tab switch goes through filterByStatus, which reloads the dividends list
 * from the database, sorts it and has updateMonthlyTotals rebuild groupedItems, the list the
 * adapter displays. Every query is scoped to CarteiraFragment.carteiraSelecionada, so that static
 * portfolio must be set before the view is created. A successful result for request code 0 reloads
 * the current tab.
 */
package app.portfolio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProventosMesAdapter;
import app.callback.ProventoMesListener;
import app.orm.DatabaseHelper;
import app.listener.ActionClickListener;
import app.listener.DialogConfirmListener;
import app.listener.MultiClickListener;
import app.session.SessionManager;
import androidx.core.content.ContextCompat;
import app.util.MonthGroup;
import app.util.NetworkUtils;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DividendsFragment extends Fragment implements ProventoMesListener {

    public static final int DEFAULT_CODE = 0;

    /**
     * dividends holds the Dividendos rows of the current tab. groupedItems holds the MonthGroup
     * totals built from them and is the same list instance handed to the adapter, so it is cleared
     * and refilled rather than replaced.
     */
    public ArrayList dividends, groupedItems;
    public View rootView;
    public RecyclerView list;
    public ProventosMesAdapter adapter;
    public TextView brokerFilterButton, 
                     provisionedButton, creditedButton, emptyMessage;
    /**
     * A null brokerFilter means all brokers. currentStatus is "P" for provisioned, and
     * filterByStatus treats any other value as credited.
     */
    public String brokerFilter = null, currentStatus = "P";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_proventos, container, false);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        setupViews();
        return rootView;
    }

    public final void setupViews() {
        emptyMessage = rootView.findViewById(R.id.msgVazio);
        var btnAdicionar = (TextView) rootView.findViewById(R.id.btnAdicionar);
        btnAdicionar.setOnClickListener(new ProventoClickListener(this, 0));

        brokerFilterButton = rootView.findViewById(R.id.txtMostrandoCorretora);
        brokerFilterButton.setOnClickListener(new MultiClickListener(this, 14));

        list = rootView.findViewById(R.id.lstProventos);
        var layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);

        dividends = new ArrayList<>();
        groupedItems = new ArrayList<>();

        // When a broker filter is saved, it narrows the queries of both tabs to that broker.
        brokerFilter = NetworkUtils.getString(getActivity(), "FiltroCorretoraProventos");
        if (brokerFilter == null) brokerFilterButton.setText("Mais opções");
        else brokerFilterButton.setText("Mostrando " + brokerFilter + " (alterar)");

        // dividends was created just above, so this branch shows the provisioned empty text until
        // filterByStatus reloads the list.
        if(dividends.isEmpty()) {
            emptyMessage.setText("Sem eventos provisionados até o momento.");
            emptyMessage.setVisibility(View.VISIBLE);
        }else emptyMessage.setVisibility(View.GONE);
        sortDividends();

        // The adapter must exist before filterByStatus runs, because updateMonthlyTotals ends with
        // adapter.notifyDataSetChanged.
        adapter = new ProventosMesAdapter(getActivity(), groupedItems, this);
        list.setAdapter(adapter);

        provisionedButton = rootView.findViewById(R.id.btnProvisionados);
        creditedButton = rootView.findViewById(R.id.btnCreditados);

        provisionedButton.setOnClickListener(new ActionClickListener(this, 19));
        creditedButton.setOnClickListener(new ProventoClickListener(this, 1));
        // Both buttons are looked up before this call because filterByStatus recolors them.
        currentStatus = "P";
        filterByStatus("P");

        // The broker filter button is shown only if at least one non-deleted dividend of the
        // portfolio has a non-blank broker and a date other than 01/01/0001. This scan ignores the
        // current broker filter and tab.
        var verFiltro = false;
        List<Dividendos> listaProventos = DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where carteira = ? and deletado = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "0");
        for(var i=0; i<listaProventos.size(); i++) {
            var provento = listaProventos.get(i);
            if(provento.getCorretora() != null && !provento.getCorretora().trim().isEmpty() &&
               !provento.getData().equals("01/01/0001")) verFiltro = true;
        }

        if(verFiltro) brokerFilterButton.setVisibility(View.VISIBLE);
        else brokerFilterButton.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads the current tab and shows the notice that
        // asset totals need the update button. Other results do nothing beyond the superclass
        // call.
        if(requestCode == 0) {
            if(resultCode == Activity.RESULT_OK) {
                filterByStatus(currentStatus);
                var b = new AlertDialog.Builder(getActivity());
                var alertDialog = b.setTitle("Atenção").setMessage("Para atualizar os valores dos proventos em sua lista de ativos, é necessário clicar no botão atualizar.").create();
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(22));
                alertDialog.show();
            }
        }
    }

    /**
     * The pressed button gets black text on the yellow background, and the other button gets white
     * text on the menu background.
     */
    public final void filterByStatus(String status) {
        if(status.equals("P")) {
            provisionedButton.setTextColor(Color.BLACK);
            creditedButton.setTextColor(Color.WHITE);
            provisionedButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_amarelo));
            creditedButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.botao_menu));

            dividends.clear();
            // Rows must match type, portfolio and deletado "0". The broker clause is added only
            // when brokerFilter is set.
            if(brokerFilter == null) dividends.addAll(DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where tipo = ? and carteira = ? and deletado = ?", "Provisionado", CarteiraFragment.carteiraSelecionada.getCodigo(), "0"));
            else dividends.addAll(DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where tipo = ? and carteira = ? and corretora = ? and deletado = ?", "Provisionado", CarteiraFragment.carteiraSelecionada.getCodigo(), brokerFilter, "0"));

            // Provisioned rows dated 01/01/0001 are dropped here. The credited branch keeps them,
            // and updateMonthlyTotals later removes such a group only when it comes first.
            var dividendsModificada = new ArrayList<Dividendos>();
            for (var dividendo : (ArrayList<Dividendos>) dividends) if (!dividendo.getData().equals("01/01/0001")) dividendsModificada.add(dividendo);
            dividends.clear();
            dividends.addAll(dividendsModificada);
            if(!dividends.isEmpty()) emptyMessage.setVisibility(View.GONE);
            else {
                emptyMessage.setText("Sem eventos provisionados até o momento.");
                emptyMessage.setVisibility(View.VISIBLE);
            }
        } else {
            provisionedButton.setTextColor(Color.WHITE);
            creditedButton.setTextColor(Color.BLACK);
            provisionedButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.botao_menu));
            creditedButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_amarelo));

            dividends.clear();
            if(brokerFilter == null) dividends.addAll(DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where tipo = ? and carteira = ? and deletado = ?", "Creditado", CarteiraFragment.carteiraSelecionada.getCodigo(), "0"));
            else dividends.addAll(DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where tipo = ? and carteira = ? and corretora = ? and deletado = ?", "Creditado", CarteiraFragment.carteiraSelecionada.getCodigo(), brokerFilter, "0"));
            if(!dividends.isEmpty()) emptyMessage.setVisibility(View.GONE);
            else {
                emptyMessage.setText("Sem eventos creditados até o momento.");
                emptyMessage.setVisibility(View.VISIBLE);
            }
        }
        // Sorting must precede the totals, since the grouping merges only neighbouring items.
        sortDividends();
        updateMonthlyTotals();
    }

    // Sums the net values of the sorted dividends per month (MM/yyyy)
    public final void updateMonthlyTotals() {
        // Each date is expected as dd/MM/yyyy, so substring(3, 10) yields MM/yyyy. A group is
        // emitted when the month changes or at the last item. For months A, A, B with values 10, 5
        // and 7, the first two add up to 15. The third emits (A, 15), restarts the total at 7 and,
        // being last, also emits (B, 7). A single item is both first and last and emits one group;
        // an empty list emits none.
        BigDecimal valorTotal = new BigDecimal(0);
        var count = 0;
        var groupedValues = new ArrayList<MonthGroup>();
        var month = "";
        var previousMonth = "";
        for(var provento : (ArrayList<Dividendos>) dividends) {
            System.out.println("ITEM PROVENTO: " + provento.toString());
            month = provento.getData().substring(3, 10);
            if(!month.equals(previousMonth) && count != 0) {
                MonthGroup group = new MonthGroup(previousMonth, valorTotal);
                groupedValues.add(group);
                valorTotal = new BigDecimal(0);
                // The total restarts with the current item's value rather than zero, so the item
                // that opens the new month is counted.
                valorTotal = valorTotal.add(SessionManager.parseValor(provento.getValorLiquido()));
                if (dividends.size()-1 == count) {
                    group = new MonthGroup(month, valorTotal);
                    groupedValues.add(group);
                }
            } else {
                valorTotal = valorTotal.add(SessionManager.parseValor(provento.getValorLiquido()));
                if (dividends.size()-1 == count) {
                    MonthGroup group = new MonthGroup(month, valorTotal);
                    groupedValues.add(group);
                }
            }
            count++;
            previousMonth = month;
        }
        // Only a leading 01/0001 group is removed; one found later in the list stays.
        if (!groupedValues.isEmpty()) {
            if (groupedValues.get(0).month.equals("01/0001")) groupedValues.remove(0);
        }
        groupedItems.clear();
        groupedItems.addAll(groupedValues);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ordering comes from the compareTo of Dividendos. The grouping needs items of the same month
     * to be adjacent after this sort.
     */
    public final void sortDividends() {
        Collections.sort(dividends);
    }
}
