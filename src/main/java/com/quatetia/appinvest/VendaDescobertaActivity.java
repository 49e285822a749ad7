/*
 * Lets the user link later purchases of an asset to a short sale ("a descoberto") in the selected
 * portfolio. onCreate reads the sale from the intent and looks for a stored VendaDescoberta with
 * the same asset, portfolio and date. It then lists the portfolio's purchase movements dated after
 * the sale and ticks those already saved under the sale's code. saveVenda clears the portfolio's
 * stored tax tables and this sale's saved purchases, saves the ticked purchases and the sale, and
 * finishes with RESULT_OK. For a sale not yet stored, both the save button and back go through a
 * confirmation dialog first.
 */
package com.quatetia.appinvest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.CompraDescoberta;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.VendaDescoberta;
import com.quatetia.appinvest.Entidades.VendaImposto;

import app.orm.DatabaseHelper;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.DialogClickListener;
import app.listener.DialogActionListener;

import app.adapter.DiscoveredPurchaseAdapter;

import app.util.PortfolioTaxCalculator;
import app.util.PreferenceStore;

import app.session.SessionManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class VendaDescobertaActivity extends AppCompatActivity {

    public PortfolioTaxCalculator dateChecker;
    public TextView msgView, dataView, valorTotalView, quantidadeView, precoMedioView, tipoAtivoView, nomeAtivoView, operacaoView;
    public ImageView logoView;
    public VendaImposto vendaImposto;
    /**
     * Key that ties saved CompraDescoberta rows to this sale. It comes from the stored sale, or
     * for a new sale from the current time in milliseconds.
     */
    public String codigoVenda = null;
    public PreferenceStore configStore;
    public RecyclerView recyclerView;
    public DiscoveredPurchaseAdapter adapter;
    /**
     * Same list object the adapter displays, so changes made to it afterwards need
     * notifyDataSetChanged.
     */
    public ArrayList compras;
    public VendaDescoberta vendaDescoberta = null;
    /**
     * True only when a stored sale was found; it decides whether save and back skip the
     * confirmation dialog.
     */
    public boolean existing;
    public Button salvarButton;


    @Override
    public final void onCreate(  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_venda_descoberta);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        configStore = new PreferenceStore(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        existing = false;

        try {
            // The extra may hold a VendaImposto or a VendaDescoberta. A failed cast lands in the
            // catch, which copies the VendaDescoberta's fields into a new VendaImposto, so the
            // rest of the screen only reads vendaImposto.
            vendaImposto = (VendaImposto) getIntent().getExtras().get("vendaDescoberta");
        } catch (Exception e) {
            VendaDescoberta venda = (VendaDescoberta) getIntent().getExtras().get("vendaDescoberta");
            vendaImposto = new VendaImposto();
            vendaImposto.setTxtNomeAtivo(venda.getTxtNomeAtivo());
            vendaImposto.setTxtData(venda.getTxtData());
            vendaImposto.setTxtPrecoMedioVenda(venda.getTxtPrecoMedioVenda());
            vendaImposto.setTxtValorTotalVenda(venda.getTxtValorTotalVenda());
            vendaImposto.setTxtQuantidadeVenda(venda.getTxtQuantidadeVenda());
            vendaImposto.setTxtTipoAtivo(venda.getTxtTipoAtivo());
            vendaImposto.setTxtTipoOperacao(venda.getTxtTipoOperacao());
        }

        getSupportActionBar().setTitle("Venda a Descoberto - " + vendaImposto.getTxtNomeAtivo());

        dateChecker = new PortfolioTaxCalculator();

        msgView = findViewById(R.id.msgVendaDescoberta);
        dataView = findViewById(R.id.txtData);
        valorTotalView = findViewById(R.id.txtValorTotalVendido);
        quantidadeView = findViewById(R.id.txtQuantidadeVendida);
        precoMedioView = findViewById(R.id.txtPrecoMedioVenda);
        tipoAtivoView = findViewById(R.id.txtTipoAtivo);
        nomeAtivoView = findViewById(R.id.txtNomeAtivo);
        logoView = findViewById(R.id.logo);
        operacaoView = findViewById(R.id.txtOperacao);

        salvarButton = findViewById(R.id.btnSalvar);

        salvarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A sale that is already stored is saved directly. A new one first shows the
                // dialog, and what each button does is decided by the two listener objects.
                if (existing) saveVenda(VendaDescobertaActivity.this);
                else {
                    AlertDialog dialog = new AlertDialog.Builder(VendaDescobertaActivity.this).setTitle(
                            "Atenção").setMessage(
                            "Tem certeza que deseja marcar essa Venda, como a Descoberto?\n\nCaso futuramente queira editar essa ação, basta ir na aba do menu inferior Mais e clicar na opção: \n\n - Gerenciar Vendas a Descoberto").create();
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Continuar", new DialogActionListener(VendaDescobertaActivity.this, 4));
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogClickListener(VendaDescobertaActivity.this, 6));

                    dialog.show();
                }
            }
        });

        recyclerView = findViewById(R.id.lstSelecionarCompras);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        compras = new ArrayList();
        adapter = new DiscoveredPurchaseAdapter(compras);

        recyclerView.setAdapter(adapter);

        List lst;

        try {
            // With no matching row, get(0) throws and the empty catch leaves vendaDescoberta null.
            // The next branch then treats this as a new sale.
            lst = DatabaseHelper.findWithQuery(VendaDescoberta.class, "Select * from Venda_Descoberta where txt_Nome_Ativo = ? and carteira = ? and txt_Data = ?", vendaImposto.getTxtNomeAtivo(), CarteiraFragment.carteiraSelecionada.getCodigo(), vendaImposto.getTxtData());
            vendaDescoberta = (VendaDescoberta) lst.get(0);
        } catch (Exception e) {
        }

        if (vendaDescoberta != null) {
            codigoVenda = vendaDescoberta.getCodigoVendaDescoberta();
            existing = true;
        } else {
            existing = false;
            // The millisecond timestamp is turned into a string to serve as the new sale's code.
            codigoVenda = String.valueOf(Calendar.getInstance().getTimeInMillis());
            vendaDescoberta = new VendaDescoberta();
        }

        String configValue = (String) configStore.getList("var").get(33);

        logoView.setVisibility(View.GONE);

        dataView.setText(vendaImposto.getTxtData());
        nomeAtivoView.setText(vendaImposto.getTxtNomeAtivo());
        tipoAtivoView.setText(vendaImposto.getTxtTipoAtivo());
        quantidadeView.setText(vendaImposto.getTxtQuantidadeVenda());
        valorTotalView.setText(vendaImposto.getTxtValorTotalVenda());
        precoMedioView.setText(vendaImposto.getTxtPrecoMedioVenda());
        operacaoView.setText(vendaImposto.getTxtTipoOperacao());


        // Only purchase movements (tipo "C") of this asset in the selected portfolio are
        // candidates.
        List movementList = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where nome_Acao = ? and carteira = ? and tipo = ?", vendaImposto.getTxtNomeAtivo(), CarteiraFragment.carteiraSelecionada.getCodigo(), "C");

        // Sorting uses MovimentacoesCarteira's own compareTo, so the positions assigned below
        // depend on that order.
        Collections.sort(movementList);

        compras.clear();
        int pos = 0;

        for (Object obj :
                movementList) {

            MovimentacoesCarteira m = (MovimentacoesCarteira) obj;

            // só entram compras posteriores à data da venda
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            boolean isMoreRecent;
            try {
                // Only a strictly later date passes, so a purchase made on the sale's own day is
                // left out. A date that fails to parse counts as not later.
                isMoreRecent = format.parse(m.getData()).after(format.parse(vendaImposto.getTxtData()));
            } catch (ParseException e) {
                e.printStackTrace();
                isMoreRecent = false;
            }

            if (isMoreRecent) {
                CompraDescoberta compra = new CompraDescoberta();

                compra.setData(m.getData());
                compra.setNomeAtivo(m.getNomeAcao());
                compra.setQtd(m.getQtdCorrigida());
                compra.setValorTotal(m.getValorTotalCorrigido());
                compra.setValorUnitario(m.getValorUnitarioCorrigido());
                // pos grows only for kept purchases, so each position equals the item's index in
                // compras. The position is part of the lookup key below and of what saveVenda
                // stores.
                compra.setPosition(pos);
                compra.setCarteira(SessionManager.getCodigoCarteira());
                compras.add(compra);
                pos++;
            }
        }

        // With no later purchases, the list stays empty and this red message explains why.
        if (compras.isEmpty()) {
            msgView.setText("Não foram encontradas compras para essa 'Venda a Descoberto'. Assim que forem adicionadas, elas aparecerão aqui para que você finalize a configuração.");
            msgView.setTextColor(getResources().getColor(R.color.colorVermelhoSuave));
        }


        // configurando previamente quais compras já estão salvas
        for (Object obj :
                compras) {

            CompraDescoberta c = (CompraDescoberta) obj;

            CompraDescoberta compra = null;

            try {
                // A stored purchase matches only if asset, portfolio, date, amounts, quantity,
                // this sale's code and position (compared as a string) all agree. With no match,
                // get(0) throws, compra stays null and the item stays unticked.
                compra = DatabaseHelper.findWithQuery(CompraDescoberta.class, "Select * from Compra_Descoberta where nome_Ativo = ? and carteira = ? and data = ? and valor_Total = ? and valor_Unitario = ? and qtd = ? and codigo_Venda = ? and position = ?", c.getNomeAtivo(), CarteiraFragment.carteiraSelecionada.getCodigo(), c.getData(), c.getValorTotal(), c.getValorUnitario(), c.getQtd(), codigoVenda, String.valueOf(c.getPosition())).get(0);
            } catch (Exception e) {
                System.out.println("error buscar compra " + e.getMessage());
            }

            if (compra != null) {
                c.setSelecionado(true);
            }

        }

        // Needed because compras was filled after the adapter was attached.
        adapter.notifyDataSetChanged(); // Atualizar views do adapter


        // Prints every stored CompraDescoberta and VendaDescoberta to standard output; nothing on
        // screen depends on this.
        for (Object o : DatabaseHelper.listAll(CompraDescoberta.class)) {
            CompraDescoberta c = (CompraDescoberta) o;
            System.out.println("Compra descoberta banco: " + c.getCodigoVenda() + " " + c.getNomeAtivo());
        }

        for (Object o : DatabaseHelper.listAll(VendaDescoberta.class)) {
            VendaDescoberta v = (VendaDescoberta) o;
            System.out.println("Venda descoberta banco: " + v.getCodigoVendaDescoberta() + " " + v.getTxtNomeAtivo());
        }

    }

    @Override
    public final void onBackPressed() {
        // For a new sale, back is routed through the save button, so leaving brings up the
        // confirmation dialog instead of closing the screen.
        if (existing) super.onBackPressed();
        else {
            salvarButton.performClick();
        }
    }

    /**
     * Static, and it works only through the passed activity's fields. It first deletes the
     * selected portfolio's rows in the five tax tables, then rewrites this sale and its purchases.
     */
    public static void saveVenda(VendaDescobertaActivity activity) {

        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        // Removes only this sale's saved purchases, so the ticked ones written below replace them
        // rather than adding duplicates.
        DatabaseHelper.executeQuery("DELETE FROM Compra_Descoberta WHERE carteira = ? and codigo_Venda = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), activity.codigoVenda);

        int pos = 0;
        // pos advances for every item, ticked or not, so the saved position is the item's index in
        // compras. For example, ticking items 0 and 2 saves positions 0 and 2, which are the
        // values onCreate searches by.
        for (Object obj :
                activity.compras) {

            CompraDescoberta c = (CompraDescoberta) obj;

            if (c.isSelecionado()) {
                c.setPosition(pos);
                c.setCodigoVenda(activity.codigoVenda);
                // Nothing is written when SessionManager has no portfolio code.
                if (SessionManager.getCodigoCarteira() != null) c.save();

            }
            pos++;
        }

        // vendaDescoberta is either the record loaded in onCreate or the new instance created
        // there. Its fields are refreshed here from vendaImposto, together with the sale code and
        // portfolio.
        activity.vendaDescoberta.setTxtNomeAtivo(activity.vendaImposto.getTxtNomeAtivo());
        activity.vendaDescoberta.setTxtData(activity.vendaImposto.getTxtData());
        activity.vendaDescoberta.setTxtPrecoMedioVenda(activity.vendaImposto.getTxtPrecoMedioVenda());
        activity.vendaDescoberta.setTxtValorTotalVenda(activity.vendaImposto.getTxtValorTotalVenda());
        activity.vendaDescoberta.setTxtQuantidadeVenda(activity.vendaImposto.getTxtQuantidadeVenda());
        activity.vendaDescoberta.setCodigoVendaDescoberta(activity.codigoVenda);
        activity.vendaDescoberta.setTxtTipoAtivo(activity.vendaImposto.getTxtTipoAtivo());
        activity.vendaDescoberta.setTxtTipoOperacao(activity.vendaImposto.getTxtTipoOperacao());
        activity.vendaDescoberta.setCarteira(SessionManager.getCodigoCarteira());
        if (SessionManager.getCodigoCarteira() != null) activity.vendaDescoberta.save();

        // VendasImpostoActivity handles RESULT_OK for request code 1 by flagging recalculation and
        // closing itself.
        activity.setResult(RESULT_OK, null);
        activity.finish();
    }


}
