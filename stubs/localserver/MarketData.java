package localserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the local server stand-in. The data set that every answer is computed from: the assets
 * and their dated prices, and the small tables beside them (fundamentals, dividends, reference
 * data, CEI accounts and trades, feed). Also the computations that several answers share: quotes
 * from the latest prices, ranges of daily bars, intraday bars drawn from a day's prices, session
 * times in the asset's time zone, search by a query, and number formats.
 */
final class MarketData {

    static final Locale BR = new Locale("pt", "BR");

    /** One day of prices. */
    static final class Bar {
        final LocalDate date;
        final double open, high, low, close;
        final long volume;
        /** For intraday bars: the instant the bar starts, in epoch seconds. */
        long time;

        Bar(LocalDate date, double open, double high, double low, double close, long volume) {
            this.date = date;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.volume = volume;
        }
    }

    /** One asset of data/assets.csv with its prices. */
    static final class Asset {
        String symbol, shortName, longName, quoteType, exchange, currency, country, timezone;
        final Set<String> lists = new HashSet<>();
        /** Decimal places of the prices, as the data file writes them. */
        int decimals;
        final List<Bar> bars = new ArrayList<>();
        /** Row of data/fundamentals.csv by column name, or null. */
        Map<String, String> fundamentals;

        boolean in(String list) {
            return lists.contains(list);
        }

        ZoneId zone() {
            return ZoneId.of(timezone);
        }

        Bar last() {
            return bars.get(bars.size() - 1);
        }

        Bar previous() {
            return bars.size() > 1 ? bars.get(bars.size() - 2) : last();
        }

        double change() {
            return round(last().close - previous().close);
        }

        double changePercent() {
            return BigDecimal.valueOf(100 * (last().close - previous().close) / previous().close).setScale(4, RoundingMode.HALF_UP).doubleValue();
        }

        double round(double v) {
            return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
        }

        /** B3 code without ".SA" (PETR4), else the symbol. */
        String ticker() {
            return symbol.endsWith(".SA") ? symbol.substring(0, symbol.length() - 3) : symbol;
        }

        /** The code the app's own API (EOD style) uses: X.US, X.INDX, X.COMM, X.FOREX, X.SA. */
        String eod() {
            if (symbol.startsWith("^")) return symbol.substring(1) + ".INDX";
            if (symbol.endsWith("=X")) return symbol.substring(0, symbol.length() - 2) + ".FOREX";
            if (symbol.endsWith("=F")) return symbol.substring(0, symbol.length() - 2) + ".COMM";
            if (symbol.contains(".")) return symbol;
            return country.equals("USA") ? symbol + ".US" : symbol;
        }

        /** Two-letter country code, from the file's three-letter one. */
        String iso2() {
            for (String c : Locale.getISOCountries()) {
                if (new Locale("", c).getISO3Country().equals(country)) return c;
            }
            return "";
        }

        String countryName() {
            return new Locale("", iso2()).getDisplayCountry(Locale.US);
        }

        /** Index of the last bar on or before the date, or -1. */
        int indexOn(LocalDate date) {
            for (int i = bars.size() - 1; i >= 0; i--) {
                if (!bars.get(i).date.isAfter(date)) return i;
            }
            return -1;
        }

        /** Session hours of a trading day in the asset's time zone. */
        LocalTime[] session() {
            if (quoteType.equals("CURRENCY")) return hours("00:00", "23:00");
            switch (timezone) {
                case "America/Sao_Paulo": return hours("10:00", "17:00");
                case "America/Chicago": return hours("08:30", "15:15");
                case "America/Argentina/Buenos_Aires": return hours("11:00", "17:00");
                case "Europe/London": return hours("08:00", "16:30");
                case "Europe/Berlin": return hours("09:00", "17:30");
                case "Asia/Tokyo": return hours("09:00", "15:00");
                default: return hours("09:30", "16:00");
            }
        }

        ZonedDateTime open(LocalDate date) {
            return date.atTime(session()[0]).atZone(zone());
        }

        ZonedDateTime close(LocalDate date) {
            return date.atTime(session()[1]).atZone(zone());
        }

        /** When the latest price was made: the close of the last day, in epoch seconds. */
        long marketTime() {
            return close(last().date).toEpochSecond();
        }

