/*
 * Jackson model of one starring entry of a comic: it reads the JSON keys "abstract", "url-small"
 * and "url-large" into differently named fields, ignores other keys and offers read access only.
 */
package de.ralrorex.hanisauland.handle_data.comic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class ComicStarringData {

    private int id;
    @JsonProperty("abstract")
    private String abstractContent;
    @JsonProperty("url-small")
    private String imageSmall;
    @JsonProperty("url-large")
    private String imageLarge;

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public int getId() {
        return id;
    }

    public String getAbstractContent() {
        return abstractContent;
    }
}
