/*
 * Shows calculator results, received as the serializable "resultados" extra, in a vertical list
 * rendered by ResultadoAdapter.
 */
package com.quatetia.appinvest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.ResultadoAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ResultadoCalculadoraActivity extends AppCompatActivity {

    public RecyclerView listResultados;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_calculadora);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listResultados = findViewById(R.id.listResultadoCalculadora);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listResultados.setLayoutManager(linearLayoutManager);

        // The extra is read without a type check and handed to the adapter as a raw list.
        ArrayList resultados = (ArrayList) getIntent().getSerializableExtra("resultados");

        ResultadoAdapter adapter = new ResultadoAdapter(resultados);

        listResultados.setAdapter(adapter);
        // Stops the list from taking part in nested scrolling with an enclosing scrolling parent.
        listResultados.setNestedScrollingEnabled(false);
    }
}
