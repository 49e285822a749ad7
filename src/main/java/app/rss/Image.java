/*
 * Mutable holder for a channel image's four string fields, all null after construction. Equality
 * and hashing cover every field.
 */
package app.rss;

import java.util.Objects;

public final class Image {
    public String title;
    public String url;
    public String link;
    public String description;

    // The argument is ignored.
    public Image(int marker) {
        // These assignments only restate the default null values.
        title = null;
        url = null;
        link = null;
        description = null;
    }

    public Image() {
        // Delegates with a 0 marker, which is ignored.
        this(0);
    }

    public String toString() {
        return "Image(title=" + this.title + ", url=" + this.url + ", link=" + this.link + ", description=" + this.description + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        // Each comparison goes through Objects.equals, so two null fields count as equal.
        return Objects.equals(title, other.title) && Objects.equals(url, other.url)
                && Objects.equals(link, other.link) && Objects.equals(description, other.description);
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields, in the same order as equals, so equal images get equal
        // hashes. Changing a field while the image sits in a hashed set changes its hash.
        int result = Objects.hashCode(title);
        result = result * 31 + Objects.hashCode(url);
        result = result * 31 + Objects.hashCode(link);
        result = result * 31 + Objects.hashCode(description);
        return result;
    }
}
