// Part of the stand-in for the CRM backend that the app talks to: the JSON and date helpers that
// every area of it shares.
package crmstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

final class Json {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private Json() {
    }

    /** The body as an object; empty or non-object text gives an empty object. */
    static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A value as text; a missing key, JSON null and the app's "" + null ("null") all give "". */
    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return v.equals("null") ? "" : v;
    }

    /**
     * A list of ids. The app sends lists as an object keyed by position ({"0":"12","1":"7"}); an
     * array or a comma-separated text is taken too.
     */
    static List<String> ids(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonObject()) {
            Map<Integer, String> byPos = new TreeMap<>();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                int pos = m.getKey().matches("\\d{1,9}") ? Integer.parseInt(m.getKey()) : 1_000_000_000 + byPos.size();
                byPos.put(pos, m.getValue().getAsString());
            }
            out.addAll(byPos.values());
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        } else {
            for (String part : e.getAsString().split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    /** An object from key/value pairs; a null value leaves its key out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> row) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(row.apply(t));
        }
        return a;
    }

    /** A success answer: status "1" and the message under the key the reading model spells. */
    static JsonObject ok(String messageKey, String message) {
        return obj("status", "1", messageKey, message);
    }

    static JsonObject fail(String messageKey, String message) {
        return obj("status", "0", messageKey, message);
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whole amounts print without ".0": 25000.0 gives "25000". */
    static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * A date as the app writes it: "2024-3-5", "2024-03-05 10:00:00", "05-03-2024" or "5/3/2024".
     * Null when it is empty or not a date.
     */
    static LocalDate date(String text) {
        String[] p = text.trim().split("[-/ ]");
        try {
            if (p.length >= 3 && p[0].length() == 4) {
                return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            }
            if (p.length >= 3 && p[2].length() == 4) {
                return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** A stored ISO date shown as the app shows dates (dd-MM-yyyy); "" stays "". */
    static String dmy(String isoDate) {
        return isoDate == null || isoDate.isEmpty() ? "" : LocalDate.parse(isoDate).format(DMY);
    }
}
