/*
 * Serves JSON for the app's own API, the daily bulletin, three reference lists and a session-gated
 * feed, all built from the MarketData it shares with the server. api splits the method name from
 * its query string and switches on it, turning the assets it finds into quote objects, bar
 * histories, search hits or a fundamentals tree, and returns null for an unknown method. Bulletins
 * walk the Ibovespa bars back from the newest, skipping offset days and stopping at limit, and
 * describe each day from close-to-close changes. Feed and like both need a FEEDSESSID session,
 * otherwise answering 403; likes are counted in memory per post id and added to the post's stored
 * count.
 */
package localserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.MarketData.Asset;
import localserver.MarketData.Bar;

import static localserver.QuoteApi.obj;

/**
 * Part of the local server stand-in. The app's own API and site: {@code W52ZXN0YXB} + method
 * (quote lists, current quotes, the EOD code of each symbol, history, search, fundamentals; its
 * codes are EOD style, PETR4.SA, AAPL.US, BVSP.INDX, USDBRL.FOREX, GC.COMM), the daily bulletin
 * (var[67]), the reference data (var[73] splits, var[66] asset types, var[68] renames) and the
 * feed (var[72], likes on var[71], after the login of var[69]).
 */
final class InvestApi {

    private final LocalServer server;
    private final MarketData data;
    /** Likes given through var[71] since the server started, by post id. */
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();

    InvestApi(LocalServer server, MarketData data) {
        this.server = server;
        this.data = data;
    }

    /** "method?params". */
    Response api(String rest) {
        int q = rest.indexOf('?');
        String method = q < 0 ? rest : rest.substring(0, q);
        Map<String, String> p = LocalServer.params(q < 0 ? "" : rest.substring(q + 1));
        switch (method) {
            case "buscarListaCotacoes": {
                JSONArray out = new JSONArray();
                for (Asset a : data.list(p.getOrDefault("tipo", ""))) {
                    if (!p.containsKey("regiao") || a.country.equalsIgnoreCase(p.get("regiao"))) out.put(quote(a));
                }
                return Response.json(out);
            }
            case "buscarCotacaoAtual": {
                JSONArray out = new JSONArray();
                for (Asset a : assets(p.get("ativos"))) out.put(quote(a));
                return Response.json(out);
            }
            case "obterEquivalenciaEOD": {
                JSONArray out = new JSONArray();
                for (Asset a : assets(p.get("ativos"))) out.put(obj("Yahoo", a.symbol, "EOD", a.eod()));
                return Response.json(out);
            }
            case "historicoCotacaoAtivo": {
                JSONArray out = new JSONArray();
                Asset a = data.findAny(p.get("ativo"));
                if (a != null) {
                    for (Bar b : a.bars) {
                        out.put(obj("date", b.date.toString(), "open", b.open, "high", b.high, "low", b.low, "close", b.close,
                                "adjusted_close", b.close, "volume", b.volume));
                    }
                }
                return Response.json(out);
            }
            case "pesquisarAtivos": {
                JSONArray out = new JSONArray();
                for (Asset a : data.search(p.getOrDefault("query", ""))) {
                    out.put(obj("Code", a.eod(), "Exchange", a.exchange, "Name", a.longName, "Type", a.quoteType,
                            "Country", a.countryName(), "Currency", a.currency, "ISIN", a.fundamentalText("isin"), "countryCode", a.iso2(),
                            "previousClose", a.last().close, "previousCloseDate", a.last().date.toString()));
                }
                return Response.json(out);
            }
            case "dadosFundamentalistas": {
                Asset a = data.findAny(p.get("ativo"));
                return a == null ? Response.status(404, "text/plain; charset=utf-8", "Ticker Not Found.") : Response.json(fundamentals(a));
            }
            default:
                return null;
        }
    }

    /** The known assets of "A,B,C" (either kind of code), in that order. */
    private List<Asset> assets(String codes) {
        List<Asset> out = new ArrayList<>();
        if (codes == null) return out;
        for (String code : codes.split(",")) {
            Asset a = data.findAny(code);
            if (a != null) out.add(a);
        }
        return out;
    }

