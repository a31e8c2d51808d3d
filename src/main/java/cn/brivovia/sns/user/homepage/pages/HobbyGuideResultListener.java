/*
 * Handles the return from the hobby guide started in showHomePage. It stores any returned tags on
 * the page info, or turns the hobby feature off when none came back. It then ends the loading
 * state and redraws, and asks for the home page info again while the feature stays on.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.List;

import unnamed.HobbyStatePrefs;

class HobbyGuideResultListener extends IResultListener {
    final UserHomePageFragment fragment;

    HobbyGuideResultListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        List hobbyTags = null;
        if (resultData != null) {
            // getParcelableArrayList returns null when the key is absent, and that case takes the
            // branch that turns the feature off.
            hobbyTags = resultData.getParcelableArrayList("user_tag");
        }

        // A missing or empty tag list turns the hobby feature off, so the check below skips
        // reloading tags.
        if (hobbyTags == null || hobbyTags.size() <= 0) {
            HobbyStatePrefs.getInstance();
            HobbyStatePrefs.disableHobby();
        } else {
            // setUserTags fills userHobbyTags, while getTagCount counts the category tags, so the
            // count that showHomePage checks only changes once the page info is fetched again.
            fragment.setUserTags(hobbyTags);
        }
        // The page is redrawn whether or not tags arrived, so loading state ends in both branches.
        fragment.setLoadState(false);
        fragment.refreshInfo(fragment.getHomePageInfo());
        HobbyStatePrefs.getInstance();
        if (HobbyStatePrefs.hobbyEnabled) {
            fragment.requestUserInfoOf();
        }
    }
}
