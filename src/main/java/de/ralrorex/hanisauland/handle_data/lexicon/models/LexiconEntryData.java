/*
 * Holds one lexicon entry as read from JSON, with its pictures kept as a list of Picture objects.
 */
package de.ralrorex.hanisauland.handle_data.lexicon.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * JSON keys not declared here are skipped instead of failing the whole read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LexiconEntryData {


    private int id;
    private String term;
    private String index;
    /**
     * Stays "de" unless the JSON carries a language key or setLanguage is called afterwards.
     */
    private String language = "de";
    /**
     * Maps the hyphenated JSON key, which cannot be a Java field name.
     */
    @JsonProperty("simple-version")
    private String simpleVersion;
    private String author;
    /**
     * The JSON key is singular but holds the whole list of pictures.
     */
    @JsonProperty("picture")
    private List<Picture> pictures;
    private String content;

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getId() {
        return id;
    }

    public String getTerm() {
        return term;
    }

    public String getIndex() {
        return index;
    }

    public String getLanguage() {
        return language;
    }

    public String getSimpleVersion() {
        return simpleVersion;
    }

    public String getAuthor() {
        return author;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public String getContent() {
        return content;
    }


}
