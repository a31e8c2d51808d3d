/*
 * Starts or stops a monkey test by looking up the monkey service class through reflection and
 * calling one of its no-argument methods, gated by a flag.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * 启动和停止 Monkey 自动化测试的辅助类.
 */
public final class MonkeyTestHelper {

	/**
	 * Compares two fixed literals, so it is always false and both public methods do nothing.
	 */
	private final static boolean monkeyEnabled = "monkey".equals("release");

	public static void startTest() {
		if (monkeyEnabled) {
			invokeMonkeyService("startTest");
		}
	}

	public static void stopTest() {
		if (monkeyEnabled) {
			invokeMonkeyService("stopTest");
		}
	}

	private static void invokeMonkeyService(final String methodName) {
		try {
			final Class<?> c = Class
					.forName("cn.brivovia.library.component.monkey.MonkeyService");
			final Method m = c.getDeclaredMethod(methodName);
			m.invoke(c);
		} catch (final Exception e) {
			// Any lookup or invocation failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

}
