/*
 * Shows the dividends layout and sets its toolbar as the action bar; this class does nothing else.
 */
package com.quatetia.appinvest;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.base.BaseActivity;

public class DividendosActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dividendos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
