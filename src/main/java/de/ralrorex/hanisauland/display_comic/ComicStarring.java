/*
 * Immutable holder that pairs a comic id with an image string and a description. All three fields
 * are set once in the constructor and only read afterwards.
 */
package de.ralrorex.hanisauland.display_comic;

public class ComicStarring {
    private int comidId;
    private String image;
    private String description;
    public ComicStarring(int comidId, String image, String description){
        this.comidId = comidId;
        this.image = image;
        this.description = description;
    }

    public int getComidId() {
        return comidId;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

}
