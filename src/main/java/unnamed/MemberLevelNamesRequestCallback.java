/*
 * Fills the member level names page from the load request. Request errors and a non-success code
 * put the page in the error state. On success, each parcelled GroupMemberLevel writes its name
 * into the label for its level id. Level ids 1 to 6 map to the six labels, and any other id is
 * skipped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberLevel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class MemberLevelNamesRequestCallback implements RequestManager.RequestListener {
  final GroupSetMemberLevelNamesFragment fragment;

  public MemberLevelNamesRequestCallback(GroupSetMemberLevelNamesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorText) {
    // The error code and text go to ErrorMessages, which returns the message shown.
    String message = ErrorMessages.getErrorMessage(errorCode, errorText);
    this.fragment.updateStateView(NGStateView.ViewState.ERROR, message, 0);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // Content state is set first; a non-success code below switches it back to error, and a null
    // bundle leaves content shown with the labels unchanged.
    this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
    if (bundle != null) {
      // Needed so getParcelableArray can rebuild the GroupMemberLevel entries.
      bundle.setClassLoader(GroupMemberLevel.class.getClassLoader());
      // 2000000 为成功状态码
      if (bundle.getLong("code") == 2000000L) {
        Parcelable[] levelArray = bundle.getParcelableArray("level_names");
        // A missing array leaves every label at its current text.
        if (levelArray != null) {
          int j = levelArray.length;
          for (int i = 0; i < j; i++) {
            // Entries are applied in array order, so if levelId 2 appears twice, the label shows
            // the second name.
            GroupMemberLevel groupMemberLevel = (GroupMemberLevel) levelArray[i];
            switch (groupMemberLevel.levelId) {
              case 1:
                GroupSetMemberLevelNamesFragment.getLevelOneName(this.fragment).setText(groupMemberLevel.levelName);
                break;
              case 2:
                GroupSetMemberLevelNamesFragment.getLevelTwoName(this.fragment).setText(groupMemberLevel.levelName);
                break;
              case 3:
                GroupSetMemberLevelNamesFragment.getLevelThreeName(this.fragment).setText(groupMemberLevel.levelName);
                break;
              case 4:
                GroupSetMemberLevelNamesFragment.getLevelFourName(this.fragment).setText(groupMemberLevel.levelName);
                break;
              case 5:
                GroupSetMemberLevelNamesFragment.getLevelFiveName(this.fragment).setText(groupMemberLevel.levelName);
                break;
              case 6:
                GroupSetMemberLevelNamesFragment.getLevelSixName(this.fragment).setText(groupMemberLevel.levelName);
                break;
              default:
                break;
            }
          }
        }
      } else {
        String errorMessage = bundle.getString("msg");
        this.fragment.updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
      }
    }
  }
}
