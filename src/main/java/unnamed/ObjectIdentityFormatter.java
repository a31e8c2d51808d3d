/*
 * Appends a short identity tag for an object to a StringBuilder: the simple class name, or for an
 * anonymous class the part of the full name after the last dot, followed by an opening brace and
 * the identity hash in hex, such as "Foo{1b6d3586". A null object appends "null".
 */
package unnamed;

public final class ObjectIdentityFormatter {
    public static void appendIdentity(Object object, StringBuilder builder) {
        if (object == null) {
            builder.append("null");
        } else {
            String className = object.getClass().getSimpleName();
            if (className == null || className.length() <= 0) {
                className = object.getClass().getName();
                int getStart = className.lastIndexOf('.');
                if (getStart > 0) {
                    className = className.substring(getStart + 1);
                }
            }
            builder.append(className);
            builder.append('{').append(Integer.toHexString(System.identityHashCode(object)));
        }
    }
}
