/*
 * Parses url_direct_rule config strings with UrlRuleSet.parse and checks the compiled patterns per
 * rule name, then three inputs that must yield null.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The url routing rules pushed through the "url_direct_rule" config: each rule name gets its
 * patterns; names left out match nothing; a config that cannot be used gives no rule set, so the
 * router keeps the rules it has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlRuleSetTest {

    @Test
    public void configGivesPatternsPerRule() {
        // Each \\\\ in the Java literal becomes \\ in the JSON text and \ in the pattern, so the
        // regex gets \. and \d.
        UrlRuleSet rules = UrlRuleSet.parse("{\"gameDetail\":[\"^http://127\\\\.0\\\\.0\\\\.1/game/detail_(\\\\d+)\\\\.html.*$\"],"
                + "\"video\":[]}");

        assertEquals(1, rules.gameDetail.size());
        assertTrue(rules.gameDetail.get(0).matcher("http://127.0.0.1/game/detail_42.html?x=1").matches());
        assertEquals(0, rules.video.size());
        // news is absent from the config and stays null, while video, given as an empty array,
        // becomes an empty list.
        assertNull(rules.news);
    }

    @Test
    public void unusableConfigGivesNoRules() {
        assertNull(UrlRuleSet.parse(""));
        assertNull(UrlRuleSet.parse("not json"));
        // Valid JSON with a pattern that does not compile still makes the whole set null, not a
        // set that merely lacks that rule.
        assertNull(UrlRuleSet.parse("{\"thread\":[\"(unclosed\"]}"));
    }
}
