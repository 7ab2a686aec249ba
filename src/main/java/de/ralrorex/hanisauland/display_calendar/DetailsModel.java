/*
 * Holds what one details screen shows: an id, title, text, author, an easy-explained flag and a
 * list of images that callers fill one at a time through addImage. All fields except the image
 * list are set only by the constructors. No member of the class sets isRtlMode, so it keeps its
 * initial false.
 */
package de.ralrorex.hanisauland.display_calendar;

import java.util.ArrayList;
import java.util.List;

public class DetailsModel {

    private boolean isRtlMode = false;
    /**
     * getImageCollection returns this same list, not a copy, so callers that add or remove images
     * change the model itself.
     */
    private List<Image> imageCollection = new ArrayList<>();

    private boolean isEasyExplained = false;
    private int id;
    private String title;
    private String text;
    private String author;

    public DetailsModel(int id, String title, String text, String author, boolean isEasyExplained) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.author = author;
        this.isEasyExplained = isEasyExplained;
    }

    public DetailsModel(int id, String title, String text, String author) {
        // Delegates to the five-argument constructor with isEasyExplained set to false.
        this(id, title, text, author, false);
    }

    public void addImage(Image image) {
        imageCollection.add(image);
    }

    public int getId() {
        return id;
    }

    public boolean isRtlMode() {
        return isRtlMode;
    }

    public List<Image> getImageCollection() {
        return imageCollection;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isEasyExplained() {
        return isEasyExplained;
    }
}
