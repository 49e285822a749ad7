package localserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.MarketData.Asset;
import localserver.MarketData.Bar;

import static localserver.MarketData.BR;
import static localserver.QuoteApi.esc;
import static localserver.QuoteApi.obj;

/**
 * Part of the local server stand-in. The Brazilian market sites that the Brazil app scrapes, as
 * HTML pages with the ids, classes and table layouts its parsers select: the markets page
 * (var[0] "cotacoes/" and "cotacoes/bolsas/"), the index pages (var[1] "indices",
 * "indices/major-indices", "indices/indices-futures", and {@code N9sfd4kHfIO} in English), the
 * quote pages (var[3], var[35]), the fundamentals page (var[4] "detalhes.php?papel="), the most
 * traded list (var[58]); and the data provider's JSON: the asset list (var[32]) and the price
 * history (var[40], after the login of var[39]).
 */
final class BrazilPages {

    private final LocalServer server;
    private final MarketData data;

    BrazilPages(LocalServer server, MarketData data) {
        this.server = server;
        this.data = data;
    }

    private static String pct(double v, Locale l) {
        return MarketData.signed(v, 2, l) + "%";
    }

    /** Change in percent of the last close against the one before. */
    private static double change(Asset a) {
        return 100 * (a.last().close / a.previous().close - 1);
    }

    private static String price(Asset a, Locale l) {
        return (a.currency.equals("BRL") && !a.quoteType.equals("INDEX") ? "R$ " : "") + MarketData.number(a.last().close, a.decimals, l);
    }

    private static String row(String... cells) {
        StringBuilder s = new StringBuilder("<tr>");
        for (String c : cells) s.append("<td>").append(c).append("</td>");
        return s.append("</tr>").toString();
    }

    private static Response page(String title, String body) {
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>");
    }

    // ------------------------------------------------------------------ var[0]: markets

    Response markets(String rest) {
        if (rest.equals("cotacoes/") || rest.equals("cotacoes")) return marketsPage();
        if (rest.equals("cotacoes/bolsas/") || rest.equals("cotacoes/bolsas")) return exchangesPage();
        return null;
    }

    private List<Asset> b3Sorted(Comparator<Asset> order, int n) {
        List<Asset> list = new ArrayList<>(data.b3());
        list.sort(order);
        return list.subList(0, Math.min(n, list.size()));
    }

    private List<Asset> gainers(int n) {
        return b3Sorted(Comparator.comparingDouble(a -> -change(a)), n);
    }

    private List<Asset> losers(int n) {
        return b3Sorted(Comparator.comparingDouble(BrazilPages::change), n);
    }

    /** By the money traded on the last day. */
    private List<Asset> mostTraded(int n) {
        return b3Sorted(Comparator.comparingDouble(a -> -a.last().close * a.last().volume), n);
    }

    /** PETR4 for a stock or fund, IBOVESPA for an index. */
    private static String label(Asset a) {
        return a.quoteType.equals("EQUITY") || a.quoteType.equals("ETF") ? a.ticker() : a.shortName;
    }

    private String table(String caption, String cssClass, List<Asset> assets) {
        StringBuilder s = new StringBuilder("<table" + (cssClass == null ? "" : " class=\"" + cssClass + "\"") + "><caption>" + caption + "</caption><tbody>");
        for (Asset a : assets) s.append(row(esc(label(a)), pct(change(a), BR), price(a, BR)));
        return s.append("</tbody></table>").toString();
    }

