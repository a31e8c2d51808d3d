/*
 * Callback through which a helper hands over the text it chose to display.
 */
package unnamed;

/**
 * Takes the hello line FloatHelloHelper picks for the current game and shows it.
 */
public interface FloatHelloListener {
    void showCustomPreview(String content);
}
