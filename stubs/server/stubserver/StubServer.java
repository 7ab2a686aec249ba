/*
 * Stand-in for the app's content server, for runs and tests on this machine's loopback.
 * It serves what its data folder holds (default stubs/server/data, relative to the working dir):
 * one JSON file per scope (comic, lexicon, calendar, lexicon_intro, lexicon_question), each entry
 * with a "changed" date yyyy-MM-dd that is not sent; images/ with the pictures; panels/ with the
 * comic panels c<episode>e<page>b<panel>.png. "{base}" in the JSON files becomes the server's own
 * address. Files are read at each request, so a test may change them between requests.
 *
 *   GET  /{scope}?since=yyyy-MM-dd       entries of the scope changed on or after since (all without since)
 *   POST /{scope}/deleted                body: JSON array of ids; answer [{"deleted":[ids not in the data]}], [] if none
 *   GET  /lexicon_question/latest?days=N questions changed within the last N days
 *   GET  /lexicon_question/term?id=N     questions on the term of lexicon entry N
 *   GET  /comic/zip/{episode}            zip of the episode's panel files, built on each request
 *   GET  /images/{name}                  a picture from images/
 *   POST /lexicon/suggestion             form: term, name, age; answer true, or 400 with the error text
 *   POST /lexicon_question/ask           form: termId, name, age, question; answer true, or 400 with the error text
 *
 * Start in-process with StubServer.start(port) (0 = a free port), read port() or url(), end with stop().
 * From the command line: java stubserver.StubServer [port [dataDir]] prints the URL.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    public static final String DEFAULT_DATA_DIR = "stubs/server/data";

    private static final List<String> SCOPES = Arrays.asList("comic", "lexicon", "calendar", "lexicon_intro", "lexicon_question");

    private final HttpServer server;
    private final File dataDir;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA_DIR));
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base address, e.g. for the app's "hanisauland.server" property. */
    public String url() {
        InetAddress address = server.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the form endpoint ("suggestion" or "ask") accepted so far, in order. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        StubServer stubServer = start(port, dataDir);
        System.out.println(stubServer.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            List<String> path = Arrays.asList(exchange.getRequestURI().getPath().substring(1).split("/"));
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String first = path.get(0);

            if ("GET".equals(method) && path.size() == 1 && SCOPES.contains(first)) {
                sendJson(exchange, changedSince(first, query.getOrDefault("since", "")));
            } else if ("POST".equals(method) && path.size() == 2 && SCOPES.contains(first) && "deleted".equals(path.get(1))) {
                sendJson(exchange, deleted(first, readBody(exchange)));
            } else if ("GET".equals(method) && path.size() == 2 && "lexicon_question".equals(first) && "latest".equals(path.get(1))) {
                sendJson(exchange, latestQuestions(Integer.parseInt(query.get("days"))));
            } else if ("GET".equals(method) && path.size() == 2 && "lexicon_question".equals(first) && "term".equals(path.get(1))) {
                sendJson(exchange, termQuestions(Integer.parseInt(query.get("id"))));
            } else if ("GET".equals(method) && path.size() == 3 && "comic".equals(first) && "zip".equals(path.get(1))) {
                sendZip(exchange, Integer.parseInt(path.get(2)));
            } else if ("GET".equals(method) && path.size() == 2 && "images".equals(first)) {
                sendFile(exchange, new File(new File(dataDir, "images"), path.get(1)));
            } else if ("POST".equals(method) && path.size() == 2 && "lexicon".equals(first) && "suggestion".equals(path.get(1))) {
                Map<String, String> form = parseForm(readBody(exchange));
                store(exchange, "suggestion", form, suggestionError(form));
            } else if ("POST".equals(method) && path.size() == 2 && "lexicon_question".equals(first) && "ask".equals(path.get(1))) {
                Map<String, String> form = parseForm(readBody(exchange));
                store(exchange, "ask", form, questionError(form));
            } else {
                sendText(exchange, 404, "Not found: " + method + " " + exchange.getRequestURI());
            }
        } catch (Exception e) {
            sendText(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    /** The entries of a scope, {base} replaced; an unknown or missing scope file answers 404. */
    private ArrayNode entries(String scope) throws IOException {
        File file = new File(dataDir, scope + ".json");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", url());
        return (ArrayNode) mapper.readTree(text);
    }

    private ArrayNode changedSince(String scope, String since) throws IOException {
        ArrayNode answer = mapper.createArrayNode();
        for (JsonNode entry : entries(scope)) {
            if (entry.path("changed").asText().compareTo(since) >= 0) {
                answer.add(withoutChanged(entry));
            }
        }
        return answer;
    }

    private ArrayNode deleted(String scope, String body) throws IOException {
        Set<Integer> existing = new HashSet<>();
        for (JsonNode entry : entries(scope)) {
            existing.add(entry.path("id").asInt());
        }
        ArrayNode deletedIds = mapper.createArrayNode();
        for (JsonNode id : mapper.readTree(body)) {
            if (!existing.contains(id.asInt())) {
                deletedIds.add(id.asInt());
            }
        }
        ArrayNode answer = mapper.createArrayNode();
        if (deletedIds.size() > 0) {
            answer.addObject().set("deleted", deletedIds);
        }
        return answer;
    }

    private ArrayNode latestQuestions(int days) throws IOException {
        return changedSince("lexicon_question", LocalDate.now().minusDays(days).toString());
    }

    /** Questions are joined to lexicon entries by the term's text, as the app stores them. */
    private ArrayNode termQuestions(int termId) throws IOException {
        String term = termOf(termId);
        ArrayNode answer = mapper.createArrayNode();
        for (JsonNode question : entries("lexicon_question")) {
            if (question.path("term").asText().equals(term)) {
                answer.add(withoutChanged(question));
            }
        }
        return answer;
    }

    private String termOf(int termId) throws IOException {
        for (JsonNode entry : entries("lexicon")) {
            if (entry.path("id").asInt() == termId) {
                return entry.path("term").asText();
            }
        }
        return null;
    }

    private JsonNode withoutChanged(JsonNode entry) {
        ObjectNode copy = ((ObjectNode) entry).deepCopy();
        copy.remove("changed");
        return copy;
    }

    private String suggestionError(Map<String, String> form) {
        if (form.getOrDefault("term", "").trim().isEmpty()) {
            return "Bitte gib einen Begriff an.";
        }
        return personError(form);
    }

    private String questionError(Map<String, String> form) throws IOException {
        if (!form.getOrDefault("termId", "").matches("\\d+") || termOf(Integer.parseInt(form.get("termId"))) == null) {
            return "Diesen Begriff gibt es nicht im Lexikon.";
        }
        if (form.getOrDefault("question", "").trim().isEmpty()) {
            return "Bitte schreib deine Frage auf.";
        }
        return personError(form);
    }

    private String personError(Map<String, String> form) {
        if (form.getOrDefault("name", "").trim().isEmpty()) {
            return "Bitte gib deinen Vornamen an.";
        }
        if (!form.getOrDefault("age", "").matches("[1-9]\\d*")) {
            return "Bitte gib dein Alter an.";
        }
        return null;
    }

    private void store(HttpExchange exchange, String endpoint, Map<String, String> form, String error) throws IOException {
        if (error != null) {
            sendText(exchange, 400, error);
            return;
        }
        synchronized (this) {
            received.computeIfAbsent(endpoint, key -> new ArrayList<>()).add(form);
        }
        sendText(exchange, 200, "true");
    }

    private void sendZip(HttpExchange exchange, int episode) throws IOException {
        File[] panels = new File(dataDir, "panels").listFiles((dir, name) -> name.matches("c" + episode + "e\\d+b\\d+\\.png"));
        if (panels == null || panels.length == 0) {
            sendText(exchange, 404, "No panels for episode " + episode);
            return;
        }
        Arrays.sort(panels);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File panel : panels) {
                zip.putNextEntry(new ZipEntry(panel.getName()));
                zip.write(Files.readAllBytes(panel.toPath()));
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            sendText(exchange, 404, "No file " + file.getName());
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private void sendJson(HttpExchange exchange, JsonNode json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(json));
    }

    private void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String readBody(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
