/*
 * Keeps the tag edit page in step when a tag is picked. It stores the new count, refreshes the
 * count text and enables the toolbar only when there are changes. When the recommended-tag layout
 * has tags, it also updates that layout's add limit and the state of the matching tag.
 */
package unnamed;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditTagFragment;
import cn.brivovia.sns.user.homepage.widget.EditTagLayout;

public final class TagSelectListener implements EditTagLayout.OnTagSelectListener {
    final UserInfoEditTagFragment fragment;

    public TagSelectListener(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTagSelected(int index, UserHobbyTag tag, boolean selected) {
        int tagIndex;
        // The index argument is stored as the fragment's tag count as passed.
        UserInfoEditTagFragment.setTagCount(fragment, index);
        UserInfoEditTagFragment.getTagCountView(fragment).setText(UserInfoEditTagFragment.getTagCountText(fragment));
        if (UserInfoEditTagFragment.hasChanges(fragment)){
            UserInfoEditTagFragment.getToolBar(fragment).setEnabled(true);
        }else{
            UserInfoEditTagFragment.getToolBar(fragment).setEnabled(false);
        }
        // Skipped when the recommended layout has no tags.
        if (UserInfoEditTagFragment.getRecommendTagLayout(fragment).getTags().size() != 0){
            // Adding closes only when the count equals maxTagCount exactly.
            if ((UserInfoEditTagFragment.getTagCount(fragment)) == EditTagLayout.maxTagCount){
                UserInfoEditTagFragment.getRecommendTagLayout(fragment).setCanAddMore(false);
            }else{
                UserInfoEditTagFragment.getRecommendTagLayout(fragment).setCanAddMore(true);
            }
            // -1 means the tag is not in the hobby category, so no recommended tag is updated.
            tagIndex = UserInfoEditTagFragment.getTagIndex(UserInfoEditTagFragment.getHobbyCategory(fragment), tag);
            if (tagIndex != -1){
                // The recommended copy receives the opposite of the selected flag.
                UserInfoEditTagFragment.getRecommendTagLayout(fragment).updateTagState(tag, !selected, tagIndex);
            }
        }
    }
}