    /**
     * Six index cards (Ibovespa first), then the tables Em destaque (4), Maiores altas (5),
     * Maiores baixas (5) and Mais negociadas (5) of the B3 stocks; the world indices and the
     * commodities; the dollar card and the exchange rates.
     */
    private Response marketsPage() {
        StringBuilder s = new StringBuilder("<div class=\"stock-exchange\"><h2>Bolsas</h2>");
        List<Asset> cards = new ArrayList<>();
        cards.add(data.find("^BVSP"));
        for (Asset a : data.list("indices")) if (cards.size() < 6 && !cards.contains(a)) cards.add(a);
        for (Asset a : cards) {
            s.append("<div class=\"tituloGrafico\"><a href=\"#\">").append(esc(a.shortName)).append("</a><a>")
                    .append(pct(change(a), BR)).append("</a><a>").append(price(a, BR)).append("</a></div>");
        }
        s.append(table("Em destaque", null, data.b3().subList(0, Math.min(4, data.b3().size()))));
        s.append(table("Maiores altas", null, gainers(5))).append(table("Maiores baixas", null, losers(5)));
        s.append(table("Mais negociadas", null, mostTraded(5))).append("</div>");

        s.append("<div class=\"financial-indicators\"><h2>Indicadores</h2><table><tbody>");
        for (Asset a : data.list("indices")) s.append(row(esc(a.shortName), pct(change(a), BR), price(a, BR)));
        s.append("</tbody><tbody>");
        for (Asset a : data.list("commodities")) s.append(row(esc(a.shortName), pct(change(a), BR), a.currency + " " + MarketData.number(a.last().close, a.decimals, BR)));
        s.append("</tbody></table></div>");

        s.append("<div class=\"currency-exchange\"><h2>Câmbio</h2>");
        List<Asset> rates = data.list("cambio");
        if (!rates.isEmpty()) {
            Asset first = rates.get(0);
            s.append("<div class=\"tituloGrafico\"><a href=\"#\">").append(currencyName(first.symbol.substring(0, 3))).append("</a><a>")
                    .append(pct(change(first), BR)).append("</a><a>").append(rate(first)).append("</a></div>");
        }
        s.append("<table><tbody>");
        for (Asset a : rates) s.append(row("<a href=\"#\">" + esc(a.shortName) + "</a>", pct(change(a), BR), rate(a)));
        s.append("</tbody></table></div>");
        return page("Cotações", s.toString());
    }

    private static String rate(Asset a) {
        return (a.symbol.substring(3, 6).equals("BRL") ? "R$ " : "") + MarketData.number(a.last().close, a.decimals, BR);
    }

    private static String currencyName(String code) {
        switch (code) {
            case "USD": return "Dólar";
            case "EUR": return "Euro";
            case "GBP": return "Libra";
            default: return code;
        }
    }

    /** Four tables of class data-table, no header rows: the Ibovespa, the gainers, the most traded, the losers. */
    private Response exchangesPage() {
        List<Asset> ibov = new ArrayList<>();
        ibov.add(data.find("^BVSP"));
        return page("Bolsas", table("Ibovespa", "data-table", ibov) + table("Maiores altas", "data-table", gainers(5))
                + table("Mais negociadas", "data-table", mostTraded(5)) + table("Maiores baixas", "data-table", losers(5)));
    }

    // ------------------------------------------------------------------ var[1]: indices

    Response indices(String rest) {
        switch (rest) {
            case "indices": return indexBoxes();
            case "indices/major-indices": return majorIndices();
            case "indices/indices-futures": return indexFutures(BR);
            default: return null;
        }
    }

    /** 0 North America, 1 Europe, 2 Asia, 3 Latin America. */
    private static int region(Asset a) {
        if (a.timezone.startsWith("Europe/")) return 1;
        if (a.timezone.startsWith("Asia/")) return 2;
        return a.country.equals("USA") || a.country.equals("CAN") ? 0 : 3;
    }

    private List<Asset> indicesByRegion() {
        List<Asset> list = new ArrayList<>(data.list("indices"));
        list.sort(Comparator.comparingInt(BrazilPages::region));
        return list;
    }

    private static String lastTime(Asset a, Locale l) {
        return a.last().date.format(DateTimeFormatter.ofPattern(l == BR ? "dd/MM" : "MM/dd"));
    }