    /** A quote as the API's lists and current quotes give it: plain numbers, EOD symbol. */
    private JSONObject quote(Asset a) {
        Bar last = a.last();
        return obj("symbol", a.eod(), "shortName", a.shortName, "longName", a.longName, "quoteType", a.quoteType,
                "currency", a.currency, "exchange", a.exchange, "exchangeName", QuoteApi.exchangeName(a), "countryCode", a.iso2(),
                "regularMarketPrice", last.close, "regularMarketPreviousClose", a.previous().close,
                "regularMarketChange", a.change(), "regularMarketChangePercent", a.changePercent(),
                "regularMarketTime", a.marketTime(), "open", last.open, "high", last.high, "low", last.low, "volume", last.volume);
    }

    /** General, Highlights, Valuation, SharesStats and Technicals, from the prices and fundamentals. */
    private JSONObject fundamentals(Asset a) {
        Currency currency = Currency.getInstance(a.currency);
        JSONObject general = obj("Code", a.ticker().replace("^", ""), "Type", a.quoteType.equals("EQUITY") ? "Common Stock" : a.quoteType,
                "Name", a.longName, "Exchange", a.exchange, "CurrencyCode", a.currency, "CurrencyName", currency.getDisplayName(Locale.US),
                "CurrencySymbol", currency.getSymbol(a.currency.equals("BRL") ? MarketData.BR : Locale.US),
                "CountryName", a.countryName(), "CountryISO", a.iso2(), "ISIN", a.fundamentalText("isin"),
                "FiscalYearEnd", a.fundamentalText("fiscalYearEnd"), "Sector", a.fundamentalText("sector"),
                "Industry", a.fundamentalText("industry"), "Description", a.fundamentalText("description"),
                "Address", a.fundamentalText("address"), "Phone", a.fundamentalText("phone"), "WebURL", a.fundamentalText("web"));
        JSONObject out = obj("General", general);
        if (a.fundamentals == null) return out;
        double price = a.last().close, shares = a.fundamental("shares"), revenue = a.fundamental("revenue");
        double netIncome = a.fundamental("netIncome"), equity = a.fundamental("equity"), ebitda = a.fundamental("ebitda");
        double cap = Math.round(price * shares), ev = cap + a.fundamental("debt") - a.fundamental("cash"), eps = netIncome / shares;
        double epsCY = a.fundamental("epsThisYear"), epsNY = a.fundamental("epsNextYear"), dividends = data.trailingDividends(a);
        double shortShares = a.fundamental("sharesShort"), floatShares = a.fundamental("floatShares");
        QuoteApi.put(out, "Highlights", obj("MarketCapitalization", cap, "MarketCapitalizationMln", cap / 1e6, "EBITDA", ebitda,
                "PERatio", round(price / eps), "PEGRatio", round(QuoteApi.peg(price / eps, eps, epsNY)),
                "WallStreetTargetPrice", a.fundamental("targetPrice"), "BookValue", round(equity / shares),
                "DividendShare", round(dividends), "DividendYield", round(dividends / price),
                "EarningsShare", round(eps), "EPSEstimateCurrentYear", epsCY, "EPSEstimateNextYear", epsNY,
                "EPSEstimateNextQuarter", round(epsNY / 4), "EPSEstimateCurrentQuarter", round(epsCY / 4),
                "MostRecentQuarter", a.fundamentalText("lastBalance"), "ProfitMargin", round(netIncome / revenue),
                "OperatingMarginTTM", round(a.fundamental("ebit") / revenue), "ReturnOnAssetsTTM", round(netIncome / a.fundamental("totalAssets")),
                "ReturnOnEquityTTM", round(netIncome / equity), "RevenueTTM", revenue, "RevenuePerShareTTM", round(revenue / shares),
                "QuarterlyRevenueGrowthYOY", round(a.fundamental("revenueQ") / a.fundamental("revenueQPrevYear") - 1),
                "GrossProfitTTM", a.fundamental("grossProfit"), "DilutedEpsTTM", round(eps),
                "QuarterlyEarningsGrowthYOY", round(a.fundamental("netIncomeQ") / a.fundamental("netIncomeQPrevYear") - 1)));
        QuoteApi.put(out, "Valuation", obj("TrailingPE", round(price / eps), "ForwardPE", round(price / epsNY),
                "PriceSalesTTM", round(cap / revenue), "PriceBookMRQ", round(cap / equity), "EnterpriseValue", ev,
                "EnterpriseValueRevenue", round(ev / revenue), "EnterpriseValueEbitda", round(ev / ebitda)));
        QuoteApi.put(out, "SharesStats", obj("SharesOutstanding", shares, "SharesFloat", floatShares,
                "PercentInsiders", a.fundamental("insidersPct"), "PercentInstitutions", a.fundamental("institutionsPct"),
                "SharesShort", shortShares, "SharesShortPriorMonth", a.fundamental("sharesShortPrior"),
                "ShortRatio", round(shortShares / a.averageVolume(10)), "ShortPercentOutstanding", round(shortShares / shares),
                "ShortPercentFloat", round(shortShares / floatShares)));
        QuoteApi.put(out, "Technicals", obj("Beta", round(data.beta(a)), "52WeekHigh", a.high52(), "52WeekLow", a.low52(),
                "50DayMA", a.movingAverage(50), "200DayMA", a.movingAverage(200), "SharesShort", shortShares,
                "SharesShortPriorMonth", a.fundamental("sharesShortPrior"), "ShortRatio", round(shortShares / a.averageVolume(10)),
                "ShortPercent", round(shortShares / floatShares)));
        return out;
    }

