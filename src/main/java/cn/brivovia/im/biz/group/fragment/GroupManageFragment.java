/*
 * Edits a group's logo, name, bound game, join permission, search visibility and summary, and
 * opens screens for member level names and friend invites. groupInfo holds the values passed in
 * under "groupInfo", and editingGroupInfo is a clone that local edits and notifications change.
 * When the fragment is destroyed, onDestroy compares the two and sends im_group_update_info with
 * the edited copy if they differ. Server changes go through GameRequestManager, using
 * GroupRequests builders and callback objects that are given this fragment. The public static
 * accessors expose private fields to those outside helpers. When the fragment is opened with
 * is_pull_up, the game from FloatWindowService is preselected and leaving the screen also moves
 * the task to the back.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jiuyou.gx.R;

import unnamed.CameraUtil;
import unnamed.DisplayUtils;
import unnamed.FragmentHolder;
import unnamed.GameRequestManager;
import unnamed.GroupHiddenRequestCallback;
import unnamed.GroupJoinPermissionItemClickListener;
import unnamed.GroupJoinPermissionRequestCallback;
import unnamed.GroupLocationRequestCallback;
import unnamed.GroupLogoUploadCallback;
import unnamed.GroupLogoUpdateRequestCallback;
import unnamed.GroupManageKeyboardHider;
import unnamed.GroupNameRequestCallback;
import unnamed.GroupNameSubmitListener;
import unnamed.GroupRequests;
import unnamed.MessageDialog;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.UploadImageRequest;

/**
 * 群管理
 */
@RegisterNotifications({ "im_group_pick_game_finished",
		"im_group_update_info",
		"im_pick_game_canceled",
		"im_group_summary_update" })
