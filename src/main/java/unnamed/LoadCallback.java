/*
 * Result callback: onSuccess receives the loaded data, and onError receives an error code and a
 * message.
 */
package unnamed;

public interface LoadCallback<T> {
	void onSuccess(T data);

	void onError(int errorCode, String errorMessage);
}
