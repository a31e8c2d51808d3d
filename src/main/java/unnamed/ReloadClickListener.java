package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.GuildHomeFragment;

/**
 * Click listener that reloads the guild home page's web view.
 */
public final class ReloadClickListener implements View.OnClickListener {

    final GuildHomeFragment fragment;

    public ReloadClickListener(GuildHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // This reloads the web view's current page as is, rather than rebuilding the fragment.
        fragment.webView.reload();
    }
}
