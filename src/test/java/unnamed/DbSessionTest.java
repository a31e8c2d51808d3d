/*
 * Exercises DbSession, the feed cache, against an in-memory SQLite database. Topics are inserted
 * under a CacheKey of owner and list page, then read back per page, by page prefix, or one at a
 * time by id. Rows are also updated and deleted by id. topic builds a TopicInfo from JSON with an
 * id, text, like count and one photo url, and ids joins the ids of a result to compare their
 * order.
 */
package unnamed;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The feed cache keeps topics per user and list page: a page reads back in order with its photo
 * lists, all pages of a list read together by key prefix, and rows are updated and deleted by id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbSessionTest {

    /**
     * SQLiteDatabase.create(null) makes an in-memory database; JUnit builds a new instance per
     * test, so tests share no rows.
     */
    private final DbSession session = new DbSession("feed_cache_test", SQLiteDatabase.create(null));

    private static TopicInfo topic(String id, int likes) throws Exception {
        return TopicInfo.parseJson(new JSONObject("{\"id\":\"" + id + "\",\"text\":\"t " + id + "\",\"likeCount\":" + likes
                + ",\"photos\":[\"http://127.0.0.1/" + id + ".png\"]}"));
    }

    /**
     * The ids are joined with spaces and trimmed, so topics a and b give the string a b.
     */
    private static String ids(List<TopicInfo> topics) {
        StringBuilder sb = new StringBuilder();
        for (TopicInfo t : topics) {
            sb.append(t.getId()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void pagesAreKeptPerOwnerAndReadByPrefix() throws Exception {
        // insert takes the SQL verb as its last argument; with INSERT OR IGNORE, an existing row
        // with the same key is kept.
        session.insert(new CacheKey("7", "feed:1"), Arrays.asList(topic("a", 1), topic("b", 2)), "INSERT OR IGNORE INTO ");
        session.insert(new CacheKey("7", "feed:2"), Arrays.asList(topic("c", 3)), "INSERT OR IGNORE INTO ");
        // Owner 8 uses the same page name, and its topic must not show up in owner 7's reads.
        session.insert(new CacheKey("8", "feed:1"), Arrays.asList(topic("d", 4)), "INSERT OR IGNORE INTO ");

        List<TopicInfo> page = session.query(new CacheKey("7", "feed:1"), TopicInfo.class);
        assertEquals("a b", ids(page));
        assertEquals("t a", page.get(0).getText());
        // The photo urls come back as a list, not as the raw JSON text.
        assertEquals(Arrays.asList("http://127.0.0.1/a.png"), page.get(0).getPhotos());

        // The feed: prefix matches both feed:1 and feed:2 for owner 7 only, giving a, b, c in
        // insert order.
        assertEquals("a b c", ids(session.queryAll(new CacheKey("7", "feed:"), TopicInfo.class)));
        assertEquals(3, session.queryOne(new CacheKey("7", "feed:"), TopicInfo.class, "c").getLikeCount());
        // Topic d belongs to owner 8, so looking it up under owner 7 returns null.
        assertNull(session.queryOne(new CacheKey("7", "feed:"), TopicInfo.class, "d"));
    }

    @Test
    public void rowsAreReplacedUpdatedAndDeletedById() throws Exception {
        CacheKey key = new CacheKey("7", "feed:1");
        session.insert(key, Arrays.asList(topic("a", 1)), "INSERT OR IGNORE INTO ");
        // With OR IGNORE, the second insert of a with 5 likes is dropped and the stored count
        // stays 1.
        session.insert(key, Arrays.asList(topic("a", 5)), "INSERT OR IGNORE INTO ");
        assertEquals(1, session.query(key, TopicInfo.class).get(0).getLikeCount());
        // OR REPLACE overwrites the existing row, so the count becomes 5.
        session.insert(key, Arrays.asList(topic("a", 5)), "INSERT OR REPLACE INTO ");
        assertEquals(5, session.query(key, TopicInfo.class).get(0).getLikeCount());

        DbSession.ContentValuesBuilder builder = new DbSession.ContentValuesBuilder();
        builder.put("likeCount", 9);
        builder.put("liked", true);
        // The row with id a receives the two columns put into the builder's values.
        session.update(TopicInfo.class, builder.values, null, "a");
        TopicInfo updated = session.query(key, TopicInfo.class).get(0);
        assertEquals(9, updated.getLikeCount());
        assertTrue(updated.isLiked());

        // Deleting by a where clause and its arguments removes the only row, so the page reads
        // back empty.
        session.delete(TopicInfo.class, "id = ?", new String[]{"a"});
        assertTrue(session.query(key, TopicInfo.class).isEmpty());
    }
}
