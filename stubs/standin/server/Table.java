// Stand-in school server (not app code): a generic in-memory collection of JSON records (notices,
// homework, posts, orgs, classes, ...), shared by all handler files through Store.table(name).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Table {

    private final String name;
    private final Store store;
    private final List<JsonObject> rows = new ArrayList<>();

    Table(String name, Store store) {
        this.name = name;
        this.store = store;
    }

    public String name() {
        return name;
    }

    /** Stores the record; one without an "id" gets a new one. Returns the id. */
    public synchronized String add(JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull() || row.get("id").getAsString().isEmpty()) {
            row.addProperty("id", store.newId(name));
        }
        rows.add(row);
        return row.get("id").getAsString();
    }

    /** A copy of the list in insertion order (the records themselves are shared). */
    public synchronized List<JsonObject> all() {
        return new ArrayList<>(rows);
    }

    public synchronized List<JsonObject> find(Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (filter.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Records whose field, as text, equals value. */
    public List<JsonObject> where(String field, String value) {
        return find(row -> value != null && value.equals(text(row, field)));
    }

    public JsonObject first(String field, String value) {
        List<JsonObject> found = where(field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byId(String id) {
        return first("id", id);
    }

    /** Copies the members of patch onto the record with this id; false when there is none. */
    public synchronized boolean update(String id, JsonObject patch) {
        JsonObject row = byId(id);
        if (row == null) {
            return false;
        }
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return true;
    }

    public synchronized boolean remove(String id) {
        return rows.removeIf(row -> id != null && id.equals(text(row, "id")));
    }

    public synchronized int size() {
        return rows.size();
    }

    /** A member as text, or null. */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
