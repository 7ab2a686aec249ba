/*
 * Reads and writes comic records in the SQLite tables comic_data, comic_status, comic_starring and
 * comic_panel through the DatabaseManager passed in. Synced comic metadata enters through
 * insertOrReplaceComic, which writes data and cast rows and creates a status row only for ids not
 * yet stored, so user flags survive later syncs. Read queries join comic_data with comic_status
 * and turn each row into a Comic through getComicList, which looks columns up by name. The
 * is_offline_available column doubles as a timestamp: setOfflineStatus stores the current time or
 * 0, and the offline queries sort by it to find the earliest download.
 */
package de.ralrorex.hanisauland.handle_data.comic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.ralrorex.hanisauland.custom_views.dialogs.ProtagonistInfoElement;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.display_comic.stripe.model.ComicPanel;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.Repository;
import de.ralrorex.hanisauland.handle_data.comic.models.ComicData;
import de.ralrorex.hanisauland.handle_data.comic.models.ComicStarringData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Repository for comic related data access logic
 * </br>
 * Provides data access to the comic-related tables in the database
 *
 * @see Repository
 * @see DatabaseManager
 */
public class ComicRepository extends Repository {

    // Column names of the comic tables
    private static final String idField = "id";
    private static final String episodeField = "episode";
    private static final String titleField = "title";
    private static final String abstractField = "abstract";
    private static final String topicsField = "topics";
    private static final String versionField = "version";
    private static final String previewImageField = "preview_image";
    private static final String previewImageLargeField = "preview_image_large";
    private static final String zipFileField = "zip_file";
    private static final String newStatusField = "is_new";
    private static final String offlineStatusField = "is_offline_available";
    private static final String readStatusField = "is_already_read";
    private static final String imageStarringField = "image";
    private final static String imageStarringLargeField = "image_large";
    private static final String abstractStarringField = "abstract";
    private static final String comicIdFieldStatus = "comic_id";
    private static final String comicIdStarringField = "comic_id";
    /**
     * Used directly wherever this class opens its own transactions, compiles statements or runs
     * raw queries instead of going through the inherited helpers.
     */
    private final DatabaseManager databaseManager;
    public static final String TAG = "ComicRepository";
    private static final String COMIC_DATA_TABLE = "comic_data";
    private static final String COMIC_STATUS_TABLE = "comic_status";
    private static final String COMIC_STARRING_TABLE = "comic_starring";
    private static final String COMIC_PANEL_TABLE = "comic_panel";
    private static final String COMIC_PANEL_ID = "comic_id";
    /**
     * The panel episode column reuses the comic episode column name, so getPanelList and
     * getComicList both look up the key "episode".
     */
    private static final String COMIC_PANEL_EPISODE = episodeField;
    private static final String COMIC_PANEL_PAGE = "page";
    private static final String COMIC_PANEL_PANEL = "panel";
    private static final String COMIC_PANEL_PATH = "fullpath";
    private static final String COMIC_PANEL_HEIGHT = "height";
    private static final String COMIC_PANEL_WIDTH = "width";

    public ComicRepository(DatabaseManager databaseManager) {
        super(databaseManager);
        this.databaseManager = databaseManager;
    }

    @Override
    public void deleteObjects(JSONArray ids) throws JSONException {
       deleteObjects(ids, COMIC_DATA_TABLE);
    }

