/*
 * Turns the app's requests into HTTP calls against one server and returns the answers as buffered
 * streams, JSON arrays, files or booleans. Each public method builds a path or form, then calls
 * open, optionally write, then checked or a direct response-code check, and finally reads or
 * copies the body, disconnecting in a finally block. open refuses with IllegalArgumentException
 * when Connection does not permit a request. The GET helpers let that escape unchanged, while
 * postForm turns it into ConnectionException. The class holds no fields besides the static
 * instance.
 */
package de.ralrorex.hanisauland.handle_data;

import android.content.Context;

import de.ralrorex.hanisauland.util.Connection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Data Layer
 * <p/>
 * Plain HTTP access to the content server. The server's address is read from the system property
 * "hanisauland.server" at each request. Every request first checks that a connection is permitted.
 */
public class HTTPClient {

    /**
     * Read by server() on every request, so setting this system property changes the target of the
     * next call.
     */
    private static final String SERVER_PROPERTY = "hanisauland.server";
    private static final String DEFAULT_SERVER = "http://localhost:8080";
    private static final String CHARSET = "UTF-8";
    /**
     * Applied separately to connecting and to each blocking read, so a slow answer can take longer
     * than 30 s in total.
     */
    private static final int TIMEOUT_MS = 30000;

    private static HTTPClient instance;

    private HTTPClient() {
    }

    /**
     * The context is not used; init only creates the instance that getInstance hands out, which is
     * null until init has run.
     */
    public static void init(Context context) {
        instance = new HTTPClient();
    }

    public static HTTPClient getInstance() {
        return instance;
    }

    /**
     * @param since "yyyy-MM-dd" of the last sync; only entries changed since then are answered
     */
    public InputStream getComicData(String since) throws IOException {
        // The since value is URL-encoded, so characters such as spaces or '&' cannot break the
        // query string.
        return get("/comic?since=" + URLEncoder.encode(since, CHARSET));
    }

    public InputStream getLexiconDataStream(String since) throws IOException {
        return get("/lexicon?since=" + URLEncoder.encode(since, CHARSET));
    }

    public InputStream getCalendarData(String since) throws IOException {
        return get("/calendar?since=" + URLEncoder.encode(since, CHARSET));
    }

    public InputStream getLexiconIntroData(String since) throws IOException {
        return get("/lexicon_intro?since=" + URLEncoder.encode(since, CHARSET));
    }

    public InputStream getAllQuestions() throws IOException {
        return get("/lexicon_question");
    }

    /**
     * @param days questions of the last days
     */
    public InputStream getLexiconLatestQuestions(int days) throws IOException {
        return get("/lexicon_question/latest?days=" + days);
    }

    public InputStream getLexiconQuestionsById(int termId) throws IOException {
        return get("/lexicon_question/term?id=" + termId);
    }

    /**
     * Sends the local ids of a scope and returns the server's answer: [] or [{"deleted":[ids]}].
     */
    public JSONArray getDeletedObjects(String scope, JSONArray localIds) throws IOException, JSONException {
        // The path is built as server, scope, then deleted; for example scope "comic" gives
        // /comic/deleted.
        HttpURLConnection connection = open(server() + "/" + scope + "/deleted", "POST");
        try {
            write(connection, "application/json", localIds.toString());
            // A non-200 answer throws IOException from checked; a body that is not a JSON array
            // throws JSONException.
            return new JSONArray(readText(checked(connection)));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Downloads the zip at url into the cache folder; a failed download leaves no file behind.
     */
    public File getComicZipFile(Context context, String url, int episode) throws IOException {
        // There is one file per episode in the cache folder, for example comic_12.zip for episode
        // 12, so a second download of the same episode overwrites it.
        File zipFile = new File(context.getCacheDir(), "comic_" + episode + ".zip");
        // The url is used as given, without the server prefix.
        HttpURLConnection connection = open(url, "GET");
        // Resources open in order, so checked runs before the file stream is created and a refused
        // answer leaves no file.
        try (InputStream in = checked(connection); OutputStream out = new FileOutputStream(zipFile)) {
            copy(in, out);
        } catch (IOException e) {
            // A partly written file is removed before the error is passed on.
            zipFile.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return zipFile;
    }

    /**
     * Suggests a new lexicon term. A rejection throws SendErrorException with the server's text; no
     * permitted connection or an unreachable server throws ConnectionException.
     */
    public Boolean sendTermSuggestion(String term, String name, int age) throws SendErrorException, ConnectionException {
        return postForm("/lexicon/suggestion", "term=" + encode(term)
                + "&name=" + encode(name)
                + "&age=" + age);
    }

    /**
     * Asks a question on the term with termId. Fails like sendTermSuggestion.
     */
    public Boolean sendQuestion(int termId, String name, int age, String question) throws SendErrorException, ConnectionException {
        return postForm("/lexicon_question/ask", "termId=" + termId
                + "&name=" + encode(name)
                + "&age=" + age
                + "&question=" + encode(question));
    }

    private Boolean postForm(String path, String form) throws SendErrorException, ConnectionException {
        HttpURLConnection connection = null;
        try {
            connection = open(server() + path, "POST");
            write(connection, "application/x-www-form-urlencoded", form);
            // Only HTTP 200 counts as success; any other code throws SendErrorException carrying
            // the text of the error stream.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new SendErrorException(readText(connection.getErrorStream()));
            }
            // Boolean.valueOf is true only for the text true in any letter case, so a body of
            // "true\n" gives TRUE after trim, while "ok" gives FALSE.
            return Boolean.valueOf(readText(connection.getInputStream()).trim());
        } catch (IOException | IllegalArgumentException e) {
            throw new ConnectionException(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String encode(String value) {
        try {
            // URLEncoder turns a space into '+' and other reserved characters into %XX escapes of
            // their UTF-8 bytes, so "two words" becomes two+words.
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The whole answer is read before the connection is closed.
     */
    private InputStream get(String path) throws IOException {
        HttpURLConnection connection = open(server() + path, "GET");
        try (InputStream in = checked(connection)) {
            // The body is copied whole into memory, so the returned stream stays readable after
            // disconnect, and large answers are held in full.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        if (!Connection.isConnectionPermitted()) {
            throw new IllegalArgumentException("Connection not Permitted");
        }
        // openConnection does not connect yet; the request goes out when the output stream or the
        // response code is first asked for.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private void write(HttpURLConnection connection, String contentType, String body) throws IOException {
        // This must be set before getOutputStream, which otherwise throws a ProtocolException.
        connection.setDoOutput(true);
        // The header names the charset, for example application/json; charset=UTF-8, matching how
        // the body bytes are encoded below.
        connection.setRequestProperty("Content-Type", contentType + "; charset=" + CHARSET);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(CHARSET));
        }
    }

    private InputStream checked(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            // The message names the code and the URL, so a 404 reads "Server answered 404 for"
            // followed by the address.
            throw new IOException("Server answered " + code + " for " + connection.getURL());
        }
        return connection.getInputStream();
    }

    private String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is closed even when copying fails. Bytes are decoded only after all of them
        // are read, so a multi-byte character split across two buffer reads stays whole.
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toString(CHARSET);
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Each read returns up to 8192 bytes and -1 only at the end of the stream; only the count
        // actually read is written.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private String server() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }
}
