/*
 * Hosts the app's main tabbed screen: the bottom navigation bar's selected item decides, in
 * onResume, which of four fragments showFragment attaches, along with the toolbar title, the
 * update and manual purchase buttons and which wallet options-menu items show. onCreate sets the
 * static CarteiraFragment.carteiraSelecionada from the saved spinner position and selects the
 * starting tab. Menu visibility follows the selected wallet's Carteira and
 * Controle_Atualizacao_CEI rows, and the menu actions work on the wallet tabs fragment held in
 * currentFragment. For non-premium users an interstitial ad is loaded, and a static counter
 * decides when showInterstitialAd shows it.
 */
package com.quatetia.appinvest;

import app.util.NetworkUtils;
import app.util.PreferenceStore;

import app.session.SessionManager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.QuotesFragment;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.screens.MenuInferiorClickListener;

import app.base.BaseActivity;

import app.clicklisteners.ContentTabsFragment;
import app.clicklisteners.ClickListener;

import app.listener.DialogClickListener;
import app.listener.DialogConfirmListener;
import app.listener.MoreTabsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.input.DispatchListener;

import app.orm.DatabaseHelper;

public class MenuInferiorActivity extends BaseActivity {
    /**
     * Static, so it is shared across instances of this activity; each onCreate replaces it, and
     * onResume reads its selected item to decide which tab to show.
     */
    public static BottomNavigationView bottomNavigation;
    /**
     * Null until onCreateOptionsMenu runs; while it is null, hideOptionsMenuItems and
     * updateOptionsMenu change nothing, not even the two buttons.
     */
    public Menu optionsMenu;
    public PreferenceStore pref;
    public boolean returnedFromActivity;
    public ImageView updateButton, manualPurchaseButton;
    /**
     * Counts calls to showInterstitialAd since the last ad was shown; onCreate resets it to 0 for
     * non-premium users, and being static it is shared across instances.
     */
    public static int adCounter = 0;

    /**
     * Set by the load callback in loadInterstitialAd on success and set to null on failure, so
     * showInterstitialAd only shows an ad that finished loading.
     */
    public static InterstitialAd interstitialAd;

