package cn.brivovia.gamemanager.video.parcel;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The video screen's source: an article's video message becomes streams made of fragments (with
 * their request headers) and audio languages, and survives being passed in an intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleVideoInfoTest {

    private static final String MESSAGE = "{\"title\":\"T\",\"apolloUA\":\"UA ####\","
            + "\"resolutionList\":[\"normal\",\"high\"],"
            + "\"langList\":[{\"name\":\"中文\",\"code\":\"zh\"}],"
            + "\"videoList\":[{\"format\":\"mp4\",\"resolution\":\"high\",\"duration\":90,"
            + "\"fragment\":[{\"duration\":40,\"url\":\"http://127.0.0.1/a1\"},{\"duration\":50,\"url\":\"http://127.0.0.1/a2\"}],"
            + "\"headers\":[{\"key\":\"Referer\",\"value\":\"http://127.0.0.1/\"}]}]}";

    @Test
    public void messageBecomesStreamsAndSurvivesAParcel() throws Exception {
        ArticleVideoInfo info = new ArticleVideoInfo(MESSAGE);

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ArticleVideoInfo copy = ArticleVideoInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("T", copy.getTitle());
        assertEquals(2, copy.getResolutionList().length);
        assertEquals("zh", copy.getLangList()[0].code);
        VideoInfo video = copy.getVideoList()[0];
        assertEquals(90L, video.duration);
        assertEquals(2, video.fragments.length);
        assertEquals("http://127.0.0.1/a2", video.fragments[1].url);
        assertEquals(50L, video.fragments[1].duration);
        assertEquals("Referer", video.headers[0].key);
        assertEquals("http://127.0.0.1/", video.headers[0].value);
    }

    @Test
    public void emptyListsStayNullThroughAParcel() throws Exception {
        ArticleVideoInfo info = new ArticleVideoInfo("{\"title\":\"T\",\"langList\":[],"
                + "\"videoList\":[{\"format\":\"mp4\",\"fragment\":[]}]}");

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ArticleVideoInfo copy = ArticleVideoInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertNull(copy.getLangList());
        assertNull(copy.getVideoList()[0].fragments);
        assertNull(copy.getVideoList()[0].headers);
    }
}
