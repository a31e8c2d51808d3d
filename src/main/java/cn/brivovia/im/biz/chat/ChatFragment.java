/*
 * Runs a chat screen as a fragment: it passes each lifecycle, result and back event to a lazily
 * created presenter, which builds and drives the chat view and reports UI events back through the
 * inner ChatListener. The presenter reads the bundle arguments once, in onActivityCreated, guarded
 * by argumentsHandled. beforePopBackStackTo discards the presenter, views and listener and
 * rebuilds them when navigation returns with other arguments. The listener turns view events into
 * navigation, dialogs and statistics keys, and shows an anti-harassment tip when a burst of
 * incoming messages passes fixed limits, with a cap kept in SharedPreferences.
 */
package cn.brivovia.im.biz.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.publicaccount.GamePublicAccountInfoFragment;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ActivityRouter;
import unnamed.AlertHideClickListener;
import unnamed.AlertViewHolder;
import unnamed.AppUtils;
import unnamed.Callback;
import unnamed.ChatConstants.ChatType;
import unnamed.ChatImageSelectListener;
import unnamed.ChatInputFragment;
import unnamed.ChatMenuDialogListener;
import unnamed.MessageContentParser;
import unnamed.ChatPermissionDenyCallback;
import unnamed.ChatPermissionGrantCallback;
import unnamed.ImEventReporter;
import unnamed.ChatView;
import unnamed.ChatViewsHandler;
import unnamed.DisplayUtils;
import unnamed.DisturbBlockManager;
import unnamed.EmoticonUtils;
import unnamed.ImageDisplayHelper;
import unnamed.ImManager;
import unnamed.ImMessageBuilder;
import unnamed.ListDialogUtils;
import unnamed.Logger;
import unnamed.MessageBatchListener;
import unnamed.MessageDialog;
import unnamed.NetworkChecker;
import unnamed.ChatInputSetTextRunnable;
import unnamed.StatManager;
import unnamed.StringPair;
import unnamed.StringUtil;
import unnamed.UserSession;

public class ChatFragment extends IMFragmentWrapper {

	/**
	 * Created on first use by getPresenter as a ChatViewsHandler; setting it to null makes the
	 * next getPresenter call build a fresh one.
	 */
	protected ChatInputFragment presenter;
	/**
	 * The argument bundle that onActivityCreated last handed to the presenter;
	 * beforePopBackStackTo compares the destination bundle with it.
	 */
	private Bundle savedArguments;
	/**
	 * Keeps header setup, presenter view setup and argument handling to once per presenter;
	 * beforePopBackStackTo sets it back to false so they run again.
	 */
	private boolean argumentsHandled = false;

	protected ChatListener listener;
	/**
	 * Set by the header back button so that goBack ignores the presenter's back result from then
	 * on.
	 */
	private boolean backPressed = false;

	/**
	 * Lazy creation means callers never see a null presenter, even after beforePopBackStackTo has
	 * cleared the field.
	 */
	protected ChatInputFragment getPresenter() {
		if (this.presenter == null) {
			this.presenter = new ChatViewsHandler(this);
		}
		return this.presenter;
	}

	protected ChatListener getListener() {
		if (this.listener == null) {
			this.listener = new ChatListener();
		}
		return this.listener;
	}

