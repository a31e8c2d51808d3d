/*
 * Package-private static slots shared across callers: a Method reference starting null and a flag
 * starting false.
 */
package unnamed;

import java.lang.reflect.Method;

final class ReflectionCache {

    static boolean methodChecked = false;

    static Method cachedMethod;
}
