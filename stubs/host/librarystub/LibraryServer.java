// A stand-in for the library's server, which can't be had here. It answers the app's calls
// (as listed in SERVER.md) from stubs/data/library.json by real work: it searches, counts,
// pages, looks up, checks and computes over that data, with no canned answers.
package librarystub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

public final class LibraryServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern CALL = Pattern.compile("/developer/([^/]+)/([^/]+)\\.php");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-]+\\.png)");
    private static final String HASH_PATH = "/developer/DevUser/API/RootFile/PayUMoney/new_hash.php";
    private static final String[] SEARCH_FIELDS =
            {"librarycatalog", "title", "author", "isbns", "callno", "subject", "barcode"};
    private static final String[] HASH_PARTS = {"key", "txnid", "amount", "productinfo", "firstname", "email"};
    private static final String[] READER_FIELDS = {"userid", "firstname", "surname", "categorycode",
            "borrowernumber", "cardnumber", "dateofbirth", "sex", "address", "city", "state", "zipcode",
            "country", "email", "phone", "mobile"};

    private static boolean started;
    private static HttpServer running;
    private static Path dataDir;
    private static JsonObject data;

    private LibraryServer() {
    }

    /** Starts the server on 127.0.0.1:80 once per JVM; returns quietly if the port is already taken. */
    public static synchronized void start() {
        if (started) return;
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException e) {
            started = true; // another instance holds the port: assume it serves the same data
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataDir = Paths.get(System.getProperty("user.dir"), "stubs", "data");
        try (Reader in = Files.newBufferedReader(dataDir.resolve("library.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            server.stop(0);
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "library-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", LibraryServer::handle);
        // The server's dispatcher thread takes its daemon status from the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = server;
        started = true;
    }

    /** Stops the server, as when the network is lost; start() brings it back. */
    public static synchronized void stop() {
        if (running != null) running.stop(0);
        running = null;
        started = false;
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher image = IMAGE.matcher(path);
            Matcher call = CALL.matcher(path);
            Path file = image.matches() ? dataDir.resolve("images").resolve(image.group(1)) : null;
            if (path.equals(HASH_PATH)) {
                if (method.equals("POST")) reply(ex, 200, new JsonPrimitive(hash(ex)));
                else reply(ex, 405, new JsonPrimitive("use POST"));
            } else if (!method.equals("GET")) {
                reply(ex, 405, new JsonPrimitive("use GET"));
            } else if (file != null && Files.isRegularFile(file)) {
                send(ex, 200, "image/png", Files.readAllBytes(file));
            } else if (path.equals("/developer/LibraryList.php")) {
                JsonObject settings = new JsonObject();
                for (Map.Entry<String, JsonElement> lib : data.getAsJsonObject("libraries").entrySet()) {
                    settings.add(lib.getKey(), lib.getValue().getAsJsonObject().get("settings"));
                }
                reply(ex, 200, settings);
            } else {
                JsonObject lib = call.matches() ? data.getAsJsonObject("libraries").getAsJsonObject(call.group(1)) : null;
                JsonElement answer = lib == null ? null : answer(lib, call.group(2), query(ex.getRequestURI().getRawQuery()));
                if (answer == null) reply(ex, 404, new JsonPrimitive("no such call: " + path));
                else reply(ex, 200, answer);
            }
        } catch (BadRequest e) {
            reply(ex, 400, new JsonPrimitive(e.getMessage()));
        } catch (RuntimeException e) {
            reply(ex, 500, new JsonPrimitive(e.toString()));
        } finally {
            ex.close();
        }
    }

    /** The answer to one call of a library, or null when there is no such call. */
    private static JsonElement answer(JsonObject lib, String name, Map<String, String> q) {
        switch (name) {
            case "LoginApi": {
                JsonObject reader = reader(lib, q.get("userid"));
                boolean ok = reader != null && q.containsKey("password") && q.get("password").equals(s(reader, "password"));
                return list(row("message", ok ? "Login Success" : "Invalid User ID or Password"));
            }
            case "NewArrivalsApi": {
                List<JsonObject> newest = objects(lib, "records");
                newest.sort(Comparator.comparingInt((JsonObject r) -> r.get("biblionumber").getAsInt()).reversed());
                JsonArray out = new JsonArray();
                for (JsonObject r : page(newest, q)) {
                    out.add(row("biblionumber", s(r, "biblionumber"), "image", s(r, "image")));
                }
                return out;
            }
            case "LibraryImageApi":
                return pick(lib, "images", "img");
            case "LibraryRulesImageApi":
                return pick(lib, "rules", "rules1", "rules2", "rules3", "img");
            case "LibraryCollectionsImageApi":
                return pick(lib, "collections", "img");
            case "QuickLinkApi":
                return pick(lib, "quicklinks", "name", "link");
            case "BookCountApi":
                return list(row("ITEM_NUMBER", String.valueOf(search(lib, q).size())));
            case "BookApi": {
                JsonArray out = new JsonArray();
                for (JsonObject r : page(search(lib, q), q)) {
                    List<JsonObject> copies = objects(r, "copies");
                    long onShelf = copies.stream().filter(c -> currentLoan(lib, s(c, "barcode")) == null).count();
                    JsonObject first = copies.isEmpty() ? null : copies.get(0);
                    out.add(put(recordRow(r), "itemCount", String.valueOf(onShelf),
                            "totalitemCount", String.valueOf(copies.size()),
                            "branchname", s(first, "branchname"), "itemcallnumber", s(first, "itemcallnumber")));
                }
                return out;
            }
            case "SimilarBookApi": {
                JsonArray out = new JsonArray();
                JsonObject r = record(lib, required(q, "biblionumber"));
                for (JsonObject c : objects(r, "copies")) {
                    JsonObject loan = currentLoan(lib, s(c, "barcode"));
                    JsonObject borrower = loan == null ? null : reader(lib, s(loan, "userid"));
                    out.add(put(recordRow(r), "barcode", s(c, "barcode"), "branchname", s(c, "branchname"),
                            "itemcallnumber", s(c, "itemcallnumber"), "availability", availability(lib, s(c, "barcode")),
                            "issuer", borrower == null ? null : s(borrower, "firstname") + " " + s(borrower, "surname")));
                }
                return out;
            }
            case "PatronImageApi": {
                JsonObject reader = reader(lib, required(q, "userid"));
                return reader == null ? new JsonArray() : list(row("image", picture(s(reader, "picture"))));
            }
            case "InfoApi": {
                JsonObject reader = reader(lib, required(q, "userid"));
                if (reader == null) return new JsonArray();
                JsonObject row = new JsonObject();
                for (String field : READER_FIELDS) {
                    put(row, field, s(reader, field));
                }
                return list(row);
            }
            case "CurrentCheckoutsApi": {
                JsonArray out = new JsonArray();
                for (JsonObject loan : loans(lib, required(q, "userid"), false)) {
                    JsonObject c = copy(lib, s(loan, "barcode"));
                    JsonObject r = record(lib, s(c, "biblionumber"));
                    out.add(row("title", s(r, "title"), "author", s(r, "author"), "issuedate", s(loan, "issuedate"),
                            "date_due", s(loan, "date_due"), "biblionumber", s(r, "biblionumber"), "isbn", s(r, "isbn"),
                            "volume", s(r, "volume"), "itemtype", s(r, "itemtype"), "publishercode", s(r, "publishercode"),
                            "publicationyear", s(r, "publicationyear"), "editionstatement", s(r, "editionstatement"),
                            "pages", s(r, "pages"), "barcode", s(c, "barcode"), "branchname", s(c, "branchname"),
                            "image", s(r, "image")));
                }
                return out;
            }
            case "HistoryCountApi":
                return list(row("ITEM_NUMBER", String.valueOf(loans(lib, required(q, "userid"), true).size())));
            case "CirculationHistoryApi": {
                List<JsonObject> returned = loans(lib, required(q, "userid"), true);
                returned.sort(Comparator.comparing((JsonObject l) -> s(l, "issuedate")).reversed());
                JsonArray out = new JsonArray();
                for (JsonObject loan : page(returned, q)) {
                    JsonObject c = copy(lib, s(loan, "barcode"));
                    JsonObject r = record(lib, s(c, "biblionumber"));
                    out.add(row("title", s(r, "title"), "author", s(r, "author"), "isbn", s(r, "isbn"),
                            "itemcallnumber", s(c, "itemcallnumber"), "barcode", s(c, "barcode"),
                            "issuedate", s(loan, "issuedate"), "date_due", s(loan, "date_due"),
                            "returndate", s(loan, "returndate"), "availability", availability(lib, s(c, "barcode")),
                            "branchname", s(c, "branchname"), "image", s(r, "image")));
                }
                return out;
            }
            case "FineApi": {
                JsonObject reader = reader(lib, required(q, "userid"));
                if (reader == null) return new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject line : objects(reader, "accountlines")) {
                    sum = sum.add(new BigDecimal(s(line, "amount")));
                }
                return list(row("amountoutstanding", sum.setScale(2, RoundingMode.HALF_UP).toPlainString()));
            }
            case "Library_Details": {
                int items = objects(lib, "records").stream().mapToInt(r -> objects(r, "copies").size()).sum();
                JsonObject categories = lib.getAsJsonObject("categories");
                return list(row("LibraryName", s(lib.getAsJsonObject("settings"), "Library"),
                        "Total_Item", String.valueOf(items), "Total_Member", String.valueOf(objects(lib, "readers").size()),
                        "Student", members(lib, s(categories, "Student")), "Staff", members(lib, s(categories, "Staff")),
                        "Teacher", members(lib, s(categories, "Teacher"))));
            }
            default:
                return null;
        }
    }

    // ---- catalogue and circulation look-ups ----

    /** Records matching exactly one search parameter, case-insensitively, ordered by biblionumber. */
    private static List<JsonObject> search(JsonObject lib, Map<String, String> q) {
        String field = null;
        for (String f : SEARCH_FIELDS) {
            if (q.containsKey(f) && field != null) throw new BadRequest("give only one of " + String.join(", ", SEARCH_FIELDS));
            if (q.containsKey(f)) field = f;
        }
        if (field == null) throw new BadRequest("give one of " + String.join(", ", SEARCH_FIELDS));
        boolean any = field.equals("librarycatalog");
        String word = q.get(field).trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : objects(lib, "records")) {
            List<String> values = new ArrayList<>();
            if (any || field.equals("title")) values.add(s(r, "title"));
            if (any || field.equals("author")) values.add(s(r, "author"));
            if (any || field.equals("subject")) values.add(s(r, "subject"));
            if (any || field.equals("isbns")) values.add(s(r, "isbn"));
            if (any) values.add(s(r, "publishercode"));
            for (JsonObject c : objects(r, "copies")) {
                if (any || field.equals("callno")) values.add(s(c, "itemcallnumber"));
                if (any || field.equals("barcode")) values.add(s(c, "barcode"));
            }
            if (values.stream().anyMatch(v -> v != null && v.toLowerCase(Locale.ROOT).contains(word))) hits.add(r);
        }
        hits.sort(Comparator.comparingInt(r -> r.get("biblionumber").getAsInt()));
        return hits;
    }

    /** The record's own fields, as the search and copy answers give them. */
    private static JsonObject recordRow(JsonObject r) {
        return row("title", s(r, "title"), "author", s(r, "author"), "isbn", s(r, "isbn"),
                "biblionumber", s(r, "biblionumber"), "volume", s(r, "volume"), "itemtype", s(r, "itemtype"),
                "publishercode", s(r, "publishercode"), "publicationyear", s(r, "publicationyear"),
                "editionstatement", s(r, "editionstatement"), "page", s(r, "pages"), "subject", s(r, "subject"),
                "image", s(r, "image"));
    }

    private static JsonObject record(JsonObject lib, String biblionumber) {
        return first(lib, "records", r -> s(r, "biblionumber").equals(biblionumber));
    }

    private static JsonObject reader(JsonObject lib, String userid) {
        return first(lib, "readers", reader -> s(reader, "userid").equals(userid));
    }

    /** The open loan (no returndate) of a copy, or null when the copy is on the shelf. */
    private static JsonObject currentLoan(JsonObject lib, String barcode) {
        return first(lib, "loans", loan -> s(loan, "barcode").equals(barcode) && s(loan, "returndate") == null);
    }

    /** The copy with this barcode, with its record's biblionumber added, or null. */
    private static JsonObject copy(JsonObject lib, String barcode) {
        for (JsonObject r : objects(lib, "records")) {
            JsonObject c = first(r, "copies", copy -> s(copy, "barcode").equals(barcode));
            if (c != null) {
                JsonObject found = c.deepCopy();
                found.add("biblionumber", r.get("biblionumber"));
                return found;
            }
        }
        return null;
    }

    private static String availability(JsonObject lib, String barcode) {
        JsonObject loan = currentLoan(lib, barcode);
        return loan == null ? null : "Checked out, due " + s(loan, "date_due");
    }

    /** A reader's loans of copies in the catalogue: the returned ones, or the current ones. */
    private static List<JsonObject> loans(JsonObject lib, String userid, boolean returned) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject loan : objects(lib, "loans")) {
            if (s(loan, "userid").equals(userid) && (s(loan, "returndate") != null) == returned
                    && copy(lib, s(loan, "barcode")) != null) {
                found.add(loan);
            }
        }
        return found;
    }

    private static String members(JsonObject lib, String categorycode) {
        return String.valueOf(objects(lib, "readers").stream()
                .filter(reader -> categorycode != null && categorycode.equals(s(reader, "categorycode"))).count());
    }

    private static String picture(String file) {
        if (file == null) return null;
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(dataDir.resolve("images").resolve(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- payment hash ----

    /** SHA-512 of key|txnid|amount|productinfo|firstname|email|||||||||||salt, from a multipart body. */
    private static String hash(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !b.find()) throw new BadRequest("send multipart/form-data");
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and decoded as UTF-8.
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                parts.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        StringBuilder text = new StringBuilder();
        for (String p : HASH_PARTS) {
            if (!parts.containsKey(p)) throw new BadRequest("missing part: " + p);
            text.append(parts.get(p)).append('|');
        }
        JsonObject salts = data.getAsJsonObject("salts");
        if (!salts.has(parts.get("key"))) throw new BadRequest("unknown merchant key");
        text.append("||||||||||").append(salts.get(parts.get("key")).getAsString());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-512").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    /** The objects of a list field (empty when the object or the field is missing). */
    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject first(JsonObject o, String key, java.util.function.Predicate<JsonObject> test) {
        return objects(o, key).stream().filter(test).findFirst().orElse(null);
    }

    /** A field as a string, or null when the object or the field is missing or null. */
    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray pick(JsonObject lib, String listKey, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonObject entry : objects(lib, listKey)) {
            JsonObject row = new JsonObject();
            for (String f : fields) {
                put(row, f, s(entry, f));
            }
            out.add(row);
        }
        return out;
    }

    /** The page of a list that the sv (offset) and item (page size) parameters ask for. */
    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int from = Math.min(number(q, "sv", 0), all.size());
        return all.subList(from, from + Math.min(number(q, "item", all.size()), all.size() - from));
    }

    private static int number(Map<String, String> q, String key, int absent) {
        if (!q.containsKey(key)) return absent;
        try {
            return Math.max(0, Integer.parseInt(q.get(key).trim()));
        } catch (NumberFormatException e) {
            throw new BadRequest(key + " must be a whole number");
        }
    }

    private static String required(Map<String, String> q, String key) {
        if (!q.containsKey(key)) throw new BadRequest("missing parameter: " + key);
        return q.get(key);
    }

    /** The URL-decoded query parameters. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new BadRequest("bad query: " + pair);
            }
        }
        return q;
    }

    private static JsonObject row(String... keysAndValues) {
        return put(new JsonObject(), keysAndValues);
    }

    private static JsonObject put(JsonObject o, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String v = keysAndValues[i + 1];
            o.add(keysAndValues[i], v == null ? JsonNull.INSTANCE : new JsonPrimitive(v));
        }
        return o;
    }

    private static JsonArray list(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static void reply(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
