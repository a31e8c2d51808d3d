/*
 * Runs after the home activity resumes. When the user session is valid, it starts a follow data
 * sync.
 */
package unnamed;

import cn.brivovia.gamemanager.activity.HomeActivity;

public final class HomeResumeSync implements Runnable {

    final HomeActivity activity;

    final long resumeTime;

    public HomeResumeSync(HomeActivity activity, long resumeTime) {
        this.activity = activity;
        this.resumeTime = resumeTime;
    }

    @Override
    public final void run() {
        /**
         * 登陆状态下当且仅当主Activity被切到前台，重新取数据。
         */
        if (AccountManager.getInstance() != null) {
            AccountManager.getInstance();
            // A resumeTime of -1 skips the sync even for a valid session.
            if (UserSession.isSessionValid() && resumeTime != -1) {
                Logger.logInfo("%s MainActivity onResume, start sync follow data", "Follow#");
                GameRequestHelper.syncFollowData(false, true);
            }
        }
    }
}
