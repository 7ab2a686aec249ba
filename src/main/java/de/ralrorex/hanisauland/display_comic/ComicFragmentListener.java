/*
 * Lets a host display a chosen comic and its offline flag.
 */
package de.ralrorex.hanisauland.display_comic;

public interface ComicFragmentListener {
    void showComic(Comic comic, boolean isOfflineAvailable);
}
