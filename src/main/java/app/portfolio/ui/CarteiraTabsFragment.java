/*
 * Hosts the portfolio's tab pager. onCreateView builds the pager with only the summary page and
 * hides the tab strip. The eight page fragments are created together with the host, so the same
 * instances are added and removed for its whole life. Each dialog's confirming button, and every
 * activity result, is routed to resumoFragment along with an action number. atualizarTela does
 * nothing until onCreateView has run, because pagerAdapter is still null.
 */
package app.portfolio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.listener.ConfirmDialogClickListener;
import app.listener.DialogClickListener;
import app.screens.DialogConfirmClickListener;
import app.screens.TabsPagerAdapter;
import app.util.NetworkUtils;
import com.quatetia.appinvest.CustomTabLayout;
import com.quatetia.appinvest.R;
import incometax.IncomeTaxFragment;
import incometax.IncomeTaxSalesFragment;

/**
 * Tab host of the Brazil portfolio. The pager starts with the summary page alone; ReturnUpdater
 * adds the other seven pages, in the order that TabsPagerAdapter titles, once the portfolio has
 * been computed, and atualizarTela takes them out again while the summary reloads.
 */
public class CarteiraTabsFragment extends Fragment {
    /**
     * Set in onAttach. temConexao and the dialog builders read it, so they need the fragment
     * attached.
     */
    public Context context;
    public Activity activity;
    public View rootView;
    /**
     * Holds the most recently shown dialog; each show method replaces it.
     */
    public AlertDialog dialog;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;
    public CustomTabLayout tabLayout;
    /**
     * Final instances, so atualizarTela's contains and removeFragment calls find the very objects
     * that were added to the adapter.
     */
    public final CarteiraFragment resumoFragment = new CarteiraFragment();
    public final WalletFragment ativosFragment = new WalletFragment();
    public final IncomeTaxSalesFragment indicadoresFragment = new IncomeTaxSalesFragment();
    public final IncomeTaxFragment impostosFragment = new IncomeTaxFragment();
    public final ProfitabilityFragment rentabilidadeFragment = new ProfitabilityFragment();
    /**
     * Two separate MovimentacoesFragment instances, so the two pages can be told apart in the
     * adapter list.
     */
    public final MovimentacoesFragment dividendosFragment = new MovimentacoesFragment();
    public final MovimentacoesFragment operacoesFragment = new MovimentacoesFragment();
    public final DividendsFragment proventosFragment = new DividendsFragment();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_abas_carteira, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        // With state saving off, a recreated pager is not restored and starts again from the
        // single summary page built below.
        viewPager.setSaveEnabled(false);
        // All eight pages stay alive, so the child fragment manager holds them in tab order.
        viewPager.setOffscreenPageLimit(7);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), 0);
        pagerAdapter.addFragment(resumoFragment, "Resumo");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Hidden while the summary is the only page; atualizarTela hides it again when it strips
        // the pager back to that state.
        tabLayout.setVisibility(View.GONE);
        return rootView;
    }

    /** Back to the summary page alone while the portfolio reloads. */
    public void atualizarTela() {
        // Null means the view is not built yet. A size of 1 or less means only the summary is
        // left, so there is nothing to remove.
        if (pagerAdapter == null || pagerAdapter.fragments.size() <= 1) {
            return;
        }
        // Moves to the summary first, so the current item is never one of the pages about to be
        // removed.
        viewPager.setCurrentItem(0);
        for (Fragment page : new Fragment[]{ativosFragment, indicadoresFragment, impostosFragment, rentabilidadeFragment,
                dividendosFragment, operacoesFragment, proventosFragment}) {
            // Only pages actually in the adapter are removed, so a partly filled pager is handled
            // too.
            if (pagerAdapter.fragments.contains(page)) {
                pagerAdapter.removeFragment(page);
            }
        }
        tabLayout.setVisibility(View.GONE);
    }

    public boolean temConexao() {
        return NetworkUtils.isConnected(context);
    }

    /** Asks to log in to CEI (to switch import on, or to change the CEI user). */
    public void showConfirmDialog(String mensagem) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("Atenção");
        dialog.setMessage(mensagem);
        // The "Não" button has no listener and only closes the dialog. "Sim" hands action 4 to
        // resumoFragment.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sim", new DialogClickListener(resumoFragment, 4));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Não", (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    public void showDeleteDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("Atenção");
        // Reads the static selected portfolio, which must be set before this dialog is opened.
        dialog.setMessage("Tem certeza que deseja apagar a carteira " + CarteiraFragment.carteiraSelecionada.getNome()
                + "? Todos os ativos, movimentações e proventos dela serão apagados.");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sim, apagar", new ConfirmDialogClickListener(resumoFragment, 5));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    public void showRenameDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.modal_nova_carteira, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        // Called before show, because a window feature can only be requested before the dialog's
        // content is set up.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.txtDescricaoNomeCarteira)).setText("Digite o novo nome da carteira");
        EditText edtNome = view.findViewById(R.id.edtNomeCarteira);
        edtNome.setText(CarteiraFragment.carteiraSelecionada.getNome());
        Button btnSalvar = view.findViewById(R.id.btnCriarNovaCarteira);
        btnSalvar.setText("Salvar");
        // The listener receives the name field, the dialog and action 1, so the summary page can
        // read the new name when Salvar is pressed.
        btnSalvar.setOnClickListener(new DialogConfirmClickListener(resumoFragment, edtNome, dialog, 1));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests started from this host are passed on to the summary page, which
        // owns the actions above.
        resumoFragment.onActivityResult(requestCode, resultCode, data);
    }
}