        /** Offset from UTC at the market time, in seconds. */
        int gmtOffset() {
            return close(last().date).getOffset().getTotalSeconds();
        }

        /** e.g. "BRT", "EST". */
        String zoneShortName() {
            java.util.TimeZone tz = java.util.TimeZone.getTimeZone(timezone);
            return tz.getDisplayName(tz.inDaylightTime(new java.util.Date(marketTime() * 1000)), java.util.TimeZone.SHORT, Locale.US);
        }

        // -------------------------------------------------------------- statistics of the prices

        List<Bar> since(LocalDate from) {
            List<Bar> out = new ArrayList<>();
            for (Bar b : bars) if (!b.date.isBefore(from)) out.add(b);
            return out;
        }

        double high52() {
            double h = 0;
            for (Bar b : since(last().date.minusWeeks(52))) h = Math.max(h, b.high);
            return h;
        }

        double low52() {
            double l = Double.MAX_VALUE;
            for (Bar b : since(last().date.minusWeeks(52))) l = Math.min(l, b.low);
            return l;
        }

        /** Mean close of the last n days (of all there are, if fewer). */
        double movingAverage(int n) {
            double sum = 0;
            int from = Math.max(0, bars.size() - n);
            for (int i = from; i < bars.size(); i++) sum += bars.get(i).close;
            return round(sum / (bars.size() - from));
        }

        long averageVolume(int n) {
            long sum = 0;
            int from = Math.max(0, bars.size() - n);
            for (int i = from; i < bars.size(); i++) sum += bars.get(i).volume;
            return sum / (bars.size() - from);
        }

        /** Change in percent from the close on or before the date (the first close, if earlier). */
        double changeSince(LocalDate date) {
            int i = Math.max(0, indexOn(date));
            return 100 * (last().close / bars.get(i).close - 1);
        }

        double fundamental(String column) {
            String v = fundamentals == null ? null : fundamentals.get(column);
            return v == null || v.isEmpty() ? Double.NaN : Double.parseDouble(v);
        }

        String fundamentalText(String column) {
            String v = fundamentals == null ? null : fundamentals.get(column);
            return v == null ? "" : v;
        }
    }

    private static LocalTime[] hours(String open, String close) {
        return new LocalTime[]{LocalTime.parse(open), LocalTime.parse(close)};
    }

    final List<Asset> assets = new ArrayList<>();
    private final Map<String, Asset> bySymbol = new HashMap<>();
    final File dir;
    /** ticker;type;exDate;paymentDate;valuePerShare. */
    final List<String[]> dividends;
    final List<String[]> splits, assetTypes, renames, ceiAccounts, ceiTrades, feed;
    /** The rest of the B3 listing (code;companyName), for the asset list of var[32]. */
    final List<String[]> b3Listing;

    MarketData(File dir) {
        this.dir = dir;
        for (String[] r : read("assets.csv")) {
            Asset a = new Asset();
            a.symbol = r[0];
            a.shortName = r[1];
            a.longName = r[2];
            a.quoteType = r[3];
            a.exchange = r[4];
            a.currency = r[5];
            a.country = r[6];
            a.timezone = r[7];
            a.lists.addAll(Arrays.asList(r[8].split(" ")));
            assets.add(a);
            bySymbol.put(a.symbol.toUpperCase(Locale.ROOT), a);
        }
        for (String[] r : read("prices.csv")) {
            Asset a = bySymbol.get(r[0].toUpperCase(Locale.ROOT));
            if (a == null) continue;
            a.bars.add(new Bar(LocalDate.parse(r[1]), Double.parseDouble(r[2]), Double.parseDouble(r[3]),
                    Double.parseDouble(r[4]), Double.parseDouble(r[5]), Long.parseLong(r[6])));
            int dot = r[5].indexOf('.');
            a.decimals = Math.max(a.decimals, dot < 0 ? 0 : r[5].length() - dot - 1);
        }
        for (Asset a : assets) a.bars.sort((x, y) -> x.date.compareTo(y.date));
        assets.removeIf(a -> a.bars.isEmpty());
        bySymbol.values().removeIf(a -> a.bars.isEmpty());
        String[] columns = header("fundamentals.csv");
        for (String[] r : read("fundamentals.csv")) {
            Asset a = bySymbol.get(r[0].toUpperCase(Locale.ROOT));
            if (a == null) continue;
            a.fundamentals = new LinkedHashMap<>();
            for (int i = 0; i < columns.length && i < r.length; i++) a.fundamentals.put(columns[i], r[i]);
        }
        dividends = read("dividends.csv");
        splits = read("splits.csv");
        assetTypes = read("asset_types.csv");
        renames = read("renames.csv");
        ceiAccounts = read("cei_accounts.csv");
        ceiTrades = read("cei_trades.csv");
        feed = read("feed.csv");
        b3Listing = read("b3_listing.csv");
    }

