/*
 * Describes one playable version of a game: a thumbnail drawable id, a display label, an
 * instruction string resource, the page URL to load and a landscape flag. All fields are set once
 * in the constructor and only read afterwards.
 */
package de.ralrorex.hanisauland.display_game;

import java.io.Serializable;

public class GameVariant implements Serializable {

    private int imageSource;
    private String name;
    private int instructionResId;
    private String url;
    private boolean isLandscape;

    public GameVariant(int imageSource, String name, int instructionResId, String url, boolean isLandscape) {
        this.imageSource = imageSource;
        this.name = name;
        this.url = url;
        this.instructionResId = instructionResId;
        this.isLandscape = isLandscape;
    }

    public int getInstructionResId() {
        return instructionResId;
    }

    public int getImageSource() {
        return imageSource;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLandscape() {
        return isLandscape;
    }
}
