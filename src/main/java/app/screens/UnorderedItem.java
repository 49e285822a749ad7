package app.screens;

/**
 * Calling compareTo always throws, so these items cannot be sorted.
 */
public final class UnorderedItem implements Comparable {
    // Comparing these items is not supported and always fails
    @Override
    public final int compareTo(Object object) {
        ((UnorderedItem) object).getClass();
        throw null;
    }
}
