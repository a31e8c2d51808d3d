/*
 * Sends only the client envelope, with no request data, to the path named by the incoming request.
 * The superclass turns the reply into a Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * This class inherits parseResult from GuildCandidateGameListRequest.
 */
public final class GroupRequest extends GuildCandidateGameListRequest {

    /** {@inheritDoc} */
    @Override
    public final Bundle execute(final Context context, final Request external) throws RequestException, ResponseException {
        final String url = RequestHelper.buildUrlForService(3, external.getRequestPath());
        final CacheableRequest request = new CacheableRequest(context, url, external);
        request.prepare();
        request.configure();

        final RequestEnvelope envelope = RequestHelper.getClientParams(context);

        // No data is set, so the body carries only what getClientParams supplied.
        request.setBody(envelope.toString());

        return parseResponse(external, request.fetch().body);
    }
}
