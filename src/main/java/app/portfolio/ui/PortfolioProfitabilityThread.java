/*
 * Recomputes the profitability of each stored asset row of the selected portfolio and then builds
 * profitability per date across assets. Two passes share one computation: rows flagged for
 * recalculation, then rows never calculated. Each row's current price is compared with the first
 * matching average-price entry, and each pass is saved in one transaction. Then every portfolio
 * asset receives its nonzero rows, and the UI thread is notified. Per-date totals are rebuilt and
 * saved when the filter is "Tudo", or kept only in memory for a single asset type.
 */
package app.portfolio.ui;

import android.os.Build;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.PrecoMedio;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraConsolidada;

import app.orm.DatabaseHelper;
import app.tasks.UiRefreshTask;
import app.tasks.UiResultTask;
import app.util.TextBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

public final class PortfolioProfitabilityThread extends Thread {
    public static final int MODE;
    /**
     * Supplies the average prices, the date calculator and the activity; run() also writes its
     * carregandoGrafico and consolidadas fields.
     */
    public final CarteiraFragment fragment;
    /**
     * Filled lazily from the fragment when the first row needs it and reused by both passes;
     * because the first matching entry wins, its order decides which average price a row gets.
     */
    public final List<PrecoMedio> precosMedios;
    /**
     * Buffer of computed rows for a batch save; it is cleared after each save so the second pass
     * does not save first-pass rows again.
     */
    public final List<RentabilidadeCarteira> rentabilidades;

