/*
 * Runs the one-key phone-bind dialog. The one-key button records stats, shows a loading state and
 * starts QuickLoginManager with the force flag false, handing results to OneKeyBindResultHandler.
 * The other-phone link opens PhoneBindDialogFragment with "a2" nested under "args".
 * showBindConfirmDialog opens the confirm fragment and, when it is accepted, restarts the bind
 * with the force flag true.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;

import jiuyou.gx.R;

import org.json.JSONObject;

import cn.brivovia.framework.BrivoViaClientApplication;
import unnamed.BindStatsTracker;
import unnamed.OneKeyBindResultHandler;
import unnamed.PhoneBindHelper;
import unnamed.QuickLoginManager;
import unnamed.SdkResponse;
import unnamed.ShowToastTask;
import unnamed.StatManager;
import unnamed.ThreadPools;

public class PhoneBindOneKeyDialogFragment extends PhoneBindBaseDialogFragment implements View.OnClickListener {

    /**
     * Posts the toast task to the main thread, so this may be called from any thread.
     */
    public static void postTask(PhoneBindOneKeyDialogFragment fragment, final String msg) {
        ThreadPools.postToMain(new ShowToastTask(fragment, msg));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.phone_bind_one_key_dialog, container, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else {
            if (cachedLayoutParams != null) contentView.setLayoutParams(cachedLayoutParams);
        }

        // Unlike the phone dialog, the title, listeners and stats below are set again on every
        // call, including when contentView is reused.
        TextView title = (TextView) findViewSafe(R.id.account_dialog_title);
        title.setText(R.string.bind_phone);

        findViewSafe(R.id.btn_one_key_bind).setOnClickListener(this);
        findViewSafe(R.id.tv_bind_other_phone).setOnClickListener(this);

        Bundle bundle = getBundleArguments().getBundle("args");
        BindStatsTracker.getInstance().trackInt("where", 1);
        StatManager.getInstance().recordEvent("dlg_bindphone", PhoneBindHelper.getSource() + "_yjbd");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //一键绑定
            case R.id.btn_one_key_bind:
                StatManager.getInstance().recordEvent("btn_bindphone", PhoneBindHelper.getSource() + "_yjbd");
                BindStatsTracker.getInstance().trackInt("where", 2);
                BindStatsTracker.getInstance().trackInt("type", 1);

                showLoading(R.string.binding_mobile, true);
                startOneKeyBind(false);
                break;
            case R.id.tv_bind_other_phone: {
                Bundle bundle = new Bundle();
                // PhoneBindDialogFragment.onViewCreated reads this value as the extra field of its
                // open event.
                bundle.putString("a2", "qtsj");

                Bundle args = new Bundle();
                args.putBundle("args", bundle);
                startFragment(PhoneBindDialogFragment.class, args);

                break;
            }
            default:
                break;
        }
    }

    public static void showBindConfirmDialog(final PhoneBindOneKeyDialogFragment fragment, SdkResponse sdkResponse) {
        // Runs only while the fragment is still attached to an activity. The response data is cast
        // straight to JSONObject, with no type check.
        if (fragment.getActivity() != null) {
            JSONObject infoObj = (JSONObject) sdkResponse.data;
            String nickName = infoObj.optString("nickName");
            int ucid = infoObj.optInt("ucid");

            Bundle bundle = new Bundle();
            bundle.putString("nickName", nickName);
            bundle.putInt("ucid", ucid);

            // create sub-fragment
            Bundle args = new Bundle();
            args.putBundle("args", bundle);

            IResultListener callback = new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        boolean result = bundle.getBoolean("result");
                        if (result) {
                            fragment.showLoading(R.string.binding_mobile, false);
                            // The retry reuses the one-key path with the force flag set to true.
                            fragment.startOneKeyBind(true);
                        }
                    }
                }
            };

            FrameworkFacade.getInstance().getEnvironment()
                    .startFragmentForResult(PhoneBindConfirmDialogFragment.class.getName(), args, callback, false, false);
        }
    }

    /**
     * 开启一键绑定
     */
    private void startOneKeyBind(boolean isForceBind) {
        // The auto-start mark is set before the quick-login request is launched.
        BindStatsTracker.getInstance().markAutoStart();
        QuickLoginManager.startQuickLogin(new OneKeyBindResultHandler(this), isForceBind);
    }

    @Override
    public void onBackPressed() {
        // The abort is reported before the default back handling runs.
        BindStatsTracker.getInstance().reportAbort();
        super.onBackPressed();
    }

    public static BrivoViaClientApplication getApplication(PhoneBindOneKeyDialogFragment fragment) {
        return fragment.app;
    }
}
