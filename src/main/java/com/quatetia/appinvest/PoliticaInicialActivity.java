/*
 * Shows a screen built from its layout, with that layout's toolbar set as the action bar, and has
 * no other behavior.
 */
package com.quatetia.appinvest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

public class PoliticaInicialActivity extends BaseActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_inicial);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

    }
}
