/*
 * Lists the short sales (VendaDescoberta rows) of the wallet selected in CarteiraFragment. It
 * loads them once in onCreate and hands them to a RecyclerView adapter. When there are none, it
 * shows an empty-state message in place of the list.
 */
package com.quatetia.appinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.VendaDescoberta;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.VendaDescobertaAdapter;

import app.orm.DatabaseHelper;

import java.util.ArrayList;

public class GerenciarVendaDescobertaActivity extends AppCompatActivity {
    public RecyclerView vendasList;
    public TextView emptyMessage;
    /**
     * Raw list filled with VendaDescoberta rows in onCreate; the adapter gets this same reference.
     */
    public ArrayList vendas;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenciar_venda_descoberta);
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
        // This call is outside the guard above, so it needs getSupportActionBar() to be non-null.
        getSupportActionBar().setTitle("Vendas a Descoberto");
        this.emptyMessage = findViewById(R.id.msgVazio);
        vendasList = findViewById(R.id.lstVendasDescobertas);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vendasList.setLayoutManager(layoutManager);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        vendasList.setHasFixedSize(true);
        vendasList.setNestedScrollingEnabled(false);
        vendas = new ArrayList();
        // Filters by the code of the static CarteiraFragment.carteiraSelecionada, so a wallet must
        // already be selected before this screen opens; a wallet with no rows adds nothing.
        vendas.addAll(DatabaseHelper.findWithQuery(VendaDescoberta.class, "Select * from Venda_Descoberta where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo()));
        // Only one of the two views is ever visible: the list when at least one row was found,
        // otherwise the message.
        if(!vendas.isEmpty()){
            emptyMessage.setVisibility(View.GONE);
            vendasList.setVisibility(View.VISIBLE);
        }else{
            emptyMessage.setVisibility(View.VISIBLE);
            vendasList.setVisibility(View.GONE);
        }
        VendaDescobertaAdapter adapter = new VendaDescobertaAdapter(this, vendas);
        vendasList.setAdapter(adapter);
    }
}
