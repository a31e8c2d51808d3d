/*
 * Supplies the framework with this module's controller classes as fully qualified class names,
 * returned from the getControllerIDs override of the module base class. Each entry is built from a
 * class literal, so moving or renaming a class keeps its entry in step, and a class that no longer
 * exists stops compilation instead of leaving a dead name in the list. The list mixes classes from
 * this package with ChatController, which is imported from another package, and also names
 * FloatRedPointManager alongside the controllers.
 */
package unnamed;

import cn.brivovia.genericframework.module.ModuleManifestLocal;
import cn.brivovia.im.biz.controller.ChatController;

public final class AppModuleManifest extends ModuleManifestLocal {
    @Override
    public final String[] getControllerIDs() {
        // A new array is built on every call, so a caller that changes the returned array does not
        // change what later calls return. Entries keep the order written here; adding a controller
        // means adding its class literal to this list.
        String[] controllerIDs = new String[]{
                LauncherController.class.getName(),
                GuildNotifyController.class.getName(),
                GuildGiftApplyController.class.getName(),
                GroupMemberController.class.getName(),
                ApproveMessageController.class.getName(),
                GetMyPrivilegeController.class.getName(),
                ContactController.class.getName(),
                FriendController.class.getName(),
                GroupController.class.getName(),
                ImShareController.class.getName(),
                ShareUrlController.class.getName(),
                ChannelController.class.getName(),
                ComplainController.class.getName(),
                LocationController.class.getName(),
                GroupAnnouncementController.class.getName(),
                UnreadController.class.getName(),
                GroupMemberController.class.getName(),
                ForumMessageController.class.getName(),
                ClickedListController.class.getName(),
                RecommendKeywordController.class.getName(),
                DownloadController.class.getName(),
                FloatWindowController.class.getName(),
                RelationshipController.class.getName(),
                SnsMessageController.class.getName(),
                UserHomePageController.class.getName(),
                FloatRedPointManager.class.getName(),
                FindSubjectController.class.getName(),
                DiscoveryController.class.getName(),
                FloatRedPointManager.class.getName(),
                PushMessageController.class.getName(),
                AlarmController.class.getName(),
                TopicController.class.getName(),
                ApproveMessageController.class.getName(),
                FindSubjectController.class.getName(),
                PublicAccountController.class.getName(),
                FavoriteController.class.getName(),
                UserProfileGuideController.class.getName(),
                EmptySnsController.class.getName(),
                AppActionController.class.getName(),
                UpgradeController.class.getName(),
                LauncherController.class.getName(),
                MainIntentController.class.getName(),
                StarRankController.class.getName(),
                StarDetailOpenController.class.getName(),
                ReportController.class.getName(),
                BindStarController.class.getName(),
                LocationFetchController.class.getName(),
                FeedNotificationController.class.getName(),
                ChatController.class.getName()
        };
        return controllerIDs;
    }
}
