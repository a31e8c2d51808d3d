package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jiuyou.gx.R;

public class FullScreenRemotePage extends RemotePage {
    /**
     * Builds the page once through the superclass and then hides the header bar.
     * The second super call returns the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            findViewSafe(R.id.header_bar).setVisibility(View.GONE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
