/*
 * Static helpers that turn market data into display text and back. Numbers, money, signed changes
 * and percentages all go through formatDecimal, which rounds half-up to a given scale and formats
 * with the default locale's symbols. formatFromString parses that locale's format back into a
 * BigDecimal. Other helpers map provider suffixes to quote symbols, exchange and country codes to
 * flag strings, and the user's country to an index search string, and they translate commodity and
 * asset type names through string resources. The index and currency tables are rebuilt as new
 * lists on every call, indexFlag and findCurrency scan them in order, and the class keeps no
 * fields, so calls share no state and can come in any order.
 */
package app.money;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.quatetia.appinvest.AppGlobal.Entidades.Indice;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import app.util.ActivityLauncher;
import app.util.CountryUtils;

/**
 * Declares no fields and only static methods; every table method below returns a newly built list,
 * so a caller may change it without affecting later calls.
 */
public final class MoneyFormatter {

    // ==================================================
    // METODOS DE FORMATACAO E CONVERSAO
    // ==================================================

    // Converte o simbolo para o formato de cotacao (ex: "AAPL.US" -> "AAPL", "GSPC.INDX" -> "^GSPC")
    public static String toQuoteSymbol(String symbol) {
        // The checks run in this order and only the first matching suffix is rewritten; contains
        // and replace match anywhere in the string, not only at its end, and a null symbol throws
        // NullPointerException.
        if (symbol.contains(".US")) {
            symbol = symbol.replace(".US", "");
        }
        else if (symbol.contains(".INDX")) {
            // Index codes gain a leading caret once the suffix is dropped, so "DJI.INDX" becomes
            // "^DJI", the same form most codes in defaultIndices use.
            symbol = "^" + symbol.replace(".INDX", "");
        }
        else if (symbol.contains(".COMM")) {
            // Commodity futures swap the suffix for "=F": "GC.COMM" becomes "GC=F".
            symbol = symbol.replace(".COMM", "=F");
        }
        else if (symbol.contains(".FOREX")) {
            // Currency pairs swap it for "=X": "EURUSD.FOREX" becomes "EURUSD=X".
            symbol = symbol.replace(".FOREX", "=X");
        }
        // A symbol with none of the four suffixes comes back unchanged.
        return symbol;
    }