public class GroupManageFragment extends IMFragmentWrapper
		implements
			CompoundButton.OnCheckedChangeListener,
			INotify {
	protected View logoLayout;
	public NGImageView logoImage;
	protected View nameLayout;
	public TextView nameText;
	protected View gameBindingLayout;
	protected TextView gameNameText;
	protected View inviteLayout;
	protected View searchLayout;
	public ToggleButton searchToggle;
	protected View verificationLayout;
	public TextView verificationText;
	protected View levelLayout;
	protected View summaryLayout;
	protected TextView summaryText;
	protected ImageView summaryIndicator;
	protected Button backGameButton;
	protected Button completeButton;
	private GroupInfo groupInfo;
	// Clone of groupInfo that receives every local edit; onDestroy sends it out only when it no
	// longer equals groupInfo.
	private GroupInfo editingGroupInfo;
	// Set by a tap on the search row so that the next onCheckedChanged sends the request even
	// though the toggle was changed in code rather than pressed; onCheckedChanged resets it.
	private boolean suppressCheckChange;
	// Created once in onCreateView and shown while a cropped logo is being uploaded.
	private SpinningDialog loadingDialog;
	
	private final String groupInfoKey = "bundle_group_info";
	// Read from is_pull_up; when true, going back through goBack or the header also calls
	// moveTaskToBack.
	private boolean pullUp;
	private FragmentHolder helper;
	// Both coordinates start at 99999.0 and are replaced only when location_fetch returns a
	// LocationInfo.
	double longitude;
	double latitude;
	{
		longitude = 99999.0;
		latitude = 99999.0;
	}

	// Public static accessors give code outside the class access to private fields through a
	// fragment reference.
	public static GroupInfo getEditingGroupInfo(GroupManageFragment bfr){
		return bfr.editingGroupInfo;
	}
	
	// Sends the uploaded logo url through GroupRequests.updateGroupLogo; the callback receives the
	// fragment to apply the result.
	public static void updateGroupLogo(final GroupManageFragment bfr, String editedText) {
        // Unlike the name and permission updates, this one creates no SpinningDialog of its own.
        GameRequestManager.getInstance().sendRequest(
                GroupRequests.updateGroupLogo(bfr.groupInfo.groupId, editedText),
                new GroupLogoUpdateRequestCallback(bfr));
    }

	public static SpinningDialog getLoadingDialog(GroupManageFragment digfr){
		return digfr.loadingDialog;
	}


    public static GroupInfo getGroupInfo(GroupManageFragment bfr){
		return bfr.groupInfo;
    }
	/**
	 * 加入条件
	 * @param bfr GroupManageFragment
	 * @param clickPosition item position
	 */
	public static void updateJoinPermission(final GroupManageFragment bfr, final int clickPosition) {
		// The list position is sent unchanged as the permission value, and the same position is
		// handed to the callback with the dialog so it can be dismissed.
		final SpinningDialog loadingDialog = new SpinningDialog(bfr.getActivity(), null, false);
		loadingDialog.showWithAnimation();
		GameRequestManager.getInstance().sendRequest(
				GroupRequests.updateGroupJoinPermission(bfr.groupInfo.groupId, clickPosition),
				new GroupJoinPermissionRequestCallback(bfr, loadingDialog, clickPosition));
	}

	// Sends the name through GroupRequests.updateGroupName; GroupNameRequestCallback gets the
	// name text to apply once the request succeeds.
	public static void updateGroupName(final GroupManageFragment bfr, String summary) {
		final SpinningDialog loadingDialog = new SpinningDialog(bfr.getActivity(), null, true);
		loadingDialog.showWithAnimation();
		GameRequestManager.getInstance().sendRequest(
				GroupRequests.updateGroupName(bfr.groupInfo.groupId, summary),
				new GroupNameRequestCallback(bfr, loadingDialog,  summary));
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up and listeners attached only on first creation; a recreated view
		// reuses contentView, so these fields stay bound.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.im_group_manage_fragment, null);
			initHeaderBar(R.id.layout_header_bar, getString(R.string.group_manage_title));
			loadingDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.wait_check_post));
			logoLayout = findViewById(R.id.layout_logo);
			logoImage = (NGImageView) findViewById(R.id.iv_group_logo);
			nameLayout = findViewById(R.id.layout_group_name);
			nameText = (TextView) findViewById(R.id.tv_group_name);
			gameBindingLayout = findViewById(R.id.layout_group_game_binding);
			gameNameText = (TextView) findViewById(R.id.tv_group_binding_game_name);
			levelLayout = findViewById(R.id.layout_group_setting_level);
			inviteLayout = findViewById(R.id.layout_group_invite_friend);
			searchLayout = findViewById(R.id.layout_group_setting_is_can_search);
			searchToggle = (ToggleButton) findViewById(R.id.iv_setting_group_id_can_search);
			summaryIndicator = (ImageView) findViewById(R.id.indicator_group_summary);
			verificationLayout = findViewById(R.id.layout_group_apply_verification);
			verificationText = (TextView) findViewById(R.id.tv_group_apply_verification);
			summaryLayout = findViewById(R.id.layout_group_summary);
			summaryText = (TextView) findViewById(R.id.tv_group_summary_detail);
			backGameButton = (Button) findViewById(R.id.btn_back_game);
			completeButton = (Button) findViewById(R.id.btn_complete);

			// Without arguments, groupInfo stays null and nothing is filled in, but the click
			// listeners below are still attached.
			Bundle bundle = getBundleArguments();
			if (bundle != null) {
				groupInfo = bundle.getParcelable("groupInfo");
				// A missing groupInfo shows a load-failure toast and pops the fragment if it is in
				// the foreground.
				if (groupInfo == null) {
					ToastUtil.showToast(R.string.group_load_fail);
					popIfForeground();
				} else{

					editingGroupInfo = groupInfo.clone();
					nameText.setText(groupInfo.groupName);
					gameNameText.setText(groupInfo.gameName);
					if(editingGroupInfo!=null){
						// In pull-up mode, Long.parseLong needs FloatWindowService.getGameId() to
						// return a decimal number string; the shown game name replaces
						// groupInfo's, and the back-to-game button is shown instead of the
						// complete button.
						pullUp = bundle.getBoolean("is_pull_up");
						if (pullUp) {
							editingGroupInfo.gameId = Long.parseLong(FloatWindowService.getGameId());
							gameNameText.setText(FloatWindowService.getGameName());
							backGameButton.setVisibility(View.VISIBLE);
						} else {
							completeButton.setVisibility(View.VISIBLE);
						}
						logoImage.setImageUrlWithStyle(editingGroupInfo.groupLogoUrl,R.drawable.logo_default_group);

						verificationText.setText(groupInfo.getJoinPermission());
						//搜索/隐藏
						searchToggle.setChecked(editingGroupInfo.isHiddenGroupId);
						// The listener is attached after the initial setChecked, so loading the
						// stored value sends no hidden-group request.
						searchToggle.setOnCheckedChangeListener(this);

						StatManager.getInstance().recordEvent("arearequest", "imqgl_all");

						final Bundle b = new Bundle();
						// 86400000 ms is 24 h × 3600 s × 1000 ms, that is, one day.
						b.putLong("expired_time", 86400000L);
						sendMessageForResult("location_fetch", b, new IResultListener() {

							@Override
							public void onResult(Bundle resultData) {
								// so that LocationInfo can be unparcelled
								resultData.setClassLoader(LocationInfo.class.getClassLoader());
								LocationInfo result = resultData.getParcelable("location_info");
								// Only a non-null location updates the coordinates and sends
								// request 40030 to /api/group.basic.updateLocation. The group id
								// is narrowed to int, so only its low 32 bits go into the id
								// field.
								if (result != null) {
									longitude = result.getLng();
									latitude = result.getLat();
									if(getEditingGroupInfo(GroupManageFragment.this)!=null){
										Request request = new Request(40030);
										request.setRequestPath("/api/group.basic.updateLocation");
										request.put("id", (int)(getEditingGroupInfo(GroupManageFragment.this).groupId));
										request.put("lat", latitude);
										request.put("lng", longitude);
										GameRequestManager.getInstance().sendRequest(request, new GroupLocationRequestCallback(GroupManageFragment.this));
									}
								}

							}


						});

						//设置群组的简介
						BaseGroupInfo baseGroupInfo = editingGroupInfo;
						if(baseGroupInfo != null && isAdded()){
							// The summary falls back in order: the stored text, then createTime
							// formatted with the group_summary_default_pattern resource, then an
							// empty string when createTime is 0 or negative.
							if (!(TextUtils.isEmpty(baseGroupInfo.summary))) {
								summaryText.setText(baseGroupInfo.summary);
							} else if(baseGroupInfo.createTime>0){
								Date date = new Date(baseGroupInfo.createTime);
								SimpleDateFormat format = new SimpleDateFormat(getString(R.string.group_summary_default_pattern));
								summaryText.setText(format.format(date));
							}
							else{
								summaryText.setText("");
							}
						}
					}
				}
			}
			logoLayout.setOnClickListener(this);
			nameLayout.setOnClickListener(this);
			inviteLayout.setOnClickListener(this);
			gameBindingLayout.setOnClickListener(this);
			verificationLayout.setOnClickListener(this);
			levelLayout.setOnClickListener(this);
			searchLayout.setOnClickListener(this);
			backGameButton.setOnClickListener(this);
			completeButton.setOnClickListener(this);
			summaryLayout.setOnClickListener(this);
			helper = new FragmentHolder(this);

		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onNotify(Notification notification) {
		// A picked game copies its name, id and logo url into the edit copy; gge comes from the
		// "gameInfo" parcelable in the bundle.
		if("im_group_pick_game_finished".equals(notification.mId)){
		    Bundle data = notification.mBundleData;
            GuildGameInfo gge = data.getParcelable("gameInfo");
            gameNameText.setText(gge.name);
            editingGroupInfo.gameId = gge.gameId;
            editingGroupInfo.gameName = gge.name;
            editingGroupInfo.gameLogoUrl = gge.logoUrl;
		} else if ("im_pick_game_canceled".equals(notification.mId)){
            // Cancelling clears the game id to 0 and the name to null but leaves gameLogoUrl as it
            // was.
            editingGroupInfo.gameId = 0;
            editingGroupInfo.gameName = null;
            gameNameText.setText("");
        } else if ("im_group_summary_update".equals(notification.mId)){
            String summary = notification.mBundleData.getString("bundle_group_summary");
            editingGroupInfo.summary = summary;
			// Unlike onCreateView, this fallback has no createTime > 0 check, so a createTime of 0
			// is formatted as the epoch start.
			if (!TextUtils.isEmpty(summary)) {
                summaryText.setText(summary);
            } else {
				Date date = new Date(editingGroupInfo.createTime);
				SimpleDateFormat format = new SimpleDateFormat(getString(R.string.group_summary_default_pattern));
				summaryText.setText(format.format(date));
            }
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 matches the crop activity started from the logo row.
		switch (requestCode) {
			case 3 :
				if (resultCode == Activity.RESULT_OK) {
					Uri cameraUri = CameraUtil.getCroppedImageUri(getActivity());
					if (cameraUri != null) {
						UiHelper.showDialog(loadingDialog);
						UploadImageRequest uploadImageRequest = new UploadImageRequest(new GroupLogoUploadCallback(this));
						// The upload uses 200×200 unless the result carries both the width and
						// height extras; with only width present, both stay 200.
						int width = 200;
						int height = 200;
						if (data != null) {
							if (data.hasExtra("width") && data.hasExtra("height")) {
								width = data.getIntExtra("width", width);
								height = data.getIntExtra("height", height);
							}
						}
						uploadImageRequest.uploadImage(cameraUri, 2,
								width, height, "120", "jpg");
					}
				}
			break;
		}
	}

	@Override
	public boolean goBack() {
		// In pull-up mode, the task is sent to the back before the normal back handling runs.
		if(pullUp){
			moveTaskToBack();
		}
		return super.goBack();
	}
	
	@Override
	public final void onHeaderBackClicked() {
		super.onHeaderBackClicked();
		if(pullUp){
			moveTaskToBack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This runs after super.onDestroy and sends the edited copy only when groupInfo exists and
		// equals reports a difference; an unchanged edit copy sends nothing.
		if(groupInfo != null && !groupInfo.equals(editingGroupInfo)){
			Bundle bundle = new Bundle();
			bundle.putParcelable("baseGroupInfo",editingGroupInfo);
			getEnvironment().sendNotification(Notification.obtain("im_group_update_info", bundle));
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			//圈名称
		    case R.id.layout_group_name :
		        // The edit dialog needs an Activity context, so the tap is dropped when the
		        // fragment is detached.
		        if(getActivity()==null){
		            break;
                }

                MessageDialog.Builder conFigureDialogBuilder = new MessageDialog.Builder(getActivity());
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_edit_text_view, null);
                final EditText editText = (EditText)contentView.findViewById(R.id.edit_text);
                editText.setText(editingGroupInfo.groupName);
                editText.setSelection(editText.getText().length());
                // Limits the new name to 10 characters as it is typed, so the submit listener
                // never sees a longer string.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                Dialog conFigureDialog = conFigureDialogBuilder
                        .setContentView(contentView)
                        .setTitle(getString(R.string.group_update_name))
                        .setRightButtonAction(new GroupNameSubmitListener(this, editText))
                        .setLeftButtonConfirm(new GroupManageKeyboardHider(this, editText))
                        .setRightButtonText(getString(R.string.confirm))
                        .setLeftButtonText(getString(R.string.cancel))
                        .create();
                // Not cancelable, so the dialog closes only through its two buttons.
                conFigureDialog.setCancelable(false);
                conFigureDialog.show();
                DisplayUtils.hideKeyboard((Context) getActivity());
                break;
            //游戏绑定
			case R.id.layout_group_game_binding :
				Bundle bundle = new Bundle();
				bundle.putLong("group_id", editingGroupInfo.groupId);
				bundle.putLong("game_id", editingGroupInfo.gameId);
				bundle.putString("game_name", editingGroupInfo.gameName);
				bundle.putString("game_logo", editingGroupInfo.gameLogoUrl);
				sendMessage("guild_pick_game_for_group", bundle);
				break;
            //加入设置
			case R.id.layout_group_apply_verification :
                MessageDialog.Builder verificationDialogBuilder = new MessageDialog.Builder(getActivity());
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_dialog_listv_view, null);
                ListView vf = (ListView)contentView.findViewById(R.id.list_view);
                // Rows come from the im_group_join_permission_value array; a tap is handled by
                // GroupJoinPermissionItemClickListener, which is given the dialog.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.im_dialog_text_view, getResources().getStringArray(R.array.im_group_join_permission_value));
                vf.setAdapter(arrayAdapter);

                final Dialog verificationDialog = verificationDialogBuilder
                        .setContentView(contentView)
                        .setTitle(getString(R.string.group_apply_verification))
                        .setRightButtonVisible(false)
                        .clearLeftButton()
                        .create();
                verificationDialog.show();

                vf.setOnItemClickListener(new GroupJoinPermissionItemClickListener(this, verificationDialog));
				break;
			case R.id.layout_group_invite_friend:
			    bundle = new Bundle();
			    // Uses the original groupInfo id, which editing never changes.
			    long groupId = groupInfo.groupId;
			    bundle.putLong("groupId", groupId);
			    startFragment(ChooseFriendFragment.class, bundle);
				break;
			case R.id.layout_group_summary:
				if (editingGroupInfo != null) {
					bundle = new Bundle();
					bundle.putParcelable("baseGroupInfo", editingGroupInfo);
					startFragment(GroupEditSummaryFragment.class, bundle);
				}
				break;
			case R.id.btn_back_game :
				// The back-to-game button pops this screen and then moves the task to the back,
				// while the complete button only pops.
				onBackPressed();
				moveTaskToBack();
				break;
			case R.id.btn_complete :
				onBackPressed();
				break;
			case R.id.layout_logo :
				// Asks the crop activity for a 750×750 image of type 1; the result returns to
				// onActivityResult with code 3.
				Intent cropIntent = new Intent(getActivity(), CropDialogActivity.class);
				cropIntent.putExtra("type",1);
				cropIntent.putExtra("width",750);
				cropIntent.putExtra("height",750);
				startActivityForResult(cropIntent, 3);
				break;
			case R.id.layout_group_setting_level :
				bundle = new Bundle();
				bundle.putLong("id", groupInfo.groupId);
				startFragment(GroupSetMemberLevelNamesFragment.class, bundle);
				break;
			case R.id.layout_group_setting_is_can_search :
				// A tap on the row flips the toggle in code; the flag makes onCheckedChanged treat
				// the flip as a user change.
				suppressCheckChange = true;
				searchToggle.setChecked(!searchToggle.isChecked());
				break;
			default :
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a direct press or a row tap, which sets the flag, sends updateGroupHidden; any
		// other setChecked call passes through without a request.
		if (buttonView.isPressed() || suppressCheckChange) {
			suppressCheckChange = false;
			SpinningDialog loadingDialog = new SpinningDialog(getActivity(), null, true);
			loadingDialog.showWithAnimation();

			GameRequestManager.getInstance().sendRequest(GroupRequests.updateGroupHidden(groupInfo.groupId, isChecked),
					new GroupHiddenRequestCallback(this, loadingDialog, isChecked));
		}
	}

}
