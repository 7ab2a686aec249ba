package de.ralrorex.hanisauland.display_comic;

/**
 * Notified when a Comic has been selected.
 */
public interface OnComicSelectedListener {
    /**
     * Implementations receive the chosen Comic object itself.
     */
    void onComicSelected(Comic comic);
}
