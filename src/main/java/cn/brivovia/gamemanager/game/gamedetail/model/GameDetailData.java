/*
 * Turns one combined JSON response and an already loaded GameDetail into the ordered list of
 * sections for a game detail page, and wraps each section so a single list can carry them. Each
 * GameDetailData pairs a GameDetailTab, which picks the section kind, with a Parcelable payload
 * and a localized title, and the list adapter casts the payload according to itemType. parse reads
 * the sub-responses by key, builds one info object per section, and appends a wrapper only when
 * that section has content. The exceptions are the introduction, comments and related-information
 * sections, which are always added. Wrappers and their payloads can be written to a Parcel and
 * rebuilt from one.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.CombineRequestBuilder;
import unnamed.ForumUtils;
import unnamed.GameDetailDataCreator;
import unnamed.GameDetailTab;

/**
 * 为了复用RecycleView所以封装的Model，根据itemType 在Adapter中进行选择性的强转
 * 
 */
public class GameDetailData implements Parcelable {
	
	/**
	 * Decides which concrete class data holds; it may be null, which writeToParcel stores as -1.
	 */
	public GameDetailTab itemType;
	public Parcelable data;
	public String title;

	public GameDetailData() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		// Stores the enum ordinal, so a parceled value maps back correctly only through the same
		// GameDetailTab declaration order.
		dest.writeInt(itemType == null ? -1 : this.itemType.ordinal());
		// Title, type and payload are written in this order, and the Parcel constructor must read
		// them in the same order.
		dest.writeParcelable(this.data, 0);
	}

	public GameDetailData(Parcel in) {
		this.title = in.readString();
		int tmpId = in.readInt();
		// Reverses the ordinal encoding, so -1 restores a null type.
		this.itemType = tmpId == -1 ? null : GameDetailTab.values()[tmpId];
		// Uses the class loader of this class, so the concrete payload class must be
		// resolvable through it.
		this.data = in.readParcelable(GameDetailData.class.getClassLoader());
	}

	public static final Creator<GameDetailData> CREATOR = new GameDetailDataCreator();

	/**
	 * Builds the sections in display order: introduction, events, strategy, must-read, one item
	 * per extensible entrance, articles, comments, like-games, related info. Each sub-response is
	 * looked up in jsonObject under the decimal string of a CombineRequestType constant minus one,
	 * so a constant of 3 would be read from key "2". When gameStrategyTypes is null or empty, no
	 * strategy source is read. The result always holds at least the introduction, comments and
	 * related-information items.
	 */
	public static ArrayList<GameDetailData> parse(JSONObject jsonObject, GameDetail gameDetail, ArrayList<GameStrategyTagInfo> gameStrategyTypes) {
		// The application context is used only to resolve section titles from string resources.
		BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
		ArrayList<GameDetailData> gameDetailDatas = new ArrayList<GameDetailData>();
		GameDetailInfo gameDetailInfo = new GameDetailInfo();
		// 公告
		gameDetailInfo.setGameNoticeListByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_NOTICE - 1)));
		// 充值情况    
		gameDetailInfo.setRechargeInfoByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.RECHARGE_INFO - 1)));
		// 图片
		gameDetailInfo.setGameImageListByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_IMAGES - 1)));
		// 标签
		gameDetailInfo.setGameTagListByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_TAGS - 1)));
		// 游戏评测
		gameDetailInfo.gameReview = ForumUtils.stripHtmlTags(gameDetail.game.evaluation.instruction);
		// 游戏描述
		gameDetailInfo.gameDescription = ForumUtils.stripHtmlTags(gameDetail.game.detail.description);

		// The introduction item is added even when every list in gameDetailInfo stayed empty.
		GameDetailData imageData = new GameDetailData();
		imageData.itemType = GameDetailTab.GAME_INTRODUCE;
		imageData.title = context.getString(R.string.game_detail_image_title);
		imageData.data = gameDetailInfo;
		gameDetailDatas.add(imageData);

		// 游戏活动    
		GameEventInfo gameEventInfo = new GameEventInfo();
		// Current events are appended before old ones, so when the combined count passes the cap
		// in putGameEvent, the old events are cut first.
		gameEventInfo.putGameEventByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_EVENTS - 1)), false);
		gameEventInfo.putGameEventByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.OLD_GAME_EVENTS - 1)), true);
		if (gameEventInfo.hasGameEvent()) {
			GameDetailData data = new GameDetailData();
			data.itemType = GameDetailTab.GAME_EVENTS;
			data.title = context.getString(R.string.game_detail_event_title);
			data.data = gameEventInfo;
			gameDetailDatas.add(data);
		}
		// 攻略智库
		GameStrategyInfo gameStrategyInfo = new GameStrategyInfo();
		// Each of the three passes scans every tag. A type listed twice calls its setter twice,
		// and a type that is not listed leaves that source unread.
		if (gameStrategyTypes != null && gameStrategyTypes.size() > 0) {
			for (int i = 0; i < gameStrategyTypes.size(); i++) {
				if (gameStrategyTypes.get(i).strategyType == GameStrategy.STRATEGY_TYPE_GUILD) {
					gameStrategyInfo.setUserGuideInfoListByJSONObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.USER_GUIDE - 1)));
				}
			}
		}
		if (gameStrategyTypes != null && gameStrategyTypes.size() > 0) {
			for (int i = 0; i < gameStrategyTypes.size(); i++) {
				if (gameStrategyTypes.get(i).strategyType == GameStrategy.STRATEGY_TYPE_ADVICE) {
					gameStrategyInfo.setAdvancedInfoListByJSONObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.ADVANCED_STRATEGY - 1)));
				}
			}
		}
		if (gameStrategyTypes != null && gameStrategyTypes.size() > 0) {
			for (int i = 0; i < gameStrategyTypes.size(); i++) {
				if (gameStrategyTypes.get(i).strategyType == GameStrategy.STRATEGY_TYPE_DATABASE) {
					gameStrategyInfo.setGameDataBaseInfo(gameDetail);
				}
			}
		}
		// Runs after all three sources are set and before isValidate and the size switch, which
		// both read its result.
		gameStrategyInfo.adjustDatas();

		if (gameStrategyInfo.isValidate()) {
			GameDetailData data = new GameDetailData();
			// The number of strategies picks the tab: 1, 2 or 3 choose single, dual or all, and
			// any other count leaves itemType null.
			switch (gameStrategyInfo.gameStrategies.size()) {
			case 1:
				data.itemType = GameDetailTab.GAME_STRATEGY_SINGLE;
				break;
			case 2:
				data.itemType = GameDetailTab.GAME_STRATEGY_DUAL;
				break;
			case 3:
				data.itemType = GameDetailTab.GAME_STRATEGY_ALL;
				break;
			}
			data.title = context.getString(R.string.game_detail_user_guild_title);
			data.data = gameStrategyInfo;
			gameDetailDatas.add(data);
		}
		
		// 玩家必读
		if (gameDetail.game.base.isSimple) {
			PlayerMustReadInfo playerMustReadInfo = new PlayerMustReadInfo();
			playerMustReadInfo.description = ForumUtils.stripHtmlTags(gameDetail.game.detail.readme);

			GameDetailData data = new GameDetailData();
			data.itemType = GameDetailTab.PLAYER_MUST_READ;
			data.title = context.getString(R.string.game_detail_player_must_read_title);
			data.data = playerMustReadInfo;
			if(!TextUtils.isEmpty(playerMustReadInfo.description)){
			    gameDetailDatas.add(data);
			}
		}
		//可拓展入口     
		ArrayList<ExtensibilityEntrance> scalableEntrances = ExtensibilityEntrance.getGameScalableEntranceListByJSONObject(jsonObject.optJSONObject(String
				.valueOf(CombineRequestBuilder.CombineRequestType.SCALABLE_ENTRANCE - 1)));
		// Each entrance becomes its own item with the same title, and a null result adds none.
		if (scalableEntrances != null) {
			for (int i = 0; i < scalableEntrances.size(); i++) {
				GameDetailData data = new GameDetailData();
				data.itemType = GameDetailTab.SCALABLE_ENTRANCE;
				data.title = context.getString(R.string.game_detail_extrance_title);
				data.data = scalableEntrances.get(i);
				gameDetailDatas.add(data);
			}
		}

		// 游戏攻略 与 视频     
		GameArticleInfo articalDetailInfo = new GameArticleInfo();
		articalDetailInfo.setGameVideoInfoByJsonObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_VIDEO_PRIMARY - 1)),
				jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_VIDEO_SECONDARY - 1)));
		articalDetailInfo.setGameArticleListByJSONObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.GAME_ARTICLES - 1)));
		articalDetailInfo.setArticleTagListByJSONObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.ARTICLE_TAGS - 1)));
		// Video, article list and tag list are all filled before isValidte decides whether the
		// section appears.
		if (articalDetailInfo.isValidte()) {
			GameDetailData data = new GameDetailData();
			data.itemType = GameDetailTab.GAME_ARTICLE;
			data.title = context.getString(R.string.game_detail_artical_title);
			data.data = articalDetailInfo;
			gameDetailDatas.add(data);
		}

		// 评论     
		GameCommentInfo gameCommentInfo = new GameCommentInfo();
		gameCommentInfo.setScoreByJSONObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.COMMENT_SCORE - 1)));
		gameCommentInfo.setCommentListByJSONObject(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.COMMENT_LIST - 1)));
		// The comments item is always added, even when neither the score nor the list was present.
		GameDetailData data = new GameDetailData();
		data.itemType = GameDetailTab.GAME_COMMENTS;
		data.title = context.getString(R.string.game_detail_comment_title);
		data.data = gameCommentInfo;
		gameDetailDatas.add(data);

		// 猜你喜欢     
		if (gameDetail.game.base.isSimple) {
			// Like-games are looked up only for simple games and are added only when
			// LikeGameInfo.parse returns non-null.
			LikeGameInfo likeGameInfo=LikeGameInfo.parse(jsonObject.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.LIKE_GAME - 1)));
			if (likeGameInfo!=null) {
				GameDetailData likeGameData = new GameDetailData();
				likeGameData.itemType = GameDetailTab.LIKE_GAME;
				likeGameData.title = context.getString(R.string.game_detail_like_title);
				likeGameData.data = likeGameInfo;
				gameDetailDatas.add(likeGameData);
			}
		}

		// 相关信息     
		GameRelatedInfo relatedInfo = new GameRelatedInfo();
		// Uses the literal "未知" when the game has no pkgBase.
		relatedInfo.version = gameDetail.game.pkgBase != null ? gameDetail.game.pkgBase.versionName: "未知";
		relatedInfo.updateTime = gameDetail.game.time.modifyTime;
		relatedInfo.supportInfo = gameDetail.game.detail.supportInfo;

		// Related information is always the last item in the list.
		GameDetailData relatedData = new GameDetailData();
		relatedData.itemType = GameDetailTab.RELATED_INFORMATION;
		relatedData.title = context.getString(R.string.game_detail_related_info_title);
		relatedData.data = relatedInfo;
		gameDetailDatas.add(relatedData);

		return gameDetailDatas;
	}
}
