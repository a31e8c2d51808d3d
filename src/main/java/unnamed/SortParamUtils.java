/*
 * Builds "field:order" sort strings for list requests.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 排序
 */
public final class SortParamUtils {
    /**
     * Choosing the current field again while it is asc flips it to desc; any other case gives asc,
     * and an empty field becomes "default". Examples: ("name","asc","name") gives "name:desc", and
     * ("name","desc","name") gives "name:asc".
     */
    public static String toggleSortParam(String currentField, String currentOrder, String field) {
        String order = "asc";
        if (TextUtils.equals(field, currentField)) {
            order = "asc";
            if ("asc".equals(currentOrder)) {
                order = "desc";
            }
        }
        return formatSortParam(TextUtils.isEmpty(field) ? "default" : field, order);
    }

    public static String formatSortParam(String field, String order) {
        return field + ":" + order;
    }
}
