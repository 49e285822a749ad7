/*
 * Serves market-data responses built from the shared MarketData assets: quote lists, chart series,
 * symbol search, a key-statistics HTML page, currency spot-rate history and an RSS news feed. Each
 * public handler receives the rest of the request path after its route prefix. It splits off the
 * symbol or query and parses the remaining parameters with LocalServer helpers. It then looks
 * assets up in MarketData and wraps JSON, HTML or XML in a Response. Some handlers return null for
 * paths or request methods they do not serve. All JSON is assembled through obj and put, which
 * write NaN and infinite doubles as JSON null.
 */
package localserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.MarketData.Asset;
import localserver.MarketData.Bar;

/**
 * Part of the local server stand-in. The world market-data family that the Global app reads:
 * quotes ({@code IdsOF7DsjO9} + symbols), charts ({@code g8fdDFA9faa} + "chart/SYM?interval&range",
 * and the Brazil app's var[45] and var[54]), search ({@code a9AkJUa80sd} + query), key statistics
 * ({@code Jd80dsaf2fs} + SYM + "/key-statistics"), the spot-rate service ({@code K0fdsf4ka89}) and
 * the news search feed ({@code O8dfoH7Od90} + query, RSS).
 */
final class QuoteApi {

    private static final Map<String, String> EXCHANGES = new HashMap<>();

    static {
        String[] names = {"SAO", "São Paulo", "NMS", "NasdaqGS", "SNP", "SNP", "NIM", "Nasdaq GIDS", "TOR", "Toronto",
                "BUE", "Buenos Aires", "FGI", "FTSE Index", "GER", "XETRA", "OSA", "Osaka", "CMX", "COMEX",
                "NYM", "NY Mercantile", "CCY", "CCY", "CME", "CME", "CGI", "Cboe Indices"};
        for (int i = 0; i < names.length; i += 2) EXCHANGES.put(names[i], names[i + 1]);
    }

    private final LocalServer server;
    private final MarketData data;

    QuoteApi(LocalServer server, MarketData data) {
        this.server = server;
        this.data = data;
    }

    static String exchangeName(Asset a) {
        String name = EXCHANGES.get(a.exchange);
        return name != null ? name : a.exchange;
    }

    // ------------------------------------------------------------------ quotes

    /** "%5EBVSP%2CAAPL&crumb=..." : the latest quote of each known symbol, in the order asked. */
    Response quotes(String rest) {
        String list = rest.contains("&") ? rest.substring(0, rest.indexOf('&')) : rest;
        JSONArray result = new JSONArray();
        for (String symbol : LocalServer.decode(list).split(",")) {
            Asset a = data.find(symbol);
            if (a != null) result.put(quote(a));
        }
        return Response.json(obj("quoteResponse", obj("result", result, "error", JSONObject.NULL)));
    }

    private JSONObject quote(Asset a) {
        Bar last = a.last();
        return obj("language", "en-US", "region", "US", "quoteType", a.quoteType, "currency", a.currency,
                "exchange", a.exchange, "fullExchangeName", exchangeName(a), "shortName", a.shortName, "longName", a.longName,
                "exchangeTimezoneName", a.timezone, "exchangeTimezoneShortName", a.zoneShortName(),
                "gmtOffSetMilliseconds", a.gmtOffset() * 1000L, "market", a.country.toLowerCase(Locale.ROOT) + "_market",
                "regularMarketPrice", value(a, last.close), "regularMarketChange", value(a, a.change()),
                "regularMarketChangePercent", obj("raw", a.changePercent(), "fmt", MarketData.number(a.changePercent(), 2, Locale.US) + "%"),
                "regularMarketTime", obj("raw", a.marketTime(), "fmt", a.close(last.date).format(DateTimeFormatter.ofPattern("h:mma z", Locale.US))),
                "regularMarketPreviousClose", value(a, a.previous().close), "regularMarketOpen", value(a, last.open),
                "regularMarketDayHigh", value(a, last.high), "regularMarketDayLow", value(a, last.low),
                "regularMarketVolume", obj("raw", last.volume, "fmt", MarketData.large(last.volume, Locale.US)), "symbol", a.symbol);
    }

