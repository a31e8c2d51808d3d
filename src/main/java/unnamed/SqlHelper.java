/*
 * Turns a CacheKey into a selection string and a matching argument array. Both methods test the
 * same fields in the same order, so each ? lines up with its argument.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WHERE clauses for the owner and key columns every cached row carries; empty parts are left out.
 */
public final class SqlHelper {
    public static final String COLUMN_OWNER = "com_m_common_owner";
    public static final String COLUMN_KEY = "com_m_common_key";

    private SqlHelper() {
    }

    public static String buildSelection(CacheKey cacheKey) {
        List<String> parts = new ArrayList<String>();
        // Example: owner "u1" with an empty key gives "com_m_common_owner = ?" and args {"u1"};
        // when both are set, the two parts are joined by " and ".
        if (cacheKey != null && !TextUtils.isEmpty(cacheKey.owner)) {
            parts.add(COLUMN_OWNER + " = ?");
        }
        if (cacheKey != null && !TextUtils.isEmpty(cacheKey.key)) {
            parts.add(COLUMN_KEY + " = ?");
        }
        // A null CacheKey, or one whose fields are both empty, yields an empty selection and an
        // empty argument array.
        return TextUtils.join(" and ", parts);
    }

    public static String[] buildSelectionArgs(CacheKey cacheKey) {
        List<String> args = new ArrayList<String>();
        if (cacheKey != null && !TextUtils.isEmpty(cacheKey.owner)) {
            args.add(cacheKey.owner);
        }
        if (cacheKey != null && !TextUtils.isEmpty(cacheKey.key)) {
            args.add(cacheKey.key);
        }
        return args.toArray(new String[0]);
    }
}
