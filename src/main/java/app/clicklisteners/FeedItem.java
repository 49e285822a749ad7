package app.clicklisteners;

/**
 * One post of the community feed, as the feed request returns it.
 */
public class FeedItem {
    public String id;
    public String autor;
    public String site;
    public String data;
    public String descricao;
    public String titulo;
    public String video;
    public String curtidas;
}