    private static JSONObject value(Asset a, double v) {
        return obj("raw", a.round(v), "fmt", MarketData.number(v, a.decimals, Locale.US));
    }

    // ------------------------------------------------------------------ charts

    /**
     * "SYM?interval=5m&range=1d": the bars of the range, daily ones merged to the interval asked
     * (1d, 5d, 1wk, 1mo, 3mo), intraday ones (1m ... 90m, 1h) drawn from each day's prices.
     */
    Response chart(String rest) {
        int q = rest.indexOf('?');
        Asset a = data.find(LocalServer.decode(q < 0 ? rest : rest.substring(0, q)));
        Map<String, String> p = LocalServer.params(q < 0 ? "" : rest.substring(q + 1));
        if (a == null) {
            return Response.status(404, "application/json; charset=utf-8", obj("chart", obj("result", JSONObject.NULL,
                    "error", obj("code", "Not Found", "description", "No data found, symbol may be delisted"))).toString());
        }
        String interval = p.containsKey("interval") ? p.get("interval") : "1d";
        String range = p.containsKey("range") ? p.get("range") : "1d";
        int minutes = MarketData.minutes(interval);
        List<Bar> days = MarketData.range(a, range);
        List<Bar> bars;
        if (minutes > 0) {
            days = days.subList(Math.max(0, days.size() - 60), days.size());
            bars = new ArrayList<>();
            // Unlike a real market-data service, which reports recorded intraday trades, this stub
            // derives every intraday bar from that day's daily prices via MarketData.intraday. It
            // keeps at most the last 60 days of the range.
            for (Bar day : days) bars.addAll(MarketData.intraday(a, day, minutes));
        } else {
            bars = MarketData.merge(days, interval);
            for (Bar b : bars) b.time = a.open(b.date).toEpochSecond();
        }
        int first = a.bars.indexOf(days.get(0));
        double previousClose = first > 0 ? a.bars.get(first - 1).close : days.get(0).open;

        JSONArray time = new JSONArray(), open = new JSONArray(), high = new JSONArray(), low = new JSONArray(),
                close = new JSONArray(), volume = new JSONArray();
        for (Bar b : bars) {
            time.put(b.time);
            open.put((Object) b.open);
            high.put((Object) b.high);
            low.put((Object) b.low);
            close.put((Object) b.close);
            volume.put(b.volume);
        }
        Bar last = a.last();
        JSONObject meta = obj("currency", a.currency, "symbol", a.symbol, "exchangeName", a.exchange,
                "fullExchangeName", exchangeName(a), "instrumentType", a.quoteType, "firstTradeDate", a.open(a.bars.get(0).date).toEpochSecond(),
                "regularMarketTime", a.marketTime(), "hasPrePostMarketData", false, "gmtoffset", a.gmtOffset(),
                "timezone", a.zoneShortName(), "exchangeTimezoneName", a.timezone, "regularMarketPrice", last.close,
                "regularMarketDayHigh", last.high, "regularMarketDayLow", last.low, "regularMarketVolume", last.volume,
                "longName", a.longName, "shortName", a.shortName, "chartPreviousClose", previousClose,
                "previousClose", a.previous().close, "scale", 3, "priceHint", a.decimals,
                "currentTradingPeriod", obj("pre", period(a, a.open(last.date).toEpochSecond() - 3600, a.open(last.date).toEpochSecond()),
                        "regular", period(a, a.open(last.date).toEpochSecond(), a.marketTime()),
                        "post", period(a, a.marketTime(), a.marketTime() + 3600)),
                "dataGranularity", interval, "range", range,
                "validRanges", new JSONArray(List.of("1d", "5d", "1mo", "3mo", "6mo", "1y", "2y", "5y", "10y", "ytd", "max")));
        JSONObject indicators = obj("quote", new JSONArray().put(obj("open", open, "high", high, "low", low, "close", close, "volume", volume)));
        if (minutes == 0) put(indicators, "adjclose", new JSONArray().put(obj("adjclose", close)));
        JSONObject result = obj("meta", meta, "timestamp", time, "indicators", indicators);
        return Response.json(obj("chart", obj("result", new JSONArray().put(result), "error", JSONObject.NULL)));
    }

