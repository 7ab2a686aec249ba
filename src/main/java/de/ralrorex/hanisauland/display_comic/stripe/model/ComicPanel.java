/*
 * Describes one comic panel by episode, page and panel number, plus the absolute path of its image
 * and an optional pixel size. Panels sort by episode, then page, then panel, and equals uses that
 * same ordering, so comicId, path, width and height play no part in comparing two panels. The
 * create factory reads the three numbers from a file name, and width and height stay 0 unless the
 * seven-argument constructor is used.
 */
package de.ralrorex.hanisauland.display_comic.stripe.model;

import java.io.File;
import java.io.Serializable;

/**
 * Wrapper Class to determine comic panel position
 */
public class ComicPanel implements Serializable, Comparable<ComicPanel> {
    public final int episode;
    public int page;
    public int panel;
    public int width = 0;
    public int height = 0;
    public int comicId;
    public final String path;

    public ComicPanel(int comicId, int episode, int page, int panel, String path) {
        this.comicId = comicId;
        this.episode = episode;
        this.page = page;
        this.panel = panel;
        this.path = path;
    }


    public ComicPanel(int comicId, int episode, int page, int panel, String path, int width, int height) {
        this(comicId, episode, page, panel, path);
        this.width = width;
        this.height = height;
    }

    /**
     * Splitting on any 'e', 'c', 'b' or '.' leaves an empty first part, so parts 1 to 3 hold
     * episode, page and panel: "e1c2b3.png" gives ["", "1", "2", "3", "png"]. A non-numeric part
     * throws NumberFormatException. The path joins the directory's absolute path and the name with
     * "/".
     */
    public static ComicPanel create(final File parentDir, final String fileToLoad, int comicId) {
        final String[] filenameParts = fileToLoad.split("e|c|b|\\.");
        return new ComicPanel(comicId, Integer.parseInt(filenameParts[1]), Integer.parseInt(filenameParts[2]), Integer.parseInt(filenameParts[3]), parentDir.getAbsolutePath() + "/" + fileToLoad);
    }

    /**
     * Float division never throws: with the default height 0 the result is Infinity, or NaN when
     * width is also 0.
     */
    public float aspectRatio() {
        return (float) width / (float) height;
    }

    /**
     * Any comparison with NaN is false, so a 0x0 panel is not portrait; a 300x400 panel gives 0.75
     * and is.
     */
    public boolean isPortait() {
        return aspectRatio() < 1.0f;
    }

    @Override
    public boolean equals(Object object) {
        return !(object == null || !(object instanceof ComicPanel)) && compareTo((ComicPanel) object) == 0;

    }

    @Override
    public String toString() {
        return "ComicPanel(episode: " + episode + " page: " + page + " panel: " + panel + " Dimensions: " + width + "x" + height + " fullpath: " + path + ")";
    }

    @Override
    public int compareTo(ComicPanel comicPanel) {
        // Page and panel are compared only on ties: (1,2,3) against (1,4,0) gives 0, then 2-4 =
        // -2, so the first sorts earlier.
        int result = this.episode - comicPanel.episode;

        if (result == 0) {
            result = this.page - comicPanel.page;

            if (result == 0) {
                result = this.panel - comicPanel.panel;
            }
        }
        return result;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }
}
