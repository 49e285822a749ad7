/*
 * Recomputes, on a worker thread, the displayed figures of the assets in the shared static
 * CarteiraFragment.ativosCarteira list. Each asset is paired with the first entry of
 * fragment.favoritos that has the same name. For a paired asset the thread sums its net dividends
 * from the database, prices the position from the quote text, and derives the day change. It then
 * replays the asset's wallet movements to get an average cost, and from that the profit. Every
 * result is written straight into the Carteira objects. Wallet totals build up during the loop,
 * and at the end a sorted copy of the list and the totals go to ReturnUpdater on the UI thread.
 */
package app.portfolio.ui;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.PosicaoCarteiraPosDesdobramento;

import app.comparators.PerformanceComparator;
import app.orm.DatabaseHelper;
import app.util.PortfolioTaxCalculator;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Recalcula em background os valores de cada ativo da carteira e devolve os totais à UI.
 * Qualquer exceção interrompe o cálculo sem aviso.
 */
public final class PortfolioCalculator extends Thread {

    /**
     * Supplies favoritos, converterValor and the activity used to post results.
     */
    public final CarteiraFragment fragment;

    public PortfolioCalculator(CarteiraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        try {

            // Sum over paired assets of the day change in reais.
            Double VarCarteiraDia = 0.0;

            // Sum of quantity times current price over paired assets.
            Double TotalCarteira = 0.0;
            // Only finite per-asset profits are added to this total.
            Double TotalRentabilidade = 0.0;

            PortfolioTaxCalculator.assignAssetTypes();
            PortfolioTaxCalculator.renameAssets();

            //RECALCULAR PATRIMONIO E RENTABILIDADE
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            // The assets are those of the shared static list and are updated in place. An asset
            // with no same-named favorito keeps whatever values it already had.
            for (Carteira ativo : CarteiraFragment.ativosCarteira) { //para cada ação na carteira

                for (Favoritos favoritoo : fragment.favoritos) { // para cada ação nos favoritos
                    // These checks sit inside the inner loop, so a null asset, name, wallet or
                    // quantity skips every favorito and leaves the asset untouched. Only the exact
                    // text "0.0" counts as an empty position.
                    if (ativo == null) {
                        continue;
                    }
                    if (ativo.getNome() == null) {
                        continue;
                    }
                    if (ativo.getCarteira() == null) {// protecao
                        continue;
                    }

                    if (ativo.getQtdTotal() == null) {
                        continue;
                    }
                    if (ativo.getQtdTotal().equals("0.0")) {
                        continue;
                    }
                    Favoritos favorito = favoritoo;
                    // A quote lacking name, price or variation text is never paired.
                    if (favorito == null) {
                        continue;
                    }
                    if (favorito.getNome() == null) {
                        continue;
                    }
                    if (favorito.getValor() == null) {
                        continue;
                    }
                    if (favorito.getVariacao() == null) {
                        continue;
                    }
                    // Pairing uses exact, case-sensitive name equality.
                    if (ativo.getNome().equals(favorito.getNome())) {
                        //buscar valor dos provisionados
                        Double valorTotalProvisionado = 0.0;
                        Double valorTotalCreditado = 0.0;

                        // Dividends of this asset in the selected wallet whose deletado is "0".
                        final List<Dividendos> search_divs = DatabaseHelper.findWithQuery(Dividendos.class, "Select * from " + "Dividendos" + " where " + "carteira" + " = ? and " + "deletado" + " = ? and " + "codigo_Negociacao" + " = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "0", ativo.getNome());
                        for (final Dividendos div : search_divs) {

                            // Provisioned entries dated 01/01/0001 are left out of both sums, as
                            // is any type other than Provisionado or Creditado.
                            if (div.getTipo().equals("Provisionado") && !div.getData().equals("01/01/0001")) {

                                valorTotalProvisionado += CarteiraFragment.converterValor(fragment, div.getValorLiquido());
                            } else if (div.getTipo().equals("Creditado")) {
                                valorTotalCreditado += CarteiraFragment.converterValor(fragment, div.getValorLiquido());
                            }
                        }


                        // The formatter's own "R$" is removed and a fixed "R$ " prefix is put in
                        // front.
                        String textProvisionado = "R$ " + formatter.format(valorTotalProvisionado).replace("R$", "");
                        String textCreditado = "R$ " + formatter.format(valorTotalCreditado).replace("R$", "");

                        ativo.setProvisionado(textProvisionado); //atualiza lista ativosCarteira
                        ativo.setCreditado(textCreditado); //atualiza lista ativosCarteira

                        //OBTER VALOR PROVISIONADOS E CREDITADOS TOTAIS E SETAR NOS ATIVOS

                        System.out.println("rodou for calculo informacoes carteira: " + ativo.getNome());

                        ativo.setFavorito(favorito); //atualiza lista ativosCarteira


                        // Dots are dropped as thousands marks, so "1.200" gives 1200. Text with a
                        // comma becomes a decimal that parseInt rejects, and that exception ends
                        // the whole run.
                        int QtdTotal = Integer.parseInt(ativo.getQtdTotal().replace(".", "").replace(",", "."));

                        Double PrecoAtual;

                        try {
                            // "37,50" becomes 37.5 on the first try. "1.234,56" fails there as
                            // "1.234.56" but succeeds on the fallback as 1234.56. If both fail the
                            // price is 0.0.
                            PrecoAtual = Double.parseDouble(favorito.getValor().replaceAll(",", "."));
                        } catch (Exception e) {
                            try {
                                PrecoAtual = Double.parseDouble(favorito.getValor().replace(".", "").replace(",", "."));
                            } catch (Exception ex) {

                                PrecoAtual = 0.0;
                            }
                        }


                        ativo.setValorQtd(QtdTotal);// atualiza lista ativosCarteira

                        // E.g. 100 shares at 37.5 give 3750.0, which is both the asset's value and
                        // its part of the wallet total.
                        Double valorAtual = QtdTotal * PrecoAtual;

                        TotalCarteira += valorAtual;

                        String textValorAtual = "R$ " + formatter.format(valorAtual).replace("R$", "");
                        String textPrecoAtual = "R$ " + formatter.format(PrecoAtual).replace("R$", "");

                        ativo.setValorAtual(textValorAtual);// atualiza lista ativosCarteira
                        ativo.setPrecoAtualUnitario(textPrecoAtual);// atualiza lista ativosCarteira

                        ativo.setPosicaoAtualReais(valorAtual); // atualiza lista ativosCarteira
                        ativo.setValorPrecoAtualReais(PrecoAtual); // atualiza lista ativosCarteira


                        Double variacao;
                        try {
                            // Variation text looks like "0,15 (1,23%)", and the amount before "("
                            // is used as the change per share. Text that the fallback cannot read
                            // either gives 0.0.
                            variacao = Double.parseDouble(favorito.getVariacao().split("\\(")[0].trim().replaceAll(",", "."));

                        } catch (Exception e) {
                            try {
                                variacao = Double.parseDouble(favorito.getVariacao().split("\\(")[0].trim().replace(".", "").replace(",", "."));
                            } catch (Exception ex) {
                                variacao = 0.0;
                            }

                        }


                        System.out.println("variacao carteira dia " + favorito.getVariacao() + " " + variacao);

                        //COMPARAR ENTRE O PATRIMONIO SEM E COM AS VARIAÇÕES DO DIA

                        Double valorVariacao = (((QtdTotal * (PrecoAtual + variacao)) - valorAtual));

                        // The expression reduces to QtdTotal times variacao, so 100 shares and
                        // 0,15 add 15.0. It is added before the text parsing below, so it counts
                        // even when that parsing fails.
                        VarCarteiraDia += valorVariacao;

                        try {
                            // The text after "(" is reused, giving e.g. "R$ 15,00 (1,23%)". A
                            // variation without "(" throws here and lands in the catch that zeroes
                            // these fields.
                            String variacaoReais = "R$ " + formatter.format(valorVariacao).replace("R$", "") + " (" + favorito.getVariacao().split("\\(")[1].trim();

                            ativo.setVariacao(variacaoReais); //atualiza lista ativosCarteira
                            ativo.setValorVariacaoDiaReais(valorVariacao); //atualiza lista ativosCarteira

                            try {
                                // "1,23%)" becomes 1.23. If the fallback also fails, its exception
                                // reaches the outer catch below.
                                String variacaoDiaFormatada = favorito.getVariacao().split("\\(")[1].replace(")", "").replace("%", "").trim().replaceAll(",", ".");

                                ativo.setValorVariacaoDiaPct(Double.parseDouble(variacaoDiaFormatada)); //atualiza lista ativosCarteira
                            } catch (Exception ex) {
                                ativo.setValorVariacaoDiaPct(Double.parseDouble(favorito.getVariacao().split("\\(")[1].replace(")", "").replace("%", "").trim().replace(".", "").replace(",", "."))); //atualiza lista ativosCarteira
                            }

                        } catch (Exception e) {

                            // The day change in reais is still part of VarCarteiraDia even though
                            // the asset now shows zero.
                            ativo.setVariacao("0");
                            ativo.setValorVariacaoDiaReais(0.0);
                            ativo.setValorVariacaoDiaPct(0.0);
                        }

                        //CALCULAR RENTABILIDADE

                        final List<MovimentacoesCarteira> listaMovimentacoesCarteiraDB = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from " + "Movimentacoes_Carteira" + " where " + "nome_Acao" + " = ? and " + "carteira" + " = ?", ativo.getNome(), CarteiraFragment.carteiraSelecionada.getCodigo());

                        // Uses MovimentacoesCarteira's natural order. The replay below builds the
                        // position in that order, so each sale is costed at the average of the
                        // movements before it.
                        Collections.sort(listaMovimentacoesCarteiraDB);

                        //verificar posicao atual com a data de desdobramento
                        Calendar self = Calendar.getInstance();
                        // Today's date in dd/MM/yyyy is the reference passed to
                        // getPositionAfterSplit.
                        String dataTodayPS = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(self.getTimeInMillis());
                        // When the returned position has a date, the replay starts from it.
                        // Earlier movements are skipped. The first movement on or after that date
                        // loads quantity and value from the position and is not itself applied.
                        // Later movements dated on the position's day are ignored.
                        PosicaoCarteiraPosDesdobramento posicaoCarteiraPosDesdobramento = PortfolioTaxCalculator.getPositionAfterSplit(ativo.getNome(), dataTodayPS);

                        // Makes the split position load only once.
                        boolean possoContinuarAtualizacaoAposDataDesdobramento = true;
                        // Date of the last applied movement. When a day-trade result exists, only
                        // the first of consecutive movements sharing a date applies it, so the
                        // same result is not added once per movement.
                        String dataPosicaoInicial = "";
                        Double valorPosicaoInicialTotal = 0.0;
                        int QuantidadeAtualAcao = 0;

                        for (MovimentacoesCarteira mov : listaMovimentacoesCarteiraDB) {

                            System.out.println("entrei atualizacao de posicao inicial nome " + ativo.getNome() + "  data " + mov.getData() + " qtd " + QuantidadeAtualAcao + " " + valorPosicaoInicialTotal + "  " + posicaoCarteiraPosDesdobramento.getData());

                            if (posicaoCarteiraPosDesdobramento.getData()!=null) {
                                if (!PortfolioTaxCalculator.isOnOrAfter(mov.getData(), posicaoCarteiraPosDesdobramento.getData())) { // desprezar data enquanto não chegar na data da alteração de posição
                                    continue;
                                }
                            }

                            if (possoContinuarAtualizacaoAposDataDesdobramento && (posicaoCarteiraPosDesdobramento.getData()!=null)) {
                                System.out.println("entrei atualizacao de posicao atual nome " + ativo.getNome() + "  data " + mov.getData() + " qtd " + QuantidadeAtualAcao + " " + valorPosicaoInicialTotal);
                                QuantidadeAtualAcao = posicaoCarteiraPosDesdobramento.getQuantidade();
                                valorPosicaoInicialTotal = posicaoCarteiraPosDesdobramento.getValor();
                                System.out.println("entrei atualizacao de posicao posnome " + ativo.getNome() + "  data " + mov.getData() + " qtd " + QuantidadeAtualAcao + " " + valorPosicaoInicialTotal);

                                possoContinuarAtualizacaoAposDataDesdobramento = false;
                                continue;
                            }

                            System.out.println("entrei atualizacao de posicao final nome " + ativo.getNome() + "  data " + mov.getData() + " qtd " + QuantidadeAtualAcao + " " + valorPosicaoInicialTotal);

                            if (posicaoCarteiraPosDesdobramento.getData()!=null && (posicaoCarteiraPosDesdobramento.getData()!=null && posicaoCarteiraPosDesdobramento.getData().equals(mov.getData()))) {
                                //desprezada
                            } else {
                                // A non-null result marks the date as day trade and is used in
                                // place of the movement's own figures.
                                MovimentacoesCarteira newData = PortfolioTaxCalculator.buildDayTradeMovement(mov.getNomeAcao(), mov.getData(), listaMovimentacoesCarteiraDB);
                                if ((newData != null) && (!dataPosicaoInicial.equals(mov.getData()))) {

                                    System.out.println("verificacao novo preco medio carteira day trade: " + mov.getNomeAcao() + " " + mov.getData());
                                    // A day-trade purchase adds its corrected quantity and total
                                    // to the running position.
                                    if (newData.getTipo().equals("C")) {
                                        QuantidadeAtualAcao += Integer.parseInt(newData.getQtdCorrigida().replace(".", "").replace(",", "."));
                                        // Day-trade totals are parsed as plain decimals, while
                                        // swing-trade totals below go through converterValor.
                                        valorPosicaoInicialTotal += Double.valueOf(newData.getValortotal());
                                        System.out.println("verificacao novo preco medio carteira day trade compra : " + Integer.parseInt(newData.getQtdCorrigida().replace(".", "").replace(",", ".")) + " " + Double.valueOf(newData.getValortotal()));

                                    } else {
                                        System.out.println("verificacao novo preco medio carteira day trade venda : ");


                                        // A sale keeps the average price. 200 shares worth 4000.0
                                        // average 20.0, and selling 50 leaves 150 × 20.0 = 3000.0.
                                        // With zero shares held, the average is NaN or infinite
                                        // and the sale is ignored.
                                        Double novoPrecoMedioAposVenda = (valorPosicaoInicialTotal / QuantidadeAtualAcao);


                                        if (!(novoPrecoMedioAposVenda.isNaN()) && !(novoPrecoMedioAposVenda.isInfinite())) {
                                            QuantidadeAtualAcao = (QuantidadeAtualAcao - Integer.parseInt(newData.getQtdCorrigida().replace(".", "").replace(",", ".")));
                                            valorPosicaoInicialTotal = QuantidadeAtualAcao * novoPrecoMedioAposVenda;
                                        }
                                    }
                                } else if (newData == null) {
                                    System.out.println("verificacao novo preco medio carteira Swing Trade: " + mov.getNomeAcao() + " " + mov.getData());
                                    // Swing-trade movements use their own quantity and total, with
                                    // the same purchase and sale rules as the day-trade branch.
                                    if (mov.getTipo().equals("C")) {
                                        QuantidadeAtualAcao += Integer.parseInt(mov.getQtdCorrigida().replace(".", "").replace(",", "."));
                                        valorPosicaoInicialTotal += CarteiraFragment.converterValor(fragment, mov.getValortotal());

                                    } else {
                                        Double novoPrecoMedioAposVenda = (valorPosicaoInicialTotal / QuantidadeAtualAcao);


                                        if (!(novoPrecoMedioAposVenda.isNaN()) && !(novoPrecoMedioAposVenda.isInfinite())) {
                                            QuantidadeAtualAcao = (QuantidadeAtualAcao - Integer.parseInt(mov.getQtdCorrigida().replace(".", "").replace(",", ".")));

                                            valorPosicaoInicialTotal = QuantidadeAtualAcao * novoPrecoMedioAposVenda;
                                        }
                                    }

                                }
                                // Not reached for movements on the split date, since those take
                                // the empty branch.
                                dataPosicaoInicial = mov.getData();
                            }
                        }

                        // Zero remaining shares make this NaN or infinite, which is shown as
                        // Indisponível....
                        Double precoMedio = (valorPosicaoInicialTotal / QuantidadeAtualAcao);

                        System.out.println("debug preco medio carteira nome " + ativo.getNome() + "valor final " + valorPosicaoInicialTotal + " quantidade disponivel " + QuantidadeAtualAcao);

                        if (precoMedio.isNaN() || precoMedio.isInfinite()) {
                            ativo.setPrecoMedio("Indisponível...");
                            ativo.setValorPrecoMedioReais(0.0); //atualiza lista ativosCarteira
                            //verifica se nao teve divisao por zero
                        } else {
                            String textMedio = "R$ " + formatter.format(precoMedio).replace("R$", "");

                            ativo.setPrecoMedio(textMedio);//atualiza lista ativosCarteira
                            ativo.setValorPrecoMedioReais(precoMedio);//atualiza lista ativosCarteira
                        }
                        // The cost uses the wallet's quantity text, not the replayed
                        // QuantidadeAtualAcao.
                        QtdTotal = Integer.parseInt(ativo.getQtdTotal().replace(".", "").replace(",", "."));

                        Double ValorCompraInicial = precoMedio * QtdTotal;

                        // E.g. a price of 37.5 and an average of 30.0 give 25%. With 100 shares
                        // the cost is 3000.0 and the profit 750.0.
                        Double Rentabilidade = ((PrecoAtual / precoMedio) * 100) - 100;
                        Double ValorRentabilidade = (((ValorCompraInicial * Rentabilidade)) / 100);

                        // A NaN or infinite average carries into cost and profit, and both are
                        // then stored as 0.0 with Indisponível....
                        if (ValorCompraInicial.isNaN() || ValorCompraInicial.isInfinite()) {
                            //verifica se nao teve divisao por zero

                            ativo.setValorValorInvestidoInicial(0.0); //atualiza lista ativosCarteira
                            ativo.setTextValorTotalInvetido("Indisponível...");
                        } else {
                            ativo.setValorValorInvestidoInicial(ValorCompraInicial); //atualiza lista ativosCarteira
                            ativo.setTextValorTotalInvetido("R$ " + formatter.format(ValorCompraInicial).replace("R$", ""));//atualiza lista ativosCarteira
                        }

                        if (ValorRentabilidade.isNaN() || ValorRentabilidade.isInfinite()) {
                            //verifica se nao teve divisao por zero

                            ativo.setRentabilidade("Indisponível...");
                            ativo.setValorRentabilidadePct(0.0); //atualiza lista ativosCarteira
                            ativo.setValorRentabilidadeReais(0.0); //atualiza lista ativosCarteira
                        } else {
                            TotalRentabilidade += ValorRentabilidade;

                            // The percentage goes through String.format, which uses the default
                            // locale.
                            String textRentabilidade = "R$ " + formatter.format(ValorRentabilidade).replace("R$", "") + " (" + String.format("%.2f", Rentabilidade) + "%)";
                            ativo.setRentabilidade(textRentabilidade); //atualiza lista ativosCarteira
                            ativo.setValorRentabilidadePct(Rentabilidade); //atualiza lista ativosCarteira
                            ativo.setValorRentabilidadeReais(ValorRentabilidade); //atualiza lista ativosCarteira
                        }
                        // Stops at the first same-named favorito, so later duplicates are never
                        // used.
                        break;
                    }
                }

            }

            // Sorting a copy leaves the order of the shared list unchanged for its other readers.
            ArrayList<Carteira> listaOrdenadaRentabilidadePct = new ArrayList<>(CarteiraFragment.ativosCarteira);

            Collections.sort(listaOrdenadaRentabilidadePct, new PerformanceComparator(12));

            // If the fragment has been detached, the totals are dropped, though the asset objects
            // have already been updated.
            if (fragment.getActivity() == null) {

                return;
            }

            //devolver os totais à UI
            fragment.getActivity().runOnUiThread(new ReturnUpdater(this, listaOrdenadaRentabilidadePct, formatter, TotalCarteira, TotalRentabilidade, VarCarteiraDia));

        } catch (Exception e) {


        }
    }
}
