package de.ralrorex.hanisauland.display_comic.film;

/**
 * Model class for a film of the film list: its title, the url of its stream and the drawable
 * shown as its preview.
 */
public class Film {

    private String title;
    private String url;
    private int img;

    public Film(String title, String url, int drawable) {
        this.title = title;
        this.url = url;
        this.img = drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getImg() {
        return img;
    }
}
