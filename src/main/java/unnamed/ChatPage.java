/*
 * Shows the start-chat screen. On entry it fills a user-count row or hides it. Its single button
 * turns chat on and moves to the recommended-group list. The chat-state preference written here is
 * the same one RecommendGroupWindow checks on entry to decide whether to bounce back to this page.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * 开始聊天窗口
 */
public class ChatPage extends ImWindowBase implements View.OnClickListener {

    private TextView titleView;

    private TextView playNumView;

    private Button startChatButton;

    private LinearLayout playNumLayout;
    private Context context;
    private ViewGroup rootView;

    @Override
    public final void setupLayout(FrameLayout layout) {
        context = getContext();
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_float_im_start_to_chat, layout, true);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.txt_chat));
        startChatButton = (Button) rootView.findViewById(R.id.start_to_chat_btn);
        startChatButton.setOnClickListener(this);
        playNumView = (TextView) rootView.findViewById(R.id.play_num_tv);
        playNumLayout = (LinearLayout) rootView.findViewById(R.id.play_num_ll);
        View backButton = rootView.findViewById(R.id.btn_back);
        // The back button is hidden, so this page offers no way back.
        backButton.setVisibility(View.INVISIBLE);
        super.setupLayout(layout);
    }

    @Override
    public final void onEnter(FragmentWindow previousWindow) {
        // A null value hides the whole row instead of showing an empty label. Otherwise the
        // returned text is put before the fixed label.
        String playTime = TimeFormatter.formatGroupedMinutes();
        if (playTime != null) {
            playNumView.setText(playTime + "名用户正在体验");
        } else {
            playNumLayout.setVisibility(View.GONE);
        }
        super.onEnter(previousWindow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_to_chat_btn:
                startChat();
                break;

            default:
                break;
        }
    }

    private void startChat() {
        StatManager.getInstance().recordEvent("btn_chat", "xgj_lt-kslt");
        SharedPreferences sp = context.getSharedPreferences(
                "brivovia_floating", Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the flag is already true when RecommendGroupWindow reads
        // it on entry. If it were still false, that window would reopen this page.
        sp.edit().putBoolean("shared_prefs_chat_state", true).commit();
        fragmentStack.openWindow(R.id.fl_content_container,
                RecommendGroupWindow.class, null);
    }

}
