/*
 * Holds resource ids for a game's cover, title, description and detail image, plus its ordered
 * list of playable variants. addGameVariant returns the same game so variants can be chained, and
 * callers treat the first variant as the default.
 */
package de.ralrorex.hanisauland.display_game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Game implements Serializable {

    private int coverSource;
    private int name;
    private int detailsImageSource;
    private int description;
    private List<GameVariant> variants = new ArrayList<>();

    public Game(int cover, int title, int description, int detailsImageSource) {
        name = title;
        this.description = description;
        coverSource = cover;
        this.detailsImageSource = detailsImageSource;
    }

    public Game addGameVariant(GameVariant variant) {
        variants.add(variant);
        return this;
    }

    public int getCoverSource() {
        return coverSource;
    }

    public int getDescriptionRes() {
        return description;
    }

    public int getTitleRes() {
        return name;
    }

    public int getDetailsImageSource() {
        return detailsImageSource;
    }

    public List<GameVariant> getVariants() {
        return variants;
    }

    /**
     * True only for two or more variants, so a one-variant game reports false and callers start
     * that variant directly instead of offering a choice.
     */
    public boolean hasVariants() {
        return variants.size() > 1;
    }

}
