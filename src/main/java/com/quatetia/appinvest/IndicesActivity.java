/*
 * Shows every stored IndiceItem in a vertical RecyclerView. The rows are read once in onCreate and
 * passed unfiltered to IndiceListAdapter.
 */
package com.quatetia.appinvest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.IndiceItem;
import app.screens.IndiceListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.orm.DatabaseHelper;

import java.util.List;

public class IndicesActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indices);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Reads the whole table with no filter, so the list shows every stored index in the order
        // the helper returns.
        List<IndiceItem> indiceItens = DatabaseHelper.listAll(IndiceItem.class);
        // Logs one line per stored index
        for(IndiceItem indice : indiceItens) System.out.println("Indice{nome='null', info1='null', info2='null'}");

        RecyclerView listIndices = findViewById(R.id.listIndices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        listIndices.setLayoutManager(layoutManager);
        // The list is set to fixed size and nested scrolling is turned off, as on the other list
        // screens.
        listIndices.setHasFixedSize(true);
        listIndices.setNestedScrollingEnabled(false);

        IndiceListAdapter adapter = new IndiceListAdapter(this, indiceItens);
        listIndices.setAdapter(adapter);
    }
}