    private static double round(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? v : Math.round(v * 10000) / 10000.0;
    }

    // ------------------------------------------------------------------ daily bulletin

    /**
     * "limit=3&offset=0": the bulletins of the trading days, newest first, a page at a time. Each
     * tells how the Ibovespa, the dollar, the B3 stocks, the world indices and commodities closed
     * that day ("\r" between lines, as the app turns it into line breaks).
     */
    Response bulletin(String rest) {
        Map<String, String> p = LocalServer.params(rest.startsWith("?") ? rest.substring(1) : rest);
        int limit = Integer.parseInt(p.getOrDefault("limit", "10")), offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        Asset ibov = data.find("^BVSP");
        JSONArray out = new JSONArray();
        for (int i = ibov.bars.size() - 1 - offset; i >= 1 && out.length() < limit; i--) {
            LocalDate day = ibov.bars.get(i).date;
            out.put(obj("data", day.toString(), "conteudo", bulletinText(day)));
        }
        return Response.json(out);
    }

    private String bulletinText(LocalDate day) {
        StringBuilder t = new StringBuilder();
        Asset ibov = data.find("^BVSP"), dollar = data.find("USDBRL=X");
        t.append("<b>Ibovespa</b>: ").append(move(ibov, day, " pontos")).append("\r");
        if (dollar != null) t.append("<b>Dólar</b>: R$ ").append(move(dollar, day, "")).append("\r");
        List<Asset> stocks = new ArrayList<>();
        for (Asset a : data.b3()) if (change(a, day) != null) stocks.add(a);
        stocks.sort(Comparator.comparingDouble(a -> -change(a, day)));
        t.append("<b>Maiores altas</b>: ").append(changes(stocks.subList(0, Math.min(3, stocks.size())), day)).append("\r");
        List<Asset> down = new ArrayList<>(stocks);
        java.util.Collections.reverse(down);
        t.append("<b>Maiores baixas</b>: ").append(changes(down.subList(0, Math.min(3, down.size())), day)).append("\r");
        List<Asset> world = new ArrayList<>();
        for (Asset a : data.list("indices")) if (a != ibov && change(a, day) != null) world.add(a);
        t.append("<b>Exterior</b>: ").append(changes(world, day)).append("\r");
        List<Asset> commodities = new ArrayList<>();
        for (Asset a : data.list("commodities")) if (change(a, day) != null) commodities.add(a);
        t.append("<b>Commodities</b>: ").append(changes(commodities, day));
        return t.toString();
    }

