/*
 * Lists the stored DesdobramentosAgrupamentosBonus records in a RecyclerView and lets the user
 * search, register, edit or delete them. onCreate loads every record from DatabaseHelper, sorts
 * and reverses the list, and hands that same list to BonusAdapter; typing in the search field
 * pushes each change into the adapter's filter. showMudancaDialog is the single entry point for
 * the three modes: a confirmation alert for "excluir" and a custom modal for "cadastrar" and
 * "editar". Back navigation, from both the device button and the toolbar, goes through
 * onBackPressed, where hasPendingChanges decides whether to show a warning or simply leave.
 */
package com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.R;

import app.base.BaseActivity;

import app.listener.MultiClickListener;
import app.listener.DismissDialogClickListener;
import app.listener.SwitchClickListener;

import app.adapter.DialogActionListener;

import app.mudancas.listener.DeleteMudancaListener;

import bonus.BonusAdapter;

import app.bonus.BonusListener;

import app.orm.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

public class MudancasActivity extends BaseActivity implements BonusListener {

    public RecyclerView recyclerView;

    public BonusAdapter adapter;
    /**
     * Raw list that BonusAdapter receives as-is, so the order set in onCreate is the order the
     * list shows before any filtering.
     */
    public ArrayList listaMudancas;

    public static final int DEFAULT_INDEX = 0;

    public ImageView btnBuscar;
    public EditText searchField;

