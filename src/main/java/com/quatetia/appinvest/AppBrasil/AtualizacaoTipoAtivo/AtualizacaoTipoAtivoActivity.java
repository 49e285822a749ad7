package com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo;

import app.util.NetworkUtils;
import app.util.PreferenceStore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.R;

import app.base.BaseActivity;

import app.listener.ActionClickListener;
import app.listener.DialogDismissListener;

import app.adapter.DialogActionListener;

import app.invest.listeners.AssetSaveClickListener;
import app.invest.listeners.ClearAssetTypesThread;

import app.tipoativo.TipoAtivoAdapter;

import app.orm.DatabaseHelper;

import app.callbacks.ActivityCallbacks;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Essa Activity trata da atualização dos tipos de ativos
 */
public class AtualizacaoTipoAtivoActivity extends BaseActivity implements ActivityCallbacks {

    public PreferenceStore updateHelper;

    public RecyclerView recyclerView;

    public TipoAtivoAdapter adapter;
    public ArrayList listaTipos;
    public ImageView btnBuscar;
    public EditText searchField;

    public static final int DEFAULT_INDEX = 0;

    public ProgressDialog progressDialog; // objeto da classe de janela de diálogo que será utilizado para a tela de carregamento

    public boolean hasPendingChanges; // essa variável indica se houve mudanças, para saber se deve chamar o resetarRentabilidade ao voltar ou não

    public TipoAtivo selectedTipo = null;

    /**
     * Dialog for one TipoAtivo. modo must be non-null. "excluir" asks for confirmation. Any other
     * mode builds the form, with titles set only for "cadastrar" and "editar".
     */
    public final void showTipoDialog(final String modo, final TipoAtivo tipoAtivo, String nome) { // o parâmetro "nome" recebe o nome do ativo para cadastrar, caso a chamada não seja para editar, mas sim para cadastrar um novo
        // Janela de diálogo que será responsável por inserir, alterar ou excluir Tipos de ativos
        if (modo.equals("excluir")) {

            // In delete mode a null tipoAtivo only shows a toast, and no dialog is built.
            if (tipoAtivo != null) {
                AlertDialog alerta = new AlertDialog.Builder(AtualizacaoTipoAtivoActivity.this).create();
                alerta.setTitle("Atenção");
                // getTipo() must be non-null here, since it is upper-cased for display.
                alerta.setMessage("Nome do ativo (sem número): " + tipoAtivo.getNomeAtivoSemCodigo()
                        + "\nTipo: " + tipoAtivo.getTipo().toUpperCase() + "\n\nTem certeza que deseja excluir?");

                // This method deletes nothing itself; the SIM button hands the entity to
                // DialogActionListener.
                alerta.setButton(AlertDialog.BUTTON_POSITIVE, "SIM", new DialogActionListener(1,AtualizacaoTipoAtivoActivity.this,tipoAtivo));
                alerta.setButton(AlertDialog.BUTTON_NEGATIVE, "NÃO", new DialogDismissListener(9));
                alerta.show();
            } else {
                Toast.makeText(AtualizacaoTipoAtivoActivity.this, "Ocorreu um erro, por favor, tente novamente.", Toast.LENGTH_LONG).show();
            }
        } else {
            ArrayList<String> tiposAcoes = new ArrayList<>();
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            View pop = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.modal_atualizacao_tipo_ativo, null);
            // configurando os parâmetros do diálogo com a view do modal
            builder.setView(pop);
            builder.setCancelable(true);


            final androidx.appcompat.app.AlertDialog dialog = builder.create();//janela de diálogo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            final EditText nomeAtivo = pop.findViewById(R.id.edtNomeAtivo);
            final Spinner spinnerTipoAtivo = pop.findViewById(R.id.spnTipo);
            final TextView adicionar = pop.findViewById(R.id.btnAdicionar);
            final TextView txtTitle = pop.findViewById(R.id.txtTitle);

            // verificando sem nome foi passado, se sim, trazer ele, preenchido automaticamente
            if (nome != null) {
                // In "editar" mode this prefill is overwritten by the stored name a few lines
                // below.
                nomeAtivo.setText(nome);
            }

            // atribuindo os tipos possíveis ao spinnerTipoAtivo
            tiposAcoes.add("AÇÃO");
            tiposAcoes.add("FII");
            tiposAcoes.add("ETF");
            tiposAcoes.add("BDR");
            // The spinner positions follow the order added above: 0 AÇÃO, 1 FII, 2 ETF, 3 BDR. The
            // setSelection calls below depend on this order.
            ArrayAdapter<String> tipoAtivoSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner_color_background_app,tiposAcoes);
            spinnerTipoAtivo.setAdapter(tipoAtivoSpinnerAdapter);


