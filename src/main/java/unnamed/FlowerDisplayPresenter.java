/*
 * Drives the flower panel: it holds the user's flower info, shows either the count or a full state
 * on a FlowerPanelView, and runs an AutoFlowerTimer that grants one flower per interval until the
 * count reaches three. Buy and gift notifications copy the new count, wait time and, where
 * relevant, the coin balance into the held info and run updateFlowerInfo again, and that method
 * starts or stops the timer. The timer reads date, timeFormat and view directly and clears
 * autoGetRunning when it finishes. Gifts go out as a framework message, and buying opens the
 * flower store dialog.
 */
package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.rank.star.FlowerStoreFragment;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;
import cn.brivovia.sns.rank.star.presenter.HandselFlowerResultForwarder;

import java.text.SimpleDateFormat;
import java.util.Date;

import jiuyou.gx.R;

public final class FlowerDisplayPresenter implements INotify {

    private final long tickInterval = 1000l;
    private BaseFragmentWrapper fragment;
    FlowerPanelView view;
    /**
     * Shared with AutoFlowerTimer, which sets date to the remaining milliseconds on each tick and
     * formats it with timeFormat.
     */
    SimpleDateFormat timeFormat;
    Date date;
    /**
     * Compared with == in updateFlowerInfo, so only a count of exactly 3 counts as full.
     */
    private final int flowerLimit = 3;
    public UserFlowerInfo flowerInfo;

    private CountDownTimer autoGetTimer;

    /**
     * 记录自赠花倒计时是否在进行
     */
    boolean autoGetRunning;

    /**
     * Static entry that gifts with userBuy set to 1, the buy-if-short mode described on
     * sendHandsel.
     */
    public static void sendHandselWithBuy(FlowerDisplayPresenter presenter, long targetUcid, int flowerCount,
                                          IResultListener callback) {
        presenter.sendHandsel(targetUcid, flowerCount, 1, callback);
    }

    public FlowerDisplayPresenter(BaseFragmentWrapper fragment, FlowerPanelView view) {
        this.fragment = fragment;
        this.view = view;
        timeFormat = new SimpleDateFormat(BrivoViaClientApplication.getInstance().getString(R.string.time_format_min_second));
        date = new Date();

        // The view is refilled and given its buy listener at construction, before any flower info
        // arrives.
        this.view.refillFlowers();
        this.view.setBuyListener(new PresenterCallback(this));
    }

    /**
     * 更新自赠花的显示
     */
    public final void updateFlowerInfo(UserFlowerInfo fInfo) {
        if (null != fInfo) {
            this.flowerInfo = fInfo;
            boolean fulled = (flowerInfo.getFlowerCount() == flowerLimit);
            if (fulled) {
                // Cancels the countdown; autoGetRunning is cleared only when a timer has been
                // created before.
                stopAutoGet();
                view.showFlowersFull();
            } else {
                view.setFlowerCount(this.flowerInfo.getFlowerCount());

                // 自动送花倒计时
                stopAutoGet();
                if (null != autoGetTimer) {
                    autoGetTimer.cancel();
                }

                // A stored wait of zero or less is replaced by the full interval; for example, a
                // wait of 0 with an interval of 600000 starts a ten-minute countdown.
                if (flowerInfo.getAutoGetFlowerTime() <= 0l) {
                    flowerInfo.setAutoGetFlowerTime(flowerInfo.getAutoFlowerInternal());
                }
                // A fresh timer each time; the earlier one was cancelled above, so this presenter
                // runs at most one countdown.
                autoGetTimer = new AutoFlowerTimer(this, flowerInfo.getAutoGetFlowerTime());
                autoGetTimer.start();
                autoGetRunning = true;
            }
        }
    }

    /**
     * 停止倒计时
     */
    public final void stopAutoGet() {
        if (autoGetTimer != null) {
            autoGetTimer.cancel();
            autoGetRunning = false;
        }
    }

