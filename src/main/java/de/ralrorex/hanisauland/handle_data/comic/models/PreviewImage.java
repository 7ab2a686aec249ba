/*
 * Jackson model of a comic preview image whose small and large URL fields hold "none" when their
 * JSON key is absent.
 */
package de.ralrorex.hanisauland.handle_data.comic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class PreviewImage {

    @JsonProperty("url-large")
    private String urlLarge = "none";
    @JsonProperty("url-small")
    private String urlSmall = "none";

    public String getUrlLarge() {
        return urlLarge;
    }

    public String getUrlSmall() {
        return urlSmall;
    }
}
