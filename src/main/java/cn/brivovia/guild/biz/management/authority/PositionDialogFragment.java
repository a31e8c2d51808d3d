/*
 * Dialog for giving a guild member one of the guild's positions. onCreateView reads the member
 * ucid, guild id and position list from the arguments, fills a grid adapter and enables confirm
 * only while the adapter reports an enabled position. Confirming checks the network and shows a
 * spinner. It then asks the environment for the guild id and sends a give-position request with
 * the chosen level and member id. dismissLoading closes the spinner, and refreshButton lets
 * outside callers re-check the confirm button.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.GivePositionRequest;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PositionDialogDismissCallback;
import unnamed.PositionAdapter;
import unnamed.PrivilegeSetCallback;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.ToastUtil;

public class PositionDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private GridView positionGrid;

    private Button confirmButton;

    /**
     * Target member id, read from the arguments and sent as a string in the request.
     */
    long ucid;
    private SpinningDialog loadingDialog;
    private PositionAdapter adapter;
    private long guildId;

    public static void refreshButton(PositionDialogFragment positionDialogFragment) {
        positionDialogFragment.updateConfirmEnabled();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupDialogWindow();
        View inflate = inflater.inflate(R.layout.position_dialog_page, null);
        this.positionGrid = (GridView) inflate.findViewById(R.id.gv_privilege_dialog);
        // The close icon is hidden, so the dialog offers only the two message box buttons.
        inflate.findViewById(R.id.account_dialog_close).setVisibility(View.GONE);
        inflate.findViewById(R.id.btn_messagebox1).setOnClickListener(this);
        this.confirmButton = (Button) inflate.findViewById(R.id.btn_messagebox2);
        this.confirmButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        // Arguments must be set, as newInstance does; a missing ucid or guildId reads as 0.
        this.ucid = arguments.getLong("ucid");
        this.guildId = arguments.getLong("guildId");
        ArrayList parcelableArrayList = arguments.getParcelableArrayList("list");
        TextView textView = (TextView) inflate.findViewById(R.id.account_dialog_title);
        textView.setText(getString(R.string.manage_position));
        this.adapter = new PositionAdapter(getActivity());
        // Without a list in the arguments the adapter keeps the positions it was created with.
        if (parcelableArrayList != null) {
            this.adapter.positions = parcelableArrayList;
        }
        this.adapter.listener = new PositionDialogDismissCallback(this);
        this.positionGrid.setAdapter(this.adapter);
        // Sets the initial confirm state once the adapter has its data and listener.
        updateConfirmEnabled();
        return inflate;
    }

    public static PositionDialogFragment newInstance(Bundle bundle) {
        PositionDialogFragment positionDialogFragment = new PositionDialogFragment();
        positionDialogFragment.setArguments(bundle);
        return positionDialogFragment;
    }

    public final void dismissLoading() {
        // Does nothing if the spinner was never created or is not showing.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismissWithAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_messagebox1:
                dismiss();
                return;
            case R.id.btn_messagebox2:
                StatManager.getInstance().recordEvent("btn_cfmputpost", "cygl_ptcy", String.valueOf(this.guildId));
                if (isAdded()) {
                    if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
                        ToastUtil.show(R.string.network_fail);
                        return;
                    }
                    // The level is read before the spinner and the asynchronous lookup, and is
                    // held in a final local for use in the callback.
                    final Integer level = this.adapter.getEnabledPosition().getLevel();
                    if (getActivity() != null) {
                        // The spinner is created once and reused; later confirms only reset its
                        // message.
                        if (this.loadingDialog == null) {
                            this.loadingDialog = new SpinningDialog(getActivity(), R.string.update_position);
                        } else {
                            this.loadingDialog.setMessageRes(R.string.update_position);
                        }
                        this.loadingDialog.showWithAnimation();
                    }
                    // The request's guild id comes from the environment reply, not from the
                    // guildId field, which here only tags the statistics event.
                    getEnvironment().sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            // A null reply sends no request.
                            if (bundle != null) {
                                Long l = bundle.getLong("guildId");
                                new GivePositionRequest(l, level, String.valueOf(PositionDialogFragment.this.ucid)).executeWithCallback(new PrivilegeSetCallback(PositionDialogFragment.this));
                            }
                        }
                    });
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void updateConfirmEnabled() {
        // Confirm is enabled only while the adapter returns a non-null enabled position.
        this.confirmButton.setEnabled(this.adapter.getEnabledPosition() != null);
    }

}