    public boolean hasPendingChanges; // essa variável indica se houve mudanças, para saber se deve alertar o usuário ao voltar ou não

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mudancas);
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        //2- Após isso habilitar a toolbar para mostrar o botão
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnBuscar = findViewById(R.id.btnbuscar);
        searchField = findViewById(R.id.clearableedittext);

        // Reset on every creation, so a back press closes the screen directly until something else
        // sets the flag.
        hasPendingChanges = false;
        btnBuscar.setOnClickListener(new MultiClickListener(this, 6));


        //pesquisar itens ao editar texto no campo de busca
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is only assigned further down in onCreate, so this watcher depends on
                // that assignment having run before the first text change arrives.
                adapter.filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // tratar o botão de "cadastrar nova mudança"
        TextView btnCadastrarMudanca = findViewById(R.id.btnCadastrarMudanca);
        btnCadastrarMudanca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the record and the name are null, so the modal opens empty, titled for
                // registration.
                showMudancaDialog("cadastrar", null, null);
            }
        });

        // Utilizando o recyclerview
        recyclerView = findViewById(R.id.lst);

        // configurando o recyclerview para a página principal
        listaMudancas = new ArrayList();
        listaMudancas.addAll(DatabaseHelper.listAll(DesdobramentosAgrupamentosBonus.class)); // buscar todas as mudanças cadastradas no db
        // Collections.sort uses the natural ordering of DesdobramentosAgrupamentosBonus, so its
        // elements must be Comparable or a ClassCastException is thrown; the reverse below puts
        // the last element of that ordering at the top.
        Collections.sort(listaMudancas); // ordenar a lista
        Collections.reverse(listaMudancas); // inverter a ordem da lista
        System.out.println("debug lista dde agrupamento desdoramento:  " + listaMudancas.toString()); // debug
        // The adapter gets the list after it has been sorted and reversed; reordering it later
        // would need the adapter to be notified.
        adapter = new BonusAdapter(listaMudancas, this);//criando o adapter, que será usado para a lista


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // tratar o caso de chegar um nome de ativo através de um intent
        if (getIntent().hasExtra("nomeAtivo")){
            // The incoming name is upper-cased before it prefills the name field of a registration
            // modal.
            String nomeAtivo = getIntent().getStringExtra("nomeAtivo").toUpperCase();
            showMudancaDialog("cadastrar", null, nomeAtivo);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Sending the up button through onBackPressed makes it show the same pending-changes
        // warning as the device back button.
        onBackPressed();
        return true;
    }

    /**
     * modo is compared with "excluir", "cadastrar" and "editar"; any other string still reaches
     * the modal branch, but no title text is set. mudanca is needed for "excluir" and "editar",
     * and nomeAtivo is only read to prefill the name field.
     */
    public final void showMudancaDialog(final String modo, DesdobramentosAgrupamentosBonus mudanca, String nomeAtivo) {
        if (modo.equals("excluir")) {// se o modo for excluir
            if (mudanca != null) {//confirmando se não é nulo
                // Maps the stored one-letter code to a label for the message; a code other than b,
                // d or a leaves the Tipo line blank.
                String tipo = "";
                if (mudanca.getTipo().equals("b")) {
                    tipo = "Bonificação";
                } else if (mudanca.getTipo().equals("d")) {
                    tipo = "Desdobramento";
                } else if (mudanca.getTipo().equals("a")) {
                    tipo = "Agrupamento";
                }

                AlertDialog alerta = new AlertDialog.Builder(MudancasActivity.this).create();
                alerta.setTitle("Atenção");
                alerta.setMessage("Ativo: " + mudanca.getCodigoAtivo() + "\nData: " + mudanca.getData()
                        + "\nTipo: " + tipo + "\nFator multiplicativo: " + mudanca.getFatorMultiplicativo() +
                        "\n\nTem certeza que deseja excluir a mudança?");
                // Only the positive button receives the record, so the deletion happens in
                // DeleteMudancaListener, not in this activity.
                alerta.setButton(AlertDialog.BUTTON_POSITIVE, "SIM", new DeleteMudancaListener(0,MudancasActivity.this,mudanca));
                alerta.setButton(AlertDialog.BUTTON_NEGATIVE, "NÃO", new DismissDialogClickListener(12));
                alerta.show();
            } else {
                Toast.makeText(MudancasActivity.this, "Ocorreu um erro, por favor, tente novamente.", Toast.LENGTH_LONG).show();
            }
        } else {
            ArrayList<String> tiposAcoes = new ArrayList<>();
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pop = inflater.inflate(R.layout.modal_cadastrar_editar_mudancas, null);
            // configurando os parâmetros do diálogo com a view do modal
            builder.setView(pop);
            builder.setCancelable(true);


            final androidx.appcompat.app.AlertDialog dialog = builder.create();//janela de diálogo
            // Called before show(), because window features must be requested before the dialog's
            // content is installed; the transparent background lets the modal layout's own
            // background show through.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog is already visible when its fields are looked up and filled; all of them
            // come from pop, the same inflated view.
            dialog.show();
            final Spinner spinnerTipoMudanca = pop.findViewById(R.id.spnTipo);
            final TextView nomeEdit = (EditText) pop.findViewById(R.id.edtNomeAtivo);
            final TextView fatorEdit = (EditText) pop.findViewById(R.id.edtFator);
            final TextView adicionar = pop.findViewById(R.id.btnAdicionar);
            final TextView txtTitle = pop.findViewById(R.id.txtTitle);

            // verificando sem nome foi passado, se sim, trazer ele, preenchido automaticamente
            if (nomeAtivo != null) {
                nomeEdit.setText(nomeAtivo);
            }

            // atribuindo os tipos possíveis ao spinnerTipoMudanca
            tiposAcoes.add("Desdobramento"); // tipo = d
            tiposAcoes.add("Agrupamento"); // tipo = a
            tiposAcoes.add("Bonificação"); // tipo = b
            ArrayAdapter<String> tipoMudancaSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_color_background_app,tiposAcoes);
            spinnerTipoMudanca.setAdapter(tipoMudancaSpinnerAdapter);

            if (modo.equals("cadastrar")) {
                txtTitle.setText("Cadastrar Mudança");

            } else if (modo.equals("editar")) {
                txtTitle.setText("Editar Mudança");
                adicionar.setText("Salvar");

                if (mudanca != null) {//verificando se não é nulo
                    nomeEdit.setText(mudanca.getCodigoAtivo()); // preenchendo automaticamente o código do ativo
                    fatorEdit.setText(mudanca.getFatorMultiplicativo()); // preenchendo automaticamente o fator multiplicativo

                    // preencher o spinner com o tipo do ativo
                    if (mudanca.getTipo().equals("b")) {
                        spinnerTipoMudanca.setSelection(2);
                    } else if (mudanca.getTipo().equals("d")) {
                        spinnerTipoMudanca.setSelection(0);
                    } else if (mudanca.getTipo().equals("a")) {
                        spinnerTipoMudanca.setSelection(1);
                    }
                } else {
                    // The dialog was already shown above, so it has to be dismissed here before
                    // returning, or an empty edit modal would stay on screen.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(MudancasActivity.this, "Ocorreu um erro, por favor, tente novamente.", Toast.LENGTH_LONG).show();

                    return;
                }


            }

            adicionar.setOnClickListener(new SwitchClickListener(2));
        }
    }

    @Override
    public final void onBackPressed() {
        // mandar um alerta pedindo para o usuário atualizar a carteira
        if (hasPendingChanges){
            // With pending changes the activity is not finished here; it stays open behind the
            // alert, and whatever follows depends on the Ok button's DialogActionListener.
            AlertDialog alertDialog = new AlertDialog.Builder(MudancasActivity.this)
                    .create();

            alertDialog.setTitle("Atenção");
            alertDialog.setMessage("Atualize sua carteira para que as alterações sejam aplicadas.");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                    new DialogActionListener(3, MudancasActivity.this, alertDialog));

            alertDialog.show();
        }else {
            // Without pending changes, the default back behaviour closes the screen.
            super.onBackPressed();
        }

    }
}
