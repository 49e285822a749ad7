package app.util;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The device's country, told by its three-letter ISO code.
 */
public class CountryUtils {

    /** True when the default locale's country is the given one, e.g. "BRA". */
    public static boolean isCountry(String iso3) {
        return iso3.equals(iso3Country(Locale.getDefault()));
    }

    /** The locale's three-letter country code, e.g. "BRA"; "" for none or one with no such code. */
    public static String iso3Country(Locale locale) {
        try {
            return locale.getISO3Country();
        } catch (MissingResourceException e) {
            return "";
        }
    }
}
