package app.quote.charts;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.r1_2;
import androidx.viewpager.widget.ViewPager;

import app.clicklisteners.ApiClient;
import app.money.MoneyFormatter;
import app.orm.DatabaseHelper;
import app.screens.TabsPagerAdapter;
import app.wallet.DismissListener;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Builds the detail tabs once the quote list arrives, and handles the wallet and favourite toolbar
 * actions.
 */
public final class DetailActionListener implements Toolbar.OnMenuItemClickListener, ApiClient.ApiCallback {
    public final DetalhesActivity activity;

    public DetailActionListener(DetalhesActivity detalhesActivity) {
        this.activity = detalhesActivity;
    }

    /**
     * obj must be a List whose first element is the quote list.
     */
    @Override
    public final Boolean onSuccess(Object obj) {
        DetalhesActivity detalhesActivity = this.activity;
        List list = (List) obj;
        detalhesActivity.quotes = (List) list.get(0);
        ViewPager viewPager = (ViewPager) detalhesActivity.findViewById(R.id.viewPager);
        detalhesActivity.viewPager = viewPager;
        // The pager does not save its own state, so a recreated activity starts from the page
        // chosen below.
        viewPager.setSaveEnabled(false);
        // A limit of 10 covers all five possible tabs, so switching tabs never destroys one.
        detalhesActivity.viewPager.setOffscreenPageLimit(10);
        detalhesActivity.tabLayout = (TabLayout) detalhesActivity.findViewById(R.id.tabLayout);
        detalhesActivity.tabsAdapter = new TabsPagerAdapter(detalhesActivity.getSupportFragmentManager());
        DetalhesActivity.sharedQuotes = new QuoteChartsFragment(detalhesActivity.previousClose);
        detalhesActivity.historyFragment = new DatePickerHolder();
        detalhesActivity.portfolioFragment = new PortfolioFragment();
        detalhesActivity.statisticsFragment = new DeleteCarteiraListener();
        detalhesActivity.newsFragment = new NewsFragment();
        detalhesActivity.tabsAdapter.addFragment(DetalhesActivity.sharedQuotes, detalhesActivity.getString(R.string.charts));
        detalhesActivity.tabsAdapter.addFragment(detalhesActivity.historyFragment, detalhesActivity.getString(R.string.historico));
        detalhesActivity.tabsAdapter.addFragment(detalhesActivity.portfolioFragment, detalhesActivity.getString(R.string.variacao_anual));
        // The statistics tab exists only for EQUITY items, so there are four or five tabs.
        if (detalhesActivity.item.getTipo().equals("EQUITY")) {
            detalhesActivity.tabsAdapter.addFragment(detalhesActivity.statisticsFragment, detalhesActivity.getString(R.string.estatisticas));
        }
        detalhesActivity.tabsAdapter.addFragment(detalhesActivity.newsFragment, detalhesActivity.getString(R.string.noticias));
        if (detalhesActivity.tabsAdapter.getCount() > 3) {
            // Mode 0 is TabLayout.MODE_SCROLLABLE, which lets four or five titles fit on narrow
            // screens.
            detalhesActivity.tabLayout.setTabMode(0);
        }
        detalhesActivity.viewPager.setAdapter(detalhesActivity.tabsAdapter);
        // Positions follow the order the tabs were added above. With the statistics tab present, 3
        // is statistics and 4 is news.
        if (detalhesActivity.getIntent().hasExtra("abaSelecionar")) {
            String stringExtra = detalhesActivity.getIntent().getStringExtra("abaSelecionar");
            if (stringExtra.equals("fundamentos")) {
                detalhesActivity.viewPager.setCurrentItem(3);
            } else if (stringExtra.equals("noticias")) {
                detalhesActivity.viewPager.setCurrentItem(4);
            }
        }
        // Must come after setAdapter so the tabs take their titles from the adapter.
        detalhesActivity.tabLayout.setupWithViewPager(detalhesActivity.viewPager);
        // 8 is GONE and 0 is VISIBLE.
        detalhesActivity.loadingLayout.setVisibility(8);
        detalhesActivity.contentLayout.setVisibility(0);
        detalhesActivity.emptyLayout.setVisibility(8);
        detalhesActivity.loadDetails();
        detalhesActivity.prefs.getString("servidor").equals("yahoo");
        return Boolean.TRUE;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        DetalhesActivity detalhesActivity = this.activity;
        switch (menuItem.getItemId()) {
            case R.id.action_add_carteira:
                // The code is normalized with toQuoteSymbol so this lookup matches rows saved by
                // AddToWalletClickListener.
                if (DatabaseHelper.find(ItemCarteira.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(detalhesActivity.item.getCodigo())).size() > 0) {
                    detalhesActivity.showMessage(detalhesActivity.getString(R.string.o_item_ja_esta_em_sua_carteira));
                    // Rebuilds the menu so its icons reflect what is now stored.
                    detalhesActivity.invalidateOptionsMenu();
                    break;
                } else {
                    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(detalhesActivity);
                    View inflate = ((LayoutInflater) detalhesActivity.getSystemService("layout_inflater")).inflate(R.layout.global_modal_adicionar_na_carteira, null);
                    builder.b(inflate);
                    builder.a.k = true;
                    androidx.appcompat.app.b_2 dialog = builder.a();
                    // 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog is
                    // shown.
                    dialog.requestWindowFeature(1);
                    TextView nameText = (TextView) r1_2.j(0, dialog.getWindow(), dialog, inflate, R.id.txtNome);
                    TextView errorText = (TextView) inflate.findViewById(R.id.erro);
                    errorText.setVisibility(8);
                    nameText.setText(detalhesActivity.item.getNome());
                    EditText quantityInput = (EditText) inflate.findViewById(R.id.edtQuantidade);
                    ((Button) inflate.findViewById(R.id.btnAdicionar)).setOnClickListener(new AddToWalletClickListener(detalhesActivity, quantityInput, dialog, errorText));
                    ((Button) inflate.findViewById(R.id.btnCancelar)).setOnClickListener(new DismissListener(dialog, 1));
                    break;
                }
            case R.id.action_add_favorito:
                int i = R.string.adicionado_aos_favoritos;
                // Toggles the favourite: every row with this code is deleted if any exists;
                // otherwise one row is saved.
                if (DatabaseHelper.find(Item.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(detalhesActivity.item.getCodigo())).size() > 0) {
                    DatabaseHelper.deleteAll(Item.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(detalhesActivity.item.getCodigo()));
                    i = R.string.removido_dos_favoritos;
                } else {
                    new Item(MoneyFormatter.toQuoteSymbol(detalhesActivity.item.getCodigo())).save();
                }
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(detalhesActivity, i, 0).show();
                detalhesActivity.invalidateOptionsMenu();
                detalhesActivity.prefs.putBoolean("deveAtualizar", true);
                break;
            default:
                return false;
        }
        return true;
    }

}
