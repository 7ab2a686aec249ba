package de.ralrorex.hanisauland.display_calendar;

/**
 * Use either imageSrc or imageUrl.
 */
public class Image {

    /**
     * The default -1 marks URL mode; the URL constructor leaves this value in place.
     */
    private Integer imageSrc = -1;
    private String imageUrl;

    private String legend;
    private String copyright;

    public Image(Integer imageSrc, String legend, String copyright) {
        this.imageSrc = imageSrc;
        this.legend = legend;
        this.copyright = copyright;
    }

    public Image(String imageUrl, String legend, String copyright) {
        this.imageUrl = imageUrl;
        this.legend = legend;
        this.copyright = copyright;
    }

    public Integer getImageResId() {
        return imageSrc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLegend() {
        return legend;
    }

    public String getCopyright() {
        return copyright;
    }

    public boolean isResIdMode() {
        // The comparison unboxes the Integer against -1, so any other id, including 0, counts as
        // resource mode.
        return imageSrc != -1;
    }
}
