/*
 * Gathers what a game's article section can show: videos, related articles and article categories.
 * Each setter reads the "list" array inside one response's "data" object and appends to its own
 * list, so calling a setter twice adds the entries again. isValidte reports whether any of the
 * three lists holds something. Only the video and article lists go through a Parcel; the category
 * list is not written, so it is empty after unparceling.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.GameArticleInfoCreator;

public class GameArticleInfo implements Parcelable{
	
	//游戏视频列表
	public List<GameVideoInfo> gameVideoInfoList = new ArrayList<GameVideoInfo>();
	//相关文章列表
	public List<GameArticle> gameArticleList = new ArrayList<GameArticle>();
	//攻略类型列表
	public List<ArticleTag> articleTagList = new ArrayList<ArticleTag>();
	
	public GameArticleInfo(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the two lists in the same order writeToParcel writes them.
	 */
	public GameArticleInfo(Parcel parcel) {
		gameVideoInfoList = parcel.createTypedArrayList(GameVideoInfo.CREATOR);
		gameArticleList = parcel.createTypedArrayList(GameArticle.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(gameVideoInfoList);
		dest.writeTypedList(gameArticleList);
	}

	
	public static final Parcelable.Creator<GameArticleInfo> CREATOR = new GameArticleInfoCreator();
	
	/**
	 * The first response adds at most one live-cast entry, placed ahead of any entries taken from
	 * the second response.
	 */
	public void setGameVideoInfoByJsonObject(JSONObject joVideo,JSONObject joPrecesseVideo) {
		if ((joVideo != null && joVideo.optJSONObject("data") != null)) {
			List<GameVideoInfo> gameScalableEntranceInfoList = GameVideoInfo.parse(joVideo.optJSONObject("data").optJSONArray("list"),GameVideoInfo.TYPE_WEB_CAST);
			if(gameScalableEntranceInfoList!=null && gameScalableEntranceInfoList.size()>0)
				gameVideoInfoList.add(gameScalableEntranceInfoList.get(0));//只取第一个视频
		}
		if ((joPrecesseVideo != null && joPrecesseVideo.optJSONObject("data") != null)) {
			List<GameVideoInfo> gameScalableEntranceInfoTempList = GameVideoInfo.parse(joPrecesseVideo.optJSONObject("data").optJSONArray("list"),GameVideoInfo.TYPE_VIDEO);
			if(gameScalableEntranceInfoTempList != null && gameScalableEntranceInfoTempList.size()>0){
				// With 7 videos, indices 0 to 4 are added, followed by a sixth entry titled "更多"
				// with TYPE_MORE, so the list grows by 6. With exactly 5, all 5 are added and no
				// extra entry follows.
				if(gameScalableEntranceInfoTempList.size()>5){//大于5个时只取前5个，再加一个“更多”
					for(int i=0;i<5;i++){
						gameVideoInfoList.add(gameScalableEntranceInfoTempList.get(i));
					}
					GameVideoInfo gameVideoInfo = new GameVideoInfo();
					gameVideoInfo.title = "更多";
					gameVideoInfo.type = GameVideoInfo.TYPE_MORE;
					gameVideoInfoList.add(gameVideoInfo);
				}else{
					gameVideoInfoList.addAll(gameScalableEntranceInfoTempList);
				}
			}
		}
	}

	public void setGameArticleListByJSONObject(JSONObject jo) {
		if (jo != null && jo.optJSONObject("data") != null) {
			ArrayList<GameArticle> gameArticleListTmp = GameArticle.parse(jo.optJSONObject("data").optJSONArray("list"));
			if(gameArticleListTmp != null)
				gameArticleList.addAll(gameArticleListTmp);
		}
		return;
	}

	public void setArticleTagListByJSONObject(JSONObject jo) {
		if (jo != null && jo.optJSONObject("data") != null) {
			ArrayList<ArticleTag> articleTagListTmp = ArticleTag.parse(jo.optJSONObject("data").optJSONArray("list"));
			if(articleTagListTmp != null)
				articleTagList.addAll(articleTagListTmp);
		}
		return;
	}
	
	/**是否有可显示的内容（视频、文章或攻略类型）
	 * @return
	 */
	public boolean isValidte() {
		int videoSize = gameVideoInfoList != null  ? gameVideoInfoList.size() :0;
		int gameArticle = gameArticleList != null  ? gameArticleList.size() :0;
		int articleTag = articleTagList != null  ? articleTagList.size() :0;
		return videoSize > 0 || gameArticle > 0 || articleTag >0;
	}
	
}
