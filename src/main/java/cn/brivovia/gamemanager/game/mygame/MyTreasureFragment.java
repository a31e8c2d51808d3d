package cn.brivovia.gamemanager.game.mygame;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserUPointInfo;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.AppUtils;
import unnamed.GameRequestManager;
import unnamed.SpinningDialog;
import unnamed.Logger;
import unnamed.TreasureActionTwoListener;
import unnamed.TreasureActionThreeListener;
import unnamed.TreasureActionOneListener;
import unnamed.TreasureActionFourListener;
import unnamed.StatManager;
import unnamed.ToastAndAssetUtil;
import unnamed.TreasureBackCallback;
import unnamed.TreasureResponseCallback;
import unnamed.UiHelper;
import unnamed.UserSession;

/**
 * Screen for the user's U-points, coupons, gifts and prizes; each entry checks login first, so a
 * tap while logged out starts a login request instead of opening the page.
 */
public class MyTreasureFragment extends BrivoviaBizFragment
  implements View.OnClickListener, INotify, RequestManager.RequestListener
{
  private SubToolBar toolBar;
  private TextView uPointText, couponText;
  private View uPointContainer, couponContainer;
  private SpinningDialog loadingDialog;

  /**
   * Does nothing when no user-center info is cached; the redirect URL comes from the coupon info
   * of the current account.
   */
  public static void openCoupons()
  {
    UserCenterInfo  localUserCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
    if (localUserCenterInfo != null && localUserCenterInfo.userCouponInfo != null)
    {
      AppUtils.switchToPage("browser", null, localUserCenterInfo.userCouponInfo.redirectUrl);
      StatManager.getInstance().recordEvent("btn_myvouchers", "grzx_all");
    }
  }

  /**
   * Shows the loading dialog before sending request 50061; onRequestFinished and onRequestError
   * both close it, keyed on that same type number.
   */
  public static void requestPrizeInfo(MyTreasureFragment paramMyTreasureFragment)
  {
    UiHelper.showDialog(paramMyTreasureFragment.loadingDialog);
    GameRequestManager localGameRequestManager = GameRequestManager.getInstance();
    Request localRequest = new Request(50061);
    localRequest.setRequestPath("/api/user.award.getPageInfo");
    localGameRequestManager.sendRequest(localRequest, paramMyTreasureFragment);
  }

  /**
   * The views are built only while contentView is null, so listeners and the notification
   * registration are set up once even if this method runs again.
   */
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    if (contentView == null)
    {
      contentView = paramLayoutInflater.inflate(R.layout.layout_my_treasure, paramViewGroup, false);
      this.loadingDialog = UiHelper.createLoadingDialog(getActivity(), this.app.getResources().getString(R.string.wait_check_post));
      this.toolBar = ((SubToolBar)findViewSafe(R.id.headerBar));
      this.toolBar.setTitle(this.app.getResources().getString(R.string.treasure_box));
      this.uPointText = ((TextView)findViewSafe(R.id.user_u_point));
      this.couponText = ((TextView)findViewSafe(R.id.user_coupon));
      this.uPointContainer = findViewSafe(R.id.user_u_point_container);
      this.couponContainer = findViewSafe(R.id.user_coupon_container);
      this.toolBar.listener = new TreasureBackCallback(this);
      this.uPointContainer.setOnClickListener(this);
      this.couponContainer.setOnClickListener(this);
      findViewSafe(R.id.user_info_gift).setOnClickListener(this);
      findViewSafe(R.id.user_info_collect).setOnClickListener(this);
      // Registered before the first refresh, so later user-info loads redraw the counts through
      // onNotify.
      registerNotification("base_biz_get_user_info_complete", this);
      refreshUserInfo();
    }
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  /**
   * Fills the U-point and coupon labels from the cached account info; with no login or no
   * user-center info both labels are cleared.
   */
  private void refreshUserInfo()
  {
    AccountState.getInstance().getAccountInfo();
    if (UserSession.isSessionValid())
    {
    	
      UserCenterInfo  localUserCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
      if (localUserCenterInfo != null)
      {
    	  UserUPointInfo localUserUPointInfo = localUserCenterInfo.userUPointInfo;
          if (localUserUPointInfo != null)
           {
            TextView localTextView = this.uPointText;
            // A null, empty or "0" U-point value shows as a blank label rather than a zero.
            if (!TextUtils.isEmpty(localUserUPointInfo.uPoint)&&!(localUserUPointInfo.uPoint.equals("0")))
            	localTextView.setText(localUserUPointInfo.uPoint);
            else{
            localTextView.setText("");
            }
           }
        // A coupon count of 0 shows blank, and a missing coupon info or negative count shows the
        // "look at coupons" text instead of a number.
        if ((localUserCenterInfo.userCouponInfo != null) && (localUserCenterInfo.userCouponInfo.count >= 0))
        {
          TextView localTextView2 = this.couponText;
          if (localUserCenterInfo.userCouponInfo.count == 0)
          	localTextView2.setText("");
          else
          	localTextView2.setText(String.valueOf(localUserCenterInfo.userCouponInfo.count));
        }
        else
        {
          TextView localTextView1 = this.couponText;
          localTextView1.setText(this.app.getString(R.string.user_center_look_coupon));
        }
        // Skips the clearing below, which applies only to the logged-out or no-info case.
        return;
      }
    }
    this.couponText.setText(null);
    this.uPointText.setText(null);
  }

  public void onNotify(Notification paramNotification)
  {
    // Only the user-info notification refreshes the labels; every notification is still passed on
    // to the parent.
    if (paramNotification.mId.equals("base_biz_get_user_info_complete"))
    	refreshUserInfo();
    super.onNotify(paramNotification);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // Each entry passes its own event key to runIfLoggedIn, which records it with "y" or "n" for
    // whether login was needed.
    case R.id.user_u_point_container:
      runIfLoggedIn(new TreasureActionOneListener(this), "btn_paycenter", "grzx_all");
      break;
    case R.id.user_coupon_container:
      runIfLoggedIn(new TreasureActionTwoListener(this), "btn_myvouchers", "grzx_all");
      break;
    case R.id.user_info_gift:
      runIfLoggedIn(new TreasureActionThreeListener(this), "btn_mygifts", "grzx_all");
      break;
    case R.id.user_info_collect:
      runIfLoggedIn(new TreasureActionFourListener(this), "btn_myprize", "grzx_all");
      break;
    default:
      break;
    }
    super.onClick(paramView);
  }

  public void onRequestFinished(Request paramRequest, Bundle paramBundle)
  {
    switch (paramRequest.getRequestType())
    {
    // Only the prize-info request is handled here; a null bundle just closes the dialog without
    // opening a page.
    case 50061:
      UiHelper.dismissDialog(this.loadingDialog);
      if (paramBundle != null)
      {
        String str = paramBundle.getString("url");
        Bundle localBundle = new Bundle();
        localBundle.putString("url", str);
        startFragment(ForumWebPageFragment.class, localBundle);
        StatManager.getInstance().recordEvent("btn_myprize", "grzx_all");
      }
      break;
    default:
      break;
    }
  }

  public void onRequestError(Request paramRequest, Bundle paramBundle, int paramInt1, int paramInt2, String paramString)
  {
    switch (paramRequest.getRequestType())
    {
    
    case 50061:
      UiHelper.dismissDialog(this.loadingDialog);
      ToastAndAssetUtil.showToast(this.app.getString(R.string.txt_get_prize_info_fail), ToastAndAssetUtil.ToastType.sigh);
      break;
    default:
      break;
    }
  }

  /**
   * Runs the callback at once when logged in; otherwise builds a login prompt and hands the
   * callback to TreasureResponseCallback, so it can run after login.
   */
  private void runIfLoggedIn(MyTreasureFragment.LoginCallback paramLoginCallback, String paramString1, String paramString2)
  {
	  AccountState.getInstance().getAccountInfo();
    if (UserSession.isSessionValid())
    {
      paramLoginCallback.execute();
      StatManager.getInstance().recordEvent(paramString1, paramString2, "y");
    }
    else
    {
      // not logged in: ask for login first, the callback runs afterwards
      LoginInfo localAccountInfo = new LoginInfo(1);
      localAccountInfo.displayName = this.app.getString(R.string.login);
      localAccountInfo.avatarUrl = "";
      localAccountInfo.summary = "floatview";
      StatInfo localStatInfo = new StatInfo();
      localStatInfo.a1 = "wdyx_dltc";
      localAccountInfo.statInfo = localStatInfo;
      // The backticks separate fields in this stat key, and the empty ones after the first two are
      // kept as they are.
      StatManager.getInstance().recordStatKey("btn_signin`wdyx_dltc``");
      TreasureResponseCallback localTreasureResponseCallback = new TreasureResponseCallback(this, localAccountInfo, paramLoginCallback);
      AccountManager.getInstance().login(localTreasureResponseCallback);
      StatManager.getInstance().recordEvent(paramString1, paramString2, "n");
    }
  }

  /**
   * Any exception while opening the recharge page is logged and swallowed, so a failed tap leaves
   * the user on this screen.
   */
  public static void openUPointRecharge(MyTreasureFragment paramMyTreasureFragment)
  {
    try
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("upoint_params", "index");
      paramMyTreasureFragment.startFragment(UPointReChargePage.class, localBundle);
      StatManager.getInstance().recordEvent("btn_paycenter", "grzx_all");
    }
    catch (Exception localException)
    {
      Logger.log("UserInfo#UserInfo onClick user_u_point cause exception: " + localException.toString());
    }
  }

  /**
   * Opens the gift page on tab index 4; JSONObject.put declares JSONException, which the catch
   * also handles.
   */
  public static void openMyGifts()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("tabIndex", 4);
      AppUtils.switchToPage("gift", localJSONObject, null);
      StatManager.getInstance().recordEvent("btn_mygifts", "grzx_all");
    }
    catch (Exception localException)
    {
      Logger.log("UserInfo#UserInfo onClick my_gift_lv cause exception: " + localException.toString());
    }
  }

  /**
   * Work to run once the user is known to be logged in.
   */
  public static abstract interface LoginCallback
  {
    public abstract void execute();
  }
}
