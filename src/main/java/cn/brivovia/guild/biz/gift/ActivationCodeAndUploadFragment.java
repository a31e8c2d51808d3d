/*
 * Shows the guild gift list in one of two modes, chosen by the fragment_type argument. Mode 1
 * shows an approval counter that opens the to-do list, and mode 2 shows an upload button that
 * opens a tips dialog. onCreate reads the arguments and onCreateView builds the views and asks for
 * the guild id by message; only when that reply arrives is the page loader chosen and the first
 * page requested. The fragment itself receives page results, counter request results and
 * registered notifications that refresh the list or the counter. Static helpers let outside
 * listeners trigger paging, search and keyboard hiding.
 */
package cn.brivovia.guild.biz.gift;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ActivationCodeConfirmClickListener;
import unnamed.ActivationCodeEditorActionListener;
import unnamed.ActivationCodeOpenGuildHallCallback;
import unnamed.ActivationCodeSubmitClickListener;
import unnamed.ActivationCodeTouchListener;
import unnamed.ActivationCodeUploadDialogCallback;
import unnamed.ApiRequestFactory;
import unnamed.ColorClickableSpan;
import unnamed.ContentListener;
import unnamed.ErrorMessages;
import unnamed.GameRequestManager;
import unnamed.GuildGiftAdapter;
import unnamed.GuildGiftRequests;
import unnamed.ListLoadMoreFooter;
import unnamed.CommonViewHelper;
import unnamed.LoadCallback;
import unnamed.MessageDialog;
import unnamed.PagedRequestLoader;
import unnamed.RichTextBuilder;
import unnamed.SearchValidator;
import unnamed.ToastUtil;

/**
 * 激活码/上传礼包两个页面实现Fragment
 */
