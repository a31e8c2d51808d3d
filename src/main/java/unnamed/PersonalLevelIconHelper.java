/*
 * Sets an ImageView to the personal level badge for levels 1 to 6.
 */
package unnamed;

import android.widget.ImageView;

import jiuyou.gx.R;

/**
 * 用户等级
 */
public final class PersonalLevelIconHelper {
    /**
     * Levels outside 1 to 6, including 0 and negative values, take the default branch and show the
     * level 1 icon; for example, level 7 shows lv1, not lv6. The initial value matches the
     * default, so every path sets a drawable.
     */
    public static void setPersonalLevelIcon(ImageView imageView, int level) {
        int iconLevelId = R.drawable.guild_icon_personal_lv1;
        switch (level) {
            case 1:
            default:
                iconLevelId = R.drawable.guild_icon_personal_lv1;
                break;
            case 2:
                iconLevelId = R.drawable.guild_icon_personal_lv2;
                break;
            case 3:
                iconLevelId = R.drawable.guild_icon_personal_lv3;
                break;
            case 4:
                iconLevelId = R.drawable.guild_icon_personal_lv4;
                break;
            case 5:
                iconLevelId = R.drawable.guild_icon_personal_lv5;
                break;
            case 6:
                iconLevelId = R.drawable.guild_icon_personal_lv6;
                break;
        }
        imageView.setImageResource(iconLevelId);
    }
}
