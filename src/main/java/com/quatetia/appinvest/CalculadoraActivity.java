/*
 * Shows the calculator menu and opens the fixed-income screen when its row is tapped.
 */
package com.quatetia.appinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.base.BaseActivity;

public class CalculadoraActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora);
        setSupportActionBar(findViewById(R.id.toolbar));

        LinearLayout renda_fixa = findViewById(R.id.rendafixa);
        renda_fixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing RendaFixaActivity
                // in the task instead of stacking another copy; FLAG_ACTIVITY_NEW_TASK is also
                // set.
                startActivity(new Intent(CalculadoraActivity.this, RendaFixaActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
