/*
 * Test screen for purchases: a toolbar plus a buy button whose click is routed to
 * openGooglePlayCheckout.
 */
package com.quatetia.appinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class TesteCompraActivity extends AppCompatActivity {

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teste_compra);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Button comprarButton = (Button) findViewById(R.id.btnComprar);

        // The click handler only forwards to openGooglePlayCheckout, so the whole purchase
        // behavior lives in that one method.
        comprarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGooglePlayCheckout();
            }
        });

    }

    // Intentionally empty: the purchase button performs no action.
    private void openGooglePlayCheckout() {
    }
}