    /**
     * An empty list returns at once, so is_new flags stay as they were. Otherwise every status row
     * loses its is_new flag first. Each comic is then checked for existence before its data row is
     * written, because checking afterwards would always find it. Example: stored ids 1 and 2,
     * incoming 2 and 3: rows 1 and 2 get is_new 0, 2 is replaced but keeps its read and offline
     * flags, and 3 gets a new status row with is_new 1.
     */
    public void insertOrReplaceComic(List<ComicData> comics) {
        SQLiteDatabase database = databaseManager.getWritableDatabase();
        if(comics.size()==0) return;

        // Runs outside the transaction opened below, so a rolled-back batch does not restore the
        // cleared flags.
        resetNewStatus();
        database.beginTransactionNonExclusive();
        try {
            for(ComicData comic:comics){
                int id = comic.getId();
                // A fresh statement is compiled per comic; isNewComic closes it after reading the
                // single EXISTS value.
                boolean isNew=isNewComic(database.compileStatement("SELECT EXISTS(SELECT 1 FROM comic_data WHERE id= ? LIMIT 1);"),
                        id);
                insertOrReplaceComic(database.compileStatement("INSERT OR REPLACE INTO comic_data ( " +
                        "id, episode, title, abstract," +
                        "topics, preview_image, preview_image_large, zip_file, version ) VALUES ( " +
                        "?, ?, ?, ?, ?, ?, ?, ?, ?)" ),comic);
                insertOrReplaceStarring(database.compileStatement("INSERT OR REPLACE INTO comic_starring " +
                        "( image, image_large, abstract, comic_id ) VALUES " +
                        "( ?, ?, ?, ?)"),comic.getStarring(),id);
                // A status row is written only when isNewComic returned true, which
                // happens only when no comic_data row had this id. Comics already stored keep
                // their offline and read flags.
                if(isNew)insertStatus(database.compileStatement("INSERT OR REPLACE INTO comic_status " +
                        "( is_new, is_offline_available, is_already_read, comic_id ) VALUES " +
                        "( ?, ?, ?, ?)"),id);
            }
            // Reached only when no JSONException was thrown; otherwise endTransaction in the
            // finally block rolls back every comic of this batch.
            database.setTransactionSuccessful();

            Log.d(TAG,"Succesfull insert/replace "+comics.size() + "  comics");
        } catch (JSONException e) {
            Log.d(TAG,e.getMessage());
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * EXISTS yields 1 or 0, so the comic counts as new exactly when the query returns 0. The
     * statement is closed here and cannot be reused by the caller.
     */
    private boolean isNewComic(SQLiteStatement statement, int id) {
        statement.bindLong(1,id);
        long found = statement.simpleQueryForLong();
        statement.close();
        return found==0;
    }

    @Override
    public JSONArray getCurrentIds() throws JSONException {
        return getCurrentIds(idField,COMIC_DATA_TABLE);
    }

    /**
     * Parameters are bound in the order of the INSERT column list. A JSONException from a getter
     * propagates to the batch method, which then rolls back.
     */
    private void insertOrReplaceComic(SQLiteStatement preparedInsertComic, ComicData comic) throws JSONException {
        preparedInsertComic.bindLong(1,comic.getId());
        preparedInsertComic.bindLong(2,comic.getEpisode());
        preparedInsertComic.bindString(3,comic.getTitle());
        preparedInsertComic.bindString(4,comic.getAbstractContent());
        preparedInsertComic.bindString(5,comic.getTopics());
        preparedInsertComic.bindString(6,comic.getPreviewImageSmall());
        preparedInsertComic.bindString(7,comic.getPreviewImageLarge());
        preparedInsertComic.bindString(8,comic.getZipFile());
        preparedInsertComic.bindLong(9, comic.getVersion());
        executeUpdateInsert(preparedInsertComic);
        preparedInsertComic.close();
    }

    /**
     * One compiled statement serves every cast entry, with all four parameters rebound per entry,
     * and is closed after the loop; an empty list executes nothing.
     */
    private void insertOrReplaceStarring(SQLiteStatement preparedInsertStarring, List<ComicStarringData> starring,int id) throws JSONException {
        for(ComicStarringData starringData: starring){
            preparedInsertStarring.bindString(1,starringData.getImageSmall());
            preparedInsertStarring.bindString(2,starringData.getImageLarge());
            preparedInsertStarring.bindString(3,starringData.getAbstractContent());
            preparedInsertStarring.bindLong(4,id);
            executeUpdateInsert(preparedInsertStarring);
        }
        preparedInsertStarring.close();
    }

    /**
     * New comics start flagged new (1), not offline (0) and unread (0).
     */
    private void insertStatus(SQLiteStatement preparedInsertStatus, int id){
        preparedInsertStatus.bindLong(1, 1);
        preparedInsertStatus.bindLong(2, 0);
        preparedInsertStatus.bindLong(3, 0);
        preparedInsertStatus.bindLong(4, id);
        executeUpdateInsert(preparedInsertStatus);
        preparedInsertStatus.close();
    }


    /**
     * Inner join: a comic_data row without a matching comic_status row is left out. Results come
     * newest episode first; on any exception the error is logged and an empty list is returned.
     */
    public List<Comic> getAllComics() {
        Cursor cursor = null;
        try {
            cursor = executeSelect("SELECT a.id, a.episode, a.title, a.preview_image, a.preview_image_large ,a.abstract, a.topics, a.version, " +
                    "b.is_new, b.is_offline_available, b.is_already_read " +
                    "FROM comic_data a JOIN comic_status b ON a.id=b.comic_id " +
                    "ORDER BY a.episode DESC");

            List<Comic> comics=getComicList(cursor);
            cursor.close();
            return comics;
        } catch (Exception e) {
            Log.d(TAG, "Error getting all comics" );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    // hole ältesten comic
    public Comic getOldestComic() throws Exception {
        // Rows with 0 are not offline and are filtered out; among the rest, ascending download
        // time with LIMIT 1 picks the comic downloaded earliest.
        Cursor cursor = null;
        try {
            cursor = executeSelect("SELECT a.id, a.episode, a.title, a.preview_image, a.preview_image_large, a.abstract, a.topics, a.version, " +
                    "b.is_new, b.is_offline_available, b.is_already_read " +
                    "FROM comic_data a JOIN comic_status b ON a.id=b.comic_id " +
                    "WHERE b.is_offline_available > 0 " +
                    "ORDER BY b.is_offline_available ASC LIMIT 1");
            List<Comic> comics=getComicList(cursor);
            // An empty result throws IllegalArgumentException instead of returning null.
            if(comics.size()==1) return comics.get(0);
            else throw new IllegalArgumentException("No offline comics available");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * count is appended to the SQL text as an int, giving up to count comics, newest episode
     * first; in SQLite a negative LIMIT means no limit.
     */
    public List<Comic> getNewestComic(int count) throws Exception {
        Cursor cursor = null;
        try {
            cursor = executeSelect("SELECT a.id, a.episode, a.title, a.preview_image, a.preview_image_large, a.abstract, a.topics, a.version, " +
                    "b.is_new, b.is_offline_available, b.is_already_read " +
                    "FROM comic_data a JOIN comic_status b ON a.id=b.comic_id " +
                    "ORDER BY a.episode DESC LIMIT "+count);
            return getComicList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Expects every column named by the field constants in the cursor, as the comic queries select
     * them; getColumnIndex returns -1 for a missing one. mIsTabletMode picks the large or the
     * small preview image column. Status columns become booleans by > 0, so is_offline_available 5
     * gives offline true and 0 gives false.
     */
    private List<Comic> getComicList(Cursor cursor){
        List<Comic> comics = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getLong is used for the offline column because its millisecond timestamps exceed the
            // int range.
            Comic comic = new Comic(cursor.getInt(cursor.getColumnIndex(idField)),
                    cursor.getInt(cursor.getColumnIndex(episodeField)),
                    cursor.getString(cursor.getColumnIndex(titleField)),
                    cursor.getString(cursor.getColumnIndex(mIsTabletMode ? previewImageLargeField : previewImageField)),
                    cursor.getString(cursor.getColumnIndex(abstractField)),
                    cursor.getString(cursor.getColumnIndex(topicsField)),
                    cursor.getInt(cursor.getColumnIndex(versionField)),
                    cursor.getInt(cursor.getColumnIndex(newStatusField)) > 0,
                    cursor.getLong(cursor.getColumnIndex(offlineStatusField)) > 0,
                    cursor.getInt(cursor.getColumnIndex(readStatusField)) > 0);
            comics.add(comic);
        }
        return comics;
    }

    /**
     * The theme is matched as a substring of topics by LIKE with % on both sides, bound as a
     * parameter. Example: theme "ab" matches topics "xab,cd". A % or _ inside theme acts as a
     * wildcard. Errors yield an empty list.
     */
    public List<Comic> getAllComicsByTheme(String theme) {
        Cursor cursor = null;
        try {
            cursor = databaseManager.getReadableDatabase().rawQuery("SELECT a.id, a.episode, a.title, a.preview_image, a.preview_image_large, a.abstract, a.topics, a.version, " +
                    "b.is_new, b.is_offline_available, b.is_already_read " +
                    "FROM comic_data a JOIN comic_status b ON a.id=b.comic_id " +
                    "WHERE a.topics LIKE ? "+
                    "ORDER BY a.episode DESC", new String[]{"%"+theme+"%"});
            return getComicList(cursor);
        } catch (Exception e) {
            Log.d(TAG, "Error get filtered Comics" );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * simpleQueryForString throws SQLiteDoneException when no row has this id;
     * setTransactionSuccessful is then skipped and endTransaction still runs before the exception
     * leaves.
     */
    public String getZipFileUrl(int id){
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        db.beginTransactionNonExclusive();
        String url;
        try {
            SQLiteStatement statement = db.compileStatement("SELECT zip_file FROM comic_data where id = ?");
            statement.bindLong(1,id);
            url = statement.simpleQueryForString();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return url;
    }

    /**
     * Comics marked offline, earliest download first, since is_offline_available holds the
     * download time.
     */
    public List<Comic> getOfflineAvailableComics() {

        Cursor cursor = null;
        try {
            cursor = executeSelect("SELECT a.id, a.episode, a.title, a.preview_image, a.preview_image_large, a.abstract, a.topics, a.version, " +
                    "b.is_new, b.is_offline_available, b.is_already_read " +
                    "FROM comic_data a JOIN comic_status b ON a.id=b.comic_id " +
                    "WHERE b.is_offline_available > 0 " +
                    "ORDER BY b.is_offline_available ASC");
            return getComicList(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Counts the rows of the same query as getOfflineAvailableComics; DownloadComicUseCase
     * compares this count with 10.
     */
    public int getOfflineAvailableComicsCount() {

        Cursor cursor = null;
        try {
            cursor = executeSelect("SELECT a.id, a.episode, a.title, a.preview_image, a.preview_image_large, a.abstract, a.topics, a.version, " +
                    "b.is_new, b.is_offline_available, b.is_already_read " +
                    "FROM comic_data a JOIN comic_status b ON a.id=b.comic_id " +
                    "WHERE b.is_offline_available > 0 " +
                    "ORDER BY b.is_offline_available ASC");
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Offline status is stored as a time, not a flag: true writes System.currentTimeMillis(),
     * false writes 0. Queries treat any value above 0 as offline and sort by it for age.
     */
    public void setOfflineStatus(int id, boolean status) {
        updateLongValue("UPDATE comic_status SET is_offline_available = ? WHERE comic_id = ?",id,status ? System.currentTimeMillis():0);
    }

    /**
     * No WHERE clause, so is_new is cleared on every status row.
     */
    private void resetNewStatus(){
       SQLiteStatement insertStatus = databaseManager.getWritableDatabase().compileStatement("UPDATE comic_status SET is_new = ? ");
        insertStatus.bindLong(1, 0);
        executeUpdateInsert(insertStatus);
    }

    /**
     * Stored as 1 or 0 through updateBooleanValue.
     */
    public void setReadStatus(int id, boolean status) {
        updateBooleanValue("UPDATE comic_status SET is_already_read = ? WHERE comic_id = ?",id,status);
    }

    private void updateBooleanValue(String query, int id, boolean status){
        updateLongValue(query, id, status ? 1 : 0);
    }

    /**
     * The id is passed as a string selection argument. Errors are logged and give an empty list;
     * on success the panels come back in the order getPanelList imposes.
     */
    public List<ComicPanel> getAllComicPanelsById(int id){
        SQLiteDatabase database= databaseManager.getReadableDatabase();
        database.beginTransactionNonExclusive();
        Cursor cursor=null;
        try {
            cursor=database.rawQuery("SELECT comic_id, episode, page, panel, width, height, fullpath FROM comic_panel WHERE comic_id = ?",
                    new String[]{""+id});
            List<ComicPanel> panels=getPanelList(cursor);
            database.setTransactionSuccessful();
            cursor.close();
            return panels;
        } catch (Exception e) {
            Log.d(TAG, "Error get Panels" );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return new LinkedList<>();
    }

    /**
     * Each row becomes an anonymous ProtagonistInfoElement holding both image strings;
     * mIsTabletMode is read when getImageUrl is called, not when the query runs. Columns are read
     * by position, matching the SELECT order.
     */
    public List<ProtagonistInfoElement> getProtaginostInfo(int id){
        SQLiteDatabase database= databaseManager.getReadableDatabase();
        database.beginTransactionNonExclusive();
        Cursor cursor=null;
        try {
            cursor=database.rawQuery("SELECT image, image_large, " +
                            "abstract FROM comic_starring WHERE comic_id = ?",
                    new String[]{""+id});
            List<ProtagonistInfoElement> starring=new ArrayList<>();
            while (cursor.moveToNext()){
                String strImage=cursor.getString(0);
                String strImageLarge=cursor.getString(1);
                String strAbstract=cursor.getString(2);
                starring.add(new ProtagonistInfoElement() {
                    @Override
                    public String getImageUrl() {
                        return mIsTabletMode ? strImageLarge : strImage;
                    }

                    @Override
                    public String getProtagonistInfoText() {
                        return strAbstract;
                    }
                });
            }
            database.setTransactionSuccessful();
            cursor.close();
            return starring;
        } catch (Exception e) {
            Log.d(TAG, "Error get Panels" );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return new LinkedList<>();
    }

    /**
     * A TreeSet orders the list by ComicPanel's natural ordering and keeps panels that compare
     * equal only once; without a comparator ComicPanel must be Comparable or add throws
     * ClassCastException.
     */
    private List<ComicPanel> getPanelList(Cursor c){
        TreeSet<ComicPanel> panels=new TreeSet<>();
        while (c.moveToNext()){
            ComicPanel panel=new ComicPanel(c.getInt(c.getColumnIndex(COMIC_PANEL_ID)), c.getInt(c.getColumnIndex(COMIC_PANEL_EPISODE)),
                    c.getInt(c.getColumnIndex(COMIC_PANEL_PAGE)), c.getInt(c.getColumnIndex(COMIC_PANEL_PANEL)),
                    c.getString(c.getColumnIndex(COMIC_PANEL_PATH)), c.getInt(c.getColumnIndex(COMIC_PANEL_WIDTH)),
                    c.getInt(c.getColumnIndex(COMIC_PANEL_HEIGHT)));
            panels.add(panel);
        }
        return new ArrayList<>(panels);
    }

    /**
     * All panels are written in one transaction; an exception from any insert skips
     * setTransactionSuccessful, so the whole list is rolled back and the exception reaches the
     * caller.
     */
    public void saveComicPanels(List<ComicPanel> panels){
        SQLiteDatabase database= databaseManager.getWritableDatabase();
        database.beginTransactionNonExclusive();
        SQLiteStatement sqLiteStatement;
        try {
            for(ComicPanel panel:panels) {
                sqLiteStatement = database.compileStatement("INSERT OR REPLACE INTO comic_panel ( comic_id, episode, page, panel, width, height, fullpath ) " +
                        "VALUES ( ?, ?, ?, ?, ?, ?, ? )");
                insertOrReplacePanel(sqLiteStatement, panel);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Parameter positions follow the INSERT column list: width at 5, height at 6, fullpath last.
     */
    private void insertOrReplacePanel(SQLiteStatement sqLiteStatement, ComicPanel panel){
        sqLiteStatement.bindLong(1,panel.comicId);
        sqLiteStatement.bindLong(2,panel.episode);
        sqLiteStatement.bindLong(3,panel.page);
        sqLiteStatement.bindLong(4,panel.panel);
        sqLiteStatement.bindLong(5,panel.width);
        sqLiteStatement.bindLong(6,panel.height);
        sqLiteStatement.bindString(7,panel.path);
        sqLiteStatement.execute();
    }
}
