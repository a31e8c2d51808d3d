/*
 * Accepts a phone match with at least five digits in [start, end), stopping at the fifth digit;
 * for example "12-34" is rejected and "123-45" is accepted.
 */
package unnamed;

final class PhoneNumberFilter implements LinkifyUtil.MatchFilter {
    @Override
    public final boolean accept(CharSequence s, int start, int end) {
        boolean isValid = false;

        int digitsCount = 0;
        int len = end;
        for (int i = start; i < len; i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                digitsCount++;
                if (digitsCount >= 5) {
                    isValid = true;
                    break;
                }
            }
        }

        return isValid;
    }
}
