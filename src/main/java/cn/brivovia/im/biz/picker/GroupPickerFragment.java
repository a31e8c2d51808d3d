/*
 * Lists the user's groups and, on a tap, returns the chosen group, opens an activity or fragment
 * with its fields, or both. onCreateView wires a state view, adapter and list, then loadGroups
 * shows a loading state and sends the group-list request with a GroupListRequestListener built
 * around this fragment. Static accessors expose the private loader, state update, adapter and
 * application to code outside the class. Launch arguments read in onActivityCreated pick the tap
 * behaviour, and selectedPosition carries the tapped row into later result callbacks.
 */
package cn.brivovia.im.biz.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.ChatConstants.ChatType;
import unnamed.GameRequestManager;
import unnamed.GroupListAdapter;
import unnamed.GroupListRequestListener;
import unnamed.GroupPickerClickListener;

public class GroupPickerFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener {

    /**
     * Holds the groups shown; taps and results read adapter.groups by position, so that list must
     * match the rows on screen.
     */
    private GroupListAdapter adapter;

    // 供外部监听器访问
    public static void requestGroups(GroupPickerFragment fragment) {
        fragment.loadGroups();
    }

    public static void showState(GroupPickerFragment fragment, NGStateView.ViewState state, String message) {
        fragment.updateStateView(state, message, 0);
    }

    public static GroupListAdapter getAdapter(GroupPickerFragment fragment) {
        return fragment.adapter;
    }

    public static BrivoViaClientApplication getApplication(GroupPickerFragment fragment) {
        return fragment.app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; later calls reuse contentView and send no new
        // request.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_list_fragment, container, false);
            initHeaderBar(R.id.layout_header_bar, null);
            NGStateView stateView = (NGStateView) findViewById(R.id.special_container);
            // A click on the error state is handled by GroupPickerClickListener, which is given
            // this fragment.
            stateView.setErrorClickListener(new GroupPickerClickListener(this));

            setStateView(stateView);

            adapter = new GroupListAdapter(getActivity());
            ListView listView = (ListView) findViewById(R.id.lv_group_list);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);

            // Loading starts once the list is wired, so the adapter and state view already exist
            // when the reply arrives.
            loadGroups();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadGroups() {
        // The state view switches to loading before the request goes out; the listener built with
        // this fragment handles the reply.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);

        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGroupListRequest(true), new GroupListRequestListener(this));
    }


    /**
     * Redirect settings from the launch arguments; on a tap redirectActivity is checked before
     * redirectFragment.
     */
    private String redirectFragment;
    private boolean redirectIsDialog;
    private String redirectActivity;
    private boolean dismissOnSelect;
    private Bundle extraData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getBundleArguments();
        // Without arguments the title is the default group string, dismissOnSelect is true and no
        // redirect is set.
        if (args != null) {
            String title = args.getString("title");
            if (title == null) title = getString(R.string.group);
            setTitle(title);
            dismissOnSelect = args.getBoolean("dismiss_on_select", true);
            redirectActivity = args.getString("redirect_activity");
            redirectFragment = args.getString("redirect_fragment");
            redirectIsDialog = args.getBoolean("redirect_is_dialog", false);
            extraData = args.getBundle("extra_data");
        } else {
            setTitle(getString(R.string.group));
            dismissOnSelect = true;
        }
    }

    /**
     * Position of the last tapped group, read again by the result callbacks.
     */
    int selectedPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        GroupInfo groupInfo = adapter.groups.get(position);
        if (dismissOnSelect) {
            returnGroupAt(position);
        }
        if (redirectActivity != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), redirectActivity);
            intent.setExtrasClassLoader(GroupInfo.class.getClassLoader());
            intent.putExtra("selected_group", groupInfo);
            intent.putExtra("target_id", groupInfo.groupId);
            intent.putExtra("biz_type", ChatType.GroupChat.value);
            intent.putExtra("name", groupInfo.groupName);
            intent.putExtra("logo_url", groupInfo.groupLogoUrl);
            if (extraData != null) {
                intent.putExtras(extraData);
            }
            if (dismissOnSelect) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, 1);
            }
        } else if (redirectFragment != null) {
            Bundle bundle = new Bundle();
            bundle.setClassLoader(GroupInfo.class.getClassLoader());
            bundle.putParcelable("selected_group", groupInfo);
            bundle.putLong("target_id", groupInfo.groupId);
            bundle.putInt("biz_type", ChatType.GroupChat.value);
            bundle.putString("name", groupInfo.groupName);
            bundle.putString("logo_url", groupInfo.groupLogoUrl);
            if (extraData != null) {
                bundle.putAll(extraData);
            }
            if (redirectIsDialog) {
                String fragment = redirectFragment;
                FragmentActivity context = getActivity();
                BaseDialogFragment fragmentInstance = null;
                if (context != null) {
                    // The named class must extend BaseDialogFragment, or the cast throws.
                    fragmentInstance = (BaseDialogFragment) Fragment.instantiate(context, fragment, bundle);
                    if (fragmentInstance != null) {
                        fragmentInstance.setEnvironment(getEnvironment());
                        fragmentInstance.showInActivity(context);
                    }
                }
                if (fragmentInstance != null && !dismissOnSelect) {
                    // Request code 1 ties the dialog back to onActivityResult, only when the
                    // picker stays open.
                    fragmentInstance.setTargetFragment(this, 1);
                }
            } else {
                if (dismissOnSelect) {
                    getEnvironment().startFragment(redirectFragment, bundle);
                } else {
                    getEnvironment().startFragmentForResult(
                            redirectFragment,
                            bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    // Any result returns the group tapped before; the returned
                                    // bundle is unused.
                                    returnGroupAt(selectedPosition);
                                }
                            },
                            false,
                            false
                    );
                }
            }
        }
    }

    /**
     * Packs the group at position in the adapter's list at call time into the result bundle with
     * RESULT_OK, then pops the fragment; position must be in range of adapter.groups.
     */
    final void returnGroupAt(int position) {
        GroupInfo groupInfo = adapter.groups.get(position);
        Bundle resultBundle = new Bundle();
        resultBundle.setClassLoader(GroupInfo.class.getClassLoader());
        resultBundle.putParcelable("selected_group", groupInfo);
        resultBundle.putLong("target_id", groupInfo.groupId);
        resultBundle.putInt("biz_type", ChatType.GroupChat.value);
        resultBundle.putString("name", groupInfo.groupName);
        resultBundle.putString("logo_url", groupInfo.groupLogoUrl);
        resultBundle.putInt("resultCode", Activity.RESULT_OK);
        setResultBundle(resultBundle);

        popIfForeground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK returns the stored group; other results go straight
        // on to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            returnGroupAt(selectedPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
