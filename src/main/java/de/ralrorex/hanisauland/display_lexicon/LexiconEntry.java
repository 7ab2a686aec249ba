/*
 * Holds one lexicon term as a plain value: its id, text, index, whether a simple version exists,
 * and a language code. Only the language can change after construction, and it starts as "de".
 */
package de.ralrorex.hanisauland.display_lexicon;

public class LexiconEntry {

    private int id;

    private String term;

    private String index;

    private boolean hasSimpleVersion;

    private String language = "de";

    /**
     * Leaves id at 0, term and index null, and hasSimpleVersion false.
     */
    public LexiconEntry(){}

    public LexiconEntry(int id, String term, String index, boolean hasSimpleVersion){
        this.id = id;
        this.term = term;
        this.index = index;
        this.hasSimpleVersion = hasSimpleVersion;
    }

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

    public boolean isHasSimpleVersion() {
        return hasSimpleVersion;
    }

    public String getLanguage() {
        return language;
    }
}
