package de.ralrorex.hanisauland.handle_data;

import android.content.Context;
import android.graphics.BitmapFactory;

import de.ralrorex.hanisauland.display_comic.stripe.model.ComicPanel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Data Layer
 * <p/>
 * Keeps the unpacked comic panels on disk, one folder per episode. init sets the root folder for
 * all instances.
 */
public class FileManager {

    private static final String COMIC_FOLDER = "comics";

    private static File comicRoot;

    public static void init(Context context) {
        comicRoot = new File(context.getExternalFilesDir(null), COMIC_FOLDER);
    }

    /**
     * Unpacks the flat zip into the episode's folder and deletes the zip afterwards, also when
     * unpacking fails.
     */
    public void unpackZip(File zip, String episode) throws IOException {
        File folder = new File(comicRoot, episode);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Could not create " + folder);
        }
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the file name is kept, so every panel lands in the episode's folder
                File file = new File(folder, new File(entry.getName()).getName());
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } finally {
            zip.delete();
        }
    }

    public boolean isComicFileAvailable(int episode) {
        File[] files = getEpisodeFolder(episode).listFiles();
        return files != null && files.length > 0;
    }

    /**
     * One panel per file of the episode's folder, named as ComicPanel.create expects, with the
     * image's pixel size. Sorted by page and panel.
     */
    public List<ComicPanel> getComicPanels(int episode, int comicId) {
        File folder = getEpisodeFolder(episode);
        List<ComicPanel> panels = new ArrayList<>();
        String[] fileNames = folder.list();
        if (fileNames == null) {
            return panels;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (String fileName : fileNames) {
            ComicPanel panel = ComicPanel.create(folder, fileName, comicId);
            BitmapFactory.decodeFile(panel.path, options);
            panel.width = options.outWidth;
            panel.height = options.outHeight;
            panels.add(panel);
        }
        Collections.sort(panels);
        return panels;
    }

    /**
     * Deletes the episode's folder with its files; a missing folder is left as it is.
     */
    public void deleteComicFiles(int episode) {
        File folder = getEpisodeFolder(episode);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    private File getEpisodeFolder(int episode) {
        return new File(comicRoot, String.valueOf(episode));
    }
}
