/*
 * Loads every Bolsa row from the database and prints each one to standard output. It then gives
 * five RecyclerViews their own vertical LinearLayoutManager with the same settings. No adapter is
 * attached in this code.
 */
package com.quatetia.appinvest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.Bolsa;

import app.base.BaseActivity;

import app.orm.DatabaseHelper;

import java.util.List;

public class BolsaActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolsa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        // Reads the whole table in one call; the loop below only logs each entry's toString.
        List<Bolsa> bolsas = DatabaseHelper.listAll(Bolsa.class);

        for (Bolsa bolsa:bolsas) {
            System.out.println(bolsa.toString());
        }

        RecyclerView listBolsa = findViewById(R.id.listBolsa);
        RecyclerView listBolsa2 = findViewById(R.id.listBolsa2);
        RecyclerView listBolsa3 = findViewById(R.id.listBolsa3);
        RecyclerView listBolsa4 = findViewById(R.id.listBolsa4);
        RecyclerView listBolsa5 = findViewById(R.id.listBolsa5);

        // Each list needs its own manager instance, because a LinearLayoutManager attached to one
        // RecyclerView cannot be attached to another.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listBolsa.setLayoutManager(linearLayoutManager);
        listBolsa.setHasFixedSize(true);
        // A fixed size tells RecyclerView that content changes do not alter its own dimensions.
        // With nested scrolling off, the list does not take part in a parent's nested scroll.
        listBolsa.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        listBolsa2.setLayoutManager(linearLayoutManager2);
        listBolsa2.setHasFixedSize(true);
        listBolsa2.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        listBolsa3.setLayoutManager(linearLayoutManager3);
        listBolsa3.setHasFixedSize(true);
        listBolsa3.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(this);
        linearLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        listBolsa4.setLayoutManager(linearLayoutManager4);
        listBolsa4.setHasFixedSize(true);
        listBolsa4.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(this);
        linearLayoutManager5.setOrientation(LinearLayoutManager.VERTICAL);
        listBolsa5.setLayoutManager(linearLayoutManager5);
        listBolsa5.setHasFixedSize(true);
        listBolsa5.setNestedScrollingEnabled(false);
    }
}
