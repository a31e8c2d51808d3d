/*
 * Test-page click handler that sets the stored sid expiry time to 0 and confirms it with a toast.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Simulates an expired session: the stored sid expiry is set to the past, so the next check logs in again.
 */
public final class SessionExpireClickListener implements View.OnClickListener {
    final TestPage page;

    public SessionExpireClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // 0L is the epoch, earlier than any current clock time, so the stored expiry has already
        // passed.
        UserSession.setSidExpireTime(0L);
        ToastUtil.showToast("sid expired");
    }
}
