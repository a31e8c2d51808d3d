/*
 * Feeds hand-built public account message JSON to PublicAccountMessageParser.parse. It checks
 * which result fields are filled for a multi-article message (itemType 2), for another type, and
 * for a message without itemContent.
 */
package unnamed;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The public account chat row reads its articles through this parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublicAccountMessageParserTest {

    @Test
    public void multiArticleSplitsCoverFromSections() throws Exception {
        // The cover is the article flagged theme 1, here in the middle; the other two articles, a
        // before it and b after it, become the sections in their original order.
        JSONObject json = new JSONObject("{\"itemType\":2,\"itemContent\":["
                + "{\"title\":\"a\",\"url\":\"http://127.0.0.1/a\"},"
                + "{\"theme\":1,\"title\":\"cover\",\"summary\":\"s\",\"imageUrl\":\"http://127.0.0.1/c.png\"},"
                + "{\"title\":\"b\",\"url\":\"http://127.0.0.1/b\"}]}");
        PublicAccountMessageParser.PublicAccountParseResult result = new PublicAccountMessageParser().parse(json);
        assertEquals(2, result.type);
        // Summary and image come from the cover article, not from the articles around it.
        assertEquals("s", result.multi.summary);
        assertEquals("http://127.0.0.1/c.png", result.multi.imageUrl);
        assertEquals(2, result.multi.items.size());
        assertEquals("b", result.multi.items.get(1).title);
        assertEquals("http://127.0.0.1/a", result.multi.items.get(0).url);
    }

    @Test
    public void otherTypesUseTheFirstArticleAndNoArticlesGiveNone() throws Exception {
        PublicAccountMessageParser parser = new PublicAccountMessageParser();
        // Type 5 is not the multi-article type, so only the first of the two articles is used; the
        // test expects it in the simple field while single stays null.
        PublicAccountMessageParser.PublicAccountParseResult simple = parser.parse(
                new JSONObject("{\"itemType\":5,\"itemContent\":[{\"title\":\"t\",\"summary\":\"x\"},{\"title\":\"u\"}]}"));
        assertEquals("t", simple.simple.title);
        assertNull(simple.single);
        // A message with no itemContent at all must still parse without an exception and give no
        // article.
        PublicAccountMessageParser.PublicAccountParseResult empty = parser.parse(new JSONObject("{\"itemType\":1}"));
        assertNull(empty.single);
    }
}