            if (modo.equals("cadastrar")) {
                txtTitle.setText("Cadastrar Ativo");

            } else if (modo.equals("editar")) {
                txtTitle.setText("Editar tipo do Ativo");
                adicionar.setText("Salvar");

                // A stored type matching none of the four lower-case values leaves the spinner on
                // position 0.
                if (tipoAtivo != null) {//verificando se não é nulo
                    nomeAtivo.setText(tipoAtivo.getNomeAtivoSemCodigo());// preenchendo automaticamente o nome do ativo sem código

                    // preencher o spinner com o tipo do ativo
                    if (tipoAtivo.getTipo().equals("ação")) {
                        spinnerTipoAtivo.setSelection(0);
                    }
                    if (tipoAtivo.getTipo().equals("fii")) {
                        spinnerTipoAtivo.setSelection(1);
                    }
                    if (tipoAtivo.getTipo().equals("etf")) {
                        spinnerTipoAtivo.setSelection(2);
                    }
                    if (tipoAtivo.getTipo().equals("bdr")) {
                        spinnerTipoAtivo.setSelection(3);
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(AtualizacaoTipoAtivoActivity.this, "Ocorreu um erro, por favor, tente novamente.", Toast.LENGTH_LONG).show();

                    // Returning here skips attaching the save listener, so editing without an
                    // entity never saves.
                    return;
                }


            }

            // The listener gets the current modo and tipoAtivo, which is null when registering.
            adicionar.setOnClickListener(new AssetSaveClickListener(this,nomeAtivo,tipoAtivo,spinnerTipoAtivo,modo,dialog,0));

        }
    }

    /**
     * With no pending changes this leaves directly. Otherwise it does not call super, so leaving
     * on that path is up to ClearAssetTypesThread.
     */
    @Override
    public final void onBackPressed() {
        // ao clicar no botão voltar do aparelho, chama o resetarRentabilidade apenas se houve mudanças
        if (hasPendingChanges){ // se foi alterado algo

            NetworkUtils.savePreference(this, "resetarRentabilidade", null);

            // Shown through the four-argument overload, which is not cancelable by the user. It is
            // kept in a field so it stays reachable after this method returns.
            progressDialog = ProgressDialog.show(AtualizacaoTipoAtivoActivity.this, "Aguarde", "Salvando mudanças...", true);//exibe a janela de progresso

            ClearAssetTypesThread clearAssetTypesThread = new ClearAssetTypesThread(this);
            clearAssetTypesThread.start();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atualizacao_tipo_ativo);

        //1- Sempre começar criando a toolbar
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        //2- Após isso habilitar a toolbar para mostrar o botão
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateHelper = new PreferenceStore(this);

        btnBuscar = findViewById(R.id.btnbuscar);
        searchField = findViewById(R.id.clearableedittext);

        // Reset on every onCreate, so a recreated activity leaves without reset unless changes are
        // flagged again.
        hasPendingChanges = false;
        btnBuscar.setOnClickListener(new ActionClickListener(this, 5));


        //pesquisar itens ao editar texto no campo de busca
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is assigned later in onCreate; text events only arrive from typing after
                // the screen is built.
                adapter.filter.filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // tratar o botão de cadastrar novo ativo
        TextView btnCadastrar = findViewById(R.id.btnCadastrar);
        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipoDialog("cadastrar", null, null);
            }
        });

        // Utilizando o recyclerview
        recyclerView = findViewById(R.id.lst);

        // configurando o recyclerview para a página principal
        listaTipos = new ArrayList();
        listaTipos.addAll(DatabaseHelper.listAll(TipoAtivo.class)); // buscar todos os tipos cadastrados do db
        // The list shows the database rows in the reverse of the order listAll returns them.
        Collections.reverse(listaTipos); // inverter a ordem da lista
        System.out.println("debug lista dde agrupamento desdoramento:  " + listaTipos.toString()); // debug
        adapter = new TipoAtivoAdapter(listaTipos, this);//criando o adapter, que será usado para a lista


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);


        // verificação se o intent possui uma variável carteira
        if (getIntent().hasExtra("carteira")){
            Bundle bundle = getIntent().getExtras();
            Carteira carteira = (Carteira) bundle.get("carteira");
            String nomeCarteira = carteira.getNome().toUpperCase(); // pegar o nome em caixa alta
            // removendo número do nome
            nomeCarteira = nomeCarteira.replaceAll("[0-9]","");

            // procurando pelo tipo de ativo correspondente, a partir do nome
            TipoAtivo tipoAtivo = null; // objeto que será manipulado
            // The database is queried again here instead of reusing listaTipos. The first
            // case-insensitive match wins.
            for (TipoAtivo tipoAtivoAtual: DatabaseHelper.listAll(TipoAtivo.class)){

                if (tipoAtivoAtual.getNomeAtivoSemCodigo().equalsIgnoreCase(nomeCarteira)){
                    tipoAtivo = tipoAtivoAtual; // encontrou o ativo correspondente
                    break;
                }
            }

            // An existing type opens in edit mode. Otherwise registration opens with the stripped
            // name prefilled.
            if (tipoAtivo != null){
                // como o tipo de ativo já existe, editar o ativo e não apenas cadastrar
                showTipoDialog("editar", tipoAtivo, null);
            }else {
                // como o tipo de ativo não existe, cadastrar novo TipoAtivo a partir no nomeCarteira
                showTipoDialog("cadastrar", null, nomeCarteira);
            }
        }
    }

    // implementando o botão voltar da toolbar
    @Override
    public final boolean onSupportNavigateUp() {
        // Toolbar Up goes through onBackPressed, so it gets the same pending-change handling.
        onBackPressed();
        return true;
    }
}
