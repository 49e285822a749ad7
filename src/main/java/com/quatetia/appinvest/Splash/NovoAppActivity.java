/*
 * A screen that shows the activity_novo_app layout and sends clicks on its button to an
 * ActionClickListener built with this activity and the code 21.
 */
package com.quatetia.appinvest.Splash;

import android.os.Bundle;
import android.widget.Button;

import com.quatetia.appinvest.R;

import app.listener.ActionClickListener;

import androidx.appcompat.app.AppCompatActivity;

public class NovoAppActivity extends AppCompatActivity {

    public static final int ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_novo_app);

        final Button btnImportarApp = findViewById(R.id.button);
        btnImportarApp.setOnClickListener(new ActionClickListener(this, 21));

    }
}
