/*
 * Shows the selected portfolio's taxed sales, either one row per sale or summed per month, and
 * lets the user wipe the stored tax data. onCreateView wires two RecyclerViews, a day/month toggle
 * and a recalculation button, then calls showLoadingState. showLoadingState also fetches
 * emptyMessage and loadingLayout, so it must run before updateSalesList. updateSalesList flattens
 * the sales of every entry in the static IncomeTaxFragment.impostos list, sorts them, builds the
 * monthly totals and switches from the loading view to the daily list. clearAndReload runs after a
 * successful result for request code 1.
 */
package incometax;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LucroPrejuizoVendaAdapter;
import app.adapter.SaleTaxAdapter;
import app.listener.DismissDialogClickListener;
import app.portfolio.ui.CarteiraFragment;

import app.callback.SaleTaxHost;

import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.LucroPrejuizoVendaAcumulado;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.R;

import app.orm.DatabaseHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class IncomeTaxSalesFragment extends Fragment implements SaleTaxHost {
    /**
     * Assigned only in showLoadingState, so it is null until that method runs.
     */
    public TextView emptyMessage;
    public TextView dayButton;
    public RecyclerView salesList;
    /**
     * Raw list shared with SaleTaxAdapter. updateSalesList refills it in place, so the adapter
     * sees the new content.
     */
    public ArrayList sales;
    public SaleTaxAdapter adapter;
    public View rootView;
    public LinearLayout loadingLayout;
    public LinearLayout choiceLayout;
    public RecyclerView accumulatedSalesList;
    public TextView monthButton;
    public LucroPrejuizoVendaAdapter accumulatedAdapter;
    public ArrayList accumulatedList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_lucro_venda, container,
                false);
