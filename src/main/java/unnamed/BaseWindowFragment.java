/*
 * Abstract base for floating-window fragments. createContentView wraps the subclass layout in a
 * FrameLayout and wires an optional back button. applyArguments sizes and fades that layout from
 * the screen size, the orientation and the window URL's query. onEnter copies the request bundle
 * into windowIndex, statName and arguments and then sizes the window; onResumeWindow and event 23
 * repeat the sizing. The back button records a stat event and pops the top window from the content
 * container's window stack.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 浮动窗口的基础Fragment
 *
 */
public abstract class BaseWindowFragment extends BaseFloatingFragment implements View.OnClickListener {

	/**
	 * Set only when the subclass layout contains R.id.btn_back. Subclasses read it to trigger a
	 * back click.
	 */
	View backButton;
	/** 本地上下文 */
    private Context context;
    private FrameLayout contentLayout;
    private String statName;

    /** 窗口编号 */
    public int windowIndex;

    /** 窗口参数 */
    public Bundle arguments;

    private FrameLayout.LayoutParams layoutParams;

    /** 子类通过apply来设置内容视图 */
    public abstract void setupLayout(FrameLayout view);

	@Override
	public final View createContentView() {
        // context must be set here before applyArguments runs, because the sizing code reads its
        // resources and screen size.
        context = this.getContext();
        
        contentLayout = new FrameLayout(context);
        setupLayout(contentLayout);

        // Looked up after setupLayout, so the subclass layout is already attached. A layout
        // without btn_back leaves backButton null and adds no listener.
        backButton = contentLayout.findViewById(R.id.btn_back);
        if(backButton != null){
        	backButton.setOnClickListener(this);
        }
        
        return contentLayout;
	}
	
	/** 退出当前窗口 */
    public final void popWindow() {
        
        // Pops only when the container's entry holds more than one window, so the bottom window is
        // never removed. The new top window is then shown again.
        FragmentStack stack = this.fragmentStack;
        FrameLayout openLayout = stack.findContainer(R.id.fl_content_container);
        FragmentEntry entry = stack.entries.get(openLayout);
        if (entry != null && entry.windowStack.size() > 1) {
            entry.windowStack.pop();

            // 重新显示上一个界面
            entry.show(entry.windowStack.lastElement(), false, null, false);
        }
  
    }

    @Override
    public void onEnter(FragmentWindow enteringWindow) {

    	// When the bundle lacks param_window_index, windowIndex keeps any value a subclass set
    	// before calling super.
    	if (this.requestBundle != null) {
    		if (this.requestBundle.containsKey("param_window_index")) {
    			windowIndex = this.requestBundle.getInt("param_window_index");
    		}
    		statName = this.requestBundle.getString("window_stat");
    		arguments = this.requestBundle;
    	}
        // If requestBundle is null, arguments kept from an earlier entry are applied again.
        if (arguments != null) {
            applyArguments(arguments);
        }
    }

    @Override
    public final void onResumeWindow() {
    	if (requestBundle != null) {
    		applyArguments(requestBundle);
    	}
    }
    
    private void applyArguments(Bundle arguments) {
    	if (arguments != null) {
    		
    		//需要用实际屏幕高度进行计算
    		Resources resources = context.getResources();
    		// Keeps the smaller screen side as the height. A 1920x1080 screen gives 1080 in either
    		// orientation.
    		int screenHeight = PullUpLauncher.getScreenHeight(context);
    		int screenWidth = PullUpLauncher.getScreenWidth(context);
    		if (screenHeight > screenWidth) {
    			//部分机型横向取的高度反而更大
    			screenHeight = screenWidth;
    		}
    		int menuPaddingTop = resources.getDimensionPixelOffset(R.dimen.floating_menu_padding_top);
    		// Example: a 1080 px height, 40 px top padding and a 4 px border give 1080 - 80 + 8 =
    		// 1008 px.
    		int windowHeight = screenHeight - menuPaddingTop * 2;
    		
    		int boardWidth = resources.getDimensionPixelOffset(R.dimen.floating_window_board);
    		windowHeight += boardWidth * 2;
    		
    		//竖屏用固定宽度，横屏取屏幕宽度的五分之二
    		int contentWidth = 0;
    		int screenOrientation = BrivoViaClientApplication.getInstance().getResources().getConfiguration().orientation;
    		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
    			contentWidth = resources.getDimensionPixelOffset(R.dimen.floating_content_window_width_small);
    		} else {
    			// In landscape a 1920 px wide screen gives 768 px, or 772 px once the border is
    			// added below.
    			contentWidth = screenWidth * 2 / 5;
    		}
    		contentWidth += boardWidth;
    		
    		//计算配置的透明度
    		int alpha = -1;
    		if (arguments.containsKey("param_window_url")) {
    			String windowUrl = arguments.getString("param_window_url");
    			if (!TextUtils.isEmpty(windowUrl)) {
    				JSONObject queryParams = AppUtils.parseQueryParams(windowUrl, false);
    				// A URL without an alpha key reads as 0. Both 0 and the initial -1 (no URL)
    				// become 100 below, so alpha=60 gives 0.6 opacity and no value gives full
    				// opacity.
    				alpha = queryParams.optInt("alpha", 0);
    				queryParams.optString("bg", null);
    			}
    		}
    		if (alpha == -1 || alpha == 0) {
    			alpha = 100;
    		}
    		
    		if (contentLayout != null) {
    			contentLayout.setAlpha((float)(alpha / 100.0));
    		}
    		
    		layoutParams = new FrameLayout.LayoutParams(contentWidth, windowHeight);
    		if (contentLayout != null) {
    			contentLayout.setLayoutParams(layoutParams);
    		}
    	}
    }

    @Override
    public void onEvent(int eventID, Bundle args) {
        switch (eventID) {
            case 23:
            	// Event 23 re-runs the sizing, but only while the stack's current window is
            	// showing.
            	FragmentWindow win = this.fragmentStack.currentWindow;
            	//只有当前显示的窗口才需要做响应
            	if (win != null && win.isShowing() && arguments != null) {
            		applyArguments(arguments);
            	}
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:

                // statName comes from window_stat. If the bundle had none, the label is built from
                // null, giving "xgjtc_null".
                StatManager.getInstance().recordEventFull("float_return", "xgjtc_" + statName, FloatWindowService.getGameId(), "");

                popWindow();

                break;

            default:
                break;
        }
    }
    
}
