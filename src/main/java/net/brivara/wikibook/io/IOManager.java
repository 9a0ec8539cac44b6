/*
 * Fetches one Wikipedia article and maps it to a WikiPage. The base address is the configured wiki
 * URL pattern filled with the language. A null topic asks the query API for a random page, whose
 * answer nests the page under query.pages and is unwrapped first, while a named topic uses the
 * flat summary endpoint. Network failures are swallowed and yield null.
 */
package net.brivara.wikibook.io;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import net.brivara.wikibook.book.WikiPage;
import net.brivara.wikibook.util.Log;
import net.brivara.wikibook.util.Settings;

public class IOManager {


    /**
     * Random query for one main-namespace page with its description and plain-text extract; %7C is
     * the encoded pipe between the two props.
     */
    private final String defaultRandomURL = "w/api.php?action=query&format=json&utf8=1&ascii=1&prop=description%7Cextracts&list=&generator=random&explaintext=1&grnnamespace=0";
    /**
     * The topic is appended to this path URL-encoded and answers with a flat summary object.
     */
    private final String urlCustom = "api/rest_v1/page/summary/";
    private final String urlCustom2 = "w/api.php?action=query&format=json&prop=description|extracts&explaintext=1&grnnamespace=0&titles=";

    private final Gson gson;

    public IOManager() {
        this.gson = new GsonBuilder().setPrettyPrinting().create();
    }


    public WikiPage getWikiDoc(String language, String topic) {
        return getWikiDoc(language, topic, "");
    }

    /**
     * options is appended verbatim after the path, so it must already be in URL form.
     */
    public WikiPage getWikiDoc(String language, String topic, String options) {
        WikiPage wikiPage = null;
        try {
            String urlString = getBaseURl(language, topic, options);
            Log.debug(urlString);
            URL url = new URL(urlString);

            String json;
            // Only the first line of the response body is read and parsed as the JSON object.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                json = reader.readLine();
            }

            JsonObject jsonParent = JsonParser.parseString(json).getAsJsonObject();

            if(topic == null) {
                //extract page object from json as it is nested which makes it difficult to map it
                //to an object.
                jsonParent = extractPage(jsonParent);
            }

            wikiPage = gson.fromJson(jsonParent.toString(), WikiPage.class);

        }catch (IOException ignored){}

        return wikiPage;
    }

    private String getBaseURl(String lang, String topic, String options) {
        // The topic is URL-encoded as UTF-8, so accented letters are percent-escaped while
        // underscores pass through unchanged.
        String base = topic == null ? defaultRandomURL : (urlCustom + URLEncoder.encode(topic, StandardCharsets.UTF_8));
        return String.format(Settings.getWikiURL(), lang) + base + options;
    }


    // returns the first page under query.pages, or null if there is none
    private JsonObject extractPage(JsonObject parent) {
        if(!parent.has("query")) return null;
        // Pages are keyed by page id, so the single random page is whichever entry comes first.
        JsonObject object = parent.getAsJsonObject("query").getAsJsonObject("pages");

        Iterator<Map.Entry<String, JsonElement>> iterator = object.entrySet().iterator();

        if(iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            return entry.getValue().getAsJsonObject();
        }

        return null;
    }


}
