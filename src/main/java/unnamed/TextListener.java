/*
 * Callback receiving a single text string.
 */
package unnamed;

public interface TextListener {
    void onText(String text);
}
