/*
 * Shows a month's sales for income tax purposes. The list arrives as the serializable "lista"
 * inside the "BUNDLE" extra, and the title as the "title" extra. Sales are displayed through
 * SaleTaxAdapter in the reverse of their natural order, with a message shown when the list is
 * empty. When a screen started with request code 1 returns RESULT_OK, this screen flags the
 * monthly detail and the tax for recalculation and closes.
 */
package com.quatetia.appinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.SaleTaxAdapter;

import incometax.IncomeTaxFragment;

import java.util.ArrayList;
import java.util.Collections;

public class VendasImpostoActivity extends AppCompatActivity {

    public ArrayList vendas;
    public RecyclerView vendasList;

    public TextView emptyMsgView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendas_imposto);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);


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

        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("BUNDLE");
        vendas = (ArrayList) args.getSerializable("lista");

        emptyMsgView = findViewById(R.id.msgVazio);

        // The empty check runs before sorting; an empty list still gets an adapter, just with no
        // rows.
        if (vendas.isEmpty()) {
            emptyMsgView.setVisibility(View.VISIBLE);
            emptyMsgView.setText("Sem vendas realizadas nesse mês");
        } else {
            emptyMsgView.setVisibility(View.GONE);
        }

        // Sorting and then reversing gives descending order by the items' compareTo. The adapter
        // receives this same list object.
        Collections.sort(vendas);
        Collections.reverse(vendas);

        getSupportActionBar().setTitle(intent.getStringExtra("title"));


        vendasList = findViewById(R.id.listaVendas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        vendasList.setLayoutManager(layoutManager);
        vendasList.setHasFixedSize(true);
        vendasList.setNestedScrollingEnabled(false);

        SaleTaxAdapter adapter = new SaleTaxAdapter(VendasImpostoActivity.this, vendas, VendasImpostoActivity.this);

        vendasList.setAdapter(adapter);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Com resultado OK, marca o detalhe do mês e o imposto para recálculo e fecha esta tela.

        if (requestCode == 1) {
            // Any other request code or result leaves the screen open and the flags untouched.
            if (resultCode == RESULT_OK) {

                // Both flags are static fields read elsewhere. finish() only schedules the close,
                // so the line after it still runs and IncomeTaxFragment's flag is set too.
                DetalhesImpostoMesActivity.reloadRequired = true;
                finish();

                IncomeTaxFragment.recalcularImposto = true;


            }
        }
    }
}