    /** The rows of a data file: ";"-separated, "#" lines and blank lines skipped. */
    List<String[]> read(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(name)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            rows.add(line.split(";", -1));
        }
        return rows;
    }

    /** The column names that the file's first comment line lists after its last ": ". */
    String[] header(String name) {
        for (String line : lines(name)) {
            if (line.startsWith("#")) return line.substring(line.lastIndexOf(": ") + 2).trim().split(";");
        }
        return new String[0];
    }

    private List<String> lines(String name) {
        try {
            return Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("local server data: " + e);
        }
    }

    // ------------------------------------------------------------------ finding assets

    /** By the symbol the quote and chart services use (PETR4.SA, ^BVSP, USDBRL=X), or null. */
    Asset find(String symbol) {
        return symbol == null ? null : bySymbol.get(symbol.trim().toUpperCase(Locale.ROOT));
    }

    /** By that symbol or by the app's own API code (PETR4.SA, BVSP.INDX, USDBRL.FOREX, AAPL.US). */
    Asset findAny(String code) {
        Asset a = find(code);
        if (a != null || code == null) return a;
        for (Asset x : assets) if (x.eod().equalsIgnoreCase(code.trim())) return x;
        return null;
    }

    /** By a B3 code as the Brazilian sites take it (PETR4, petr4.sa, IBOV), or null. */
    Asset findB3(String ticker) {
        if (ticker == null) return null;
        String t = ticker.trim().toUpperCase(Locale.ROOT);
        if (t.endsWith(".SA")) t = t.substring(0, t.length() - 3);
        if (t.equals("IBOV") || t.equals("IBOVESPA")) return find("^BVSP");
        Asset a = find(t + ".SA");
        return a != null && a.country.equals("BRA") ? a : null;
    }

    List<Asset> list(String name) {
        List<Asset> out = new ArrayList<>();
        for (Asset a : assets) if (a.in(name)) out.add(a);
        return out;
    }

    /** The B3 stocks and funds (list "bolsa"). */
    List<Asset> b3() {
        return list("bolsa");
    }

    LocalDate lastDate() {
        LocalDate d = LocalDate.MIN;
        for (Asset a : assets) if (a.last().date.isAfter(d)) d = a.last().date;
        return d;
    }

    /**
     * Assets that the query names: each word of the query is looked for in the symbol and the
     * names (accents and case aside); the assets that match most words come first, a symbol match
     * before a name match. Words shorter than two letters are ignored.
     */
    List<Asset> search(String query) {
        List<String> words = new ArrayList<>();
        for (String w : plain(query).split("[^a-z0-9^=.&/]+")) if (w.length() >= 2) words.add(w);
        Map<Asset, Integer> score = new LinkedHashMap<>();
        for (Asset a : assets) {
            String symbol = plain(a.symbol);
            String names = " " + plain(a.shortName + " " + a.longName).replaceAll("[^a-z0-9&]+", " ") + " ";
            int s = 0;
            for (String w : words) {
                String bare = w.replace("^", "");
                if (symbol.replace("^", "").equals(bare) || plain(a.ticker()).equals(bare) || plain(a.eod()).equals(bare)) s += 1000;
                else if (symbol.replace("^", "").startsWith(bare)) s += 300;
                else if (names.contains(" " + w + " ")) s += 200;
                else if (names.contains(" " + w)) s += 100;
                else if (symbol.contains(bare)) s += 50;
            }
            if (s > 0) score.put(a, s);
        }
        List<Asset> out = new ArrayList<>(score.keySet());
        out.sort((x, y) -> score.get(y) - score.get(x));
        return out;
    }

    /** Lower case without accents. */
    static String plain(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}+", "").toLowerCase(Locale.ROOT).trim();
    }

    // ------------------------------------------------------------------ series

    /** First day of a range (1d, 5d, 1mo, 3mo, 6mo, 1y, 2y, 5y, 10y, ytd, max) before the last day. */
    static List<Bar> range(Asset a, String range) {
        List<Bar> bars = a.bars;
        LocalDate last = a.last().date;
        if (range == null || range.equals("max")) return bars;
        if (range.equals("ytd")) return a.since(last.withDayOfYear(1));
        try {
            if (range.endsWith("mo")) return a.since(last.minusMonths(Integer.parseInt(range.substring(0, range.length() - 2))).plusDays(1));
            if (range.endsWith("y")) return a.since(last.minusYears(Integer.parseInt(range.substring(0, range.length() - 1))).plusDays(1));
            if (range.endsWith("d")) {
                int n = Integer.parseInt(range.substring(0, range.length() - 1));
                return bars.subList(Math.max(0, bars.size() - n), bars.size());
            }
        } catch (NumberFormatException ignored) {
        }
        return bars;
    }

    /** Daily bars merged by week (1wk), month (1mo), quarter (3mo) or five days (5d); 1d as is. */
    static List<Bar> merge(List<Bar> days, String interval) {
        if (interval.equals("1d")) return days;
        List<Bar> out = new ArrayList<>();
        List<Bar> group = new ArrayList<>();
        Object key = null;
        for (int i = 0; i < days.size(); i++) {
            LocalDate d = days.get(i).date;
            Object k;
            switch (interval) {
                case "1wk": k = d.with(DayOfWeek.MONDAY); break;
                case "1mo": k = d.withDayOfMonth(1); break;
                case "3mo": k = d.getYear() * 4 + (d.getMonthValue() - 1) / 3; break;
                default: k = i / 5;
            }
            if (!k.equals(key) && !group.isEmpty()) {
                out.add(merged(group));
                group.clear();
            }
            key = k;
            group.add(days.get(i));
        }
        if (!group.isEmpty()) out.add(merged(group));
        return out;
    }

    private static Bar merged(List<Bar> g) {
        double high = 0, low = Double.MAX_VALUE;
        long volume = 0;
        for (Bar b : g) {
            high = Math.max(high, b.high);
            low = Math.min(low, b.low);
            volume += b.volume;
        }
        return new Bar(g.get(0).date, g.get(0).open, high, low, g.get(g.size() - 1).close, volume);
    }

    /**
     * A day's session cut into bars of the given minutes. The price runs in straight lines from
     * the open to the day's first extreme, to the other one and to the close (the low first on a
     * day that closes up, the high first on one that closes down), so the bars keep the day's
     * open, high, low and close; the volume is shared out evenly.
     */
    static List<Bar> intraday(Asset a, Bar day, int minutes) {
        long start = a.open(day.date).toEpochSecond();
        long length = a.close(day.date).toEpochSecond() - start;
        int n = (int) Math.max(1, (length + minutes * 60L - 1) / (minutes * 60L));
        boolean up = day.close >= day.open;
        double[] at = {0, 1 / 3.0, 2 / 3.0, 1};
        double[] price = {day.open, up ? day.low : day.high, up ? day.high : day.low, day.close};
        List<Bar> out = new ArrayList<>();
        long shared = 0;
        for (int k = 0; k < n; k++) {
            double s = Math.min(1, k * minutes * 60.0 / length), e = Math.min(1, (k + 1) * minutes * 60.0 / length);
            double o = path(at, price, s), c = path(at, price, e);
            double h = Math.max(o, c), l = Math.min(o, c);
            for (int v = 1; v < 3; v++) {
                if (at[v] > s && at[v] < e) {
                    h = Math.max(h, price[v]);
                    l = Math.min(l, price[v]);
                }
            }
            long volume = k == n - 1 ? day.volume - shared : (long) (day.volume * (e - s));
            shared += volume;
            Bar b = new Bar(day.date, a.round(o), a.round(h), a.round(l), a.round(c), volume);
            b.time = start + k * minutes * 60L;
            out.add(b);
        }
        return out;
    }

    private static double path(double[] at, double[] price, double t) {
        for (int i = 1; i < at.length; i++) {
            if (t <= at[i]) return price[i - 1] + (price[i] - price[i - 1]) * (t - at[i - 1]) / (at[i] - at[i - 1]);
        }
        return price[price.length - 1];
    }

    /** Minutes of an intraday interval (1m, 5m, 30m, 1h, 90m...), or 0 for a daily one. */
    static int minutes(String interval) {
        if (interval == null) return 0;
        if (interval.endsWith("m") && !interval.endsWith("mo")) return Integer.parseInt(interval.substring(0, interval.length() - 1));
        if (interval.endsWith("h")) return 60 * Integer.parseInt(interval.substring(0, interval.length() - 1));
        return 0;
    }

    // ------------------------------------------------------------------ dividends

    /** Dividend rows (ticker;type;exDate;paymentDate;value) of the asset, oldest first. */
    List<String[]> dividendsOf(Asset a) {
        List<String[]> out = new ArrayList<>();
        for (String[] d : dividends) if (d[0].equalsIgnoreCase(a.ticker())) out.add(d);
        out.sort((x, y) -> x[2].compareTo(y[2]));
        return out;
    }

    /** Sum of the dividends per share whose ex-date falls in the year up to the last day. */
    double trailingDividends(Asset a) {
        double sum = 0;
        LocalDate last = a.last().date;
        for (String[] d : dividendsOf(a)) {
            LocalDate ex = LocalDate.parse(d[2]);
            if (ex.isAfter(last.minusYears(1)) && !ex.isAfter(last)) sum += Double.parseDouble(d[4]);
        }
        return sum;
    }

    /** Beta of the daily changes against the market's main index (^BVSP in Brazil, else ^GSPC). */
    double beta(Asset a) {
        Asset index = find(a.country.equals("BRA") ? "^BVSP" : "^GSPC");
        if (index == null || index == a) return 1;
        List<double[]> pairs = new ArrayList<>();
        for (int i = 1; i < a.bars.size(); i++) {
            int j = index.indexOn(a.bars.get(i).date);
            if (j < 1 || !index.bars.get(j).date.equals(a.bars.get(i).date)) continue;
            pairs.add(new double[]{a.bars.get(i).close / a.bars.get(i - 1).close - 1, index.bars.get(j).close / index.bars.get(j - 1).close - 1});
        }
        double ma = 0, mi = 0;
        for (double[] p : pairs) {
            ma += p[0];
            mi += p[1];
        }
        ma /= pairs.size();
        mi /= pairs.size();
        double cov = 0, var = 0;
        for (double[] p : pairs) {
            cov += (p[0] - ma) * (p[1] - mi);
            var += (p[1] - mi) * (p[1] - mi);
        }
        return var == 0 ? 1 : cov / var;
    }

    // ------------------------------------------------------------------ number formats

    /** With grouping, e.g. 131.314,68 in pt-BR. */
    static String number(double v, int decimals, Locale locale) {
        return format(v, decimals, locale, true);
    }

    /** Without grouping, e.g. 37,80 in pt-BR. */
    static String plainNumber(double v, int decimals, Locale locale) {
        return format(v, decimals, locale, false);
    }

    /** With its sign, e.g. +0,64. */
    static String signed(double v, int decimals, Locale locale) {
        return (v >= 0 ? "+" : "") + format(v, decimals, locale, true);
    }

    private static String format(double v, int decimals, Locale locale, boolean grouping) {
        StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
        if (decimals > 0) pattern.append('.').append(String.join("", Collections.nCopies(decimals, "0")));
        DecimalFormat f = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(locale));
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(v);
    }

    /** Large amounts the way the sites write them: 1,23T / 456,7B / 12,3M (or 1.23T in en). */
    static String large(double v, Locale locale) {
        if (Double.isNaN(v)) return "N/A";
        double a = Math.abs(v);
        if (a >= 1e12) return number(v / 1e12, 2, locale) + "T";
        if (a >= 1e9) return number(v / 1e9, 2, locale) + "B";
        if (a >= 1e6) return number(v / 1e6, 2, locale) + "M";
        if (a >= 1e3) return number(v / 1e3, 2, locale) + "k";
        return number(v, 2, locale);
    }
}
