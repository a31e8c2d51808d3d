/*
 * Checks that the content object a message is sent with survives a round trip through the stored
 * body. makeSendMessage serializes an ImageInfo or a NotificationContent. A ChatMessage built from
 * the sent one parses the content back through getMessageContentInfo. Plain text messages keep
 * their text as content and carry no content object.
 */
package unnamed;

import android.app.Application;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The content object a chat message is sent with comes back from its JSON body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageContentTest {

    @Test
    public void imageContentSurvivesTheMessageBody() {
        MessageContentParser.ImageInfo image = new MessageContentParser.ImageInfo("http://127.0.0.1/a.png");
        image.thumbnailUrl = "http://127.0.0.1/a_s.png";
        image.width = 120;
        image.height = 80;
        ChatMessage sent = ChatMessage.makeSendMessage(7L, 99L, 2, 3, image);

        // As the receiver gets it: a message built from the stored MessageInfo.
        ChatMessage received = new ChatMessage(sent);
        // The cast fails if the body parses back as any other content class.
        MessageContentParser.ImageInfo info = (MessageContentParser.ImageInfo) received.getMessageContentInfo();
        assertEquals("http://127.0.0.1/a.png", info.url);
        // The thumbnail and the dimensions were set after construction, so these checks cover
        // fields beyond the constructor's url.
        assertEquals("http://127.0.0.1/a_s.png", info.thumbnailUrl);
        assertEquals(120, info.width);
        assertEquals(80, info.height);
    }

    @Test
    public void notificationShowsOwnerAndOtherText() {
        ChatMessage sent = ChatMessage.makeSendMessage(7L, 99L, 1, 5,
                new MessageContentParser.NotificationContent(7L, "you joined", "Tom joined"));
        MessageContentParser.NotificationContent info =
                (MessageContentParser.NotificationContent) new ChatMessage(sent).getMessageContentInfo();
        // All three notification fields come back unchanged: the owner id, the owner's text and
        // the text for everyone else.
        assertEquals(7L, info.ownerId);
        assertEquals("you joined", info.ownerText);
        assertEquals("Tom joined", info.otherText);
    }

    @Test
    public void plainTextHasNoContentObject() {
        ChatMessage sent = ChatMessage.makeSendMessage(7L, 99L, "just text", 2, 1);
        assertEquals("just text", sent.getContent());
        // Plain text has no content object, so a received copy returns null rather than an empty
        // object.
        assertNull(new ChatMessage(sent).getMessageContentInfo());
    }
}
