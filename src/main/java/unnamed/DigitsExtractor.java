/*
 * Strips a phone match down to digits and '+', so "+1 (555) 12-34" becomes "+15551234" for the
 * tel: link.
 */
package unnamed;

import android.util.Patterns;

import java.util.regex.Matcher;

final class DigitsExtractor implements LinkifyUtil.MatchTransformer {
    @Override
    public final String transform(Matcher match) {
        return Patterns.digitsAndPlusOnly(match);
    }
}
