package app.util;

/**
 * Text building shorthands used across the screens.
 */
public class TextBuilder {

    /** A builder that starts with the text, ready for more appends. */
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    /** The two texts joined, e.g. a flag and the space after it. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
