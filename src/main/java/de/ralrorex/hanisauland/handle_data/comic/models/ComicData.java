/*
 * Holds one comic record mapped by Jackson from JSON. The JSON keys "abstract", "preview" and
 * "zip-file" fill differently named fields, and unknown keys are ignored. Identity rests on the id
 * alone: hashCode uses only the id, and equals compares ids against another ComicData or a Comic.
 */
package de.ralrorex.hanisauland.handle_data.comic.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.ralrorex.hanisauland.display_comic.Comic;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class ComicData {
    private int id;
    @JsonProperty("abstract")
    private String abstractContent;
    private int episode;
    private String title;
    private List<String> topics;
    @JsonProperty("preview")
    private List<PreviewImage> preview = new ArrayList<>();
    @JsonProperty("zip-file")
    private String zipFile;
    private int version;
    private List<ComicStarringData> starring = new ArrayList<>();


    public ComicData() {

    }

    /**
     * Sets only id and version; every other field keeps its default of null, zero or the empty
     * starring and preview lists.
     */
    public ComicData(int id, int version) {
        this.id = id;
        this.version = version;
    }


    public int getId() {
        return id;
    }

    public int getEpisode() {
        return episode;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstractContent() {
        return abstractContent;
    }

    /**
     * Joins the topics with single spaces and adds no trailing space, e.g. ["a", "b", "c"] gives
     * "a b c" and an empty list gives "".
     */
    public String getTopics() {

        StringBuilder topicSting = new StringBuilder();

        for (int i = 0; i< topics.size(); i++) {
            topicSting.append(topics.get(i));

            if (i != topics.size() -1) {
                topicSting.append(" ");
            }
        }

        return topicSting.toString();
    }

    /**
     * Reads only the first preview image and returns the text "none" when the list is empty, the
     * same value PreviewImage holds when a URL key is absent.
     */
    public String getPreviewImageSmall() {
        return preview.size() > 0 ? preview.get(0).getUrlSmall() : "none";
    }
    public String getPreviewImageLarge() {
        return preview.size() > 0 ? preview.get(0).getUrlLarge() : "none";
    }

    public String getZipFile() {
        return zipFile;
    }

    public List<ComicStarringData> getStarring() {
        return starring;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return new Integer(id).hashCode();
    }

    /**
     * Returns true for the same object, or for a ComicData or Comic whose getId equals this id;
     * null and every other type give false.
     */
    @Override
    public boolean equals(Object o) {

        if ((o == null)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if (!(o instanceof ComicData)) {


            if (!(o instanceof Comic)) {
                return false;
            }
            else {

                Comic object = (Comic) o;
                return getId() == (object.getId());

            }
        }

        ComicData object = (ComicData) o;
        return getId() == (object.getId());
    }
}
