/*
 * Callback that receives a single changed integer value.
 */
package unnamed;

public interface IntValueListener {
	void onValueChanged(int value);
}
