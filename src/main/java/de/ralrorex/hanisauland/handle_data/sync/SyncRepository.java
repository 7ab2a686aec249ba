/*
 * Reads and writes the last sync time of each API, kept in the sync_status table, which must hold
 * exactly one row with one millisecond column per API. getFieldName maps each APIS constant to its
 * column. setSyncCompleted stores the current time and resetSync stores a fixed past time. The
 * read methods turn the stored value into a Date for request timestamps, for display text or for
 * counting elapsed days.
 */
package de.ralrorex.hanisauland.handle_data.sync;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.Repository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncRepository extends Repository {

    private static final String TAG = "SyncRepository";

    private static final String SYNC_TABLE = "sync_status";
    private static final String COMIC_DATA_FIELD = "comic_sync";
    private static final String LEXICON_DATA_FIELD = "lexicon_sync";
    private static final String CALENDAR_FIELD = "calendar_sync";
    private static final String LEXICON_INTO_FIELD = "lexicon_intro_sync";
    private static final String LEXICON_QUESTION_FIELD = "lexicon_question_sync";

    private static final String DELETE = "delete_sync";
    /**
     * Formats only the date part, which is what getTimeStamp hands to the sync requests.
     */
    public static DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used for display only; it includes hour and minute, separated by a dot.
     */
    public static DateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy HH.mm");


    private Locale locale = Locale.GERMAN;

    private DatabaseManager databaseManager;


    public SyncRepository(DatabaseManager databaseManager) {
        super(databaseManager);
        this.databaseManager = databaseManager;
    }

    @Override
    public JSONArray getCurrentIds() throws JSONException {
        //the sync status holds no entries to clean up
        return new JSONArray();
    }


    public void setSyncCompleted(APIS api) {

        String field = getFieldName(api);

        databaseManager.getWritableDatabase();

        // The UPDATE has no WHERE clause, so it relies on the table holding a single row. Column
        // names come from the fixed constants, so only the value is bound.
        SQLiteStatement statement = databaseManager.getWritableDatabase().compileStatement("UPDATE " + SYNC_TABLE + " SET " + field + "= ?");
        // Stored as milliseconds since the epoch, the unit that getLastSyncDate reads back.
        statement.bindLong(1, new Date().getTime());

        executeUpdateInsert(statement);
    }

    /**
     * Sets the sync date back so that the next sync check performs a complete sync
     */
    public void resetSync(APIS api) {

        String field = getFieldName(api);

        databaseManager.getWritableDatabase();

        SQLiteStatement statement = databaseManager.getWritableDatabase().compileStatement("UPDATE " + SYNC_TABLE + " SET " + field + "= ?");
        // Only year, month and day are set, so the hour, minute, second and millisecond of the
        // current time remain in the stored value.
        Calendar cal = Calendar.getInstance();
        cal.set(2015, 1, 1);
        statement.bindLong(1, cal.getTimeInMillis());

        executeUpdateInsert(statement);
    }


    /**
     * @return latest sync date formatted as ISO8601 date for sync requests
     */
    public String getTimeStamp(APIS api) {

        Date date = getLastSyncDate(api);

        return iso8601Format.format(date);
    }


    /**
     * @return latest sync date formatted for humans
     */
    public String getTimeStampForDisplay(APIS api) {

        Date date = getLastSyncDate(api);

        return displayFormat.format(date);
    }


    private String getFieldName(APIS api) {

        String field;

        // Every APIS constant has its own case; the comic column is only a fallback for values
        // outside them.
        switch (api) {

            case LEXICON:
                field = LEXICON_DATA_FIELD;
                break;
            case CALENDAR:
                field = CALENDAR_FIELD;
                break;
            case COMIC:
                field = COMIC_DATA_FIELD;
                break;
            case LEXICON_INTRO:
                field = LEXICON_INTO_FIELD;
                break;
            case LEXICON_QUESTION:
                field = LEXICON_QUESTION_FIELD;
                break;
            case DELETE:
                field = DELETE;
                break;
            default:
                field = COMIC_DATA_FIELD;
                break;
        }
        return field;
    }


    /**
     * @return number of days since the last sync
     */
    public long lastSyncInDays(APIS api) {

        Date lastSyncDate = getLastSyncDate(api);

        // Integer division by the 86,400,000 ms of a day drops partial days. For example, 36 hours
        // since the last sync gives 129,600,000 / 86,400,000 = 1.
        return (new Date().getTime() - lastSyncDate.getTime()) / (1000 * 60 * 60 * 24);
    }

    private Date getLastSyncDate(APIS api) {

        String fieldName = getFieldName(api);

        String query = "SELECT " + fieldName + " FROM " + SYNC_TABLE + " ";

        Cursor cursor = null;

        try {

            cursor = executeSelect(query);

            // Any row count other than one, including an empty table, is reported as
            // Resources.NotFoundException and propagates to the caller.
            if (cursor.getCount() != 1) {
                throw new Resources.NotFoundException();
            } else {

                // The cursor starts before the first row, so it must be moved before the value can
                // be read.
                cursor.moveToNext();

                return new Date(cursor.getLong(0));
            }
        } finally {

            // The finally block closes the cursor on both the return path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public enum APIS {
        LEXICON("lexicon"),
        LEXICON_INTRO("lexicon_intro"),
        LEXICON_QUESTION("lexicon_question"),
        CALENDAR("calendar"),
        COMIC("comic"),
        DELETE("delete");

        private final String value;

        private APIS(String value) {
            this.value = value;
        }

        /**
         * Returns the lowercase name given to each constant rather than the constant's own name.
         */
        public String toString() {
            return this.value;
        }
    }

    @Override
    public void deleteObjects(JSONArray objects) {
        //the sync status holds no entries to delete
    }


}
