/*
 * Base fragment for pages. onCreate makes sure an environment is set before the base class runs.
 * onCreateView records the page name in a bounded PageHistory queue and reuses a cached
 * contentView when one exists. Helpers cover one shared loading dialog, lazily made extras and
 * page params, share menu items, actions that need a login, and an NGStateView whose state, texts
 * and images are set from page code. The three show methods and dismissLoading all work on the
 * same SpinningDialog, which is only created while the fragment has a host activity. onClick,
 * reloadPage, getStatColumn, getStatSource and share do nothing or return defaults here for pages
 * to override.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.BehaviorStat;
import unnamed.BitmapUtils;
import unnamed.ShareItemHandler;
import unnamed.FragmentCallbackWrapper;
import unnamed.WebLoadStateEvent;
import unnamed.Logger;
import unnamed.MenuItem;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PageConfig;
import unnamed.PageHistory;
import unnamed.PageLoadStatTask;
import unnamed.SpinningDialog;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.StandOutUtils;

/**
 * BaseFragment封装类.
 */
public abstract class BaseFragmentWrapper extends BaseFragment implements ShareItemHandler, View.OnClickListener {
    /**
     * Set through setStateView; while null, onWebError returns false and updateStateView does
     * nothing.
     */
    public NGStateView stateView;
    public BrivoViaClientApplication app;
    /**
     * When non-null, onCreateView returns this view instead of building a new one, and
     * findViewSafe and setShareItems search inside it.
     */
    public View contentView;
    /**
     * 当前页面参数
     */
    public PageConfig pageParams;
    /**
     * Replaced by a fresh WebLoadStateEvent on every setStateView call.
     */
    private WebLoadStateEvent loadingState;
    protected Bundle extras;

    /**
     * Loading中
     */
    protected SpinningDialog loadingDialog;
    /**
     * 当前页面分享信息
     */
    public ShareParameter shareParameter;
    /**
     * 自定义菜单
     */
    protected ArrayList<MenuItem> shareItems;

    /**
     * Turns animation use off and registers the four slide animations for opening and closing.
     */
    public BaseFragmentWrapper() {
        setUseAnim(false);
        setCustomAnimations(R.anim.open_slide_in, R.anim.open_slide_out,
            R.anim.close_slide_in, R.anim.close_slide_out);
    }

    /**
     * Pages that set themselves as a click listener handle the clicks here.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The environment comes from FrameworkFacade before super.onCreate runs, so the base class
        // sees one even if none was assigned beforehand.
        if (getEnvironment() == null) {
            setEnvironment(FrameworkFacade.getInstance().getEnvironment());
        }
        super.onCreate(savedInstanceState);
        app = BrivoViaClientApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("BaseFragment# onCreateView " + getName());

        // 记录最近创建的页面名称，超出容量时丢弃最早的
        PageHistory pageHistory = PageHistory.getInstance();
        String simpleName = getClass().getSimpleName();
        // The queue keeps at most maxSize names, dropping the oldest first. With maxSize 3 holding
        // A, B, C, creating D removes A and leaves B, C, D.
        if (pageHistory.pageQueue != null && !TextUtils.isEmpty(simpleName)) {
            PageHistory.PageQueue queue = pageHistory.pageQueue;
            if (queue.names.size() >= queue.maxSize) {
                queue.names.poll();
            }
            queue.names.add(simpleName);
        }

        BehaviorStat behaviorStat = BehaviorStat.getInstance();
        Class<?> fragmentClass = getClass();
        // The page-load stat task is posted to BehaviorStat's handler only when debug logging is
        // on.
        if (Logger.isDebugEnabled()) {
            behaviorStat.handler.post(new PageLoadStatTask(behaviorStat, fragmentClass));
        }
        // A view that still has a parent cannot be returned again, so its old parent is emptied
        // first. removeAllViews removes every child of that parent, not only contentView.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            return contentView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 重新加载页面
     */
    public void reloadPage() {
    }

    public String getStatColumn() {
        return null;
    }

