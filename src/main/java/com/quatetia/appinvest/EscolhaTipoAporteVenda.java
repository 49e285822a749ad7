/*
 * A menu screen whose buttons each start a wallet maintenance action. Three buttons get listener
 * objects from other packages, and three open another activity for a result. Whenever a child
 * activity comes back with RESULT_OK under REQUEST_CODE, this screen passes RESULT_OK to its own
 * caller and closes, so a finished action closes the menu as well.
 */
package com.quatetia.appinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.clicklisteners.ClickListener;

import app.listener.MultiClickListener;
import app.listener.ActionClickListener;

public class EscolhaTipoAporteVenda extends AppCompatActivity {
    public LinearLayout registerChangeBtn;
    public LinearLayout changeTypeBtn;
    public LinearLayout addTradeBtn;
    public LinearLayout historyBtn;

    /**
     * All three startActivityForResult calls share this code, so onActivityResult cannot tell
     * which child returned, and an OK from any of them closes the menu.
     */
    public static final int REQUEST_CODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child leaves the menu open; only an OK result under this request
        // code is passed upward.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escolha_tipo_aporte_venda);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        registerChangeBtn = findViewById(R.id.btnCadastrarMudanca);
        changeTypeBtn = findViewById(R.id.btnAlterarTipoAtivo);
        LinearLayout changeNameBtn = findViewById(R.id.btnAtualizarNomeAtivo);
        // Each listener gets this activity and an integer that it uses as is; the meaning of 9, 13
        // and 16 belongs to the listener classes.
        changeNameBtn.setOnClickListener(new ClickListener(this, 9));
        registerChangeBtn.setOnClickListener(
                new MultiClickListener(this, 13));
        changeTypeBtn.setOnClickListener(new ActionClickListener(this, 16));
        ((LinearLayout)findViewById(R.id.btnAdicionarProvento)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EscolhaTipoAporteVenda.this, AdicionarProventoActivity.class);
                startActivityForResult(intent, EscolhaTipoAporteVenda.REQUEST_CODE);
            }
        });
        addTradeBtn = findViewById(R.id.btnAdicionarCompraVendaCarteira);
        historyBtn = findViewById(R.id.btnManutencaoHistorico);
        addTradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two ProcurarAtivoActivity launches differ only in the "Operacao" extra,
                // "Adicionar" here and "Historico" below.
                Intent intent = new Intent(EscolhaTipoAporteVenda.this, ProcurarAtivoActivity.class).putExtra("Operacao", "Adicionar");
                startActivityForResult(intent, EscolhaTipoAporteVenda.REQUEST_CODE);
            }
        });
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EscolhaTipoAporteVenda.this, ProcurarAtivoActivity.class).putExtra("Operacao", "Historico");
                startActivityForResult(intent, EscolhaTipoAporteVenda.REQUEST_CODE);
            }
        });
    }
}
