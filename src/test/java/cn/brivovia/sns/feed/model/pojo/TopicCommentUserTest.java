package cn.brivovia.sns.feed.model.pojo;

import android.app.Application;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A feed comment read from server JSON carries its commenter through a Parcel unchanged, and a
 * missing replyTo stays null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicCommentUserTest {

    @Test
    public void commenterSurvivesParcel() throws Exception {
        TopicComment comment = TopicComment.parseJson(new JSONObject(
                "{\"id\":\"c1\",\"topicId\":\"t1\",\"text\":\"hi\","
                        + "\"commenter\":{\"ucid\":1001,\"name\":\"amy\",\"avatar\":\"http://127.0.0.1/a.png\",\"gender\":2,\"biggieFlag\":1}}"));
        assertNull(comment.getReplyTo());

        Parcel parcel = Parcel.obtain();
        comment.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TopicComment copy = TopicComment.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("hi", copy.getText());
        assertNull(copy.getReplyTo());
        GuildUserInfo user = copy.getCommenter();
        assertEquals(1001L, user.getUcid());
        assertEquals("amy", user.getName());
        assertEquals("http://127.0.0.1/a.png", user.getAvatar());
        assertEquals(2, user.getGender());
        assertEquals(1, user.getBiggieFlag());
    }
}
