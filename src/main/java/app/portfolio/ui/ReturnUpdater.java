/*
 * Takes portfolio totals and a list of Carteira entries that are already computed, and writes them
 * into the CarteiraFragment held by the PortfolioCalculator. The figures it shows are the best and
 * worst performers by percent and by money, the counts of gaining and losing assets, the position,
 * return and invested amounts, the daily variation, and the dividend totals read from the
 * database. It then reveals the summary layouts and hides the loading layout. When the static
 * asset list is not empty, it also fills the parent tab pager and refreshes the sibling fragments
 * by their index in the fragment manager. Every step sets view properties, which Android allows
 * only on the thread that owns those views.
 */
package app.portfolio.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.clicklisteners.ClickListener;
import app.listener.ActionClickListener;
import app.util.NetworkUtils;
import app.util.TextBuilder;
import app.wallet.QuantityComparator;
import com.google.android.material.tabs.TabLayout;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.R;
import incometax.IncomeTaxFragment;

import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReturnUpdater implements Runnable {
    public final PortfolioCalculator holder;
    /**
     * Index 0 is shown as the highest percent return and the last index as the lowest, so the
     * caller's order decides what is shown; an empty list makes run() throw
     * IndexOutOfBoundsException at its first line.
     */
    public final List carteiras;
    public final NumberFormat formatter;
    /**
     * Current total value; the invested amount is derived as totalPosition minus gainValue.
     */
    public final double totalPosition;
    public final double gainValue;
    /**
     * Money change for the day; the previous day's total is derived as totalPosition minus this
     * value.
     */
    public final double dailyVariation;

    /**
     * The list reference is stored as given, so changes the caller makes before run() executes are
     * seen here.
     */
    public ReturnUpdater(PortfolioCalculator holder, ArrayList carteiras, NumberFormat formatter, double totalPosition, double gainValue, double dailyVariation) {
        this.holder = holder;
        this.carteiras = carteiras;
        this.formatter = formatter;
        this.totalPosition = totalPosition;
        this.gainValue = gainValue;
        this.dailyVariation = dailyVariation;
    }

    @Override
    public final void run() {
        PortfolioCalculator calculator = this.holder;
        List carteiras = this.carteiras;
        NumberFormat formatter = this.formatter;
        double totalPosition = this.totalPosition;
        double gainValue = this.gainValue;
        double dailyVariation = this.dailyVariation;
        // With a single wallet, both the best and the worst labels show the same name.
        calculator.fragment.txtMaiorRendimento.setText(((Carteira) carteiras.get(0)).getNome());
        calculator.fragment.txtMenorRendimento.setText(((Carteira) carteiras.get(carteiras.size() - 1)).getNome());
        // "%.2f" uses the default locale, so 12.345 renders as "12.35%" or "12,35%" depending on
        // the device.
        calculator.fragment.txtPctMenorRendimento.setText(String.format("%.2f", Double.valueOf(((Carteira) carteiras.get(carteiras.size() - 1)).getValorRentabilidadePct())) + "%");
        calculator.fragment.txtPctMaiorRendimento.setText(String.format("%.2f", Double.valueOf(((Carteira) carteiras.get(0)).getValorRentabilidadePct())) + "%");
        Resources resources;
        int colorId;
        TextView colorView;
        // The sign is read from the rendered text, so -0.001 formats as "-0.00" and turns red,
        // while an exact zero turns green.
        if (calculator.fragment.txtPctMaiorRendimento.getText().toString().contains("-")) {
            colorView = calculator.fragment.txtPctMaiorRendimento;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVermelhoSuave;
        } else {
            colorView = calculator.fragment.txtPctMaiorRendimento;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVerdeClaro;
        }

        colorView.setTextColor(resources.getColor(colorId));
        if (calculator.fragment.txtPctMenorRendimento.getText().toString().contains("-")) {
            colorView = calculator.fragment.txtPctMenorRendimento;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVermelhoSuave;
        } else {
            colorView = calculator.fragment.txtPctMenorRendimento;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVerdeClaro;
        }

        colorView.setTextColor(resources.getColor(colorId));
        // Sorting a copy keeps the order of the shared static ativosCarteira unchanged;
        // sorted.get(0) below throws if that list is empty.
        List sorted = new ArrayList(CarteiraFragment.ativosCarteira);
        Collections.sort(sorted, new QuantityComparator(11));
        // Any "R$" the formatter emits is stripped and a single "R$" prefix is added, so the label
        // carries one symbol; a minus sign stays in the text, which the "-" check below depends
        // on.
        calculator.fragment.txtPctMenorRendimentoReais.setText(TextBuilder.of("R$").append(formatter.format(((Carteira) sorted.get(sorted.size() - 1)).getValorRentabilidadeReais()).replace("R$", "")).toString());
        calculator.fragment.txtPctMaiorRendimentoReais.setText(TextBuilder.of("R$").append(formatter.format(((Carteira) sorted.get(0)).getValorRentabilidadeReais()).replace("R$", "")).toString());
        calculator.fragment.txtMenorRendimentoReais.setText(((Carteira) sorted.get(sorted.size() - 1)).getNome());
        calculator.fragment.txtMaiorRendimentoReais.setText(((Carteira) sorted.get(0)).getNome());
        if (calculator.fragment.txtPctMenorRendimentoReais.getText().toString().contains("-")) {
            colorView = calculator.fragment.txtPctMenorRendimentoReais;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVermelhoSuave;
        } else {
            colorView = calculator.fragment.txtPctMenorRendimentoReais;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVerdeClaro;
        }

        colorView.setTextColor(resources.getColor(colorId));
        if (calculator.fragment.txtPctMaiorRendimentoReais.getText().toString().contains("-")) {
            colorView = calculator.fragment.txtPctMaiorRendimentoReais;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVermelhoSuave;
        } else {
            colorView = calculator.fragment.txtPctMaiorRendimentoReais;
            resources = calculator.fragment.getResources();
            colorId = R.color.colorVerdeClaro;
        }

        colorView.setTextColor(resources.getColor(colorId));
        CarteiraFragment fragment = calculator.fragment;
        // Both strings are reset before the loop appends to them, so repeated runs do not pile up
        // names; mensagemErro collects the gaining assets and mensagemStatus the losing ones.
        fragment.mensagemErro = "Seus ativos que renderam: \n\n";
        fragment.mensagemStatus = "Seus ativos que deram preju\u00edzo: \n\n";
        int positivos = 0;
        int negativos = 0;

        // An asset with exactly 0.0 percent is counted in neither total, so positivos plus
        // negativos can be less than the list size.
        for (Carteira carteira : (List<Carteira>) carteiras) {
            if (carteira.getValorRentabilidadePct() > 0.0D) {
                CarteiraFragment target = calculator.fragment;
                target.mensagemErro = target.mensagemErro + carteira.getNome() + "\n\n";
                ++positivos;
            } else if (carteira.getValorRentabilidadePct() < 0.0D) {
                CarteiraFragment target = calculator.fragment;
                target.mensagemStatus = target.mensagemStatus + carteira.getNome() + "\n\n";
                ++negativos;
            }

            calculator.fragment.btnPositivos.setOnClickListener(new ActionClickListener(calculator, 18));
            calculator.fragment.btnNegativos.setOnClickListener(new ClickListener(calculator, 10));
        }

        calculator.fragment.txtAtivosPositivos.setText(String.valueOf(positivos));
        calculator.fragment.txtAtivosNegativos.setText(String.valueOf(negativos));
        // Example: total 11000 and gain 1000 give an invested amount of 10000 and a return of
        // 1000*100/10000 = 10.00%; if the gain equals the total, the division by zero prints
        // "Infinity" or "NaN".
        double investedValue = totalPosition - gainValue;
        CarteiraFragment positionFragment = calculator.fragment;
        // The total is also kept on the fragment, outside the text labels.
        positionFragment.posicaoTotal = totalPosition;
        positionFragment.txtPosicaoAtual.setText(TextBuilder.of("R$").append(formatter.format(totalPosition).replace("R$", "")).toString());
        calculator.fragment.txtRentabilidade.setText(TextBuilder.of("R$").append(formatter.format(gainValue).replace("R$", "")).append("\n  (").append(String.format("%.2f", Double.valueOf(gainValue * 100.0D / investedValue))).append("%)").toString());
        calculator.fragment.txtValorInvestidoInicial.setText(TextBuilder.of("R$").append(formatter.format(investedValue).replace("R$", "")).toString());
        // A gain of exactly zero matches neither branch, so txtRentabilidade keeps whatever color
        // it had before.
        if (gainValue < 0.0D) {
            calculator.fragment.txtRentabilidade.setTextColor(calculator.fragment.getResources().getColor(R.color.colorVermelhoSuave));
        }

        if (gainValue > 0.0D) {
            calculator.fragment.txtRentabilidade.setTextColor(calculator.fragment.getResources().getColor(R.color.colorVerdeClaro));
        }

        // Example: total 10200 and daily change 200 give a previous total of 10000 and a variation
        // of 100*200/10000 = 2.00%.
        double previousPosition = totalPosition - dailyVariation;
        double scaledVariation = 100.0D * dailyVariation;
        double variationPct = scaledVariation / previousPosition;
        // Writes the intermediate values to standard output, which Android routes to logcat;
        // nothing on screen uses this text.
        PrintStream out = System.out;
        StringBuilder builder = new StringBuilder();
        builder.append("variacao dia valor: ");
        builder.append(dailyVariation);
        builder.append(" var3 ");
        builder.append(previousPosition);
        builder.append(" var 4 ").append(scaledVariation).append(" totalposicaoatualf ");
        out.println(builder.append(totalPosition).toString());
        calculator.fragment.txtVariacao.setText(TextBuilder.of("R$").append(formatter.format(dailyVariation).replace("R$", "")).append("\n  (").append(String.format("%.2f", Double.valueOf(variationPct))).append("%)").toString());
        // Declared outside the dividend branch, but it is only added to when dividend rows exist.
        double provisionado = 0.0D;
        // NaN, which comes from 0/0, fails both comparisons and leaves the current color as it is.
        if (variationPct < 0.0D) {
            calculator.fragment.txtVariacao.setTextColor(calculator.fragment.getResources().getColor(R.color.colorVermelhoSuave));
        }

        if (variationPct > 0.0D) {
            calculator.fragment.txtVariacao.setTextColor(calculator.fragment.getResources().getColor(R.color.colorVerdeClaro));
        }

        // A null result selects the queries without the corretora condition.
        String corretora = NetworkUtils.getString(calculator.fragment.contexto, "FiltroCorretoraProventos");
        List dividendos;
        // Four queries cover the two optional filters: "Tudo" means no asset-type filter, and a
        // null corretora means no broker filter; each query binds the selected wallet's code and
        // deletado "0".
        if (CarteiraFragment.tipoAtivoFiltro.equals("Tudo")) {
            if (corretora == null) {
                dividendos = app.orm.DatabaseHelper.findWithQuery(Dividendos.class,
                        "Select * from Dividendos where carteira = ? and deletado = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo(), "0");
            } else {
                dividendos = app.orm.DatabaseHelper.findWithQuery(Dividendos.class,
                        "Select * from Dividendos where carteira = ? and corretora = ? and deletado = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo(), corretora, "0");
            }
        } else if (corretora == null) {
            dividendos = app.orm.DatabaseHelper.findWithQuery(Dividendos.class,
                    "Select * from Dividendos where carteira = ? and tipodoativo = ? and deletado = ?",
                    CarteiraFragment.carteiraSelecionada.getCodigo(), CarteiraFragment.tipoAtivoFiltro, "0");
        } else {
            dividendos = app.orm.DatabaseHelper.findWithQuery(Dividendos.class,
                    "Select * from Dividendos where carteira = ? and corretora = ? and tipodoativo = ? and deletado = ?",
                    CarteiraFragment.carteiraSelecionada.getCodigo(), corretora, CarteiraFragment.tipoAtivoFiltro, "0");
        }

        // With no matching rows, only the button is hidden; the two amount labels keep whatever
        // text they had before.
        if (dividendos.isEmpty()) {
            calculator.fragment.btnDividendos.setVisibility(View.GONE);
        } else {
            calculator.fragment.btnDividendos.setVisibility(View.VISIBLE);
            double creditado = 0.0D;

            for (Dividendos dividendo : (List<Dividendos>) dividendos) {
                // A "Provisionado" row dated "01/01/0001" adds to neither total, because the
                // continue is skipped and its tipo is not "Creditado"; rows of any other tipo are
                // also ignored.
                if (dividendo.getTipo().equals("Provisionado") && !dividendo.getData().equals("01/01/0001")) {
                    provisionado += CarteiraFragment.converterValor(calculator.fragment, dividendo.getValorLiquido());
                    continue;
                }
                if (dividendo.getTipo().equals("Creditado")) {
                    creditado += CarteiraFragment.converterValor(calculator.fragment, dividendo.getValorLiquido());
                }
            }

            calculator.fragment.txtValorProventosProvisionado.setText(TextBuilder.of("R$").append(formatter.format(provisionado).replace("R$", "")).toString());
            calculator.fragment.txtValorProventosCreditado.setText(TextBuilder.of("R$").append(formatter.format(creditado).replace("R$", "")).toString());
        }

        // Ignores the broker and type filters, so whether the Proventos page exists and index 7 is
        // refreshed depends only on whether the wallet has rows with deletado "0".
        List todosDividendos = app.orm.DatabaseHelper.findWithQuery(Dividendos.class,
                "Select * from Dividendos where carteira = ? and deletado = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo(), "0");
        calculator.fragment.txtAtualizacao.setVisibility(View.VISIBLE);
        calculator.fragment.layoutDemaisItens.setVisibility(View.VISIBLE);
        calculator.fragment.layoutFiltroTipoAtivo.setVisibility(View.VISIBLE);
        calculator.fragment.layoutValorInvestido.setVisibility(View.VISIBLE);
        calculator.fragment.layoutCarteiraSelecionada.setVisibility(View.VISIBLE);
        // The loading layout is hidden only here, after every label above has been filled.
        calculator.fragment.layoutCarregando.setVisibility(View.GONE);
        // The update button is only ever shown here and never hidden, so it stays visible from an
        // earlier run.
        if (calculator.fragment.ceiAtivo) {
            calculator.fragment.btnAtualizarCeiResumo.setVisibility(View.VISIBLE);
        }

        // Charts are built only when the fragment has a context.
        if (calculator.fragment.contexto != null) {
            CarteiraFragment.montarGraficos(calculator.fragment);
        }

        if (!CarteiraFragment.ativosCarteira.isEmpty()) {
            if (calculator.fragment.getParentFragment() != null) {
                // The cast sits before the try, so a parent of any other type throws
                // ClassCastException out of run().
                CarteiraTabsFragment tabsFragment = (CarteiraTabsFragment) calculator.fragment.getParentFragment();
                boolean hasDividendos = !todosDividendos.isEmpty();

                try {
                    // Pages are added only while the adapter holds at most one, so later runs do
                    // not add duplicates; the choice about the Proventos page is therefore made
                    // once, on the first run.
                    if (tabsFragment.pagerAdapter.getCount() <= 1) {
                        tabsFragment.pagerAdapter.addFragment(tabsFragment.ativosFragment, "Meus ativos");
                        tabsFragment.pagerAdapter.addFragment(tabsFragment.indicadoresFragment, "Lucro por Venda");
                        tabsFragment.pagerAdapter.addFragment(tabsFragment.impostosFragment, "Imposto de Renda");
                        tabsFragment.pagerAdapter.addFragment(tabsFragment.rentabilidadeFragment, "Rentabilidade");
                        tabsFragment.pagerAdapter.addFragment(tabsFragment.dividendosFragment, "Compras");
                        tabsFragment.pagerAdapter.addFragment(tabsFragment.operacoesFragment, "Vendas");
                        // Adds a seventh page only when the wallet has any dividend rows at all.
                        if (hasDividendos) {
                            tabsFragment.pagerAdapter.addFragment(tabsFragment.proventosFragment, "Proventos");
                        }
                    }

                    // Tell the pager that its set of pages changed
                    // The pager does not show the added pages until it is notified.
                    tabsFragment.pagerAdapter.notifyDataSetChanged();
                    // Scrolling, up to seven tabs fit without squeezing.
                    tabsFragment.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    tabsFragment.tabLayout.setVisibility(View.VISIBLE);
                } catch (Exception exception) {
                    // Any failure while adding pages is printed and swallowed, so the sibling
                    // refresh below still runs.
                    System.out.println(TextBuilder.of("erro adicionar fragment ").append(exception.getMessage()).toString());
                }
            }

            // Refresh the sibling tabs by their position in the fragment manager
            CarteiraFragment.rentabilidadesMensais.clear();
            ((WalletFragment) calculator.fragment.getFragmentManager().getFragments().get(1)).filterCarteiras();
            ((IncomeTaxFragment) calculator.fragment.getFragmentManager().getFragments().get(3)).setupViews();
            // The casts depend on the fragment manager's list order (1 wallet, 3 income tax, 4
            // profitability, 5 and 6 movements, 7 dividends); a different order or a shorter list
            // throws ClassCastException or IndexOutOfBoundsException.
            ProfitabilityFragment profitabilityFragment = (ProfitabilityFragment) calculator.fragment.getFragmentManager().getFragments().get(4);
            // Because the monthly returns were just cleared, the profitability page shows a
            // waiting message and hides its list instead of showing stale rows.
            profitabilityFragment.emptyMessage.setVisibility(View.VISIBLE);
            profitabilityFragment.emptyMessage.setText("Calculando a rentabilidade, pode demorar...");
            profitabilityFragment.list.setVisibility(View.GONE);
            ((MovimentacoesFragment) calculator.fragment.getFragmentManager().getFragments().get(5)).loadMovimentacoes();
            ((MovimentacoesFragment) calculator.fragment.getFragmentManager().getFragments().get(6)).loadMovimentacoes();
            if (!todosDividendos.isEmpty()) {
                ((DividendsFragment) calculator.fragment.getFragmentManager().getFragments().get(7)).setupViews();
            }
        }

    }
}