    @Override
    public void run() {
        try {
            // Cleared after the first UI notification or in the catch block.
            this.fragment.carregandoGrafico = true;
            System.out.println("calculos rentabilidade por ativo - iniciou");
            // Pass one: rows of the selected portfolio whose recalcular flag is set, with the
            // query arguments bound as strings.
            List<RentabilidadeCarteira> paraRecalcular = DatabaseHelper.findWithQuery(RentabilidadeCarteira.class, "Select * from Rentabilidade_Carteira where recalcular = ? and carteira = ?", "1", CarteiraFragment.carteiraSelecionada.getCodigo());
            // Sorted by RentabilidadeCarteira's own compareTo, so rows are processed and buffered
            // in that order.
            Collections.sort(paraRecalcular);
            // Dates whose recomputed profit is nonzero; they are merged later with the second
            // pass's dates to choose which consolidated rows are rebuilt.
            Set<String> datasRecalculadas = new HashSet<>();
            for (final RentabilidadeCarteira rentabilidadeCarteira : paraRecalcular) {
                System.out.println("entrei atualizacao item 1");
                if (rentabilidadeCarteira.isRecalcular()) {
                    // Average prices are loaded only once and only if some row needs them; an
                    // empty result from the fragment is loaded again for the next row.
                    if (this.precosMedios.isEmpty()) {
                        this.precosMedios.addAll(this.fragment.calcularPrecosMedios());
                    }
                    System.out.println("entrei atualizacao item 2");
                    Calendar dataItem = Calendar.getInstance();
                    // The stored value is epoch milliseconds as text; a non-numeric value throws
                    // and ends the whole run through the catch block.
                    dataItem.setTimeInMillis(Long.parseLong(rentabilidadeCarteira.getDataMiles()));
                    // Rendered as day/month/year text because the date tests on the average-price
                    // entries take dates in that form.
                    String dataItemFormatada = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Long.valueOf(dataItem.getTimeInMillis()));
                    // Fallback when no entry matches: an average price of 0 forces zero profit and
                    // a total quantity of 0.
                    PrecoMedio precoMedioPadrao = new PrecoMedio();
                    precoMedioPadrao.setPrecoMedio(0.0d);
                    precoMedioPadrao.setQtd(0);
                    System.out.println("preco medio objeto rentabilidade " + String.valueOf(this.precosMedios.size()));
                    PrecoMedio precoMedio;
                    // On API 24 and later the asset and date tests are delegated to
                    // SameAssetPredicate and DateFilterPredicate; earlier versions use the
                    // explicit loop. Both take the first surviving entry.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        List<PrecoMedio> filtrados = (List<PrecoMedio>) this.precosMedios.stream().filter(new SameAssetPredicate(rentabilidadeCarteira)).filter(new DateFilterPredicate(this, dataItemFormatada)).collect(Collectors.toList());
                        if (filtrados.isEmpty()) {
                            precoMedio = precoMedioPadrao;
                        } else {
                            precoMedio = filtrados.get(0);
                        }
                    } else {
                        precoMedio = precoMedioPadrao;
                        for (PrecoMedio item : this.precosMedios) {
                            System.out.println("preco medio objeto rentabilidade " + precoMedioPadrao.toString());
                            // Loop path: the asset name must match ignoring case, and the entry
                            // date must be on or before the row's date according to the fragment's
                            // calculator.
                            if (item.getNomeAtivo().equalsIgnoreCase(rentabilidadeCarteira.getNomeAtivo()) && CarteiraFragment.getCalculadora(this.fragment).isOnOrBefore(item.getData(), dataItemFormatada)) {
                                precoMedio = item;
                                break;
                            }
                        }
                    }
                    double valorPrecoMedio = precoMedio.getPrecoMedio();
                    double precoAtual = Double.parseDouble(rentabilidadeCarteira.getPrecoAtual());
                    // Percent gain over the average price. Example: current 12, average 10 gives
                    // 12 × 100 / 10 − 100 = 20. A zero on either side gives 0 and so never divides
                    // by zero.
                    double rentabilidade = (precoAtual == 0.0d || valorPrecoMedio == 0.0d) ? 0.0d : ((precoAtual * 100.0d) / valorPrecoMedio) - 100.0d;
                    rentabilidadeCarteira.setRentabilidadeCalculadadouble(rentabilidade);
                    // Zero is stored as "0" because later queries exclude rows whose text is "0"
                    // from per-asset lists and from consolidation.
                    String rentabilidadeTexto = rentabilidade != 0.0d ? String.valueOf(rentabilidade) : "0";
                    rentabilidadeCarteira.setRentabilidadecalculada(rentabilidadeTexto);
                    // Same day/month/year text as dataItemFormatada; it becomes the key that
                    // groups rows by date in consolidation.
                    String dataFormatada = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Long.valueOf(Long.parseLong(rentabilidadeCarteira.getDataMiles())));
                    rentabilidadeCarteira.setDataFormatada(dataFormatada);
                    // Marking the row calculated keeps the second pass's status-0 query from
                    // selecting it again.
                    rentabilidadeCarteira.setRentabilidadecalculadastatus(true);
                    rentabilidadeCarteira.setPrecoMedio(valorPrecoMedio);
                    rentabilidadeCarteira.setQtdTotal(precoMedio.getQtd());
                    // entries from the last 12 days stay marked for recalculation
                    Calendar limiteRecalculo = Calendar.getInstance();
                    limiteRecalculo.add(Calendar.DAY_OF_MONTH, -12);
                    // Strict comparison against the current time minus 12 days, time of day
                    // included; a row exactly 12 days old with an earlier clock time loses the
                    // flag.
                    if (dataItem.getTime().after(limiteRecalculo.getTime())) {
                        System.out.println("entrei recalcular " + rentabilidadeCarteira.getDataFormatada());
                        rentabilidadeCarteira.setRecalcular(true);
                    } else {
                        rentabilidadeCarteira.setRecalcular(false);
                    }
                    this.rentabilidades.add(rentabilidadeCarteira);
                    // Zero-profit rows add no date, so they can cause no consolidated row to be
                    // rebuilt.
                    if (rentabilidade != 0.0d) {
                        datasRecalculadas.add(dataFormatada);
                    }
                    System.out.println("Rentabilidade calculada Item: " + rentabilidade + " nome " + rentabilidadeCarteira.getNomeAtivo() + " data " + dataFormatada);
                }
            }
            // All of pass one is saved in one transaction before pass two queries, so rows just
            // marked calculated are already excluded.
            DatabaseHelper.saveInTx(this.rentabilidades);
            this.rentabilidades.clear();
            // Pass two: rows never calculated. The computation matches pass one, except that the
            // asset test uses AssetFilter.
            List<RentabilidadeCarteira> naoCalculadas = DatabaseHelper.findWithQuery(RentabilidadeCarteira.class, "Select * from Rentabilidade_Carteira where rentabilidadecalculadastatus = ? and carteira = ?", "0", CarteiraFragment.carteiraSelecionada.getCodigo());
            Collections.sort(naoCalculadas);
            Set<String> datasCalculadas = new HashSet<>();
            for (RentabilidadeCarteira rentabilidadeCarteira : naoCalculadas) {
                System.out.println("entrei atualizacao item 1");
                if (!rentabilidadeCarteira.isRentabilidadecalculadastatus()) {
                    // Reuses the list loaded in pass one when it is already filled.
                    if (this.precosMedios.isEmpty()) {
                        this.precosMedios.addAll(this.fragment.calcularPrecosMedios());
                    }
                    System.out.println("entrei atualizacao item 2");
                    Calendar dataItem = Calendar.getInstance();
                    dataItem.setTimeInMillis(Long.parseLong(rentabilidadeCarteira.getDataMiles()));
                    String dataItemFormatada = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Long.valueOf(dataItem.getTimeInMillis()));
                    PrecoMedio precoMedioPadrao = new PrecoMedio();
                    precoMedioPadrao.setPrecoMedio(0.0d);
                    precoMedioPadrao.setQtd(0);
                    System.out.println("preco medio objeto rentabilidade " + String.valueOf(this.precosMedios.size()));
                    PrecoMedio precoMedio;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Asset matching here goes through AssetFilter with argument 1, followed
                        // by the same date predicate as pass one.
                        List<PrecoMedio> filtrados = (List<PrecoMedio>) this.precosMedios.stream().filter(new AssetFilter(rentabilidadeCarteira, 1)).filter(new DateFilterPredicate(this, dataItemFormatada)).collect(Collectors.toList());
                        if (filtrados.isEmpty()) {
                            precoMedio = precoMedioPadrao;
                        } else {
                            precoMedio = filtrados.get(0);
                        }
                    } else {
                        precoMedio = precoMedioPadrao;
                        for (PrecoMedio item : this.precosMedios) {
                            System.out.println("preco medio objeto rentabilidade " + precoMedioPadrao.toString());
                            if (item.getNomeAtivo().equalsIgnoreCase(rentabilidadeCarteira.getNomeAtivo()) && CarteiraFragment.getCalculadora(this.fragment).isOnOrBefore(item.getData(), dataItemFormatada)) {
                                precoMedio = item;
                                break;
                            }
                        }
                    }
                    double valorPrecoMedio = precoMedio.getPrecoMedio();
                    double precoAtual = Double.parseDouble(rentabilidadeCarteira.getPrecoAtual());
                    double rentabilidade;
                    // Zero guard and percent formula as in pass one; a zero price on either side
                    // gives 0.
                    if (precoAtual == 0.0d || valorPrecoMedio == 0.0d) {
                        rentabilidade = 0.0d;
                    } else {
                        rentabilidade = ((precoAtual * 100.0d) / valorPrecoMedio) - 100.0d;
                    }
                    rentabilidadeCarteira.setRentabilidadeCalculadadouble(rentabilidade);
                    // "0" for zero keeps the row out of the later queries that filter
                    // rentabilidadecalculada != "0".
                    if (rentabilidade != 0.0d) {
                        rentabilidadeCarteira.setRentabilidadecalculada(String.valueOf(rentabilidade));
                    } else {
                        rentabilidadeCarteira.setRentabilidadecalculada("0");
                    }
                    String dataFormatada = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Long.valueOf(Long.parseLong(rentabilidadeCarteira.getDataMiles())));
                    rentabilidadeCarteira.setDataFormatada(dataFormatada);
                    rentabilidadeCarteira.setRentabilidadecalculadastatus(true);
                    rentabilidadeCarteira.setPrecoMedio(valorPrecoMedio);
                    rentabilidadeCarteira.setQtdTotal(precoMedio.getQtd());
                    Calendar limiteRecalculo = Calendar.getInstance();
                    limiteRecalculo.add(Calendar.DAY_OF_MONTH, -12);
                    // Newly calculated rows from the last 12 days are flagged, so pass one
                    // recomputes them on a later run.
                    if (dataItem.getTime().after(limiteRecalculo.getTime())) {
                        System.out.println("entrei recalcular " + rentabilidadeCarteira.getDataFormatada());
                        rentabilidadeCarteira.setRecalcular(true);
                    } else {
                        rentabilidadeCarteira.setRecalcular(false);
                    }
                    this.rentabilidades.add(rentabilidadeCarteira);
                    if (rentabilidade != 0.0d) {
                        datasCalculadas.add(dataFormatada);
                    }
                    System.out.println("Rentabilidade calculada Item: " + rentabilidade + " nome " + rentabilidadeCarteira.getNomeAtivo() + " data " + dataFormatada);
                }
            }
            // Saves pass two in one transaction; the list is cleared so the caller's buffer ends
            // empty.
            DatabaseHelper.saveInTx(this.rentabilidades);
            this.rentabilidades.clear();
            // Each portfolio asset gets its calculated, nonzero rows, looked up by asset name and
            // sorted, before the UI notification that follows.
            for (Carteira carteira : CarteiraFragment.ativosCarteira) {
                List<RentabilidadeCarteira> lstRentabilidade = DatabaseHelper.findWithQuery(RentabilidadeCarteira.class, "Select * from Rentabilidade_Carteira where rentabilidadecalculadastatus = 1 and nome_Ativo = ? and rentabilidadecalculada != ? and carteira = ?", carteira.getNome(), "0", CarteiraFragment.carteiraSelecionada.getCodigo());
                Collections.sort(lstRentabilidade);
                carteira.setLstRentabilidade(lstRentabilidade);
            }
            CarteiraFragment.atualizandoCarteira = true;
            // If the fragment has lost its activity, the run stops here and skips consolidation;
            // rows saved so far remain.
            if (this.fragment.getActivity() == null) {
                return;
            }
            // Posts the per-asset result to the UI thread before the slower consolidation starts.
            this.fragment.getActivity().runOnUiThread(new UiResultTask(this, 14));
            this.fragment.carregandoGrafico = false;
            System.out.println("calculos rentabilidade por ativo - finalizou");
            System.out.println("calculos rentabilidade consolidada - iniciou");
            // Union of the dates from both passes; only these dates are deleted and rebuilt in the
            // "Tudo" branch.
            datasCalculadas.addAll(datasRecalculadas);
            List<String> datasOrdenadas = new ArrayList<>(datasCalculadas);
            // Chronological order. A string that cannot be parsed throws, and the catch block ends
            // the run.
            Collections.sort(datasOrdenadas, new DateSortComparator());
            List<RentabilidadeCarteiraConsolidada> consolidadasSalvar = new ArrayList<>();
            // With the "Tudo" filter, consolidated rows are saved to the database; with any other
            // filter they are built only in memory for that asset type.
            if (CarteiraFragment.tipoAtivoFiltro.equals("Tudo")) {
                // All nonzero rows of the portfolio, not only those computed now, so a date's
                // total also counts assets that were not recomputed.
                List<RentabilidadeCarteira> rentabilidadesCalculadas = DatabaseHelper.findWithQuery(RentabilidadeCarteira.class, "Select * from Rentabilidade_Carteira where rentabilidadecalculada != ? and carteira = ?", "0", CarteiraFragment.carteiraSelecionada.getCodigo());
                Collections.sort(rentabilidadesCalculadas);
                for (String data : datasOrdenadas) {
                    System.out.println("Rodando lista datas ordenadas: " + data);
                    // A recalculated date replaces the row it was consolidated into before.
                    DatabaseHelper.executeQuery("DELETE FROM Rentabilidade_Carteira_Consolidada WHERE carteira = ? and data_Formatada = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), data);
                    double totalInvestido = 0.0d;
                    double totalAtual = 0.0d;
                    for (RentabilidadeCarteira item : rentabilidadesCalculadas) {
                        if (data.equals(item.getDataFormatada())) {
                            // Rows with no quantity add nothing; a row that fell back to the zero
                            // entry has quantity 0 and drops out here.
                            if (item.getQtdTotal() > 0) {
                                totalInvestido += item.getPrecoMedio() * ((double) item.getQtdTotal());
                                totalAtual += Double.parseDouble(item.getPrecoAtual()) * ((double) item.getQtdTotal());
                            }
                        }
                    }
                    // The delete above has already run, so a date with nothing invested is left
                    // with no consolidated row.
                    if (totalInvestido == 0.0d) {
                        continue;
                    }
                    RentabilidadeCarteiraConsolidada consolidada = new RentabilidadeCarteiraConsolidada();
                    consolidada.setDataFormatada(data);
                    // Weighted by quantity. Example: A at average 10, quantity 5, price 12 gives
                    // 50 invested and 60 current; B at 20, 2, 18 gives 40 and 36; 96 × 100 / 90 −
                    // 100 ≈ 6.67.
                    consolidada.setRentabilidadeCalculada(String.valueOf(((totalAtual * 100.0d) / totalInvestido) - 100.0d));
                    consolidada.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                    consolidadasSalvar.add(consolidada);
                }
                // Saves the new rows in one transaction.
                DatabaseHelper.saveInTx(consolidadasSalvar);
                consolidadasSalvar.clear();
                // Reloads every consolidated row of the portfolio, including dates not rebuilt in
                // this run.
                this.fragment.consolidadas = DatabaseHelper.findWithQuery(RentabilidadeCarteiraConsolidada.class, "Select * from Rentabilidade_Carteira_Consolidada where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            } else {
                // For a single asset type nothing is deleted or saved: every date with nonzero
                // rows of that type is recomputed into a fresh list.
                this.fragment.consolidadas = new ArrayList();
                List<RentabilidadeCarteira> rentabilidadesTipo = DatabaseHelper.findWithQuery(RentabilidadeCarteira.class, "Select * from Rentabilidade_Carteira where rentabilidadecalculada != ? and carteira = ? and tipodoativo = ?", "0", CarteiraFragment.carteiraSelecionada.getCodigo(), CarteiraFragment.tipoAtivoFiltro);
                Collections.sort(rentabilidadesTipo);
                Set<String> datasTipo = new HashSet<>();
                for (RentabilidadeCarteira item : rentabilidadesTipo) {
                    // The set removes repeated dates, so each date yields at most one consolidated
                    // entry.
                    datasTipo.add(item.getDataFormatada());
                }
                List<String> datasTipoOrdenadas = new ArrayList<>(datasTipo);
                Collections.sort(datasTipoOrdenadas, new DateSortComparatorAlt());
                for (String data : datasTipoOrdenadas) {
                    double totalInvestido = 0.0d;
                    double totalAtual = 0.0d;
                    for (RentabilidadeCarteira item : rentabilidadesTipo) {
                        if (data.equals(item.getDataFormatada())) {
                            // Same quantity-weighted totals as the "Tudo" branch, restricted to
                            // the chosen type.
                            if (item.getQtdTotal() > 0) {
                                totalInvestido += item.getPrecoMedio() * ((double) item.getQtdTotal());
                                totalAtual += Double.parseDouble(item.getPrecoAtual()) * ((double) item.getQtdTotal());
                            }
                        }
                    }
                    // Dates where nothing is invested produce no entry, so the formula below never
                    // divides by zero.
                    if (totalInvestido == 0.0d) {
                        continue;
                    }
                    RentabilidadeCarteiraConsolidada consolidada = new RentabilidadeCarteiraConsolidada();
                    consolidada.setDataFormatada(data);
                    consolidada.setRentabilidadeCalculada(String.valueOf(((totalAtual * 100.0d) / totalInvestido) - 100.0d));
                    consolidada.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                    this.fragment.consolidadas.add(consolidada);
                }
            }
            // Sorted with RentabilidadeCarteiraConsolidada's compareTo, for both branches.
            Collections.sort(this.fragment.consolidadas);
            System.out.println("calculos rentabilidade consolidada - fim");
            // The activity is checked again because the consolidation step may outlast the
            // fragment's attachment.
            if (this.fragment.getActivity() == null) {
                return;
            }
            // Posts the consolidated refresh to the UI thread; the monthly calculation then runs
            // on this thread.
            this.fragment.getActivity().runOnUiThread(new UiRefreshTask(this, 7));
            CarteiraFragment portfolioFragment2 = this.fragment;
            // Monthly profitability is derived from the same consolidated list.
            CarteiraFragment.calcularRentabilidadeMensal(portfolioFragment2, portfolioFragment2.consolidadas);
        } catch (Exception e) {
            // Any failure (parsing, cast, database) is only logged; batches already saved stay
            // saved, and rows still in the current buffer are not saved.
            System.out.println(TextBuilder.of("erro atualizar grafico rentabilidade ").append(e.getMessage()).toString());
            this.fragment.carregandoGrafico = false;
        }
    }

    /**
     * Both lists are kept by reference: run() fills precosMedios and empties rentabilidades after
     * each save, and the caller sees those changes.
     */
    public PortfolioProfitabilityThread(CarteiraFragment fragment, List<PrecoMedio> list, List<RentabilidadeCarteira> rentabilidades) {
        this.fragment = fragment;
        this.precosMedios = list;
        this.rentabilidades = rentabilidades;
    }

    static {
        MODE = 0;
    }
}
