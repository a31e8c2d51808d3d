/*
 * Handles taps in the post screen's image grid. It first hides the keyboard if the edit helper is
 * visible. A tap on an existing image opens PreviewImageWithDeleteFragment with all image paths
 * and the tapped index. A tap on the trailing add cell hides the edit helper and opens the picture
 * picker dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.sns.publish.PreviewImageWithDeleteFragment;
import cn.brivovia.sns.publish.TopicPostFragment;

import java.util.List;

public final class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final TopicPostFragment fragment;

    public ImageItemClickListener(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if(TopicPostFragment.getEditHelper(this.fragment).visible) {
            BrivoViaClientApplication app = TopicPostFragment.getApp(this.fragment);
            EditText editText = TopicPostFragment.getContentEdit(this.fragment);
            Check.checkNotNull(editText, "EditText == null");
            Check.checkNotNull(app, "Context == null");
            // Hiding the keyboard is posted to the EditText, so it runs from the view's queue
            // after the current event; the text field and the app are null-checked first.
            editText.post(new HideKeyboardRunnable(app, editText));
        }
        // The grid has one extra cell after the images, so a position equal to the item count is
        // the add cell. With 3 images, positions 0 to 2 open the preview and position 3 opens the
        // picker. An empty list always goes to the picker.
        if(TopicPostFragment.getImageAdapter(this.fragment).getItems().size() > 0 && position != TopicPostFragment.getImageAdapter(this.fragment).getItems().size()) {
            TopicPostFragment fragment = this.fragment;
            List<ImageInfo> uris = TopicPostFragment.getImageAdapter(this.fragment).getItems();
            Check.checkNotNull(uris, "uris == null");
            int count = uris.size();
            String[] paths = new String[count];
            // Each image's source is turned into a string path in list order, so the tapped
            // position indexes the same image in the array.
            for(int i = 0 ; i < uris.size() ; i++) {
                paths[i] = uris.get(i).source.toString();
            }
            fragment.hideKeyboard();
            if(fragment.editHelper != null) {
                fragment.editHelper.hide();
            }
            Bundle data = new Bundle();
            // The preview receives the path array and the tapped position as JSON from
            // ViewUtils.buildImageJson, plus the total count.
            data.putString("args_jsonobject", ViewUtils.buildImageJson(paths, position).toString());
            data.putInt("total_count", count);
            fragment.startFragment(PreviewImageWithDeleteFragment.class, data);
            return;
        }
        TopicPostFragment.getEditHelper(this.fragment).hide();
        TopicPostFragment.showPickPictureDialog(this.fragment);
    }

}
