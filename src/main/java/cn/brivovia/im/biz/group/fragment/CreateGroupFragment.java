/*
 * Screen for creating a group from a name. On its first view creation it records a stat, wires the
 * name field and the create button, and asks "location_fetch" for coordinates, storing any it gets
 * in longitude and latitude. The button is enabled only while the field has text. A click
 * validates the trimmed name, shows a spinner, and builds the create request with the name,
 * coordinates, a game id and the summary. The game id comes from FloatWindowService when pullUp is
 * set and from the arguments otherwise. The request goes out through GameRequestManager with a
 * CreateGroupRequestListener holding this fragment, the spinner, the name and the game name.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.location.pojo.LocationInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.CreateGroupRequestListener;
import unnamed.DisplayUtils;
import unnamed.GameRequestManager;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.ToastUtil;

/**
 * 创建群组Fragment
 *
 */
public final class CreateGroupFragment extends IMFragmentWrapper implements TextWatcher,
        View.OnClickListener {
    private EditText nameInput;
    private Button createButton;

    // 位置信息
    double longitude = 99999;
    /**
     * Both start at 99999 and are sent unchanged if no LocationInfo has arrived by the time create
     * is tapped.
     */
    double latitude = 99999;
    
    private boolean pullUp = false;
    private String summary;

    /**
     * Static accessors for values that onCreateView re-reads from the arguments each time it runs.
     */
    public static boolean isPullUp(CreateGroupFragment fragment) {
        return fragment.pullUp;
    }

    public static String getSummary(CreateGroupFragment fragment) {
        return fragment.summary;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            StatManager.getInstance().recordStatKey("pg_creategrp`imcjq_all``");
            contentView = inflater.inflate(R.layout.im_group_create, null);
            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_create));
            nameInput = (EditText) findViewSafe(R.id.et_group_name);
            nameInput.addTextChangedListener(this);
            createButton = (Button) findViewSafe(R.id.btn_create);
            createButton.setOnClickListener(this);
            nameInput.requestFocus();
            DisplayUtils.hideKeyboard((Context) getActivity());
            StatManager.getInstance().recordEvent("arearequest", "imcjq_all");
			Bundle data = new Bundle();
	        // 86400000 ms is 24 hours, passed as expired_time.
	        data.putLong("expired_time", 86400000L);
			sendMessageForResult("location_fetch", data, new IResultListener() {
				@Override
				public void onResult(Bundle resultData) {
		            // The class loader must be set before getParcelable can unmarshal
		            // LocationInfo. The coordinates are overwritten only when a location comes
		            // back.
		            resultData.setClassLoader(LocationInfo.class.getClassLoader());
		            LocationInfo locationInfo = resultData.getParcelable("location_info");
		            if (locationInfo != null) {
		            	longitude = locationInfo.getLng();
		            	latitude = locationInfo.getLat();
		            }
				}
			});
        }
        
        // Read outside the contentView check, so they are refreshed even when the cached view tree
        // is reused.
        pullUp = getBundleArguments().getBoolean("is_pull_up");
        summary = getBundleArguments().getString("bundle_group_summary");
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Whitespace-only text still enables the button; onClick rejects it after trimming.
        if (s.length() > 0) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
    }

    @Override
    public final void onHeaderBackClicked() {
        // Hides the keyboard before the default back handling runs.
        DisplayUtils.hideKeyboardFromWindow(getActivity(), nameInput.getWindowToken());
        super.onHeaderBackClicked();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create: {
                // The name is trimmed, then it must be non-empty and at most 10 characters: "  abc
                // " becomes "abc" and passes, while an 11-character name gets the second error
                // toast.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(getResources()
                            .getString(R.string.group_create_error_msg1), R.drawable.toast_icon_sigh, 0);
                    return;
                } else if (name.length() > 10) {
                    ToastUtil.showToast(getResources()
                            .getString(R.string.group_create_error_msg2), R.drawable.toast_icon_sigh, 0);
                    return;
                }
                DisplayUtils.hideKeyboardFromWindow(getActivity(), nameInput.getWindowToken());

                // 显示提示框
                SpinningDialog spinningDialog = new SpinningDialog(super.getActivity(), getResources().getString(R.string.please_wait), true);
                spinningDialog.showWithAnimation();

                int gameId = getBundleArguments().getInt("game_id");
                String gameName = getBundleArguments().getString("game_name");
                Request request = null;
                // With pullUp the game id comes from FloatWindowService.getGameId(). Otherwise the
                // int "game_id" argument is turned into a string, giving "0" when it is absent.
                if(pullUp)
                	request = ApiRequestFactory.createGroupRequest(name, longitude, latitude, FloatWindowService.getGameId(), this.summary);
                else
                	request = ApiRequestFactory.createGroupRequest(name, longitude, latitude, String.valueOf(gameId), this.summary);
                GameRequestManager.getInstance().sendRequest(request, new CreateGroupRequestListener(this, spinningDialog, name, gameName));
                break;
            }
        }
    }
}