    @Override
    public final void onNotify(Notification notification) {
        // Notifications are ignored while the fragment is missing, has no activity or is not
        // added.
        if (!isFragmentUnavailable()) {
            if ("notify_buy_flower_success".equals(notification.mId)) {
                UserFlowerInfo newFlowerInfo = (UserFlowerInfo) notification.mBundleData.getParcelable("bundle_data");
                // Fields are copied into the held object rather than replacing it, and nothing
                // happens until updateFlowerInfo has stored an info.
                if (newFlowerInfo != null && flowerInfo != null) {
                    flowerInfo.setFlowerCount(newFlowerInfo.getFlowerCount());
                    flowerInfo.setGoldCoin(newFlowerInfo.getGoldCoin()); // 该值也需要更新
                    flowerInfo.setAutoGetFlowerTime(newFlowerInfo.getAutoGetFlowerTime());// 购买鲜花的时候也重置了自动送花时间
                    updateFlowerInfo(flowerInfo);
                }
            } else if ("notify_handsel_flower_success".equals(notification.mId)) {
                UserFlowerInfo newFlowerInfo = (UserFlowerInfo) notification.mBundleData.getParcelable("bundle_data");
                if (newFlowerInfo != null && flowerInfo != null) {
                    flowerInfo.setFlowerCount(newFlowerInfo.getFlowerCount());
                    flowerInfo.setAutoGetFlowerTime(newFlowerInfo.getAutoGetFlowerTime());
                    // The coin balance is copied only when the notification's bundle_needBuyFlower
                    // is 1, the same key that sendHandsel puts in its request.
                    int needBuyFlower = notification.mBundleData.getInt("bundle_needBuyFlower");
                    if (needBuyFlower == 1) {
                        flowerInfo.setGoldCoin(newFlowerInfo.getGoldCoin());
                    }
                    updateFlowerInfo(flowerInfo);
                }
            }
        }
    }

    /**
     * 赠花
     *
     * @param userBuy     是否需要购买鲜花，如果剩余花不足的话
     */
    public final void sendHandsel(final long targetUcid, final int flowerCount, int userBuy, IResultListener callback) {
        Bundle data = new Bundle();
        data.putLong("ucid", targetUcid);
        data.putInt("count", flowerCount);
        data.putInt("bundle_needBuyFlower", userBuy);

        // The reply goes to HandselFlowerResultForwarder together with this presenter and the
        // caller's callback.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult(
                "handsel_flower", data, new HandselFlowerResultForwarder(this, callback));
    }

    /**
     * 打开鲜花商店
     */
    public final void showFlowerStore(int from, IResultListener callback) {
        // A negative coin balance counts as not loaded, the same as missing info: a toast is
        // shown, and the callback, if any, gets result false instead of the store opening.
        if (flowerInfo != null && flowerInfo.getGoldCoin() >= 0) {
            Bundle args = new Bundle();
            args.putParcelable("bundle_data", flowerInfo);
            args.putInt("from", from);
            if (null != callback) {
                FrameworkFacade.getInstance().getEnvironment().startDialogFragment(FlowerStoreFragment.class.getName(), args, callback);
            } else {
                FrameworkFacade.getInstance().getEnvironment().startDialogFragment(FlowerStoreFragment.class.getName(), args);
            }
        } else {
            ToastUtil.show(BrivoViaClientApplication.getInstance().getString(R.string.coin_get_fail));
            // 失败返回
            if (null != callback) {
                Bundle b = new Bundle();
                b.putBoolean("result", false);
                callback.onResult(b);
            }
        }
    }

    /**
     * Static access to the fragment check for callers outside the presenter.
     */
    public static boolean isDetached(FlowerDisplayPresenter presenter) {
        return presenter.isFragmentUnavailable();
    }

    private boolean isFragmentUnavailable() {
        return fragment == null || fragment.getActivity() == null || !fragment.isAdded();
    }

    public static void runTask(ViewCallbackBase task) {
        // Starts a login with the given task, which gets the outcome in its onResult.
        AccountManager.getInstance().login(task);
    }

    public static LoginInfo createLoginRequest() {
        // The login request PresenterCallback uses when there is no valid session: a title from
        // resources, an empty avatar url, a fixed summary and a new StatInfo.
        LoginInfo info = new LoginInfo(1);
        info.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
        info.avatarUrl = "";
        info.summary = "floatview";
        info.statInfo = new StatInfo();
        return info;
    }
}
