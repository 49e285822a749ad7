/*
 * Lets the user pick an asset: every DetalhesCotacao row from the database fills a list, and each
 * edit in the search field stops scrolling and runs the adapter's filter on the text. A quote
 * chosen through the onQuoteSelected callback, or the search button pressed with non-blank text,
 * opens AporteActivity with the operation, the asset code from NetworkUtils.getCodigoAtivo and the
 * chosen or typed name. When that activity returns RESULT_OK, this one returns RESULT_OK to its
 * own caller and finishes.
 */
package com.quatetia.appinvest;

import app.util.NetworkUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tabs.DetalhesListener;

import com.quatetia.appinvest.Entidades.DetalhesCotacao;

import app.base.BaseActivity;

import app.adapter.CotacoesAdapter;

import java.util.ArrayList;

import app.orm.DatabaseHelper;

public class ProcurarAtivoActivity extends BaseActivity implements DetalhesListener {

    public RecyclerView assetList;
    public CotacoesAdapter adapter;
    public ArrayList allAssets;
    public EditText searchInput;
    /**
     * operation comes from the launching intent's "Operacao" extra and is passed on unchanged to
     * AporteActivity.
     */
    public String operation, searchText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procurar_ativo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The toolbar's up arrow acts as a back press.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        }
        operation = getIntent().getStringExtra("Operacao");
        searchInput= findViewById(R.id.clearableedittext);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                assetList.stopScroll();
                // Filtering runs asynchronously, so the rows change after this returns; the list
                // and adapter are assigned later in onCreate, but the text cannot be edited before
                // onCreate returns.
                adapter.filter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Button searchButton = findViewById(R.id.btnbuscar);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchText = searchInput.getText().toString().trim();
                // The text is trimmed first, so "  ABC " searches for "ABC", and a blank or
                // spaces-only entry only shows a toast.
                if (!searchText.isEmpty()) {
                    startActivityForResult(new Intent(ProcurarAtivoActivity.this, AporteActivity.class).putExtra("Operacao", operation).putExtra("codigoAtivo", NetworkUtils.getCodigoAtivo(searchText)).putExtra("nomeAcao", searchText), 0);
                } else {
                    Toast.makeText(ProcurarAtivoActivity.this, "O campo não pode ser em branco.", Toast.LENGTH_LONG).show();
                }
            }
        });
        assetList = findViewById(R.id.lstAtivos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        assetList.setLayoutManager(linearLayoutManager);
        assetList.setHasFixedSize(true);
        assetList.setNestedScrollingEnabled(false);
        allAssets = new ArrayList<DetalhesCotacao>();
        // Every DetalhesCotacao row is loaded once here, as the full list given to the adapter.
        allAssets.addAll(DatabaseHelper.listAll(DetalhesCotacao.class));


        adapter = new CotacoesAdapter(this, allAssets, this);
        assetList.setAdapter(adapter);


    }

    @Override
    public final void onQuoteSelected(String codAtivo) {
        startActivityForResult(new Intent(ProcurarAtivoActivity.this, AporteActivity.class).putExtra("Operacao", operation).putExtra("codigoAtivo", NetworkUtils.getCodigoAtivo(codAtivo)).putExtra("nomeAcao", codAtivo), 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one both launches use; any other result leaves this screen open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        System.out.println("cai aqui result ok debug procurar ativo");
    }
}
