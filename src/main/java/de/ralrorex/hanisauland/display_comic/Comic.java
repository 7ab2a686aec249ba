package de.ralrorex.hanisauland.display_comic;

/**
 * One comic episode as listed in the overview, with its status flags. Two comics are equal when
 * their ids are, so a reloaded copy finds its row in a list.
 */
public class Comic {

    private int id;
    private int episode;
    private String title;
    private String image;
    private String description;
    private String topics;
    private int version;
    private boolean isNew;
    private boolean isOfflineAvailable;
    private boolean isAlreadyRead;

    public Comic(int id, int episode, String title, String image, String description, String topics,
                 int version, boolean isNew, boolean isOfflineAvailable, boolean isAlreadyRead) {
        this.id = id;
        this.episode = episode;
        this.title = title;
        this.image = image;
        this.description = description;
        this.topics = topics;
        this.version = version;
        this.isNew = isNew;
        this.isOfflineAvailable = isOfflineAvailable;
        this.isAlreadyRead = isAlreadyRead;
    }

    public int getId() {
        return id;
    }

    public int getEpisode() {
        return episode;
    }

    /**
     * The episode as shown in the list, e.g. "Folge 12".
     */
    public String getEpisodeString() {
        return "Folge " + episode;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getTopics() {
        return topics;
    }

    public int getVersion() {
        return version;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOfflineAvailable() {
        return isOfflineAvailable;
    }

    public void setOfflineAvailable(boolean offlineAvailable) {
        isOfflineAvailable = offlineAvailable;
    }

    public boolean isAlreadyRead() {
        return isAlreadyRead;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Comic && ((Comic) o).getId() == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
