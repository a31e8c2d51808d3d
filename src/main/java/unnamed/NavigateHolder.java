/*
 * Navigation row of four equal-width entrance TextViews, each with an icon above its text. The
 * constructor builds them directly into the item view, which must be a LinearLayout, and gives
 * each its icon and click listener. bindData fills the titles by position from navigateArray.
 * While attached, the holder listens to PluginResourceManager, and onResourcesReady restyles all
 * four icons and text colors by resource name.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexNavigateData;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 首页 导航入口；
 */
public final class NavigateHolder extends BaseIndexHolder implements ResourceReadyListener {

    /**
     * bindData maps array entries 0 to 3 onto these four views in declaration order.
     */
    TextView newGameView;
    TextView onlineView;
    TextView singleView;
    TextView crackView;

    public NavigateHolder(View itemView) {
        super(itemView);
        // This single options object, flagged with "showToolBarOption", is shared by the new-game,
        // online and crack listeners; the single-game listener gets none.
        JSONObject options = new JSONObject();
        ToastUtil.putFlag(options, "showToolBarOption");

        // 新游;
        LinearLayout entranceContainer = (LinearLayout) itemView;
        // Entrance items are added in order, so their left-to-right position matches the array
        // index used in bindData.
        newGameView = createEntranceItem(context);
        Drawable homeNewGameDrawable = context.getResources().getDrawable(R.drawable.ng_homepage_entrance_new_icon);
        newGameView.setCompoundDrawablesWithIntrinsicBounds(null, homeNewGameDrawable, null, null);
        newGameView.setOnClickListener(new NewGameClickListener(this, options));
        entranceContainer.addView(newGameView);

        // 网游;
        onlineView = createEntranceItem(context);
        Drawable davinciGameDrawable = context.getResources().getDrawable(R.drawable.ng_homepage_entrance_online_icon);
        onlineView.setCompoundDrawablesWithIntrinsicBounds(null, davinciGameDrawable, null, null);
        onlineView.setOnClickListener(new NetGameClickListener(this, options));
        entranceContainer.addView(onlineView);

        // 单机
        singleView = createEntranceItem(context);
        Drawable consoleGameDrawable = context.getResources().getDrawable(R.drawable.ng_homepage_entrance_single_icon);
        singleView.setCompoundDrawablesWithIntrinsicBounds(null, consoleGameDrawable, null, null);
        singleView.setOnClickListener(new SingleGameClickListener(this));
        entranceContainer.addView(singleView);

        // 破解游戏;
        crackView = createEntranceItem(context);
        Drawable crackGameDrawable = context.getResources().getDrawable(R.drawable.ng_homepage_entrance_crack_icon);
        crackView.setCompoundDrawablesWithIntrinsicBounds(null, crackGameDrawable, null, null);
        crackView.setOnClickListener(new CrackClickListener(this, options));
        entranceContainer.addView(crackView);
    }

    private static TextView createEntranceItem(Context context) {
        // Zero width with weight 1 gives each of the four items a quarter of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        TextView entranceItem = new TextView(context);
        entranceItem.setLayoutParams(lp);
        // The top and bottom padding come from size_4, truncated to whole pixels.
        entranceItem.setPadding(0, (int) context.getResources().getDimension(R.dimen.size_4), 0, (int) context.getResources().getDimension(R.dimen.size_4));
        // A plain setTextSize call uses scaled pixels, so this is 14sp.
        entranceItem.setTextSize(14);
        entranceItem.setGravity(Gravity.CENTER);
        entranceItem.setTextColor(context.getResources().getColor(R.color.color_333333));
        return entranceItem;
    }

    @Override
    public void bindData() {
        // This local shadows the data field; it holds the payload carried by the index data.
        IndexNavigateData data = (IndexNavigateData) this.data.data;
        if (data.navigateArray != null) {
            int count = data.navigateArray.length;
            for (int i = 0; i < count; i++) {
                String title = data.navigateArray[i];
                // Entries past index 3 are ignored. A shorter array sets only its leading titles;
                // for example, a length of 2 fills only the first two views.
                switch (i) {
                    case 0:
                        newGameView.setText(title);
                        break;
                    case 1:
                        onlineView.setText(title);
                        break;
                    case 2:
                        singleView.setText(title);
                        break;
                    case 3:
                        crackView.setText(title);
                        break;
                }
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Registering on attach and removing on detach limits resource callbacks to the time the
        // row is attached.
        PluginResourceManager.getInstance().addListener(this);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        PluginResourceManager.getInstance().removeListener(this);
    }

    @Override
    public void onResourcesReady() {
        // These calls replace the drawables set in the constructor, looking them up by
        // resource-name string.
        ViewStyler.setCompoundDrawable(newGameView, "@drawable/ng_homepage_entrance_new_icon");
        ViewStyler.setCompoundDrawable(onlineView, "@drawable/ng_homepage_entrance_online_icon");
        ViewStyler.setCompoundDrawable(singleView, "@drawable/ng_homepage_entrance_single_icon");
        ViewStyler.setCompoundDrawable(crackView, "@drawable/ng_homepage_entrance_crack_icon");

        ViewStyler.setTextColor(newGameView, "@color/home_page_new_game_text_color");
        ViewStyler.setTextColor(onlineView, "@color/home_page_net_game_text_color");
        ViewStyler.setTextColor(singleView, "@color/home_page_console_game_text_color");
        ViewStyler.setTextColor(crackView, "@color/home_page_crack_game_text_color");
    }

}
