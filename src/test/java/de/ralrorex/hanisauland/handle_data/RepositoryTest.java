/*
 * Checks the comic, lexicon and calendar repositories against the database behind
 * DatabaseManager's shared instance. Each storing test parses JSON through JsonWrapper, stores the
 * result through a repository and reads it back through that repository's own queries. Two tests
 * look at JsonWrapper alone. Two look at what a repository leaves behind: an open transaction
 * after a failed save, and open cursors after lookups. Robolectric supplies the Android database
 * classes.
 */
package de.ralrorex.hanisauland.handle_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;

import de.ralrorex.hanisauland.display_calendar.DetailsModel;
import de.ralrorex.hanisauland.display_calendar.Event;
import de.ralrorex.hanisauland.display_comic.Comic;
import de.ralrorex.hanisauland.display_comic.stripe.model.ComicPanel;
import de.ralrorex.hanisauland.handle_data.calendar.CalendarRepository;
import de.ralrorex.hanisauland.handle_data.calendar.models.CalendarData;
import de.ralrorex.hanisauland.handle_data.comic.ComicRepository;
import de.ralrorex.hanisauland.handle_data.comic.models.ComicData;
import de.ralrorex.hanisauland.handle_data.lexicon.LexiconRepository;
import de.ralrorex.hanisauland.handle_data.lexicon.models.LexiconEntryData;
import de.ralrorex.hanisauland.handle_data.lexicon.models.QuestionData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The repositories read back what they store, on the shipped schema, from data parsed as the
 * sync parses it.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * Lets the test JSON use single quotes: every ' becomes a double quote before the text is
     * encoded as UTF-8 and handed to JsonWrapper.transformList, so ['a'] reaches the parser as
     * ["a"] and no value here can hold an apostrophe.
     */
    private static <T> List<T> parse(String json, Class<T> type) {
        return JsonWrapper.transformList(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)), type);
    }

    @Test
    public void comicIsStoredWithItsStatus() {
        ComicRepository repository = new ComicRepository(DatabaseManager.getInstance());
        // Id 7 in this JSON is the key that setReadStatus and getProtaginostInfo use below, and
        // the abstract of the starring entry is the text the protagonist lookup is expected to
        // return.
        repository.insertOrReplaceComic(parse("[{'id':7,'episode':3,'title':'Wahl','abstract':'Text','topics':['Politik'],"
                + "'preview':[{'url-small':'s.png','url-large':'l.png'}],'zip-file':'z','version':1,"
                + "'starring':[{'id':1,'abstract':'Hani','url-small':'h.png','url-large':'H.png'}]}]", ComicData.class));
        repository.setReadStatus(7, true);

        List<Comic> comics = repository.getAllComics();
        assertEquals(1, comics.size());
        Comic comic = comics.get(0);
        assertEquals(3, comic.getEpisode());
        assertEquals("Wahl", comic.getTitle());
        // A freshly stored comic is expected to count as new and, with no panels saved, as not
        // offline available; only the read flag was set explicitly.
        assertTrue(comic.isNew());
        assertTrue(comic.isAlreadyRead());
        assertFalse(comic.isOfflineAvailable());
        assertEquals("Hani", repository.getProtaginostInfo(7).get(0).getProtagonistInfoText());
    }

    @Test
    public void lexiconEntryIsStoredWithItsPicture() {
        LexiconRepository repository = new LexiconRepository(DatabaseManager.getInstance());
        repository.insertOrReplace(parse("[{'id':5,'term':'Demokratie','index':'D','language':'de','simple-version':'',"
                + "'author':'A','content':'<p>Volk</p>','picture':[{'legend':'L','copyright':'C','url-small':'p.png','url-large':'P.png'}]}]",
                LexiconEntryData.class));

        // The entry is looked up by its JSON id; its empty simple-version is expected to read back
        // as not easy-explained, and its first image to carry the picture's small URL and legend.
        DetailsModel details = repository.getDetails(5);
        assertEquals("Demokratie", details.getTitle());
        assertFalse(details.isEasyExplained());
        assertEquals("p.png", details.getImageCollection().get(0).getImageUrl());
        assertEquals("L", details.getImageCollection().get(0).getLegend());
    }

    @Test
    public void calendarEventIsStoredWithItsImage() throws Exception {
        CalendarRepository repository = new CalendarRepository(DatabaseManager.getInstance());
        repository.insertOrReplace(parse("[{'id':9,'date':'2026-05-08','title':'Tag','author':'B','content':'<p>x</p>',"
                + "'picture':[{'legend':'Bild','copyright':'C','url-small':'c.png','url-large':'C.png'}]}]", CalendarData.class));

        // The day is parsed with the same yyyy-MM-dd pattern as the event's date field, so the
        // stored event falls on it.
        List<Event> events = repository.getDatesByDay(new SimpleDateFormat("yyyy-MM-dd").parse("2026-05-08"));
        assertEquals(1, events.size());
        assertEquals("Tag", events.get(0).getTitle());
        DetailsModel details = repository.getDetails(9);
        assertEquals("c.png", details.getImageCollection().get(0).getImageUrl());
    }

    @Test
    public void aSingleComicIsReadAsOneObject() {
        // transform reads one object rather than a list, and fields missing from the JSON, such as
        // the title, do not stop the parse.
        ComicData comic = JsonWrapper.transform(new ByteArrayInputStream("{\"id\":7,\"episode\":3,\"version\":1}".getBytes(StandardCharsets.UTF_8)), ComicData.class);
        assertEquals(7, comic.getId());
        assertEquals(3, comic.getEpisode());
    }

    @Test
    public void aParsedComicIsFoundInASetByItsId() {
        HashSet<ComicData> comics = new HashSet<>(parse("[{'id':7,'episode':3,'version':1}]", ComicData.class));
        // The object built from 7 and 1 has no episode set, so the lookup succeeds only if
        // equality and hashing of a parsed ComicData agree with those of a constructed one.
        assertTrue(comics.contains(new ComicData(7, 1)));
    }

    @Test
    public void aFailedPanelSaveLeavesNoTransactionOpen() {
        ComicRepository repository = new ComicRepository(DatabaseManager.getInstance());
        try {
            // saveComicPanels is expected to throw IllegalArgumentException for this panel; if it
            // returns normally, fail() ends the test.
            repository.saveComicPanels(Collections.singletonList(new ComicPanel(7, 3, 1, 1, null, 10, 10)));
            fail();
        } catch (IllegalArgumentException expected) {
            // the panel has no path
        }
        // Even though the save threw, any transaction it began must be ended; otherwise later
        // writes on the shared database would run inside it.
        assertFalse(DatabaseManager.getInstance().getWritableDatabase().inTransaction());
    }

    @Test
    public void questionLookupsAndCurrentIdsCloseTheirCursors() throws Exception {
        List<Cursor> cursors = new ArrayList<>();
        // This anonymous subclass records each cursor handed out by executeSelect, so the test can
        // check afterwards that each one was closed; queries that bypass executeSelect are not
        // seen.
        LexiconRepository repository = new LexiconRepository(DatabaseManager.getInstance()) {
            @Override
            protected Cursor executeSelect(String sql) {
                Cursor cursor = super.executeSelect(sql);
                cursors.add(cursor);
                return cursor;
            }
        };
        repository.insertOrReplaceByTermQuestions(parse("[{'id':1,'term':'Wahl','name':'Ali','age':9,'question':'Wer?','answer':'Alle'}]",
                QuestionData.class));
        repository.getCurrentIds();

        // One cursor is expected from the question insert and one from getCurrentIds, in that
        // order.
        assertEquals(2, cursors.size());
        assertTrue(cursors.get(0).isClosed());
        assertTrue(cursors.get(1).isClosed());
    }
}
