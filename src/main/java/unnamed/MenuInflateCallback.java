/*
 * When the input bar creates its sub-menu container, inflates the extension menu layout into it.
 * The first time only, it also builds the ExtendSubMenuController around the layout's grid, with
 * ImagePickCallback as the photo listener.
 */
package unnamed;

import android.widget.FrameLayout;

import android.widget.GridView;

import jiuyou.gx.R;

final class MenuInflateCallback implements ExtendMenuController.SubMenuCallback {
    final ChatInputFragment owner;

    MenuInflateCallback(ChatInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubMenuCreated(FrameLayout subMenuContainer) {
        owner.fragmentWrapper.getActivity().getLayoutInflater().inflate(R.layout
                .im_view_chat_ex_menu, subMenuContainer);
        GridView gridView = (GridView) subMenuContainer.findViewById(R.id.gridView);
        // Later calls inflate the layout again but keep the controller bound to the first grid.
        if (owner.extensionMenu == null) {
            owner.extensionMenu = new ExtendSubMenuController(owner.fragmentWrapper, gridView);
            owner.extensionMenu.listener = new ImagePickCallback(owner);
        }
    }
}
