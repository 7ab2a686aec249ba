package de.ralrorex.hanisauland.handle_data.lexicon.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Picture {

    private String legend;
    private String copyright;
    /**
     * Maps the hyphenated JSON keys onto camel-case fields.
     */
    @JsonProperty("url-large")
    private String urlLarge;
    @JsonProperty("url-small")
    private String urlSmall;

    public String getUrlSmall() {
        return urlSmall;
    }

    public String getUrlLarge() {
        return urlLarge;
    }

    public String getLegend() {
        return legend;
    }

    public String getCopyright() {
        return copyright;
    }


}