@RegisterNotifications({
        "guild_apply_gift_success",
        "guild_gift_apply_gift_success",
        "guild_gift_apply_gift_fail",
        "guild_gift_approve_gift_success"
})
public class ActivationCodeAndUploadFragment extends GuildBaseFragment implements View.OnClickListener,
        LoadCallback, ContentListener, GuildGiftAdapter.GuildGiftActionListener, INotify, RequestManager.RequestListener {

    private ListView listView;
    private LinearLayout approveTickLayout;
    private TextView approveTickText;
    private GuildGiftAdapter adapter;
    private ListLoadMoreFooter stateHelper;
    /**
     * 数据加载器
     */
    PagedRequestLoader<List<GuildGiftInfo>> dataLoader;
    /**
     * 布局控件找对应的id
     */
    private int layoutId;
    private int pageSize = 15;
    private int preloadCount = 5;
    private EditText searchInput;
    // Set to 1 or 2 from the arguments in onCreate; any other value skips both mode-specific
    // branches and searches with type 1.
    int fragmentType;
    private Privilege privilege;
    // Filled from the guild id reply; the adapter receives whatever value is held when
    // onActivityCreated runs.
    long guildId;
    private boolean firstLoad = true;
    private int scrollOffset = 0;

    /**
     * 供外部监听器加载下一页
     */
    public static void loadNextPage(ActivationCodeAndUploadFragment fragment) {
        // Delegates to showLoadingIfNeeded, which is what requests the next page.
        fragment.showLoadingIfNeeded();
    }

    /**
     * 供外部监听器执行搜索
     */
    public static void search(ActivationCodeAndUploadFragment fragment) {
        fragment.startSearch();
    }

    /**
     * 当前焦点在输入框上时隐藏软键盘
     */
    public static void hideSoftKeyboard(ActivationCodeAndUploadFragment fragment) {
        // The keyboard is hidden only when focus sits in an EditText; with no activity or another
        // focused view nothing happens.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null && currentFocus instanceof EditText) {
                ToastUtil.hideSoftKeyboard(activity, currentFocus.getWindowToken());
            }
        }
    }

    /**
     * 供外部监听器访问Application
     */
    public static BrivoViaClientApplication getApp(ActivationCodeAndUploadFragment fragment) {
        return fragment.app;
    }

    /**
     * 创建fragment实例
     *
     * @param layout 布局参数
     */
    public static ActivationCodeAndUploadFragment newInstance(int layout, int fragmentType, Privilege privilege) {
        // Returns null when layout is zero or negative; otherwise layout, type and privilege go
        // into the arguments that onCreate reads back.
        ActivationCodeAndUploadFragment fragment = null;
        if (layout > 0) {
            fragment = new ActivationCodeAndUploadFragment();
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            args.putInt("fragment_type", fragmentType);
            args.putParcelable("privilege", privilege);

            fragment.setArguments(args);
        }
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built once per instance: later calls reuse contentView, so the listeners and the guild
        // id request are set up only the first time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_gift_activation_code, null);
            View layout = contentView;

            approveTickLayout = (LinearLayout) findViewSafe(R.id.ll_approve_tick);
            approveTickLayout.setOnClickListener(this);
            approveTickText = (TextView) findViewSafe(R.id.tv_approve_tick);

            // onCreate runs before onCreateView in the fragment lifecycle, so fragmentType is
            // already known here.
            if (fragmentType == 1) {
                approveTickLayout.setVisibility(View.VISIBLE);
            } else {
                approveTickLayout.setVisibility(View.GONE);
            }

            // StateView
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new ActivationCodeSubmitClickListener(this));
            setStateView(stateView);


            searchInput = (EditText) findViewSafe(R.id.et_search);
            // 设置软键盘的模式：软键盘弹出时平移窗口内容
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // 搜索按钮的点击事件。
            searchInput.setOnEditorActionListener(new ActivationCodeEditorActionListener(this));

            View uploadView = findViewSafe(R.id.btn_upload_gift);
            // The button is visible only in mode 2, though its click listener is set in both
            // modes.
            uploadView.setVisibility(fragmentType == 2 ? View.VISIBLE : View.GONE);
            uploadView.setOnClickListener(this);
            findViewSafe(R.id.btn_search_guild_gift).setOnClickListener(this);

            listView = (ListView) layout.findViewById(R.id.lv_gift_list);
            listView.setLongClickable(true);
            stateHelper = new ListLoadMoreFooter(listView);
            stateHelper.setRetryListener(new ActivationCodeConfirmClickListener(this));

            findViewSafe(R.id.cover_activation).setOnTouchListener(new ActivationCodeTouchListener(this));

            // Until this reply sets dataLoader, showLoadingIfNeeded does nothing; a null reply
            // leaves the page without a loader.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultData) {
                    if (resultData != null) {
                        guildId = resultData.getLong("guildId");
                        // Both modes use applyGiftListLoader with the mode number, but only mode 1
                        // also requests the to-do count that drives the approval counter.
                        if (fragmentType == 1) {
                            dataLoader = GuildGiftRequests.applyGiftListLoader(1);
                            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildTodoStatRequest(guildId, 0L), ActivationCodeAndUploadFragment.this);
                        } else if (fragmentType == 2) {
                            dataLoader = GuildGiftRequests.applyGiftListLoader(2);
                        }
                        showLoadingIfNeeded();
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored; a missing int key gives 0 and a missing privilege
        // gives null.
        Bundle bundle = getArguments();
        layoutId = bundle.getInt("layout");
        fragmentType = bundle.getInt("fragment_type");
        privilege = bundle.getParcelable("privilege");
    }

    // Asks the loader for the next page with this fragment as the callback; a return of 1 switches
    // to LOADING, and any other value leaves the state view as it is. Without a loader the call
    // does nothing.
    final void showLoadingIfNeeded() {
        if (dataLoader != null) {
            int result = dataLoader.loadNextPage(this);
            if (result == 1) {
                updateStateView(NGStateView.ViewState.LOADING, null, 0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created once and gets the privilege and the guildId value held at this
        // moment.
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            getEnvironment();
            adapter = new GuildGiftAdapter(activity, fragmentType, privilege, guildId, ActivationCodeAndUploadFragment.this);
        }

        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload_gift:
                //上传礼包
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Joins three string resources, each followed by a setColor call, into the
                    // dialog message.
                    SpannableStringBuilder builder = new RichTextBuilder(getActivity())
                            .append((CharSequence) app.getString(R.string.guild_gift_upload_dialog_msg1))
                            .setColor(R.color.orange_text)
                            .append((CharSequence) app.getString(R.string.guild_gift_upload_dialog_url))
                            .setColor(R.color.home_page_720p_text_color_1)
                            .append((CharSequence) app.getString(R.string.guild_gift_upload_dialog_msg2)).text;
                    // The left button only dismisses the dialog; the right button runs the upload
                    // callback.
                    MessageDialog dialog = new MessageDialog.Builder(activity)
                            .setTitle(app.getString(R.string.friendly_tips))
                            .clearLeftButton()
                            .setRightButtonText(app.getString(R.string.guild_upload_tips))
                            .setRightButtonAction(new ActivationCodeUploadDialogCallback(this))
                            .setLeftButtonText(app.getString(R.string.know))
                            .setLeftButtonDismiss().setContent(builder).create();
                    dialog.show();
                }
                break;
            case R.id.ll_approve_tick:
                //跳转至待办事项审核礼包标签页
                Bundle bundle = new Bundle();
                bundle.putInt("gift_approve_type", 1);
                bundle.putParcelable("privilege", privilege);
                startFragment(ToDoListFragment.class, bundle);
                break;
            case R.id.btn_search_guild_gift:
                startSearch();
                break;
            default:
                break;

        }
    }

    /**
     * 执行搜索操作
     */
    private void startSearch() {
        // 如果验证通过
        if (SearchValidator.validate(searchInput)) {
            // Focus is cleared and the keyboard closed before opening the search page.
            searchInput.clearFocus();
            // 手动关闭软键盘
            ToastUtil.hideSoftKeyboard(app, searchInput.getWindowToken());
            String grandName = searchInput.getText().toString().trim();
            // The keyword is trimmed; the search type follows the mode and falls back to 1 for any
            // mode other than 2.
            int searchType = 1;
            if (fragmentType == 1) {
                searchType = 1;
            } else if (fragmentType == 2) {
                searchType = 2;
            }

            Bundle bundle = new Bundle();
            bundle.putString("keyword", grandName);
            bundle.putInt("searchType", searchType);
            startFragment(GiftSearchFragment.class, bundle);
        }
    }

    /**
     * 从服务器加载第一页数据
     */
    private void reloadGiftList() {
        // Needs dataLoader, which is set only after the guild id reply. Requests the first page
        // again, and mode 1 also refreshes the approval count.
        dataLoader.refresh(ActivationCodeAndUploadFragment.this);
        if (fragmentType == 1) {
            //激活页面，更新审批数量
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildTodoStatRequest(guildId, 0L), this);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // In mode 1, apply success reloads the list, while apply failure and approval success only
        // refresh the counter. guild_apply_gift_success reloads the list in either mode, and mode
        // 2 ignores the other three notifications.
        String id = notification.mId;
        if ("guild_gift_apply_gift_success".equals(id)) {
            if (fragmentType == 1) {
                reloadGiftList();
            }

        } else if ("guild_gift_apply_gift_fail".equals(id)) {
            if (fragmentType == 1) {
                GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildTodoStatRequest(guildId, 0L), this);
            }

        } else if ("guild_gift_approve_gift_success".equals(id)) {
            if (fragmentType == 1) {
                GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildTodoStatRequest(guildId, 0L), this);
            }

        } else if ("guild_apply_gift_success".equals(id)) {
            reloadGiftList();
        }
    }

    @Override
    public final void reloadPage() {
        // listView is null before onCreateView, so the scroll reset is skipped then.
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        // Ignored once the fragment is detached. The state view turns to ERROR only when the
        // adapter has no items, so existing rows stay visible, and a non-empty message from
        // ErrorMessages is also shown as a toast.
        if (isAdded()) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            if (!adapter.hasItems()) {
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
            }
            String errorMessage = ErrorMessages.getErrorMessage(errorCode, errorMsg);
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil.showToast(errorMessage);
            }
        }
    }

    @Override
    public final boolean hasContent() {
        // Reports whether the list sits at its top, as CommonViewHelper judges it.
        return CommonViewHelper.isListAtTop(listView);
    }

    @Override
    public final void refresh() {
        reloadGiftList();
    }

    @Override
    public final void onSuccess(Object result) {
        List list = (List) result;
        if (isAdded()) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);

            // Only a null list on the first page counts as empty: the list area is hidden and the
            // stub is filled with mode-specific text. An empty non-null list, or a null list on a
            // later page, goes to the footer and adapter instead.
            if (dataLoader.isFirstPage() && list == null) {
                View emptyLayout = findViewSafe(R.id.content_list_layout);
                emptyLayout.setVisibility(View.GONE);
                ViewStub viewStub = (ViewStub) findViewSafe(R.id.empty_view_stub);
                // A ViewStub replaces itself with its layout on the first inflate, so the null
                // check covers a later empty result, which then only hides the list.
                if (viewStub != null) {
                    View inflatedView;
                    if (fragmentType == 1) {
                        inflatedView = viewStub.inflate();
                        TextView tvEmptyHint = (TextView) inflatedView.findViewById(R.id.tv_empty_prompt);
                        tvEmptyHint.setText(app.getString(R.string.guild_no_gift_prompt));
                        TextView tvShowDesc = (TextView) inflatedView.findViewById(R.id.tv_empty_prom_descr);
                        inflatedView.setVisibility(View.VISIBLE);
                        // LinkMovementMethod is needed for the clickable span to react to taps.
                        tvShowDesc.setMovementMethod(LinkMovementMethod.getInstance());
                        SpannableString ss = new SpannableString(getString(R.string.guild_no_gift_descr_prompt));
                        ColorClickableSpan clickableSpan = new ColorClickableSpan(getActivity(), ss.toString(), getResources().getColor(R.color.main_page_open_test_special_text_color), new ActivationCodeOpenGuildHallCallback(this));
                        // The clickable span covers the fixed index range 10 to 17 of the
                        // description text; a tap runs the guild hall callback.
                        ss.setSpan(clickableSpan, 10, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tvShowDesc.setText(ss);
                    } else if (fragmentType == 2) {
                        inflatedView = viewStub.inflate();
                        TextView tvEmptyHint = (TextView) inflatedView.findViewById(R.id.tv_empty_prompt);
                        tvEmptyHint.setText(app.getString(R.string.guild_upload_no_gift));
                        TextView tvShowDesc = (TextView) inflatedView.findViewById(R.id.tv_empty_prom_descr);
                        tvShowDesc.setText(app.getString(R.string.guild_upload_no_gift_descr));
                        TextView tvShowDescs = (TextView) inflatedView.findViewById(R.id.tv_empty_prom_descrs);
                        tvShowDescs.setVisibility(View.VISIBLE);
                        tvShowDescs.setText(app.getString(R.string.guild_upload_no_gift_descrs));
                    }
                }
            } else {
                // The footer gets the page info before the adapter update, and hasNewPage tells
                // the adapter whether more pages follow. A first page also scrolls the list back
                // to the top.
                stateHelper.onPageLoaded(dataLoader.getPageInfo());
                adapter.updateGifts(list, dataLoader.hasNewPage);
                if (dataLoader.isFirstPage()) {
                    reloadPage();
                }

            }
        }

    }


    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Only request type 50026 is handled. Its giftApplyCount, 0 if missing, shows the counter
        // when positive and hides it otherwise; for example, a count of 3 shows the counter with 3
        // formatted into its text.
        switch (request.getRequestType()) {
            case 50026:
                int giftApplyCount = resultData.getInt("giftApplyCount", 0);
                if (giftApplyCount > 0) {
                    approveTickLayout.setVisibility(View.VISIBLE);
                    approveTickText.setText(app.getString(R.string.guild_approve_tick, giftApplyCount));
                } else {
                    approveTickLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int bizCode, String msg) {
        // When the same request type fails, the counter is hidden, so it shows only after a
        // successful positive count.
        switch (request.getRequestType()) {
            case 50026:
                approveTickLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
