/*
 * String helpers for null-tolerant blank and equality checks, masking, and parsing a
 * comma-separated list of integers.
 */
package unnamed;

public final class StringUtil
{
    public static String maskString(final String orginal) {
        String result = null;
        if (isBlank(orginal)) {
            result = "";
        }
        else {
            final StringBuffer buffer = new StringBuffer();
            // A string longer than 4 characters keeps two characters at each end around exactly
            // four asterisks, whatever its length; for example, "abcdefgh" becomes "ab****gh".
            // Strings of 4 or fewer characters come back unmasked.
            if (orginal.length() > 4) {
                buffer.append(orginal.substring(0, 2));
                buffer.append("****");
                buffer.append(orginal.substring(orginal.length() - 2));
            }
            else {
                buffer.append(orginal);
            }
            result = buffer.toString();
        }
        return result;
    }
    
    /**
     * Null equals only null; otherwise String.equals decides.
     */
    public static boolean equalsSafe(final String leftStr, final String rightStr) {
        if (leftStr == null) {
            return rightStr == null;
        }
        return leftStr.equals(rightStr);
    }
    
    /**
     * Null, "" and all-whitespace strings are blank. Character.isWhitespace also counts tabs,
     * newlines and Unicode spaces such as U+2003.
     */
    public static boolean isBlank(final String s) {
        if (s != null) {
            for (int length = s.length(), i = 0; i < length; ++i) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
    
    public static boolean isNotBlank(final String s) {
        return !isBlank(s);
    }
    
    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }
    
    public static int[] splitToIntArray(final String listStr) {
        int[] intArray = null;
        if (!isEmpty(listStr)) {
            // Empty input returns null; otherwise "1,2,3" gives {1, 2, 3}. Integer.valueOf throws
            // NumberFormatException for any piece that is not an integer, including " 2" and the
            // empty piece in "1,,2". split drops trailing empty pieces, so "1,2," gives {1, 2}.
            final String[] strArray = listStr.split(",");
            intArray = new int[strArray.length];
            for (int i = 0; i < strArray.length; ++i) {
                intArray[i] = Integer.valueOf(strArray[i]);
            }
        }
        return intArray;
    }
}
