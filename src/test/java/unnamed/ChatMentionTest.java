/*
 * Follows a mention from the text editor to the message store. insertAtMention puts a member
 * mention into an EditText at the cursor. HtmlLinks turns the styled text into message content. A
 * ChatMessageStore for the logged-in user keeps and reports messages that mention that user.
 * ImConfig.uid is global state standing for the logged-in user, so logout resets it after each
 * test.
 */
package unnamed;

import android.app.Application;
import android.widget.EditText;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A mention typed in the editor reaches the mentioned member's store; other messages do not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMentionTest {

    @After
    public void logout() {
        ImConfig.uid = 0;
    }

    @Test
    public void messageMentioningMeIsKeptAndReported() {
        Application app = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(app);
        edit.setText("hi ");
        // The cursor sits after the three characters of "hi ", so the mention goes at the end of
        // the text.
        edit.setSelection(3);
        // The mentioned id 42 differs from the id 7 passed after it, so a mention is inserted; the
        // second test shows that equal ids insert nothing.
        ChatMessageStore.insertAtMention(app, edit, "Ann", 42L, 7L);
        String content = HtmlLinks.toHtmlLinks(new SpannableString(edit.getText()));

        // The user is logged in as the mentioned member before the store is made, so the store
        // treats the mention as one of its own.
        ImConfig.uid = 42L;
        ChatMessageStore store = new ChatMessageStore(app);
        final List<ChatMessage> updated = new ArrayList<ChatMessage>();
        store.addListener(new ChatMessageStore.OnStateChangeListener() {
            @Override
            public void onMessageUpdated(ChatMessage chatMessage) {
                updated.add(chatMessage);
            }
        });
        ChatMessage mention = ChatMessage.makeSendMessage(7L, 99L, content, 1, 1);
        store.add(mention);
        // Plain text that merely contains 42 is not a mention; only the encoded link counts, so
        // the listener fires once in all.
        store.add(ChatMessage.makeSendMessage(7L, 99L, "no mention 42", 1, 1));

        assertEquals(1, updated.size());
        // The mention is cached under a key ending in the conversation target 99 used by
        // makeSendMessage.
        assertTrue(store.cache.mentions.containsKey("1_99"));
        // getExceptList pulls the mention text back out of the encoded content.
        assertEquals("@Ann", ChatMessageStore.getExceptList(content).get(0));
    }

    @Test
    public void nobodyMentionsHimself() {
        Application app = RuntimeEnvironment.getApplication();
        EditText edit = new EditText(app);
        ChatMessageStore.insertAtMention(app, edit, "Me", 7L, 7L);
        // With equal ids nothing is inserted, so the editor stays empty.
        assertEquals("", edit.getText().toString());
    }
}
