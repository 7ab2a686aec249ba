/*
 * Holds one reader question read from JSON, with its answer, the lexicon term it belongs to and
 * the asker's name and age.
 */
package de.ralrorex.hanisauland.handle_data.lexicon.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionData {

    private int id;
    private String term;
    private String question;
    /**
     * The JSON key "name" is stored as surname.
     */
    @JsonProperty("name")
    private String surname;
    /**
     * Stays 0 when the JSON has no age, as id does without an id.
     */
    private int age;
    private String answer;

    public int getId() {
        return id;
    }

    public String getTerm() {
        return term;
    }

    public String getSurname() {
        return surname;
    }

    public int getAge() {
        return age;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }


}
