/*
 * Shows the user's U-point balance and coupon count on a treasure-box screen and sends taps on
 * four entries to actions that need a login. onCreateView wires the views, registers for the
 * user-info-complete notification and fills the labels through refreshUserInfo, which runs again
 * each time that notification arrives. Every tap goes through runIfLoggedIn, which runs a
 * LoginCallback at once when the session is valid, or else starts a login that is handed the
 * callback. requestPrizeInfo uses the fragment as request listener, so onRequestFinished and
 * onRequestError close the loading dialog it opened.
 */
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

public class MyTreasureFragment extends BrivoviaBizFragment
  implements View.OnClickListener, INotify, RequestManager.RequestListener
{
  private SubToolBar toolBar;
  private TextView uPointText, couponText;
  private View uPointContainer, couponContainer;
  private SpinningDialog loadingDialog;

  /**
   * Does nothing, and records no stat, unless both the cached user-center info and its coupon info
   * exist; the redirect URL is then opened in the "browser" page.
   */
  public static void openCoupons()
  {
    UserCenterInfo  userCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
    if (userCenterInfo != null && userCenterInfo.userCouponInfo != null)
    {
      AppUtils.switchToPage("browser", null, userCenterInfo.userCouponInfo.redirectUrl);
      StatManager.getInstance().recordEvent("btn_myvouchers", "grzx_all");
    }
  }

  /**
   * Needs a fragment whose onCreateView has already run, because loadingDialog is created there;
   * the reply comes back to this fragment's listener methods under request type 50061.
   */
  public static void requestPrizeInfo(MyTreasureFragment fragment)
  {
    UiHelper.showDialog(fragment.loadingDialog);
    GameRequestManager requestManager = GameRequestManager.getInstance();
    Request request = new Request(50061);
    request.setRequestPath("/api/user.award.getPageInfo");
    requestManager.sendRequest(request, fragment);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflation, listener wiring and notification registration only run while contentView is null,
    // so they are not repeated while the view is kept.
    if (contentView == null)
    {
      contentView = inflater.inflate(R.layout.layout_my_treasure, container, false);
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
      // Registering before the first refresh lets a later user-info load update the labels that
      // are filled now from cached data.
      registerNotification("base_biz_get_user_info_complete", this);
      refreshUserInfo();
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * With a valid session and user-center info, a U-point of "120" is shown as is, while "0" or an
   * empty value blanks the label. A coupon count of 3 shows "3" and 0 shows blank, while a
   * negative count or missing coupon info shows the look-coupon text. A missing uPointInfo leaves
   * that label untouched.
   */
  private void refreshUserInfo()
  {
    AccountState.getInstance().getAccountInfo();
    if (UserSession.isSessionValid())
    {
    	
      UserCenterInfo  userCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
      if (userCenterInfo != null)
      {
    	  UserUPointInfo uPointInfo = userCenterInfo.userUPointInfo;
          if (uPointInfo != null)
           {
            TextView uPointLabel = this.uPointText;
            if (!TextUtils.isEmpty(uPointInfo.uPoint)&&!(uPointInfo.uPoint.equals("0")))
            	uPointLabel.setText(uPointInfo.uPoint);
            else{
            uPointLabel.setText("");
            }
           }
        if ((userCenterInfo.userCouponInfo != null) && (userCenterInfo.userCouponInfo.count >= 0))
        {
          TextView couponLabel = this.couponText;
          if (userCenterInfo.userCouponInfo.count == 0)
          	couponLabel.setText("");
          else
          	couponLabel.setText(String.valueOf(userCenterInfo.userCouponInfo.count));
        }
        else
        {
          TextView couponLabel = this.couponText;
          couponLabel.setText(this.app.getString(R.string.user_center_look_coupon));
        }
        // Returning here skips the clearing below, which only runs for an invalid session or
        // missing user-center info.
        return;
      }
    }
    this.couponText.setText(null);
    this.uPointText.setText(null);
  }

  public void onNotify(Notification notification)
  {
    if (notification.mId.equals("base_biz_get_user_info_complete"))
    	refreshUserInfo();
    super.onNotify(notification);
  }

  /**
   * Each entry maps to its own LoginCallback and stat action, and super.onClick still runs for
   * every view, including unmatched ones.
   */
  public void onClick(View view)
  {
    switch (view.getId())
    {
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
    super.onClick(view);
  }

  /**
   * The dialog is closed before the result is checked. With null resultData nothing opens and no
   * stat is recorded, and the url is passed on even if the bundle lacks it.
   */
  public void onRequestFinished(Request request, Bundle resultData)
  {
    switch (request.getRequestType())
    {
    case 50061:
      UiHelper.dismissDialog(this.loadingDialog);
      if (resultData != null)
      {
        String url = resultData.getString("url");
        Bundle args = new Bundle();
        args.putString("url", url);
        startFragment(ForumWebPageFragment.class, args);
        StatManager.getInstance().recordEvent("btn_myprize", "grzx_all");
      }
      break;
    default:
      break;
    }
  }

  /**
   * Only the prize-info request is handled here; other request types are ignored without closing
   * the dialog.
   */
  public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage)
  {
    switch (request.getRequestType())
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
   * The last stat argument marks the path taken: "y" when the callback ran at once and "n" when a
   * login was started instead.
   */
  private void runIfLoggedIn(MyTreasureFragment.LoginCallback callback, String statAction, String statSource)
  {
	  AccountState.getInstance().getAccountInfo();
    if (UserSession.isSessionValid())
    {
      callback.execute();
      StatManager.getInstance().recordEvent(statAction, statSource, "y");
    }
    else
    {
      // not logged in: ask for login first, the callback runs afterwards
      LoginInfo loginInfo = new LoginInfo(1);
      loginInfo.displayName = this.app.getString(R.string.login);
      loginInfo.avatarUrl = "";
      loginInfo.summary = "floatview";
      StatInfo statInfo = new StatInfo();
      statInfo.a1 = "wdyx_dltc";
      loginInfo.statInfo = statInfo;
      StatManager.getInstance().recordStatKey("btn_signin`wdyx_dltc``");
      TreasureResponseCallback loginResponseCallback = new TreasureResponseCallback(this, loginInfo, callback);
      AccountManager.getInstance().login(loginResponseCallback);
      StatManager.getInstance().recordEvent(statAction, statSource, "n");
    }
  }

  /**
   * Any exception is caught and logged, and because the stat call comes after startFragment, a
   * failed start records no stat.
   */
  public static void openUPointRecharge(MyTreasureFragment fragment)
  {
    try
    {
      Bundle args = new Bundle();
      args.putString("upoint_params", "index");
      fragment.startFragment(UPointReChargePage.class, args);
      StatManager.getInstance().recordEvent("btn_paycenter", "grzx_all");
    }
    catch (Exception e)
    {
      Logger.log("UserInfo#UserInfo onClick user_u_point cause exception: " + e.toString());
    }
  }

  public static void openMyGifts()
  {
    try
    {
      // JSONObject.put can throw JSONException, which the catch below logs together with any
      // failure from the page switch.
      JSONObject params = new JSONObject();
      params.put("tabIndex", 4);
      AppUtils.switchToPage("gift", params, null);
      StatManager.getInstance().recordEvent("btn_mygifts", "grzx_all");
    }
    catch (Exception e)
    {
      Logger.log("UserInfo#UserInfo onClick my_gift_lv cause exception: " + e.toString());
    }
  }

  /**
   * Unit of work that runIfLoggedIn either runs directly or passes to the login response callback.
   */
  public static abstract interface LoginCallback
  {
    public abstract void execute();
  }
}