    /** One table, a header row and a row per index by region: flag, name, last, high, low, change, change %, time. */
    private Response majorIndices() {
        StringBuilder s = new StringBuilder("<table><tr><th></th><th>Índice</th><th>Último</th><th>Máxima</th><th>Mínima</th><th>Var.</th><th>Var.%</th><th>Hora</th></tr>");
        for (Asset a : indicesByRegion()) {
            Bar b = a.last();
            s.append(row(a.iso2(), esc(a.shortName), MarketData.number(b.close, a.decimals, BR), MarketData.number(b.high, a.decimals, BR),
                    MarketData.number(b.low, a.decimals, BR), MarketData.signed(a.change(), a.decimals, BR), pct(change(a), BR), lastTime(a, BR)));
        }
        return page("Principais índices", s.append("</table>").toString());
    }

    /** Boxes main_page_box_id_1 (Europe), _2 (North America), _3 (Asia), _15 (Latin America): name, last, change, change %. */
    private Response indexBoxes() {
        int[] ids = {2, 1, 3, 15};
        String[] titles = {"América do Norte", "Europa", "Ásia", "América Latina"};
        StringBuilder s = new StringBuilder();
        for (int r : new int[]{1, 0, 2, 3}) {
            s.append("<div id=\"main_page_box_id_").append(ids[r]).append("\"><h3>").append(titles[r])
                    .append("</h3><table><tr><th>Índice</th><th>Último</th><th>Var.</th><th>Var.%</th></tr>");
            for (Asset a : indicesByRegion()) {
                if (region(a) == r) s.append(row(esc(a.shortName), MarketData.number(a.last().close, a.decimals, BR),
                        MarketData.signed(a.change(), a.decimals, BR), pct(change(a), BR)));
            }
            s.append("</table></div>");
        }
        return page("Índices", s.toString());
    }

    /**
     * The index futures (futures of the list "outrosfuturos"): flag, name, month, last, high, low,
     * change, change %, time; in Portuguese formats on var[1], in English on N9sfd4kHfIO.
     */
    Response indexFutures(Locale l) {
        StringBuilder s = new StringBuilder("<table><tr><th></th><th>Nome</th><th>Mês</th><th>Último</th><th>Máxima</th><th>Mínima</th><th>Var.</th><th>Var.%</th><th>Hora</th></tr>");
        for (Asset a : data.list("outrosfuturos")) {
            if (!a.quoteType.equals("FUTURE")) continue;
            Bar b = a.last();
            LocalDate month = b.date.withDayOfMonth(1).plusMonths(3 - b.date.getMonthValue() % 3);
            s.append(row(a.iso2(), esc(a.shortName), month.format(DateTimeFormatter.ofPattern("MMM yy", l)),
                    MarketData.number(b.close, a.decimals, l), MarketData.number(b.high, a.decimals, l), MarketData.number(b.low, a.decimals, l),
                    MarketData.signed(a.change(), a.decimals, l), pct(change(a), l), lastTime(a, l)));
        }
        return page(l == BR ? "Índices futuros" : "Index futures", s.append("</table>").toString());
    }

    // ------------------------------------------------------------------ quote pages

    /** var[3] + "bolsa-de-valores/bovespa/TICKER/cotacao": ids quoteElementPiece1..3. */
    Response quotePage(String rest) {
        String[] p = rest.split("/");
        if (p.length != 4 || !p[0].equals("bolsa-de-valores") || !p[1].equals("bovespa") || !p[3].equals("cotacao")) return null;
        Asset a = data.findB3(LocalServer.decode(p[2]));
        if (a == null) return null;
        return page(a.ticker(), "<h1>" + esc(a.longName) + "</h1><span id=\"quoteElementPiece1\">"
                + MarketData.number(a.last().close, a.decimals, BR) + "</span> <span id=\"quoteElementPiece2\">"
                + MarketData.signed(a.change(), a.decimals, BR) + "</span> <span id=\"quoteElementPiece3\">" + pct(change(a), BR) + "</span>");
    }