    private static JSONObject period(Asset a, long start, long end) {
        return obj("timezone", a.zoneShortName(), "start", start, "end", end, "gmtoffset", a.gmtOffset());
    }

    // ------------------------------------------------------------------ search

    /** "petro&quotesCount=15&newsCount=0": the assets that the words name, at most quotesCount. */
    Response search(String rest) {
        int amp = rest.indexOf('&');
        String query = LocalServer.decode(amp < 0 ? rest : rest.substring(0, amp));
        Map<String, String> p = LocalServer.params(amp < 0 ? "" : rest.substring(amp + 1));
        int count = p.containsKey("quotesCount") ? Integer.parseInt(p.get("quotesCount")) : 10;
        JSONArray quotes = new JSONArray();
        for (Asset a : data.search(query)) {
            if (quotes.length() >= count) break;
            quotes.put(obj("exchange", a.exchange, "shortname", a.shortName, "quoteType", a.quoteType, "symbol", a.symbol,
                    "index", "quotes", "typeDisp", a.quoteType.charAt(0) + a.quoteType.substring(1).toLowerCase(Locale.ROOT),
                    "longname", a.longName, "exchDisp", exchangeName(a), "isYahooFinance", true));
        }
        // The "news" and "explains" arrays are always empty here, whatever newsCount asks for. A
        // real search service returns matching news items when newsCount is above zero.
        return Response.json(obj("explains", new JSONArray(), "count", quotes.length(), "quotes", quotes, "news", new JSONArray()));
    }

    // ------------------------------------------------------------------ key statistics

