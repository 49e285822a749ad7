/*
 * Turns feed text into a Channel in one pass of an XML pull parser. The current-item variable
 * decides where each tag's text goes: while an item is open, its fields take the text; otherwise
 * the channel's fields do. An item joins the list only when its closing tag is seen.
 */
package app.rss;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Parses the text of an RSS feed into a Channel: the channel's title, link and description and,
 * for each item, its title, link, pubDate, description and guid.
 */
public final class FeedParser implements Callable<Channel> {

    public final String xml;

    public FeedParser(String xml) {
        this.xml = xml;
    }

    @Override
    public Channel call() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));

        // The channel fields keep their first value, so a later title, link or description outside
        // any item is skipped.
        String title = null, link = null, description = null;
        List<Article> articles = new ArrayList<>();
        Article article = null;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("item".equalsIgnoreCase(tag)) {
                    article = new Article();
                } else if ("title".equalsIgnoreCase(tag)) {
                    // nextText() reads the element's text and leaves the parser on its end tag, so
                    // the loop's next() moves past it.
                    if (article != null) article.title = parser.nextText().trim(); else if (title == null) title = parser.nextText().trim();
                } else if ("link".equalsIgnoreCase(tag)) {
                    if (article != null) article.link = parser.nextText().trim(); else if (link == null) link = parser.nextText().trim();
                } else if ("description".equalsIgnoreCase(tag)) {
                    if (article != null) article.description = parser.nextText().trim(); else if (description == null) description = parser.nextText().trim();
                } else if (article != null && "pubDate".equalsIgnoreCase(tag)) {
                    article.pubDate = parser.nextText().trim();
                } else if (article != null && "guid".equalsIgnoreCase(tag)) {
                    article.guid = parser.nextText().trim();
                }
            } else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(parser.getName()) && article != null) {
                // An item end tag with no open item is ignored, and an item still open when the
                // document ends is dropped.
                articles.add(article);
                article = null;
            }
        }
        // The fourth Channel argument is null here.
        return new Channel(title, link, description, null, articles);
    }
}