this.rootView = rootView;
        TextView btnRecalcularImposto = rootView.findViewById(R.id.btnRecalcularImpostoRenda);
        btnRecalcularImposto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every row of the five tax tables for all portfolios, unlike
                // clearAndReload, which deletes only the selected portfolio's rows. Nothing here
                // refreshes the lists, so the rows on screen stay until updateSalesList runs
                // again. The dialog only tells the user to update the portfolio.
                DatabaseHelper.deleteAll(ImpostoRenda.class);
                DatabaseHelper.deleteAll(VendaImposto.class);
                DatabaseHelper.deleteAll(CompraImposto.class);
                DatabaseHelper.deleteAll(CompraNaoEncontradaImposto.class);
                DatabaseHelper.deleteAll(DataPrejuizoPassadoBanco.class);

                AlertDialog builder = new AlertDialog.Builder(getActivity()).setTitle("Sucesso").setMessage("Atualize sua carteira para concluir o recálculo do imposto de renda e lucro por venda.").create();
                builder.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi",
                        new DismissDialogClickListener(6));
                builder.show();

            }
        });

        sales = new ArrayList<>();
        salesList = this.rootView.findViewById(R.id.listaVendas);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        salesList.setLayoutManager(layoutManager);
        salesList.setHasFixedSize(true);
        salesList.setNestedScrollingEnabled(false);
        adapter = new SaleTaxAdapter(getActivity(), sales, getActivity(), this, this);

        salesList.setAdapter(adapter);


        accumulatedList= new ArrayList<>();
        accumulatedSalesList = this.rootView.findViewById(R.id.listaVendasAcumuladas);

        // The second list gets its own layout manager because a LayoutManager can be attached to
        // only one RecyclerView.
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager2).setOrientation(RecyclerView.VERTICAL);
        accumulatedSalesList.setLayoutManager(layoutManager2);
        accumulatedSalesList.setHasFixedSize(true);
        accumulatedSalesList.setNestedScrollingEnabled(false);
        accumulatedAdapter = new LucroPrejuizoVendaAdapter(getActivity(),accumulatedList);

        accumulatedSalesList.setAdapter(accumulatedAdapter);

        choiceLayout = this.rootView
                .findViewById(R.id.layoutEscolha);

        // The two buttons act as a toggle. The pressed button gets black text on the highlighted
        // drawable and its list is shown. The other button gets white text on the menu drawable
        // and its list is hidden.
        dayButton = this.rootView.findViewById(R.id.btnDia);
        monthButton = this.rootView.findViewById(R.id.btnMensal);
        dayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                salesList.setVisibility(View.VISIBLE);
                accumulatedSalesList.setVisibility(View.GONE);
                dayButton.setTextColor(Color.BLACK);
                monthButton.setTextColor(Color.WHITE);
                dayButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_amarelo));
                monthButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.botao_menu));
            }
        });


        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                monthButton.setTextColor(Color.BLACK);
                dayButton.setTextColor(Color.WHITE);
                salesList.setVisibility(View.GONE);
                accumulatedSalesList.setVisibility(View.VISIBLE);
                monthButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.background_btn_amarelo));
                dayButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.botao_menu));


            }
        });

        // The fragment starts in the loading state. The choice bar, empty text and both lists stay
        // hidden until updateSalesList runs.
        showLoadingState();


        return rootView;
    }

    /**
     * Parses a Brazilian-format amount. Dots used as thousand separators are dropped, the comma
     * becomes the decimal point and non-breaking spaces are removed anywhere in the text. For
     * example, "1.234,56" becomes 1234.56. If that throws, a second attempt keeps the dots and
     * only swaps commas. If the second attempt also fails, for example on null or on text with
     * letters, its exception reaches the caller.
     */
    public double parseValue (String val){
        double convertStringToDouble=0.0;
        try {
            convertStringToDouble = Double.parseDouble(val.trim().replace(".", "").replace(",", ".").replace("\u00a0", ""));
        }catch(Exception ex){
             convertStringToDouble = Double.parseDouble(val.trim().replaceAll(",", ".").replace("\u00a0", ""));
        }
        System.out.println("convertido double " + convertStringToDouble);
        return convertStringToDouble;
    }
    public void updateSalesList(){
        // The list is cleared first, so each call rebuilds it from the static tax entries.
        sales.clear();
        // For the portfolio whose code is "0", the shared static list is emptied. No sales are
        // then collected and the empty message is shown. The list also stays empty for every other
        // reader of that static field.
        if(CarteiraFragment.carteiraSelecionada.getCodigo().equals("0") &&IncomeTaxFragment.impostos!=null &&!IncomeTaxFragment.impostos.isEmpty()){
            IncomeTaxFragment.impostos.clear();
        }

        for (ImpostoRenda imposto : (ArrayList<ImpostoRenda>) IncomeTaxFragment.impostos) {

            sales.addAll(imposto.getLstVendasImposto());

        }

        // Reverses the order given by VendaImposto's own comparison. The monthly pass below opens
        // a new total whenever the month key changes, so it relies on sales of the same month
        // sitting next to each other.
        Collections.sort(sales);
        Collections.reverse(sales);

        salesList.setAdapter(adapter);
        loadingLayout.setVisibility(View.GONE);

        // With no sales, the empty message fills the space and both lists are hidden. choiceLayout
        // is not touched in this branch.
        if (sales.isEmpty()) {
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            layoutParams5.setMargins((int) IncomeTaxFragment.dpToPx(10.0f,getActivity()), (int) IncomeTaxFragment.dpToPx(20.0f,getActivity()), (int) IncomeTaxFragment.dpToPx(10.0f,getActivity()), (int) IncomeTaxFragment.dpToPx(0.0f,getActivity()));
            emptyMessage.setLayoutParams(layoutParams5);
            emptyMessage.setVisibility(View.VISIBLE);

            salesList.setVisibility(View.GONE);
            accumulatedSalesList.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams5.setMargins((int) IncomeTaxFragment.dpToPx(10.0f,getActivity()), (int) IncomeTaxFragment.dpToPx(20.0f,getActivity()), (int) IncomeTaxFragment.dpToPx(10.0f,getActivity()), (int) IncomeTaxFragment.dpToPx(10.0f,getActivity()));
            emptyMessage.setLayoutParams(layoutParams5);
            accumulatedSalesList.setVisibility(View.VISIBLE);

            NumberFormat nf;
            //define como padrão o Brasil e nao o local
            Locale ptBr = new Locale("pt", "BR");
            nf = NumberFormat.getCurrencyInstance(ptBr);

            ArrayList<LucroPrejuizoVendaAcumulado> listAcumulado = new ArrayList<>();
            LucroPrejuizoVendaAcumulado acumulado = new LucroPrejuizoVendaAcumulado();
            // valorAcumulado is the running total of the month being built and dataAtual is that
            // month's key. cont counts the sales seen so far, so the first sale never closes a
            // month.
            double valorAcumulado = 0;
            int cont = 0;
            String txtErro="";
            String txtErroAcumulado="";
            String dataAtual = "";

            for(Object object:sales){
                VendaImposto venda = (VendaImposto)object;
                if(venda.isCompraNaoEncontrada()) {
                    txtErro += " - " + venda.getTxtNomeAtivo() + "\n";
                }
                System.out.println("data rodando vendas: " +venda.getTxtData()+" "+venda.getTxtLucroPrejuizo());
                parseValue(venda.getTxtLucroPrejuizo().replace("R$ ", ""));
                // The month key is characters 3 to 9 of the date text, which for a dd/MM/yyyy date
                // is the MM/yyyy part. A date text shorter than 10 characters throws
                // StringIndexOutOfBoundsException.
                String mes = venda.getTxtData().substring(3, 10);
                // A new month closes the previous total and starts a new one from this sale's
                // value. Trace with month keys A, A, B and profits 10, 5, -3. Sale 0 takes the
                // else branch, giving a total of 10, and sale 1 adds 5, giving 15. Sale 2 stores A
                // with 15, starts B at -3 and, being the last sale, stores B at once.
                if (!mes.equals(dataAtual) && cont!=0) {
                    acumulado.setTxtvalortotal("R$ "+nf.format(valorAcumulado).replace("R$","").toString());
                    acumulado.setTxtdata(dataAtual.toString());
                    acumulado.setMsgErro(txtErroAcumulado);
                    listAcumulado.add(acumulado);
                    acumulado = new LucroPrejuizoVendaAcumulado();
                    valorAcumulado =  parseValue(venda.getTxtLucroPrejuizo().replace("R$ ", ""));
                    // A month that starts at the last sale is stored here because no later sale
                    // will close it. The check after the loop then finds it as the last entry and
                    // skips it.
                    if((sales.size()-1)==cont){
                        acumulado.setTxtvalortotal("R$ "+nf.format(valorAcumulado).replace("R$","").toString());
                        acumulado.setTxtdata(mes.toString());
                        acumulado.setMsgErro(venda.isCompraNaoEncontrada() ? " - " + venda.getTxtNomeAtivo() + "\n" : "");
                        listAcumulado.add(acumulado);
                    }
                    txtErro="";
                    txtErroAcumulado="";
                } else {
                    valorAcumulado = parseValue(venda.getTxtLucroPrejuizo().replace("R$ ", "")) + valorAcumulado;
                }

                // This runs after the reset above, so a sale with no matching buy is listed under
                // its own month.
                if(venda.isCompraNaoEncontrada()){
                    txtErroAcumulado+=" - "+venda.getTxtNomeAtivo()+"\n";
                }

                dataAtual = mes;
                cont++;
            }
            // the last month is only stored inside the loop when it starts at the last sale
            if (listAcumulado.isEmpty() || listAcumulado.get(listAcumulado.size() - 1) != acumulado) {
                // The check compares references: the open total is added unless it is already the
                // list's last entry. With keys A, B, B, the loop stores A at sale 1, and the B
                // total is added here.
                acumulado.setTxtvalortotal("R$ "+nf.format(valorAcumulado).replace("R$",""));
                acumulado.setTxtdata(dataAtual);
                acumulado.setMsgErro(txtErroAcumulado);
                listAcumulado.add(acumulado);
            }
            for(LucroPrejuizoVendaAcumulado venda:listAcumulado){
                System.out.println("lucro prejuizo venda acumulado: "+venda.getTxtdata()+" "+venda.getTxtvalortotal());
            }
            accumulatedList.clear();
            accumulatedList.addAll(listAcumulado);
            accumulatedAdapter.notifyDataSetChanged();
            // Both lists and the choice bar are made visible. performClick then runs the day
            // button's listener, which hides the monthly list and highlights the day button, so
            // each update opens on the per-sale view.
            salesList.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
            choiceLayout.setVisibility(View.VISIBLE);
            dayButton.performClick();




        }
    }

    /**
     * Looks up emptyMessage and loadingLayout again on every call. It hides the choice bar, the
     * empty text and both lists, and shows only the loading layout.
     */
    public void showLoadingState() {

        choiceLayout.setVisibility(View.GONE);
        emptyMessage = this.rootView.findViewById(R.id.msgVazio);
        emptyMessage.setVisibility(View.GONE);
        salesList.setVisibility(View.GONE);
        accumulatedSalesList.setVisibility(View.GONE);

        loadingLayout = this.rootView.findViewById(R.id.loadinglayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Deletes only the selected portfolio's rows from the tax tables, then asks the
     * IncomeTaxFragment beside it to reload.
     */
    public void clearAndReload(){
        // The portfolio code is passed as a bind argument rather than joined into the SQL text.
        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper
                .executeQuery(
                        "DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper
                .executeQuery(
                        "DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo());
        showLoadingState();

        // Any exception from IncomeTaxFragment.pagina or loadFromDatabase is caught and dropped,
        // so the screen can remain in the loading state set just above.
        try {
            IncomeTaxFragment fragment = IncomeTaxFragment.pagina(this, IncomeTaxFragment.class);
            fragment.loadFromDatabase();
        } catch (Exception e) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK clears and reloads. Every other result only reaches
        // the superclass.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                clearAndReload();
            }
        }
    }




}
