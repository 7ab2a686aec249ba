/*
 * Base for SQLite-backed repositories. It holds the database manager and reads the tablet flag
 * once, at construction. It offers shared helpers for raw selects, for running a statement inside
 * a non-exclusive transaction, for deleting rows by ids taken from a JSON payload, and for reading
 * every id of a table. Subclasses name their table through the abstract deleteObjects and
 * getCurrentIds overloads, which delegate to the table-taking variants here.
 */
package de.ralrorex.hanisauland.handle_data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Repository {
    public static final String TAG = Repository.class.getSimpleName();

    private final DatabaseManager databaseManager;
    protected boolean mIsTabletMode;

    public Repository(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        mIsTabletMode = databaseManager.isTabletMode();
    }

    /**
     * Returns the cursor from rawQuery, and callers must close it. Any failure is printed and
     * rethrown as IllegalArgumentException.
     */
    protected  Cursor executeSelect(String sql){
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        db.beginTransactionNonExclusive();
        Cursor cursor;
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Something went wrong executing the select query");
        } finally {
            db.endTransaction();
        }
        return cursor;
    }

    public abstract void deleteObjects(JSONArray toDelete) throws JSONException;

    public void deleteObjects(JSONArray deletedIds, String table) throws JSONException {
        SQLiteDatabase db = databaseManager.getWritableDatabase();

        JSONArray toDeleteArray = null;
        // Only the first element's "deleted" array is used. An empty outer array returns without
        // touching the database.
        if (deletedIds.length() > 0)
            toDeleteArray = deletedIds.getJSONObject(0).getJSONArray("deleted");
        else
            return;

        StringBuilder sqlDelete = new StringBuilder("DELETE FROM " + table + " WHERE id IN (");
        // Appends one placeholder per id, so three ids give WHERE id IN (?, ?, ?).
        for(int i = 0; i < toDeleteArray.length(); i++){
            sqlDelete.append("?");
            if(i  != toDeleteArray.length() - 1) sqlDelete.append(", ");
        }
        sqlDelete.append(")");
        Log.d(TAG,"sqlDelete:" + sqlDelete);
        SQLiteStatement deleteStatement = db.compileStatement(sqlDelete.toString());
        for(int i = 0; i < toDeleteArray.length(); i++){
            bindDeleteId(deleteStatement, i + 1, toDeleteArray.get(i));
        }
        executeUpdateInsert(deleteStatement);
    }

    /**
     * Integer or Long ids are bound as numbers, null or JSONObject.NULL as SQL NULL, and anything
     * else as its string form. So 7 binds as the number 7, while "7" binds as the text 7.
     */
    private static void bindDeleteId(SQLiteStatement statement, int index, Object value) {
        if (value == null || JSONObject.NULL.equals(value)) {
            statement.bindNull(index);
        } else if (value instanceof Integer || value instanceof Long) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, String.valueOf(value));
        }
    }

    public abstract JSONArray getCurrentIds() throws JSONException;

    public JSONArray getCurrentIds(String selectField, String from) throws JSONException {
        JSONArray ids = new JSONArray();
        Cursor cursor = executeSelect("SELECT " + selectField + " FROM " + from);
        while(cursor.moveToNext()){
            // Reads the first selected column as an int, so selectField needs to name an integer
            // column.
            ids.put(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    protected void executeUpdateInsert(SQLiteStatement statement){
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            statement.execute();
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.d(this.getClass().getSimpleName(), "something went wrong querying sql");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The query needs two placeholders: the value binds to the first and the id to the second.
     */
    protected void updateLongValue(String query, int id, long value){
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        SQLiteStatement s = db.compileStatement(query);
        s.bindLong(1, value);
        s.bindLong(2, id);
        executeUpdateInsert(s);
    }

}
