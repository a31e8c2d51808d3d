/*
 * Opens a user's home page through the framework environment. The caller's own page opens when
 * type is -1 or the id equals the session's id; otherwise another user's page opens, with the id,
 * type and stat info added to its arguments.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class ActivityRouter
{
  public static void openHomePage(long ucid, int type, StatInfo statInfo, Bundle bundle)
  {
    // Type -1 skips the id check and opens the own page with no arguments, dropping any passed
    // bundle.
    if (type == -1) {
      FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), null);
      return;
    }
    AccountState.getInstance().getAccountInfo();
    if (ucid == UserSession.getUcid()) {
      FrameworkFacade.getInstance().getEnvironment().startFragment(UserHomePageFragment.class.getName(), bundle);
      return;
    }
    // A null bundle is replaced so the other-user keys can always be written; a passed bundle is
    // changed in place.
    if (bundle == null)
      bundle = new Bundle();

    bundle.putLong("other_ucid", ucid);
    bundle.putInt("type", type);
    bundle.putParcelable("stat_info", statInfo);
    
    FrameworkFacade.getInstance().getEnvironment().startFragment(OtherHomePageFragment.class.getName(), bundle);
  }
}