    /** var[35] + TICKER: classes "secao preco", "valor-destaque" (price, previous close), "percentual positivo |negativo ". */
    Response pricePage(String rest) {
        Asset a = data.findB3(LocalServer.decode(rest));
        if (a == null || rest.isEmpty()) return null;
        String price = MarketData.plainNumber(a.last().close, a.decimals, BR);
        double c = change(a);
        return page(a.ticker(), "<h1>" + esc(a.ticker()) + " - " + esc(a.longName) + "</h1>"
                + "<div class=\"secao preco\">Preço <strong>" + price + "</strong></div>"
                + "<div>Cotação <span class=\"valor-destaque\">" + price + "</span></div>"
                + "<div>Fechamento anterior <span class=\"valor-destaque\">" + MarketData.plainNumber(a.previous().close, a.decimals, BR) + "</span></div>"
                + "<div>Variação <span class=\"percentual " + (c < 0 ? "negativo" : "positivo") + " \">" + pct(c, BR) + "</span></div>");
    }

    /** var[58]: table id_tl_trades, the B3 assets by money traded: rank, code, company link, volume, last. */
    Response mostTraded() {
        StringBuilder s = new StringBuilder("<table id=\"id_tl_trades\"><thead><tr><th>#</th><th>Ativo</th><th>Empresa</th><th>Volume</th><th>Último</th></tr></thead><tbody>");
        int rank = 1;
        for (Asset a : mostTraded(data.b3().size())) {
            s.append(row(String.valueOf(rank++), esc(a.ticker()), "<a href=\"#\" title=\"Cotação " + esc(a.longName) + "\">" + esc(a.longName) + "</a>",
                    "R$ " + MarketData.large(a.last().close * a.last().volume, BR), MarketData.number(a.last().close, a.decimals, BR)));
        }
        return page("Mais negociadas", s.append("</tbody></table>").toString());
    }

    // ------------------------------------------------------------------ var[4]: fundamentals page

    private static final Map<String, String> TIPS = new HashMap<>();

    static {
        String[] tips = {
                "Valor de mercado", "Cotação multiplicada pelo número de ações",
                "Valor da firma", "Valor de mercado somado à dívida líquida",
                "P/L", "Cotação dividida pelo lucro por ação",
                "LPA", "Lucro líquido dos últimos 12 meses dividido pelo número de ações",
                "P/VP", "Cotação dividida pelo valor patrimonial por ação",
                "VPA", "Patrimônio líquido dividido pelo número de ações",
                "PSR", "Valor de mercado dividido pela receita líquida dos últimos 12 meses",
                "Div. Yield", "Dividendos por ação dos últimos 12 meses divididos pela cotação",
                "EV/EBITDA", "Valor da firma dividido pelo EBITDA dos últimos 12 meses",
                "ROE", "Lucro líquido dividido pelo patrimônio líquido",
                "Marg. Líquida", "Lucro líquido dividido pela receita líquida",
                "Liquidez Corr", "Ativo circulante dividido pelo passivo circulante"};
        for (int i = 0; i < tips.length; i += 2) TIPS.put(tips[i], tips[i + 1]);
    }

    /** A label cell ("?" tip first, its explanation in the title) and its value cell. */
    private static String pair(String label, String value) {
        String tip = TIPS.get(label);
        return "<td class=\"label\">" + (tip == null ? "" : "<span class=\"help tips\" title=\"" + esc(tip) + "\">?</span>")
                + "<span class=\"txt\">" + esc(label) + "</span></td><td class=\"data\"><span class=\"txt\">" + esc(value) + "</span></td>";
    }

    private static String tr(String... pairs) {
        StringBuilder s = new StringBuilder("<tr>");
        for (int i = 0; i < pairs.length; i += 2) s.append(pairs[i] == null ? "<td></td><td></td>" : pair(pairs[i], pairs[i + 1]));
        return s.append("</tr>").toString();
    }

