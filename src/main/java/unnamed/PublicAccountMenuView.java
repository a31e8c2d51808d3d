/*
 * Extends ChatInputFragment for public account chats. loadTarget subscribes a
 * PublicAccountListener to PublicAccountModel; every delivered account sets the title and, on the
 * UI thread, builds the menu bar. Menu item buttons carry their PublicAccountMenuInfo as a tag,
 * disable the input and pass the item to viewListener. The menu buttons switch the input bar
 * between the menu bar and typing. onDestroy unsubscribes the listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The public account chat page's presenter; the chat target is the public account. An account with a
 * menu gets a menu bar in place of the input bar ("Menu" and "Type" switch between them); a tapped item
 * goes to the page's listener.
 */
public final class PublicAccountMenuView extends ChatInputFragment {
    /**
     * Kept so onDestroy can unsubscribe the same listener registered in loadTarget.
     */
    private PublicAccountListener accountListener;
    /**
     * The bar built by showMenu. The menu button switches back to it, so it stays null until a
     * menu has been built.
     */
    private ViewGroup menuBar;
    /** The menu JSON the bar shows; the model's update with the same menu leaves the bar as it is. */
    private String shownMenu;

    public PublicAccountMenuView(PublicAccountChatFragment fragment) {
        super(fragment);
    }

    public final long getPublicAccountId() {
        return getTargetId();
    }

    /**
     * The input is turned off while a menu action is being requested, and on again with its result.
     */
    public final void setInputEnabled(boolean enabled) {
        if (inputEditText != null) {
            inputEditText.setEnabled(enabled);
        }
    }

    /**
     * Loads the account (its name and menu) through the model that keeps it, and again whenever it changes.
     */
    @Override
    void loadTarget() {
        super.loadTarget();
        // Only public account chats subscribe; other chat types get just the superclass's loading.
        if (getChatType() == ChatConstants.ChatType.PublicAccount) {
            accountListener = new PublicAccountListener(getPublicAccountId(), new ModelCallback<PublicAccountInfo>() {
                public void onSuccess(final PublicAccountInfo info) {
                    if (info != null) {
                        // The title is set on the callback's own thread; only the menu building is
                        // posted to uiHandler.
                        showTitle(info.name);
                    }
                    uiHandler.post(new Runnable() {
                        public void run() {
                            showMenu(info);
                        }
                    });
                }

                // An error is handled like a success with whatever info came with it. A null info
                // still reaches showMenu, which then returns at once.
                public void onError(PublicAccountInfo info) {
                    onSuccess(info);
                }
            });
            // The false argument and the listener are passed straight to the model.
            PublicAccountModel.getInstance().fetchPublicAccount(getPublicAccountId(), false, accountListener);
        }
    }

    /**
     * One button a menu item, in a new bar shown in place of the input bar; an account without a menu keeps
     * the input bar alone.
     */
    final void showMenu(PublicAccountInfo info) {
        // Returns early on a missing or empty menu, on the same JSON already shown, or before the
        // input bar exists. This makes repeated model updates with an unchanged menu cheap.
        if (info == null || TextUtils.isEmpty(info.menuInfoJson) || info.menuInfoJson.equals(shownMenu) || inputBar == null) {
            return;
        }
        JSONArray items;
        try {
            items = new JSONArray(info.menuInfoJson);
        } catch (JSONException e) {
            // Malformed menu JSON is logged and the input bar stays as it is; shownMenu is not
            // updated, so a later update with valid JSON is still applied.
            Logger.error(e);
            return;
        }
        // An empty array adds no bar, and a null return from addBottomBar also stops here, so
        // menuBar and shownMenu stay unchanged.
        ViewGroup bar = items.length() == 0 ? null : inputBar.addBottomBar();
        if (bar == null) {
            return;
        }
        // The bar's own input button shares clickListener, so onViewClick can switch back to
        // typing.
        bar.findViewById(R.id.btn_pa_menu_input).setOnClickListener(clickListener);
        for (int i = 0; i < items.length(); i++) {
            PublicAccountMenuInfo item = PublicAccountMenuInfo.parseJson(items.optJSONObject(i));
            Button button = new Button(context);
            button.setText(item.name);
            button.setTag(item);
            button.setOnClickListener(clickListener);
            // Width 0 with weight 1 gives every item an equal share of the bar; three items each
            // take a third.
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        menuBar = bar;
        // Recorded only after the bar is fully built, so a failed build is retried by the next
        // update.
        shownMenu = info.menuInfoJson;
        View menuButton = editorBar.findViewById(R.id.btn_pa_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(clickListener);
        inputBar.switchBottomBar(menuBar, false);
    }

    @Override
    protected boolean onViewClick(View v) {
        // Menu items are recognised by their tag rather than by id, because the buttons are
        // created in code without ids.
        if (v.getTag() instanceof PublicAccountMenuInfo) {
            // The input stays disabled until setInputEnabled(true) is called with the action's
            // result.
            setInputEnabled(false);
            if (viewListener != null) {
                viewListener.onEvent(v.getTag());
            }
            return true;
        }
        if (v.getId() == R.id.btn_pa_menu || v.getId() == R.id.btn_pa_menu_input) {
            // The menu button shows the menu bar, and the bar's input button passes null to go
            // back to the input bar.
            inputBar.switchBottomBar(v.getId() == R.id.btn_pa_menu ? menuBar : null, true);
            return true;
        }
        return super.onViewClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accountListener != null) {
            // Without this the model would keep the listener and keep calling into a destroyed
            // page.
            accountListener.unsubscribe(getPublicAccountId());
        }
    }
}