    /**
     * "AAPL/key-statistics": an HTML page of label and value rows. The app finds each label's
     * element and reads the second cell of its row, so a label that another one contains (Revenue,
     * EBITDA, Total Cash, Float...) has its own row before the longer one.
     */
    Response keyStatistics(String rest) {
        if (!rest.endsWith("/key-statistics")) return null;
        Asset a = data.find(LocalServer.decode(rest.substring(0, rest.length() - "/key-statistics".length())));
        if (a == null) return null;
        Locale en = Locale.US;
        double price = a.last().close;
        double shares = a.fundamental("shares"), cash = a.fundamental("cash"), debt = a.fundamental("debt");
        double equity = a.fundamental("equity"), revenue = a.fundamental("revenue"), netIncome = a.fundamental("netIncome");
        double cap = price * shares, ev = cap + debt - cash, eps = netIncome / shares;
        double floatShares = a.fundamental("floatShares"), shortShares = a.fundamental("sharesShort");
        double dividends = data.trailingDividends(a);
        List<String[]> paid = data.dividendsOf(a);
        Asset sp500 = data.find("^GSPC");

        StringBuilder html = new StringBuilder("<html><head><title>").append(esc(a.longName)).append(" (").append(esc(a.symbol))
                .append(") Statistics</title></head><body><h1>").append(esc(a.longName)).append(" (").append(esc(a.symbol)).append(")</h1>");
        section(html, "Financial Highlights", "Fiscal Year", new String[][]{
                {"Fiscal Year Ends", a.fundamentalText("fiscalYearEnd")},
                {"Most Recent Quarter (mrq)", date(a.fundamentalText("lastBalance"))}});
        section(html, null, "Profitability", new String[][]{
                {"Profit Margin", percent(netIncome / revenue)},
                {"Operating Margin (ttm)", percent(a.fundamental("ebit") / revenue)}});
        section(html, null, "Management Effectiveness", new String[][]{
                {"Return on Assets (ttm)", percent(netIncome / a.fundamental("totalAssets"))},
                {"Return on Equity (ttm)", percent(netIncome / equity)}});
        section(html, null, "Income Statement", new String[][]{
                {"Revenue (ttm)", MarketData.large(revenue, en)},
                {"Revenue Per Share (ttm)", ratio(revenue / shares)},
                {"Quarterly Revenue Growth (yoy)", percent(a.fundamental("revenueQ") / a.fundamental("revenueQPrevYear") - 1)},
                {"Gross Profit (ttm)", MarketData.large(a.fundamental("grossProfit"), en)},
                {"EBITDA", MarketData.large(a.fundamental("ebitda"), en)},
                {"Net Income Avi to Common (ttm)", MarketData.large(netIncome, en)},
                {"Diluted EPS (ttm)", ratio(eps)},
                {"Quarterly Earnings Growth (yoy)", percent(a.fundamental("netIncomeQ") / a.fundamental("netIncomeQPrevYear") - 1)}});
        section(html, null, "Balance Sheet", new String[][]{
                {"Total Cash (mrq)", MarketData.large(cash, en)},
                {"Total Cash Per Share (mrq)", ratio(cash / shares)},
                {"Total Debt (mrq)", MarketData.large(debt, en)},
                {"Total Debt/Equity (mrq)", ratio(100 * debt / equity)},
                {"Current Ratio (mrq)", ratio(a.fundamental("currentAssets") / a.fundamental("currentLiabilities"))},
                {"Book Value Per Share (mrq)", ratio(equity / shares)}});
        section(html, null, "Cash Flow Statement", new String[][]{
                {"Operating Cash Flow (ttm)", MarketData.large(a.fundamental("operatingCashFlow"), en)},
                {"Levered Free Cash Flow (ttm)", MarketData.large(a.fundamental("leveredFreeCashFlow"), en)}});
        section(html, "Valuation Measures", "Current", new String[][]{
                {"Market Cap (intraday)", MarketData.large(cap, en)},
                {"Enterprise Value", MarketData.large(ev, en)},
                {"Trailing P/E", ratio(price / eps)},
                {"Forward P/E", ratio(price / a.fundamental("epsNextYear"))},
                {"PEG Ratio (5 yr expected)", ratio(peg(price / eps, eps, a.fundamental("epsNextYear")))},
                {"Price/Sales (ttm)", ratio(cap / revenue)},
                {"Price/Book (mrq)", ratio(price * shares / equity)},
                {"Enterprise Value/Revenue", ratio(ev / revenue)},
                {"Enterprise Value/EBITDA", ratio(ev / a.fundamental("ebitda"))}});
        section(html, "Trading Information", "Stock Price History", new String[][]{
                {"Beta (5Y Monthly)", ratio(data.beta(a))},
                {"52-Week Change", percent(a.changeSince(a.last().date.minusWeeks(52)) / 100)},
                {"S&P500 52-Week Change", sp500 == null ? "N/A" : percent(sp500.changeSince(a.last().date.minusWeeks(52)) / 100)},
                {"52 Week High", MarketData.number(a.high52(), a.decimals, en)},
                {"52 Week Low", MarketData.number(a.low52(), a.decimals, en)},
                {"50-Day Moving Average", MarketData.number(a.movingAverage(50), a.decimals, en)},
                {"200-Day Moving Average", MarketData.number(a.movingAverage(200), a.decimals, en)}});
        section(html, null, "Share Statistics", new String[][]{
                {"Avg Vol (3 month)", MarketData.large(a.averageVolume(63), en)},
                {"Avg Vol (10 day)", MarketData.large(a.averageVolume(10), en)},
                {"Shares Outstanding", MarketData.large(shares, en)},
                {"Float", MarketData.large(floatShares, en)},
                {"% Held by Insiders", percent(a.fundamental("insidersPct") / 100)},
                {"% Held by Institutions", percent(a.fundamental("institutionsPct") / 100)},
                {"Shares Short", MarketData.large(shortShares, en)},
                {"Short Ratio", ratio(shortShares / a.averageVolume(10))},
                {"Short % of Float", percent(shortShares / floatShares)},
                {"Short % of Shares Outstanding", percent(shortShares / shares)},
                {"Shares Short (prior month)", MarketData.large(a.fundamental("sharesShortPrior"), en)}});
        // Here the forward dividend rate and yield reuse the trailing dividends rather than
        // announced future payments. The five-year average yield is always "N/A".
        section(html, null, "Dividends & Splits", new String[][]{
                {"Forward Annual Dividend Rate", dividends > 0 ? ratio(dividends) : "N/A"},
                {"Forward Annual Dividend Yield", dividends > 0 ? percent(dividends / price) : "N/A"},
                {"Trailing Annual Dividend Rate", ratio(dividends)},
                {"Trailing Annual Dividend Yield", percent(dividends / price)},
                {"5 Year Average Dividend Yield", "N/A"},
                {"Payout Ratio", percent(dividends / eps)},
                {"Dividend Date", paid.isEmpty() ? "N/A" : date(paid.get(paid.size() - 1)[3])},
                {"Ex-Dividend Date", paid.isEmpty() ? "N/A" : date(paid.get(paid.size() - 1)[2])},
                {"Last Split Factor", Double.isNaN(a.fundamental("splitFactor")) ? "N/A" : splitFactor(a.fundamental("splitFactor"))},
                {"Last Split Date", date(a.fundamentalText("splitDate"))}});
        return Response.html(html.append("</body></html>").toString());
    }

