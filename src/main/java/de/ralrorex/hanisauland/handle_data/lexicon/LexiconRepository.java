/*
 * Stores and reads lexicon data in SQLite across four tables: entries, their images, reader
 * questions and a single intro row. Writes compile statements on the writable database from
 * DatabaseManager and run them through the inherited executeUpdateInsert. Reads use executeSelect
 * or rawQuery and map cursor rows to LexiconEntry, Question, DetailsModel and LexiconIntro.
 * Questions carry an is_latest flag: setLatestQuestions resets and re-sets it, and
 * insertOrReplaceByTermQuestions keeps it when a question is replaced. Entry searches pick a query
 * by language, and Arabic results are re-sorted with an Arabic collator.
 */
package de.ralrorex.hanisauland.handle_data.lexicon;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.ralrorex.hanisauland.display_calendar.DetailsModel;
import de.ralrorex.hanisauland.display_calendar.Image;
import de.ralrorex.hanisauland.display_lexicon.LexiconEntry;
import de.ralrorex.hanisauland.handle_data.DatabaseManager;
import de.ralrorex.hanisauland.handle_data.Repository;
import de.ralrorex.hanisauland.handle_data.lexicon.models.LexiconEntryData;
import de.ralrorex.hanisauland.handle_data.lexicon.models.LexiconIntro;
import de.ralrorex.hanisauland.handle_data.lexicon.models.Picture;
import de.ralrorex.hanisauland.handle_data.lexicon.models.QuestionData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class LexiconRepository extends Repository {

    private static final String TAG = "LexiconRepository";

    /**
     * Table names used in all SQL built here; the two question join queries also spell
     * lexicon_data literally, so renaming DATA_TABLE means changing those strings too.
     */
    private static final String DATA_TABLE = "lexicon_data";
    private static final String IMAGE_TABLE= "lexicon_image";
    private static final String INTRO_TABLE= "lexicon_intro";
    private static final String QUESTION_TABLE = "lexicon_question";



    /**
     * Column names are shared between tables: id is the entry id in the data and image tables but
     * the question id in the question table.
     */
    private static final String SIMPLE_VERSION_FIELD = "simple_version";
    private static final String INDEX_FIELD = "index_group";
    private static final String QUESTION_FIELD = "question";
    private static final String ANSWER_FIELD = "answer";
    private static final String AUTHOR_FIELD = "author";
    private static final String CONTENT_FIELD = "content";
    private static final String ID_FIELD = "id";
    private static final String TERM_FIELD = "term";
    private static final String IMAGE_FIELD = "image";
    private static final String IMAGE__LARGE_FIELD = "image_large";
    private static final String LEGEND_FIELD = "legend";
    private static final String COPYRIGHT_FIELD = "copyright";
    private static final String IS_LATEST_FIELD = "is_latest";
    private static final String LANGUAGE_FIELD = "language";
    private static final String NAME_FIELD = "name";
    private static final String LINK_FIELD = "link";
    private static final String AGE_FIELD = "age";


    /**
     * Kept alongside the base class reference so this class can open the writable database itself.
     */
    private final DatabaseManager databaseManager;

    public LexiconRepository(DatabaseManager databaseManager) {
        super(databaseManager);
        this.databaseManager = databaseManager;
    }

    /**
     * Deletes, through the base class, only rows of the entry table whose ids are in the array;
     * images and questions are left as they are.
     */
    @Override
    public void  deleteObjects(JSONArray deleteIds) throws JSONException {
        super.deleteObjects(deleteIds, DATA_TABLE);
    }


    /**
     * Stores every question with is_latest set to 0.
     */
    public void insertOrReplaceAllQuestions(List<QuestionData> list) throws JSONException {
            insertOrReplaceAllQuestions(list, 0);
    }

    /**
     * Compiles one statement per question and binds isLaest as the is_latest value. Questions with
     * a null term are skipped. An exception on one question is printed and the loop moves on to
     * the next, so one bad row does not stop the rest. An empty list returns before any statement
     * is compiled.
     */
    private void insertOrReplaceAllQuestions(List<QuestionData> list, int isLaest) throws JSONException {

        SQLiteDatabase db = databaseManager.getWritableDatabase();

        if (list.size() == 0) {
            return;
        }

        for (QuestionData question: list) {

            try {

                SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO " + QUESTION_TABLE +
                        " ( "
                        + ID_FIELD +
                        " , "
                        + TERM_FIELD +
                        " , "
                        + NAME_FIELD +
                        " , "
                        + AGE_FIELD +
                        " ,"
                        + QUESTION_FIELD +
                        " ," +
                        ANSWER_FIELD +
                        " ,"
                        + IS_LATEST_FIELD +
                        " ) VALUES ( ?, ?, ?, ?, ?, ?, ?)");

                statement.bindLong(1, question.getId());

                if (question.getTerm() == null) {
                    continue;
                }

                statement.bindString(2, question.getTerm());
                statement.bindString(3, question.getSurname());
                statement.bindLong(4, question.getAge());
                statement.bindString(5, question.getQuestion());
                statement.bindString(6, question.getAnswer());
                statement.bindLong(7, isLaest);

                executeUpdateInsert(statement);

            } catch (Exception e) {
                e.printStackTrace();
            }
       }
    }


    /**
     * For each question, reads its current flag, deletes its row by id and inserts it again with
     * that flag, so replacing a question does not drop it from the latest set. A question not
     * stored yet gets 0, because isLatestQuestion finds no row.
     */
    public void insertOrReplaceByTermQuestions(List<QuestionData> list) throws JSONException {

        if (list.size() <= 0) {
            return;
        }

        for (QuestionData question : list) {

            int isLatest = isLatestQuestion(question.getId()) ? 1 : 0;
            deleteQuestionsById(question.getId());
            insertOrReplaceAllQuestions(Arrays.asList(question), isLatest);
        }
    }

    private void deleteQuestionsById(int questionId) {

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("DELETE FROM "+ QUESTION_TABLE +" WHERE " +
                ID_FIELD + " = ?");
        statement.bindLong(1, questionId);

        executeUpdateInsert(statement);
    }


    /**
     * The order matters: first every flagged row is cleared, then each listed id is set to 1.
     * Afterwards only listed ids that exist in the table are flagged, and an empty list leaves no
     * question flagged.
     */
    public void setLatestQuestions(List<QuestionData> list) throws JSONException {

        SQLiteDatabase db = databaseManager.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("UPDATE "+ QUESTION_TABLE + " SET " +
                IS_LATEST_FIELD + " = ? WHERE " + IS_LATEST_FIELD + " = ?");
        statement.bindLong(1, 0);
        statement.bindLong(2, 1);
        executeUpdateInsert(statement);

        for (QuestionData question: list) {

            statement = db.compileStatement("UPDATE "+ QUESTION_TABLE + " SET " +
                                IS_LATEST_FIELD + " = ? WHERE " + ID_FIELD + " = ?");
            statement.bindLong(1, 1);
            statement.bindLong(2, question.getId());

            executeUpdateInsert(statement);
        }
    }


    /**
     * Returns the simple_version text of one entry and throws IllegalArgumentException when the id
     * matches no row or several rows; the cursor is closed in both cases.
     */
    public String getEasyExplained(int termId){

        Cursor cursor = executeSelect("SELECT " +
                                            SIMPLE_VERSION_FIELD +
                                        " FROM "
                                            + DATA_TABLE +
                                        " WHERE "+ ID_FIELD + " = " + termId);

        try {
            if (cursor.getCount() != 1) {
                throw new IllegalArgumentException("More than one spimple stored");
            }

            cursor.moveToNext();

            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Joins questions to entries on equal term text and keeps only rows with is_latest 1. Column 0
     * is the entry term and column 6 the entry id, which getQuestionsWithLinks turns into the term
     * link.
     */
    public List<Question> getLatestQuestions() {

        Cursor cursor = executeSelect("SELECT d."
                + TERM_FIELD + ", q." + TERM_FIELD +" , q."+ NAME_FIELD + " , q." + AGE_FIELD +" ,q."+ QUESTION_FIELD
                + " ,q." + ANSWER_FIELD  + ", d." + ID_FIELD +" , q."+ IS_LATEST_FIELD + " FROM " + QUESTION_TABLE  + " AS q" +
                " join lexicon_data as d on d." + TERM_FIELD +" = q."+ TERM_FIELD+
                " WHERE q." + IS_LATEST_FIELD +" = 1");

        return getQuestionsWithLinks(cursor);

    }

    /**
     * Uses the same join filtered by entry id, so it returns every question whose term text equals
     * that entry's term.
     */
    public List<Question> getQuestionsByTermId(int termId) {

        Cursor cursor = executeSelect("SELECT d."
                + TERM_FIELD + ", q." + TERM_FIELD +" , q."+ NAME_FIELD + " , q." + AGE_FIELD +" ,q."+ QUESTION_FIELD
                + " ,q." + ANSWER_FIELD + " , d."+ID_FIELD+" FROM " + QUESTION_TABLE  + " AS q" +
                " join lexicon_data as d on d." + TERM_FIELD +" = q."+ TERM_FIELD+
                " WHERE d." + ID_FIELD + " = "+termId);


        return getQuestionsWithLinks(cursor);
    }

    /**
     * True only when exactly one row has this question id and its flag is 1; a missing row gives
     * false.
     */
    public boolean isLatestQuestion(int questionId) {

        Cursor cursor = executeSelect("SELECT " + IS_LATEST_FIELD  + " FROM " + QUESTION_TABLE +
                " WHERE " + ID_FIELD + " = " + questionId );

        try {
            if (cursor.getCount() != 1) {
                return false;
            }

            if (cursor.moveToNext()) {
                return cursor.getLong(0) == 1;
            }

            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Expects this column layout: 1 term, 2 name, 3 age, 4 question, 5 answer, 6 entry id. Column
     * 0 is ignored, and the term is turned into a link to the entry id. Closes the cursor.
     */
    public List<Question> getQuestionsWithLinks(Cursor cursor) {

        List<Question> list = new ArrayList<>();

        while (cursor.moveToNext()) {

            Question question = new Question(
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getInt(3),
                    cursor.getString(4),
                    cursor.getString(5));
            question.setTermLink(cursor.getInt(6));
            list.add(question);
        }

        cursor.close();
        return list;
    }

    /**
     * Reads columns 0 to 4 as term, name, age, question and answer, adds no link and, unlike
     * getQuestionsWithLinks, leaves the cursor open for the caller to close.
     */
    public List<Question> getQuestions(Cursor cursor) {

        List<Question> list = new ArrayList<>();

        while (cursor.moveToNext()) {

            Question question = new Question(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getString(3),
                    cursor.getString(4));
            list.add(question);
        }

        return list;
    }

    /**
     * Keeps at most one intro row because the table is emptied before the insert. A null intro
     * returns early and leaves the stored row in place.
     */
    public void insertOrReplaceInto(LexiconIntro lexiconIntroData) throws JSONException {

        SQLiteDatabase db = databaseManager.getWritableDatabase();

        if (lexiconIntroData == null) {
            return;
        }

        db.execSQL("DELETE FROM "+ INTRO_TABLE);

        SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO " + INTRO_TABLE +
                " ( "
                + QUESTION_FIELD +
                " , "
                + LINK_FIELD +
                " ) VALUES ( ?, ? )");


        statement.bindString(1, lexiconIntroData.getQuestion());
        statement.bindString(2, lexiconIntroData.getLink());

        executeUpdateInsert(statement);
    }

    /**
     * Returns an empty LexiconIntro when the table holds zero rows or more than one, otherwise the
     * question and link of the single row.
     */
    public LexiconIntro getCurrentIntroText() {

        LexiconIntro intro = new LexiconIntro();

        Cursor cursor = executeSelect("SELECT " +
                QUESTION_FIELD + "," +
                LINK_FIELD +
                " FROM " +
                INTRO_TABLE
                );

        try {
            if (cursor.getCount() != 1) {
                return new LexiconIntro();
            }

            cursor.moveToNext();
            intro = new LexiconIntro(cursor.getString(0), cursor.getString(1));
        } finally {
            cursor.close();
        }

        return intro;
    }


    /**
     * Reads the ids of the entry table through the base class helper.
     */
    @Override
    public JSONArray getCurrentIds() throws JSONException {
        return getCurrentIds(ID_FIELD, DATA_TABLE);
    }

    /**
     * Writes every entry and its pictures inside one transaction. setTransactionSuccessful is
     * reached only if the loop finishes, so endTransaction commits all rows together. On a
     * JSONException the whole batch is rolled back and only logged; other exceptions roll back and
     * propagate to the caller.
     */
    public void insertOrReplace(List<LexiconEntryData> lexiconData){

            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.beginTransactionNonExclusive();

            try {

                for (LexiconEntryData entryData : lexiconData) {

                    int id = entryData.getId();
                    // Each entry compiles two fresh statements: one for its base row and one that
                    // is reused for each of its pictures.
                    insertOrReplaceBaseData(db.compileStatement("INSERT OR REPLACE INTO " + DATA_TABLE +
                                    " ( "
                                    + ID_FIELD +
                                    ", "
                                    + LANGUAGE_FIELD +
                                    ", "
                                    + INDEX_FIELD +
                                    ", "
                                    + AUTHOR_FIELD +
                                    ", "
                                    + TERM_FIELD +
                                    ", " + SIMPLE_VERSION_FIELD +
                                    ", " + CONTENT_FIELD +
                                    " ) " +
                                    "VALUES ( ?, ?, ?, ?, ?, ?, ?)")
                            , entryData
                            , id);
                    insertOrReplaceImages(db.compileStatement("INSERT OR REPLACE INTO " + IMAGE_TABLE +
                                    " ( "
                                    +ID_FIELD +
                                    ", "
                                    + IMAGE_FIELD +
                                    ", "
                                    + IMAGE__LARGE_FIELD +
                                    ", "
                                    + LEGEND_FIELD +
                                    ", "
                                    + COPYRIGHT_FIELD +
                                    " ) VALUES ( ?, ?, ?, ?, ?)")
                            , entryData.getPictures()
                            , id);
                }

                db.setTransactionSuccessful();
                Log.d(TAG, "Succesfull insert/replace " + lexiconData.size() +"  lexicon entries");

            } catch (JSONException e) {
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

    }

    /**
     * Binds the seven columns in the order the statement lists them, starting with
     * entryData.getId(). A null index group is stored as "#", which also makes those entries sort
     * under "#".
     */
    private void insertOrReplaceBaseData(SQLiteStatement statement, LexiconEntryData entryData, int id) throws JSONException {

        statement.bindLong(1,entryData.getId());
        statement.bindString(2, entryData.getLanguage());
        statement.bindString(3, entryData.getIndex() != null ? entryData.getIndex() : "#");
        statement.bindString(4, entryData.getAuthor());
        statement.bindString(5, entryData.getTerm());
        statement.bindString(6, entryData.getSimpleVersion());
        statement.bindString(7, entryData.getContent());

        executeUpdateInsert(statement);
    }

    /**
     * Rebinds all five parameters of the one compiled statement and runs it once per picture,
     * linking every image row to the entry id; an empty list writes nothing.
     */
    private void insertOrReplaceImages(SQLiteStatement statement, List<Picture> pictures, int id)
            throws JSONException {

        for (int i = 0; i < pictures.size(); i++) {

            Picture picture = pictures.get(i);

            statement.bindLong(1, id);
            statement.bindString(2, picture.getUrlSmall());
            statement.bindString(3, picture.getUrlLarge());
            statement.bindString(4, picture.getLegend());
            statement.bindString(5, picture.getCopyright());

            executeUpdateInsert(statement);
        }
    }

    /**
     * Lists every entry of one language, ordered by index group and then term, with the language
     * bound as an argument. For "ar" the list is re-sorted afterwards in getEntryListByQuery.
     */
    public List<LexiconEntry> getAllLexiconEntries(String language) {

        String query = "SELECT "+
                            ID_FIELD + ", " +
                            TERM_FIELD + ", " +
                            SIMPLE_VERSION_FIELD + ", " +
                            INDEX_FIELD +
                        " FROM " +
                            DATA_TABLE +
                        " WHERE " +
                            LANGUAGE_FIELD + " = ?" +
                        " ORDER by " + INDEX_FIELD + "," + TERM_FIELD  +" ASC";

        return getEntryListByQuery(query, language, new String[] { language });

    }

    /**
     * Matches terms that start with the trimmed search text or contain a word that starts with it,
     * ignoring case. For example, "ab" matches "abc" through "ab%" and "x abc" through "% ab%".
     */
    public List<LexiconEntry> getLexiconEntries(String language, String entryName) {

        // the search text is passed as a bound argument of the LIKE patterns
        String searchValue = entryName.trim();

        String query = "SELECT " +
                ID_FIELD + ", " +
                TERM_FIELD + ", " +
                SIMPLE_VERSION_FIELD + ", " +
                INDEX_FIELD +
                " FROM " +
                DATA_TABLE +
                " WHERE " +
                LANGUAGE_FIELD + " = ?" + " AND (" +
                TERM_FIELD + " LIKE ? " + " COLLATE NOCASE" + " OR " +
                TERM_FIELD + " LIKE ? " + " COLLATE NOCASE" + " ) "+
                "ORDER by " + INDEX_FIELD + ", " + TERM_FIELD +" ASC";

        String[] queryArgs = new String[] {
                language,
                searchValue + "%",
                "% " + searchValue + "%"
        };

        // Arabic terms may start with the definite article, so it is matched as an optional prefix
        String arabicAlPrefix = "ال";

        String queryArabic  = "SELECT " +
                ID_FIELD + ", " +
                TERM_FIELD + ", " +
                SIMPLE_VERSION_FIELD + ", " +
                INDEX_FIELD +
                " FROM " +
                DATA_TABLE +
                " WHERE " +
                LANGUAGE_FIELD + " = ?" +
                " AND (" +
                TERM_FIELD + " LIKE ? " + " COLLATE NOCASE" + " OR " +
                TERM_FIELD + " LIKE ? " + " COLLATE NOCASE"  + " OR " +
                TERM_FIELD + " LIKE ? " + " COLLATE NOCASE" + " OR " +
                TERM_FIELD + " LIKE ? " + " )  COLLATE NOCASE" +
                " ORDER BY " +
                INDEX_FIELD + " ASC";

        // The five arguments follow the placeholder order: the language, the term starting with
        // the text, the term starting with the prefix plus the text, a later word starting with
        // the prefix plus the text, and a later word starting with the text.
        String[] queryArabicArgs = new String[] {
                language,
                searchValue + "%",
                arabicAlPrefix + searchValue + "%",
                "% " + arabicAlPrefix + searchValue + "%",
                "% " + searchValue + "%"
        };

        // Only the exact code "ar" selects the Arabic query.
        boolean isArabic = language.equals("ar");
        query = isArabic ? queryArabic : query;

        return getEntryListByQuery(query, language, isArabic ? queryArabicArgs : queryArgs);

    }


    /**
     * Loads the term, content and author of one entry and whether its simple_version is non-empty,
     * then adds its images. Any exception, including zero or several matching rows, is logged and
     * yields null, so callers must handle null.
     */
    public DetailsModel getDetails(int id) {

        Cursor cursor = null;

        try {

            cursor = executeSelect("SELECT " +
                    TERM_FIELD + ", " +
                    CONTENT_FIELD + " , " +
                    AUTHOR_FIELD + " , " +
                    SIMPLE_VERSION_FIELD + "  " +
                    "" +
                    " FROM " + DATA_TABLE +
                    " where " + ID_FIELD + " = " + id);

            if (cursor.getCount() != 1) {
                throw new RuntimeException("Detail count is not consistent");

            }

            cursor.moveToNext();


            DetailsModel detailsModel = new DetailsModel(
                    id,
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    !cursor.getString(3).equals(""));

            getImages(detailsModel);

            return detailsModel;


        } catch (Exception e) {
            Log.d(TAG, "Error getting calendar details images");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds one Image per image row of the entry, using the large URL column (1) when mIsTabletMode
     * is set and the small one (0) otherwise. An error is logged, and images added before it stay
     * on the model.
     */
    public void getImages(DetailsModel detailsModel) {

        Cursor cursor = null;

        try {

            cursor = executeSelect("SELECT " +
                    IMAGE_FIELD + ", " +
                    IMAGE__LARGE_FIELD + ", " +
                    LEGEND_FIELD + " , " +
                    COPYRIGHT_FIELD + "  " +
                    "" +
                    " FROM " + IMAGE_TABLE +
                    " where " + ID_FIELD + " = " + detailsModel.getId());

            while (cursor.moveToNext()) {

                detailsModel.addImage(new Image(cursor.getString(mIsTabletMode ? 1 : 0),
                        cursor.getString(2), cursor.getString(3)));
            }

        } catch (Exception e) {
            Log.d(TAG, "Error getting calendar details images");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs the query with bound arguments, maps the rows and sorts them by collator when the
     * language is "ar". On any error it logs and returns an empty list, and the cursor is closed
     * in every case.
     */
    private List<LexiconEntry> getEntryListByQuery(String query, String language, String[] queryArgs) {

        Cursor cursor = null;
        try {

            cursor = databaseManager.getWritableDatabase().rawQuery(query, queryArgs);

            List<LexiconEntry> list = getEntryList(cursor,language);
            return !language.equals("ar") ? list: sortArabic(list);
        }
        catch (Exception e) {
            Log.d(TAG, "Error getting lexicon entries");
            return new ArrayList<>();
        }
        finally {

            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Same as the overload above, but runs the query through executeSelect with no bound
     * arguments.
     */
    private List<LexiconEntry> getEntryListByQuery(String query, String language) {

        Cursor cursor = null;
        try {

            cursor = executeSelect(query);

            List<LexiconEntry> list = getEntryList(cursor,language);
            return !language.equals("ar") ? list: sortArabic(list);
        }
        catch (Exception e) {
            Log.d(TAG, "Error getting lexicon entries");
            return new ArrayList<>();
        }
        finally {

            if (cursor != null){
                cursor.close();
            }
        }
    }


    /**
     * Sorts the list in place by term with an Arabic Collator, replacing the SQL order by index
     * group, and returns the same list; it also prints the list to standard output before and
     * after sorting.
     */
    private List<LexiconEntry> sortArabic(List<LexiconEntry> list) {

        Collator myCollator = Collator.getInstance(new Locale("ar"));

        System.out.println(list);
        Collections.sort(list, new Comparator<LexiconEntry>() {
            @Override
            public int compare(LexiconEntry entry1, LexiconEntry entry2) {


                return myCollator.compare(entry1.getTerm(),entry2.getTerm());

            }
        });

        System.out.println(list);
        return  list;
    }

    /**
     * Finds columns by name, so the query must select id, term, index_group and simple_version. An
     * entry counts as having a simple version when that text is non-empty, and each entry is
     * tagged with the given language.
     */
    private List<LexiconEntry> getEntryList(Cursor cursor, String language) {

        List<LexiconEntry> lexiconEntryList = new ArrayList<>();

        while(cursor.moveToNext()) {

            LexiconEntry entry = new LexiconEntry(cursor.getInt(cursor.getColumnIndex(ID_FIELD)),
                    cursor.getString(cursor.getColumnIndex(TERM_FIELD)),
                    cursor.getString(cursor.getColumnIndex(INDEX_FIELD)),
                    cursor.getString(cursor.getColumnIndex(SIMPLE_VERSION_FIELD)).length() > 0);

            entry.setLanguage(language);

            lexiconEntryList.add(entry);
        }

        return lexiconEntryList;
    }



    /**
     * Returns the language code of an entry, or "de" when the id matches no row or several rows.
     */
    public String getLanguageString(int id)  {

        Cursor cursor = executeSelect("SELECT " + LANGUAGE_FIELD + " FROM " +
                        DATA_TABLE +
                        " WHERE " +
                        ID_FIELD + "=" + id);

        try {
            if (cursor.getCount() != 1) {
                return "de";

            }

            cursor.moveToNext();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }

    }

}
