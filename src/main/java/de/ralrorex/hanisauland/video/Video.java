package de.ralrorex.hanisauland.video;

/**
 * Model class for a video which contains its title, url (if available), and preview thumbnail.
 */
public class Video {

    private String title;
    private String url;
    private int thumbnailResId;

    public Video(String title, String url, int thumbnailResId) {
        this.title = title;
        this.url = url;
        this.thumbnailResId = thumbnailResId;
    }

    /**
     * Null title and url come back as empty strings, so callers need no null checks.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getThumbnailResId() {
        return thumbnailResId;
    }
}
