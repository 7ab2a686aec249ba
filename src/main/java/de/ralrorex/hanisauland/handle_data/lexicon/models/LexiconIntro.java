package de.ralrorex.hanisauland.handle_data.lexicon.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The intro question of the lexicon (HTML) and the link it opens. Unknown JSON keys are skipped.
 * The no-argument constructor gives an empty question and no link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LexiconIntro {

    private String question = "";
    private String link;

    public LexiconIntro() {
    }

    public LexiconIntro(String question, String link) {
        this.question = question;
        this.link = link;
    }

    public String getQuestion() {
        return question;
    }

    public String getLink() {
        return link;
    }
}
