// Web service stand-in (stubs/server): the records, seeded from stubs/data.json and each area's
// stubs/data/<area>.json (their lists joined), kept in memory; the
// endpoints read them and store what the app posts.
package stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

final class Store {
    private final Path file;
    private JSONObject data;

    Store(Path file) throws IOException {
        this.file = file;
        reload();
    }

    /** Forgets every change and reads the seed file again. */
    void reload() throws IOException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        Path areas = file.resolveSibling("data");
        if (!Files.isDirectory(areas)) return;
        try (Stream<Path> files = Files.list(areas)) {
            for (Path area : (Iterable<Path>) files.sorted()::iterator) {
                JSONObject more = new JSONObject(new String(Files.readAllBytes(area), StandardCharsets.UTF_8));
                for (String kind : more.keySet()) {
                    JSONArray records = more.getJSONArray(kind);
                    for (int i = 0; i < records.length(); i++) list(kind).put(records.get(i));
                }
            }
        }
    }

    /** The records of one kind (employees, branches, ...), created empty when the seed has none. */
    JSONArray list(String kind) {
        if (!data.has(kind)) data.put(kind, new JSONArray());
        return data.getJSONArray(kind);
    }

    /** The first record of a kind whose key holds the value (ignoring case and outer spaces), or null. */
    JSONObject find(String kind, String key, String value) {
        return find(list(kind), key, value);
    }

    static JSONObject find(JSONArray records, String key, String value) {
        if (records == null || value == null || value.trim().isEmpty()) return null;
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (r.optString(key).trim().equalsIgnoreCase(value.trim())) return r;
        }
        return null;
    }

    JSONObject employee(String code) {
        return find("employees", "Empcd", code);
    }

    /** A date of the data file: yyyy-MM-dd, or "today", "today-3", "today+30" (days from the server's today). */
    static LocalDate date(String s) {
        s = s.trim();
        if (!s.startsWith("today")) return LocalDate.parse(s);
        String days = s.substring(5).replace("+", "");
        return LocalDate.now().plusDays(days.isEmpty() ? 0 : Long.parseLong(days));
    }
}