    private static void section(StringBuilder html, String heading, String title, String[][] rows) {
        if (heading != null) html.append("<h2>").append(heading).append("</h2>");
        html.append("<section><h3>").append(esc(title)).append("</h3><table><tbody>");
        for (String[] r : rows) {
            html.append("<tr><td><span>").append(esc(r[0])).append("</span></td><td>").append(esc(r[1])).append("</td></tr>");
        }
        html.append("</tbody></table></section>");
    }

    static double peg(double pe, double eps, double epsNextYear) {
        double growth = 100 * (epsNextYear / eps - 1);
        return growth > 0 ? pe / growth : Double.NaN;
    }

    private static String ratio(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? "N/A" : MarketData.number(v, 2, Locale.US);
    }

    private static String percent(double v) {
        return Double.isNaN(v) || Double.isInfinite(v) ? "N/A" : MarketData.number(100 * v, 2, Locale.US) + "%";
    }

    private static String date(String iso) {
        return iso.isEmpty() ? "N/A" : LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    }

    /** 4 gives "4:1", 0.2 (a reverse split) "1:5". */
    static String splitFactor(double f) {
        return f >= 1 ? MarketData.plainNumber(f, f == Math.rint(f) ? 0 : 3, Locale.US) + ":1"
                : "1:" + MarketData.plainNumber(1 / f, 1 / f == Math.rint(1 / f) ? 0 : 3, Locale.US);
    }

    // ------------------------------------------------------------------ spot rates

