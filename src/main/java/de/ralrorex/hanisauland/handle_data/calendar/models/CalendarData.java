package de.ralrorex.hanisauland.handle_data.calendar.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.ralrorex.hanisauland.handle_data.lexicon.models.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * One calendar event as the server sends it. Unknown JSON keys are skipped; the date is text in
 * the form "yyyy-MM-dd". Title, author, content and images default to empty when their keys are
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CalendarData {

    private int id;
    private String date;
    private String title = "";
    private String author = "";
    private String content = "";
    @JsonProperty("picture")
    private List<Picture> images = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public List<Picture> getImages() {
        return images;
    }
}
