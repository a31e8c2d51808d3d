/*
 * Global retry limit of 3; public and non-final, so any caller can change it at runtime.
 */
package unnamed;

public final class RetryConfig {

    public static int maxRetryCount = 3;
}
