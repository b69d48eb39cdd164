package tv.client.store;

import java.util.Hashtable;

/**
 * Reads a query-style string such as new_user's security_str ("login=...&password=...") into a
 * Hashtable of name to value. A pair without '=' is left out.
 */
public final class ParamParser {

    public static Hashtable parse(String query) {
        Hashtable values = new Hashtable();
        int start = 0;
        while (start <= query.length()) {
            int end = query.indexOf('&', start);
            if (end < 0) {
                end = query.length();
            }
            int eq = query.indexOf('=', start);
            if (eq >= 0 && eq < end) {
                values.put(query.substring(start, eq), query.substring(eq + 1, end));
            }
            start = end + 1;
        }
        return values;
    }
}
