/*
 * Mutable value object for one feed item: public string fields plus a category list, with equals
 * and hashCode both built over all nine fields so two articles compare by content, not identity.
 * After either constructor every string field is null and only the category list holds a value.
 */
package app.rss;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Article
{
    public String title;
    public String description;
    public String pubDate;
    public String author;
    public String link;
    public String content;
    public String guid;
    public String image;
    /**
     * The only field that starts non-null, so categories can be added without a null check; its
     * initializer runs before any constructor body.
     */
    public List<String> categories = new ArrayList<>();

    // The argument is ignored.
    public Article(Object marker) {
        // Java already defaults these fields to null, so the assignments change nothing.
        guid = null;
        title = null;
        author = null;
        link = null;
        pubDate = null;
        description = null;
        content = null;
        image = null;
    }

    public Article() {
        // Passes a null marker, which the other constructor ignores.
        this(null);
    }

    public String toString() {
        return "Article(guid=" + this.guid + ", title=" + this.title + ", author=" + this.author + ", link=" + this.link + ", pubDate=" + this.pubDate + ", description=" + this.description + ", content=" + this.content + ", image=" + this.image + ", _categories=" + this.categories + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Article)) {
            return false;
        }
        Article other = (Article) o;
        // Objects.equals makes each comparison null-safe, and List.equals compares categories
        // element by element in order, so the same categories in a different order are unequal.
        return Objects.equals(guid, other.guid) && Objects.equals(title, other.title)
                && Objects.equals(author, other.author) && Objects.equals(link, other.link)
                && Objects.equals(pubDate, other.pubDate) && Objects.equals(description, other.description)
                && Objects.equals(content, other.content) && Objects.equals(image, other.image)
                && Objects.equals(categories, other.categories);
    }

    @Override
    public final int hashCode() {
        // Folds the same fields, in the same order as equals, with a multiplier of 31, so equal
        // articles hash alike. The fields are mutable, so changing one after the article is stored
        // in a hashed collection changes its hash.
        int result = Objects.hashCode(guid);
        result = result * 31 + Objects.hashCode(title);
        result = result * 31 + Objects.hashCode(author);
        result = result * 31 + Objects.hashCode(link);
        result = result * 31 + Objects.hashCode(pubDate);
        result = result * 31 + Objects.hashCode(description);
        result = result * 31 + Objects.hashCode(content);
        result = result * 31 + Objects.hashCode(image);
        result = result * 31 + Objects.hashCode(categories);
        return result;
    }
}
