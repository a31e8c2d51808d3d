/*
 * Links an edit click on the home page back to the fragment: the bundle goes to handleResult,
 * which replaces and redraws the page info when the bundle carries one.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.UserHomeEditClickListener;

/**
 * Result callback that hands the returned bundle to the fragment held by the edit click listener,
 * so the listener must keep a fragment reference.
 */
public class HomeEditClickResultListener extends IResultListener {
    final UserHomeEditClickListener listener;

    public HomeEditClickResultListener(UserHomeEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle resultData) {
        listener.fragment.handleResult(resultData);
    }
}