    /**
     * Puts the symbol before the number, separated by a space, when the position is "esq", and
     * after it otherwise; the number comes from formatDecimal at the given scale, e.g. symbol "R$"
     * with "esq", 1234.5 and scale 2 gives "R$ 1,234.50" under a locale with comma grouping and
     * dot decimals.
     */
    public static String formatCurrency(Moeda moeda, BigDecimal value, int scale) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern("###,##0.00");
        return moeda.getPosicaoSimbolo().equals("esq") ? moeda.getSimbolo() + " " + formatDecimal(value, scale) : formatDecimal(value, scale) + " " + moeda.getSimbolo();
    }

    /** Digits after the last dot of a raw number, e.g. "1.2345" gives 4; 0 with no dot. */
    public static int decimalPlaces(String raw) {
        // Only the part after the last dot is counted, so "1.2.3" gives 1 and "10." gives 0; it
        // counts characters and looks only for a dot, whatever the locale's decimal separator is.
        return raw.contains(".") ? raw.length() - raw.lastIndexOf(".") - 1 : 0;
    }

    /**
     * Builds a pattern with exactly scale fraction digits, rounds the value half-up to that scale,
     * then formats it with the default locale's grouping and decimal symbols.
     */
    public static String formatDecimal(BigDecimal value, int scale) {
        String pattern;
        // A zero or negative scale leaves the fraction part out of the pattern; with a negative
        // scale the setScale below still rounds to tens, hundreds and so on, so scale -1 turns
        // 1234 into 1230.
        if (scale <= 0)
            pattern = "###,##0";
        else {
            String decimalPattern = "";
            // One '0' per fraction digit, so scale 3 gives "###,##0.000", which always prints
            // three decimals and pads with zeros.
            for (int i = 0; i < scale; i++) {
                decimalPattern += "0";
            }
            pattern = "###,##0." + decimalPattern;
        }
        // The default-locale instance supplies the separators and applyPattern changes only the
        // layout, so on a pt-BR device 1234.5 at scale 2 prints as "1.234,50".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern(pattern);
        // Rounding here with HALF_UP settles ties before DecimalFormat sees them, since
        // DecimalFormat on its own rounds HALF_EVEN; a BigDecimal of 2.345 at scale 2 prints 2.35,
        // not 2.34.
        return decimalFormat.format(value.setScale(scale, RoundingMode.HALF_UP));
    }

    // Reads back a number written in the default locale's format, as formatDecimal writes it
    public static BigDecimal formatFromString(String text) {
        // Uses the same default-locale symbols as formatDecimal, so text that formatDecimal
        // printed on the same device parses back, group separators included; on a pt-BR device
        // "1.234" reads as 1234.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        // Makes parse return a BigDecimal instead of a Long or Double, so decimal digits are kept
        // exactly.
        decimalFormat.setParseBigDecimal(true);
        try {
            // Surrounding whitespace is trimmed first; parse reads from the start and may stop
            // before the end, so "12,5abc" on a pt-BR device gives 12.5, while text that does not
            // start with a number throws.
            return (BigDecimal) decimalFormat.parse(text.trim());
        } catch (java.text.ParseException e) {
            // The checked ParseException is rethrown as the unchecked NumberFormatException
            // carrying the input text, the same exception type that new BigDecimal(String) throws
            // for bad input.
            throw new NumberFormatException(text);
        }
    }

    /**
     * Same symbol placement as formatCurrency, but for a double, with the number rounded through
     * formatRounded.
     */
    public static String formatMoneyValue(Moeda moeda, double doubleValue, int scale) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern("###,##0.00");
        // With no currency the bare number is returned, with no symbol and no space.
        if(moeda == null)
            return formatRounded(scale, doubleValue);
        return moeda.getPosicaoSimbolo().equals("esq") ? moeda.getSimbolo() + " " + formatRounded(scale, doubleValue) : formatRounded(scale, doubleValue) + " " + moeda.getSimbolo();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so a tie that is not exact in binary
     * does not round up: 0.125 gives 0.13 at scale 2, but 2.675 is stored just below and gives
     * 2.67.
     */
    public static String formatRounded(int scale, double doubleValue) {
        BigDecimal value = new BigDecimal(doubleValue);
        // formatDecimal rounds again to the same scale, which changes nothing once the value
        // already has that scale.
        return formatDecimal(value.setScale(scale, RoundingMode.HALF_UP), scale);
    }

    // Retorna a variacao no formato "+0,00"
    public static String formatSignedChange(double value) {
        // The sign is tested after rounding, so -0.004 and 0.004 both become 0.00 and print with
        // no sign; positive values get an explicit '+', and negative ones keep the '-' that the
        // formatter writes.
        BigDecimal change = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        return change.signum() > 0 ? "+" + formatDecimal(change, 2) : formatDecimal(change, 2);
    }

    // Retorna a variacao no formato "+0,00%"
    public static String formatPercentRounded(int scale, double doubleValue) {
        // Rounding uses the caller's scale, but formatSignedPercent always prints two decimals, so
        // scale 1 with 3.14159 gives "+3.10%", and scale 3 gives 3.142, which is rounded again to
        // "+3.14%".
        BigDecimal valor = new BigDecimal(doubleValue);
        return formatSignedPercent(valor.setScale(scale, RoundingMode.HALF_UP));
    }

    public static String formatSignedPercent(BigDecimal value) {
        // The '+' test looks at the value before formatDecimal rounds it to two places, so 0.001
        // prints "+0.00%" and -1.5 prints "-1.50%"; the '%' follows with no space.
        return (value.signum() > 0 ? "+" : "") + formatDecimal(value, 2) + "%";
    }

    // Retorna o inicio do dia (00:00) do timestamp, em segundos
    public static long toEpochSecondsNewYork(long epochSeconds) {
        // Seconds become milliseconds for Joda-Time, and the date fields are read in UTC.
        AbstractDateTime dt = new DateTime(epochSeconds * 1000, DateTimeZone.UTC);
        // A new DateTime at 00:00 of that UTC date is built and its millis divided back to
        // seconds; 90000 seconds, one day and one hour after the epoch, gives 86400.
        return new DateTime(dt.getYear(), dt.getMonthOfYear(), dt.getDayOfMonth(), 0, 0, DateTimeZone.UTC).getMillis() / 1000;
    }

    /**
     * Replaces every case-sensitive occurrence of each English commodity name, anywhere in the
     * text, with the string resource for the device language; text containing none of them is
     * returned as is, and a null symbol throws.
     */
    public static String translateCommodityName(Context context, String symbol) {
        // Each replace works on the result of the one before, which is why "Brent Crude Oil" comes
        // before "Crude Oil", and "Soybean Meal" and "Soybean Oil" before "Soybean": the longer
        // name is swapped whole before its shorter part can split it.
        return symbol
                .replace("Gold", context.getString(R.string.gold))
                .replace("Silver", context.getString(R.string.silver))
                .replace("Platinum", context.getString(R.string.platinum))
                .replace("Copper", context.getString(R.string.copper))
                .replace("Palladium", context.getString(R.string.palladium))
                .replace("Brent Crude Oil", context.getString(R.string.brent_crude_oil))
                .replace("Crude Oil", context.getString(R.string.crude_oil))
                .replace("Heating Oil", context.getString(R.string.heating_oil))
                .replace("Natural Gas", context.getString(R.string.natural_gas))
                .replace("RBOB Gasoline", context.getString(R.string.rbob_gasoline))
                .replace("Mont Belvieu LDH Propane (OPIS)", context.getString(R.string.propane))
                .replace("Corn", context.getString(R.string.corn))
                .replace("Oat", context.getString(R.string.oat))
                .replace("Wheat", context.getString(R.string.wheat))
                .replace("Rough Rice", context.getString(R.string.rough_rice))
                .replace("Soybean Meal", context.getString(R.string.soybean_meal))
                .replace("Soybean Oil", context.getString(R.string.soybean_oil))
                .replace("Soybean", context.getString(R.string.soybean))
                .replace("Feeder Cattle", context.getString(R.string.feeder_cattle))
                .replace("Lean Hogs", context.getString(R.string.lean_hogs))
                .replace("Live Cattle", context.getString(R.string.live_cattle))
                .replace("Cocoa", context.getString(R.string.cocoa))
                .replace("Coffee", context.getString(R.string.coffee))
                .replace("Cotton", context.getString(R.string.cotton))
                .replace("Lumber", context.getString(R.string.lumber))
                .replace("Orange", context.getString(R.string.orange))
                .replace("Sugar", context.getString(R.string.sugar));
    }

    /**
     * Exact, case-sensitive matches on the type string; an unknown type comes back unchanged, and
     * a null type throws NullPointerException.
     */
    public static String translateAssetType(Context context, String type) {
        if (type.equals("INDEX"))
            return context.getString(R.string.INDEX);
        if (type.equals("EQUITY"))
            return context.getString(R.string.EQUITY);
        if (type.equals("CURRENCY"))
            return context.getString(R.string.CURRENCY);
        if (type.equals("FUTURE"))
            return context.getString(R.string.FUTURE);
        // FUTURE-I shares the FUTURE label, so both show the same text.
        if (type.equals("FUTURE-I"))
            return context.getString(R.string.FUTURE);
        if (type.equals("OPTION"))
            return context.getString(R.string.OPTION);
        return type;
    }

    /**
     * Only a non-null code of exactly two characters gets a flag; anything else gives an empty
     * string.
     */
    public static String countryFlag(String countryCode) {
        if(countryCode != null && countryCode.length() == 2) {
            // Any casing of "uk" is rewritten to "gb" first, so both spellings yield the same two
            // code points.
            if(countryCode.equalsIgnoreCase("uk"))
                countryCode = "gb";
            // Upper-casing lets the arithmetic below subtract 'A', so "br" is handled the same as
            // "BR".
            String code = countryCode.toUpperCase();
            StringBuilder flag = new StringBuilder();
            for (int i = 0; i < code.length(); i++) {
                // Each letter is offset from 'A' onto consecutive code points starting at 0x1F1E6,
                // and appendCodePoint writes each one as a surrogate pair: 'B' becomes 0x1F1E7 and
                // 'R' becomes 0x1F1F7.
                flag.appendCodePoint(0x1F1E6 + code.charAt(i) - 'A');
            }
            return flag.toString();
        }
        return "";
    }

    // ==================================================
    // FUNCOES STATIC
    // ==================================================

    // Retorna a bandeira do pais de acordo com a bolsa de valores
    public static String exchangeFlag(String exchange) {
        // Exact, case-sensitive matches against three-letter exchange codes; several codes share
        // one flag, the first matching branch returns, and a null exchange throws
        // NullPointerException.
        if (exchange.equals("SNP") || exchange.equals("DJI") || exchange.equals("NIM") || exchange.equals("NYS") || exchange.equals("WCB")                      // United States
                || exchange.equals("NYQ") || exchange.equals("NMS") || exchange.equals("NCM") || exchange.equals("NYB") || exchange.equals("ASE") || exchange.equals("NGM")) {    // United States

            return "\uD83C\uDDFA\uD83C\uDDF8";     // US
        }
        else if (exchange.equals("STU") || exchange.equals("FGI") || exchange.equals("LSE"))      // United Kingdom

            return "\uD83C\uDDEC\uD83C\uDDE7";     // GB

        else if (exchange.equals("GER") || exchange.equals("FRA"))                          // Germany

            return "\uD83C\uDDE9\uD83C\uDDEA";     // DE
        else if (exchange.equals("PAR"))                                                    // Paris

            return "\uD83C\uDDEB\uD83C\uDDF7";     // FR
        else if (exchange.equals("ZRH"))                                                    // Switzerland

            return "\uD83C\uDDE8\uD83C\uDDED";     // CH
        else if (exchange.equals("BRU"))                                                    // Brussels, Belgium

            return "\uD83C\uDDE7\uD83C\uDDEA";     // BE
        else if (exchange.equals("MCE"))                                                    // Madrid (Spain)

            return "\uD83C\uDDEA\uD83C\uDDF8";     // ES
        else if (exchange.equals("MCX"))                                                    // Moscow Exchange

            return "\uD83C\uDDF7\uD83C\uDDFA";     // RU
        else if (exchange.equals("OSA"))                                                    // Japan (Osaka Exchange)

            return "\uD83C\uDDEF\uD83C\uDDF5";     // JP
        else if (exchange.equals("HKG"))                                                    // Hong Kong

            return "\uD83C\uDDED\uD83C\uDDF0";     // HK
        else if (exchange.equals("SHH") || exchange.equals("SHZ"))                          // China (Shanghai)

            return "\uD83C\uDDE8\uD83C\uDDF3";     // CN
        else if (exchange.equals("SES"))                                                    // Singapore

            return "\uD83C\uDDF8\uD83C\uDDEC";     // SG
        else if (exchange.equals("ASX"))                                                    // Australia

            return "\uD83C\uDDE6\uD83C\uDDFA";     // AU
        else if (exchange.equals("BSE"))                                                    // India

            return "\uD83C\uDDEE\uD83C\uDDF3";     // IN
        else if (exchange.equals("MIL"))                                                    // Italy

            return "\uD83C\uDDEE\uD83C\uDDF9";     // IT
        else if (exchange.equals("JKT") || exchange.equals("NSI"))                          // Jakarta

            return "\uD83C\uDDEE\uD83C\uDDE9";     // ID
        else if (exchange.equals("KLS"))                                                    // Malaysia

            return "\uD83C\uDDF2\uD83C\uDDFE";     // MY
        else if (exchange.equals("NZE"))                                                    // New Zealand

            return "\uD83C\uDDF3\uD83C\uDDFF";     // NZ
        else if (exchange.equals("KSC"))                                                    // Korea

            return "\uD83C\uDDF0\uD83C\uDDF7";     // KR
        else if (exchange.equals("TAI"))                                                    // Taiwan, Province of China

            return "\uD83C\uDDF9\uD83C\uDDFC";     // TW
        else if (exchange.equals("TSI") || exchange.equals("VAN") || exchange.equals("TOR") || exchange.equals("CNQ"))   // Canada

            return "\uD83C\uDDE8\uD83C\uDDE6";     // CA

        else if (exchange.equals("SAO"))                                                    // São Paulo

            return "\uD83C\uDDE7\uD83C\uDDF7";     // BR
        else if (exchange.equals("MEX"))                                                    // Mexico

            return "\uD83C\uDDF2\uD83C\uDDFD";     // MX
        else if (exchange.equals("SGO"))                                                    // Chile

            return "\uD83C\uDDE8\uD83C\uDDF1";     // CL
        else if (exchange.equals("BUE"))                                                    // Argentina

            return "\uD83C\uDDE6\uD83C\uDDF7";     // AR
        else if (exchange.equals("TLV"))                                                    // Israel

            return "\uD83C\uDDEE\uD83C\uDDF1";     // IL
        else if (exchange.equals("CAI"))                                                    // Egypt

            return "\uD83C\uDDEA\uD83C\uDDEC";     // EG
        else if (exchange.equals("JNB"))                                                    // South Africa

            return "\uD83C\uDDFF\uD83C\uDDE6";     // ZA
        else if (exchange.equals("VIE"))                                                    // Austria

            return "\uD83C\uDDE6\uD83C\uDDF9";     // AT
        else if (exchange.equals("LIS"))                                                    // Portugal

            return "\uD83C\uDDF5\uD83C\uDDF9";     // PT
        else if (exchange.equals("CCS"))                                                    // Venezuela (Caracas)

            return "\uD83C\uDDFB\uD83C\uDDEA";     // VE
        else if (exchange.equals("SAU"))                                                    // Saudi Arabia

            return "\uD83C\uDDF8\uD83C\uDDE6";     // SA

        // An exchange code with no branch gives an empty string, not null, so callers can append
        // the result directly.
        return "";
    }

    // Retorna a bandeira do pais de acordo com o indice
    public static String indexFlag(String code) {
        // Stays empty when no index has this code, which includes a null code.
        String flag = "";
        // A complete new list is built on every call, so each lookup costs building and scanning
        // the whole table.
        ArrayList<Indice> indexArrayList = defaultIndices();
        for (Indice gi : indexArrayList) {
            // Codes are compared exactly as stored, mostly in the caret form such as "^GSPC" that
            // toQuoteSymbol produces for ".INDX" symbols; the first match wins.
            if (gi.getCodigo().equals(code)) {
                flag = gi.getBandeira();
                break;
            }
        }
        return flag;
    }

    /**
     * Accepts any Context that can return the input method service and closes the soft keyboard
     * for the window the given view belongs to; flag 0 requests no special hiding behaviour.
     */
    public static void hideKeyboard(Context activity, View btn) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn.getWindowToken(), 0);
    }

    // ==================================================
    // LISTAS
    // ==================================================

    public static ArrayList<Indice> defaultIndices() {
        // Each entry takes a quote code, a display name and a flag string; callers see entries in
        // the order they are added here.
        ArrayList<Indice> indexArrayList = new ArrayList<>();
        indexArrayList.add(new Indice("^GSPC", "S&P 500", "\uD83C\uDDFA\uD83C\uDDF8"));
        indexArrayList.add(new Indice("^DJI", "Dow Jones", "\uD83C\uDDFA\uD83C\uDDF8"));
        indexArrayList.add(new Indice("^IXIC", "NASDAQ", "\uD83C\uDDFA\uD83C\uDDF8"));
        indexArrayList.add(new Indice("^RUT", "Russell 2000", "\uD83C\uDDFA\uD83C\uDDF8"));
        indexArrayList.add(new Indice("^VIX", "S&P 500 VIX", "\uD83C\uDDFA\uD83C\uDDF8"));
        indexArrayList.add(new Indice("^GSPTSE", "S&P/TSX", "\uD83C\uDDE8\uD83C\uDDE6"));
        indexArrayList.add(new Indice("^BVSP", "Ibovespa", "\uD83C\uDDE7\uD83C\uDDF7"));
        indexArrayList.add(new Indice("^MXX", "S&P/BMV IPC", "\uD83C\uDDF2\uD83C\uDDFD"));
        indexArrayList.add(new Indice("^GDAXI", "DAX", "\uD83C\uDDE9\uD83C\uDDEA"));
        indexArrayList.add(new Indice("^FTSE", "FTSE 100", "\uD83C\uDDEC\uD83C\uDDE7"));
        indexArrayList.add(new Indice("^BUK100P", "Cboe UK 100", "\uD83C\uDDEC\uD83C\uDDE7"));
        indexArrayList.add(new Indice("^FCHI", "CAC 40", "\uD83C\uDDEB\uD83C\uDDF7"));
        indexArrayList.add(new Indice("^STOXX50E", "Euro Stoxx 50", "\uD83C\uDDEA\uD83C\uDDFA"));
        indexArrayList.add(new Indice("^N100", "EURONEXT 100", "\uD83C\uDDEA\uD83C\uDDFA"));
        indexArrayList.add(new Indice("^AEX", "AEX", "\uD83C\uDDF3\uD83C\uDDF1"));
        indexArrayList.add(new Indice("^IBEX", "IBEX 35", "\uD83C\uDDEA\uD83C\uDDF8"));
        // A few codes carry an exchange suffix instead of a caret, such as "FTSEMIB.MI", and
        // lookups compare them exactly as written.
        indexArrayList.add(new Indice("FTSEMIB.MI", "FTSE MIB", "\uD83C\uDDEE\uD83C\uDDF9"));
        indexArrayList.add(new Indice("^SSMI", "SMI", "\uD83C\uDDE8\uD83C\uDDED"));
        indexArrayList.add(new Indice("PSI20.LS", "PSI 20", "\uD83C\uDDF5\uD83C\uDDF9"));
        indexArrayList.add(new Indice("^BFX", "BEL 20", "\uD83C\uDDE7\uD83C\uDDEA"));
        indexArrayList.add(new Indice("^ATX", "ATX", "\uD83C\uDDE6\uD83C\uDDF9"));
        indexArrayList.add(new Indice("^OMX", "OMXS30", "\uD83C\uDDF8\uD83C\uDDEA"));
        indexArrayList.add(new Indice("^OMXC25", "OMXC25", "\uD83C\uDDE9\uD83C\uDDF0"));
        indexArrayList.add(new Indice("IMOEX.ME", "MOEX", "\uD83C\uDDF7\uD83C\uDDFA"));
        indexArrayList.add(new Indice("RTSI.ME", "RTSI", "\uD83C\uDDF7\uD83C\uDDFA"));
        indexArrayList.add(new Indice("^BUX.BD", "Budapest SE", "\uD83C\uDDED\uD83C\uDDFA"));
        indexArrayList.add(new Indice("XU100.IS", "BIST 100", "\uD83C\uDDF9\uD83C\uDDF7"));
        indexArrayList.add(new Indice("TA35.TA", "TA-35", "\uD83C\uDDEE\uD83C\uDDF1"));
        indexArrayList.add(new Indice("^TA125.TA", "TA-125", "\uD83C\uDDEE\uD83C\uDDF1"));
        indexArrayList.add(new Indice("^TASI.SR", "Tadawul All Share", "\uD83C\uDDF8\uD83C\uDDE6"));
        indexArrayList.add(new Indice("^N225", "Nikkei 225", "\uD83C\uDDEF\uD83C\uDDF5"));
        indexArrayList.add(new Indice("^AXJO", "S&P/ASX 200", "\uD83C\uDDE6\uD83C\uDDFA"));
        indexArrayList.add(new Indice("^AORD", "All Ordinaries", "\uD83C\uDDE6\uD83C\uDDFA"));
        indexArrayList.add(new Indice("^NZDOW", "DJ New Zealand", "\uD83C\uDDF3\uD83C\uDDFF"));
        indexArrayList.add(new Indice("^NZ50", "S&P/NZX 50", "\uD83C\uDDF3\uD83C\uDDFF"));
        indexArrayList.add(new Indice("000001.SS", "Shanghai", "\uD83C\uDDE8\uD83C\uDDF3"));
        indexArrayList.add(new Indice("399001.SZ", "Shenzhen Component", "\uD83C\uDDE8\uD83C\uDDF3"));
        indexArrayList.add(new Indice("^HSI", "Hang Seng", "\uD83C\uDDED\uD83C\uDDF0"));
        indexArrayList.add(new Indice("^TWII", "Taiwan Weighted", "\uD83C\uDDF9\uD83C\uDDFC"));
        indexArrayList.add(new Indice("^SET.BK", "SET", "\uD83C\uDDF9\uD83C\uDDED"));
        indexArrayList.add(new Indice("^KS11", "KOSPI", "\uD83C\uDDF0\uD83C\uDDF7"));
        indexArrayList.add(new Indice("^JKSE", "Jakarta IDX", "\uD83C\uDDEE\uD83C\uDDE9"));
        indexArrayList.add(new Indice("^NSEI", "Nifty 50", "\uD83C\uDDEE\uD83C\uDDF3"));
        indexArrayList.add(new Indice("^BSESN", "S&P BSE Sensex", "\uD83C\uDDEE\uD83C\uDDF3"));
        indexArrayList.add(new Indice("PSEI.PS", "PSEi Composite", "\uD83C\uDDF5\uD83C\uDDED"));
        indexArrayList.add(new Indice("WIPAK.FGI", "FTSE Pakistan Index", "\uD83C\uDDF5\uD83C\uDDF0"));
        indexArrayList.add(new Indice("FIVNM30.FGI", "FTSE Vietnam 30", "\uD83C\uDDFB\uD83C\uDDF3"));
        indexArrayList.add(new Indice("^STI", "STI Index", "\uD83C\uDDF8\uD83C\uDDEC"));
        indexArrayList.add(new Indice("^KLSE", "FTSE Bursa Malaysia KLCI", "\uD83C\uDDF2\uD83C\uDDFE"));
        indexArrayList.add(new Indice("SP-IPSA.SN", "S&P IPSA", "\uD83C\uDDE8\uD83C\uDDF1"));
        indexArrayList.add(new Indice("M.BA", "Merval", "\uD83C\uDDE6\uD83C\uDDF7"));
        indexArrayList.add(new Indice("^CASE30", "EGX 30", "\uD83C\uDDEA\uD83C\uDDEC"));
        indexArrayList.add(new Indice("^JN0U.JO", "Top 40 USD", "\uD83C\uDDFF\uD83C\uDDE6"));
        // The caller owns this list; changing it does not affect later calls.
        return indexArrayList;
    }

    // Default index based on current user local region
    public static String defaultIndexFor(Locale userLocale) {
        // A three-letter country code. A locale with no country, or a country with no such code,
        // gives "", which falls through to the default below.
        String lang = CountryUtils.iso3Country(userLocale);
        // <--------------- American continent ---------------
        if (lang.equals("USA"))
            return "nasdaq+dow+jones";
        else if (lang.equals("CAN"))
            return "TSX+Composite";
        else if (lang.equals("BRA"))
            return "ibovespa";
        else if (lang.equals("MEX"))
            return "IPC+mexico";
        else if (lang.equals("CHL"))
            return "CLX+IPSA";
        else if (lang.equals("ARG"))
            return "merval";

        // <--------------- Europe ---------------
        else if (lang.equals("GBR"))
            return "ftse";
        else if (lang.equals("ITA"))
            return "ftse+mib";
        else if (lang.equals("FRA"))
            return "cac";
        else if (lang.equals("DEU"))
            return "dax";
        else if (lang.equals("CHE"))
            return "swiss+stocks";
        else if (lang.equals("BEL"))
            return "bel20";
        else if (lang.equals("ESP"))
            return "ibex35";
        else if (lang.equals("RUS"))
            return "moex";

        // <--------------- Middle East ---------------
        else if (lang.equals("ISR"))
            return "TA-35";
        else if (lang.equals("EGY"))
            return "egx+30";

        // <--------------- Africa ---------------
        else if (lang.equals("ZAF"))
            return "jse+top+40";

        // <--------------- Asia / Pacific ---------------
        else if (lang.equals("JPN"))
            return "nikei+225";
        else if (lang.equals("HKG"))
            return "hang+seng+hsi";
        else if (lang.equals("CHN"))
            return "SSE+Shenzhen";
        else if (lang.equals("SGP"))
            return "FTSE+Straits+Times";
        else if (lang.equals("AUS"))
            return "ASX+200";
        else if (lang.equals("IND"))
            return "Sensex+nifty";
        else if (lang.equals("IDN"))
            return "IDX+Composite";
        else if (lang.equals("MYS"))
            return "FTSE+Bursa+Malaysia+KLCI";
        else if (lang.equals("NZL"))
            return "NZX+50";
        else if (lang.equals("KOR"))
            return "KOSPI";
        else if (lang.equals("TWN"))
            return "TAIEX";
        // Any country with no branch above, including the empty string from a locale with no
        // country, ends here with the same query as the USA branch.
        return "nasdaq+dow+jones";
    }

    // Retorna uma Moeda generica (codigo como nome e simbolo) quando o codigo nao e suportado
    public static Moeda findCurrency(Context context, String currencyCode) {
        // Rebuilds the whole currency table, resolving every name resource, then compares codes
        // ignoring case, so "usd" finds "USD"; the first match is returned.
        for (Moeda moeda : currencies(context))
            if (moeda.getCodigo().equalsIgnoreCase(currencyCode))
                return moeda;
        // The fallback passes the code as the first, second and fourth arguments, null as the
        // third, and "dir", so formatCurrency places the code after the number; a null code also
        // falls through to here.
        return new Moeda(currencyCode, currencyCode, null, currencyCode, "dir");
    }

    /**
     * Unlike findCurrency, this match is case-sensitive; it returns the first position, skips null
     * entries, and gives -1 when no entry has the code.
     */
    public static int indexOfCurrency(String currencyCode, ArrayList<Moeda> list) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i) != null && list.get(i).getCodigo().equals(currencyCode))
                return i;
        return -1;
    }

    /**
     * Builds a fresh list on each call, with USD first and the rest ordered by code; each entry's
     * last argument is "esq" or "dir", the two values that formatCurrency tests to place the
     * symbol.
     */
    public static ArrayList<Moeda> currencies(Context context) {
        ArrayList<Moeda> list = new ArrayList<>();
        list.add(new Moeda("USD", context.getString(R.string.united_states_dollar), "\uD83C\uDDFA\uD83C\uDDF8", "US$", "esq"));
        list.add(new Moeda("AED", context.getString(R.string.dirham), "\uD83C\uDDE6\uD83C\uDDEA", "Dhs.", "dir"));
        list.add(new Moeda("ARS", context.getString(R.string.argentine_peso), "\uD83C\uDDE6\uD83C\uDDF7", "ARS$", "esq"));
        list.add(new Moeda("AUD", context.getString(R.string.australian_dollar), "\uD83C\uDDE6\uD83C\uDDFA", "AU$", "esq"));
        list.add(new Moeda("AZN", context.getString(R.string.azerbaijani_manat), "\uD83C\uDDE6\uD83C\uDDFF", "\u20BC", "dir"));
        list.add(new Moeda("BGN", context.getString(R.string.bulgarian_lev), "\uD83C\uDDE7\uD83C\uDDEC", "\u043B\u0432", "dir"));
        list.add(new Moeda("BHD", context.getString(R.string.bahraini_dinar), "\uD83C\uDDE7\uD83C\uDDED", "BD", "dir"));
        list.add(new Moeda("BND", context.getString(R.string.brunei_dollar), "\uD83C\uDDE7\uD83C\uDDF3", "B$", "esq"));
        list.add(new Moeda("BRL", context.getString(R.string.brazilian_real), "\uD83C\uDDE7\uD83C\uDDF7", "R$", "esq"));
        list.add(new Moeda("CAD", context.getString(R.string.canadian_dollar), "\uD83C\uDDE8\uD83C\uDDE6", "CA$", "esq"));
        list.add(new Moeda("CHF", context.getString(R.string.swiss_franc), "\uD83C\uDDE8\uD83C\uDDED", "fr.", "dir"));
        list.add(new Moeda("CLP", context.getString(R.string.chilean_peso), "\uD83C\uDDE8\uD83C\uDDF1", "CLP$", "esq"));
        list.add(new Moeda("CNY", context.getString(R.string.chinese_yuan), "\uD83C\uDDE8\uD83C\uDDF3", "\u00A5", "esq"));
        list.add(new Moeda("CZK", context.getString(R.string.czech_koruna), "\uD83C\uDDE8\uD83C\uDDFF", "K\u010D", "dir"));
        list.add(new Moeda("DKK", context.getString(R.string.danish_krone), "\uD83C\uDDE9\uD83C\uDDF0", "kr.", "dir"));
        list.add(new Moeda("EGP", context.getString(R.string.egyptian_pound), "\uD83C\uDDEA\uD83C\uDDEC", "E\u00A3", "esq"));
        list.add(new Moeda("EUR", context.getString(R.string.euro), "\uD83C\uDDEA\uD83C\uDDFA", "\u20AC", "dir"));
        list.add(new Moeda("FJD", context.getString(R.string.fiji_dollar), "\uD83C\uDDEB\uD83C\uDDEF", "FJ$", "esq"));
        list.add(new Moeda("GBP", context.getString(R.string.pound_sterling), "\uD83C\uDDEC\uD83C\uDDE7", "\u00A3", "esq"));
        list.add(new Moeda("HKD", context.getString(R.string.hong_kong_dollar), "\uD83C\uDDED\uD83C\uDDF0", "HK$", "esq"));
        list.add(new Moeda("HUF", context.getString(R.string.hungarian_forint), "\uD83C\uDDED\uD83C\uDDFA", "Ft", "dir"));
        list.add(new Moeda("IDR", context.getString(R.string.indonesian_rupiah), "\uD83C\uDDEE\uD83C\uDDE9", "Rp", "esq"));
        list.add(new Moeda("ILS", context.getString(R.string.israeli_new_shekel), "\uD83C\uDDEE\uD83C\uDDF1", "\u20AA", "esq"));
        list.add(new Moeda("INR", context.getString(R.string.indian_rupee), "\uD83C\uDDEE\uD83C\uDDF3", "\u20B9", "esq"));
        list.add(new Moeda("JPY", context.getString(R.string.japanese_yen), "\uD83C\uDDEF\uD83C\uDDF5", "JP\u00A5", "esq"));
        list.add(new Moeda("KRW", context.getString(R.string.south_korean_won), "\uD83C\uDDF0\uD83C\uDDF7", "\u20A9", "esq"));
        list.add(new Moeda("KWD", context.getString(R.string.kuwaiti_dinar), "\uD83C\uDDF0\uD83C\uDDFC", "KD", "dir"));
        list.add(new Moeda("LKR", context.getString(R.string.sri_lankan_rupee), "\uD83C\uDDF1\uD83C\uDDF0", "Rs", "dir"));
        list.add(new Moeda("MAD", context.getString(R.string.moroccan_dirham), "\uD83C\uDDF2\uD83C\uDDE6", "DH", "dir"));
        list.add(new Moeda("MGA", context.getString(R.string.malagasy_ariary), "\uD83C\uDDF2\uD83C\uDDEC", "Ar", "dir"));
        list.add(new Moeda("MXN", context.getString(R.string.mexican_peso), "\uD83C\uDDF2\uD83C\uDDFD", "Mex$", "esq"));
        list.add(new Moeda("MYR", context.getString(R.string.malaysian_ringgit), "\uD83C\uDDF2\uD83C\uDDFE", "RM", "esq"));
        list.add(new Moeda("NOK", context.getString(R.string.norwegian_krone), "\uD83C\uDDF3\uD83C\uDDF4", "kr", "dir"));
        list.add(new Moeda("NZD", context.getString(R.string.new_zealand_dollar), "\uD83C\uDDF3\uD83C\uDDFF", "NZ$", "esq"));
        list.add(new Moeda("OMR", context.getString(R.string.omani_rial), "\uD83C\uDDF4\uD83C\uDDF2", "OMR", "dir"));
        list.add(new Moeda("PEN", context.getString(R.string.peruvian_sol), "\uD83C\uDDF5\uD83C\uDDEA", "S/", "dir"));
        list.add(new Moeda("PGK", context.getString(R.string.papua_new_guinean_kina), "\uD83C\uDDF5\uD83C\uDDEC", "K", "esq"));
        list.add(new Moeda("PHP", context.getString(R.string.philippine_peso), "\uD83C\uDDF5\uD83C\uDDED", "\u20B1", "esq"));
        list.add(new Moeda("PKR", context.getString(R.string.pakistani_rupee), "\uD83C\uDDF5\uD83C\uDDF0", "\u20A8", "esq"));
        list.add(new Moeda("PLN", context.getString(R.string.polish_zloty), "\uD83C\uDDF5\uD83C\uDDF1", "z\u0142", "dir"));
        list.add(new Moeda("RUB", context.getString(R.string.russian_ruble), "\uD83C\uDDF7\uD83C\uDDFA", "\u20BD", "dir"));
        list.add(new Moeda("SAR", context.getString(R.string.saudi_riyal), "\uD83C\uDDF8\uD83C\uDDE6", "\uFDFC", "dir"));
        list.add(new Moeda("SBD", context.getString(R.string.solomon_islands_dollar), "\uD83C\uDDF8\uD83C\uDDE7", "SI$", "esq"));
        list.add(new Moeda("SCR", context.getString(R.string.seychelles_rupee), "\uD83C\uDDF8\uD83C\uDDE8", "SR", "esq"));
        list.add(new Moeda("SEK", context.getString(R.string.swedish_krona_kronor), "\uD83C\uDDF8\uD83C\uDDEA", "kr", "dir"));
        list.add(new Moeda("SGD", context.getString(R.string.singapore_dollar), "\uD83C\uDDF8\uD83C\uDDEC", "S$", "esq"));
        list.add(new Moeda("THB", context.getString(R.string.thai_baht), "\uD83C\uDDF9\uD83C\uDDED", "\u0E3F", "esq"));
        list.add(new Moeda("TOP", context.getString(R.string.tongan), "\uD83C\uDDF9\uD83C\uDDF4", "T$", "esq"));
        list.add(new Moeda("TRY", context.getString(R.string.turkish_lira), "\uD83C\uDDF9\uD83C\uDDF7", "\u20BA", "esq"));
        list.add(new Moeda("TWD", context.getString(R.string.new_taiwan_dollar), "\uD83C\uDDF9\uD83C\uDDFC", "NT$", "esq"));
        list.add(new Moeda("TZS", context.getString(R.string.tanzanian_shilling), "\uD83C\uDDF9\uD83C\uDDFF", "TSh", "esq"));
        list.add(new Moeda("VEF", context.getString(R.string.venezuelan_bolivar), "\uD83C\uDDFB\uD83C\uDDEA", "Bs.", "dir"));
        list.add(new Moeda("VND", context.getString(R.string.vietnamese_dong), "\uD83C\uDDFB\uD83C\uDDF3", "\u20AB", "dir"));
        list.add(new Moeda("VUV", context.getString(R.string.vanuatu_vatu), "\uD83C\uDDFB\uD83C\uDDFA", "VT", "dir"));
        list.add(new Moeda("WST", context.getString(R.string.samoan_tala), "\uD83C\uDDFC\uD83C\uDDF8", "WS$", "esq"));
        // XOF has an empty flag string rather than null.
        list.add(new Moeda("XOF", context.getString(R.string.cfa_franc_bceao), "", "CFA", "dir"));
        list.add(new Moeda("ZAR", context.getString(R.string.south_african_rand), "\uD83C\uDDFF\uD83C\uDDE6", "R", "esq"));
        return list;
    }

    public static String removeAccents(String s) {
        // NFD splits each accented letter into its base letter plus combining marks, and the regex
        // then deletes those marks, so "São Paulo" becomes "Sao Paulo"; letters with no
        // decomposition, such as "ø", stay as they are.
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static ArrayList<Indice> moveIndexToFront(String key, ArrayList<Indice> list) {
        // The reordering happens on a shallow copy, so the list passed in keeps its order.
        ArrayList<Indice> cpy = new ArrayList<>(list);
        Indice item = null;
        // The loop does not stop at a match, so with duplicate codes the last one is the item that
        // moves.
        for (Indice indice : list)
            if (indice.getCodigo().equals(key))
                item = indice;
        if (item != null) {
            // remove drops the first element equal to the item, then the item is inserted at
            // position 0, shifting the rest back: [A, B, C] with key C gives [C, A, B].
            cpy.remove(item);
            cpy.add(0, item);
        }
        // With no match, or an empty list, the copy keeps the original order.
        return cpy;
    }

    public static void shareLayoutAsImage(Context context, LinearLayout layout) {
        // A null layout returns at once, and nothing is shared.
        if (layout == null) return;
        // The bitmap takes the layout's measured size, so the layout must already have been
        // measured; a width or height of zero makes createBitmap throw IllegalArgumentException.
        final Bitmap bmp = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas cv = new Canvas(bmp);
        // draw paints the layout and its children into the bitmap through the canvas.
        layout.draw(cv);
        if (bmp != null) {
            // Hands the bitmap to ActivityLauncher.saveToCache before the URI is built; the share
            // then sends the file at images/image.png under the cache directory, so that is the
            // file the receiving app reads.
            ActivityLauncher.saveToCache(context, bmp);
            File newFile = new File(context.getCacheDir(), "images/image.png");
            // The authority, the package name plus ".provider", and a path covering the cache
            // images folder must be declared for the app's FileProvider, or getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
            // ACTION_SEND with an image MIME type carries the content URI as the stream, and the
            // text extra joins two string resources and a fixed line with blank lines between
            // them.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.da_uma_olhada2) + "\n\n" + context.getString(R.string.da_uma_olhada3) + "\n\n" + "https://play.google.com/store/apps/details?id=com.example.marketapp");
            context.startActivity(intent);
        }
    }
}
