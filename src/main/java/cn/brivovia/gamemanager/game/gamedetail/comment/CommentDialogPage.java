/*
 * Runs a dialog that posts either a star rating with optional text for a game or a text reply to
 * an existing comment, chosen by the CommentParameter stored in the fragment arguments under
 * "parameter". onCreateView wires the views and restores a rating draft. The text watcher and
 * rating listener enable the send button, and onClick validates the input and sends one request of
 * type 1801 to a reply or score endpoint. onRequestFinished reports the outcome, saves sent
 * ratings to CommentDatabase and returns a callback bundle as the page result. Unsent rating
 * drafts survive across instances in a static cache keyed by game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Date;
import java.util.HashMap;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommentRecord;
import unnamed.CommentDatabase;
import unnamed.CommentSubmitTask;
import unnamed.AccountState;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.GameRequestManager;
import unnamed.UserSession;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.SpinningDialog;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

public class CommentDialogPage extends BaseFragmentWrapper implements TextWatcher, View.OnClickListener, RatingBar.OnRatingBarChangeListener, RequestManager.RequestListener {
    private RatingBar ratingBar;
    private TextView titleView;
    private EditText commentEdit;
    private TextView tipView;
    private TextView rateText;
    private TextView cancelButton;
    private TextView sendButton;
    private View rankLayout;
    /**
     * Set only when the user taps the stars. Once true, the send button stays enabled whatever the
     * text length, and onClick skips the rated-first checks, which lets an empty comment be sent.
     */
    private boolean hasRated = false;
    private SpinningDialog submitDialog ;
    
	private CommentParameter parameter;
    private CommentDatabase commentService;
    
    /**
     * Static, so drafts outlive this fragment; each entry maps a game id string to the text and
     * rating last seen in onStop and is removed once that game's rating is sent.
     */
    private static HashMap<String, CommentRecord> draftCache = new HashMap<String, CommentRecord>();
    
    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built once; later calls reuse contentView and skip the draft restore.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.comment_dialog_page, null);

            sendButton = (TextView) findViewSafe(R.id.comment_dialog_send);
            cancelButton = (TextView) findViewSafe(R.id.comment_dialog_cancel);
            titleView = (TextView) findViewSafe(R.id.comment_dialog_title);
            commentEdit = (EditText) findViewSafe(R.id.comment_dialog_edittext);
            tipView = (TextView) findViewSafe(R.id.comment_dialog_tip_tv);
            rankLayout = findViewSafe(R.id.rank_layout);
            ratingBar = (RatingBar) findViewSafe(R.id.game_detail_rating_score);
            rateText = (TextView) findViewSafe(R.id.rate_text);

            cancelButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);

            // Send starts disabled until enough text or a star tap enables it.
            sendButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color_disabled));
            sendButton.setClickable(false);
            commentEdit.addTextChangedListener(this);
            ratingBar.setOnRatingBarChangeListener(this);
            commentService = SingletonRegistry.getInstance(CommentDatabase.class);
            parameter = getBundleArguments().getParcelable("parameter");
            
            // A missing parameter closes the page straight away.
            if (parameter == null||draftCache==null) {
            	onBackPressed();
            } else {
            	// Reply mode hides the star row and titles the dialog with parameter.nickName.
            	if (!isScoreComment()) { // UI切换
            		 rankLayout.setVisibility(View.GONE);
            		 titleView.setText(getString(R.string.reply_comment_dialog_title, parameter.nickName));
            	} else {
            		// An in-memory draft wins over the database and restores both text and rating,
            		// with the cursor placed after the last character.
            		if(draftCache.containsKey(parameter.gameId)){//缓存刷新
            			CommentRecord record1 = draftCache.get(parameter.gameId);
            			commentEdit.setText(record1.comment);
            			commentEdit.setSelection(record1.comment.length());
            			ratingBar.setRating((float) record1.rating);
            		} else {// 数据库恢复
	                	// Otherwise only the rating of the latest saved comment for this game is
	                	// restored; gameId must be a decimal integer string or parseInt throws.
	                	CommentRecord record = commentService.queryLatestComment(Integer.parseInt(parameter.gameId));
	                	if(record != null) {
	                		ratingBar.setRating((float) record.rating);
	                	}
            		}
            	}
            	ToastUtil.showSoftKeyboard(app);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
     
    /**
     * True for any non-null parameter whose type is not SCORE - 1, which is 1, the same value as
     * REPLY; so type 2 gives the rating dialog and type 1 the reply dialog.
     */
    private boolean isScoreComment() {
    	return parameter != null && parameter.type != CommentParameter.CommentType.SCORE - 1;
    }

    
    @Override
    public void onStop() {
    	// Leaving the page stores the current text and rating as this game's draft, replacing any
    	// earlier one; reply text is not kept.
    	if (isScoreComment()) {
    		if (draftCache.containsKey(parameter.gameId)) draftCache.remove(parameter.gameId);
            String comment = commentEdit.getText().toString();
            CommentRecord record = new CommentRecord();
            record.comment = comment;
            record.gameId = Integer.parseInt(parameter.gameId);
            // The cast drops any half star, so 3.5 is stored as 3.
            record.rating = (int) ratingBar.getRating();
            draftCache.put(parameter.gameId, record);
    	} 
    	super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_dialog_cancel:
                ToastUtil.hideSoftKeyboard(app, commentEdit.getWindowToken());
                onBackPressed();
                break;
            case R.id.comment_dialog_send:
                ToastUtil.hideSoftKeyboard(app, commentEdit.getWindowToken());
                // The stat event is only recorded when the caller supplied stat info.
                if(parameter.statInfo!=null){
                	StatManager.getInstance().recordEventFull("btn_send", parameter.statInfo.a1, parameter.gameId, "");
                }
                // No request is attempted without a network.
                if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                	ToastUtil.showToast("网络已断开,评论提交失败");
                	return;
                }
                String value = commentEdit.getText().toString();
                //判断当前是否可以发布   1.    获取int值   2.不为0 发布    3.弹出打分提示
                if (!hasRated && isScoreComment()) {
                	int temp = (int) ratingBar.getRating();
                    if (temp <= 0) {
                    	ToastUtil.showToast("先打分再发布哦~");
                    	return;
                    } else {
                    	if (value == null || value.length() <= 2) {
    	                	ToastUtil.showToast("评论字符太少哦~");
    	                	return;
    	                }
    	                if (value.length() > 200) {
    	                	ToastUtil.showToast("文字太多啦,精简一些吧");
    	                	return;
    	                }
                    }
                } else {
	                // Otherwise empty text is accepted, 1 or 2 characters are rejected and more
	                // than 200 are rejected; e.g. "ab" fails while "" and "abc" pass.
	                if (value == null || value.length() <= 2) {
	                    if (value != null && value.length() == 0) {
	                    	// an empty comment may be sent
	                    } else {
	                    	ToastUtil.showToast("评论字符太少哦~");
	                    	return;
	                    }
	                }
	                if (value != null && value.length() > 200) {
	                	ToastUtil.showToast("文字太多啦,精简一些吧");
	                	return;
	                }
                }
                
                // The progress dialog is created on the first send and reused.
                if (submitDialog == null) {
                	submitDialog = new SpinningDialog(getActivity());
                }
                submitDialog.setMessage("正在提交评论...");
                submitDialog.show();
                // Type SCORE - 1, that is 1, posts a reply under parameter.rootId; every other
                // type posts a score with optional text.
                if (parameter.type == CommentParameter.CommentType.SCORE - 1) {
                	String comment = commentEdit.getText().toString();
                    String nickName = "";
                    AccountState.getInstance().getAccountInfo();
                    // The nickname is sent only when a valid session has user info; otherwise it
                    // stays empty.
                    if(UserSession.isSessionValid()) {
                    	UserCenterInfo  useCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
                        if(useCenterInfo != null && useCenterInfo.userInfo != null) {
                        	nickName = useCenterInfo.userInfo.userName;
                        }
                    }
                    
                    GameRequestManager requestManager = GameRequestManager.getInstance();
                    String gameId = parameter.gameId;
                    String commentId = parameter.rootId;

                    // Both branches use request type 1801 so onRequestFinished handles either
                    // response; memory caching is turned off for the submission.
                    Request request1 = new Request(1801);
                    request1.setRequestPath("/api/user.comment.reply");
                    request1.setMemoryCacheEnabled(false);
                    request1.put(CommentSubmitTask.gameIdKey, gameId);
                    request1.put(CommentSubmitTask.rootIdKey, commentId);
                    request1.put(CommentSubmitTask.commentKey, comment);
                    request1.put(CommentSubmitTask.nickNameKey, nickName);
                    requestManager.sendRequest(request1, this);
                } else {
                	String comment = commentEdit.getText().toString();
                    // The score is sent as the whole-star count in text, e.g. 4.0 stars becomes
                    // "4".
                    String rate = "" + (int) ratingBar.getRating();

                    GameRequestManager requestManager = GameRequestManager.getInstance();
                    String gameId = parameter.gameId;
                    String gameVersion = parameter.gameVersion;

                    Request request = new Request(1801);
                    request.setRequestPath("/api/user.comment.addCommentScore");
                    request.setMemoryCacheEnabled(false);
                    request.put(CommentSubmitTask.gameIdKey, gameId);
                    request.put(CommentSubmitTask.scoreKey, rate);
                    request.put(CommentSubmitTask.commentKey, comment);
                    request.put(CommentSubmitTask.gameVersionKey, gameVersion);
                    request.put(CommentSubmitTask.sourceKey, "1");
                    requestManager.sendRequest(request, this);
                }
                break;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// After a star tap any text length enables send; before it, more than two characters are
    	// needed, matching the minimum in onClick.
    	if (hasRated) {
            sendButton.setTextColor(app.getResources().getColor(R.color.comment_dialog_btn_color));
            sendButton.setClickable(true);
    	} else {
	        if (s != null && s.length() > 2) {
	            sendButton.setTextColor(app.getResources().getColor(R.color.comment_dialog_btn_color));
	            sendButton.setClickable(true);
	        } else {
	            sendButton.setTextColor(app.getResources().getColor(R.color.comment_dialog_btn_color_disabled));
	            sendButton.setClickable(false);
	        }
    	}

        // Past 200 characters the tip shows how many to remove, e.g. 215 characters shows "-15".
        if (s != null && s.length() > 200) {
            int count1 = s.length() - 200;
            StringBuffer sp = new StringBuffer();
            sp.append("-").append(count1);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(sp.toString());
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onRequestFinished(Request request, Bundle responseData) {
        int requestType = request.getRequestType();
        switch (requestType) {
            case 1801:
            	// A state code missing from the bundle reads as -1.
            	String message = responseData.getString(CommentSubmitTask.messageKey);
            	int stateCode = responseData.getInt(CommentSubmitTask.stateCodeKey, -1);
            	// The text is read here, before the field is cleared after a success.
            	String comment = commentEdit.getText().toString();
            	try {
	                // Success is a state code equal to CommentSubmitTask.commentMaxLength; codes
	                // above 5000400 show the server's message and any other code a generic failure
	                // toast.
	                if (CommentSubmitTask.commentMaxLength == stateCode) {
	                    if (parameter.type == CommentParameter.CommentType.SCORE - 1) {
	                    	ToastUtil.showToast("评分已发布成功");
	                        
	                        // A successful reply builds a JSON callback with the text, game id,
	                        // poster nickname and root comment id under "callbackParam", tagged
	                        // "comment_reply", in the arguments bundle later passed to
	                        // setResultBundle.
	                        JSONObject callBackJson = new JSONObject();
							try {
								 callBackJson.put("comment", comment);
								 callBackJson.put("gameId", parameter.gameId);
	                             AccountState.getInstance().getAccountInfo();
	                             String _nickName = "";
	                             if (UserSession.isSessionValid()) {
	                             	 // This chain is null-checked, like the one in onClick;
	                             	 // a JSON failure is caught by the inner block and anything
	                             	 // else by the outer catch.
	                             	 UserCenterInfo _userCenterInfo = AccountState.getInstance().getAccountInfo().getUserCenterInfo();
	                             	 if (_userCenterInfo != null && _userCenterInfo.userInfo != null) {
	                             	 	 _nickName = _userCenterInfo.userInfo.userName;
	                             	 }
	                             }
	                             callBackJson.put("nickName", _nickName);
								 callBackJson.put("commentId", parameter.rootId);
								 getBundleArguments().putString("callbackParam", callBackJson.toString());
								 getBundleArguments().putString("callback_event_type", "comment_reply");
							} catch (JSONException e) {
								Logger.logException(e);
							}
						} else {
							// A sent rating drops this game's draft.
							if (draftCache.containsKey(parameter.gameId)) draftCache.remove(parameter.gameId);
							// Empty text counts as a pure score, with stat value "1" and no
							// callback. With text the stat value is "2", and a "comment_added"
							// callback carries the text, device model, game id, empty nickname and
							// local send time.
							if (TextUtils.isEmpty(commentEdit.getText())) {
								ToastUtil.showToast("评分已发布成功");
								StatManager.getInstance().recordEventFull("btn_scorecommentsend", "zq_xq-yxpl" , parameter.gameId + "" ,"1");//纯打分
							} else {
								StatManager.getInstance().recordEventFull("btn_scorecommentsend", "zq_xq-yxpl" , parameter.gameId + "" ,"2");//带评论打分
								ToastUtil.showToast("评分评论发布成功");
								JSONObject callBackJson = new JSONObject();
								try {
									 callBackJson.put("comment", comment);
									 callBackJson.put("modelType", Build.MODEL);
									 callBackJson.put("gameId", parameter.gameId);
									 callBackJson.put("nickName", "");
									 Date current = new Date();
									 String timeText = TimeFormatter.getFormatWithPattern("yyyy-MM-dd HH:mm:ss").format(current);
									 callBackJson.put("createTime", timeText);
									 getBundleArguments().putString("callbackParam", callBackJson.toString());
									 getBundleArguments().putString("callback_event_type", "comment_added");
								} catch (JSONException e) {
									Logger.logException(e);
								}
							}
							// Every sent rating is saved with its send time, so a later dialog for
							// this game can restore the rating from the database.
							CommentRecord record = new CommentRecord();
							record.gameId = Integer.parseInt(parameter.gameId);
							record.comment = comment;
							record.rating = (int) ratingBar.getRating();
							record.commentTime = System.currentTimeMillis();
							commentService.saveComment(record);
						}
	                    // A successful send closes the page and clears the field.
	                    onBackPressed();
	                    commentEdit.setText("");
	                } else if (stateCode > 5000400) {
	                    ToastUtil.showToast(message);
	                } else {
	                	ToastUtil.showToast("发布失败");
	                }
            	} catch (Exception e) {
            		// Any exception while handling the response is logged, and the dialog is still
            		// dismissed and the result set.
            		Logger.logError(e);
            	}
            	submitDialog.dismissWithAnimation();
            	// The arguments bundle, holding any callback entries added above, becomes the page
            	// result even when the send failed.
            	setResultBundle(getBundleArguments());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle errorBundle, int errorType, int responseCode, String errorDesc) {
    	//请求评论失败，发布失败
        ToastUtil.showToast("发布失败");
        submitDialog.dismissWithAnimation();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    	// Only user taps count as rating; programmatic restores in onCreateView update the label
    	// but leave hasRated false.
    	if (fromUser) {
    		sendButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color));
            sendButton.setClickable(true);
            hasRated = true;
    	}
        // Ratings truncate to whole stars before a label is picked, e.g. 2.5 shows the label for
        // 2.
        int tempRank = (int)rating;
    	if (tempRank == 1) 
        	rateText.setText("比较失望");
        else if (tempRank == 2)
        	rateText.setText("一般而已");
        else if (tempRank == 3)
        	rateText.setText("值得一玩");
        else if (tempRank == 4)
        	rateText.setText("优秀之作");
        else if (tempRank == 5)
        	rateText.setText("强烈推荐");
        // Zero stars shows the prompt to tap a star and greys the send text.
        if (tempRank == 0) {
        	rateText.setText("点击星星评分");
        	sendButton.setTextColor(getResources().getColor(R.color.comment_dialog_btn_color_disabled));
        }
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
