/*
 * Stores calendar events and their pictures in two SQLite tables and reads them back for display.
 * Sync code writes through insertOrReplace, which upserts one event row and then its picture rows
 * for each item. Readers query the events of one day, the dates of a month's events, or one
 * event's details, which getDetails completes by calling getImages. Select failures are logged and
 * turned into empty results or null rather than thrown. Date columns are compared as yyyy-MM-dd
 * text produced by the shared dateFormat.
 */
package de.ralrorex.hanisauland.handle_data.calendar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.ralrorex.hanisauland.display_calendar.DetailsModel;
import de.ralrorex.hanisauland.display_calendar.Event;
import de.ralrorex.hanisauland.display_calendar.Image;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.Repository;
import de.ralrorex.hanisauland.handle_data.calendar.models.CalendarData;
import de.ralrorex.hanisauland.handle_data.lexicon.models.Picture;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CalendarRepository extends Repository {

    private final static String TAG = "CalendarRepository";
    /**
     * Kept here because the base class field is private, and insertOrReplace needs the writable
     * database directly.
     */
    private final DatabaseManager databaseManager;
    private final static String DATA_TABLE = "calendar_data";
    private final static String IMAGE_TABLE = "calendar_image";
    private final static String DATE_FIELD = "event_date";
    private final static String ID_FIELD = "id";
    private final static String TITLE_FIELD = "title";
    private final static String CONTENT_FIELD = "content";
    private final static String AUTHOR_FIELD = "author";
    private final static String LEGEND_FIELD = "legend";
    private final static String IMAGE_FIELD = "image";
    private final static String IMAGE_LARGE_FIELD = "image_large";
    private final static String COPYRIGHT_FIELD = "copyright";
    /**
     * Both writes the query text and parses stored event_date values, so stored dates must match
     * yyyy-MM-dd.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CalendarRepository(DatabaseManager databaseManager){
        super(databaseManager);
        this.databaseManager = databaseManager;
    }

    @Override
    public void deleteObjects(JSONArray deletedIds) throws JSONException {
        deleteObjects(deletedIds, DATA_TABLE);
    }

    @Override
    public JSONArray getCurrentIds() throws JSONException {
        return getCurrentIds(ID_FIELD, DATA_TABLE);
    }

    public void insertOrReplace(List<CalendarData> calendarData){
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        if(calendarData.size() == 0) return;
        try{
            for(CalendarData data : calendarData){
                int id = data.getId();
                // Both statements are compiled anew for every event and closed after use.
                SQLiteStatement sql = db.compileStatement("INSERT OR REPLACE INTO " + DATA_TABLE + " ( " +
                        ID_FIELD + ", " + DATE_FIELD + ", " + TITLE_FIELD + ", " +
                        AUTHOR_FIELD + ", " + CONTENT_FIELD + " ) VALUES ( ?, ?, ?, ?, ? )");
                // The event row is executed directly, outside the base class transaction helper,
                // while each picture row goes through executeUpdateInsert.
                insertOrReplaceBaseData(sql, data);
                sql.close();
                sql = db.compileStatement("INSERT OR REPLACE INTO " + IMAGE_TABLE + " ( comic_id " +
                        ", " + IMAGE_FIELD + ", " + IMAGE_LARGE_FIELD + ", " +
                        LEGEND_FIELD + ", " + COPYRIGHT_FIELD + " )"
                        + " VALUES ( ?, ?, ?, ?, " +
                        "?)");
                // Picture rows are keyed by the event id in comic_id.
                insertOrReplaceImages(sql, data.getImages(), id);
                sql.close();
            }
            Log.d(TAG,"Succesfull insert/replace " + calendarData.size() + "  calendar events");
        }catch(JSONException e){
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    private void insertOrReplaceBaseData(SQLiteStatement statement , CalendarData data) throws JSONException {
        statement.bindLong(1, data.getId());
        statement.bindString(2, data.getDate());
        statement.bindString(3, data.getTitle());
        statement.bindString(4, data.getAuthor());
        statement.bindString(5, data.getContent());
        statement.execute();
    }

    private void insertOrReplaceImages(SQLiteStatement s , List<Picture> images, int id) throws JSONException {
        // One compiled statement is rebound and executed once per picture, so an event with no
        // pictures writes no picture rows.
        for(Picture pic : images){
            s.bindLong(1, id);
            s.bindString(2, pic.getUrlSmall());
            s.bindString(3, pic.getUrlLarge());
            s.bindString(4, pic.getLegend());
            s.bindString(5, pic.getCopyright());
            executeUpdateInsert(s);
        }
    }

    public List<Event> getDatesByDay(Date day){
        Cursor c = null;
        try {
            // The day is formatted as yyyy-MM-dd and matched as text, so only events stored with
            // exactly that string are found.
            c = executeSelect("SELECT " + DATE_FIELD + ", " + ID_FIELD
                    + ", " + TITLE_FIELD
                    + " FROM " + DATA_TABLE
                    + " where " + DATE_FIELD
                    + " = \"" + dateFormat.format(day) + "\"");
            // getEvents reads columns by index, so it relies on the select order: date, id, title.
            return getEvents(c);
        } catch (Exception e){
                Log.d(TAG, "Error getting events by date entries");
            // Any query or date parse failure gives an empty list.
            return Collections.emptyList();
        }finally {
            if(c != null) c.close();
        }
    }

    public Date[] getDatesByMonth(Date day){
        // Keeps the year and month, the first seven characters, and appends -01 to get the month's
        // first day.
        String firstDayOfMonth = dateFormat.format(day).substring(0,7) + "-01";
        Cursor c = null;
        try {
            List<Date> dates = new ArrayList<>();
            // SQLite's DATE(event_date, 'start of month') turns each stored date into the first
            // day of its month, which is compared to the computed one. One date is returned per
            // event, so a day with several events appears several times.
            c = executeSelect("SELECT " + DATE_FIELD
                    + ", DATE (" + DATE_FIELD + ", 'start of month') as first"
                    + " FROM " + DATA_TABLE
                    + " where first"
                    + " = \"" + firstDayOfMonth + "\"");
            while(c.moveToNext()){
                dates.add(dateFormat.parse(c.getString(0)));
            }
            return dates.toArray(new Date[dates.size()]);
        } catch (Exception e){
            Log.d(TAG, "Error getting dates by month entries");
            return new Date[0];
        }finally {
            if(c != null) c.close();
        }
    }

    public DetailsModel getDetails(int id){
        Cursor c = null;
        try {
           c = executeSelect("SELECT " + TITLE_FIELD
                    + ", " + CONTENT_FIELD + " , " + AUTHOR_FIELD + "  "
                    + " FROM " + DATA_TABLE
                    + " where " + ID_FIELD + " = " + id);
            // Zero rows or several rows throw, and the catch logs this and turns it into a null
            // return.
            if(c.getCount() != 1) throw new RuntimeException("Detail count is not consistent");
            c.moveToNext();
            // DetailsModel gets the id plus title, content and author, in select order.
            DetailsModel model = new DetailsModel(id, c.getString(0), c.getString(1), c.getString(2));
            getImages(model);
            return model;
        }catch (Exception e){
            Log.d(TAG, "Error getting calendar details images");
        }finally{
            if(c != null) c.close();
        }
        return null;
    }

    public void getImages(DetailsModel model){
        Cursor c = null;
        try {
            c = executeSelect("SELECT " + IMAGE_FIELD + ", " + IMAGE_LARGE_FIELD + ", " + LEGEND_FIELD + " , " + COPYRIGHT_FIELD + " "
                    + " FROM " + IMAGE_TABLE
                    + " where comic_id = " + model.getId());

            while(c.moveToNext()){
                model.addImage(new Image(c.getString(mIsTabletMode ? 1 : 0), c.getString(2), c.getString(3)));
            }
        }catch (Exception e){
            // Images added before a failure stay on the model.
            Log.d(TAG, "Error getting calendar details images");
        }finally{
            if(c != null) c.close();
        }
    }

    private List<Event> getEvents(Cursor c) throws ParseException {
        List<Event> events = new ArrayList<>();
        while(c.moveToNext()){
            // Column 1 is the id, column 0 the date text parsed back to a Date, and column 2 the
            // title. A parse error propagates to the caller.
            events.add(new Event(c.getInt(1), dateFormat.parse(c.getString(0)), c.getString(2)));
        }
        return events;
    }
}
