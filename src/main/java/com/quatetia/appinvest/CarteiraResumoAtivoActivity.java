/*
 * Lists the buy and sell history of one asset, named by the "nomeAcao" extra, within the selected
 * portfolio. onCreate queries active MovimentacoesCarteira rows for that asset into the list the
 * adapter already holds, sorts it in reverse natural order and notifies the adapter. A hint about
 * split orders appears only when the asset has history and the portfolio has any CEI-sourced
 * movement. The static houveAlteracao flag is reset here and decides whether back returns
 * RESULT_OK or RESULT_CANCELED.
 */
package com.quatetia.appinvest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import app.base.BaseActivity;

import app.listener.DialogConfirmListener;

import app.adapter.MovimentacoesAdapter;

import app.callback.ItemSelectionListener;

import app.orm.DatabaseHelper;

import app.util.TextBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarteiraResumoAtivoActivity extends BaseActivity implements ItemSelectionListener {

    public RecyclerView listAportes;
    public ArrayList aportes;
    public MovimentacoesAdapter aportesAdapter;
    public TextView msgVazio;
    public TextView msgAportesSeparados;
    /**
     * Static, shared across instances; cleared in onCreate and read only in onBackPressed.
     */
    public static boolean houveAlteracao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carteira_resumo_ativo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        houveAlteracao = false;

        msgAportesSeparados = findViewById(R.id.msgAportesSeparados);
        // Tapping the hint opens a dialog explaining that one order may be recorded as several
        // smaller ones.
        msgAportesSeparados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(CarteiraResumoAtivoActivity.this).setTitle("Explicação").setMessage("Quando você realiza uma operação de compra ou venda em sua corretora, as VEZES a Bolsa de Valores não consegue processar sua operação de uma única vez, gerando assim operações separadas que no resultado final correspondem a quantidade/valor que você desejava.\n\nPor exemplo, você comprou 30 unidades de um ativo, a bolsa gera 3 ordens de 10 unidades cada.").create();
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(12));
                alertDialog.show();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        getSupportActionBar().setTitle(TextBuilder.of("Histórico - ").append(getIntent().getExtras().getString("nomeAcao").toUpperCase()).toString());

        listAportes = findViewById(R.id.lstAportes);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listAportes.setLayoutManager(linearLayoutManager);
        listAportes.setHasFixedSize(true);
        listAportes.setNestedScrollingEnabled(false);

        aportes = new ArrayList();

        // The adapter keeps this same list, so later changes to aportes show up after
        // notifyDataSetChanged.
        aportesAdapter = new MovimentacoesAdapter(CarteiraResumoAtivoActivity.this, aportes, this);
        listAportes.setAdapter(aportesAdapter);

        msgVazio = findViewById(R.id.msgVazio);

        aportes.clear();

        // Filters on the upper-cased asset name, status "A" and the selected portfolio's code. A
        // missing extra, or no selected portfolio, throws NullPointerException.
        aportes.addAll(DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where nome_Acao = ? and status = ? and carteira = ?",
                getIntent().getExtras().getString("nomeAcao").toUpperCase(), "A", CarteiraFragment.carteiraSelecionada.getCodigo()));

        List<ControleAtualizacaoCEI> listControleCEI = DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class, "Select * from Controle_Atualizacao_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

        if(!listControleCEI.isEmpty()){
            listControleCEI.get(0).getStatus().equals("A");
        }

        if (!aportes.isEmpty()) {
            // This query is not filtered by asset, so the hint shows whenever the portfolio has
            // any CEI movement at all.
            List<MovimentacoesCarteira> movs = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and carteira = ?", "CEI", CarteiraFragment.carteiraSelecionada.getCodigo());
            if (!movs.isEmpty()){
                msgAportesSeparados.setVisibility(View.VISIBLE);
            }else{
                msgAportesSeparados.setVisibility(View.GONE);
            }
            // msgVazio serves as the header in both branches; only its text differs.
            msgVazio.setVisibility(View.VISIBLE);
            msgVazio.setText("Seu histórico de compras e vendas:");
        } else {
            msgAportesSeparados.setVisibility(View.GONE);
            msgVazio.setVisibility(View.VISIBLE);
            msgVazio.setText("Sem histórico de compras e vendas até o momento.");
        }

        // Sorting needs MovimentacoesCarteira to be Comparable. Reversing afterwards puts the list
        // in descending natural order.
        Collections.sort(aportes);
        Collections.reverse(aportes);
        aportesAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        // Reports through the result code whether anything changed while the screen was open.
        setResult(houveAlteracao ? RESULT_OK : RESULT_CANCELED, null);
        finish();
    }
}
