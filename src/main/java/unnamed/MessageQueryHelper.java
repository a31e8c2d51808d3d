/*
 * Database worker that receives queued requests for message types 20 to 41 and turns each into a
 * write, update, delete or load on the recent-conversation, message and draft tables. handle casts
 * each request to ImMessageBuilder, reads the fields its case needs, and calls ConversationModel,
 * MessageTableManager or DraftModel, or runs the SQL itself through their execSQL. Results that
 * callers wait for, unread messages and computations, are posted to the main thread by
 * UnreadMessagesCallbackTask and NotifyObserversTask. The session's uid scopes most rows to the
 * logged-in user.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息相关的数据库操作
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MessageQueryHelper extends ThreadedMessageProcessor {
	/** 对应的当前登陆用户的session */
	private StartupOptions session;

	@Override
	public final String getName() {
		// Same string that BaseModel.execSQL expects as the current thread's name for writes with
		// bind arguments.
		return "DBHandler";
	}

	@Override
	public final int[] getMessageTypes() {
		// Lists exactly the 22 codes, 20 through 41, that handle has cases for.
		return new int[] {20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41};
	}

	/**
	 * 构造
	 * @param session 登录用户的session
	 */
	public MessageQueryHelper(StartupOptions session) {
		// The 10 is passed straight to ThreadedMessageProcessor; its meaning is defined there.
		super(10);

		// A null session leaves the field null, so every case that reads session.uid needs a
		// non-null session here.
		if (session != null) {
			this.session = session;
		}
	}

	@Override
	public final void handle(int typeIndex, ParamMap msg) {
		// Every request must be an ImMessageBuilder; any other ParamMap type throws
		// ClassCastException here.
		ImMessageBuilder builder = (ImMessageBuilder) msg;
		switch (typeIndex) {
			case 20 :
				// 添加或替换最近消息
				ConversationModel conversationModel = ConversationModel.InstanceHolder.getInstance();
				ConversationInfo recent = builder.getConversation();
				long uid = this.session.uid;
				// The write goes through ConversationModel.execSQL with bind arguments, so it gets
				// that method's thread check and timing. The content column stores encryptContent
				// output rather than plain text. Errors, including timeout and retry-limit
				// exceptions, are only logged.
				try {
					conversationModel.execSQL(conversationModel.dbManager.getWritableDatabase(),
							"INSERT OR REPLACE INTO recent_received_msg (msg_category, sender_id, receiver_id, sender_name, content, last_update_time, unread_count, flags, msg_index, msg_flag, msg_uid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {Integer.valueOf(recent.getBizType()), Long.valueOf(recent.getTargetId()),
									Long.valueOf(uid), recent.getMessageNickname(),
									ConversationModel.encryptContent(ImConfig.offsetFlag, recent.getMessageContent(), uid),
									Long.valueOf(recent.getTimestamp()), Integer.valueOf(recent.getUnreadCount()),
									Integer.valueOf(recent.getFlags()), Integer.valueOf(recent.getMessageIndex()),
									Long.valueOf(recent.getMessageFlag()), Long.valueOf(recent.getMessageUid())});
				} catch (Exception e) {
					ImLog.errorThrowable("ConversationModel", "addOrReplaceRecentMessage error", e);
				}
				break;
			case 21 :
				// 添加或替换带图标和标题的最近消息
				conversationModel = ConversationModel.InstanceHolder.getInstance();
				recent = builder.getConversation();
				uid = this.session.uid;
				try {
					// Same insert as case 20 with icon_url and msg_title added; INSERT OR REPLACE
					// overwrites a row that conflicts on a unique constraint of
					// recent_received_msg.
					conversationModel.execSQL(conversationModel.dbManager.getWritableDatabase(),
							"INSERT OR REPLACE INTO recent_received_msg (msg_category, sender_id, receiver_id, sender_name, content, icon_url, last_update_time, unread_count, flags, msg_index, msg_flag, msg_title, msg_uid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new Object[] {Integer.valueOf(recent.getBizType()), Long.valueOf(recent.getTargetId()),
									Long.valueOf(uid), recent.getMessageNickname(),
									ConversationModel.encryptContent(ImConfig.offsetFlag, recent.getMessageContent(), uid),
									recent.getIconUrl(), Long.valueOf(recent.getTimestamp()),
									Integer.valueOf(recent.getUnreadCount()), Integer.valueOf(recent.getFlags()),
									Integer.valueOf(recent.getMessageIndex()), Long.valueOf(recent.getMessageFlag()),
									recent.getMessageTitle(), Long.valueOf(recent.getMessageUid())});
				} catch (Exception e) {
					ImLog.errorThrowable("ConversationModel", "addOrReplaceRecentMessage error", e);
				}
				break;
			case 33 :
				// 更新最近消息的未读数
				int type = builder.getBizType();
				long id = builder.getTargetId();
				int unreadCount = builder.getUnreadCount();
				conversationModel = ConversationModel.InstanceHolder.getInstance();
				uid = this.session.uid;
				try {
					// Only the unread_count of the row matching category, sender and this user
					// changes; if no row matches, nothing is updated.
					conversationModel.execSQL(conversationModel.dbManager.getWritableDatabase(),
							"UPDATE recent_received_msg SET unread_count=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
							new Object[] {Integer.valueOf(unreadCount), Integer.valueOf(type), Long.valueOf(id), Long.valueOf(uid)});
				} catch (Exception e) {
					ImLog.errorThrowable("ConversationModel", "updateRecentMessageUnreadCount error", e);
				}
				break;
			case 22 :
				MessageInfo message = builder.getMessage();
				ReplyListener callback = builder.getCallback();
				MessageTableManager.getInstance().saveMessage(message, session.uid);
				// onReply fires only for messages not sent by this user, and only after
				// saveMessage returns.
				if ((!message.isOwner()) && (callback != null)) {
					callback.onReply(message);
				}
				break;
			case 23 :
				message = builder.getMessage();
				MessageTableManager.getInstance().updateMessageFlags(message.getBizType(), message.getTargetId(), message.getIndex(), message.getFlags(), this.session.uid);
				break;
			case 25 :
				type = builder.getBizType();
				id = builder.getTargetId();
				String title = builder.getMessageTitle();
				String icon = builder.getIconUrl();
				ConversationModel.InstanceHolder.getInstance().updateTitleAndIcon(type, id, title, icon);
				break;
			case 24 :
				type = builder.getBizType();
				id = builder.getTargetId();
				title = builder.getMessageTitle();
				icon = builder.getIconUrl();
				// The flags value travels in the builder's timestamp slot.
				long flags = builder.getTimestamp();
				ConversationModel.InstanceHolder.getInstance().updateTitleIconFlags(type, id, title, icon, flags);
				break;
			case 26 :
				type = builder.getBizType();
				id = builder.getTargetId();
				flags = builder.getTimestamp();
				ConversationModel.InstanceHolder.getInstance().updateFlags(type, id, flags, this.session.uid);
				break;
			case 27 :
				type = builder.getBizType();
				id = builder.getTargetId();
				long timestamp = builder.getTimestamp();
				// Here the timestamp slot carries the time, and the content-type slot carries the
				// message flags.
				int msgFlags = builder.getContentType();
				ConversationModel.InstanceHolder.getInstance().updateMessageFlags(type, id, msgFlags, timestamp, this.session.uid);
				break;
			case 28 :
				message = builder.getMessage();
				type = message.getBizType();
				id = message.getTargetId();
				int msgIndex = message.getIndex();
				int customFlags = message.getCustomFlags();
				// The int custom flags are widened to long for updateCustomFlags, then logged with
				// the same values.
				MessageTableManager.getInstance().updateCustomFlags(type, id, msgIndex, (long) customFlags);
				ImLog.debugFormat(
					"DBHandler",
					"Start update message customFlags: type=%d, id=%d, idx=%d, customFlag=%d",
					new Object[] {Integer.valueOf(type), Long.valueOf(id), Integer.valueOf(msgIndex), Integer.valueOf(customFlags)});
				break;
			case 29 :
				ArrayList<MessageInfo> messages = builder.getMessageList();
				MessageTableManager.getInstance().updateMessageListFlags(messages);
				break;
			case 30 :
				type = builder.getBizType();
				id = builder.getTargetId();
				ConversationModel.InstanceHolder.getInstance().deleteRecentMessage(type, id, this.session.uid);
				break;
			case 31 :
				type = builder.getBizType();
				id = builder.getTargetId();
				MessageTableManager.getInstance().deleteMessagesOfTarget(type, id);
				break;
			case 32 :
				type = builder.getBizType();
				id = builder.getTargetId();
				ConversationModel.InstanceHolder.getInstance().resetLatestInfo(type, id, this.session.uid);
				break;
			case 34 :
				messages = builder.getMessageList();
				callback = builder.getCallback();
				ArrayList<MessageInfo> saveMessages = MessageTableManager.getInstance().saveMessages(messages, this.session.uid);
				if (saveMessages != null) {
					// Callbacks follow the list saveMessages returns, not the input list, so
					// messages it leaves out get no onReply; a null result sends none.
					Iterator i = saveMessages.iterator();
					while (i.hasNext()) {
						message = (MessageInfo) i.next();
						if ((!message.isOwner()) && (callback != null)) {
							callback.onReply(message);
						}
					}
				}
				break;
			case 35 :
				// The content-type slot supplies the second argument of deleteMessage.
				MessageTableManager.getInstance().deleteMessage(builder.getBizType(), builder.getContentType(), builder.getTargetId());
				break;
			case 36 :
				ConversationModel.InstanceHolder.getInstance().updateSenderName(builder.getBizType(), builder.getTargetId(), builder.getTitle());
				break;
			case 37 :
				ConversationModel.InstanceHolder.getInstance().updatePublicAccountInfo(builder.getBizType(), builder.getTargetId(), builder.getTitle(), builder.getIconUrl());
				break;
			case 38 :
				// 添加或替换草稿
				DraftMessage draft = (DraftMessage) builder.get(ImMessageBuilder.listenerKey);
				if (draft != null) {
					DraftModel draftModel = DraftModel.InstanceHolder.getInstance();
					uid = this.session.uid;
					SQLiteDatabase db = draftModel.dbManager.getWritableDatabase();
					try {
						draftModel.execSQL(db,
								"INSERT OR REPLACE INTO message_draft (msg_category, target_id ,uid, content_type, content) VALUES (?, ?, ?, ?, ?)",
								new Object[] {Integer.valueOf(draft.bizType), Long.valueOf(draft.targetId), Long.valueOf(uid),
										Integer.valueOf(draft.contentType), draft.content});
					} catch (Exception e) {
						ImLog.errorThrowable("DraftModel", "addDraft error", e);
					}
				}
				break;
			case 39 :
				type = builder.getBizType();
				id = builder.getTargetId();
				DraftModel.InstanceHolder.getInstance().deleteDraft(type, id, this.session.uid);
				break;
			case 40 :
				// 加载未读消息，结果回调到主线程
				type = builder.getBizType();
				id = builder.getTargetId();
				// statusKey holds the start offset and messageKey the content types; a missing
				// statusKey value throws NullPointerException on unboxing.
				int start = ((Integer) builder.get(ImMessageBuilder.statusKey)).intValue();
				UnreadMessagesListener loadCallback = builder.getLoadCallback();
				int[] types = (int[]) builder.get(ImMessageBuilder.messageKey);
				// Without a types array, nothing is queried or posted, so the load callback is
				// never called.
				if (types != null) {
					List<MessageInfo> unreadMessages = MessageTableManager.getInstance().queryLatestUnreadMessages(type, types, id, start);
					if (unreadMessages == null) {
						// An empty list replaces null so the log line and the callback task can
						// call size().
						unreadMessages = Collections.emptyList();
					}
					ImLog.debugFormat("DBHandler", "Finish load unread messages: type=%d, id=%d, count=%d", new Object[] {
							Integer.valueOf(type), Long.valueOf(id), Integer.valueOf(unreadMessages.size())});

					ThreadPools.postToMain(new UnreadMessagesCallbackTask(this, loadCallback, type, id, unreadMessages));
				}
				break;
			case 41 :
				// 在handler中运算，再通知观察者结果
				Computation compute = (Computation) builder.get(ImMessageBuilder.recvListenerKey);
				Computation compute2 = (Computation) builder.get(ImMessageBuilder.sendListenerKey);
				ResultObservable observable = new ResultObservable();
				ResultObserver observer = new ResultObserver();
				observer.callback = compute2;
				observable.addObserver(observer);
				observable.callback = compute;
				handler.post(new ObservableNotifier(this, observable));
				break;
			default :
				break;
		}
	}

	// Adapter that passes each notified value to its Computation; the return value of compute is
	// ignored.
	final class ResultObserver implements Observer {
		MessageQueryHelper.Computation callback;

		private ResultObserver() {
		}

		@Override
		public final void update(Observable observable, Object data) {
			this.callback.compute(data);
		}
	}

	final class ResultObservable extends Observable {
		MessageQueryHelper.Computation callback;

		private ResultObservable() {
		}

		/**
		 * Runs the computation with null input; an exception leaves the result null. setChanged is
		 * required because Observable.notifyObservers does nothing unless the changed flag is set,
		 * so observers are told even on failure.
		 */
		public final Object runComputation() {
			Object result = null;
			try {
				result = callback.compute(null);
			} catch (Exception e) {
			}
			setChanged();
			return result;
		}
	}

	/**
	 * 一个产生结果的运算行为
	 */
	public interface Computation {
		/**
		 * One step with an untyped input and result; the runner passes null, and the observer
		 * receives the runner's result.
		 */
		public Object compute(Object input);
	}
}
