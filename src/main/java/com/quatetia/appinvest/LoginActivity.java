/*
 * Sets up the login screen. Each time it is created it replaces the shared selected wallet with an
 * empty ListaCarteiras and sets the "primeiroLogin" preference to true. It shows an optional
 * message passed in by the caller and builds the Google sign-in options and an auto-managed
 * GoogleApiClient. Activity results are only passed to the superclass.
 */
package com.quatetia.appinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.portfolio.ui.CarteiraFragment;

import app.util.PreferenceStore;

import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    public SignInButton googleSignInButton;
    public PreferenceStore sp;
    public TextView mTextView;

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sp = new PreferenceStore(LoginActivity.this);
        // Replaces the static selection read by other screens, such as the short-sales and CEI
        // screens, with a new empty wallet, so their wallet code queries no longer use the earlier
        // wallet.
        CarteiraFragment.carteiraSelecionada = new ListaCarteiras();
        // Set on every creation of this screen, not only the first.
        sp.putBoolean("primeiroLogin", true);
        mTextView = findViewById(R.id.txtMensagemLogin);
        // The message is optional; when given, it replaces the label text and its size becomes 20
        // (setTextSize(float) uses sp units).
        if(getIntent().hasExtra("mensagem")){
            mTextView.setText(getIntent().getStringExtra("mensagem"));
            mTextView.setTextSize(20);
        }
        // Asks for an ID token issued for the web client id resource, and for the user's email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle with
        // client id 0, and sends connection failures to onConnectionFailed below.
        new GoogleApiClient.Builder(this)
                .enableAutoManage(LoginActivity.this, 0, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        googleSignInButton = findViewById(R.id.sign_in_buttonGoogle);
        googleSignInButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Neither login button starts a sign-in flow here
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { }
        });

        LinearLayout facebookLoginBtn = findViewById(R.id.facebook_login_btn);
        facebookLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Connection failures from the auto-managed client end here and are ignored, so the screen
     * stays as it is.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
