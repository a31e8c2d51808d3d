/*
 * Main-thread delivery of loaded unread messages: calls the listener, when one was given, with
 * status -1 and the list's size as the count; the list must be non-null.
 */
package unnamed;

import java.util.List;

final class UnreadMessagesCallbackTask implements Runnable {
	final MessageQueryHelper owner;
	final List messages;
	final int type;
	final long id;
	final UnreadMessagesListener listener;

	@Override
	public final void run() {
		if (this.listener != null) {
			this.listener.onMessagesLoaded(type, id, -1, messages.size(), messages);
		}
	}

	UnreadMessagesCallbackTask(MessageQueryHelper owner, UnreadMessagesListener listener, int type, long id, List messages) {
		this.owner = owner;
		this.listener = listener;
		this.type = type;
		this.id = id;
		this.messages = messages;
	}
}
