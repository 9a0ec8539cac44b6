// Stand-in for Wikipedia's APIs and the plug-in update API: a small HTTP server answering, as they
// do, from a data file of articles and resource versions written for this project.
// Start: java -cp server.jar standin.WikiServer PORT DATA_FILE
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WikiServer {

    private final JsonArray articles;
    private final JsonObject versions;
    private final Random random = new Random();

    private WikiServer(Path data) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(data, StandardCharsets.UTF_8)).getAsJsonObject();
        this.articles = json.getAsJsonArray("articles");
        this.versions = json.getAsJsonObject("versions");
    }

    public static HttpServer start(int port, Path data) throws IOException {
        WikiServer wikiServer = new WikiServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", wikiServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String body = null;
        if (path.endsWith("/w/api.php") && query.contains("generator=random")) {
            body = randomPage(query.contains("ascii=1"));
        } else if (path.contains("/api/rest_v1/page/summary/")) {
            // A title that several articles share gives the last of them. A missing one gives
            // status 404 with plain text, where Wikipedia's REST API sends a JSON error object.
            String title = path.substring(path.lastIndexOf('/') + 1).replace('_', ' ');
            for (JsonElement article : articles) {
                if (article.getAsJsonObject().get("title").getAsString().equals(title)) body = article.toString();
            }
        } else if (path.endsWith("/legacy/update.php")) {
            JsonElement version = versions.get(query.replace("resource=", ""));
            if (version != null) body = version.getAsString();
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * One article nested under query.pages by its page id; with ascii=1 every character past ASCII
     * is escaped.
     */
    private String randomPage(boolean ascii) {
        int index = random.nextInt(articles.size());
        JsonObject page = new JsonObject();
        // The page id is the article's position in the data file plus one, not the article's id on
        // Wikipedia; other query parameters, such as the namespace, are not read.
        page.addProperty("pageid", index + 1);
        page.addProperty("ns", 0);
        articles.get(index).getAsJsonObject().entrySet().forEach(entry -> page.add(entry.getKey(), entry.getValue()));
        JsonObject pages = new JsonObject();
        pages.add(String.valueOf(index + 1), page);
        JsonObject queryResult = new JsonObject();
        queryResult.add("pages", pages);
        JsonObject root = new JsonObject();
        root.addProperty("batchcomplete", "");
        root.add("query", queryResult);
        StringBuilder json = new StringBuilder();
        for (char c : root.toString().toCharArray()) {
            json.append(ascii && c > 127 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return json.toString();
    }
}
