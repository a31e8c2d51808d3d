/*
 * Binds one fixed entry row of the friend main view and then updates its count text and badge. The
 * public constructor chains through two private ones; the last switches on itemType, where types 1
 * to 5 each call bindItem with their own drawable, drawable name and label string. Any other type
 * binds nothing and leaves every view field null. bindItem finds the row by itemId, looks up its
 * child views, shows the icon, sets the label and hides the badge.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import jiuyou.gx.R;

public final class FriendEntryHolder {
    public NGImageView logoView;
    public TextView nameView;
    public TextView badgeView;
    public TextView countView;
    public View itemView;

    private FriendEntryHolder(View friendMainView, int itemId, int itemType, char marker) {

        switch(itemType) {
            case 1:
                this.bindItem(friendMainView, itemId, R.drawable.new_friend, "new_friend", R.string.friend_new);
                break;
            case 2:
                this.bindItem(friendMainView, itemId, R.drawable.logo_group, "logo_group", R.string.group);
                break;
            case 3:
                this.bindItem(friendMainView, itemId, R.drawable.logo_fans, "logo_fans", R.string.fans);
                break;
            case 4:
                this.bindItem(friendMainView, itemId, R.drawable.logo_follow, "logo_follow", R.string.follow);
                break;
            case 5:
                this.bindItem(friendMainView, itemId, R.drawable.public_account, "public_account", R.string.public_account);
                break;
            default:
                break;
        }

    }

    private FriendEntryHolder(View friendMainView, int itemId, int itemType, byte marker) {
        this(friendMainView, itemId, itemType, '\0');
    }

    public FriendEntryHolder(View friendMainView, int itemId, int itemType) {
        this(friendMainView, itemId, itemType, (byte)0);
    }

    private void bindItem(View friendMainView, int itemId, int pic, String iconName, int txtName) {
        // Child views are searched under the row found by itemId, not the whole main view, so rows
        // sharing child ids stay apart.
        this.itemView = friendMainView.findViewById(itemId);
        this.logoView = (NGImageView)this.itemView.findViewById(R.id.iv_logo);
        this.nameView = (TextView)this.itemView.findViewById(R.id.tv_name);
        this.badgeView = (TextView)this.itemView.findViewById(R.id.tv_badge_digital);
        this.countView = (TextView)this.itemView.findViewById(R.id.tv_count);
        Context context = friendMainView.getContext();
        // Prefer a drawable resolved by name; otherwise fall back to a rounded copy of the given bitmap.
        int logoRes = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name, so a positive id means the named
        // resource exists.
        if(logoRes > 0) {
            ImageLoader.DisplayOptions imageOptions = ImageOptionsRegistry.getAvatarRoundOptions(R.drawable.user_default_avatar, R.drawable.user_default_avatar, R.drawable.user_default_avatar);
            // Keeps the current image while loading and caches the result in memory.
            imageOptions.resetViewBeforeLoading = false;
            imageOptions.cacheInMemory = true;
            this.logoView.setImageUrlWithOptions("drawable://" + logoRes, imageOptions);
        } else {
            // This cast requires the given resource to be a bitmap drawable.
            BitmapDrawable drawable = (BitmapDrawable)this.logoView.getContext().getResources().getDrawable(pic);
            RoundDisplayer.RoundedDrawable logo = new RoundDisplayer.RoundedDrawable(drawable.getBitmap(), 10, 0);
            new ImageViewAware(this.logoView).setImageDrawable(logo);
        }

        this.nameView.setText(txtName);
        // Any non-positive count hides the badge, so the row starts without one.
        this.setBadgeCount(-1);
    }

    /**
     * Shows the formatted count only when it is positive; zero or less gives GONE.
     */
    public final void setCount(int totalCount) {
        Context context = BrivoViaClientApplication.getInstance();
        if(totalCount > 0) {
            this.countView.setVisibility(View.VISIBLE);
            this.countView.setText(context.getString(R.string.fans_or_follow_count, new Object[]{Integer.valueOf(totalCount)}));
        } else {
            this.countView.setVisibility(View.GONE);
        }

    }

    public final void setBadgeCount(int totalCount) {
        if(totalCount > 0) {
            this.badgeView.setVisibility(View.VISIBLE);
            // Counts over 99 are capped: 150 shows "99+", while 99 shows "99".
            if(totalCount > 99) {
                this.badgeView.setText("99+");
            } else {
                this.badgeView.setText(String.valueOf(totalCount));
            }
        } else {
            this.badgeView.setVisibility(View.GONE);
        }

    }
}
