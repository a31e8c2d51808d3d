/*
 * Generic two-argument callback; the quick-login task passes a response and its failing stage.
 */
package unnamed;

/**
 * Receives a value together with a code that may be null.
 */
public interface QuickLoginCallback <T>{

	public void accept(T value, Integer code);
}
