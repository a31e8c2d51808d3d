/*
 * Abstract base for floating windows that passes its manager and type id to FragmentWindow.
 */
package unnamed;

public abstract class BaseFloatWindowHolder extends FragmentWindow {
	public BaseFloatWindowHolder(FloatWindowManager manager, int typeId) {
		super(manager, typeId);
	}

}
