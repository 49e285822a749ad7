package app.util;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The device's country, told by its three-letter ISO code.
 */
public class CountryUtils {

    /** True when the default locale's country is the given one, e.g. "BRA". */
    public static boolean isCountry(String iso3) {
        try {
            return iso3.equals(Locale.getDefault().getISO3Country());
        } catch (MissingResourceException e) {
            return false;
        }
    }
}
