/*
 * Handles the one-key bind result for PhoneBindOneKeyDialogFragment, and does nothing if the
 * fragment has no activity or is detached. Otherwise it posts OneKeyBindFinishTask to drop the
 * loading view. On success it toasts, records stats, reports true to the caller and finishes the
 * activity. A failure is sorted by response.code: 178 finishes, 180 opens a confirm dialog, and
 * anything else falls back to the manual bind dialog.
 */
package unnamed;

import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class OneKeyBindResultHandler implements QuickLoginCallback {
    final PhoneBindOneKeyDialogFragment fragment;

    public OneKeyBindResultHandler(PhoneBindOneKeyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object request, Integer number) {
        SdkResponse response = (SdkResponse) request;
        if (fragment.getActivity() != null && !fragment.isDetached()) {
            ThreadPools.postToMain(new OneKeyBindFinishTask(this));
            if (response.success) {
                PhoneBindOneKeyDialogFragment.postTask(fragment, PhoneBindOneKeyDialogFragment.getApplication(fragment).getString(R.string.bind_success));
                StatManager.getInstance().recordEvent("bindphonesuccess", PhoneBindHelper.getSource() + "_yjbd");
                BindStatsTracker.getInstance().reportAutoFinish();
                BindStatsTracker.trackBindRequest("act_bind_request_result", 3, 3, response.code);
                PhoneBindOneKeyDialogFragment.invokeCallback(true, "", new JSONObject());
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
            } else {
                // The failure code is recorded under error_code_for_auto before the branch, so all
                // failure codes are recorded, 178 included.
                BindStatsTracker.getInstance().trackInt("error_code_for_auto", response.code);
                switch (response.code) {
                    case 178:
                        BindStatsTracker.getInstance().reportAutoFinish();
                        PhoneBindOneKeyDialogFragment.postTask(fragment, PhoneBindOneKeyDialogFragment.getApplication(fragment).getString(R.string.you_have_bind_phone));
                        BindStatsTracker.trackBindRequest("act_bind_request_result", 3, 3, response.code);
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().finish();
                        }
                        // Code 178 returns here, so it is tracked with 3, 3 rather than with the
                        // number-based value below.
                        return;
                    case 180:
                        ThreadPools.postToMain(new ShowOneKeyErrorTask(this, response));
                        break;
                    default:
                        ThreadPools.postToMain(new OpenBindDialogTask(this));
                        break;
                }
                // The third tracking value is number plus 300, e.g. number 4 gives 304; this is
                // the only use of the second parameter of accept.
                BindStatsTracker.trackBindRequest("act_bind_request_result", 3, number.intValue() + 300, response.code);
            }
        }
    }
}