	// 发送消息统计
	private void statSendMsg(String type, int length) {
		// Builds a backtick-separated key: prefix, a chat-type segment, the message type, then the
		// length if positive. For example SingleChat, "wav", 5 gives "btn_imsend`ltxqy_u`wav`5".
		StringBuilder builder = new StringBuilder("btn_imsend`");
		switch (this.getPresenter().getChatType()) {
		case GroupChat:
			BaseGroupInfo groupInfo = this.getPresenter().groupInfo;
			// A group chat whose group info is not loaded yet gets no type segment, so a text send
			// records "btn_imsend`txt`".
			if (groupInfo != null) {
				builder.append(groupInfo.isGroup() ? "ltxqy_sg`" : "ltxqy_g`");
			}
			break;
		case SingleChat:
			builder.append("ltxqy_u`");
			break;
		case OfficialChat:
			builder.append("ltxqy_su`");
			break;
		case PublicAccount:
			builder.append("ltxqy_gzh`");
			break;
		default:
			break;
		}
		builder.append(type).append("`");
		// A zero length leaves the key ending in a bare backtick, which is how text, emoticon and
		// picture sends are recorded.
		if (length > 0) {
			builder.append(length);
		}
		StatManager.getInstance().recordStatKey(builder.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is initialised with the application context, and its callback is attached
		// before any view exists.
		this.getPresenter().init(getActivity().getApplicationContext());
		this.getPresenter().viewListener = getListener();
	}

	@Override
	public void beforePopBackStackTo(Bundle to) {
		super.beforePopBackStackTo(to);

		// Rebuilds only when returning with a bundle that is not equal to the saved one. The old
		// presenter is destroyed first, then cached views and the listener are dropped so
		// getPresenter and getListener create new ones bound to the new arguments.
		if (savedArguments != null && !savedArguments.equals(to)) {
			this.getPresenter().onDestroy();
			this.headerBar = null;
			this.contentView = null;
			this.listener = null;
			this.presenter = null;
			// Clearing the flag lets onViewCreated and onActivityCreated run their one-time setup
			// again for the new arguments.
			this.argumentsHandled = false;

			setBundleArguments(to);
			this.getPresenter().init(getActivity().getApplicationContext());
			this.getPresenter().viewListener = getListener();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化内容View
		if (this.contentView == null) {
			// The content view is created once with no parent and kept across view recreation, so
			// a returning fragment reuses the existing view.
			this.contentView = this.getPresenter().createView(inflater, null);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Header and presenter view setup are skipped once arguments have been handled, because
		// the kept content view is already set up.
		if (!argumentsHandled) {
			this.initHeaderBar(R.id.layout_header_bar, null);
			this.getPresenter().onViewCreated(view);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The presenter writes its state before the base class saves the rest.
		this.getPresenter().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DisplayUtils.hideKeyboardFromActivity(getActivity());

		ImageDisplayHelper.loadSaveFlowSetting(this.app);

		// With no arguments, only an error is logged; argumentsHandled stays false, so the next
		// call tries again.
		if (argumentsHandled == false) {
			Bundle args = getBundleArguments();
			if (args == null) {
				Logger.error("Bundle arguments is missing!");
			} else {
				savedArguments = args;
				this.getPresenter().onActivityCreated(savedInstanceState, args);

				boolean showInput = false;
				String inputRichContent = null;
				showInput = args.getBoolean("extra_args_edit_in_rich_mode");
				inputRichContent = args.getString("extra_args_edit_content");
				// Restores pending input text by posting to the presenter's UI handler, so it runs
				// after the current setup pass rather than inside it.
				if (inputRichContent != null) {
					ChatView chatView = this.getPresenter();
					chatView.uiHandler.post(new ChatInputSetTextRunnable(chatView, inputRichContent, showInput));
				}

				String ref = args.getString("extra_args_stat_refer");
				if (ref == null) {
					ref = "others";
				}
				// A refer value that already holds a backtick is recorded as the full key suffix.
				// Otherwise a chat key and the target id are appended: refer "others" in a group
				// chat with target 7 gives "detail_chat`others`ql`7".
				if (ref.contains("`")) {
					StatManager.getInstance().recordStatKey("detail_chat`" + ref);
				} else {
					ChatType type = this.getPresenter().getChatType();
					// "sl" is the default for any chat type the switch does not list.
					String chatKey = "sl";
					switch (type) {
					case GroupChat:// 群
						chatKey = "ql";
						break;
					case SingleChat:
						if (this.getPresenter().isPrivateChat()) {
							chatKey = "msr";
						} else {
							chatKey = "sl";
						}
						break;
					case PublicAccount:
						chatKey = "gzh";
						break;
					case OfficialChat://系统官方
						chatKey = "sl";
						break;
					}
					String targetUCID = String.valueOf(this.getPresenter().getTargetId());
					StatManager.getInstance().recordStatKey("detail_chat`" + ref + "`" + chatKey + "`" + targetUCID);
				}
				ImEventReporter.reportShowChat(ref, this.getPresenter().getBizType(), this.getPresenter().getTargetId());
				
				// Set only after the arguments were read and the statistics recorded, so a missing
				// bundle never marks them handled.
				argumentsHandled = true;
			}
		}
	}

	@Override
	public void onStart() {
		// For start, resume, pause, stop, detach and destroy, the presenter is notified before the
		// base class.
		this.getPresenter().onStart();
		super.onStart();
	}

	@Override
	public void onResume() {
		this.getPresenter().onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		this.getPresenter().onPause();
		super.onPause();

	}

	@Override
	public void onStop() {
		this.getPresenter().onStop();
		super.onStop();
	}

	@Override
	public void onDetach() {
		this.getPresenter().onDetach();
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		this.getPresenter().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.getPresenter().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onHeaderBackClicked() {
		// Once set, goBack keeps returning false, whatever the presenter answers.
		backPressed = true;
		super.onHeaderBackClicked();
	}

	@Override
	public boolean goBack() {

		boolean isGoBack = false;
		// After onHeaderBackClicked the presenter still gets onBackPressed, but the result is ignored and
		// false is returned.
		if (backPressed) {
			this.getPresenter().onBackPressed();
			isGoBack = false;
		} else {
			isGoBack = this.getPresenter().onBackPressed();
		}

		return isGoBack;
	}

	// 添加Title的点击事件
	@Override
	public void onHeaderReady() {
		ChatType type = this.getPresenter().getChatType();
		if (type == ChatType.GroupChat) {
			BaseGroupInfo mGroup = this.getPresenter().groupInfo;
			// Group settings open only for a loaded group with a positive id.
			if (mGroup != null && mGroup.groupId > 0) {
				StatManager.getInstance().recordEvent("detail_chatsetting", "imltxqy_all", "ql");

				Bundle bundle = new Bundle();
				bundle.putParcelable("baseGroupInfo", mGroup);
				sendMessage("im_group_start_group_info", bundle);
			}
		} else if (type == ChatType.SingleChat || type == ChatType.OfficialChat) {
			BaseUserInfo userInfo = this.getPresenter().userInfo;
			if (userInfo != null) {
				StatManager.getInstance().recordEvent("detail_chatsetting", "imltxqy_all", "sl");
				Bundle bundle = new Bundle();
				bundle.putParcelable("base_info", userInfo);
				this.startFragment(ChatFriendDetailFragment.class, bundle);
			}
		}

		// 消除警示View
		if (this.getPresenter().alertView != null && this.getPresenter().alertView.isHidden) {
			Bundle bundle = new Bundle();
			bundle.putLong("group_id", this.getPresenter().getTargetId());
			sendMessageSync("im_group_announcement_remove", bundle);

			this.getPresenter().alertView.resetAlert();
		}
	}

	/**
	 * Receives view callbacks from the presenter and acts on them through the enclosing fragment's
	 * navigation, dialogs and statistics.
	 */
	public class ChatListener extends ChatView.ChatViewCallback {
		public final ChatFragment outer = ChatFragment.this;

		ChatListener() {
		}

		@Override
		public void onTitleChanged(String subTitle) {
			setTitle(subTitle);
			ChatType type = ChatFragment.this.getPresenter().getChatType();
			// PublicAccount and other types keep whatever subtitle icon was set before.
			if (type == ChatType.GroupChat) {
				setSubTitleResId(R.drawable.tobbar_icon);
			} else if (type == ChatType.SingleChat || type == ChatType.OfficialChat) {
				setSubTitleResId(R.drawable.im_tobbar_icon_single);
			}
		}

		@Override
		public void onEvent(Object data) {

		}

		// 有新消息来临
		@Override
		public void onMessagesReceived(List<MessageInfo> messages, int size) {
			// 存在超过1分钟内有11条以上消息的骚扰，显示提示框
			if (size > 0) {
				// Guards against callbacks that arrive after the fragment has been detached from
				// its activity.
				if (ChatFragment.this.isAdded() && ChatFragment.this.getPresenter() != null) {
					ChatType type = ChatFragment.this.getPresenter().getChatType();
					long targetId = ChatFragment.this.getPresenter().getTargetId();
					// anti harass
					if (!DisturbBlockManager.getInstance(app).isBlocked(type, targetId)) {
						boolean needAddTip = false;
						// A batch of more than 50 messages triggers the tip without scanning.
						if (size > 50) {
							needAddTip = true;
						} else {
							long minuteStart = 0;
							int mesInMinuteCount = 0;// 1分钟内消息数目
							// Counts only messages whose state is 1024. The window starts at the
							// first counted message's timestamp and does not move, so the tip
							// fires at the 12th counted message if it is under 60000 ms after that
							// first one.
							for (int i = 0, count = messages.size(); i < count; i++) {
								MessageInfo tempMsg = messages.get(i);
								if (tempMsg.getMessageState() == 1024) {
									++mesInMinuteCount;
									if (minuteStart == 0) {
										minuteStart = tempMsg.getTimestamp();
									}
									if (tempMsg.getTimestamp() - minuteStart < 60000L && mesInMinuteCount > 11) {
										needAddTip = true;
										break;
									}
								}
							}
						}
						if (needAddTip) {
							// 告警类型为消息骚扰
							int typeValue = type.value;
							SharedPreferences prefs = ChatFragment.this.app.getSharedPreferences("pref_anti_msg_too_much", Context.MODE_PRIVATE);
							long lastShowTime = prefs.getLong("key_anti_msg_too_much_last_show_time", 0L);
							boolean isNew = false;
							// The last-show time is one value shared by all chats; once the fixed
							// interval has passed, a per-chat counter keyed "type#targetId" (for
							// example "1#42") caps the tip at three showings for that chat.
							if (lastShowTime == 0L || System.currentTimeMillis() - lastShowTime > 889032704L) {
								String countKey = typeValue + "#" + targetId;
								int showCount = prefs.getInt(countKey, 0);
								if (showCount < 3) {
									SharedPreferences.Editor editor = prefs.edit()
											.putLong("key_anti_msg_too_much_last_show_time", System.currentTimeMillis());
									showCount++;
									// commit writes synchronously, so the time and the count are
									// saved before the tip is drawn.
									editor.putInt(countKey, showCount).commit();
									isNew = true;
								}
							}
							if (isNew) {
								// 告警Tips
								AlertViewHolder holder = ChatFragment.this.getPresenter().alertView;
								// 点击文本隐藏tips
								AlertHideClickListener clickListener = new AlertHideClickListener(ChatFragment.this, holder);
								// A tip the user has dismissed or hidden is not shown again while
								// this holder lives.
								if (!holder.isDismissed && !holder.isHidden) {
									holder.inflateAlertView();
									// The close button is hidden; tapping the text, through
									// AlertHideClickListener, is the way to hide the tip.
									holder.closeButton.setVisibility(View.GONE);
									holder.closeButton.setOnClickListener(null);
									holder.alertText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_not_disturb, 0, 0, 0);
									holder.alertText.setText(R.string.im_chat_anti_harassment_msg_tips);
									holder.alertText.setVisibility(View.VISIBLE);
									holder.alertText.setOnClickListener(clickListener);
									int tipsPadding = DisplayUtils.dpToPx(holder.alertText.getContext(), 8.0F);
									holder.alertText.setPadding(0, tipsPadding, 0, tipsPadding);
									holder.alertText.setSingleLine(true);
									holder.alertText.setMaxLines(1);
									holder.alertText.setTextSize(13.0F);
									// Marks the alert as pinned.
									holder.isPinned = true;
								}
							}
						}
					}
				}
			}
		}

		@Override
		public final void showResendDialog(Callback<Boolean> callback) {
			// Both dialog buttons get the same callback: the left button goes through the deny
			// wrapper and the right through the grant wrapper.
			new MessageDialog.Builder(getActivity()).hideTitleBar()
			.setContent(getString(R.string.im_chat_resend_config))
			.setRightButtonVisible(true)
			.clearLeftButton()
			.setLeftButtonText(getString(R.string.cancel))
			.setRightButtonText(getString(R.string.config))
			.setLeftButtonConfirm(new ChatPermissionDenyCallback(this, callback))
			.setRightButtonAction(new ChatPermissionGrantCallback(this, callback))
			.create().show();
		}

		@Override
		public final void onResendTracked() {
			StatManager.getInstance().recordStatKey("btn_imresend`imltxqy_all``");
		}

		@Override
		public final void onMessageSendStat(ChatMessage message) {
			// Emoticon detection decides between "fac" and "txt" for message sends and plain text
			// sends alike.
			if (EmoticonUtils.containsEmoticon(getPresenter().context, message.getContent())) {
				statSendMsg("fac", 0);
			} else {
				statSendMsg("txt", 0);
			}
		}

		@Override
		public final void onTextSendStat(String text) {
			if (EmoticonUtils.containsEmoticon(getPresenter().context, text)) {
				statSendMsg("fac", 0);
			} else {
				statSendMsg("txt", 0);
			}
		}

		@Override
		public final void onVoiceSendStat(int length) {
			statSendMsg("wav", length);
		}

		@Override
		public final void onPicSendStat() {
			statSendMsg("pic", 0);
		}

		@Override
		public final void onImageClicked(MessageContentParser.ImageInfo imageInfo) {
			StringPair sp = new StringPair();
			sp.first = imageInfo.url;
			sp.second = imageInfo.thumbnailUrl;

			Bundle b = new Bundle();
			b.putSerializable("args_url", sp);

			// The gallery opens at once with the full and thumbnail URLs; loading the chat's other
			// images follows.
			startFragmentWithFlag(GalleryFragment.class, b, false, Intent.FLAG_ACTIVITY_NEW_TASK);

			// 获取原图
			SharedPreferences saveFlow = app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
			boolean isSaveStatus = saveFlow.getBoolean("pref_receive_im_save_flow", false);
			// With the save-flow preference on, an available connection that is not wifi ends
			// here, so no further images are loaded.
			if (isSaveStatus && NetworkChecker.isNetworkAvailable(app) && !NetworkChecker.getNetworkType(app).equals("wifi")) {
				return;
			}

			int bizType = getPresenter().getBizType();

			long targetId = getPresenter().getTargetId();

			ChatImageSelectListener mSelectListener = new ChatImageSelectListener(ChatFragment.this);
			ImManager helper = ((ImManager.SingletonHolder) null).getInstance();
			MessageBatchListener batchListener = new MessageBatchListener(sp.first, mSelectListener);
			ImManager.create();

			// Requests up to 1000 messages of this chat with command 3 and message index -1; the
			// batch listener receives the result along with the clicked image URL.
			helper.sender.handleCommand(3, ImMessageBuilder.create().setBizType(bizType).setTargetId(targetId)
					.putField(ImMessageBuilder.extraKey, Integer.valueOf(3)).setMsgIndex(-1).setPageSize(1000)
					.setLoadCallback(batchListener));
		}

		@Override
		public final void onAvatarClicked(ChatMessage message) {
			ChatType type = ChatFragment.this.getPresenter().getChatType();

			if (type == ChatType.GroupChat) {
				BaseGroupInfo mGroup = ChatFragment.this.getPresenter().groupInfo;
				if (mGroup == null) {
					return;
				}

				// 如果是宗族型群组则进入显示宗族成员
				if (mGroup.groupType == BaseGroupInfo.GROUP_TYPE_GUILD || mGroup.groupType == BaseGroupInfo.GROUP_TYPE_ARMY) {

					StatManager.getInstance().recordEvent("pg_guildcard", "imltxqy_all", mGroup.isArmyGroup() ? "jtq" : "ghq");
					long uid = message.getUid();
					AccountState.getInstance().getAccountInfo();
					if (uid == UserSession.getUcid()) {
						StatManager.getInstance().recordEvent("pg_myguildcard", "imltxqy_all", mGroup.isArmyGroup() ? "jtq" : "ghq");
					} else {
						StatManager.getInstance().recordEvent("pg_guildcard", "imltxqy_all", mGroup.isArmyGroup() ? "jtq" : "ghq");
					}
					GroupMemberInfo mgMemberInfo = null;
					if (message.getTag() instanceof GroupMemberInfo) {
						mgMemberInfo = (GroupMemberInfo) message.getTag();
					} else {
						return;
					}

					Bundle bundle = new Bundle();
					bundle.putLong("ucid", message.getUid());
					bundle.putLong("groupId", mGroup.groupId);
					bundle.putInt("type", mGroup.groupType);
					// 注：因为没有存储全部信息，将完整信息传递过去
					bundle.putParcelable("groupMemberInfo", mgMemberInfo);

					ChatFragment.this.startFragment(GuildBusinessCardFragment.class, bundle);

				} else {

					GroupMemberInfo mgMemberInfo = null;
					if (message.getTag() instanceof GroupMemberInfo) {
						mgMemberInfo = (GroupMemberInfo) message.getTag();
					}
					// Ordinary groups open the member page even when the message has no member
					// info, passing a null parcelable.
					StatManager.getInstance().recordEvent("pg_imgrpcard", "imltxqy_all");
					Bundle bundle = new Bundle();
					bundle.putLong("groupId", mGroup.groupId);
					bundle.putLong("ucid", message.getUid());
					bundle.putInt("type", mGroup.groupType);
					// 注：因为没有存储全部信息，将完整信息传递过去
					bundle.putParcelable("groupMemberInfo", mgMemberInfo);

					ChatFragment.this.startFragment(GroupMemberInfoFragment.class, bundle);
				}
			} else if (type == ChatType.SingleChat || type == ChatType.OfficialChat) {
				// Opens the sender's home page first; the statistics event then depends on whether
				// the sender is the logged-in user.
				ActivityRouter.openHomePage(message.getUid(), 4, null, null);

				long uid = message.getUid();
				AccountState.getInstance().getAccountInfo();
				if (uid == UserSession.getUcid()) {
					StatManager.getInstance().recordEvent("detail_myhome", "wdzy_all_im_slxq");
				} else {
					StatManager.getInstance().recordEventFull("detail_homepage", "tdzy_all_im_slxq", String.valueOf(message.getUid()), ((ChatViewsHandler) getPresenter()).targetInfo.getStatTag());
				}
			} else if (type == ChatType.PublicAccount) {
				// In a public account chat, the user's own avatar opens their home page and any
				// other opens the account's info page.
				if (message.isOwner()) {
					ActivityRouter.openHomePage(message.getUid(), 4, null, null);
				} else {
					StatManager.getInstance().recordEvent("pg_publicidx", "imltxqy_all", "" + message.getTargetId());
					Bundle bd = new Bundle();
					bd.putLong("key_public_account_id", message.getTargetId());
					bd.putString("extra_args_stat_refer", "extra_args_stat_refer_from_chat_fragment");
					ChatFragment.this.startFragment(GamePublicAccountInfoFragment.class, bd);
				}
			}
		}

		@Override
		public final void onLinkClicked(String url) {
	        // Null or empty links are ignored.
	        if (!StringUtil.isEmpty(url)) {
	            AppUtils.openUrl(url);
	        }
		}

		@Override
		public final void onNumberSpanLongClick(String numberString) {
			Activity activity = getActivity();
			ChatMenuDialogListener menuDialogListener = new ChatMenuDialogListener(this, numberString);
			
			CharSequence[] items = activity.getResources().getTextArray(R.array.im_chat_item_menu_for_number_span);
			// The dialog title is the number itself; the items come from a string array resource
			// and are handled by ChatMenuDialogListener.
			ListDialogUtils.showArrayDialog(activity, numberString, items, null, null, menuDialogListener);
        }

		@Override
		public final void onInputFocusChanged(boolean hasFocus) {
			// Closing the input bar menu needs an input bar, which may not exist yet.
			if (!hasFocus && getPresenter().inputBar != null) {
				getPresenter().inputBar.hideMenu();
			}
		}

		@Override
		public final void onScrollBottomRequested() {
			if (getPresenter().inputBar != null) {
				getPresenter().inputBar.hideMenu();
			}
		}
	}
}