    /**
     * Reuses the one dialog and only updates its message. The cancelable flag takes effect only
     * when the dialog is first created here, and an already showing dialog is not shown again.
     */
    public final void showLoading(int resId, boolean cancelable) {
        Activity hostActivity = getActivity();
        if (hostActivity != null) {
            if (loadingDialog == null) {
                loadingDialog = new SpinningDialog(hostActivity, hostActivity.getString(resId), cancelable);
            } else {
                loadingDialog.setMessageRes(resId);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.showWithAnimation();
            }
        }
    }
    /**
     * Same reuse rules as showLoading, with the fixed "please wait" message and the constructor
     * that takes no cancelable flag.
     */
    public final void showWaitingDialog() {
        Activity hostActivity = getActivity();
        if (hostActivity != null) {
            if (loadingDialog == null) {
                loadingDialog = new SpinningDialog(hostActivity, hostActivity.getString(R.string.requesting_please_wait));
            } else {
                loadingDialog.setMessageRes(R.string.requesting_please_wait);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.showWithAnimation();
            }
        }
    }
    /**
     * Unlike the two methods above, this calls showWithAnimation even when the dialog is already
     * showing.
     */
    public void showLoadingTip(int resId) {
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new SpinningDialog(getActivity(), resId);
            } else {
                loadingDialog.setMessageRes(resId);
            }
            loadingDialog.showWithAnimation();
        }
    }
    /**
     * Does nothing when no dialog exists yet or it is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
    }

    /**
     * Created on first request, so callers always get a Bundle they can write into.
     */
    public final Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    /**
     * Created on first request and kept, so later calls return the same PageConfig.
     */
    public PageConfig getPageParams() {
        if (pageParams == null) {
            pageParams = new PageConfig();
        }
        return pageParams;
    }

    public final ArrayList<MenuItem> getShareItems() {
        return shareItems;
    }

    /**
     * 设置page的share item
     *
     * @param items MenuItem集合
     */
    public final void setShareItems(ArrayList<MenuItem> items) {
        // The list must be non-null, since its size is read right away. The More button is shown
        // for one or more items and hidden for an empty list, but only when contentView exists and
        // contains that button.
        this.shareItems = items;
        int count = this.shareItems.size();
        if (contentView != null) { // 检查是否存在分享按钮
            View v = contentView.findViewById(R.id.btnMore);
            if (v != null) {
                v.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 获取统计用的等级信息.
     *
     * @return 默认为browser
     */
    public String getStatSource() {
        return "browser";
    }

    /**
     * 操作错误统一处理提示.
     *
     * @param msg 操作错误提示语
     */
    public static void showOperateError(String msg) {
        // A null or empty message falls back to the generic operation-failed text.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(R.string.operate_fail_tips);
        } else {
            ToastUtil.showToast(msg);
        }
    }

    /**
     * 获取Dashboard中的View
     *
     * @See #contentView
     */
    public final <T extends View> T findViewSafe(int resId) {
        // Returns null until contentView is set. The cast to T is unchecked, so asking for the
        // wrong view type fails where the result is assigned.
        return contentView == null ? null : (T) contentView.findViewById(resId);
    }

    public final void popIfForeground() {
        // Pops the current fragment only when the host is a BaseActivityWrapper that is in the
        // foreground and not finishing; otherwise nothing happens.
        if (getActivity() instanceof BaseActivityWrapper &&
            ((BaseActivityWrapper) getActivity()).isForeground() &&
            !getActivity().isFinishing()) {
            ((BaseActivityWrapper) getActivity()).popCurrentFragment();
        }
    }

    @Override
    public void share() {
    }

    /**
     * With a valid session the callback runs at once. Otherwise login starts with a
     * FragmentCallbackWrapper that holds this fragment, the stat record and the callback.
     */
    public final void runWithLogin(ActionCallback callback, String actionDesc, String thumbnail, String title, String argument0) {
        AccountState.getInstance().getAccountInfo();
        if (UserSession.isSessionValid()) {
            callback.onAction();
        } else {
            FragmentCallbackWrapper cw = new FragmentCallbackWrapper(this,
                    buildStatRecord(actionDesc, thumbnail, title, argument0), callback);
            AccountManager.getInstance().login(cw);
        }
    }

    /**
     * Packs the strings into a LoginInfo: actionDesc becomes displayName, thumbnail becomes
     * avatarUrl, title stays title, and argument0 goes into a new StatInfo's a1.
     */
    public static LoginInfo buildStatRecord(String actionDesc, String thumbnail, String title, String argument0) {
        LoginInfo accountInfo = new LoginInfo(1);
        accountInfo.displayName = actionDesc;
        accountInfo.avatarUrl = thumbnail;
        accountInfo.title = title;
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = argument0;
        accountInfo.statInfo = statInfo;
        return accountInfo;
    }

    public final void setStateView(NGStateView stateView) {
        this.stateView = stateView;
        this.loadingState = new WebLoadStateEvent();
    }

    /**
     * Returns true when a state view took the error. The error title is replaced only for
     * non-empty tips; otherwise it keeps its current text.
     */
    public boolean onWebError(WebView webview, NGStateView.ViewState viewState, String tips) {
        if (stateView != null) {
            stateView.setState(viewState);
            if (!TextUtils.isEmpty(tips)) {
                stateView.updateErrorTitle(tips);
            }
            return true;
        }
        return false;
    }

    /**
     * For ERROR while the network is unavailable, the no-network error is shown and the method
     * returns, so txt and resId are ignored. For ERROR with a network, showError(false) is used
     * instead of setState.
     */
    public final void updateStateView(NGStateView.ViewState viewState, String txt, int resId) {
        if (stateView != null) {
            if (NGStateView.ViewState.ERROR.equals(viewState)) {
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                    stateView.showError(true);
                    return;
                } else {
                    stateView.showError(false);
                }
            } else {
                stateView.setState(viewState);
            }
            if (!TextUtils.isEmpty(null)) {
                switch (viewState) {
                    case EMPTY:
                        if (stateView.emptyTitle != null && !TextUtils.isEmpty(null)) {
                            stateView.emptyTitle.setText(null);
                        }
                        break;
                    case ERROR:
                        stateView.updateErrorTitle((String) null);
                        break;
                    case GENERAL:
                        stateView.stateData.generalTitleString = null;
                        if (stateView.generalView != null) {
                            TextView titleView = (TextView) stateView.generalView.findViewById(R.id.error_title);
                            if (titleView != null) {
                                titleView.setText(null);
                            }
                        }
                        break;
                }
            }
            // A non-empty txt becomes the empty subtitle, the error subtitle or the general title,
            // depending on the state; other states ignore it.
            if (!TextUtils.isEmpty(txt)) {
                switch (viewState) {
                    case EMPTY:
                        stateView.setEmptySubtitle(txt);
                        break;
                    case ERROR:
                        stateView.updateErrorSubtitle(txt);
                        break;
                    case GENERAL:
                        stateView.updateGeneralTitle(txt);
                        break;
                }
            }
            // A resId of 0 means no image. For EMPTY the resource is decoded as a sampled bitmap
            // sized to 150 dp square and set only if decoding returns one.
            if (resId != 0) {
                switch (viewState) {
                    case EMPTY:
                        if (stateView.emptyImage != null) {
                            int size = StandOutUtils.dpToPx(stateView.getContext(), 150.0F);
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(stateView.getResources(), resId, size, size);
                            if (bitmap != null) {
                                stateView.emptyImage.setImageBitmap(bitmap);
                            }
                        }
                        break;
                    case ERROR:
                        stateView.setErrorImageRes(resId);
                        break;
                    case GENERAL:
                        stateView.setGeneralImageRes(resId);
                        break;
                }
            }
        }
    }

    /**
     * Action run by runWithLogin, either at once or handed to the login flow.
     */
    public interface ActionCallback {

        public void onAction();
    }
}
