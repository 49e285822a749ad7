/*
 * Holds a feed's header data (title, link, description, image) and its articles. The field
 * references are final, but the image and the article list can still change in place. Equality and
 * hashing run over all five fields, so two channels match only when their images and their
 * articles, in order, are equal by content.
 */
package app.rss;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Channel
{
    public final String title;
    public final String link;
    public final String description;
    public final Image image;

	/**
	 * Only the reference is final; callers may still add or remove articles, which changes equals
	 * and hashCode.
	 */
	public final List<Article> articles;

    public Channel() {
        // A default channel has null header fields and an empty, non-null article list.
        this(null, null, null, null, new ArrayList());
    }

    public String toString() {
        return "Channel(title=" + this.title + ", link=" + this.link + ", description=" + this.description + ", image=" + this.image + ", articles=" + this.articles + ")";
    }

    public Channel(String title, String link, String description, Image image, List<Article> articles) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.image = image;
        // The list is stored without copying, so later changes the caller makes to it show through
        // this channel.
        this.articles = articles;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Channel)) {
            return false;
        }
        Channel other = (Channel) o;
        // Articles compare by List.equals, which calls Article.equals on each pair in order.
        return Objects.equals(title, other.title) && Objects.equals(link, other.link)
                && Objects.equals(description, other.description) && Objects.equals(image, other.image)
                && Objects.equals(articles, other.articles);
    }

    @Override
    public final int hashCode() {
        int result = Objects.hashCode(title);
        result = result * 31 + Objects.hashCode(link);
        result = result * 31 + Objects.hashCode(description);
        result = result * 31 + Objects.hashCode(image);
        result = result * 31 + Objects.hashCode(articles);
        return result;
    }

}
