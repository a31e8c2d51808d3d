/*
 * Callback that receives the captcha token, or empty on failure.
 */
package unnamed;

/**
 * Gets the captcha token that CaptchaHelper fetched for the text typed by the user (empty when the
 * fetch failed).
 */
public interface InputCallback {
    void onInput(String text);
}
