/*
 * Maps integer request types to the operation object that carries each one out, for the
 * RequestManager. One shared factory is created lazily. Each getOperation call builds a new
 * handler, so requests never share an operation object. An unknown type gives null. Several types
 * share a handler class or a path in their case comments, so the type code decides the handler and
 * the path does not.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 请求类型到operation的对照表：RequestManager按请求的类型取出执行它的operation。
 */
public final class RequestTaskFactory implements RequestManager.OperationFactory {

    /**
     * Only getInstance writes this, under the class lock, and once set it is never cleared.
     */
    private static RequestTaskFactory instance;

    /**
     * This is synchronized on the class, so two threads that call it at the same moment still get
     * the same object. Every later call takes the lock too, and returns the instance built by the
     * first call.
     */
    public static synchronized RequestTaskFactory getInstance(Context context) {
        if (instance == null) {
            instance = new RequestTaskFactory();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get a factory.
     */
    private RequestTaskFactory() {
    }

    /**
     * @return 请求类型对应的operation，未知类型返回null
     */
    @Override
    public final OperationService.OperationHandler getOperation(int requestType) {
        // The switch matches exact values only. A code that falls between listed ones, such as
        // 1003 or 40010, and any negative code go to default. Each case builds a fresh object with
        // a no-argument constructor, so the handler is never told which type code chose it.
        switch (requestType) {
            // The path /combine appears for many codes, including 1002, 2102, 5201, 6001, 10005,
            // 40002 and 50014. Each of them still gets its own class, for example 1002 returns
            // GameStatusOperation and 2102 returns RecommendKeywordOperation.
            case 1002: // /combine
                return new GameStatusOperation();
            case 1201: // /api/game.basic.getUpdatableApps
                return new GameUpdateInfosOperation();
            case 1401: // /api/game.basic.getGameIdForPkg
                return new GameIdInfoOperation();
            // UpgradeCheckRequest is returned as an OperationHandler, like the classes named
            // Request, Task or Handler further down. The return type only needs each one to
            // implement OperationService.OperationHandler.
            case 1501: // /api/client.basic.upgrade
                return new UpgradeCheckRequest();
            case 1601: // /api/op.notice.getList
                return new NotificationListOperation();
            case 1701: // /tclient/splashupdate.html
                return new SplashFetchOperation();
            case 1801: // /api/user.comment.addCommentScore
                return new CommentSubmitTask();
            case 2001: // /tpl/android/tclient/evolution/other/report.html
                return new ReportOperation();
            case 2101: // /api/game.search.getAssociativeWord
                return new SearchAutoCompleteOperation();
            case 2102: // /combine
                return new RecommendKeywordOperation();
            case 2201: // /upgrade_templates.html
                return new HtmlTemplateOperation();
            case 2301: // /api/game.basic.data.getDetail
                return new GameInfoOperation();
            // Codes 2501 and 40017 list the same path and both return RecommendListOperation, so
            // the two codes give handlers of the same class.
            case 2501: // /api/game.search.getRecommendedList
                return new RecommendListOperation();
            case 2601: // /tclient/getdatapkginfo.html
                return new DataPackageOperation();
            case 3101: // 
                return new H5DataApiOperation();
            case 3201: // /api/game.search.listByPkgName
                return new GameIdByPkgOperation();
            case 3301: // /api/game.search.searchGame
                return new SearchCountOperation();
            // Codes 3401 and 8002 both return LoadClientParamOperation, even though their comments
            // name different paths.
            case 3401: // /api/client.basic.config.list
                return new LoadClientParamOperation();
            case 3501: // /api/game.msg.getNetGameInfoList
                return new DeviceReportOperation();
            case 3701: // /api/op.ka.msg.bookedUpdateList
                return new GetBookMsgOperation();
            // Codes 3801 and 4001 both return SceneInfoOperation and 4201 returns
            // SceneListOperation, while each of the three comments names a different activity
            // path.
            case 3801: // /api/op.ka.activity.dredge
                return new SceneInfoOperation();
            case 3901: // /api/op.ka.activity.register
                return new CaptchaSubmitOperation();
            case 4001: // /api/op.ka.activity.subscribe
                return new SceneInfoOperation();
            case 4101: // /api/op.ka.activity.get
                return new GetGiftOperation();
            case 4201: // /api/op.ka.activity.cancel
                return new SceneListOperation();
            // Code 5201 returns GiftListGotOperation and 5301 returns GiftListBookedOperation,
            // which are two separate classes for the gift lists.
            case 5201: // /combine
                return new GiftListGotOperation();
            case 5301: // /api/op.ka.basic.listBooked
                return new GiftListBookedOperation();
            case 5401: // /api/client.log.stat
                return new StatRequestHandler();
            case 6001: // /combine
                return new CategoryListRequest();
            // Codes 6101, 6201, 6301, 6302, 6401, 6501 and 11003 all return PrefetchOperation.
            // Their comments name a domain or host field instead of a path. The objects built are
            // alike, so nothing in this factory tells the seven codes apart.
            case 6101: // bizDomain
                return new PrefetchOperation();
            case 6201: // sysDomain
                return new PrefetchOperation();
            case 6301: // notifyDomain
                return new PrefetchOperation();
            case 6302: // checkDomain
                return new PrefetchOperation();
            case 6401: // logDomain
                return new PrefetchOperation();
            case 6501: // statDomain
                return new PrefetchOperation();
            case 6601: // /api/client.basic.getShortUrl
                return new ShortenUrlOperation();
            // The follow codes run 7000, 7001, 7002, 7003 and 7005 and skip 7004, so
            // getOperation(7004) returns null like any unknown code.
            case 7000: // /api/user.follow.followGame
                return new FollowGameOperation();
            case 7001: // /api/user.follow.unFollowGame
                return new UnfollowGameRequest();
            case 7002: // /api/user.follow.getFollowGameList
                return new GetFollowGameListOperation();
            case 7003: // /api/user.follow.getFollowOperationList
                return new IncreaseFollowGameOperation();
            case 7005: // /api/user.follow.getFollowMsgList
                return new InterestedNotifyOperation();
            // Code 7101 returns GameDetailOperation, which is a different class from the
            // GameInfoOperation that 2301 returns.
            case 7101: // /combine
                return new GameDetailOperation();
            case 8001: // /api/client.upload.applist
                return new SubmitDataTask();
            case 8002: // /api/client.upload.info
                return new LoadClientParamOperation();
            case 8003: // /api/client.upload.launchTime
                return new LaunchTimeReportTask();
            case 8004: // /api/client.basic.getSplashList
                return new SplashRequestHandler();
            // The codes from 10005 to 10023 skip 10013, 10016 and 10019, and those three return
            // null.
            case 10005: // /combine
                return new IndexDataOperation();
            case 10012: // /combine
                return new CheckInOperation();
            case 10014: // /combine
                return new UserCenterInfoOperation();
            case 10015: // /combine
                return new UploadAvatarOperation();
            case 10017: // /api/user.privilege.getPrivilegeInfo
                return new UserLevelPrivilegeOperation();
            case 10018: // /combine
                return new UpdateUserProfileOperation();
            // Codes 10020, 10021 and 10022 share one path comment but return three different
            // classes.
            case 10020: // /api/layout.floatWindow.list
                return new GetFloatWindowConfigOperation();
            case 10021: // /api/layout.floatWindow.list
                return new CheckGameInfoOperation();
            case 10022: // /api/layout.floatWindow.list
                return new FloatWindowSyncOperation();
            // Code 10023 returns SubmitDataOperation, which is a different class from the
            // SubmitDataTask that 8001 returns.
            case 10023: // /api/client.log.rtt
                return new SubmitDataOperation();
            case 11001: // /combine
                return new DiscoveryRequestHandler();
            // The comment for 11002 names getAboutInfo, but the class returned is
            // GameListOperation, and the returned class is what runs.
            case 11002: // /api/client.basic.getAboutInfo
                return new GameListOperation();
            case 11003: // host
                return new PrefetchOperation();
            // The forum codes from 12001 to 12027 skip 12012, 12015 to 12017 and 12026, and those
            // codes go to default.
            case 12001: // /api/forum.client.viewThread
                return new ForumPostListOperation();
            case 12002: // /api/forum.client.search
                return new SearchThreadOperation();
            case 12003: // /api/forum.msg.getForumMsgList
                return new ForumReplyMsgOperation();
            case 12004: // /api/forum.client.forumDisplay
                return new ForumThreadListOperation();
            case 12005: // /api/forum.topic.getThreadInfo
                return new ForumThreadInfoByIdOperation();
            case 12006: // /api/forum.topic.getCommentMore
                return new ForumCommentListOperation();
            case 12007: // /api/forum.board.getGameIdByFid
                return new GameIdByFidOperation();
            case 12008: // /api/forum.client.checkPost
                return new CheckPostOperation();
            case 12009: // uri
                return new ForumNewThemeOperation();
            case 12010: // /api/forum.client.deleteThread
                return new DeleteThreadOperation();
            // Code 12011 returns PostOperation for the deleteReply path, which its comment says
            // takes pid and tid.
            case 12011: // /api/forum.client.deleteReply (pid and tid)
                return new PostOperation();
            case 12013: // /api/forum.client.newReply
                return new ForumPostReplyOperation();
            case 12014: // /api/forum.client.newComment
                return new PublishCommentRequest();
            case 12018: // /api/forum.board.search
                return new SearchBoardOperation();
            case 12019: // /api/forum.client.favthread
                return new ForumFavThreadOperation();
            case 12020: // /api/forum.topic.getTopicsByUser
                return new MyThreadOperation();
            case 12021: // /api/forum.topic.getRepliesByUser
                return new MyReplyOperation();
            case 12022: // /api/forum.topic.getFavoriteTopicsByUser
                return new MyFavoriteThreadOperation();
            case 12023: // /api/forum.board.getForumInfoByFid
                return new ForumInfoOperation();
            case 12024: // /api/forum.message.getListByUser
                return new ForumMsgListOperation();
            case 12025: // /api/forum.message.clearByUser
                return new RecentVisitDeleteOperation();
            case 12027: // /api/forum.client.getThread
                return new ForumGetThreadOperation();
            case 13000: // /api/user.pay.upoint.getAutoLoginUrl
                return new UPointUrlOperation();
            // The codes from 40000 to 40031 skip 40003, 40010, 40011, 40016, 40020, 40021, 40027
            // and 40028, and each of those returns null.
            case 40000: // /api/group.basic.createNormal
                return new CreateGroupRequest();
            case 40001: // /api/group.basic.search
                return new GroupTypeRequest();
            case 40002: // /combine
                return new GroupBasicInfoRequest();
            case 40004: // /combine
                return new GroupInfoRequest();
            case 40005: // /api/group.basic.checkCanCreateNormal
                return new GroupSimpleRequest();
            case 40006: // /api/group.basic.list
                return new GroupListRequest();
            // Codes 40007 and 50091 both return JsonPostRequestHandler, so one handler class
            // serves two different paths.
            case 40007: // /api/friend.basic.setMsgReceiveType
                return new JsonPostRequestHandler();
            case 40008: // /api/group.member.list
                return new GroupMembersRequest();
            // Code 40009 returns GroupApplyRejectRequest for the group.member form of
            // handleApplyJoin, and 50074 returns GroupApplyAcceptRequest for the guild.group form.
            case 40009: // /api/group.member.handleApplyJoin
                return new GroupApplyRejectRequest();
            case 40012: // /api/friend.basic.apply
                return new AddFriendOperation();
            case 40013: // /combine
                return new MemberGroupInfoRequest();
            case 40014: // /api/friend.basic.checkCanApply
                return new CheckCanApplyOperation();
            case 40015: // /api/game.search.searchByName
                return new GroupNameSearchRequest();
            case 40017: // /api/game.search.getRecommendedList
                return new RecommendListOperation();
            case 40018: // /api/friend.basic.delete
                return new DeleteFriendOperation();
            case 40019: // /api/guild.group.member.list
                return new GuildMembersRequest();
            case 40022: // /api/group.basic.updateLevelName
                return new GroupLevelRequest();
            case 40023: // /api/group.basic.getLevelNames
                return new GroupMemberLevelRequest();
            // Codes 40024 and 40031 return two separate classes, FriendIsFriendOperation and
            // FriendIsFriendCheckOperation, for the isFriend and checkCanChat paths.
            case 40024: // /api/friend.basic.isFriend
                return new FriendIsFriendOperation();
            case 40025: // /api/user.action.add
                return new ActionParamsUcidRequest();
            case 40026: // /api/friend.basic.checkIsSupportIm
                return new CheckVersionOperation();
            case 40029: // /api/client.action.add
                return new ActionParamsRequest();
            case 40030: // /api/group.basic.updateLocation
                return new GroupLocationRequest();
            case 40031: // /api/friend.basic.checkCanChat
                return new FriendIsFriendCheckOperation();
            case 41000: // /api/friend.basic.search
                return new SearchUserOperation();
            case 41001: // /api/friend.basic.list
                return new FriendListRequest();
            case 50002: // /api/guild.member.listOthersPrivilege
                return new GuildUcidPrivilegeRequest();
            // The guild codes run from 50002 to 50091, and unlisted values among them, such as
            // 50004 or 50038, return null.
            case 50003: // /api/guild.member.mng.setVicePresident
                return new GuildVicePresidentRequest();
            case 50005: // /api/guild.basic.getMyGuildInfo
                return new GuildInfoByUcIdRequestTask();
            case 50006: // /api/guild.basic.sendTrumpet
                return new SendTrumpetRequest();
            case 50007: // /api/guild.notice.publish
                return new PublishNoticeRequest();
            case 50008: // /api/guild.notice.list
                return new GetNoticeListRequest();
            // Codes 50009 and 50045 share the guildGroupList path but return
            // TrumpetSelectListRequest and GroupInfoListRequest.
            case 50009: // /api/guild.group.basic.guildGroupList
                return new TrumpetSelectListRequest();
            case 50010: // /api/guild.member.listBlacklist
                return new MemberListHandler();
            case 50011: // /api/guild.member.mng.delBlacklist
                return new GuildUcidListHandler();
            // The comment for 50012 names the member delete path while the code returns
            // AddBlacklistHandler, and the returned class is what runs.
            case 50012: // /api/guild.member.mng.delete
                return new AddBlacklistHandler();
            case 50013: // /api/guild.member.search
                return new MemberListRequest();
            case 50014: // /combine
                return new MemberListWithRolesHandler();
            case 50015: // /api/guild.member.list
                return new MemberTypeListHandler();
            case 50020: // /api/guild.game.mng.cancelSettleGame
                return new SettleGameCostRequest();
            case 50021: // /api/guild.game.getContribution
                return new SettleGameCostInfoRequest();
            case 50022: // /api/guild.game.mng.settleGame
                return new SettleGuildGamesRequest();
            case 50023: // /api/guild.game.mng.settleGameList
                return new GuildSettleGameRequest();
            case 50024: // /api/guild.game.searchGame
                return new GuildSearchGameRequest();
            case 50025: // /api/guild.game.getGameList
                return new GuildCandidateGameListRequest();
            case 50026: // /api/guild.todo.todoStat
                return new GuildApplyCountRequest();
            case 50027: // /api/guild.member.mng.setDesignation
                return new MemberDesignationRequest();
            case 50030: // /api/guild.todo.applyGiftList
                return new GiftApproveListRequest();
            case 50031: // /api/guild.todo.joinGuildList
                return new JoinGuildApproveListRequest();
            case 50032: // /api/guild.basic.getAdminTitles
                return new GetGuildAdminTitleOperation();
            case 50033: // /api/guild.basic.setAdminTitles
                return new SaveGuildAdminTitleOperation();
            case 50034: // /api/guild.basic.getMemberTitles
                return new GetGuildMemberLevelTitleOperation();
            // Code 50035 returns SaveGuildAdminTitleOperationB, which is a separate class from the
            // SaveGuildAdminTitleOperation that 50033 returns.
            case 50035: // /api/guild.basic.setMemberTitles
                return new SaveGuildAdminTitleOperationB();
            // Codes 50036 and 50056 both name updateGuild but return GuildInfoSaveRequest and
            // GuildJoinPermissionRequest.
            case 50036: // /api/guild.basic.updateGuild
                return new GuildInfoSaveRequest();
            // Code 50037 names the dismiss path but returns GuildVerifyPasswordRequest, and 50039
            // returns a different class, VerifyGuildPasswordOperation.
            case 50037: // /api/guild.basic.dismiss
                return new GuildVerifyPasswordRequest();
            case 50039: // /api/guild.password.validate
                return new VerifyGuildPasswordOperation();
            case 50040: // /api/guild.password.update
                return new GuildChangePasswordRequest();
            case 50041: // /api/guild.password.hasSetPassword
                return new GuildPasswordStateRequest();
            case 50042: // /api/user.verify.verifyMobileCode
                return new VerifyCodeRequest();
            case 50043: // /api/user.verify.sendVerifyCode
                return new MobileCheckRequest();
            case 50044: // /api/guild.group.basic.get
                return new ArmyGroupDetailRequest();
            case 50045: // /api/guild.group.basic.guildGroupList
                return new GroupInfoListRequest();
            case 50046: // /api/guild.group.basic.updateName
                return new GroupRenameRequest();
            case 50047: // /api/guild.group.basic.delete
                return new GuildGroupRequest();
            case 50048: // /api/guild.group.basic.updateBindGame
                return new GroupGameRequest();
            case 50049: // /api/guild.group.member.setOwner
                return new GroupUserRequest();
            case 50050: // /api/guild.todo.joinGuildApproval
                return new JoinGuildApprovalRequest();
            case 50051: // /api/guild.todo.applyGiftApproval
                return new ApplyGiftApproveRequest();
            case 50052: // /api/guild.group.basic.create
                return new CreateGuildRequest();
            case 50054: // /api/guild.game.getArmyGroupGameList
                return new GuildGameListRequest();
            case 50055: // /api/guild.game.searchArmyGroupGame
                return new GuildGameSearchRequest();
            case 50056: // /api/guild.basic.updateGuild
                return new GuildJoinPermissionRequest();
            case 50057: // /combine
                return new MemberBusinessCardRequest();
            case 50058: // /combine
                return new GuildRoleRequest();
            case 50059: // /combine
                return new GroupMemberDetailRequest();
            case 50061: // /api/user.award.getPageInfo
                return new UrlFetchOperation();
            case 50064: // /api/guild.custom.getDefaultInsetPicList
                return new DefaultInsetPicListHandler();
            case 50065: // /api/guild.notice.delete
                return new DeleteGuildNoticeRequest();
            case 50066: // /api/guild.notice.update
                return new UpdateNoticeRequest();
            case 50067: // /api/guild.member.quitList
                return new QuitGuildListRequest();
            case 50068: // /api/guild.basic.rename
                return new ChangeNameOperation();
            // Codes 50069 and 51005 share getThresholdConfig but return
            // GetThresholdConfigOperation and GuildConfigHandler.
            case 50069: // /api/guild.common.getThresholdConfig
                return new GetThresholdConfigOperation();
            case 50070: // /api/guild.basic.getTrumpetInfo
                return new TrumpetInfoRequest();
            case 50074: // /api/guild.group.member.handleApplyJoin
                return new GroupApplyAcceptRequest();
            // Code 50080 returns GameStateTask, which is a different class from the
            // GameStatusOperation that 1002 returns, although both list /combine.
            case 50080: // /combine
                return new GameStateTask();
            case 50091: // /api/user.complaint.commit
                return new JsonPostRequestHandler();
            // The codes from 51001 to 51007 are consecutive, and each one has its own class.
            case 51001: // /api/guild.member.listSpokesman
                return new GuildSpokeListHandler();
            case 51002: // /api/guild.member.mng.setSpokesman
                return new SubmitSpokeActionHandler();
            case 51003: // /api/guild.custom.addModuleArticle
                return new SaveModuleRequestHandler();
            case 51004: // /api/guild.custom.updateModuleArticle
                return new SaveArticleRequestHandler();
            case 51005: // /api/guild.common.getThresholdConfig
                return new GuildConfigHandler();
            case 51006: // /api/guild.custom.listExhibitMember
                return new ModuleStarListHandler();
            case 51007: // /api/guild.custom.setExhibitMember
                return new SubmitModuleActionHandler();
            // The gift storage codes from 60002 to 60016 skip 60008 to 60010, 60012 and 60013, and
            // those codes return null.
            case 60002: // /api/guild.storage.gift.setApplyCondition
                return new SetApplyConditionHandler();
            case 60003: // /api/guild.storage.gift.assignGift
                return new AssignGiftHandler();
            case 60004: // /api/guild.storage.gift.putaway
                return new GiftNoticeHandler();
            case 60005: // /api/guild.storage.gift.applyGiftList
                return new ApplyGiftListHandler();
            case 60006: // /api/guild.storage.prize.list
                return new PrizeListHandler();
            case 60007: // /api/guild.storage.prize.assign
                return new PrizeAssignHandler();
            case 60011: // /api/guild.storage.gift.searchGuildGift
                return new GiftSearchHandler();
            case 60014: // /combine
                return new CombinedApplyGiftHandler();
            // Codes 60015 and 60016 return two distinct classes, CaptchaCheckHandler and
            // CaptchaCheckRequest.
            case 60015: // /api/guild.captcha.checkNeedCaptcha
                return new CaptchaCheckHandler();
            case 60016: // /api/guild.captcha.verifyCaptcha
                return new CaptchaCheckRequest();
            // Codes 70004 and 70006 are the highest listed codes, so 70005 and any code above
            // 70006 reach default.
            case 70004: // /combine
                return new HomePageUpdateOperation();
            case 70006: // /api/user.file.upload
                return new UploadFileOperation();

            // Null is the only sign of an unknown type, so a caller has to check for it before
            // running the result, or it gets a NullPointerException.
            default:
                return null;
        }
    }
}
