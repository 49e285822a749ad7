package app.util;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.CompraDescoberta;
import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.PosicaoCarteiraPosDesdobramento;
import com.quatetia.appinvest.Entidades.PrejuizoAtivo;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaDescoberta;
import com.quatetia.appinvest.Entidades.VendaImposto;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.session.SessionManager;
import app.orm.DatabaseHelper;

/**
 * Mostly static helpers. calculateTax, buildAveragePositions and buildPurchases are instance
 * methods because they format money with currencyFormat, so callers need an instance for those
 * three.
 */
public final class PortfolioTaxCalculator {
    /**
     * pt-BR currency formatter. Its output has the symbol removed with replace("R$", "") and a
     * literal "R$ " put in front, which gives the display text stored in the tax and purchase
     * objects. NumberFormat is not synchronized, so one calculator instance should not be shared
     * between threads.
     */
    public NumberFormat currencyFormat;

    public PortfolioTaxCalculator() {
        // The locale is fixed here, so the formatted text does not depend on the device default.
        this.currencyFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
    }

    /**
     * Applies every stored AtualizacaoNomeAtivo to the selected wallet. Movements whose nome_Acao
     * equals the old name get both codigoAtivo and nomeAcao set to the new name, and Carteira rows
     * whose nome equals the old name get the new nome. A null carteiraSelecionada throws on the
     * first query, before anything is changed.
     */
    public static void renameAssets() {
        List<AtualizacaoNomeAtivo> lstAtualizacao = DatabaseHelper.listAll(AtualizacaoNomeAtivo.class);

        for (AtualizacaoNomeAtivo atividadeAtualizacao : lstAtualizacao) {
            System.out.println("atualizacao nome ativo movimentacoes " + atividadeAtualizacao.getNomeAntigo());
            // The query matches on nome_Acao, the same field the pricing and tax methods use to
            // find an asset's history, so this is what moves the history under the new name.
            List<MovimentacoesCarteira> movimentacoesAAlterar = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where carteira = ? and nome_Acao = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), atividadeAtualizacao.getNomeAntigo());
            // A null or empty result skips straight to the Carteira rows for the same rename.
            if (movimentacoesAAlterar != null && !movimentacoesAAlterar.isEmpty())
                for (MovimentacoesCarteira movimentacao : movimentacoesAAlterar) {
                    // codigoAtivo and nomeAcao are set to the same value so the two fields stay in
                    // step.
                    movimentacao.setCodigoAtivo(atividadeAtualizacao.getNomeNovo());
                    movimentacao.setNomeAcao(atividadeAtualizacao.getNomeNovo());
                    // Without a session nothing is written, and the renamed objects are discarded
                    // when the method returns.
                    if (SessionManager.getSession() != null)
                        movimentacao.save();
                }
            // Carteira rows of the same wallet are matched on their nome column, the per-asset
            // counterpart of the movement's nome_Acao.
            List<Carteira> carteirasAAlterar = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ? and nome = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), atividadeAtualizacao.getNomeAntigo());
            if (carteirasAAlterar != null && !carteirasAAlterar.isEmpty())
                for (Carteira carteira : carteirasAAlterar) {
                    System.out.println("atualizacao nome ativo carteira " + carteira.getNome());
                    carteira.setNome(atividadeAtualizacao.getNomeNovo());
                    if (SessionManager.getSession() != null)
                        carteira.save();
                }
        }
    }

    /**
     * Fills the tipodoativo column wherever it is NULL in the selected wallet's movements,
     * Carteira rows and Dividendos, and takes each type from the row's ticker through
     * getAssetType. Rows that already have a type are never reclassified, so a later change to the
     * type table does not reach them. Each getAssetType call can run several database queries, so
     * the cost grows with the number of untyped rows.
     */
    public static void assignAssetTypes() {
        List<MovimentacoesCarteira> lstMovimentacoes = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where tipodoativo IS NULL and carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        List<Carteira> lstCarteira = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where tipodoativo IS NULL and carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.findWithQuery(RentabilidadeCarteira.class, "Select * from Rentabilidade_Carteira where tipodoativo IS NULL and carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        List<Dividendos> lstDividendos = DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where tipodoativo IS NULL and carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

        for (MovimentacoesCarteira m : lstMovimentacoes) {
            System.out.println("nome acao debug: " + m.getNomeAcao());
            // Movements are typed from nomeAcao, the same name calculateTax later passes to
            // getAssetType.
            m.setTipodoativo(getAssetType(m.getNomeAcao()));
            if (SessionManager.getSession() != null)
                m.save();
        }
        for (Carteira m : lstCarteira) {
            // Carteira rows use their nome field as the ticker.
            m.setTipodoativo(getAssetType(m.getNome()));
            if (SessionManager.getSession() != null)
                m.save();
        }
        for (Dividendos m : lstDividendos) {
            // Dividend rows carry the ticker in codigoNegociacao rather than in a name field.
            m.setTipodoativo(getAssetType(m.getCodigoNegociacao()));
            if (SessionManager.getSession() != null)
                m.save();
        }
    }

    /**
     * Returns the average cost per share of nomeAtivo held just before dataCorte. It starts from
     * the split-adjusted position from getPositionAfterSplit when there is one, then replays later
     * movements: buys add quantity and total cost, sales remove quantity at the current unit cost
     * so the average stays the same, and dates that have both buys and sells are first netted by
     * buildDayTradeMovement. Example: buys of 100 for 1000 and 100 for 1400 give 200 at 12; a
     * later sale of 50 leaves 150 costing 1800, still 12.
     */
    public static double computeAveragePrice(String nomeAtivo, String dataCorte) {
        // Loads all of this asset's movements in the wallet, of both types. The date filter runs
        // in memory because dd/MM/yyyy text does not sort or compare correctly as plain strings.
        List<MovimentacoesCarteira> movimentacoes = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where nome_Acao = ? and carteira = ?", nomeAtivo, CarteiraFragment.carteiraSelecionada.getCodigo());
        ArrayList<MovimentacoesCarteira> movimentacoesSorted = new ArrayList<>();
        for (MovimentacoesCarteira movimentacao : movimentacoes) {
            // Strictly before: a movement on the cut-off date, such as the sale being priced, does
            // not count toward its own cost basis.
            if (isBefore(movimentacao.getData(), dataCorte)) {
                movimentacoesSorted.add(movimentacao);
            }
        }
        // Sorted by the entity's natural order. The once-per-date guard on ultimaData below
        // assumes that all movements of one date end up next to each other.
        Collections.sort(movimentacoesSorted);
        // quantidadeDisponivel is the number of shares held and valorFinal is their total cost,
        // not a unit price; the average is only formed at the end.
        int quantidadeDisponivel = 0;
        double valorFinal = 0;
        String ultimaData = "";
        PosicaoCarteiraPosDesdobramento posicaoCarteiraPosDesdobramento;

        // The split position covers every movement up to the last one before the latest applicable
        // split. Its date is null when there is nothing to carry over.
        posicaoCarteiraPosDesdobramento = getPositionAfterSplit(nomeAtivo, dataCorte);

        boolean alterarPrecoMedio = false;
        String novoPrecoDebug;
        // Diagnostic output for one hard-coded ticker only; it does not affect the result.
        if (nomeAtivo.equals("RADL3")) {
            novoPrecoDebug = "debug desdobramento preco medio data l " + dataCorte + " " + posicaoCarteiraPosDesdobramento.getData() + " " + posicaoCarteiraPosDesdobramento.getQuantidade() + " " + posicaoCarteiraPosDesdobramento.getValor();
            System.out.println(novoPrecoDebug);
        }
        for (MovimentacoesCarteira movimentacao : movimentacoesSorted) {
            // With a split position, movements before its date are already inside it and are
            // ignored. Without one, every filtered movement is replayed.
            if ((posicaoCarteiraPosDesdobramento.getData() == null || (isOnOrAfter(movimentacao.getData(), posicaoCarteiraPosDesdobramento.getData())))) {

                // a primeira movimentação após o desdobramento parte da posição já ajustada
                if (!alterarPrecoMedio && posicaoCarteiraPosDesdobramento.getData() != null) {
                    // The first movement reached is normally the one on the position's own date,
                    // since that date is the last movement counted in it. It is skipped with
                    // continue so it is not counted twice, and the replay goes on from the
                    // adjusted quantity and total cost.
                    quantidadeDisponivel = posicaoCarteiraPosDesdobramento.getQuantidade();
                    valorFinal = posicaoCarteiraPosDesdobramento.getValor();
                    alterarPrecoMedio = true;
                    continue;
                }
                // Movements that share the position's date were already counted in the split
                // position, so only later dates are applied here.
                if (posicaoCarteiraPosDesdobramento.getData() == null || (posicaoCarteiraPosDesdobramento.getData() != null && !posicaoCarteiraPosDesdobramento.getData().equals(movimentacao.getData()))) {

                    // Nets all buys and sells of this date into one movement. It returns null when
                    // the date has only one kind of movement.
                    MovimentacoesCarteira movimentacaoDayTrade = buildDayTradeMovement(movimentacao.getNomeAcao(), movimentacao.getData(), movimentacoesSorted);
                    // A netted date is applied only once: ultimaData holds the last processed
                    // date, so the second and later movements of that date are skipped. When this
                    // guard fails, the else-if below is skipped too, because movimentacaoDayTrade
                    // is not null.
                    if (movimentacaoDayTrade != null && !ultimaData.equals(movimentacao.getData())) {
                        novoPrecoDebug = "verificacao novo preco medio carteira day trade: " + movimentacao.getNomeAcao() + " " + movimentacao.getData();
                        System.out.println(novoPrecoDebug);
                        if (movimentacaoDayTrade.getTipo().equals("C")) {
                            // The netted total is plain Java double text such as "600.0", so it is
                            // read with Double.valueOf. parseBrazilianDouble would drop its
                            // decimal point.
                            quantidadeDisponivel = quantidadeDisponivel + Integer.parseInt(movimentacaoDayTrade.getQtdCorrigida().replace(".", "").replace(",", "."));
                            valorFinal = valorFinal + Double.valueOf(movimentacaoDayTrade.getValortotal());
                            novoPrecoDebug = "verificacao novo preco medio carteira day trade compra : " + Integer.parseInt(movimentacaoDayTrade.getQtdCorrigida().replace(".", "").replace(",", ".")) + " " + (Double.valueOf(movimentacaoDayTrade.getValortotal()));
                            System.out.println(novoPrecoDebug);
                        } else {
                            novoPrecoDebug = "verificacao novo preco medio carteira day trade venda : ";
                            System.out.println(novoPrecoDebug);
                            // A net sale keeps the unit cost: with 200 shares costing 2400 and a
                            // net sale of 50, 12 times the remaining 150 gives 1800. With nothing
                            // held, the division is NaN or infinite and the sale is ignored.
                            double novoPrecoVenda = valorFinal / quantidadeDisponivel;
                            if (!Double.isNaN(novoPrecoVenda) && !Double.isInfinite(novoPrecoVenda)) {
                                quantidadeDisponivel = quantidadeDisponivel - Integer.parseInt(movimentacaoDayTrade.getQtdCorrigida().replace(".", "").replace(",", "."));

                                valorFinal = novoPrecoVenda * quantidadeDisponivel;
                            }
                        }
                    } else if (movimentacaoDayTrade == null) {
                        novoPrecoDebug = "verificacao novo preco medio carteira Swing Trade: " + movimentacao.getNomeAcao() + " " + movimentacao.getData();
                        System.out.println(novoPrecoDebug);
                        // A swing-trade buy adds its raw quantity and its comma-decimal total,
                        // which parseBrazilianDouble reads.
                        if (movimentacao.getTipo().equals("C")) {
                            // Quantities are integer text with optional dot grouping, so "1.000"
                            // becomes 1000. Text with a decimal comma such as "10,5" becomes
                            // "10.5", and Integer.parseInt throws.
                            quantidadeDisponivel = quantidadeDisponivel + Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                            valorFinal = valorFinal + parseBrazilianDouble(movimentacao.getValortotal());
                        } else {
                            // The same unit-cost rule as for a netted sale applies to a plain
                            // sale.
                            double novoPrecoVenda = valorFinal / quantidadeDisponivel;
                            if (!Double.isNaN(novoPrecoVenda) && !Double.isInfinite(novoPrecoVenda)) {
                                quantidadeDisponivel = quantidadeDisponivel - Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                                valorFinal = novoPrecoVenda * quantidadeDisponivel;
                            }
                        }
                    }
                    // Set after every applied movement, netted or not, so the once-per-date guard
                    // also covers dates handled through the swing branch.
                    ultimaData = movimentacao.getData();
                }
            }
        }
        // The int quantity widens to double for the division. An empty or fully sold position
        // gives NaN or infinity, which becomes 0 below; calculateTax reads that 0 as a purchase
        // that was not found.
        double novoPrecoMedio = valorFinal / quantidadeDisponivel;
        if (nomeAtivo.equals("RADL3")) {
            novoPrecoDebug = "Log preco medio valor: valor qtd disponive: " + quantidadeDisponivel + " valor final " + valorFinal +
                    "posicao carteira -1" + "Preço médio: " + novoPrecoMedio;
            System.out.println(novoPrecoDebug);
        }
        if (Double.isNaN(novoPrecoMedio) || Double.isInfinite(novoPrecoMedio)) {
            novoPrecoMedio = 0;
        }
        return novoPrecoMedio;

    }

    /**
     * Lists the swing-trade short sales recorded under codigoVenda in the selected wallet as
     * CompraImposto entries, so a covered short shows its opening sales in the same purchase list
     * the report uses for ordinary sales. The sale quantity, total, average sale price and date
     * are copied as text without conversion. An unknown code gives an empty list.
     */
    public static ArrayList<CompraImposto> buildPurchasesFromShortSales(String codigoVenda) {
        // txt_Tipo_Operacao must equal "Swing Trade" exactly, so day-trade short sales under the
        // same code are left out.
        List<VendaDescoberta> vendaDescoberta = DatabaseHelper.findWithQuery(VendaDescoberta.class, "Select * from Venda_Descoberta where carteira = ? and txt_Tipo_Operacao = ? and codigo_Venda_Descoberta = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "Swing Trade", codigoVenda);
        ArrayList<CompraImposto> lstCompra = new ArrayList<>();
        for (VendaDescoberta lstVendaDescoberta : vendaDescoberta) {
            CompraImposto compra = new CompraImposto();
            compra.setNomeAtivo(lstVendaDescoberta.getTxtNomeAtivo());
            compra.setQuantidadeComprada(lstVendaDescoberta.getTxtQuantidadeVenda());
            compra.setValorTotalComprado(lstVendaDescoberta.getTxtValorTotalVenda());
            compra.setValorUnitario(lstVendaDescoberta.getTxtPrecoMedioVenda());
            compra.setDataCompra(lstVendaDescoberta.getTxtData());
            System.out.print("log compra imposto " + compra.getNomeAtivo());
            lstCompra.add(compra);
        }
        return lstCompra;
    }

    /**
     * Classifies a ticker as one of the type names calculateTax compares against (AÇÃO, FII, ETF,
     * OPÇÃO, BDR) or as whatever type the Tipo_Ativo table stores, always uppercased. Lookups run
     * in this order: the exact ticker in Tipo_Ativo; then, if that table has at least 20 rows, the
     * ticker with its digits removed; otherwise the BDR suffix rule and the built-in list; and
     * finally a length rule on the letters. A null ticker throws on the toUpperCase call, before
     * any lookup.
     */
    public static String getAssetType(String tickerName) {
        boolean tiposBuscadosBancoSucesso = true;
        System.out.println("Cai pra buscar tivo ativo " + tickerName.toUpperCase());
        try {
            // Exact match on the whole uppercased ticker. Any failure here, including a null
            // result list, is swallowed and the paths below run instead.
            List<TipoAtivo> resultadoPesquisa = DatabaseHelper.findWithQuery(TipoAtivo.class, "Select * from Tipo_Ativo where nome_Ativo_Sem_Codigo = ?", tickerName.toUpperCase());
            if (!resultadoPesquisa.isEmpty()) {
                // Returned uppercased like the later paths, since every caller compares against
                // uppercase names.
                return resultadoPesquisa.get(0).getTipo().toUpperCase();
            }
        } catch (Exception ignored) {
        }
        List<TipoAtivo> tiposAtivos = new ArrayList<>();
        // The whole table is loaded only to count it. With fewer than 20 rows it is treated as not
        // filled yet, and the built-in list is used.
        List<TipoAtivo> todosTiposAtivo = DatabaseHelper.listAll(TipoAtivo.class);
        // com menos de 20 tipos salvos no banco usa-se a lista fixa
        if (todosTiposAtivo == null || todosTiposAtivo.isEmpty() || todosTiposAtivo.size() < 20) {
            // Built-in fallback: letter roots (tickers with the digits removed) mapped to
            // lower-case etf or fii, which are uppercased on return. They are only consulted when
            // the table check above fails.
            tiposAtivos.add(new TipoAtivo("BBSD", "etf"));
            tiposAtivos.add(new TipoAtivo("XBOV", "etf"));
            tiposAtivos.add(new TipoAtivo("BOVB", "etf"));
            tiposAtivos.add(new TipoAtivo("IVVB", "etf"));
            tiposAtivos.add(new TipoAtivo("BOVA", "etf"));
            tiposAtivos.add(new TipoAtivo("BRAX", "etf"));
            tiposAtivos.add(new TipoAtivo("ECOO", "etf"));
            tiposAtivos.add(new TipoAtivo("SMAL", "etf"));
            tiposAtivos.add(new TipoAtivo("BOVV", "etf"));
            tiposAtivos.add(new TipoAtivo("DIVO", "etf"));
            tiposAtivos.add(new TipoAtivo("FIND", "etf"));
            tiposAtivos.add(new TipoAtivo("GOVE", "etf"));
            tiposAtivos.add(new TipoAtivo("MATB", "etf"));
            tiposAtivos.add(new TipoAtivo("ISUS", "etf"));
            tiposAtivos.add(new TipoAtivo("PIBB", "etf"));
            tiposAtivos.add(new TipoAtivo("SMAC", "etf"));
            tiposAtivos.add(new TipoAtivo("SPXI", "etf"));

            tiposAtivos.add(new TipoAtivo("SAAG", "fii"));
            tiposAtivos.add(new TipoAtivo("BBFIB", "fii"));
            tiposAtivos.add(new TipoAtivo("AFCR", "fii"));
            tiposAtivos.add(new TipoAtivo("AFOF", "fii"));
            tiposAtivos.add(new TipoAtivo("ALZR", "fii"));
            tiposAtivos.add(new TipoAtivo("ARFI", "fii"));
            tiposAtivos.add(new TipoAtivo("AQLL", "fii"));
            tiposAtivos.add(new TipoAtivo("AIEC", "fii"));
            tiposAtivos.add(new TipoAtivo("BCRI", "fii"));
            tiposAtivos.add(new TipoAtivo("BNFS", "fii"));
            tiposAtivos.add(new TipoAtivo("BBFI", "fii"));
            tiposAtivos.add(new TipoAtivo("BBPO", "fii"));
            tiposAtivos.add(new TipoAtivo("BBIM", "fii"));
            tiposAtivos.add(new TipoAtivo("BBRC", "fii"));
            tiposAtivos.add(new TipoAtivo("RDPD", "fii"));
            tiposAtivos.add(new TipoAtivo("RNDP", "fii"));
            tiposAtivos.add(new TipoAtivo("BLCP", "fii"));
            tiposAtivos.add(new TipoAtivo("BLMO", "fii"));
            tiposAtivos.add(new TipoAtivo("BCIA", "fii"));
            tiposAtivos.add(new TipoAtivo("BREV", "fii"));
            tiposAtivos.add(new TipoAtivo("BZLI", "fii"));
            tiposAtivos.add(new TipoAtivo("CARE", "fii"));
            tiposAtivos.add(new TipoAtivo("BRCO", "fii"));
            tiposAtivos.add(new TipoAtivo("BPMA", "fii"));
            tiposAtivos.add(new TipoAtivo("BRIM", "fii"));
            tiposAtivos.add(new TipoAtivo("BTLG", "fii"));
            tiposAtivos.add(new TipoAtivo("BTSG", "fii"));
            tiposAtivos.add(new TipoAtivo("CRFF", "fii"));
            tiposAtivos.add(new TipoAtivo("CXRI", "fii"));
            tiposAtivos.add(new TipoAtivo("CPFF", "fii"));
            tiposAtivos.add(new TipoAtivo("CPTS", "fii"));
            tiposAtivos.add(new TipoAtivo("CBOP", "fii"));
            tiposAtivos.add(new TipoAtivo("BBVJ", "fii"));
            tiposAtivos.add(new TipoAtivo("GRLV", "fii"));
            tiposAtivos.add(new TipoAtivo("HGFF", "fii"));
            tiposAtivos.add(new TipoAtivo("HGLG", "fii"));
            tiposAtivos.add(new TipoAtivo("HGPO", "fii"));
            tiposAtivos.add(new TipoAtivo("HGRE", "fii"));
            tiposAtivos.add(new TipoAtivo("HGCR", "fii"));
            tiposAtivos.add(new TipoAtivo("HGRU", "fii"));
            tiposAtivos.add(new TipoAtivo("DLMT", "fii"));
            tiposAtivos.add(new TipoAtivo("DAMT", "fii"));
            tiposAtivos.add(new TipoAtivo("DOVL", "fii"));
            tiposAtivos.add(new TipoAtivo("ERPA", "fii"));
            tiposAtivos.add(new TipoAtivo("KINP", "fii"));
            tiposAtivos.add(new TipoAtivo("FLCR", "fii"));
            tiposAtivos.add(new TipoAtivo("VRTA", "fii"));
            tiposAtivos.add(new TipoAtivo("BMII", "fii"));
            tiposAtivos.add(new TipoAtivo("BTCR", "fii"));
            tiposAtivos.add(new TipoAtivo("MTRS", "fii"));
            tiposAtivos.add(new TipoAtivo("ANCR", "fii"));
            tiposAtivos.add(new TipoAtivo("FAED", "fii"));
            tiposAtivos.add(new TipoAtivo("BMLC", "fii"));
            tiposAtivos.add(new TipoAtivo("BPRP", "fii"));
            tiposAtivos.add(new TipoAtivo("BRCR", "fii"));
            tiposAtivos.add(new TipoAtivo("FEXC", "fii"));
            tiposAtivos.add(new TipoAtivo("BCFF", "fii"));
            tiposAtivos.add(new TipoAtivo("FCFL", "fii"));
            tiposAtivos.add(new TipoAtivo("CNES", "fii"));
            tiposAtivos.add(new TipoAtivo("CEOC", "fii"));
            tiposAtivos.add(new TipoAtivo("THRA", "fii"));
            tiposAtivos.add(new TipoAtivo("FAMB", "fii"));
            tiposAtivos.add(new TipoAtivo("EDGA", "fii"));
            tiposAtivos.add(new TipoAtivo("ELDO", "fii"));
            tiposAtivos.add(new TipoAtivo("FLRP", "fii"));
            tiposAtivos.add(new TipoAtivo("HCRI", "fii"));
            tiposAtivos.add(new TipoAtivo("NSLU", "fii"));
            tiposAtivos.add(new TipoAtivo("HTMX", "fii"));
            tiposAtivos.add(new TipoAtivo("MAXR", "fii"));
            tiposAtivos.add(new TipoAtivo("NCHB", "fii"));
            tiposAtivos.add(new TipoAtivo("NVHO", "fii"));
            tiposAtivos.add(new TipoAtivo("PQDP", "fii"));
            tiposAtivos.add(new TipoAtivo("PATB", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRM", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRR", "fii"));
            tiposAtivos.add(new TipoAtivo("JRDM", "fii"));
            tiposAtivos.add(new TipoAtivo("SHDP", "fii"));
            tiposAtivos.add(new TipoAtivo("SAIC", "fii"));
            tiposAtivos.add(new TipoAtivo("TBOF", "fii"));
            tiposAtivos.add(new TipoAtivo("ALMI", "fii"));
            tiposAtivos.add(new TipoAtivo("TRNT", "fii"));
            tiposAtivos.add(new TipoAtivo("RECT", "fii"));
            tiposAtivos.add(new TipoAtivo("UBSR", "fii"));
            tiposAtivos.add(new TipoAtivo("VLOL", "fii"));
            tiposAtivos.add(new TipoAtivo("OUFF", "fii"));
            tiposAtivos.add(new TipoAtivo("WTSP", "fii"));
            tiposAtivos.add(new TipoAtivo("VVPR", "fii"));
            tiposAtivos.add(new TipoAtivo("LVBI", "fii"));
            tiposAtivos.add(new TipoAtivo("BARI", "fii"));
            tiposAtivos.add(new TipoAtivo("BRHT", "fii"));
            tiposAtivos.add(new TipoAtivo("BPFF", "fii"));
            tiposAtivos.add(new TipoAtivo("BVAR", "fii"));
            tiposAtivos.add(new TipoAtivo("BPML", "fii"));
            tiposAtivos.add(new TipoAtivo("CXCE", "fii"));
            tiposAtivos.add(new TipoAtivo("CXTL", "fii"));
            tiposAtivos.add(new TipoAtivo("CTXT", "fii"));
            tiposAtivos.add(new TipoAtivo("CJFI", "fii"));
            tiposAtivos.add(new TipoAtivo("FLMA", "fii"));
            tiposAtivos.add(new TipoAtivo("EDFO", "fii"));
            tiposAtivos.add(new TipoAtivo("EURO", "fii"));
            tiposAtivos.add(new TipoAtivo("GESE", "fii"));
            tiposAtivos.add(new TipoAtivo("FIGS", "fii"));
            tiposAtivos.add(new TipoAtivo("ABCP", "fii"));
            tiposAtivos.add(new TipoAtivo("GTWR", "fii"));
            tiposAtivos.add(new TipoAtivo("HBTT", "fii"));
            tiposAtivos.add(new TipoAtivo("HUSC", "fii"));
            tiposAtivos.add(new TipoAtivo("FIIB", "fii"));
            tiposAtivos.add(new TipoAtivo("FINF", "fii"));
            tiposAtivos.add(new TipoAtivo("FMOF", "fii"));
            tiposAtivos.add(new TipoAtivo("MBRF", "fii"));
            tiposAtivos.add(new TipoAtivo("MGFF", "fii"));
            tiposAtivos.add(new TipoAtivo("MVFI", "fii"));
            tiposAtivos.add(new TipoAtivo("NPAR", "fii"));
            tiposAtivos.add(new TipoAtivo("OULG", "fii"));
            tiposAtivos.add(new TipoAtivo("PABY", "fii"));
            tiposAtivos.add(new TipoAtivo("FPNG", "fii"));
            tiposAtivos.add(new TipoAtivo("ESTQ", "fii"));
            tiposAtivos.add(new TipoAtivo("VPSI", "fii"));
            tiposAtivos.add(new TipoAtivo("FPAB", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRY", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRP", "fii"));
            tiposAtivos.add(new TipoAtivo("RCRB", "fii"));
            tiposAtivos.add(new TipoAtivo("RBED", "fii"));
            tiposAtivos.add(new TipoAtivo("RBVA", "fii"));
            tiposAtivos.add(new TipoAtivo("RNGO", "fii"));
            tiposAtivos.add(new TipoAtivo("SFND", "fii"));
            tiposAtivos.add(new TipoAtivo("FISC", "fii"));
            tiposAtivos.add(new TipoAtivo("SCPF", "fii"));
            tiposAtivos.add(new TipoAtivo("SDIL", "fii"));
            tiposAtivos.add(new TipoAtivo("SHPH", "fii"));
            tiposAtivos.add(new TipoAtivo("TGAR", "fii"));
            tiposAtivos.add(new TipoAtivo("ONEF", "fii"));
            tiposAtivos.add(new TipoAtivo("TORM", "fii"));
            tiposAtivos.add(new TipoAtivo("TOUR", "fii"));
            tiposAtivos.add(new TipoAtivo("FVBI", "fii"));
            tiposAtivos.add(new TipoAtivo("VERE", "fii"));
            tiposAtivos.add(new TipoAtivo("FVPQ", "fii"));
            tiposAtivos.add(new TipoAtivo("FIVN", "fii"));
            tiposAtivos.add(new TipoAtivo("VTLT", "fii"));
            tiposAtivos.add(new TipoAtivo("VSEC", "fii"));
            tiposAtivos.add(new TipoAtivo("VSHO", "fii"));
            tiposAtivos.add(new TipoAtivo("IBFF", "fii"));
            tiposAtivos.add(new TipoAtivo("PLCR", "fii"));
            tiposAtivos.add(new TipoAtivo("VTPL", "fii"));
            tiposAtivos.add(new TipoAtivo("RELG", "fii"));
            tiposAtivos.add(new TipoAtivo("CVBI", "fii"));
            tiposAtivos.add(new TipoAtivo("MCCI", "fii"));
            tiposAtivos.add(new TipoAtivo("ARRI", "fii"));
            tiposAtivos.add(new TipoAtivo("HOSI", "fii"));
            tiposAtivos.add(new TipoAtivo("MGHT", "fii"));
            tiposAtivos.add(new TipoAtivo("PVBI", "fii"));
            tiposAtivos.add(new TipoAtivo("RFOF", "fii"));
            tiposAtivos.add(new TipoAtivo("VTPA", "fii"));
            tiposAtivos.add(new TipoAtivo("VTXI", "fii"));
            tiposAtivos.add(new TipoAtivo("HBRH", "fii"));
            tiposAtivos.add(new TipoAtivo("IRDM", "fii"));
            tiposAtivos.add(new TipoAtivo("PBYR", "fii"));
            tiposAtivos.add(new TipoAtivo("SPVJ", "fii"));
            tiposAtivos.add(new TipoAtivo("KFOF", "fii"));
            tiposAtivos.add(new TipoAtivo("FATN", "fii"));
            tiposAtivos.add(new TipoAtivo("MINT", "fii"));
            tiposAtivos.add(new TipoAtivo("OUCY", "fii"));
            tiposAtivos.add(new TipoAtivo("GCFF", "fii"));
            tiposAtivos.add(new TipoAtivo("GSFI", "fii"));
            tiposAtivos.add(new TipoAtivo("GGRC", "fii"));
            tiposAtivos.add(new TipoAtivo("RCFA", "fii"));
            tiposAtivos.add(new TipoAtivo("HABT", "fii"));
            tiposAtivos.add(new TipoAtivo("ATCR", "fii"));
            tiposAtivos.add(new TipoAtivo("HCTR", "fii"));
            tiposAtivos.add(new TipoAtivo("HAAA", "fii"));
            tiposAtivos.add(new TipoAtivo("ATSA", "fii"));
            tiposAtivos.add(new TipoAtivo("HGBS", "fii"));
            tiposAtivos.add(new TipoAtivo("HLOG", "fii"));
            tiposAtivos.add(new TipoAtivo("HRDF", "fii"));
            tiposAtivos.add(new TipoAtivo("HREC", "fii"));
            tiposAtivos.add(new TipoAtivo("HPDP", "fii"));
            tiposAtivos.add(new TipoAtivo("HMOC", "fii"));
            tiposAtivos.add(new TipoAtivo("HFOF", "fii"));
            tiposAtivos.add(new TipoAtivo("HSML", "fii"));
            tiposAtivos.add(new TipoAtivo("HSRE", "fii"));
            tiposAtivos.add(new TipoAtivo("HUSI", "fii"));
            tiposAtivos.add(new TipoAtivo("IFIE", "fii"));
            tiposAtivos.add(new TipoAtivo("BICR", "fii"));
            tiposAtivos.add(new TipoAtivo("RBBV", "fii"));
            tiposAtivos.add(new TipoAtivo("JPPA", "fii"));
            tiposAtivos.add(new TipoAtivo("JPPC", "fii"));
            tiposAtivos.add(new TipoAtivo("JSRE", "fii"));
            tiposAtivos.add(new TipoAtivo("JTPR", "fii"));
            tiposAtivos.add(new TipoAtivo("KNHY", "fii"));
            tiposAtivos.add(new TipoAtivo("KNRE", "fii"));
            tiposAtivos.add(new TipoAtivo("KNIP", "fii"));
            tiposAtivos.add(new TipoAtivo("KNRI", "fii"));
            tiposAtivos.add(new TipoAtivo("KNCR", "fii"));
            tiposAtivos.add(new TipoAtivo("LATR", "fii"));
            tiposAtivos.add(new TipoAtivo("LASC", "fii"));
            tiposAtivos.add(new TipoAtivo("LOFT", "fii"));
            tiposAtivos.add(new TipoAtivo("LFTT", "fii"));
            tiposAtivos.add(new TipoAtivo("LGCP", "fii"));
            tiposAtivos.add(new TipoAtivo("LUGG", "fii"));
            tiposAtivos.add(new TipoAtivo("DMAC", "fii"));
            tiposAtivos.add(new TipoAtivo("MALL", "fii"));
            tiposAtivos.add(new TipoAtivo("MXRF", "fii"));
            tiposAtivos.add(new TipoAtivo("MFII", "fii"));
            tiposAtivos.add(new TipoAtivo("MFAI", "fii"));
            tiposAtivos.add(new TipoAtivo("MORE", "fii"));
            tiposAtivos.add(new TipoAtivo("PRTS", "fii"));
            tiposAtivos.add(new TipoAtivo("SHOP", "fii"));
            tiposAtivos.add(new TipoAtivo("DRIT", "fii"));
            tiposAtivos.add(new TipoAtivo("MTOF", "fii"));
            tiposAtivos.add(new TipoAtivo("MOFF", "fii"));
            tiposAtivos.add(new TipoAtivo("NEWL", "fii"));
            tiposAtivos.add(new TipoAtivo("NEWU", "fii"));
            tiposAtivos.add(new TipoAtivo("NVIF", "fii"));
            tiposAtivos.add(new TipoAtivo("FTCE", "fii"));
            tiposAtivos.add(new TipoAtivo("OUJP", "fii"));
            tiposAtivos.add(new TipoAtivo("ORPD", "fii"));
            tiposAtivos.add(new TipoAtivo("VTVI", "fii"));
            tiposAtivos.add(new TipoAtivo("PQAG", "fii"));
            tiposAtivos.add(new TipoAtivo("PATC", "fii"));
            tiposAtivos.add(new TipoAtivo("PATL", "fii"));
            tiposAtivos.add(new TipoAtivo("PRSN", "fii"));
            tiposAtivos.add(new TipoAtivo("PLRI", "fii"));
            tiposAtivos.add(new TipoAtivo("PORD", "fii"));
            tiposAtivos.add(new TipoAtivo("PRSV", "fii"));
            tiposAtivos.add(new TipoAtivo("PBLV", "fii"));
            tiposAtivos.add(new TipoAtivo("QAGR", "fii"));
            tiposAtivos.add(new TipoAtivo("QMFF", "fii"));
            tiposAtivos.add(new TipoAtivo("RSPD", "fii"));
            tiposAtivos.add(new TipoAtivo("RBDS", "fii"));
            tiposAtivos.add(new TipoAtivo("RBIR", "fii"));
            tiposAtivos.add(new TipoAtivo("RBGS", "fii"));
            tiposAtivos.add(new TipoAtivo("RBCO", "fii"));
            tiposAtivos.add(new TipoAtivo("RRCI", "fii"));
            tiposAtivos.add(new TipoAtivo("FIIP", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRD", "fii"));
            tiposAtivos.add(new TipoAtivo("RCRI", "fii"));
            tiposAtivos.add(new TipoAtivo("RBTS", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRF", "fii"));
            tiposAtivos.add(new TipoAtivo("RCFF", "fii"));
            tiposAtivos.add(new TipoAtivo("RBRL", "fii"));
            tiposAtivos.add(new TipoAtivo("DOMC", "fii"));
            tiposAtivos.add(new TipoAtivo("RBIV", "fii"));
            tiposAtivos.add(new TipoAtivo("RBVO", "fii"));
            tiposAtivos.add(new TipoAtivo("RBFF", "fii"));
            tiposAtivos.add(new TipoAtivo("ARCT", "fii"));
            tiposAtivos.add(new TipoAtivo("SADI", "fii"));
            tiposAtivos.add(new TipoAtivo("SARE", "fii"));
            tiposAtivos.add(new TipoAtivo("FISD", "fii"));
            tiposAtivos.add(new TipoAtivo("WPLZ", "fii"));
            tiposAtivos.add(new TipoAtivo("REIT", "fii"));
            tiposAtivos.add(new TipoAtivo("SPTW", "fii"));
            tiposAtivos.add(new TipoAtivo("SPAF", "fii"));
            tiposAtivos.add(new TipoAtivo("STRX", "fii"));
            tiposAtivos.add(new TipoAtivo("TELD", "fii"));
            tiposAtivos.add(new TipoAtivo("TEPP", "fii"));
            tiposAtivos.add(new TipoAtivo("TORD", "fii"));
            tiposAtivos.add(new TipoAtivo("TSNC", "fii"));
            tiposAtivos.add(new TipoAtivo("TCPF", "fii"));
            tiposAtivos.add(new TipoAtivo("XTED", "fii"));
            tiposAtivos.add(new TipoAtivo("TRXF", "fii"));
            tiposAtivos.add(new TipoAtivo("TRXB", "fii"));
            tiposAtivos.add(new TipoAtivo("URPR", "fii"));
            tiposAtivos.add(new TipoAtivo("VGIP", "fii"));
            tiposAtivos.add(new TipoAtivo("VGIR", "fii"));
            tiposAtivos.add(new TipoAtivo("RVBI", "fii"));
            tiposAtivos.add(new TipoAtivo("VCJR", "fii"));
            tiposAtivos.add(new TipoAtivo("VLJS", "fii"));
            tiposAtivos.add(new TipoAtivo("VIDS", "fii"));
            tiposAtivos.add(new TipoAtivo("VIFI", "fii"));
            tiposAtivos.add(new TipoAtivo("VILG", "fii"));
            tiposAtivos.add(new TipoAtivo("VINO", "fii"));
            tiposAtivos.add(new TipoAtivo("VISC", "fii"));
            tiposAtivos.add(new TipoAtivo("VOTS", "fii"));
            tiposAtivos.add(new TipoAtivo("VXXV", "fii"));
            tiposAtivos.add(new TipoAtivo("XPCM", "fii"));
            tiposAtivos.add(new TipoAtivo("XPCI", "fii"));
            tiposAtivos.add(new TipoAtivo("XPHT", "fii"));
            tiposAtivos.add(new TipoAtivo("XPIN", "fii"));
            tiposAtivos.add(new TipoAtivo("XPLG", "fii"));
            tiposAtivos.add(new TipoAtivo("XPML", "fii"));
            tiposAtivos.add(new TipoAtivo("XPPR", "fii"));
            tiposAtivos.add(new TipoAtivo("XPSF", "fii"));

            // false selects the BDR rule and the built-in list below instead of a second database
            // query.
            tiposBuscadosBancoSucesso = false;
        } else {
            tiposAtivos.addAll(todosTiposAtivo);
            tiposBuscadosBancoSucesso = true;
        }
        if (tiposBuscadosBancoSucesso) {
            System.out.println("achou banco tioo ativo");

            // Second query on the letter root, so one table row stored for a root matches every
            // ticker built from it. The regex removes all digits, not only a trailing suffix;
            // "ABCD11" becomes "ABCD".
            List<TipoAtivo> resultadoPesquisa = DatabaseHelper.findWithQuery(TipoAtivo.class, "Select * from Tipo_Ativo where nome_Ativo_Sem_Codigo = ?", tickerName.replaceAll("[0-9]", "").toUpperCase());
            if (!resultadoPesquisa.isEmpty()) {
                System.out.println("retornei tipo ativo que encontrei no banco: " + resultadoPesquisa.get(0).getTipo().toUpperCase() + " " + resultadoPesquisa.get(0).getNomeAtivoSemCodigo());
                return resultadoPesquisa.get(0).getTipo().toUpperCase();
            }

        } else {
            // The BDR suffix rule runs only in this fallback branch, before the built-in list.
            // With a filled table, a ticker not found there goes on to the length rule instead.
            if (isBdr(tickerName)) {
                return "BDR";
            }
            System.out.println("retorno tipo ativo nao encontrado no banco");
            for (TipoAtivo tipoAtivo : tiposAtivos) {
                // The letter root is compared ignoring case, so a lower-case ticker still matches
                // the list.
                if (tickerName.replaceAll("[0-9]", "").equalsIgnoreCase(tipoAtivo.getNomeAtivoSemCodigo()))
                    return tipoAtivo.getTipo().toUpperCase();
            }
        }

        // Last resort, on the letters only. Exactly four letters means AÇÃO, one fixed ticker is
        // also AÇÃO, and anything else is OPÇÃO. Example: "ABCD3" leaves ABCD and is AÇÃO;
        // "ABCDE123" leaves ABCDE and is OPÇÃO.
        if (tickerName.replaceAll("[0-9]", "").length() == 4) {
            return "AÇÃO";
        } else if (tickerName.equalsIgnoreCase("B3SA3")) return "AÇÃO";
        else {
            return "OPÇÃO";
        }
    }

    /**
     * Nets every movement dated data into one synthetic movement. When buys exceed sells it is
     * type C with the net bought quantity at the day's average buy price; otherwise it is type V
     * with the net sold quantity at the day's average sell price. It returns null unless the date
     * has at least one buy and one sell. The list is not filtered by name (nomeAtivo is only
     * logged), so callers must pass one asset's movements. Example: buys of 100 for 1000 and a
     * sale of 40 for 480 give C, 60, "600.0".
     */
    public static MovimentacoesCarteira buildDayTradeMovement(String nomeAtivo, String data, List<MovimentacoesCarteira> movimentacoes) {
        MovimentacoesCarteira novaMovimentacao = new MovimentacoesCarteira();
        ArrayList<MovimentacoesCarteira> comprados = new ArrayList<>();
        ArrayList<MovimentacoesCarteira> vendidos = new ArrayList<>();
        boolean teveComprados = false;
        boolean teveVendidos = false;
        int totalCompradoInt = 0, totalVendidoInt = 0;
        // Only the date is compared, as exact text, so the same day written in another format is
        // not grouped.
        for (MovimentacoesCarteira movimentacao : movimentacoes) {
            if (movimentacao.getData().equals(data)) {
                if (movimentacao.getTipo().equals("C")) {
                    teveComprados = true;
                    // Buys and sells are counted separately as integers. These counts decide the
                    // net direction and quantity; the value sums below decide the price.
                    int quantidadeCorrigida = Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                    totalCompradoInt = totalCompradoInt + quantidadeCorrigida;
                    comprados.add(movimentacao);
                } else {
                    teveVendidos = true;
                    int quantidadeCorrigida = Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                    totalVendidoInt = totalVendidoInt + quantidadeCorrigida;
                    vendidos.add(movimentacao);
                }
            }
        }
        if (teveComprados && teveVendidos) {
            // Buys and then sells are summed separately into quantity and value. The order between
            // them does not matter, because only the sums are used.
            ArrayList<MovimentacoesCarteira> lstTotalMovimentacoes = new ArrayList<>();
            lstTotalMovimentacoes.addAll(comprados);
            lstTotalMovimentacoes.addAll(vendidos);
            int quantidadeDisponivelCompra = 0;
            double quantidadeDisponivelVenda = 0;
            double valorFinalCompra = 0;
            double valorFinalVenda = 0;
            String novoPrecoDebug;
            for (MovimentacoesCarteira movDaytrade : lstTotalMovimentacoes) {

                if (movDaytrade.getTipo().equals("C")) {
                    novoPrecoDebug = "cai compra verificacao daytrade: " + movDaytrade.getQtdCorrigida() + " " + movDaytrade.getValortotal();
                    System.out.println(novoPrecoDebug);
                    quantidadeDisponivelCompra = quantidadeDisponivelCompra + Integer.parseInt(movDaytrade.getQtdCorrigida().replace(".", "").replace(",", "."));
                    valorFinalCompra = valorFinalCompra + parseBrazilianDouble(movDaytrade.getValortotal());
                } else {
                    quantidadeDisponivelVenda = quantidadeDisponivelVenda + (double) Integer.parseInt(movDaytrade.getQtdCorrigida().replace(".", "").replace(",", "."));
                    valorFinalVenda = valorFinalVenda + parseBrazilianDouble(movDaytrade.getValortotal());
                    novoPrecoDebug = "cai venda verificacao daytrade: " + movDaytrade.getQtdCorrigida() + " " + movDaytrade.getValortotal();
                    System.out.println(novoPrecoDebug);
                }
            }

            novoPrecoDebug = "verificacao novo preco medio compra : " + quantidadeDisponivelCompra + " " + valorFinalCompra;
            System.out.println(novoPrecoDebug);
            novoPrecoDebug = "verificacao novo preco medio venda : " + quantidadeDisponivelVenda + " " + valorFinalVenda;
            System.out.println(novoPrecoDebug);

            // Equal buys and sells count as a sale with quantity 0 and total 0.0. Callers then
            // subtract nothing, and the holding does not change.
            if ((totalCompradoInt - totalVendidoInt) <= 0) {
                novaMovimentacao.setTipo("V");
            } else {
                novaMovimentacao.setTipo("C");
            }
            int quantidadeFinal = totalCompradoInt - totalVendidoInt;
            double precoMedio;
            // The price comes from the side that dominates: a net sale uses the day's average sell
            // price, a net buy the day's average buy price.
            if ((totalCompradoInt - totalVendidoInt) <= 0)
                precoMedio = valorFinalVenda / quantidadeDisponivelVenda;
            else
                precoMedio = valorFinalCompra / quantidadeDisponivelCompra;
            if (Double.isNaN(precoMedio) || Double.isInfinite(precoMedio)) {
                precoMedio = 0;
            }
            // The negative net of a sale is negated to a positive count, because callers subtract
            // it themselves.
            if ((totalCompradoInt - totalVendidoInt) <= 0)
                quantidadeFinal = quantidadeFinal * -1;
            novaMovimentacao.setQtdCorrigida(String.valueOf(quantidadeFinal));
            // The total is written with String.valueOf, so it has a dot decimal and no grouping,
            // for example "600.0". Callers read it with Double.valueOf.
            novaMovimentacao.setValortotal(String.valueOf(precoMedio * (quantidadeFinal)));

            novoPrecoDebug = "verificacao novo preco medio: " + "movimentacao " + " nome ativo " + nomeAtivo + " " + data + " " + novaMovimentacao.getQtdCorrigida() + " " + novaMovimentacao.getValortotal();
            System.out.println(novoPrecoDebug);

            return novaMovimentacao;
        }
        return null;
    }

    /**
     * Rebuilds the holding of nomeAtivo up to each split, grouping or bonus event dated on or
     * before dataCorte. At each event it multiplies the quantity by the event's factor and leaves
     * the total cost unchanged, so the unit cost divides by the factor. Each event counts
     * movements from the previous event's date up to the day before its own. The result holds
     * quantity, total cost and the date of the last movement counted. That date is null, and the
     * caller then ignores the result, when the asset has no event or the quantity or cost ends at
     * zero.
     */
    @SuppressWarnings("Duplicates")
    public static PosicaoCarteiraPosDesdobramento getPositionAfterSplit(String nomeAtivo, String dataCorte) {
        List<DesdobramentosAgrupamentosBonus> lstDesdobramentosBk;
        // This query only checks whether the asset has any event at all. The events actually
        // applied come from the full table loaded next and are matched by name.
        lstDesdobramentosBk = DatabaseHelper.findWithQuery(DesdobramentosAgrupamentosBonus.class, "Select * from Desdobramentos_Agrupamentos_Bonus where codigo_Ativo = ?", nomeAtivo.toUpperCase());
        int quantidade;
        double novoPrecoMedio;
        String dataPosicao = null;
        if (!lstDesdobramentosBk.isEmpty()) {

            ArrayList<DesdobramentosAgrupamentosBonus> desdobramentos = new ArrayList<>();
            // Loads the full table, covering every asset; the loop below keeps only this asset's
            // events.
            desdobramentos.addAll(DatabaseHelper.listAll(DesdobramentosAgrupamentosBonus.class));

            // Fallback entries, used only when the full table load returns nothing.
            if (desdobramentos.isEmpty()) {
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("HBOR3", "13/08/2020", "0,2", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("VIVR3", "25/06/2020", "1,131", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TCSA3", "05/06/2020", "0,1", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ETER3", "06/05/2020", "1,066", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TOTS3", "04/05/2020", "3", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("VIVR3", "29/04/2020", "1,049", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BBDC4", "14/04/2020", "1,1", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("DTCY3", "01/04/2020", "1,237", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SAPR3", "30/03/2020", "3", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SAPR4", "30/03/2020", "3", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SAPR11", "30/03/2020", "3", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PNVL3", "23/03/2020", "30", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PNVL4", "23/03/2020", "30", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ENMT3", "18/03/2020", "1,004", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ENMT4", "18/03/2020", "1,004", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PPLA11", "18/03/2020", "0,03333333333", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("REDE3", "18/03/2020", "1,004", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("AHEB5", "18/02/2020", "1,005", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("AHEB3", "18/02/2020", "1,005", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ADHM3", "06/02/2020", "1,195", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PRNR3", "28/01/2020", "0,1666666667", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("GSHP3", "13/01/2020", "0,02777777778", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("RENT3", "23/12/2019", "1,05", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("EQTL3", "28/11/2019", "5", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SLED3", "11/11/2019", "1,035", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SLED4", "11/11/2019", "1,035", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("APER3", "18/10/2019", "1,045", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("LCAM3", "18/10/2019", "3", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BIOM3", "09/10/2019", "1,006", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SQIA3", "01/10/2019", "4", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("IRBR3", "26/09/2019", "3", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("NTCO3", "18/09/2019", "2", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BTOW3", "23/08/2019", "1,012", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("GFSA3", "22/08/2019", "1,004", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BAHI3", "19/08/2019", "1,129", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PATI3", "16/08/2019", "1,006", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PATI4", "16/08/2019", "1,006", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("CAMB3", "15/08/2019", "10", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TIET3", "13/08/2019", "1,002", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TIET4", "13/08/2019", "1,002", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TIET11", "13/08/2019", "1,002", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ATMP3", "12/08/2019", "0,03333333333", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("MGLU3", "06/08/2019", "8", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ETER3", "22/07/2019", "1,003", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BIDI4", "04/07/2019", "6", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("FRTA3", "03/07/2019", "0,1666666667", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("LUPA3", "21/06/2019", "1,115", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("UNIP3", "19/06/2019", "1,167", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("UNIP5", "19/06/2019", "1,167", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("UNIP6", "19/06/2019", "1,167", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("AZEV4", "10/06/2019", "0,2", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("AZEV3", "10/06/2019", "0,2", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("HGLG11", "10/06/2019", "1,037", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("DMMO3", "03/06/2019", "0,1", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("GUAR3", "02/05/2019", "8", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("LREN3", "02/05/2019", "1,1", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PMAM3", "02/05/2019", "0,05882352941", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("SLCE3", "02/05/2019", "2", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("CRPG3", "30/04/2019", "1,25", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("CRPG5", "30/04/2019", "1,25", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("CRPG6", "30/04/2019", "1,25", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("EZTC3", "29/04/2019", "1,212", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("GFSA3", "24/04/2019", "1,109", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("UGPA3", "18/04/2019", "2", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("GFSA3", "17/04/2019", "1,076", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("VIVR3", "15/04/2019", "0,1", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TRPL3", "05/04/2019", "4", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TRPL4", "05/04/2019", "4", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BBDC3", "01/04/2019", "1,2", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("BBDC4", "01/04/2019", "1,2", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("TEND3", "26/03/2019", "1,25", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ALPA3", "21/03/2019", "1,25", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ALPA4", "21/03/2019", "1,25", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PRIO3", "06/03/2019", "10", "d"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("AHEB3", "28/02/2019", "1,202", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("AHEB5", "28/02/2019", "1,202", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("CAMB3", "22/02/2019", "1,006", "b"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("PDGR3", "14/01/2019", "0,1", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("IDVL3", "07/01/2019", "0,1", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("IDVL4", "07/01/2019", "0,1", "a"));
                desdobramentos.add(new DesdobramentosAgrupamentosBonus("ABCB4", "02/01/2019", "1,007", "b"));
            }
            // Events are applied in this sorted order. dataUltimoDesdobramento assumes each
            // applied event is not dated earlier than the one before it.
            Collections.sort(desdobramentos);
            // The asset's movements in the selected wallet, sorted so that same-date entries sit
            // together for the dataAnterior guard.
            List<MovimentacoesCarteira> movimentacoesCarteira = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where nome_Acao = ? and carteira = ?", nomeAtivo, CarteiraFragment.carteiraSelecionada.getCodigo());
            Collections.sort(movimentacoesCarteira);
            // dataAnterior is the once-per-date guard for netted days, and dataUltimoDesdobramento
            // is the lower bound of the next window. quantidade and novoPrecoMedio carry over from
            // one event to the next, and novoPrecoMedio holds the total cost of quantidade, not a
            // unit price.
            String dataAnterior = "";
            String dataUltimoDesdobramento = null;
            quantidade = 0;
            novoPrecoMedio = 0;
            for (DesdobramentosAgrupamentosBonus lstDesdobramentos : desdobramentos) {
                // Case-insensitive match on the asset code, since the full table holds every
                // asset's events.
                if (lstDesdobramentos.getCodigoAtivo().equalsIgnoreCase(nomeAtivo)) {

                    System.out.println("debug novo desdobramento entrei " + lstDesdobramentos.getCodigoAtivo() + " data " + lstDesdobramentos.getData());
                    // desdobramentos posteriores à data de corte não entram no cálculo
                    if (isBefore(dataCorte, lstDesdobramentos.getData())) {
                        // An event after the cut-off is skipped without moving
                        // dataUltimoDesdobramento, so it changes nothing.
                        continue;
                    }

                    for (MovimentacoesCarteira movimentacoes : movimentacoesCarteira) {
                        // Window for this event: on or after the previous event's date, before
                        // this event's date and before the cut-off. Movements on the previous
                        // event's date were outside that event's window, so they are counted once,
                        // here.
                        if (dataUltimoDesdobramento == null || isOnOrAfter(movimentacoes.getData(), dataUltimoDesdobramento)) {
                            if (isBefore(movimentacoes.getData(), lstDesdobramentos.getData()) && isBefore(movimentacoes.getData(), dataCorte)) {

                                // Kept as the date of the last movement folded into the position.
                                // computeAveragePrice skips movements up to and including this
                                // date.
                                dataPosicao = movimentacoes.getData();

                                // The same netting as in computeAveragePrice, over all of the
                                // asset's movements, so a date with both buys and sells is counted
                                // as a single net buy or sale.
                                MovimentacoesCarteira movimentacaoDayTrade = buildDayTradeMovement(movimentacoes.getNomeAcao(), movimentacoes.getData(), movimentacoesCarteira);
                                if (movimentacaoDayTrade != null && !dataAnterior.equals(movimentacoes.getData())) {
                                    String novoPrecoDebug = "verificacao novo preco medio carteira day trade: " + movimentacoes.getNomeAcao() + " " + movimentacoes.getData();
                                    System.out.println(novoPrecoDebug);
                                    if (movimentacaoDayTrade.getTipo().equals("C")) {
                                        quantidade = quantidade + Integer.parseInt(movimentacaoDayTrade.getQtdCorrigida().replace(".", "").replace(",", "."));
                                        novoPrecoMedio = novoPrecoMedio + Double.valueOf(movimentacaoDayTrade.getValortotal());
                                        novoPrecoDebug = "verificacao novo preco medio carteira day trade compra : " + Integer.parseInt(movimentacaoDayTrade.getQtdCorrigida().replace(".", "").replace(",", ".")) + " " + (Double.valueOf(movimentacaoDayTrade.getValortotal()));
                                        System.out.println(novoPrecoDebug);
                                    } else {

                                        novoPrecoDebug = "verificacao novo preco medio carteira day trade venda : ";
                                        System.out.println(novoPrecoDebug);
                                        double novoPrecoVenda = novoPrecoMedio / quantidade;
                                        if (!Double.isNaN(novoPrecoVenda) && !Double.isInfinite(novoPrecoVenda)) {
                                            quantidade = quantidade - Integer.parseInt(movimentacaoDayTrade.getQtdCorrigida().replace(".", "").replace(",", "."));

                                            novoPrecoMedio = novoPrecoVenda * quantidade;
                                        }
                                    }
                                } else if (movimentacaoDayTrade == null) {
                                    String novoPrecoDebug = "verificacao novo preco medio carteira Swing Trade: " + movimentacoes.getNomeAcao() + " " + movimentacoes.getData();
                                    System.out.println(novoPrecoDebug);
                                    if (movimentacoes.getTipo().equals("C")) {
                                        quantidade = quantidade + Integer.parseInt(movimentacoes.getQtdCorrigida().replace(".", "").replace(",", "."));
                                        novoPrecoMedio = novoPrecoMedio + parseBrazilianDouble(movimentacoes.getValortotal());
                                    } else {
                                        double novoPrecoVenda = novoPrecoMedio / quantidade;
                                        if (!Double.isNaN(novoPrecoVenda) && !Double.isInfinite(novoPrecoVenda)) {
                                            quantidade = quantidade - Integer.parseInt(movimentacoes.getQtdCorrigida().replace(".", "").replace(",", "."));
                                            novoPrecoMedio = novoPrecoVenda * quantidade;
                                        }
                                    }
                                }

                                dataAnterior = movimentacoes.getData();
                                // A zero quantity forces zero cost, so the end-of-method check
                                // treats the position as empty unless later movements refill it.
                                if (quantidade == 0)
                                    novoPrecoMedio = 0;

                            }
                        }
                    }
                    System.out.println("debug desdobramento mglu3 " + quantidade + "  " + nomeAtivo);
                    // Factor text uses a decimal comma, which is converted for Double.parseDouble;
                    // "1,1" becomes 1.1.
                    String textoFormatado = lstDesdobramentos.getFatorMultiplicativo().replaceAll(",", ".");
                    double fatorMultSwapped = Double.parseDouble(textoFormatado);
                    double quantidadeDouble = (quantidade);
                    double valorComDecimalNormal = quantidadeDouble * fatorMultSwapped;

                    // The product is rounded to two decimals by DecimalFormat, whose decimal
                    // separator follows the default locale, so any comma is turned back into a dot
                    // before parsing.
                    String valorFormatado = new DecimalFormat("0.00").format(valorComDecimalNormal).replace(",", ".");

                    double valorComDecimal = Double.parseDouble(valorFormatado);
                    BigDecimal valorBigDecimal = new BigDecimal(valorComDecimal);
                    // The rounded value is then cut down to whole shares with ROUND_DOWN. Example:
                    // 100 shares with factor 1.1 give 110.00 and 110 shares; 7 shares with factor
                    // 0.2 give 1.40 and 1 share. The total cost is left unchanged.
                    quantidade = valorBigDecimal.setScale(0, BigDecimal.ROUND_DOWN).intValue();

                    System.out.println("valor antes do arredondamento " + valorComDecimalNormal + " formatado 2 casas " + valorComDecimal + " fator " + fatorMultSwapped + " quantidade " + (quantidadeDouble) + "pos arredondamento " + (quantidade) + " " + lstDesdobramentos.getCodigoAtivo());
                    // Later events only count movements from this date on, because the earlier
                    // ones are now inside quantidade.
                    dataUltimoDesdobramento = lstDesdobramentos.getData();

                }
            }

        } else {
            System.out.println("debug novo desdobramento nao entrei " + nomeAtivo);
            // No event for this asset: an empty position with a null date, which
            // computeAveragePrice treats as having no split.
            novoPrecoMedio = 0;
            dataPosicao = null;
            quantidade = 0;

        }
        // An empty quantity or a zero cost clears the date, so the caller replays every movement
        // itself instead of starting from this position.
        if (novoPrecoMedio == 0 || quantidade == 0) {
            dataPosicao = null;
        }
        PosicaoCarteiraPosDesdobramento posicaoCarteiraPosDesdobramento = new PosicaoCarteiraPosDesdobramento();
        posicaoCarteiraPosDesdobramento.setQuantidade(quantidade);
        posicaoCarteiraPosDesdobramento.setValor(novoPrecoMedio);
        posicaoCarteiraPosDesdobramento.setData(dataPosicao);
        if (dataPosicao != null) {
            String novoPrecoDebug = "debug posicao carteita pos des: " + posicaoCarteiraPosDesdobramento.toString() + " nome " + nomeAtivo + " data final " + dataCorte;
            System.out.println(novoPrecoDebug);
        }
        return posicaoCarteiraPosDesdobramento;
    }

    /**
     * Builds one ImpostoRenda per month that has sale aggregates or short covers. It fills each
     * with day-trade and swing-trade results and taxes per asset category, then lowers later
     * months' taxes with earlier months' net losses. mesImpostoDeRenda is MM/yyyy text: only
     * losses from that month on are offset, and null uses every loss. Day trades are taxed at
     * 0.19; swing trades at 0.14995, FIIs at 0.19995, with ordinary shares taxed only above 20000
     * of monthly sales. With no sales and no covers the list is empty.
     */
    public final ArrayList<ImpostoRenda> calculateTax(String mesImpostoDeRenda) {
        // The wallet's covered short sales. They are used twice: to give their months an entry,
        // and to price each cover further down.
        List<CompraDescoberta> lstComprasDescobertas = DatabaseHelper.findWithQuery(CompraDescoberta.class, "Select * from Compra_Descoberta where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

        // One entry per asset and sale date, holding the day's summed quantity and average sale
        // price, from buildAveragePositions.
        ArrayList<MovimentacoesCarteira> lstMovimentacoesVenda = buildAveragePositions("V");

        for (CompraDescoberta lstCompraDescoberta : lstComprasDescobertas) {
            // A placeholder with only a date and an empty name gives the cover's month an
            // ImpostoRenda entry even without ordinary sales. The empty name keeps it out of the
            // day-trade match and the swing-trade loop.
            MovimentacoesCarteira lstVenda = new MovimentacoesCarteira();
            lstVenda.setData(lstCompraDescoberta.getData());
            lstVenda.setNomeAcao("");
            lstMovimentacoesVenda.add(lstVenda);
        }
        ArrayList<ImpostoRenda> lstImposto = new ArrayList<>();
        if (!lstMovimentacoesVenda.isEmpty()) {
            // Sorting puts entries of the same month next to each other, which the grouping below
            // requires.
            Collections.sort(lstMovimentacoesVenda);
            ImpostoRenda impostoRendaMes = new ImpostoRenda();
            List<MovimentacoesCarteira> lstMovimentacoesMes = new ArrayList<>();
            int index = 0;
            for (MovimentacoesCarteira lstMovimentacoes : lstMovimentacoesVenda) {
                // substring(3, 10) of dd/MM/yyyy text is the MM/yyyy month key. A shorter date
                // string throws here.
                String dataMovimento = lstMovimentacoes.getData().substring(3, 10);
                String mesProximo = null;
                index++;
                // Looks one entry ahead. On the last entry mesProximo stays null, so the final
                // month is always closed.
                if (index <= lstMovimentacoesVenda.size() - 1) {
                    mesProximo = lstMovimentacoesVenda.get(index).getData().substring(3, 10);
                }

                lstMovimentacoesMes.add(lstMovimentacoes);
                impostoRendaMes.setMes(dataMovimento);
                impostoRendaMes.setLstMovimentacoes(lstMovimentacoesMes);

                // A month is closed when the next entry belongs to another month. Until then the
                // same list and ImpostoRenda object were updated on every entry.
                if (!dataMovimento.equals(mesProximo)) {
                    lstImposto.add(impostoRendaMes);
                    impostoRendaMes = new ImpostoRenda();
                    lstMovimentacoesMes = new ArrayList<>();

                }

            }
            String textoCorrigePrejuizo;
            // Collects every non-exempt day-trade and swing-trade result of every month, gain or
            // loss. They are summed per category and month after the loop, and only net losses are
            // kept for offsetting.
            ArrayList<PrejuizoAtivo> prejuizosPassados = new ArrayList<>();
            for (ImpostoRenda lstImp : lstImposto) {
                textoCorrigePrejuizo = "rodei imposto de renda: " + lstImp.getMes();
                System.out.println(textoCorrigePrejuizo);
                ArrayList<VendaImposto> lstVendasImposto = new ArrayList<>();
                // Rebuilt for every month: buys aggregated per asset and date, the same shape as
                // the sales.
                ArrayList<MovimentacoesCarteira> movimentacoesSorted = buildAveragePositions("C");

                boolean transactionIsDayTrade;
                double calculationIRDiario;
                // Day-trade accumulators for this month: sales value, result and tax for each of
                // shares, FIIs, ETFs and options. There are also overall totals, which include
                // other types such as BDR as well.
                double valorVendaTotalAcoesDT = 0.00;
                double valorVendaTotalFIIsDT = 0.00;
                double valorVendaTotalETFsDT = 0.00;
                double valorVendaTotalOpcoesDT = 0.00;
                double valorLucroPrejuizoAcoesDT = 0.00;
                double valorLucroPrejuizoETFsDT = 0.00;
                double valorLucroPrejuizoFIIsDT = 0.00;
                double valorLucroPrejuizoOpcoesDT = 0.00;
                double impostoDTAcoes = 0.00;
                double impostoDTETFs = 0.00;
                double impostoDTOpcoes = 0.00;
                double impostoDTFIIs = 0.00;
                double valImpostoAcoesDt = 0.00;
                double valImpostoETFsDt = 0.00;
                double valImpostoFIIsDt = 0.00;
                double valImpostoOpcoesDt = 0.00;
                double totalValorImpostoDayTrade = 0.00;
                double totalDayTradeDouble = 0.00;
                double lucroPrejuizoDayTradeDouble = 0.00;
                int quantTotalTrade = 0;
                int quantTotalNaoTrade = 0;
                for (MovimentacoesCarteira lstVendas : lstImp.getLstMovimentacoes()) {

                    for (MovimentacoesCarteira movimentacao : movimentacoesSorted) {
                        // A day trade needs a sale aggregate and a buy aggregate of the same asset
                        // with exactly the same date text.
                        if (lstVendas.getData().equals(movimentacao.getData())) {
                            if (lstVendas.getNomeAcao().equals(movimentacao.getNomeAcao())) {

                                // True when a short sale recorded as "Day Trade" exists for this
                                // asset and date; the result's sign is then inverted below.
                                transactionIsDayTrade = hasShortSale(lstVendas.getNomeAcao(), lstVendas.getData(), "Day Trade");
                                // a quantidade em day trade é a menor entre a vendida e a comprada no dia
                                int quantidadeDayTrade = 0;
                                if (lstVendas.getQtdTotalInt() >= movimentacao.getQtdTotalInt()) {
                                    quantidadeDayTrade = movimentacao.getQtdTotalInt();
                                } else {
                                    quantidadeDayTrade = lstVendas.getQtdTotalInt();
                                }
                                // The part of the sale not matched by that day's buy goes to the
                                // swing-trade loop through qtdNaoTrade. qtdTrade lets that loop
                                // skip sales that were fully day-traded.
                                int quantidadeNaoDayTrade = lstVendas.getQtdTotalInt() - quantidadeDayTrade;
                                lstVendas.setQtdNaoTrade(quantidadeNaoDayTrade);
                                lstVendas.setQtdTrade(quantidadeDayTrade);
                                quantTotalTrade = quantTotalTrade + quantidadeDayTrade;
                                quantTotalNaoTrade = quantTotalNaoTrade + quantidadeNaoDayTrade;
                                // Both sides are valued at the day's average prices over the
                                // matched quantity. Example: 100 sold at 12 and 60 bought at 10
                                // give 60 matched, a sale value of 720, a cost of 600, a result of
                                // 120 and a tax of 22.80, leaving 40 for swing trade.
                                double valorVendaTotalDouble = lstVendas.getPrecoMedioAcumuladoDouble() * quantidadeDayTrade;
                                totalDayTradeDouble = totalDayTradeDouble + valorVendaTotalDouble;
                                double valorCompraTotalDouble = quantidadeDayTrade * movimentacao.getPrecoMedioAcumuladoDouble();
                                calculationIRDiario = valorVendaTotalDouble - valorCompraTotalDouble;
                                // With a day-trade short sale the difference is negated, so the
                                // 120 of the example would become -120.
                                if (transactionIsDayTrade) {
                                    calculationIRDiario = calculationIRDiario * -1;
                                }
                                lucroPrejuizoDayTradeDouble = lucroPrejuizoDayTradeDouble + calculationIRDiario;
                                // A per-sale tax is computed for losses too. Negative category
                                // sums are set to zero after the loop.
                                double valorImpostoPorVenda = calculationIRDiario * 0.19;

                                boolean isentoImposto = false;
                                // getAssetType runs again for every comparison below, each time
                                // with its own database queries.
                                if (getAssetType(lstVendas.getNomeAcao()).equals("AÇÃO")) {
                                    // Shares on the isTaxExempt list are marked exempt, taxed 0,
                                    // and kept out of the category sums and the loss list.
                                    if (!isTaxExempt(lstVendas.getNomeAcao())) {
                                        valImpostoAcoesDt = valImpostoAcoesDt + valorImpostoPorVenda;
                                        valorLucroPrejuizoAcoesDT = valorLucroPrejuizoAcoesDT + calculationIRDiario;
                                        valorVendaTotalAcoesDT = valorVendaTotalAcoesDT + valorVendaTotalDouble;
                                    } else {
                                        isentoImposto = true;
                                        valorImpostoPorVenda = 0;
                                    }
                                } else {
                                    // Types other than FII, ETF and OPÇÃO, such as BDR, add to no
                                    // category sum but still count in the overall day-trade
                                    // totals.
                                    if (getAssetType(lstVendas.getNomeAcao()).equals("FII")) {
                                        valImpostoFIIsDt = valImpostoFIIsDt + valorImpostoPorVenda;
                                        valorLucroPrejuizoFIIsDT = valorLucroPrejuizoFIIsDT + calculationIRDiario;
                                        valorVendaTotalFIIsDT = valorVendaTotalFIIsDT + valorVendaTotalDouble;
                                    } else if (getAssetType(lstVendas.getNomeAcao()).equals("ETF")) {
                                        valImpostoETFsDt = valImpostoETFsDt + valorImpostoPorVenda;
                                        valorLucroPrejuizoETFsDT = valorLucroPrejuizoETFsDT + calculationIRDiario;
                                        valorVendaTotalETFsDT = valorVendaTotalETFsDT + valorVendaTotalDouble;
                                    } else if (getAssetType(lstVendas.getNomeAcao()).equals("OPÇÃO")) {
                                        valImpostoOpcoesDt = valImpostoOpcoesDt + valorImpostoPorVenda;
                                        valorLucroPrejuizoOpcoesDT = valorLucroPrejuizoOpcoesDT + calculationIRDiario;
                                        valorVendaTotalOpcoesDT = valorVendaTotalOpcoesDT + valorVendaTotalDouble;
                                    }
                                }
                                // Each non-exempt result, gain or loss, is recorded for the loss
                                // offset with operation DT and the asset's type.
                                if (!isentoImposto) {
                                    PrejuizoAtivo prejuizoAtivo = new PrejuizoAtivo();
                                    prejuizoAtivo.setNomeAtivo(lstVendas.getNomeAcao());
                                    prejuizoAtivo.setMesPrejuizo(lstImp.getMes());
                                    prejuizoAtivo.setTipoOperacao("DT");
                                    prejuizoAtivo.setValorPrejuizoDouble(calculationIRDiario);
                                    prejuizoAtivo.setTipoAtivo(getAssetType(lstVendas.getNomeAcao()));
                                    prejuizosPassados.add(prejuizoAtivo);
                                }
                                totalValorImpostoDayTrade = totalValorImpostoDayTrade + valorImpostoPorVenda;
                                String textodeb = "day trade: " + lstVendas.getData() + " " + lstVendas.getNomeAcao() + " lucro prejuizo " + calculationIRDiario + " valor imposto " + valorImpostoPorVenda + " quantidade trade " + quantidadeDayTrade + " quantidade n trade " + quantidadeNaoDayTrade + "preco medio " + movimentacao.getPrecoMedioAcumuladoDouble();
                                System.out.println(textodeb);
                                VendaImposto vendaImposto = new VendaImposto();
                                vendaImposto.setTxtNomeAtivo(lstVendas.getNomeAcao());
                                // The operation label tells the two day-trade kinds apart in the
                                // report.
                                vendaImposto.setTxtTipoOperacao(transactionIsDayTrade ? "Day Trade - Venda a Descoberto" : "Day Trade");
                                vendaImposto.setTxtTipoAtivo(getAssetType(lstVendas.getNomeAcao()));
                                vendaImposto.setTxtQuantidadeVenda(String.valueOf(quantidadeDayTrade));
                                vendaImposto.setTxtValorTotalVenda("R$ " + currencyFormat.format(valorVendaTotalDouble).replace("R$", ""));
                                vendaImposto.setIsentoImpostoRenda(isentoImposto);

                                // For a short day trade, the displayed sale and purchase prices
                                // are swapped, in line with the inverted result.
                                if (!transactionIsDayTrade) {
                                    vendaImposto.setTxtPrecoMedioVenda("R$ " + currencyFormat.format(lstVendas.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
                                    vendaImposto.setTxtPrecoMedioCompra("R$ " + currencyFormat.format(movimentacao.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
                                } else {
                                    vendaImposto.setTxtPrecoMedioVenda("R$ " + currencyFormat.format(movimentacao.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
                                    vendaImposto.setTxtPrecoMedioCompra("R$ " + currencyFormat.format(lstVendas.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
                                }
                                vendaImposto.setTxtLucroPrejuizo("R$ " + currencyFormat.format(calculationIRDiario).replace("R$", ""));
                                vendaImposto.setTxtData(lstVendas.getData());

                                // The matched buy is listed as one purchase of the day-trade
                                // quantity at that day's average price.
                                ArrayList<CompraImposto> lstCompraImposto = new ArrayList<>();
                                CompraImposto compraimposto = new CompraImposto();
                                compraimposto.setNomeAtivo(lstVendas.getNomeAcao());
                                compraimposto.setQuantidadeComprada(String.valueOf(quantidadeDayTrade));
                                compraimposto.setValorTotalComprado("R$ " + currencyFormat.format(valorCompraTotalDouble).replace("R$", ""));
                                compraimposto.setValorUnitario("R$ " + currencyFormat.format(movimentacao.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
                                compraimposto.setDataCompra(movimentacao.getData());
                                lstCompraImposto.add(compraimposto);

                                vendaImposto.setLstComprados(lstCompraImposto);

                                lstVendasImposto.add(vendaImposto);
                            }
                        }
                    }
                }
                lstImp.setValorVendaTotalAcoesDoubleDT(valorVendaTotalAcoesDT);
                lstImp.setValorVendaTotalFIIsDoubleDT(valorVendaTotalFIIsDT);
                lstImp.setValorVendaTotalETFsDoubleDT(valorVendaTotalETFsDT);
                lstImp.setValorVendaTotalOpcoesDoubleDT(valorVendaTotalOpcoesDT);

                lstImp.setValorLucroPrejuizoAcoesDayDouble(valorLucroPrejuizoAcoesDT);
                lstImp.setValorLucroPrejuizoETFsDayDouble(valorLucroPrejuizoETFsDT);
                lstImp.setValorLucroPrejuizoFIIsDayDouble(valorLucroPrejuizoFIIsDT);
                lstImp.setValorLucroPrejuizoOpcoesDayDouble(valorLucroPrejuizoOpcoesDT);

                // The Bk fields get the same values. The loss offset later rewrites only the
                // non-Bk result fields, so these keep the figures from before any offset.
                lstImp.setValorLucroPrejuizoAcoesDayDoubleBk(valorLucroPrejuizoAcoesDT);
                lstImp.setValorLucroPrejuizoETFsDayDoubleBk(valorLucroPrejuizoETFsDT);
                lstImp.setValorLucroPrejuizoFIIsDayDoubleBk(valorLucroPrejuizoFIIsDT);
                lstImp.setValorLucroPrejuizoOpcoesDayDoubleBk(valorLucroPrejuizoOpcoesDT);

                // impostos de day trade negativos ou nulos ficam zerados
                int signum = Double.compare(valImpostoAcoesDt, 0);
                // A category whose day-trade tax sums to zero or less reports 0; a month with -50
                // of share day-trade tax shows 0.
                valImpostoAcoesDt = (signum <= 0 ? 0 : valImpostoAcoesDt);

                lstImp.setValorImpostoAcoesDoubleDay(valImpostoAcoesDt);

                impostoDTAcoes = valImpostoAcoesDt;
                signum = Double.compare(valImpostoETFsDt, 0);
                valImpostoETFsDt = (signum <= 0 ? 0 : valImpostoETFsDt);

                lstImp.setValorImpostoETFsDoubleDay(valImpostoETFsDt);
                impostoDTETFs = valImpostoETFsDt;
                signum = Double.compare(valImpostoFIIsDt, 0);
                valImpostoFIIsDt = (signum <= 0 ? 0 : valImpostoFIIsDt);

                lstImp.setValorImpostoFIIsDoubleDay(valImpostoFIIsDt);
                impostoDTFIIs = valImpostoFIIsDt;
                signum = Double.compare(valImpostoOpcoesDt, 0);
                valImpostoOpcoesDt = (signum <= 0 ? 0 : valImpostoOpcoesDt);

                lstImp.setValorImpostoOpcoesDoubleDay(valImpostoOpcoesDt);
                impostoDTOpcoes = valImpostoOpcoesDt;

                // The overall day-trade tax is clamped only on its own total, so a loss in one
                // category can cancel a gain in another here while the per-category figures stay
                // at or above zero.
                lstImp.setValorImpostoTrade((totalValorImpostoDayTrade <= 0 ? 0 : totalValorImpostoDayTrade));

                lstImp.setQtdTotalTrade(quantTotalTrade);
                lstImp.setQtdTotalNaoTrade(quantTotalNaoTrade);

                lstImp.setTotalDayTradeDouble(totalDayTradeDouble);
                lstImp.setLucroPrejuizoDayTradeDouble(lucroPrejuizoDayTradeDouble);

                lstImp.setTxtValorImpostoDayTrade("R$ " + currencyFormat.format((totalValorImpostoDayTrade <= 0 ? 0 : totalValorImpostoDayTrade)).replace("R$", ""));
                lstImp.setTxtLucroPrejuizoDayTradeDouble("R$ " + currencyFormat.format(lucroPrejuizoDayTradeDouble).replace("R$", ""));
                lstImp.setTxtTotalVendidoDayTradeDouble("R$ " + currencyFormat.format(totalDayTradeDouble).replace("R$", ""));

                // Swing-trade accumulators for the month. ST2 is for ordinary shares, a separate
                // pair is for shares whose code number passes isExemptCode, and BDR sales and
                // results have their own pair.
                double valorVendaTotalAcoesST2 = 0.00;
                double valorLucroPrejuizoAcoesST2 = 0.00;
                double valorVendaTotalETFsST = 0.00;
                double valorLucroPrejuizoETFsST = 0.00;
                double valorVendaTotalFIIsST = 0.00;
                double valorLucroPrejuizoFIIsST = 0.00;
                double valorVendaTotalOpcoesST = 0.00;
                double valorLucroPrejuizoOpcoesST = 0.00;
                double calculateTotalBdR = 0.00;
                double pusarGayST = 0.00;
                double valorVendaTotalAcoesCodigoEspecialST = 0.00;
                double totalVendasBDR = 0.00;

                // Assets for which this month found no purchase cost, one entry per name.
                ArrayList<CompraNaoEncontradaImposto> lstCompraNaoEncontrada = new ArrayList<>();

                for (MovimentacoesCarteira lstVendas : lstImp.getLstMovimentacoes()) {
                    // Empty names are the short-cover placeholders added before the grouping.
                    if (!lstVendas.getNomeAcao().isEmpty()) {
                        // Sales recorded as swing-trade short sales are skipped here; their result
                        // comes from the cover loop further down.
                        if (!hasShortSale(lstVendas.getNomeAcao(), lstVendas.getData(), "Swing Trade")) {
                            int quantidadeVenda = lstVendas.getQtdNaoTrade();
                            // A sale fully matched by a same-day buy leaves nothing for swing
                            // trade. When neither quantity was set to a nonzero value, the sale
                            // had no same-day buy and its whole aggregated quantity is used.
                            if (quantidadeVenda == 0 && lstVendas.getQtdTrade() != 0) {
                            } else {
                                if (quantidadeVenda == 0)
                                    quantidadeVenda = lstVendas.getQtdTotalInt();
                                // Sale value is the day's average sale price times the swing-trade
                                // quantity.
                                double valorVendaTotalDouble = lstVendas.getPrecoMedioAcumuladoDouble() * quantidadeVenda;

                                // The cost basis comes from movements strictly before the sale
                                // date, so buys on the sale date do not change it.
                                double novoPrecoMedio = computeAveragePrice(lstVendas.getNomeAcao(), lstVendas.getData());

                                lstVendas.setPrecoMedioImpostoDouble(novoPrecoMedio);
                                lstVendas.setTxtPrecoMedioImposto("R$ " + currencyFormat.format(novoPrecoMedio).replace("R$", ""));

                                boolean naoCountrabalhoAprimorado = false;

                                System.out.println("preco medio debug imposto renda: " + novoPrecoMedio + " ativo: " + lstVendas.getNomeAcao() + " data: " + lstVendas.getData());
                                // A zero cost basis means no earlier purchase was found. Unless
                                // the code passes isExemptCode, the asset is listed once as not
                                // found and the sale is flagged. The full sale value then counts
                                // as profit.
                                if (novoPrecoMedio == 0 && !isExemptCode(lstVendas.getNomeAcao())) {
                                    boolean nomeNaoValido = true;
                                    for (CompraNaoEncontradaImposto compraNaoEncontrada : lstCompraNaoEncontrada) {
                                        if (compraNaoEncontrada.getNome().equals(lstVendas.getNomeAcao())) {
                                            nomeNaoValido = false;
                                            break;
                                        }
                                    }

                                    if (nomeNaoValido) {
                                        CompraNaoEncontradaImposto novaCompraNaoEncontrada = new CompraNaoEncontradaImposto();
                                        novaCompraNaoEncontrada.setNome(lstVendas.getNomeAcao());
                                        novaCompraNaoEncontrada.setTipo(getAssetType(lstVendas.getNomeAcao()));
                                        novaCompraNaoEncontrada.setDataAdicionarComprasPassadas(lstVendas.getData());
                                        lstCompraNaoEncontrada.add(novaCompraNaoEncontrada);
                                    }
                                    naoCountrabalhoAprimorado = true;
                                }
                                // Example: 40 shares sold at 12 against a cost basis of 10 give
                                // 480 - 400 = 80.
                                double movimentacaoVendaImposto = (valorVendaTotalDouble - (quantidadeVenda * novoPrecoMedio));
                                boolean isentoImposto = false;
                                // Shares whose code number passes isExemptCode go to the separate
                                // accumulator, which is taxed without the sales threshold. Shares
                                // on the isTaxExempt list are exempt in either share branch.
                                if (getAssetType(lstVendas.getNomeAcao()).equals("AÇÃO") && isExemptCode(lstVendas.getNomeAcao())) {
                                    if (!isTaxExempt(lstVendas.getNomeAcao())) {
                                        pusarGayST = pusarGayST + movimentacaoVendaImposto;
                                        valorVendaTotalAcoesCodigoEspecialST = valorVendaTotalAcoesCodigoEspecialST + valorVendaTotalDouble;
                                    } else {
                                        isentoImposto = true;
                                    }
                                } else if (getAssetType(lstVendas.getNomeAcao()).equalsIgnoreCase("BDR")) {
                                    totalVendasBDR = totalVendasBDR + valorVendaTotalDouble;
                                    calculateTotalBdR = calculateTotalBdR + movimentacaoVendaImposto;
                                } else if (!(getAssetType(lstVendas.getNomeAcao()).equals("AÇÃO"))) {

                                    if (getAssetType(lstVendas.getNomeAcao()).equals("FII")) {
                                        valorLucroPrejuizoFIIsST = valorLucroPrejuizoFIIsST + movimentacaoVendaImposto;
                                        valorVendaTotalFIIsST = valorVendaTotalFIIsST + valorVendaTotalDouble;
                                    } else if (getAssetType(lstVendas.getNomeAcao()).equals("ETF")) {
                                        valorLucroPrejuizoETFsST = valorLucroPrejuizoETFsST + movimentacaoVendaImposto;
                                        valorVendaTotalETFsST = valorVendaTotalETFsST + valorVendaTotalDouble;
                                    } else if (getAssetType(lstVendas.getNomeAcao()).equals("OPÇÃO")) {
                                        valorLucroPrejuizoOpcoesST = valorLucroPrejuizoOpcoesST + movimentacaoVendaImposto;
                                        valorVendaTotalOpcoesST = valorVendaTotalOpcoesST + valorVendaTotalDouble;
                                    }

                                } else {
                                    if (!isTaxExempt(lstVendas.getNomeAcao())) {
                                        valorVendaTotalAcoesST2 = valorVendaTotalAcoesST2 + valorVendaTotalDouble;
                                        valorLucroPrejuizoAcoesST2 = valorLucroPrejuizoAcoesST2 + movimentacaoVendaImposto;
                                    } else {
                                        isentoImposto = true;
                                    }
                                }
                                // Non-exempt results are recorded with operation ST, whatever
                                // their category, for the loss offset.
                                if (!isentoImposto) {
                                    PrejuizoAtivo prejuizoAtivo = new PrejuizoAtivo();
                                    prejuizoAtivo.setNomeAtivo(lstVendas.getNomeAcao());
                                    prejuizoAtivo.setMesPrejuizo(lstImp.getMes());
                                    prejuizoAtivo.setTipoOperacao("ST");
                                    prejuizoAtivo.setValorPrejuizoDouble(movimentacaoVendaImposto);
                                    prejuizoAtivo.setTipoAtivo(getAssetType(lstVendas.getNomeAcao()));
                                    prejuizosPassados.add(prejuizoAtivo);
                                }
                                System.out.println("validacao lucro prejuizo " + movimentacaoVendaImposto + " ativo: " + lstVendas.getNomeAcao());

                                lstVendas.setTipoAtivoImposto(getAssetType(lstVendas.getNomeAcao()));
                                System.out.println("tipo ativo validacao ativo: " + lstVendas.getNomeAcao() + " nome: " + lstVendas.getTipoAtivoImposto());
                                VendaImposto vendaImposto = new VendaImposto();
                                vendaImposto.setTxtNomeAtivo(lstVendas.getNomeAcao());
                                vendaImposto.setTxtTipoOperacao("Swing Trade");
                                vendaImposto.setTxtTipoAtivo(getAssetType(lstVendas.getNomeAcao()));
                                vendaImposto.setTxtQuantidadeVenda(String.valueOf(quantidadeVenda));
                                vendaImposto.setTxtValorTotalVenda("R$ " + currencyFormat.format(valorVendaTotalDouble).replace("R$", ""));
                                vendaImposto.setTxtPrecoMedioVenda("R$ " + currencyFormat.format(lstVendas.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
                                vendaImposto.setTxtPrecoMedioCompra("R$ " + currencyFormat.format(novoPrecoMedio).replace("R$", ""));
                                vendaImposto.setTxtLucroPrejuizo("R$ " + currencyFormat.format(movimentacaoVendaImposto).replace("R$", ""));
                                vendaImposto.setTxtData(lstVendas.getData());
                                vendaImposto.setCompraNaoEncontrada(naoCountrabalhoAprimorado);
                                // The purchase list shows the asset's daily buy aggregates dated
                                // before the sale.
                                vendaImposto.setLstComprados(buildPurchases(lstVendas.getNomeAcao(), lstVendas.getData()));
                                vendaImposto.setIsentoImpostoRenda(isentoImposto);
                                lstVendasImposto.add(vendaImposto);

                            }

                        }
                    }
                }

                // Short covers dated in this month. The result is the short sales' average price
                // minus the cover price, times the covered quantity. Example: 50 covered at 18
                // against an average short price of 20 give a cost of 900 and a result of 1000 -
                // 900 = 100.
                for (CompraDescoberta lstComprasDesc : lstComprasDescobertas) {
                    if (lstComprasDesc.getData().substring(3, 10).equals(lstImp.getMes())) {

                        String novoPrecoDebug2 = "log preco medio compra venda descoberta mes " + lstImp.getMes() + " ativo  " + lstComprasDesc.getNomeAtivo() +
                                " data completa " + lstComprasDesc.getData() + " preco medio venda " + computeShortAveragePrice(lstComprasDesc.getNomeAtivo(), lstComprasDesc.getData(), lstComprasDesc.getCodigoVenda());
                        System.out.println(novoPrecoDebug2);
                        String qtd = lstComprasDesc.getQtd().replace(".", "").replace(",", ".");
                        int quantidadeVenda = Integer.parseInt(qtd);
                        // The average short price uses only short sales and covers dated before
                        // this cover. 0 means none were found, and the cover is then left out
                        // entirely.
                        double novoPrecoMedio = computeShortAveragePrice(lstComprasDesc.getNomeAtivo(), lstComprasDesc.getData(), lstComprasDesc.getCodigoVenda());
                        if (novoPrecoMedio != 0) {
                            // The unit price text loses its "R$ " prefix before it is parsed as
                            // comma-decimal text.
                            String preco = lstComprasDesc.getValorUnitario().replace("R$ ", "");
                            double precoDouble = parseBrazilianDouble(preco);
                            double valorVendaTotalDouble = quantidadeVenda * precoDouble;
                            boolean naoCountrabalhoAprimorado = false;
                            double movimentacaoVendaImposto = (quantidadeVenda * novoPrecoMedio) - valorVendaTotalDouble;
                            // Covers are classified without the isTaxExempt and isExemptCode
                            // checks used for ordinary sales, and a BDR cover is added to no
                            // category.
                            if (getAssetType(lstComprasDesc.getNomeAtivo()).equals("AÇÃO")) {
                                valorVendaTotalAcoesST2 = valorVendaTotalAcoesST2 + valorVendaTotalDouble;
                                valorLucroPrejuizoAcoesST2 = valorLucroPrejuizoAcoesST2 + movimentacaoVendaImposto;
                            } else if (getAssetType(lstComprasDesc.getNomeAtivo()).equals("FII")) {
                                valorVendaTotalFIIsST = valorVendaTotalFIIsST + valorVendaTotalDouble;
                                valorLucroPrejuizoFIIsST = valorLucroPrejuizoFIIsST + movimentacaoVendaImposto;
                            } else if (getAssetType(lstComprasDesc.getNomeAtivo()).equals("ETF")) {
                                valorVendaTotalETFsST = valorVendaTotalETFsST + valorVendaTotalDouble;
                                valorLucroPrejuizoETFsST = valorLucroPrejuizoETFsST + movimentacaoVendaImposto;
                            } else if (getAssetType(lstComprasDesc.getNomeAtivo()).equals("OPÇÃO")) {
                                valorVendaTotalOpcoesST = valorVendaTotalOpcoesST + valorVendaTotalDouble;
                                valorLucroPrejuizoOpcoesST = valorLucroPrejuizoOpcoesST + movimentacaoVendaImposto;
                            }
                            // Every priced cover is recorded for the loss offset, gain or loss.
                            PrejuizoAtivo prejuizoAtivo = new PrejuizoAtivo();
                            prejuizoAtivo.setNomeAtivo(lstComprasDesc.getNomeAtivo());
                            prejuizoAtivo.setMesPrejuizo(lstImp.getMes());
                            prejuizoAtivo.setTipoOperacao("ST");
                            prejuizoAtivo.setValorPrejuizoDouble(movimentacaoVendaImposto);
                            prejuizoAtivo.setTipoAtivo(getAssetType(lstComprasDesc.getNomeAtivo()));
                            prejuizosPassados.add(prejuizoAtivo);


                            VendaImposto vendaImposto = new VendaImposto();
                            vendaImposto.setTxtNomeAtivo(lstComprasDesc.getNomeAtivo());
                            vendaImposto.setTxtTipoOperacao("Swing Trade - Venda a Descoberto");
                            vendaImposto.setTxtTipoAtivo(getAssetType(lstComprasDesc.getNomeAtivo()));
                            vendaImposto.setTxtQuantidadeVenda(String.valueOf(quantidadeVenda));
                            vendaImposto.setTxtValorTotalVenda("R$ " + currencyFormat.format(valorVendaTotalDouble).replace("R$", ""));
                            vendaImposto.setTxtPrecoMedioVenda("R$ " + currencyFormat.format(novoPrecoMedio).replace("R$", ""));
                            vendaImposto.setTxtPrecoMedioCompra("R$ " + currencyFormat.format(precoDouble).replace("R$", ""));

                            vendaImposto.setTxtLucroPrejuizo("R$ " + currencyFormat.format(movimentacaoVendaImposto).replace("R$", ""));

                            vendaImposto.setTxtData(lstComprasDesc.getData());
                            vendaImposto.setCompraNaoEncontrada(naoCountrabalhoAprimorado);
                            // The empty list is replaced on the next line by the short sales
                            // opened under the cover's code.
                            vendaImposto.setLstComprados(new ArrayList<>());
                            vendaImposto.setLstComprados(buildPurchasesFromShortSales(lstComprasDesc.getCodigoVenda()));
                            lstVendasImposto.add(vendaImposto);
                            for (CompraImposto compraImposto : buildPurchasesFromShortSales(lstComprasDesc.getCodigoVenda())) {
                                System.out.println("log compra imposto" + compraImposto.getNomeAtivo());
                            }
                        }
                    }
                }


                // The month's sales report and its list of assets without a purchase are attached
                // only after both swing loops and the cover loop have added to them.
                lstImp.setListaComprasNaoEncontradas(lstCompraNaoEncontrada);
                lstImp.setLstVendasImposto(lstVendasImposto);

                double impostoSTAcoes = 0.00;

                double imposto = 0;
                // ações comuns só pagam imposto de swing trade com vendas acima de 20000 no mês
                if (valorVendaTotalAcoesST2 > 20000) {
                    // Example: 25000 of share sales with 2000 of profit give 2000 x 0.14995 =
                    // 299.90 of tax. The same profit on 18000 of sales gives no share tax.
                    if (valorLucroPrejuizoAcoesST2 > 0) {
                        impostoSTAcoes = valorLucroPrejuizoAcoesST2;
                        impostoSTAcoes = impostoSTAcoes * 0.14995;
                        imposto = imposto + impostoSTAcoes;
                    }
                }

                // The separate share accumulator is taxed whenever its result is positive, with no
                // sales threshold.
                if (pusarGayST > 0) {
                    imposto = imposto + (pusarGayST * 0.14995);

                }
                // Set when the ordinary and separate share taxes are both zero, before the BDR tax
                // is added. The share loss offset then works on the BDR result alone.
                if (imposto <= 0) {
                    lstImp.setSomenteImpostoBDR(true);
                }

                if (calculateTotalBdR > 0) {

                    imposto = imposto + (calculateTotalBdR * 0.14995);

                }
                // After the tax is fixed, separate-share and BDR sales join the share sales total,
                // and the BDR result joins the share result; the separate-share result is not
                // added.
                valorVendaTotalAcoesST2 = valorVendaTotalAcoesST2 + valorVendaTotalAcoesCodigoEspecialST + totalVendasBDR;
                valorLucroPrejuizoAcoesST2 = valorLucroPrejuizoAcoesST2 + calculateTotalBdR;

                double imposto2 = 0;
                // ETF, FII and option swing-trade results are taxed whenever they are positive,
                // with no sales threshold. FIIs use 0.19995 and the others 0.14995.
                if (valorLucroPrejuizoETFsST > 0) {
                    imposto2 = valorLucroPrejuizoETFsST;
                    imposto2 = imposto2 * 0.14995;
                }
                double imposto3 = 0;
                if (valorLucroPrejuizoFIIsST > 0) {
                    imposto3 = valorLucroPrejuizoFIIsST;
                    imposto3 = imposto3 * 0.19995;
                }
                double imposto4 = 0;
                if (valorLucroPrejuizoOpcoesST > 0) {
                    imposto4 = valorLucroPrejuizoOpcoesST;
                    imposto4 = imposto4 * 0.14995;
                }
                lstImp.setValorLucroPrejuizoAcaoBDR(calculateTotalBdR);
                lstImp.setValorVendaTotalAcoesDoubleST(valorVendaTotalAcoesST2);
                lstImp.setValorVendaTotalFIIsDoubleST(valorVendaTotalFIIsST);
                lstImp.setValorVendaTotalETFsDoubleST(valorVendaTotalETFsST);
                lstImp.setValorVendaTotalOpcoesDoubleST(valorVendaTotalOpcoesST);

                lstImp.setValorLucroPrejuizoAcoesDoubleST(valorLucroPrejuizoAcoesST2);
                lstImp.setValorLucroPrejuizoETFsDoubleST(valorLucroPrejuizoETFsST);
                lstImp.setValorLucroPrejuizoFIIsDoubleST(valorLucroPrejuizoFIIsST);
                lstImp.setValorLucroPrejuizoOpcoesDoubleST(valorLucroPrejuizoOpcoesST);

                lstImp.setValorLucroPrejuizoAcoesDoubleSTBk(valorLucroPrejuizoAcoesST2);
                lstImp.setValorLucroPrejuizoETFsDoubleSTBk(valorLucroPrejuizoETFsST);
                lstImp.setValorLucroPrejuizoFIIsDoubleSTBk(valorLucroPrejuizoFIIsST);
                lstImp.setValorLucroPrejuizoOpcoesDoubleSTBk(valorLucroPrejuizoOpcoesST);

                // The category totals combine day trade and swing trade for display. The taxes
                // below are also kept per operation, because the loss offset works per operation.
                lstImp.setValorLucroPrejuizoAcoesDouble(valorLucroPrejuizoAcoesDT + valorLucroPrejuizoAcoesST2);
                lstImp.setValorLucroPrejuizoFIIsDouble(valorLucroPrejuizoFIIsDT + valorLucroPrejuizoFIIsST);
                lstImp.setValorLucroPrejuizoETFsDouble(valorLucroPrejuizoETFsDT + valorLucroPrejuizoETFsST);
                lstImp.setValorLucroPrejuizoOpcoesDouble(valorLucroPrejuizoOpcoesDT + valorLucroPrejuizoOpcoesST);

                lstImp.setValorVendaTotalAcoesDouble(valorVendaTotalAcoesDT + valorVendaTotalAcoesST2);
                lstImp.setValorVendaTotalFIIsDouble(valorVendaTotalFIIsDT + valorVendaTotalFIIsST);
                lstImp.setValorVendaTotalETFsDouble(valorVendaTotalETFsDT + valorVendaTotalETFsST);
                lstImp.setValorVendaTotalOpcoesDouble(valorVendaTotalOpcoesDT + valorVendaTotalOpcoesST);

                lstImp.setValorImpostoAcoesDouble(imposto);
                lstImp.setValorImpostoETFsDouble(imposto2);
                lstImp.setValorImpostoFIIsDouble(imposto3);
                lstImp.setValorImpostoOpcoesDouble(imposto4);
                System.out.println("valor log bug fdp " + lstImp.getValorImpostoAcoesDouble() + " " + lstImp.getValorLucroPrejuizoAcoesDoubleST() + " mes " + lstImp.getMes());

                // The SemAbat totals and the Final totals start equal. The offset later changes
                // only the Final ones, so the gap between them is what the offset removed.
                lstImp.setValorImpostoSemAbatTotalAcoesDouble(impostoDTAcoes + imposto);
                lstImp.setValorImpostoSemAbatTotalETFsDouble(impostoDTETFs + imposto2);
                lstImp.setValorImpostoSemAbatTotalFIIsDouble(impostoDTFIIs + imposto3);
                lstImp.setValorImpostoSemAbatTotalOpcoesDouble(impostoDTOpcoes + imposto4);
                lstImp.setValorImpostoFinalAcoes(impostoDTAcoes + imposto);
                lstImp.setValorImpostoFinalETFs(impostoDTETFs + imposto2);
                lstImp.setValorImpostoFinalFIIs(impostoDTFIIs + imposto3);
                lstImp.setValorImpostoFinalOpcoes(impostoDTOpcoes + imposto4);

                lstImp.setValorImpostoFinalAcoesST(imposto);
                lstImp.setValorImpostoFinalETFsST(imposto2);
                lstImp.setValorImpostoFinalFIIsST(imposto3);
                lstImp.setValorImpostoFinalOpcoesST(imposto4);

                lstImp.setValorImpostoFinalAcoesDT(impostoDTAcoes);
                lstImp.setValorImpostoFinalETFsDT(impostoDTETFs);
                lstImp.setValorImpostoFinalFIIsDT(impostoDTFIIs);
                lstImp.setValorImpostoFinalOpcoesDT(impostoDTOpcoes);

            }
            // Results are split into eight lists by category and operation. Results of other
            // types, such as BDR, are not kept for offsetting.
            ArrayList<PrejuizoAtivo> prejuizosAcoesST = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosAcoesDT = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosFIIsST = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosFIIsDT = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosETFsST = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosETFsDT = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosOpcoesST = new ArrayList<>();
            ArrayList<PrejuizoAtivo> prejuizosOpcoesDT = new ArrayList<>();
            for (PrejuizoAtivo prejuizoAtivo : prejuizosPassados) {
                System.out.println("prejuizo ativo listado: " + prejuizoAtivo.getNomeAtivo() + " " + prejuizoAtivo.getTipoOperacao() + " " +
                        prejuizoAtivo.getValorPrejuizoDouble() + " " + prejuizoAtivo.getMesPrejuizo() + " " + prejuizoAtivo.getTipoAtivo());
                if (prejuizoAtivo.getTipoAtivo().equals("AÇÃO") && prejuizoAtivo.getTipoOperacao().equals("ST")) {
                    prejuizosAcoesST.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("AÇÃO") && prejuizoAtivo.getTipoOperacao().equals("DT")) {
                    prejuizosAcoesDT.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("FII") && prejuizoAtivo.getTipoOperacao().equals("ST")) {
                    prejuizosFIIsST.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("FII") && prejuizoAtivo.getTipoOperacao().equals("DT")) {
                    prejuizosFIIsDT.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("ETF") && prejuizoAtivo.getTipoOperacao().equals("ST")) {
                    prejuizosETFsST.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("ETF") && prejuizoAtivo.getTipoOperacao().equals("DT")) {
                    prejuizosETFsDT.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("OPÇÃO") && prejuizoAtivo.getTipoOperacao().equals("ST")) {
                    prejuizosOpcoesST.add(prejuizoAtivo);

                }
                if (prejuizoAtivo.getTipoAtivo().equals("OPÇÃO") && prejuizoAtivo.getTipoOperacao().equals("DT")) {
                    prejuizosOpcoesDT.add(prejuizoAtivo);

                }
            }


            // Concatenating the per-category lists keeps each category, operation and month key in
            // one contiguous run, because months were processed one after another. The grouping
            // below relies on that.
            ArrayList<PrejuizoAtivo> prejuizosPassadosTodos = new ArrayList<>();
            prejuizosPassadosTodos.addAll(prejuizosAcoesST);
            prejuizosPassadosTodos.addAll(prejuizosAcoesDT);
            prejuizosPassadosTodos.addAll(prejuizosFIIsST);
            prejuizosPassadosTodos.addAll(prejuizosFIIsDT);
            prejuizosPassadosTodos.addAll(prejuizosETFsST);
            prejuizosPassadosTodos.addAll(prejuizosETFsDT);
            prejuizosPassadosTodos.addAll(prejuizosOpcoesST);
            prejuizosPassadosTodos.addAll(prejuizosOpcoesDT);
            ArrayList<PrejuizoAtivo> prejuizoPassadoTodositensSomados = new ArrayList<>();
            String controleRepeticao = "";
            // soma os prejuízos de mesmo tipo de ativo, operação e mês
            for (PrejuizoAtivo prejuizoAtivo : prejuizosPassadosTodos) {
                // Only the first record of a key starts a sum. controleRepeticao holds the key of
                // the record before, so later records of the same key are skipped.
                if (!controleRepeticao.equals(prejuizoAtivo.getTipoAtivo() + prejuizoAtivo.getTipoOperacao() + prejuizoAtivo.getMesPrejuizo())) {
                    double valorFinalPrejuizo = 0;
                    for (PrejuizoAtivo prejuizosTemp : prejuizosPassadosTodos) {
                        if (prejuizosTemp.getTipoAtivo().equals(prejuizoAtivo.getTipoAtivo())) {
                            if (prejuizosTemp.getMesPrejuizo().equals(prejuizoAtivo.getMesPrejuizo())) {
                                if (prejuizosTemp.getTipoOperacao().equals(prejuizoAtivo.getTipoOperacao())) {
                                    valorFinalPrejuizo = valorFinalPrejuizo + prejuizosTemp.getValorPrejuizoDouble();
                                }
                            }
                        }
                    }
                    // Only a net loss is kept, written onto the first record of the key. Example:
                    // share swing-trade results of -500 and +200 in one month leave -300; -100 and
                    // +300 leave nothing to offset.
                    if (valorFinalPrejuizo < 0) {
                        prejuizoAtivo.setValorPrejuizoDouble(valorFinalPrejuizo);
                        prejuizoPassadoTodositensSomados.add(prejuizoAtivo);
                    }
                }
                controleRepeticao = prejuizoAtivo.getTipoAtivo() + prejuizoAtivo.getTipoOperacao() + prejuizoAtivo.getMesPrejuizo();
            }
            for (PrejuizoAtivo p : prejuizoPassadoTodositensSomados) {
                System.out.println("prejuizo ativo agrupado lista: " + p.getValorPrejuizoDouble() + " mes: " + p.getMesPrejuizo() + " tipo ativo: " + p.getTipoAtivo() + " tipo operacao: " + p.getTipoOperacao());
            }

            // Month keys of the net losses, repeated once for each category and operation that
            // lost in that month, and attached to every month's entry.
            ArrayList<String> lstDatasPrejuizos = new ArrayList<>();
            for (PrejuizoAtivo prejuizo : prejuizoPassadoTodositensSomados) {
                lstDatasPrejuizos.add(prejuizo.getMesPrejuizo());
            }
            // Months are handled in list order, and each loss record is changed as it is used, so
            // a loss is consumed by the earliest later months first and whatever is left carries
            // on.
            for (ImpostoRenda impostoRenda : lstImposto) {
                impostoRenda.setLstDatasPrejuizosPassados(lstDatasPrejuizos);


                double prejuizo_Disponivel;
                System.out.println("caiu reajuste: novo item mes: " + impostoRenda.getMes());
                for (PrejuizoAtivo prejuizo : prejuizoPassadoTodositensSomados) {
                    // Months become 01/MM/yyyy text so the date helpers can parse them as
                    // dd/MM/yyyy.
                    String dataPrejuizoTeste = "01/" + mesImpostoDeRenda;
                    String dataTeste = "01/" + prejuizo.getMesPrejuizo();
                    // With a requested month, losses from months before it are not used at all;
                    // null uses every loss.
                    if (mesImpostoDeRenda == null || !isBefore(dataTeste, dataPrejuizoTeste)) {
                        System.out.println("caiu reajuste: geral " + impostoRenda.getMes() + " novo disponivel: " + prejuizo.getValorPrejuizoDouble() + " " + prejuizo.getNomeAtivo() + " " + prejuizo.getTipoOperacao() + " ");
                        String dataPrejuizoCompleta = "01/" + prejuizo.getMesPrejuizo();
                        System.out.println("prejuizo ativo: " + prejuizo.toString());
                        // só prejuízos de meses anteriores abatem o imposto do mês
                        if (isBefore(dataPrejuizoCompleta, "01/" + impostoRenda.getMes())) {

                            // Share swing trade: applied only while the month still has share
                            // swing-trade tax and the loss record still has something left.
                            if (prejuizo.getTipoAtivo().equals("AÇÃO") && prejuizo.getTipoOperacao().equals("ST")) {
                                System.out.println("entrei tipo ativo bdr nome " + prejuizo.getNomeAtivo());
                                System.out.println("entrei tipo ativo bdr nao entrei");
                                if (impostoRenda.getValorImpostoFinalAcoesST() > 0) {
                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        System.out.println("prejuizo abater ok" + prejuizo.getValorPrejuizoDouble());
                                        double novoValorTributavelImposto = 0;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double novoValorTributavelLucro = 0;
                                        double valorAntesAbater;

                                        impostoRenda.setSofreuAbatimentoAcoesST(true);
                                        // When the month's share tax came only from BDRs, the BDR
                                        // result is the profit being offset. Otherwise it is the
                                        // share result, which already includes the BDR result.
                                        double valorLucro = (impostoRenda.isSomenteImpostoBDR() ? impostoRenda.getValorLucroPrejuizoAcaoBDR() : impostoRenda.getValorLucroPrejuizoAcoesDoubleST());
                                        valorAntesAbater = prejuizo_Disponivel;
                                        System.out.println("prejuizo abater antes acao st " + valorAntesAbater + " mes " + impostoRenda.getMes());
                                        // Offset arithmetic shared by every branch. A profit at
                                        // least as large as the loss leaves profit minus loss
                                        // taxable and uses up the loss; a smaller profit leaves
                                        // nothing taxable and the difference as the remaining
                                        // loss. Example: a loss of 1000 against a profit of 3000
                                        // gives 2000 taxable and 299.90 of tax instead of 449.85;
                                        // a loss of 5000 against 3000 gives a tax of 0 and 2000 of
                                        // loss left.
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;

                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalAcoesST();
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelLucro = 0;
                                        }
                                        // valorAbatido is the new tax after the offset.
                                        // novoValorTributavelImposto becomes the amount removed:
                                        // the old tax minus the new one, or the whole old tax when
                                        // the loss is larger than the profit. In the first example
                                        // that is 449.85 - 299.90 = 149.95.
                                        valorAbatido = novoValorTributavelLucro * 0.14995;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalAcoesST() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoAcoesDoubleST(novoValorTributavelImposto);
                                        System.out.println("valor abatido imposto debug " + impostoRenda.getAbatidoAcoesDoubleST() + " mes " + impostoRenda.getMes());

                                        double valorImposto = impostoRenda.getAbatidoAcoesDoubleST();
                                        impostoRenda.setValorAbatidoFinalAcoes(impostoRenda.getAbatidoAcoesDoubleDT() + valorImposto);

                                        System.out.println("caiu reajuste: acao st " + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);
                                        // The month's share swing-trade tax, the remaining loss
                                        // (stored negative again), the taxable profit and the
                                        // share total are all updated, so later loss records and
                                        // later months see the reduced figures.
                                        impostoRenda.setValorImpostoFinalAcoesST(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoAcoesDoubleST(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalAcoesST();

                                        impostoRenda.setValorImpostoFinalAcoes(impostoRenda.getValorImpostoFinalAcoesDT() + valorImpostoSwing);
                                        System.out.println("imposto final acoes cai abatimento swint " + impostoRenda.getMes() + impostoRenda.getValorImpostoFinalAcoes() + " imposto final st" + impostoRenda.getValorImpostoFinalAcoesST() + " imposto final dt " + impostoRenda.getValorImpostoFinalAcoesDT());
                                    }
                                }
                            } else if (prejuizo.getTipoAtivo().equals("AÇÃO") && prejuizo.getTipoOperacao().equals("DT")) {
                                // Share day trade: the same arithmetic on the day-trade profit, at
                                // 0.19.
                                if ((impostoRenda.getValorImpostoFinalAcoesDT() > 0)) {
                                    if (prejuizo.getValorPrejuizoDouble() < 0) {

                                        impostoRenda.setSofreuAbatimentoAcoesDT(true);

                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double novoValorTributavelLucro = 0;
                                        double valorAntesAbater;

                                        double valorLucro = impostoRenda.getValorLucroPrejuizoAcoesDayDouble();
                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;

                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalAcoesDT();
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.19;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalAcoesDT() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoAcoesDoubleDT(novoValorTributavelImposto);

                                        // The combined share reduction adds this day-trade
                                        // reduction to the swing-trade reduction already stored
                                        // for the month.
                                        double valorImposto = impostoRenda.getAbatidoAcoesDoubleST();
                                        impostoRenda.setValorAbatidoFinalAcoes(impostoRenda.getAbatidoAcoesDoubleDT() + valorImposto);

                                        System.out.println("caiu reajuste: acao dt " + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);
                                        impostoRenda.setValorImpostoFinalAcoesDT(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoAcoesDayDouble(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalAcoesST();
                                        impostoRenda.setValorImpostoFinalAcoes(impostoRenda.getValorImpostoFinalAcoesDT() + valorImpostoSwing);
                                        System.out.println("imposto final acoes cai abatimento swint" + impostoRenda.getValorImpostoFinalAcoes() + " imposto final st" + impostoRenda.getValorImpostoFinalAcoesST() + " imposto final dt " + impostoRenda.getValorImpostoFinalAcoesDT());
                                    }


                                }
                            } else if (prejuizo.getTipoAtivo().equals("FII") && prejuizo.getTipoOperacao().equals("ST")) {
                                // FII swing trade at 0.19995 with the same arithmetic. The FII,
                                // ETF and option branches below differ only in the fields and the
                                // rate they use: 0.19 for day trade, 0.14995 for ETF and option
                                // swing trade.
                                if (impostoRenda.getValorImpostoFinalFIIsST() > 0) {

                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        impostoRenda.setSofreuAbatimentoFIIsST(true);
                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double novoValorTributavelLucro;
                                        double valorAntesAbater;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double valorLucro = impostoRenda.getValorLucroPrejuizoFIIsDoubleST();

                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;


                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalFIIsST();
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.19995;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalFIIsST() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoFIIsDoubleST(novoValorTributavelImposto);
                                        double valorImposto = impostoRenda.getAbatidoFIIsDoubleST();
                                        impostoRenda.setValorAbatidoFinalFIIs(impostoRenda.getAbatidoFIIsDoubleDT() + valorImposto);
                                        System.out.println("caiu reajuste: fi st " + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);

                                        impostoRenda.setValorImpostoFinalFIIsST(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoFIIsDoubleST(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalFIIsST();
                                        impostoRenda.setValorImpostoFinalFIIs(impostoRenda.getValorImpostoFinalFIIsDT() + valorImpostoSwing);
                                    }
                                }
                            } else if (prejuizo.getTipoAtivo().equals("FII") && prejuizo.getTipoOperacao().equals("DT")) {
                                if (impostoRenda.getValorImpostoFinalFIIsDT() > 0) {
                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        impostoRenda.setSofreuAbatimentoFIIsDT(true);

                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double novoValorTributavelLucro;
                                        double valorAntesAbater;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double valorLucro = impostoRenda.getValorLucroPrejuizoFIIsDayDouble();

                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;


                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalFIIsDT();
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.19;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalFIIsDT() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoFIIsDoubleDT(novoValorTributavelImposto);
                                        double valorImposto = impostoRenda.getAbatidoFIIsDoubleST();
                                        impostoRenda.setValorAbatidoFinalFIIs(impostoRenda.getAbatidoFIIsDoubleDT() + valorImposto);
                                        System.out.println("caiu reajuste: fi dt " + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);


                                        impostoRenda.setValorImpostoFinalFIIsDT(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoFIIsDayDouble(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalFIIsST();
                                        impostoRenda.setValorImpostoFinalFIIs(impostoRenda.getValorImpostoFinalFIIsDT() + valorImpostoSwing);
                                    }
                                }
                            } else if (prejuizo.getTipoAtivo().equals("ETF") && prejuizo.getTipoOperacao().equals("ST")) {
                                if (impostoRenda.getValorImpostoFinalETFsST() > 0) {

                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        impostoRenda.setSofreuAbatimentoETFsST(true);

                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double novoValorTributavelLucro;
                                        double valorAntesAbater;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double valorLucro = impostoRenda.getValorLucroPrejuizoETFsDoubleST();

                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;


                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalETFsST();
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.14995;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalETFsST() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoETFsDoubleST(novoValorTributavelImposto);
                                        double valorImposto = impostoRenda.getAbatidoETFsDoubleST();
                                        impostoRenda.setValorAbatidoFinalETFs(impostoRenda.getAbatidoETFsDoubleDT() + valorImposto);
                                        System.out.println("caiu reajuste: etf st " + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);


                                        impostoRenda.setValorImpostoFinalETFsST(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoETFsDoubleST(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalETFsST();
                                        impostoRenda.setValorImpostoFinalETFs(impostoRenda.getValorImpostoFinalETFsDT() + valorImpostoSwing);
                                    }
                                }
                            } else if (prejuizo.getTipoAtivo().equals("ETF") && prejuizo.getTipoOperacao().equals("DT")) {
                                if (impostoRenda.getValorImpostoFinalETFsDT() > 0) {
                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        impostoRenda.setSofreuAbatimentoETFsDT(true);

                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double novoValorTributavelLucro;
                                        double valorAntesAbater;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double valorLucro = impostoRenda.getValorLucroPrejuizoETFsDayDouble();

                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;


                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalETFsDT();
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.19;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalETFsDT() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoETFsDoubleDT(novoValorTributavelImposto);
                                        double valorImposto = impostoRenda.getAbatidoETFsDoubleST();
                                        impostoRenda.setValorAbatidoFinalETFs(impostoRenda.getAbatidoETFsDoubleDT() + valorImposto);
                                        System.out.println("caiu reajuste: etf dt " + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);

                                        impostoRenda.setValorImpostoFinalETFsDT(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoETFsDayDouble(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalETFsST();
                                        impostoRenda.setValorImpostoFinalETFs(impostoRenda.getValorImpostoFinalETFsDT() + valorImpostoSwing);
                                    }
                                }
                            } else if (prejuizo.getTipoAtivo().equals("OPÇÃO") && prejuizo.getTipoOperacao().equals("ST")) {
                                if (impostoRenda.getValorImpostoFinalOpcoesST() > 0) {
                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        impostoRenda.setSofreuAbatimentoOpcoesST(true);

                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double novoValorTributavelLucro;
                                        double valorAntesAbater;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double valorLucro = impostoRenda.getValorLucroPrejuizoOpcoesDoubleST();

                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;


                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalOpcoesST();
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.14995;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalOpcoesST() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoOpcoesDoubleST(novoValorTributavelImposto);
                                        double valorImposto = impostoRenda.getAbatidoOpcoesDoubleST();
                                        impostoRenda.setValorAbatidoFinalOpcoes(impostoRenda.getAbatidoOpcoesDoubleDT() + valorImposto);
                                        System.out.println("caiu reajuste: opcao st" + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);

                                        impostoRenda.setValorImpostoFinalOpcoesST(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoOpcoesDoubleST(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalOpcoesST();
                                        impostoRenda.setValorImpostoFinalOpcoes(impostoRenda.getValorImpostoFinalOpcoesDT() + valorImpostoSwing);
                                    }
                                }
                            } else if (prejuizo.getTipoAtivo().equals("OPÇÃO") && prejuizo.getTipoOperacao().equals("DT")) {
                                if (impostoRenda.getValorImpostoFinalOpcoesDT() > 0) {
                                    if (prejuizo.getValorPrejuizoDouble() < 0) {
                                        impostoRenda.setSofreuAbatimentoOpcoesDT(true);

                                        prejuizo_Disponivel = prejuizo.getValorPrejuizoDouble() * -1;
                                        double novoValorTributavelImposto = 0;
                                        double novoValorTributavelLucro;
                                        double valorAntesAbater;
                                        double valorAbatido = 0;
                                        double novoPrejuizoDisponivel = 0;
                                        double valorLucro = impostoRenda.getValorLucroPrejuizoOpcoesDayDouble();

                                        valorAntesAbater = prejuizo_Disponivel;
                                        novoValorTributavelLucro = (valorLucro >= prejuizo_Disponivel) ? valorLucro - prejuizo_Disponivel : 0;


                                        if (valorLucro < prejuizo_Disponivel) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalOpcoesDT();
                                            novoPrejuizoDisponivel = (prejuizo_Disponivel - valorLucro);
                                            novoValorTributavelLucro = 0;
                                        }
                                        valorAbatido = novoValorTributavelLucro * 0.19;
                                        if (valorAbatido != 0) {
                                            novoValorTributavelImposto = impostoRenda.getValorImpostoFinalOpcoesDT() - valorAbatido;
                                        }

                                        impostoRenda.setAbatidoOpcoesDoubleDT(novoValorTributavelImposto);
                                        double valorImposto = impostoRenda.getAbatidoOpcoesDoubleST();
                                        impostoRenda.setValorAbatidoFinalOpcoes(impostoRenda.getAbatidoOpcoesDoubleDT() + valorImposto);
                                        System.out.println("caiu reajuste: opcao dt" + impostoRenda.getMes() + " valor lucro: " + valorLucro + " novo lucro: " + novoValorTributavelLucro + " novo imposto: " + valorAbatido + " disponivel abater inicial: " + valorAntesAbater + " novo disponivel: " + novoPrejuizoDisponivel);

                                        impostoRenda.setValorImpostoFinalOpcoesDT(valorAbatido);
                                        prejuizo.setValorPrejuizoDouble(novoPrejuizoDisponivel * -1);
                                        impostoRenda.setValorLucroPrejuizoOpcoesDayDouble(novoValorTributavelLucro);
                                        double valorImpostoSwing = impostoRenda.getValorImpostoFinalOpcoesST();
                                        impostoRenda.setValorImpostoFinalOpcoes(impostoRenda.getValorImpostoFinalOpcoesDT() + valorImpostoSwing);
                                    }
                                }
                            }
                        }
                    }
                }
                // Summary after all offsets: the sum of the four category final taxes, stored next
                // to the same sum from before the offsets.
                impostoRenda.setResumoValorImpostoFinal(impostoRenda.getValorImpostoFinalAcoes() + impostoRenda.getValorImpostoFinalFIIs() + impostoRenda.getValorImpostoFinalETFs() + impostoRenda.getValorImpostoFinalOpcoes());
                double valorTotalImpostoSemAbatimento = impostoRenda.getValorImpostoSemAbatTotalAcoesDouble();
                valorTotalImpostoSemAbatimento = valorTotalImpostoSemAbatimento + impostoRenda.getValorImpostoSemAbatTotalFIIsDouble();
                valorTotalImpostoSemAbatimento = valorTotalImpostoSemAbatimento + impostoRenda.getValorImpostoSemAbatTotalETFsDouble();
                valorTotalImpostoSemAbatimento = valorTotalImpostoSemAbatimento + impostoRenda.getValorImpostoSemAbatTotalOpcoesDouble();
                impostoRenda.setResumoValorImpostoSemAbatimento(valorTotalImpostoSemAbatimento);
            }
        }

        return lstImposto;
    }

    /**
     * Copies each movement's stored quantity, total value and unit value into its corrected
     * fields, undoing any earlier adjustment. It reads every movement in the database, not only
     * the selected wallet's, and saves each one only while a session exists.
     */
    public static void resetCorrectedValues() {
        System.out.print("entrei desdobramento");
        new SimpleDateFormat("dd/MM/yyyy");

        List<MovimentacoesCarteira> movimentacoes = new ArrayList<>();
        List<MovimentacoesCarteira> todasMovimentacoes = DatabaseHelper.listAll(MovimentacoesCarteira.class);

        for (MovimentacoesCarteira movimentacao : todasMovimentacoes) {
            movimentacao.setQtdCorrigida(movimentacao.getQuantidade());
            movimentacao.setValorTotalCorrigido(movimentacao.getValortotal());
            movimentacao.setValorUnitarioCorrigido(movimentacao.getValor());
            movimentacoes.add(movimentacao);
            if (SessionManager.getSession() != null)
                movimentacao.save();
        }
    }

    /**
     * Returns the average price of the open short position in nomeAtivo under codigoVenda just
     * before dataCorte. Short sales are treated as buys and covers as sales, so the averaging used
     * in computeAveragePrice applies, and only entries after the last point where the position
     * went back to zero are replayed. Example: a short of 100 for 2000, a cover of 100, then a
     * short of 50 for 1100 give 22, from the last short alone. It returns 0 when nothing is open.
     */
    public static double computeShortAveragePrice(String nomeAtivo, String dataCorte, String codigoVenda) {
        // Covers are found by codigo_Venda and short sales by codigo_Venda_Descoberta, both
        // compared with the same code passed in.
        List<CompraDescoberta> comprasDescobertas = DatabaseHelper.findWithQuery(CompraDescoberta.class, "Select * from Compra_Descoberta where carteira = ? and codigo_Venda = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), codigoVenda);
        List<VendaDescoberta> vendasDescobertas = DatabaseHelper.findWithQuery(VendaDescoberta.class, "Select * from Venda_Descoberta where carteira = ? and txt_Tipo_Operacao = ? and codigo_Venda_Descoberta = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "Swing Trade", codigoVenda);
        ArrayList<MovimentacoesCarteira> movimentacoes = new ArrayList<>();
        // na venda a descoberto as compras zeram a posição e as vendas a abrem
        for (CompraDescoberta compra : comprasDescobertas) {
            // Only this asset's covers under the code are kept, compared as exact text.
            if (compra.getNomeAtivo().equals(nomeAtivo)) {
                MovimentacoesCarteira movimentacao = new MovimentacoesCarteira();
                movimentacao.setNomeAcao(compra.getNomeAtivo());
                movimentacao.setData(compra.getData());
                movimentacao.setQtdCorrigida(compra.getQtd());
                // Stored totals carry an "R$ " prefix, which is removed so parseBrazilianDouble
                // can read the number.
                movimentacao.setValortotal(compra.getValorTotal().replace("R$ ", ""));
                movimentacao.setTipo("V");
                movimentacoes.add(movimentacao);
            }
        }
        for (VendaDescoberta venda : vendasDescobertas) {
            if (venda.getTxtNomeAtivo().equals(nomeAtivo)) {
                MovimentacoesCarteira movimentacao = new MovimentacoesCarteira();
                movimentacao.setNomeAcao(venda.getTxtNomeAtivo());
                movimentacao.setData(venda.getTxtData());
                movimentacao.setQtdCorrigida(venda.getTxtQuantidadeVenda());
                movimentacao.setValortotal(venda.getTxtValorTotalVenda().replace("R$ ", ""));
                movimentacao.setTipo("C");
                movimentacoes.add(movimentacao);
            }
        }
        ArrayList<MovimentacoesCarteira> movimentacoesSorted = new ArrayList<>();
        for (MovimentacoesCarteira movimentacao : movimentacoes) {
            // Strictly before the cut-off, so the cover being priced is not part of its own
            // average.
            if (isBefore(movimentacao.getData(), dataCorte)) {
                movimentacoesSorted.add(movimentacao);
            }
        }
        Collections.sort(movimentacoesSorted);
        // localiza a última vez em que a posição foi zerada
        int startValue = -1, endValue = -1;
        // startValue is the index of the latest zero point and endValue the one before it; -1
        // means from the first entry.
        int quantity = 0;
        int index = 0;
        for (MovimentacoesCarteira movimentacao : movimentacoesSorted) {
            boolean isBuy = (movimentacao.getTipo().equals("C"));
            int qty = Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
            if (isBuy)
                quantity += qty;
            else
                quantity -= qty;

            // Each time the running quantity returns to zero, the previous marker moves into
            // endValue.
            if (quantity == 0) {
                endValue = startValue;
                startValue = index;

            }
            index++;
        }

        int lastIndex = (movimentacoesSorted.size() - 1);
        // When the final entry is the one that closes the position, the replay starts after the
        // previous zero point instead.
        if (startValue == lastIndex) {
            startValue = endValue;
        }

        double novoPrecoMedio = 0;
        int quantidadeDisponivel = 0;

        index = 0;
        for (MovimentacoesCarteira movimentacao : movimentacoesSorted) {
            // Replays the entries after startValue: buys add quantity and cost, and sales keep the
            // unit price, as in computeAveragePrice.
            if (index > startValue) {
                if (movimentacao.getTipo().equals("C")) {
                    quantidadeDisponivel = quantidadeDisponivel + Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                    novoPrecoMedio = novoPrecoMedio + parseBrazilianDouble(movimentacao.getValortotal());
                } else {
                    double novoPrecoVenda = novoPrecoMedio / quantidadeDisponivel;
                    if (!Double.isNaN(novoPrecoVenda) && !Double.isInfinite(novoPrecoVenda)) {
                        quantidadeDisponivel = quantidadeDisponivel - Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));

                        novoPrecoMedio = quantidadeDisponivel * novoPrecoVenda;
                    }
                }
            }
            index++;
        }
        // Gives 0 when no short position is still open.
        double novoPrecoMedi = novoPrecoMedio / quantidadeDisponivel;
        if (Double.isNaN(novoPrecoMedi) || Double.isInfinite(novoPrecoMedi)) {
            novoPrecoMedi = 0;
        }
        return novoPrecoMedi;

    }

    public static double parseBrazilianDouble(String valor) {
        double valorConvertido;
        try {
            valorConvertido = Double.parseDouble(valor.trim().replace(".", "").replace(",", ".").replace("\u00a0", ""));
        } catch (Exception e) {
            // Second attempt: it keeps dots and only turns commas into dots. If this also fails,
            // or the input was null, the exception reaches the caller.
            valorConvertido = Double.parseDouble(valor.trim().replaceAll(",", ".").replace("\u00a0", ""));
        }
        return valorConvertido;
    }

    /**
     * True when the first dd/MM/yyyy date is on or after the second. Unparseable text prints a
     * stack trace and gives false. SimpleDateFormat is lenient by default, so out-of-range fields
     * roll over instead of failing, and text after the year is ignored.
     */
    public static boolean isOnOrAfter(String dataNoFormatoBR, String ultimaData) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = formatter.parse(dataNoFormatoBR);
            Date originaldateUlt = formatter.parse(ultimaData);
            return date.after(originaldateUlt) || date.equals(originaldateUlt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isOnOrBefore(String dataNoFormatoBR, String ultimaData) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = formatter.parse(dataNoFormatoBR);
            Date originaldateUlt = formatter.parse(ultimaData);
            return date.before(originaldateUlt) || date.equals(originaldateUlt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Strictly-before test used by the cut-off filters in this class, so an entry on the cut-off
     * date is excluded. A parse failure gives false, which excludes the entry as well.
     */
    public static boolean isBefore(String dataNoFormatoBR, String ultimaData) {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            if (formatter.parse(dataNoFormatoBR).before(formatter.parse(ultimaData))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Exact, case-sensitive membership in a fixed list of seven tickers. calculateTax marks share
     * sales of these as exempt and keeps them out of the share totals and the loss list.
     */
    public static boolean isTaxExempt(String nomeAtivo) {
        ArrayList<String> lstIsencoes = new ArrayList<>();
        lstIsencoes.add("SQIA3");
        lstIsencoes.add("GSHP3");
        lstIsencoes.add("AGRO3");
        lstIsencoes.add("PRIO3");
        lstIsencoes.add("CRDE3");
        lstIsencoes.add("NUTR3");
        lstIsencoes.add("FRTA3");

        for (String loopAtivos : lstIsencoes) {
            if (loopAtivos.equals(nomeAtivo)) {
                return true;
            }
        }
        return false;
    }

    // BDRs terminam em 34 ou 35
    public static boolean isBdr(String nomeAtivo) {
        // The substring is taken outside the try, so names shorter than two characters throw.
        // Example: "ABCD34" gives true; "ABCD3" ends in "D3", fails to parse and gives false.
        String ultimosDoisDigitos = nomeAtivo.substring(nomeAtivo.length() - 2);
        double valor;
        try {
            valor = Double.valueOf(ultimosDoisDigitos);
        } catch (Exception e) {
            return false;
        }
        return valor == 34.0 || valor == 35.0;
    }

    // verifica se o número do código do ativo é 1, 2, 9, 10, 12, 13, 14, 15 ou 16
    public static boolean isExemptCode(String nomeAtivo) {
        int teste;
        // Every non-digit is removed, so all digits in the name form the number. A name without
        // digits makes Integer.valueOf throw NumberFormatException. Example: "ABCD11" gives 11 and
        // false.
        nomeAtivo = nomeAtivo.replaceAll("[^0-9]", "");
        teste = (int) Integer.valueOf(nomeAtivo);
        return (teste == 1 || teste == 2 || teste == 12 || teste == 9 || teste == 10 || teste == 13 || teste == 14 || teste == 15 || teste == 16);
    }

    /**
     * True when at least one short-sale row matches the asset, the selected wallet, the exact date
     * text and the operation label ("Day Trade" or "Swing Trade" in calculateTax). Any query
     * failure counts as no short sale.
     */
    public static boolean hasShortSale(String nomeAtivo, String dataPesquisa, String tipoOperacao) {
        List<VendaDescoberta> vendaDescobertas = null;
        try {
            vendaDescobertas = DatabaseHelper.findWithQuery(VendaDescoberta.class, "Select * from Venda_Descoberta where txt_Nome_Ativo = ? and carteira = ? and txt_Data = ? and txt_Tipo_Operacao = ?", nomeAtivo, CarteiraFragment.carteiraSelecionada.getCodigo(), dataPesquisa, tipoOperacao);
        } catch (Exception erro) {
            return false;
        }
        return !(vendaDescobertas == null || vendaDescobertas.isEmpty());
    }

    /**
     * Collapses the selected wallet's movements of one type (C or V) into one entry per asset and
     * date, holding that day's summed quantity, total and average unit price. It returns the
     * loaded entities themselves, changed in memory and not saved, with quantidade and valortotal
     * overwritten; saving them would store the daily sums over the recorded values. The result is
     * sorted in the entity's natural order.
     */
    public final ArrayList<MovimentacoesCarteira> buildAveragePositions(String tipo) {
        List<MovimentacoesCarteira> movimentacoes = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where tipo = ? and carteira = ?", tipo, CarteiraFragment.carteiraSelecionada.getCodigo());

        // Distinct names from the first query. Each name is then queried again for its own
        // movements.
        HashSet<String> nomesSemDuplicados = new HashSet<>();
        for (MovimentacoesCarteira movimentacao : movimentacoes) {
            nomesSemDuplicados.add(movimentacao.getNomeAcao());

        }

        for (String nome : nomesSemDuplicados) {
            System.out.println("nome ativo sem duplicado: " + nome);
        }
        ArrayList<MovimentacoesCarteira> lstMovimentacoesAuxiliarCompra = new ArrayList<>();

        for (String nomeAtivo : nomesSemDuplicados) {
            List<MovimentacoesCarteira> movimentacoesAtivo = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where tipo = ? and nome_Acao = ? and carteira = ?", tipo, nomeAtivo, CarteiraFragment.carteiraSelecionada.getCodigo());
            // Sorting puts same-date movements next to each other, because the accumulation only
            // merges neighbouring entries.
            Collections.sort(movimentacoesAtivo);
            new MovimentacoesCarteira();
            int index = 0;
            int quantidadeAcumulada = 0;
            double valorAcumulado = 0;
            // acumula as movimentações do mesmo dia em uma só
            for (MovimentacoesCarteira movimentacaoAtivo : movimentacoesAtivo) {
                String dataAtual = movimentacaoAtivo.getData();
                String proximaData = null;
                index++;
                if (index <= movimentacoesAtivo.size() - 1) {
                    proximaData = movimentacoesAtivo.get(index).getData();
                }

                // Running sums for the current date. Each movement of the date is overwritten with
                // the sums so far, and only the last one of the date is kept.
                quantidadeAcumulada = quantidadeAcumulada + Integer.parseInt(movimentacaoAtivo.getQtdCorrigida().replace(".", "").replace(",", "."));
                valorAcumulado = valorAcumulado + parseBrazilianDouble(movimentacaoAtivo.getValortotal());
                movimentacaoAtivo.setQuantidade(String.valueOf(quantidadeAcumulada));
                movimentacaoAtivo.setQtdTotalInt(quantidadeAcumulada);
                movimentacaoAtivo.setValortotal("R$ " + currencyFormat.format(valorAcumulado).replace("R$", ""));
                movimentacaoAtivo.setValorTotalDouble(valorAcumulado);
                // At the last movement of a date the average is set and that object is added to
                // the result. Example: buys of 100 for 1000 and 50 for 600 on one date give one
                // entry of 150 with a total of 1600 and an average of about 10.67.
                if (!dataAtual.equals(proximaData)) {
                    double precoMedio = valorAcumulado / quantidadeAcumulada;
                    if (!Double.isNaN(precoMedio) && !Double.isInfinite(precoMedio)) {
                        movimentacaoAtivo.setPrecoMedioAcumuladoDouble(precoMedio);
                        movimentacaoAtivo.setTxtPrecoMedioAcumulado("R$ " + currencyFormat.format(precoMedio).replace("R$", ""));
                    } else {
                        // A zero quantity stores an average of 0 instead of NaN.
                        movimentacaoAtivo.setPrecoMedioAcumuladoDouble(0);
                        movimentacaoAtivo.setTxtPrecoMedioAcumulado("R$ " + currencyFormat.format(0).replace("R$", ""));
                    }
                    lstMovimentacoesAuxiliarCompra.add(movimentacaoAtivo);
                    new MovimentacoesCarteira();
                    valorAcumulado = 0;
                    quantidadeAcumulada = 0;
                }
            }
        }
        Collections.sort(lstMovimentacoesAuxiliarCompra);
        return lstMovimentacoesAuxiliarCompra;
    }

    /**
     * Lists the asset's daily buy aggregates dated strictly before dataCorte as CompraImposto
     * entries for the tax report, with the quantity text, the formatted total and the average unit
     * price. Each call rebuilds the aggregates for every asset and keeps only nomeAtivo's.
     */
    public final ArrayList<CompraImposto> buildPurchases(String nomeAtivo, String dataCorte) {
        ArrayList<CompraImposto> lstCompra = new ArrayList<>();
        ArrayList<MovimentacoesCarteira> lstMovimentacoes = buildAveragePositions("C");
        ArrayList<MovimentacoesCarteira> filtroMesmoAtivo = new ArrayList<>();
        for (MovimentacoesCarteira l : lstMovimentacoes) {
            if (l.getNomeAcao().equals(nomeAtivo)) {
                filtroMesmoAtivo.add(l);
            }
        }
        ArrayList<MovimentacoesCarteira> lstMovimentacoesModificada = new ArrayList<>();
        for (MovimentacoesCarteira item : filtroMesmoAtivo) {
            if (isBefore(item.getData(), dataCorte)) {
                lstMovimentacoesModificada.add(item);
            }
        }
        for (MovimentacoesCarteira itemAtualizado : lstMovimentacoesModificada) {
            CompraImposto compra = new CompraImposto();
            compra.setNomeAtivo(itemAtualizado.getNomeAcao());
            compra.setQuantidadeComprada(itemAtualizado.getQuantidade());
            compra.setValorTotalComprado(itemAtualizado.getValortotal());
            compra.setValorUnitario("R$ " + currencyFormat.format(itemAtualizado.getPrecoMedioAcumuladoDouble()).replace("R$", ""));
            compra.setDataCompra(itemAtualizado.getData());
            lstCompra.add(compra);
        }
        return lstCompra;
    }
}