    public static void showInterstitialAd(Activity activity) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // Premium users, read from the default shared preferences, neither see ads nor advance the
        // counter.
        if (!prefs.getBoolean("premium", false)) {
            // An ad shows only when the counter is exactly 3 and an ad is loaded: from 0, the
            // first three calls count up to 3, and the fourth shows the ad and resets to 0, so one
            // ad per four calls.
            if (adCounter == 3 && interstitialAd != null) {
                interstitialAd.show(activity);
                adCounter = 0;
            } else {
                adCounter++;
            }
        }
    }

    public Fragment currentFragment;

    /**
     * Shows one tab's fragment in nav_host_fragment, keeping at most one instance per fragment
     * class in the manager, so a revisited tab is reattached instead of rebuilt.
     */
    public final void showFragment(Fragment fragment) {
        // The simple class name is the tag, so the instance passed in is used only the first time;
        // for example, every onResume passes a new QuotesFragment, but after the first one the
        // existing "QuotesFragment" is found and reattached, and the new object is dropped.
        String fragmentTag = fragment.getClass().getSimpleName();

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();


        Fragment primaryNavigationFragment = this.getSupportFragmentManager().getPrimaryNavigationFragment();

        // Detaching rather than removing the previous tab tears down its view but keeps it in the
        // manager, where the tag lookup below can find it again; if the same fragment is being
        // shown, it is detached and reattached in this one transaction.
        if (primaryNavigationFragment != null) {
            ft.detach(primaryNavigationFragment);
        }

        Fragment currentFragmentLocal = this.getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (currentFragmentLocal == null) {
            ft.add(R.id.nav_host_fragment, fragment, fragmentTag);
        } else {
            ft.attach(currentFragmentLocal);
            fragment = currentFragmentLocal;
        }

        // Set to the instance that is actually attached, not the argument, so callers that cast
        // currentFragment reach the live fragment.
        currentFragment = fragment;

        // define o fragmento como navegação principal da transação. A fragment that already
        // belongs to another manager cannot be made primary here: this throws
        // IllegalStateException before the commit.
        ft.setPrimaryNavigationFragment(fragment);
        // Runs the transaction synchronously, so the fragment is attached before the caller goes
        // on to use currentFragment; allowing state loss means a call after state was saved does
        // not throw.
        ft.commitNowAllowingStateLoss();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_inferior);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        System.out.println("MenuInferior onCreate");
        pref = new PreferenceStore(this);
        pref.putBoolean("vemDaSplash", false);
        List<ListaCarteiras> listaCarteiras = DatabaseHelper.listAll(ListaCarteiras.class);
        // Uses the saved spinner position only when it indexes an existing wallet: with 3 wallets,
        // position 2 passes (3 - 1 >= 2) and selects the third, while position 3 falls to a new
        // wallet with code "0".
        if (!listaCarteiras.isEmpty() && listaCarteiras.size() - 1 >= NetworkUtils.getInt(this, "spnPosicaoCarteiraAtiva")) {
            CarteiraFragment.carteiraSelecionada = listaCarteiras.get(NetworkUtils.getInt(this, "spnPosicaoCarteiraAtiva"));
        } else {
            // Code "0" is the case updateOptionsMenu checks to hide rename, delete, recalculate
            // and every import item.
            CarteiraFragment.carteiraSelecionada = new ListaCarteiras();
            CarteiraFragment.carteiraSelecionada.setCodigo("0");
        }
        returnedFromActivity = false;


        if (pref.getBoolean("premium")) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formattedDate = df.format(c.getTime());
            String dataBackup = NetworkUtils.getString(this, "dataUltimoBackup");
            if (dataBackup == null)
                dataBackup = "";
            if (!formattedDate.equals(dataBackup)) {
                formattedDate.equals(NetworkUtils.getString(this, "dataLogin"));
            }
        }


        pref = new PreferenceStore(this);

        FirebaseAnalytics.getInstance(this);


        bottomNavigation = findViewById(R.id.nav_view);

        // A null tint list keeps the icons' own colors instead of tinting them by selection state.
        bottomNavigation.setItemIconTintList(null);


        updateButton = findViewById(R.id.btnAtualizar);

        manualPurchaseButton = findViewById(R.id.btnCompraManual);

        manualPurchaseButton.setOnClickListener(new ClickListener(this, 11));

        bottomNavigation.setOnNavigationItemSelectedListener(new DispatchListener(this, 18));

        String carteiraSelecionada = CarteiraFragment.carteiraSelecionada.getCodigo();
        List<Carteira> listaCarteira = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", carteiraSelecionada);

        // Opens on the quotes tab when the selected wallet has no Carteira rows or on first login,
        // otherwise on the wallet tab; onResume, which runs after onCreate, then shows the
        // matching fragment.
        if (listaCarteira.isEmpty() || pref.getBoolean("primeiroLogin")) {

            bottomNavigation.setSelectedItemId(R.id.navigation_cotacoes);

        } else {

            bottomNavigation.setSelectedItemId(R.id.navigation_carteira);

        }

        // Non-premium users start a fresh count and a new ad load, so the first ad can show on the
        // fourth showInterstitialAd call.
        if (!pref.getBoolean("premium")) {
            adCounter = 0;
            loadInterstitialAd();
        }

        // A launch intent with irPara set to "conteudos" switches to the contents tab by
        // simulating a tap on that item's view.
        if (getIntent() != null && getIntent().getStringExtra("irPara") != null && getIntent().getStringExtra("irPara").equals("conteudos")) {
            bottomNavigation.findViewById(R.id.navigation_conteudos).performClick();

        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_carteira, menu);

        // Kept in optionsMenu, which hideOptionsMenuItems and updateOptionsMenu toggle later.
        optionsMenu = menu;


        // Wallet items get their state here only on the wallet tab; if onResume ran before the
        // menu existed, its updateOptionsMenu call changed nothing, so this call fills in that
        // state.
        if (bottomNavigation.getSelectedItemId() == R.id.navigation_carteira) {

            updateOptionsMenu();

        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Every wallet action below casts currentFragment to CarteiraTabsFragment, so it
            // relies on the wallet tab being the one shown; the other tabs hide these items
            // through hideOptionsMenuItems.
            case R.id.btnCriarNovaCarteira:

                CarteiraTabsFragment carteiraTabsFragment = (CarteiraTabsFragment) currentFragment;
                CarteiraFragment carteiraFragment = carteiraTabsFragment.resumoFragment;
                // resumoFragment may be null, in which case this action does nothing.
                if (carteiraFragment != null)
                    carteiraFragment.abrirDialogNovaCarteira(null);


                break;

            case R.id.btnRecalcularGraficoRentabilidade:
                AlertDialog dialogRentabilidade = new AlertDialog.Builder(this).create();
                dialogRentabilidade.setTitle("Atenção");
                String mensagemRentabilidade = "Utilize essa opção caso precise recalcular os gráficos de rentabilidade da carteira e dos ativos. Isso geralmente é necessário, quando você adiciona históricos de compras e vendas com datas passadas em sua carteira." + "\n\n* O período máximo do gráfico de rentabilidade é 1 ano.";
                dialogRentabilidade.setMessage(mensagemRentabilidade);
                dialogRentabilidade.setButton(DialogInterface.BUTTON_POSITIVE, "Recalcular agora", new MenuInferiorClickListener(this, 0));
                dialogRentabilidade.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogConfirmListener(24));
                dialogRentabilidade.show();
                break;

            case R.id.atualizarImportacao:
                logMenuEvent(5, "forcar sincronizacao cei");
                CarteiraTabsFragment carteiraTabsFragmentAtualizar = (CarteiraTabsFragment) currentFragment;
                CarteiraFragment carteiraFragmentAtualizar = carteiraTabsFragmentAtualizar.resumoFragment;
                if (carteiraFragmentAtualizar != null)
                    carteiraFragmentAtualizar.sincronizarCei();
                break;
            case R.id.desativarImportacaoAutomatica:
                logMenuEvent(7, "desativar importacao automatica");

                // Expects at least one control row for the selected wallet and changes only the
                // first; status "I" makes updateOptionsMenu offer activation again.
                List<ControleAtualizacaoCEI> listaControleAtualizacao = DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class, "Select * from Controle_Atualizacao_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

                ControleAtualizacaoCEI itemListaAtualizar = listaControleAtualizacao.get(0);

                itemListaAtualizar.setStatus("I");

                // The status is written to the database only while SessionManager has a session.
                if (SessionManager.getSession() != null) {
                    itemListaAtualizar.save();

                }
                CarteiraTabsFragment carteiraTabsFragmentdesativarImportacaoAutomatica = (CarteiraTabsFragment) currentFragment;
                CarteiraFragment carteiraFragmentdesativarImportacaoAutomatica = carteiraTabsFragmentdesativarImportacaoAutomatica.resumoFragment;
                if (carteiraFragmentdesativarImportacaoAutomatica != null)
                    carteiraFragmentdesativarImportacaoAutomatica.atualizarResumo();
                // Refreshing the menu re-reads the control row to choose which import items show.
                updateOptionsMenu();

                break;
            case R.id.ativarImportacaoAutomatica:

                logMenuEvent(6, "ativar importacao automatica");

                // sem login do CEI para a carteira selecionada, pergunta se deseja ativar a importação
                List<LoginCEI> dadosLoginCEIVerificacao = DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());


                // Without a saved CEI login for this wallet, the wallet fragment's confirm dialog
                // takes over; with one, the status becomes "A" and a sync starts right away.
                if (dadosLoginCEIVerificacao.isEmpty()) {
                    CarteiraTabsFragment carteiraTabsFragmentativarImportacaoAutomatica = (CarteiraTabsFragment) currentFragment;
                    carteiraTabsFragmentativarImportacaoAutomatica.showConfirmDialog("Deseja ativar a importação automática de ativos pelo CEI?");

                } else {
                    List<ControleAtualizacaoCEI> listaControleAtualizacao1 = DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class, "Select * from Controle_Atualizacao_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

                    ControleAtualizacaoCEI itemListaAtualizar1 = listaControleAtualizacao1.get(0);

                    itemListaAtualizar1.setStatus("A");

                    if (SessionManager.getSession() != null) {
                        itemListaAtualizar1.save();

                    }
                    CarteiraTabsFragment carteiraTabsFragmentativarImportacaoAutomatica = (CarteiraTabsFragment) currentFragment;
                    CarteiraFragment carteiraFragmentativarImportacaoAutomatica = carteiraTabsFragmentativarImportacaoAutomatica.resumoFragment;
                    if (carteiraFragmentativarImportacaoAutomatica != null)
                        carteiraFragmentativarImportacaoAutomatica.atualizarResumo();
                    updateOptionsMenu();
                    // Synchronization starts only after the status, summary and menu are updated;
                    // it reuses the variables declared in the force-sync case.
                    carteiraTabsFragmentAtualizar = (CarteiraTabsFragment) currentFragment;
                    carteiraFragmentAtualizar = carteiraTabsFragmentAtualizar.resumoFragment;
                    if (carteiraFragmentAtualizar != null)
                        carteiraFragmentAtualizar.sincronizarCei();

                    // listAll cannot be empty here because the wallet query above found a login
                    // row, so get(0) has an element; it prints the first login of any wallet, not
                    // necessarily this wallet's.
                    List<LoginCEI> listaLoginCei = DatabaseHelper.listAll(LoginCEI.class);

                    System.out.println("Usuario: " + listaLoginCei.get(0).getUsuario() + " senha ****");
                }


                break;

            case R.id.btnAlterarSenhaCEI:

                AlertDialog.Builder builderDialogAlterarSenha = new AlertDialog.Builder(this);
                AlertDialog alertDialogAlterarSenha = builderDialogAlterarSenha.create();
                alertDialogAlterarSenha.setTitle("Atenção");
                String mensagemAlterarSenha = "A mudança de senha deve ser feita primeiramente no portal do CEI.\nApós essa etapa, você pode atualizar a senha que o app utiliza para acessar o CEI.";
                alertDialogAlterarSenha.setMessage(mensagemAlterarSenha);
                alertDialogAlterarSenha.setButton(DialogInterface.BUTTON_POSITIVE, "Acessar Portal CEI", new DialogClickListener(this, 5));
                alertDialogAlterarSenha.setButton(DialogInterface.BUTTON_NEGATIVE, "Atualizar senha do App", new MenuInferiorClickListener(this, 1));
                alertDialogAlterarSenha.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancelar", new DialogConfirmListener(25));
                alertDialogAlterarSenha.show();

                break;

            case R.id.trocarUsuarioCarteira:
                CarteiraTabsFragment carteiraTabsFragmentTrocaUsuario = (CarteiraTabsFragment) currentFragment;
                carteiraTabsFragmentTrocaUsuario.showConfirmDialog("Tem certeza que deseja trocar de usuário? Todo seu histórico de operações manuais de compra e venda será perdido.");

                break;

            case R.id.btnApagarCarteira:

                CarteiraTabsFragment carteiraTabsFragmentDeleteCarteira = (CarteiraTabsFragment) currentFragment;
                carteiraTabsFragmentDeleteCarteira.showDeleteDialog();

                break;

            case R.id.btnAlterarNomeCarteira:

                carteiraTabsFragment = (CarteiraTabsFragment) currentFragment;
                carteiraTabsFragment.showRenameDialog();
                break;


            default:


                // Any item id not handled above goes to onBackPressed, which here exits the
                // process.
                onBackPressed();
        }


        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("MenuInferior onResume");
        try {
            // The selected tab decides which fragment, title and buttons are shown. Any exception
            // in this block is logged.
            if (bottomNavigation != null) {
                switch (bottomNavigation.getSelectedItemId()) {
                    case R.id.navigation_cotacoes:
                        showFragment(new QuotesFragment());
                        getSupportActionBar().setTitle("Cotações");
                        // Hides the wallet items before handing this activity to the quotes
                        // fragment's bindUpdateButton; the manual purchase button is hidden again
                        // because hideOptionsMenuItems skips both buttons while optionsMenu is
                        // null.
                        hideOptionsMenuItems();
                        ((QuotesFragment) currentFragment).bindUpdateButton(this);
                        manualPurchaseButton.setVisibility(View.GONE);
                        break;

                    case R.id.navigation_carteira:
                        showFragment(new CarteiraTabsFragment());
                        getSupportActionBar().setTitle("Carteira");

                        // updateOptionsMenu sets the wallet items and both buttons from the
                        // selected wallet's rows; the update button setup below runs only if the
                        // summary fragment exists.
                        updateOptionsMenu();

                        CarteiraTabsFragment carteiraTabsFragment = (CarteiraTabsFragment) currentFragment;
                        CarteiraFragment carteiraFragment = carteiraTabsFragment.resumoFragment;
                        if (carteiraFragment != null)
                            carteiraFragment.configurarBotaoAtualizar(this);
                        else
                            System.out.println("exeception atualizar carteira NULL");

                        break;


                    case R.id.navigation_conteudos:


                        showFragment(new ContentTabsFragment());
                        getSupportActionBar().setTitle("Conteúdos");

                        hideOptionsMenuItems();
                        manualPurchaseButton.setVisibility(View.GONE);


                        break;

                    case R.id.navigation_mais:
                        showFragment(new MoreTabsFragment());
                        getSupportActionBar().setTitle("Mais Informações");
                        // updateButton is hidden explicitly on this tab, while the contents tab
                        // leaves it as it was, because hideOptionsMenuItems touches it only once
                        // the menu exists.
                        updateButton.setVisibility(View.GONE);
                        manualPurchaseButton.setVisibility(View.GONE);
                        hideOptionsMenuItems();

                        break;


                }
            }
        } catch (Exception e) {
            Log.e("MenuInferiorActivity", "onResume failed to show selected tab", e);

        }

    }


    public static void logMenuEvent(int id, String name
    ) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", String.valueOf(id));
        bundle.putString("item_name", name);
        bundle.putString("content_type", "conteudo");
    }

    /**
     * Starts an asynchronous load; the result reaches the static interstitialAd only through the
     * callback, so showInterstitialAd sees nothing until the load succeeds.
     */
    public final void loadInterstitialAd() {
        System.out.println("criarListenerIntersticial");
        com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback interstitialAdLoadCallback = new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAdLocal) {
                // O anúncio foi carregado com sucesso, salve-o para exibilo mais tarde
                interstitialAd = interstitialAdLocal;
                interstitialAd.setFullScreenContentCallback(new AdLifecycleCallback(MenuInferiorActivity.this));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // O anúncio não pôde ser carregado, trate o erro aqui
                interstitialAd = null;
            }
        };

        AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        InterstitialAd.load(this, "", adRequest, interstitialAdLoadCallback);


    }

    /**
     * Hides both buttons and all nine wallet menu items; the quotes, contents and more tabs call
     * it, and the wallet tab does not.
     */
    public final void hideOptionsMenuItems() {
        // Verificar se optionsMenu não é nulo
        if (optionsMenu != null) {
            updateButton.setVisibility(View.GONE);
            manualPurchaseButton.setVisibility(View.GONE);
            // Ocultar todos os itens exibidos anteriormente
            optionsMenu.findItem(R.id.atualizarImportacao).setVisible(false);
            optionsMenu.findItem(R.id.trocarUsuarioCarteira).setVisible(false);
            optionsMenu.findItem(R.id.ativarImportacaoAutomatica).setVisible(false);
            optionsMenu.findItem(R.id.desativarImportacaoAutomatica).setVisible(false);
            optionsMenu.findItem(R.id.btnAlterarSenhaCEI).setVisible(false);
            optionsMenu.findItem(R.id.btnAlterarNomeCarteira).setVisible(false);
            optionsMenu.findItem(R.id.btnCriarNovaCarteira).setVisible(false);
            optionsMenu.findItem(R.id.btnApagarCarteira).setVisible(false);
            optionsMenu.findItem(R.id.btnRecalcularGraficoRentabilidade).setVisible(false);

        }

    }


    /**
     * Sets the wallet items from the selected wallet in three layers: wallet-level actions by its
     * code, the two buttons by whether it has Carteira rows, and the import items by the status of
     * its first control row.
     */
    public final void updateOptionsMenu() {
        if (optionsMenu != null) {


            // Any code other than "0" counts as a real wallet, so rename, delete and recalculate
            // show; for "0", those items and every import item are hidden.
            if (CarteiraFragment.carteiraSelecionada != null && !CarteiraFragment.carteiraSelecionada.getCodigo().equals("0")) {
                MenuItem itemAlterarNomeCarteira = optionsMenu.findItem(R.id.btnAlterarNomeCarteira);
                itemAlterarNomeCarteira.setVisible(true);
                optionsMenu.findItem(R.id.btnApagarCarteira).setVisible(true);
                optionsMenu.findItem(R.id.btnRecalcularGraficoRentabilidade).setVisible(true);
            } else {
                optionsMenu.findItem(R.id.btnAlterarNomeCarteira).setVisible(false);
                optionsMenu.findItem(R.id.btnApagarCarteira).setVisible(false);
                optionsMenu.findItem(R.id.desativarImportacaoAutomatica).setVisible(false);
                optionsMenu.findItem(R.id.ativarImportacaoAutomatica).setVisible(false);
                optionsMenu.findItem(R.id.btnAlterarSenhaCEI).setVisible(false);
                optionsMenu.findItem(R.id.atualizarImportacao).setVisible(false);
                optionsMenu.findItem(R.id.btnRecalcularGraficoRentabilidade).setVisible(false);

            }


            // Creating a wallet is offered in every case, even with no wallet selected.
            optionsMenu.findItem(R.id.btnCriarNovaCarteira).setVisible(true);
            List<Carteira> listaCarteira = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

            if (listaCarteira.isEmpty()) {

                updateButton.setVisibility(View.GONE);
                manualPurchaseButton.setVisibility(View.GONE);
                // Returning here leaves the import items as the wallet-code branch above set them.
                return;
            }
            manualPurchaseButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);

            // verificar se já tem uma importação ativa para o usuário selecionado
            List<ControleAtualizacaoCEI> listaControleAtualizacao = DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class, "Select * from Controle_Atualizacao_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());


            // se tem importação ativa exibir as opções de atualização de acordo com o status do controle de atualização
            if (!listaControleAtualizacao.isEmpty() && listaControleAtualizacao.get(0).getStatus().contains("A")) {
                // A status containing "A", for example "A" after ativarImportacaoAutomatica, shows
                // deactivate, change password and force sync, and hides activate.
                optionsMenu.findItem(R.id.desativarImportacaoAutomatica).setVisible(true);
                optionsMenu.findItem(R.id.btnAlterarSenhaCEI).setVisible(true);
                optionsMenu.findItem(R.id.atualizarImportacao).setVisible(true);
                optionsMenu.findItem(R.id.ativarImportacaoAutomatica).setVisible(false);


            } else {
                // senão exibe o botão para ativar importação

                optionsMenu.findItem(R.id.atualizarImportacao).setVisible(false);
                // A status of "I", or no control row at all, offers only activation.
                optionsMenu.findItem(R.id.ativarImportacaoAutomatica).setVisible(true);
                optionsMenu.findItem(R.id.desativarImportacaoAutomatica).setVisible(false);
                optionsMenu.findItem(R.id.btnAlterarSenhaCEI).setVisible(false);

            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("caiu aqui");
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is forwarded to the wallet tabs fragment without its intent data, and the cast
        // expects that tab to be current.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CarteiraTabsFragment carteiraTabsFragment = (CarteiraTabsFragment) currentFragment;
            carteiraTabsFragment.onActivityResult(requestCode, resultCode, null);
            System.out.println("entrou aqui");
        }

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            returnedFromActivity = true;
        }
    }

    @Override
    public final void onBackPressed() {
        // Ends the whole process with exit status 0 instead of finishing this activity, so any
        // back press or unhandled menu item closes the app.
        System.exit(0);
    }
}
