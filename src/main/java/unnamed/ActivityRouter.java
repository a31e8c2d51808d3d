package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class ActivityRouter
{
  /**
   * Opens a user's home page. Type -1 or the current account's ucid opens the user's own page;
   * anyone else gets OtherHomePageFragment.
   */
  public static void openHomePage(long paramLong, int paramInt, StatInfo paramStatInfo, Bundle paramBundle)
  {
    // For type -1 the passed bundle is dropped.
    if (paramInt == -1) {
      FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), null);
      return;
    }
    AccountState.getInstance().getAccountInfo();
    if (paramLong == UserSession.getUcid()) {
      FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), paramBundle);
      return;
    }
    // A null bundle is replaced so that ucid, type and stat info can always be added.
    if (paramBundle == null)
      paramBundle = new Bundle();

    paramBundle.putLong("other_ucid", paramLong);
    paramBundle.putInt("type", paramInt);
    paramBundle.putParcelable("stat_info", paramStatInfo);
    
    FrameworkFacade.getInstance().getEnvironment().startFragment(OtherHomePageFragment.class.getName(), paramBundle);
  }
}
