/*
 * Supplies a high-score row's rank, points and player name, each as ready-to-show text.
 */
package de.ralrorex.hanisauland.custom_views.dialogs;

public interface HighScoreElement {
    String getRank();

    String getScorePoints();

    String getPlayerName();
}
