/*
 * Stand-in for the bookstore's search server, which is outside this project: a small HTTP server
 * on this machine that answers the three requests the search page builds, from a catalog file
 * (stubs/search-catalog.tsv). An entry matches when the word stands in its name; the highlights
 * wrap the word in <em></em>; results are cut into pages by page and page size.
 *
 * Run: java stubs/java/com/torbedor/bookstore/SearchServer.java [port] [catalog]
 */
package com.torbedor.bookstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class SearchServer {

    /** One catalog line: kind, id, name, author, cover (yes/no), data_type (books only). */
    private static final class Entry {
        final String kind, id, name, author, dataType;
        final boolean cover;

        Entry(String[] columns) {
            kind = columns[0];
            id = columns[1];
            name = columns[2];
            author = columns[3];
            cover = "yes".equals(columns[4]);
            dataType = columns.length > 5 ? columns[5] : "";
        }
    }

    private final List<Entry> catalog = new ArrayList<>();
    private final HttpServer server;

    private SearchServer(int port, Path catalogFile) throws IOException {
        for (String line : Files.readAllLines(catalogFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalog.add(new Entry(line.split("\t", -1)));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bookstore/short_story/search/suggestion", e -> answer(e, this::suggestion));
        server.createContext("/bookstore/short_story/search/compilation", e -> answer(e, this::compilations));
        server.createContext("/zybook3/u/p/api.php", e -> answer(e, this::books));
        server.start();
    }

    public static SearchServer start(int port, Path catalogFile) throws IOException {
        return new SearchServer(port, catalogFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path catalog = Paths.get(args.length > 1 ? args[1] : "stubs/search-catalog.tsv");
        SearchServer server = start(port, catalog);
        System.out.println("search server stand-in on http://localhost:" + server.getPort());
    }

    private void answer(HttpExchange exchange, Function<Map<String, String>, String> body)
            throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        query.put("base", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        byte[] bytes = ("{\"code\":0,\"msg\":\"ok\",\"body\":" + body.apply(query) + "}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<Entry> matches(String kind, String word) {
        return catalog.stream()
                .filter(e -> e.kind.equals(kind) && word != null && !word.isEmpty() && e.name.contains(word))
                .collect(Collectors.toList());
    }

    /** A group with no match is left out, as the search page reads a present list as found. */
    private String suggestion(Map<String, String> q) {
        String word = q.get("word");
        List<Entry> compilations = matches("compilation", word);
        List<Entry> books = matches("book", word).stream().filter(e -> "0".equals(e.dataType))
                .collect(Collectors.toList());
        List<String> groups = new ArrayList<>();
        if (!compilations.isEmpty()) {
            groups.add("\"compilation\":[" + compilationList(compilations, word, q) + "]");
        }
        if (!books.isEmpty()) {
            groups.add("\"single\":[" + books.stream()
                    .map(e -> "{\"book_id\":" + e.id + ",\"book_name\":" + str(e.name) + ",\"pic_url\":"
                            + str(cover(e, q)) + ",\"highlight\":" + highlight(e.name, word) + "}")
                    .collect(Collectors.joining(",")) + "]");
        }
        return "{" + String.join(",", groups) + "}";
    }

    private String compilations(Map<String, String> q) {
        String word = q.get("word");
        List<Entry> all = matches("compilation", word);
        int page = number(q, "page", 1), size = number(q, "pageSize", 20);
        return "{\"list\":[" + compilationList(page(all, page, size), word, q) + "],\"page_info\":"
                + pageInfo(page, size, all.size()) + "}";
    }

    private String books(Map<String, String> q) {
        String word = q.get("keyword");
        List<Entry> all = "searchMultipleV3".equals(q.get("Act")) ? matches("book", word) : List.of();
        int page = number(q, "currentPage", 1), size = number(q, "pageSize", 20);
        String datas = page(all, page, size).stream()
                .map(e -> "{\"data_type\":" + str(e.dataType) + ",\"data_info\":{\"bookAuthor\":" + str(e.author)
                        + ",\"bookDescription\":\"\",\"bookId\":" + e.id + ",\"bookName\":" + str(e.name)
                        + ",\"bookRating\":0,\"bookType\":0,\"displayBookName\":" + str("《" + e.name + "》")
                        + ",\"picUrl\":" + str(cover(e, q)) + ",\"highlight\":{\"alias\":[],\"bookAuthor\":[]"
                        + ",\"bookName\":" + highlight(e.name, word)
                        + ",\"displayBookName\":" + highlight("《" + e.name + "》", word)
                        + ",\"leafCategoryName\":[]}}}")
                .collect(Collectors.joining(","));
        return "{\"book\":{\"datas\":[" + datas + "],\"page\":" + pageInfo(page, size, all.size()) + "}}";
    }

    private static String compilationList(List<Entry> entries, String word, Map<String, String> q) {
        return entries.stream()
                .map(e -> "{\"id\":" + str(e.id) + ",\"name\":" + str(e.name) + ",\"pic_url\":"
                        + str(cover(e, q)) + ",\"highlight\":" + highlight(e.name, word) + "}")
                .collect(Collectors.joining(","));
    }

    private static List<Entry> page(List<Entry> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String pageInfo(int page, int size, int total) {
        int pages = size > 0 ? (total + size - 1) / size : 0;
        return "{\"currentPage\":" + page + ",\"pageSize\":" + size + ",\"totalPage\":" + pages
                + ",\"totalRecord\":" + total + "}";
    }

    private static String cover(Entry e, Map<String, String> q) {
        return e.cover ? q.get("base") + "/cover/" + e.id + ".jpg" : "";
    }

    private static String highlight(String text, String word) {
        return "[" + str(text.replace(word, "<em>" + word + "</em>")) + "]";
    }

    private static int number(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String str(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