    /**
     * POST {"method":"spotRateHistory","data":{"base":"EUR","term":"BRL","period":"week"}}: the
     * current rate of the pair (direct, inverse or crossed through BRL or USD) and its days.
     */
    Response spotRate(Request request) {
        if (!request.method.equals("POST")) return null;
        JSONObject in;
        try {
            in = new JSONObject(request.body).getJSONObject("data");
        } catch (JSONException e) {
            return Response.status(400, "application/json; charset=utf-8", obj("data", JSONObject.NULL, "error", "bad request").toString());
        }
        String base = in.optString("base").toUpperCase(Locale.ROOT), term = in.optString("term").toUpperCase(Locale.ROOT);
        int days = in.optString("period").equals("month") ? 22 : in.optString("period").equals("year") ? 250 : 5;
        LocalDate last = data.lastDate();
        if (Double.isNaN(rate(base, term, last))) {
            return Response.status(404, "application/json; charset=utf-8", obj("data", JSONObject.NULL, "error", "unknown currency pair " + base + "/" + term).toString());
        }
        JSONArray points = new JSONArray();
        // History points take their dates and close times from the first "cambio" asset, or from
        // the first asset when that list is empty. They are not taken from the currency pair
        // itself. A pair with no close on one of those dates gives a NaN rate, which put writes as
        // null.
        Asset clock = data.list("cambio").isEmpty() ? data.assets.get(0) : data.list("cambio").get(0);
        List<Bar> recent = clock.bars.subList(Math.max(0, clock.bars.size() - days), clock.bars.size());
        for (Bar b : recent) {
            points.put(obj("PointInTime", clock.close(b.date).toEpochSecond() * 1000, "InterbankRate", rate(base, term, b.date)));
        }
        return Response.json(obj("data", obj("BaseCurrency", base, "TermCurrency", term,
                "CurrentInterbankRate", rate(base, term, last), "HistoricalPoints", points), "error", JSONObject.NULL));
    }

    /** Units of term per unit of base on the date, or NaN when no pair leads there. */
    private double rate(String base, String term, LocalDate date) {
        if (base.equals(term)) return 1;
        double r = direct(base, term, date);
        for (String via : new String[]{"BRL", "USD"}) {
            if (Double.isNaN(r) && !via.equals(base) && !via.equals(term)) r = direct(base, via, date) * direct(via, term, date);
        }
        return Double.isNaN(r) ? r : Math.round(r * 1e6) / 1e6;
    }

    private double direct(String base, String term, LocalDate date) {
        Asset a = data.find(base + term + "=X");
        if (a != null && a.indexOn(date) >= 0) return a.bars.get(a.indexOn(date)).close;
        a = data.find(term + base + "=X");
        if (a != null && a.indexOn(date) >= 0) return 1 / a.bars.get(a.indexOn(date)).close;
        return Double.NaN;
    }

    // ------------------------------------------------------------------ news search (RSS)