    private static String money(double v) {
        return Double.isNaN(v) ? "-" : MarketData.number(v, 0, BR);
    }

    private static String ratio(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? "-" : MarketData.number(v, 2, BR);
    }

    private static String percentOf(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? "-" : MarketData.number(100 * v, 1, BR) + "%";
    }

    /**
     * "detalhes.php?papel=PETR4": five tables: general data, market value, oscillations and
     * indicators (a header row first), balance sheet, and results (two header rows first); each
     * row holds label and value cells in turn.
     */
    Response fundamentals(String rest) {
        Map<String, String> p = LocalServer.params(rest.contains("?") ? rest.substring(rest.indexOf('?') + 1) : "");
        Asset a = data.findB3(p.get("papel"));
        if (a == null || a.quoteType.equals("INDEX")) return page("Detalhes", "<p>Nenhum papel encontrado</p>");
        Bar last = a.last();
        double price = last.close;
        String company = a.shortName.length() > 12 ? a.shortName.substring(0, 12).trim() : a.shortName.trim();
        String spec = a.shortName.length() > 12 ? a.shortName.substring(12).trim().replaceAll("\\s+", " ") : "";
        long volume2m = 0;
        List<Bar> twoMonths = a.since(last.date.minusMonths(2));
        for (Bar b : twoMonths) volume2m += (long) (b.close * b.volume);
        volume2m /= Math.max(1, twoMonths.size());

        StringBuilder s = new StringBuilder("<table class=\"w728\">");
        s.append(tr("Papel", a.ticker(), "Cotação", MarketData.number(price, a.decimals, BR)));
        s.append(tr("Tipo", spec, "Data últ cot", last.date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        s.append(tr("Empresa", company + " " + spec, "Min 52 sem", MarketData.number(a.low52(), a.decimals, BR)));
        s.append(tr("Setor", a.fundamentalText("sector"), "Max 52 sem", MarketData.number(a.high52(), a.decimals, BR)));
        s.append(tr("Subsetor", a.fundamentalText("industry"), "Vol $ méd (2m)", MarketData.number(volume2m, 0, BR)));
        s.append("</table>");

        double shares = a.fundamental("shares"), cap = price * shares, debt = a.fundamental("debt"), cash = a.fundamental("cash");
        double ev = cap + debt - cash, equity = a.fundamental("equity"), revenue = a.fundamental("revenue"), ebit = a.fundamental("ebit");
        double netIncome = a.fundamental("netIncome"), assets = a.fundamental("totalAssets"), eps = netIncome / shares;
        String balance = a.fundamentalText("lastBalance");
        s.append("<table class=\"w728\">");
        s.append(tr("Valor de mercado", money(cap), "Últ balanço processado", balance.isEmpty() ? "-" : LocalDate.parse(balance).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        s.append(tr("Valor da firma", money(ev), "Nro. Ações", money(shares)));
        s.append("</table>");

        LocalDate d = last.date;
        s.append("<table class=\"w728\"><tr><td colspan=\"2\">Oscilações</td><td colspan=\"4\">Indicadores fundamentalistas</td></tr>");
        s.append(tr("Dia", pct(change(a), BR), "P/L", ratio(price / eps), "LPA", ratio(eps)));
        s.append(tr("Mês", pct(a.changeSince(d.withDayOfMonth(1).minusDays(1)), BR), "P/VP", ratio(cap / equity), "VPA", ratio(equity / shares)));
        s.append(tr("30 dias", pct(a.changeSince(d.minusDays(30)), BR), "P/EBIT", ratio(cap / ebit), "Marg. Bruta", percentOf(a.fundamental("grossProfit") / revenue)));
        s.append(tr("12 meses", pct(a.changeSince(d.minusYears(1)), BR), "PSR", ratio(cap / revenue), "Marg. EBIT", percentOf(ebit / revenue)));
        s.append(tr(String.valueOf(d.getYear()), pct(a.changeSince(d.withDayOfYear(1).minusDays(1)), BR), "P/Ativos", ratio(cap / assets), "Marg. Líquida", percentOf(netIncome / revenue)));
        s.append(tr(null, null, "Div. Yield", percentOf(data.trailingDividends(a) / price), "ROE", percentOf(netIncome / equity)));
        s.append(tr(null, null, "EV/EBITDA", ratio(ev / a.fundamental("ebitda")), "Liquidez Corr", ratio(a.fundamental("currentAssets") / a.fundamental("currentLiabilities"))));
        s.append(tr(null, null, "EV/EBIT", ratio(ev / ebit), "Dív. Br/ Patrim", ratio(debt / equity)));
        s.append("</table>");
        if (a.fundamentals != null) {
            s.append("<table class=\"w728\"><caption>Dados Balanço Patrimonial</caption>");
            s.append(tr("Ativo", money(assets), "Dív. Bruta", money(debt)));
            s.append(tr("Disponibilidades", money(cash), "Dív. Líquida", money(debt - cash)));
            s.append(tr("Ativo Circulante", money(a.fundamental("currentAssets")), "Patrim. Líq", money(equity)));
            s.append("</table><table class=\"w728\"><tr><td colspan=\"4\">Dados demonstrativos de resultados</td></tr>");
            s.append("<tr><td colspan=\"2\">Últimos 12 meses</td><td colspan=\"2\">Últimos 3 meses</td></tr>");
            s.append(tr("Receita Líquida", money(revenue), "Receita Líquida", money(a.fundamental("revenueQ"))));
            s.append(tr("EBIT", money(ebit), "EBIT", money(a.fundamental("ebitQ"))));
            s.append(tr("Lucro Líquido", money(netIncome), "Lucro Líquido", money(a.fundamental("netIncomeQ"))));
            s.append("</table>");
        }
        return page(a.ticker(), s.toString());
    }

    // ------------------------------------------------------------------ data provider

    /**
     * var[32]: {"data":[{code, companyName, idt}]} of the B3 assets, then the rest of the listing;
     * idt is the issuer code (the ticker's four letters), which the app looks the company up by.
     */
    Response assetList() {
        JSONArray list = new JSONArray();
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (Asset a : data.b3()) {
            list.put(obj("code", a.symbol, "companyName", a.longName, "idt", a.ticker().substring(0, 4)));
            listed.add(a.ticker());
        }
        for (String[] r : data.b3Listing) {
            if (listed.add(r[0])) list.put(obj("code", r[0] + ".SA", "companyName", r[1], "idt", r[0].substring(0, 4)));
        }
        return Response.json(obj("data", list));
    }

    /**
     * var[40] + "?ativo=PETR4&inicio=yyyyMMdd&fim=yyyyMMdd", to a session of var[39]: the daily
     * prices of the dates asked, newest first.
     */
    Response history(Request request, String rest) {
        if (!server.hasSession(request, "PHPSESSID")) {
            return Response.status(403, "text/html; charset=utf-8", "<html><body><p>Sessão expirada.</p></body></html>");
        }
        Map<String, String> p = LocalServer.params(rest.startsWith("?") ? rest.substring(1) : rest);
        Asset a = data.findB3(p.get("ativo"));
        JSONArray out = new JSONArray();
        if (a == null) return Response.json(out);
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate from = p.containsKey("inicio") ? LocalDate.parse(p.get("inicio"), f) : LocalDate.MIN;
        LocalDate to = p.containsKey("fim") ? LocalDate.parse(p.get("fim"), f) : LocalDate.MAX;
        for (int i = a.bars.size() - 1; i >= 0; i--) {
            Bar b = a.bars.get(i);
            if (b.date.isBefore(from) || b.date.isAfter(to)) continue;
            out.put(obj("data", b.date.toString(), "abertura", b.open, "maximo", b.high, "minimo", b.low, "fechamento", b.close, "volume", b.volume));
        }
        return Response.json(out);
    }
}
