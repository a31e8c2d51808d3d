/*
 * Submits a game comment or a reply and returns the server's state code and message. execute
 * builds the URL from the request path and puts a JSON body made from the Request's strings into
 * the client-parameter envelope. It then passes the fetched body to the inherited parseResponse,
 * and parseResult maps the ApiResponse to a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * 提交游戏评论或回复
 */
public final class CommentSubmitTask extends BaseRequestOperation {

	/**
	 * Each key both reads the Request string and names the JSON field sent, so renaming one
	 * changes the wire field too.
	 */
	public static String gameIdKey = "gameId";
	public static String scoreKey = "score";
	public static String commentKey = "comment";
	public static String gameVersionKey = "gameVersion";
	public static String sourceKey = "source";
	public static String rootIdKey = "rootId";
	public static String nickNameKey = "nickName";

	/**
	 * Bundle keys under which parseResult returns the code and the message.
	 */
	public static String stateCodeKey = "stateCode";
	public static String messageKey = "message";

	public static int commentMaxLength = 2000000;

	public static String typeCodeTwo = "2";
	public static String typeCodeThree = "3";

	public static String noneCode = "-1";

	@Override
	public Bundle execute(Context context, Request request) throws RequestException, ResponseException {

		String bizURI = RequestHelper.buildUrl(context, request.getRequestPath());

		CacheableRequest ioRequest = new CacheableRequest(context, bizURI, request);
		ioRequest.prepare();
		ioRequest.configure();

		// 构建请求参数
		RequestEnvelope envelope = RequestHelper.getClientParams(context);

		JSONObject envelopeBody = new JSONObject();

		try {
			// Only this exact path is sent as a reply, with rootId and nickName and no score,
			// version or source; every other path gets the rating-comment fields.
			if (request.getRequestPath().equals("/api/user.comment.reply")) {
				envelopeBody.put(gameIdKey, request.getString(gameIdKey));
				envelopeBody.put(commentKey, request.getString(commentKey));
				envelopeBody.put(rootIdKey, request.getString(rootIdKey));
				envelopeBody.put(nickNameKey, request.getString(nickNameKey));
			} else {
				envelopeBody.put(gameIdKey, request.getString(gameIdKey));
				envelopeBody.put(scoreKey, request.getString(scoreKey));
				envelopeBody.put(commentKey, request.getString(commentKey));
				envelopeBody.put(gameVersionKey, request.getString(gameVersionKey));
				// source is sent as a number, so it must parse as an int; a value like "abc"
				// throws here, and setData is then skipped.
				envelopeBody.put(sourceKey, Integer.parseInt(request.getString(sourceKey)));
			}

			envelope.setData(envelopeBody);

		} catch (Exception e) {
			// The error is only logged, so the envelope is still sent, without the data if
			// building it failed.
			Logger.error(e);
		}

		ioRequest.setBody(envelope.toString());

		return this.parseResponse(request, ioRequest.fetch().body);
	}

	@Override
	protected Bundle parseResult(ApiResponse apiResponse) throws ResponseException {
		try {
			Bundle bundle = new Bundle();
			bundle.putInt(stateCodeKey, apiResponse.getCode());
			bundle.putString(messageKey, apiResponse.getMessage());
			return bundle;
		} catch (Exception e) {
			// Any failure while filling the Bundle is reported as a ResponseException without its
			// cause.
			throw new ResponseException();
		}
	}
}
