/*
 * Shows a terms page. The fragment inflates its layout once and gives the toolbar a title and a
 * back listener. It then appends a full-size web view to the content view and loads a local HTML
 * asset into it.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebView;

import jiuyou.gx.R;

import unnamed.LicenceBackListener;

public class AccountLicenceFragment extends BaseAccountFragment implements View.OnClickListener {

	private SubToolBar toolBar;

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in contentView, so a recreated view reuses it instead of
		// inflating again.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.account_licence_page, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
		toolBar.setTitle("UC服务条款");
		toolBar.listener = new LicenceBackListener(this);

		WebViewEx webViewEx = new WebViewEx(this.getActivity());
		webView = webViewEx;
		// The cast requires the layout's root to be a LinearLayout. The web view is added after
		// the existing children with MATCH_PARENT in both directions.
		LinearLayout relativeLayout = (LinearLayout) contentView;
		relativeLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl("file:///android_asset/ucgamesdk/tk.html");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}

	}
}
