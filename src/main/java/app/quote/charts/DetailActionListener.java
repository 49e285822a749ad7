/*
 * Serves the detail screen in two roles: as the API callback that receives the yearly quote
 * history and builds the tabbed pager, and as the toolbar menu handler for adding the item to the
 * wallet and toggling it as a favourite. onSuccess writes its results into fields of the shared
 * DetalhesActivity and swaps the loading layout for the content. It then asks the activity to
 * check the wallet modal. The menu paths read and write wallet and favourite rows through
 * DatabaseHelper, matching them by the item's code converted with MoneyFormatter.toQuoteSymbol.
 */
package app.quote.charts;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.clicklisteners.ApiClient;
import app.money.MoneyFormatter;
import app.orm.DatabaseHelper;
import app.screens.TabsPagerAdapter;
import app.wallet.DismissClickListener;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public final class DetailActionListener implements Toolbar.OnMenuItemClickListener, ApiClient.ApiCallback {
    public final DetalhesActivity activity;

    public DetailActionListener(DetalhesActivity detalhesActivity) {
        this.activity = detalhesActivity;
    }

    @Override
    public final Boolean onSuccess(Object obj) {
        DetalhesActivity detalhesActivity = this.activity;
        List list = (List) obj;
        // The result is a list whose first element is the yearly quote list; no other element is
        // read here.
        detalhesActivity.cotacoesAnuais = (List) list.get(0);
        ViewPager viewPager = detalhesActivity.findViewById(R.id.viewPager);
        detalhesActivity.viewPager = viewPager;
        // With saving off, the pager's own state such as its current page is not saved or restored
        // with the view hierarchy; the starting page comes from the intent extra below.
        viewPager.setSaveEnabled(false);
        // A limit of 10 is above the four or five tabs added below, so every tab's fragment stays
        // alive while switching.
        detalhesActivity.viewPager.setOffscreenPageLimit(10);
        detalhesActivity.tabLayout = detalhesActivity.findViewById(R.id.tabLayout);
        detalhesActivity.pagerAdapter = new TabsPagerAdapter(detalhesActivity.getSupportFragmentManager());
        // Kept in a static field of DetalhesActivity and built with the price that
        // DetailLoadCallback stored in precoAtual.
        DetalhesActivity.cotacoesFragment = new QuoteChartsFragment(detalhesActivity.precoAtual);
        detalhesActivity.historico = new DatePickerHolder();
        detalhesActivity.dadosDetalhes = new DetalhesAnosFragment();
        detalhesActivity.dadosAuxiliares = new StatisticsFragment();
        detalhesActivity.noticias = new NewsFragment();
        // Tab positions follow the order of addFragment: 0 charts, 1 history, 2 yearly change, 3
        // statistics only for EQUITY items, and news last at 3 or 4.
        detalhesActivity.pagerAdapter.addFragment(DetalhesActivity.cotacoesFragment, detalhesActivity.getString(R.string.charts));
        detalhesActivity.pagerAdapter.addFragment(detalhesActivity.historico, detalhesActivity.getString(R.string.historico));
        detalhesActivity.pagerAdapter.addFragment(detalhesActivity.dadosDetalhes, detalhesActivity.getString(R.string.variacao_anual));
        if (detalhesActivity.itemMostrar.getTipo().equals("EQUITY")) {
            detalhesActivity.pagerAdapter.addFragment(detalhesActivity.dadosAuxiliares, detalhesActivity.getString(R.string.estatisticas));
        }
        detalhesActivity.pagerAdapter.addFragment(detalhesActivity.noticias, detalhesActivity.getString(R.string.noticias));
        if (detalhesActivity.pagerAdapter.getCount() > 3) {
            // Scrolling lets four or five titles fit on narrow screens.
            detalhesActivity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        detalhesActivity.viewPager.setAdapter(detalhesActivity.pagerAdapter);
        if (detalhesActivity.getIntent().hasExtra("abaSelecionar")) {
            String stringExtra = detalhesActivity.getIntent().getStringExtra("abaSelecionar");
            // For EQUITY, 3 is statistics and 4 is news; other items have four tabs, ViewPager
            // clamps 4 to the last index, and so both values open news.
            if (stringExtra.equals("fundamentos")) {
                detalhesActivity.viewPager.setCurrentItem(3);
            } else if (stringExtra.equals("noticias")) {
                detalhesActivity.viewPager.setCurrentItem(4);
            }
        }
        // This runs after the current item is set, so the tab strip takes its titles from the
        // adapter and selects the page already chosen.
        detalhesActivity.tabLayout.setupWithViewPager(detalhesActivity.viewPager);
        detalhesActivity.layoutCarregando.setVisibility(View.GONE);
        detalhesActivity.layoutConteudo.setVisibility(View.VISIBLE);
        detalhesActivity.layoutTentarNovamente.setVisibility(View.GONE);
        detalhesActivity.verificarModalCarteira();
        detalhesActivity.preferencias.getString("servidor").equals("yahoo");
        return Boolean.TRUE;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DetalhesActivity detalhesActivity = this.activity;
        switch (menuItem.getItemId()) {
            case R.id.action_add_carteira:
                // A match means the item is already in the wallet, so the user gets a message
                // instead of a second quantity dialog.
                if (DatabaseHelper.find(ItemCarteira.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(detalhesActivity.itemMostrar.getCodigo())).size() > 0) {
                    detalhesActivity.mostrarAlerta(detalhesActivity.getString(R.string.o_item_ja_esta_em_sua_carteira));
                    detalhesActivity.invalidateOptionsMenu();
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(detalhesActivity);
                    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the
                    // layout is inflated with no parent because the dialog supplies its container.
                    View dialogView = ((LayoutInflater) detalhesActivity.getSystemService("layout_inflater")).inflate(R.layout.global_modal_adicionar_na_carteira, null);
                    builder.setView(dialogView);
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    // It must be requested before the dialog is shown.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    TextView nameText = dialogView.findViewById(R.id.txtNome);
                    TextView errorText = dialogView.findViewById(R.id.erro);
                    // The error text starts hidden; AddToWalletClickListener shows it when the
                    // quantity is not positive.
                    errorText.setVisibility(View.GONE);
                    nameText.setText(detalhesActivity.itemMostrar.getNome());
                    EditText quantityInput = dialogView.findViewById(R.id.edtQuantidade);
                    ((Button) dialogView.findViewById(R.id.btnAdicionar)).setOnClickListener(new AddToWalletClickListener(detalhesActivity, quantityInput, dialog, errorText));
                    ((Button) dialogView.findViewById(R.id.btnCancelar)).setOnClickListener(new DismissClickListener(dialog, 1));
                    break;
                }
            case R.id.action_add_favorito:
                int i = R.string.adicionado_aos_favoritos;
                // Toggles the favourite: an existing row is removed (every row with that code is
                // deleted), otherwise a new one is saved, and the toast text follows the branch
                // taken.
                if (DatabaseHelper.find(Item.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(detalhesActivity.itemMostrar.getCodigo())).size() > 0) {
                    DatabaseHelper.deleteAll(Item.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(detalhesActivity.itemMostrar.getCodigo()));
                    i = R.string.removido_dos_favoritos;
                } else {
                    new Item(MoneyFormatter.toQuoteSymbol(detalhesActivity.itemMostrar.getCodigo())).save();
                }
                Toast.makeText(detalhesActivity, i, Toast.LENGTH_SHORT).show();
                detalhesActivity.invalidateOptionsMenu();
                detalhesActivity.preferencias.putBoolean("deveAtualizar", true);
                break;
            default:
                // Unhandled ids return false so the event can go on to other handlers; handled
                // ones reach return true.
                return false;
        }
        return true;
    }

}
