/*
 * This ResultChecker returns true for exactly one answer code, 5000014. The request argument is
 * ignored, so every request is treated the same way.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Stops an answer whose code says the login state is invalid (5000014); the task then gives an
 * empty result.
 */
public final class LoginRequiredChecker implements ResultChecker {

    @Override
    public final boolean check(ApiResponse response, Request request) {
        return response.getCode() == 5000014;
    }
}
