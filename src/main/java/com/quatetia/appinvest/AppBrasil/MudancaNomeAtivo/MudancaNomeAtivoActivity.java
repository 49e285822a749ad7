/*
 * Shows the stored AtualizacaoNomeAtivo records in a searchable list and lets the user add, edit
 * or delete them through dialogs. onCreate loads every record through DatabaseHelper.listAll,
 * reverses that order and hands the list to ActivityListAdapter, whose filter is fed by the search
 * field as the user types. showNameDialog is the single entry for all three actions: "excluir"
 * opens a confirmation answered by DialogActionListener, while "cadastrar" and "editar" open a
 * form whose save button is handled by AssetSaveClickListener. The needsRestart flag starts false
 * in onCreate, and when it is true, leaving the screen first shows a restart prompt.
 */
package com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mudancas.listener.DeleteMudancaListener;

import app.nomeativo.ActivityListAdapter;

import app.callbacks.ActivityCallbacks;

import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.R;

import app.adapter.DialogActionListener;

import app.invest.listeners.AssetSaveClickListener;

import app.base.BaseActivity;

import app.orm.DatabaseHelper;

import app.listener.DialogDismissListener;
import app.listener.MultiClickListener;

import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;

public class MudancaNomeAtivoActivity extends BaseActivity implements ActivityCallbacks {

    public ActivityListAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Raw list backing the adapter; it holds the loaded AtualizacaoNomeAtivo records in display
     * order.
     */
    public ArrayList items;
    public ImageView searchButton;
    public EditText searchField;

    public AtualizacaoNomeAtivo selectedUpdate = null;
    /**
     * Checked by onBackPressed: when true, leaving shows the restart dialog instead of closing.
     */
    public boolean needsRestart;

    public PreferenceStore prefs;
    public static final int NO_ACTION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mudanca_nome_ativo);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = new PreferenceStore(this);

        searchButton = findViewById(R.id.btnbuscar);
        searchField = findViewById(R.id.clearableedittext);

        needsRestart = false;


        searchButton.setOnClickListener(new MultiClickListener(this, 7));

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is only assigned further down in onCreate, so this callback relies on no
                // text change arriving before that assignment.
                adapter.filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        TextView btnCadastrar = findViewById(R.id.btnCadastrar);
        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No existing record is passed because the form starts empty when adding.
                showNameDialog("cadastrar", null);
            }
        });


        recyclerView = findViewById(R.id.lst);

        items = new ArrayList();
        items.addAll(DatabaseHelper.listAll(AtualizacaoNomeAtivo.class));


        // Reverses the order listAll returned, so records [A, B, C] are listed as C, B, A.
        Collections.reverse(items);

        System.out.println("debug lista dde agrupamento desdoramento:  "+items.toString());

        // The adapter gets this activity as well as the list, which is how row actions can reach
        // the dialogs here.
        adapter = new ActivityListAdapter(items, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow through onBackPressed, so the restart check covers both
        // ways of leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
            // While the flag is set the screen stays open; the dialog offers only the positive
            // "Reiniciar" button, whose click goes to DeleteMudancaListener with this activity and
            // the dialog.
            if (needsRestart) {
                AlertDialog alertDialog = new AlertDialog.Builder(MudancaNomeAtivoActivity.this).create();
                alertDialog.setTitle("Atenção");
                alertDialog.setMessage("Reinicie seu aplicativo para que todas as mudanças sejam aplicadas.");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Reiniciar",
                        new DeleteMudancaListener(1, MudancaNomeAtivoActivity.this, alertDialog));

                alertDialog.show();
            } else {
                super.onBackPressed();
            }
    }

    /**
     * type picks the mode: "excluir" and "editar" need a non-null obj and show an error toast
     * without it, while "cadastrar" expects null; any type other than "excluir" takes the form
     * path, and a type that is neither "cadastrar" nor "editar" keeps the layout's default title
     * and button text.
     */
    public final void showNameDialog(String type, AtualizacaoNomeAtivo obj) {
        if (type.equals("excluir")) {
            if (obj != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Atenção");
                alertDialog.setMessage("Nome antigo: " + obj.getNomeAntigo() + "\nNome novo: "+obj.getNomeNovo()+"\n\nTem certeza que deseja excluir?");

                // SIM hands the record to DialogActionListener, which carries out the deletion;
                // NÃO only dismisses.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "SIM",
                        new DialogActionListener(4, this, obj));

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NÃO",
                        new DialogDismissListener(11));

                alertDialog.show();
            } else {
                Toast.makeText(this, "Ocorreu um erro, por favor, tente novamente.",
                        Toast.LENGTH_LONG).show();
            }
            return;
        }else{
            //type: cadastrar / editar
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View nameView = inflater.inflate(R.layout.modal_cadastrar_editar_atualizacao_nome_ativo, null);
            builder.setView(nameView);
            builder.setCancelable(true);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            // The no-title feature is requested before show(), which must come first for it to
            // take effect; the transparent background lets the layout's own shape be the visible
            // frame.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            final EditText edtNomeAntigo = nameView.findViewById(R.id.edtNomeAntigo);
            final EditText edtNomeNovo = nameView.findViewById(R.id.edtNomeNovo);

            final TextView btnAdicionar = nameView.findViewById(R.id.btnAdicionar);

            final TextView txtTitle = nameView.findViewById(R.id.txtTitle);

            if (type.equals("cadastrar")){
                txtTitle.setText("Cadastrar Atualização");
            }else if (type.equals("editar")){
                txtTitle.setText("Editar Atualização");

                btnAdicionar.setText("Salvar");

                if (obj != null) {
                    edtNomeAntigo.setText(obj.getNomeAntigo());
                    edtNomeNovo.setText(obj.getNomeNovo());
                } else {
                    // In edit mode the dialog is already showing by this point, so it is dismissed
                    // before the error toast, and the return keeps the save listener from being
                    // attached.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(this, "Ocorreu um erro, por favor, tente novamente.",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }


            // obj is null when adding and the edited record when editing; the listener receives
            // both fields, the mode and the dialog, so it can read the input and close the form.
            btnAdicionar.setOnClickListener(new AssetSaveClickListener(this, edtNomeAntigo, edtNomeNovo, obj, type, dialog, 1));

        }
    }




}