    /** Change in percent of the day's close against the one before, or null if it had none. */
    private static Double change(Asset a, LocalDate day) {
        int i = a.indexOn(day);
        if (i < 1 || !a.bars.get(i).date.equals(day)) return null;
        return 100 * (a.bars.get(i).close / a.bars.get(i - 1).close - 1);
    }

    private static String move(Asset a, LocalDate day, String unit) {
        Double c = change(a, day);
        Bar b = a.bars.get(a.indexOn(day));
        return MarketData.number(b.close, a.decimals, MarketData.BR) + unit
                + (c == null ? "" : " (" + MarketData.signed(c, 2, MarketData.BR) + "%)");
    }

    private static String changes(List<Asset> assets, LocalDate day) {
        StringBuilder s = new StringBuilder();
        for (Asset a : assets) {
            if (s.length() > 0) s.append("; ");
            s.append(a.quoteType.equals("EQUITY") || a.quoteType.equals("ETF") ? a.ticker() : a.shortName).append(' ')
                    .append(MarketData.signed(change(a, day), 2, MarketData.BR)).append('%');
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ reference data

    /** [{codigo, data (yyyy-MM-dd), fator, tipo}] of data/splits.csv. */
    Response splits() {
        JSONArray out = new JSONArray();
        for (String[] r : data.splits) out.put(obj("codigo", r[0], "data", r[1], "fator", r[2], "tipo", r[3]));
        return Response.json(out);
    }

    /** [{tipo, codigo}] of data/asset_types.csv. */
    Response assetTypes() {
        JSONArray out = new JSONArray();
        for (String[] r : data.assetTypes) out.put(obj("tipo", r[1], "codigo", r[0]));
        return Response.json(out);
    }

    /** [{antigo_nome, novo_nome}] of data/renames.csv. */
    Response renames() {
        JSONArray out = new JSONArray();
        for (String[] r : data.renames) out.put(obj("antigo_nome", r[0], "novo_nome", r[1]));
        return Response.json(out);
    }

    // ------------------------------------------------------------------ feed

    /** "?limit=50&offset=0": the posts of data/feed.csv, newest first, to a feed session only. */
    Response feed(Request request, String rest) {
        if (!server.hasSession(request, "FEEDSESSID")) return forbidden();
        Map<String, String> p = LocalServer.params(rest.startsWith("?") ? rest.substring(1) : rest);
        int limit = Integer.parseInt(p.getOrDefault("limit", "50")), offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        List<String[]> posts = new ArrayList<>(data.feed);
        posts.sort((x, y) -> (y[3] + y[4]).compareTo(x[3] + x[4]));
        JSONArray out = new JSONArray();
        for (int i = offset; i < posts.size() && out.length() < limit; i++) {
            String[] r = posts.get(i);
            LocalDate date = LocalDate.parse(r[3]);
            out.put(obj("id", r[0], "autor", r[1], "site", r[2], "data", String.format("%02d/%02d/%d", date.getDayOfMonth(), date.getMonthValue(), date.getYear()),
                    "hora", r[4], "titulo", r[5], "descricao", r[6], "video", r[7],
                    "curtidas", String.valueOf(Integer.parseInt(r[8]) + likes.getOrDefault(r[0], 0)), "icone", r[9], "imagem", r[10]));
        }
        return Response.json(out);
    }

    /** var[71] + post id: one more like for the post. */
    Response like(Request request, String id) {
        if (!server.hasSession(request, "FEEDSESSID")) return forbidden();
        for (String[] r : data.feed) {
            if (r[0].equals(id)) {
                int total = Integer.parseInt(r[8]) + likes.merge(id, 1, Integer::sum);
                return Response.json(obj("id", id, "curtidas", String.valueOf(total)));
            }
        }
        return null;
    }

    private static Response forbidden() {
        return Response.status(403, "text/html; charset=utf-8", "<html><body><p>Sessão expirada.</p></body></html>");
    }
}
