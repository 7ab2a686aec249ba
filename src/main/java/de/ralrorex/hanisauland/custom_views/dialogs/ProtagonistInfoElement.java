package de.ralrorex.hanisauland.custom_views.dialogs;

/**
 * One protagonist of a comic: the image to show and the text about them.
 */
public interface ProtagonistInfoElement {

    String getImageUrl();

    String getProtagonistInfoText();
}