    /**
     * "ibovespa&hl=pt": an RSS channel whose items tell how each asset that the query names
     * closed on its last days ("Title - Source", pubDate in RFC 822, a link to the article), in
     * Portuguese or English by hl. "noticia/CODE/DATE?hl=pt" is that article.
     */
    Response newsFeed(String rest) {
        if (rest.startsWith("noticia/")) return article(rest.substring(8));
        int amp = rest.indexOf('&');
        String query = LocalServer.decode(amp < 0 ? rest : rest.substring(0, amp));
        boolean pt = "pt".equals(LocalServer.params(amp < 0 ? "" : rest.substring(amp + 1)).get("hl"));
        List<Object[]> items = new ArrayList<>();
        List<Asset> found = data.search(query);
        for (Asset a : found.subList(0, Math.min(3, found.size()))) {
            // Unlike a real news search, every item is generated from price bars and not from
            // articles. It covers up to the last 10 bars of each of the first three matching
            // assets. Index 0 is skipped because headline needs the previous close.
            for (int i = Math.max(1, a.bars.size() - 10); i < a.bars.size(); i++) items.add(new Object[]{a, i});
        }
        items.sort((x, y) -> Long.compare(time((Asset) y[0], (Integer) y[1]), time((Asset) x[0], (Integer) x[1])));
        DateTimeFormatter rfc = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH).withZone(ZoneOffset.UTC);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(esc(query)).append("</title><link>").append(esc(server.baseUrl())).append("</link><language>")
                .append(pt ? "pt-BR" : "en-US").append("</language><description>").append(esc(query)).append("</description>");
        for (Object[] item : items.subList(0, Math.min(20, items.size()))) {
            Asset a = (Asset) item[0];
            Bar b = a.bars.get((Integer) item[1]);
            String link = server.baseUrl() + "O8dfoH7Od90/noticia/" + a.eod() + "/" + b.date + "?hl=" + (pt ? "pt" : "en");
            xml.append("<item><title>").append(esc(headline(a, (Integer) item[1], pt) + " - " + source(pt))).append("</title><link>")
                    .append(esc(link)).append("</link><guid>").append(esc(link)).append("</guid><pubDate>")
                    .append(rfc.format(a.close(b.date).toInstant())).append("</pubDate><description>").append(esc(summary(a, b, pt)))
                    .append("</description><source url=\"").append(esc(server.baseUrl())).append("\">").append(source(pt)).append("</source></item>");
        }
        return Response.xml(xml.append("</channel></rss>").toString());
    }

    private static long time(Asset a, int i) {
        return a.close(a.bars.get(i).date).toEpochSecond();
    }

    private Response article(String rest) {
        int q = rest.indexOf('?');
        String[] parts = (q < 0 ? rest : rest.substring(0, q)).split("/");
        boolean pt = !rest.endsWith("hl=en");
        Asset a = parts.length == 2 ? data.findAny(LocalServer.decode(parts[0])) : null;
        if (a == null || !parts[1].matches("\\d{4}-\\d{2}-\\d{2}")) return null;
        int i = a.indexOn(LocalDate.parse(parts[1]));
        if (i < 1 || !a.bars.get(i).date.toString().equals(parts[1])) return null;
        String title = headline(a, i, pt);
        return Response.html("<html><head><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>"
                + esc(summary(a, a.bars.get(i), pt)) + "</p><p>" + source(pt) + "</p></body></html>");
    }

    private static String source(boolean pt) {
        return pt ? "Resumo de Mercado" : "Market Recap";
    }

    /** e.g. "PETR4 sobe 0,64% e fecha a R$ 37,80" / "IBOVESPA falls 0.31% to 131,314.68 points". */
    private static String headline(Asset a, int i, boolean pt) {
        Locale l = pt ? MarketData.BR : Locale.US;
        Bar b = a.bars.get(i);
        double change = 100 * (b.close / a.bars.get(i - 1).close - 1);
        String name = a.quoteType.equals("EQUITY") || a.quoteType.equals("ETF") ? a.ticker() : a.shortName;
        String pct = MarketData.number(Math.abs(change), 2, l) + "%";
        String price = a.quoteType.equals("INDEX") ? MarketData.number(b.close, a.decimals, l) + (pt ? " pontos" : " points")
                : a.currency.equals("BRL") ? "R$ " + MarketData.number(b.close, a.decimals, l)
                : MarketData.number(b.close, a.decimals, l) + " " + a.currency;
        if (Math.abs(change) < 0.005) return name + (pt ? " fica estável em " : " holds steady at ") + price;
        if (pt) return name + (change > 0 ? " sobe " : " cai ") + pct + " e fecha a " + price;
        return name + (change > 0 ? " rises " : " falls ") + pct + " to close at " + price;
    }

    private static String summary(Asset a, Bar b, boolean pt) {
        Locale l = pt ? MarketData.BR : Locale.US;
        return (pt ? "Abertura " : "Open ") + MarketData.number(b.open, a.decimals, l) + (pt ? "; máxima " : "; high ")
                + MarketData.number(b.high, a.decimals, l) + (pt ? "; mínima " : "; low ") + MarketData.number(b.low, a.decimals, l)
                + (pt ? "; fechamento " : "; close ") + MarketData.number(b.close, a.decimals, l)
                + (b.volume > 0 ? (pt ? "; volume " : "; volume ") + MarketData.number(b.volume, 0, l) : "") + ".";
    }

    // ------------------------------------------------------------------ helpers

    /** A JSON object from name, value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) put(o, (String) pairs[i], pairs[i + 1]);
        return o;
    }

    static void put(JSONObject o, String name, Object value) {
        try {
            if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) value = JSONObject.NULL;
            o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
