/*
 * Checks SearchKeyBuilder.buildSearchKey on four inputs: a Chinese name, Latin letters with a
 * space, a mix of Latin letters, a digit and a Chinese character, and the empty string.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The index key of the friend lists: Chinese characters become the initials of their pinyin, other
 * characters stay, spaces split runs, everything upper case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchKeyBuilderTest {

    @Test
    public void chineseNameGivesPinyinInitials() {
        assertEquals("ZS", SearchKeyBuilder.buildSearchKey("张三"));
    }

    @Test
    public void latinIsKeptUpperCasedAndSpacesDropped() {
        // The space separates two runs but leaves no mark in the key.
        assertEquals("ABCD", SearchKeyBuilder.buildSearchKey("ab cd"));
    }

    @Test
    public void mixedNameKeepsOrder() {
        // Each character maps in place: a to A, 1 kept, the Chinese character to its initial W,
        // and b to B.
        assertEquals("A1WB", SearchKeyBuilder.buildSearchKey("a1王b"));
    }

    @Test
    public void emptyNameGivesEmptyKey() {
        assertEquals("", SearchKeyBuilder.buildSearchKey(""));
    }
}
