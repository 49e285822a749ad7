/*
 * Shows a vertical list of dividend entries, passed in as the serializable "proventos" extra, and
 * titles the screen from the "title" extra. The list is rendered by DividendosAdapter. The static
 * resultEnabled flag is cleared on every creation and read by onBackPressed. When it is true,
 * leaving the screen finishes it directly, and RESULT_OK is set only if the launching intent
 * carried a "fonte" extra. When it is false, the default back handling runs.
 */
package com.quatetia.appinvest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DividendosAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ProventosMensalActivity extends AppCompatActivity {

    public RecyclerView listProventos;
    /**
     * Static, so one value is shared by every instance of this activity. onCreate resets it, so a
     * new instance always starts with false.
     */
    public static boolean resultEnabled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proventos_mensal);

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

        String activityTitle = getIntent().getExtras().getString("title");
        getSupportActionBar().setTitle(activityTitle);
        listProventos = findViewById(R.id.lstProventos);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listProventos.setLayoutManager(linearLayoutManager);
        // The adapter's content does not change the list's own dimensions, so RecyclerView can
        // skip relayout of itself on item updates.
        listProventos.setHasFixedSize(true);
        // Stops the list from taking part in nested scrolling with an enclosing scrolling parent.
        listProventos.setNestedScrollingEnabled(false);
        ArrayList proventosRetornados = (ArrayList) getIntent().getSerializableExtra("proventos");
        DividendosAdapter adapter = new DividendosAdapter(this, proventosRetornados);
        listProventos.setAdapter(adapter);
        resultEnabled = false;
    }

    @Override
    public final void onBackPressed() {
        // The "fonte" extra only decides whether RESULT_OK is reported. The screen is finished
        // either way.
        if (resultEnabled) {
            if (getIntent().hasExtra("fonte")) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
