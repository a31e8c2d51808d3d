/*
 * Checks that HomePageData.parse puts each section's game list together with its server-info
 * block, and that the result survives a Parcel round trip. Running under a plain Application keeps
 * the app's own startup out of these tests. A second test shows that a server-info block alone,
 * without its section's data, yields no section.
 */
package cn.brivovia.gamemanager.home;

import android.app.Application;
import android.os.Parcel;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.HomePageData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The home page answer: its new game, open test and open server sections with their server time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePageDataTest {

    /**
     * Two games, 11 then 12, so an index checks both position and value.
     */
    private static final String GAMES = "{\"data\":{\"list\":[{\"base\":{\"gameId\":11}},{\"base\":{\"gameId\":12}}]}}";
    /**
     * A server-info answer whose data.currTime should appear as the section's currTime.
     */
    private static final String TIME = "{\"data\":{\"currTime\":\"2026-12-14 10:00:00\"}}";

    @Test
    public void sectionsCarryTheirGamesAndServerTimeThroughTheParcel() throws Exception {
        JSONObject answer = new JSONObject("{\"newGameExpectData\":" + GAMES + ",\"newGameExpectServerInfo\":" + TIME
                + ",\"openTestIcons\":" + GAMES + ",\"openTestServerInfo\":" + TIME + "}");

        HomePageData data = HomePageData.parse(answer);
        // newGameExpectData fills newGameExpect's games, and index 1 holds game 12.
        assertEquals(12, data.newGameExpect.games.get(1).getGameId());
        // openTestServerInfo supplies the openTest section's currTime.
        assertEquals("2026-12-14 10:00:00", data.openTest.currTime);
        // No pictures block: the open test section has games only.
        assertNull(data.openTest.openTestPics);

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed; without it, reading would start at the end of what
        // was written.
        parcel.setDataPosition(0);
        HomePageData copy = HomePageData.CREATOR.createFromParcel(parcel);
        // The copy is read before the Parcel is recycled.
        parcel.recycle();
        // Both sections survive the round trip, so both are checked on the copy.
        assertEquals(11, copy.openTest.games.get(0).getGameId());
        assertEquals("2026-12-14 10:00:00", copy.newGameExpect.currTime);
    }

    @Test
    public void aServerTimeWithoutItsSectionIsDropped() throws Exception {
        // Only the open server section's server info is given, and there are no games for it.
        HomePageData data = HomePageData.parse(new JSONObject("{\"openServerServerInfo\":" + TIME + "}"));
        assertNull(data.openServer);
    }
}
