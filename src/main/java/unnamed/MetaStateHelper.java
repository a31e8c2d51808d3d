/*
 * Answers modifier-key questions about a KeyEvent and starts key tracking, using an implementation
 * picked once by SDK level when the class loads. On API 11 and above, MetaStateApi11 hands every
 * check to the platform KeyEvent methods. Below that, MetaStateBase emulates them with bit masks
 * and its startTracking does nothing. MetaStateHoneycomb only adds real tracking on top of the
 * base masks. The static methods read the meta state from the event and pass it to impl.
 */
package unnamed;

import android.os.Build;
import android.view.KeyEvent;

public final class MetaStateHelper {
    static MetaStateImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) impl = new MetaStateApi11();
        else impl = new MetaStateBase();
    }

    public static boolean hasShift(KeyEvent keyEvent) {
        return impl.hasShift(keyEvent.getMetaState());
    }

    public static boolean hasNoModifiers(KeyEvent keyEvent) {
        return impl.hasNoModifiers(keyEvent.getMetaState());
    }

    public static void startTracking(KeyEvent keyEvent) {
        impl.startTracking(keyEvent);
    }

    interface MetaStateImpl {
        boolean hasNoModifiers(int metaState);

        boolean hasShift(int metaState);

        void startTracking(KeyEvent keyEvent);
    }

    static class MetaStateBase implements MetaStateImpl {
        /**
         * Reduces paired modifier bits. If modifier has bit 1, the combined mask bits are cleared.
         * If only the combined mask has bit 1, the modifier bits are cleared. Bit 1 in both
         * throws, and bit 1 in neither returns metaState unchanged.
         */
        private static int maskMetaState(int metaState, int modifier, int leftMask, int rightMask) {
            boolean isLeftPressed = false;
            boolean isLeftRightPressed = (modifier & 1) != 0;
            int rightLeftPressedMask = leftMask | rightMask;
            if ((rightLeftPressedMask & 1) != 0) {
                isLeftPressed = true;
            }
            if (isLeftRightPressed) {
                if (isLeftPressed) {
                    throw new IllegalArgumentException("bad arguments");
                }
                return metaState & (rightLeftPressedMask ^ -1);
            } else if (isLeftPressed) {
                return metaState & (modifier ^ -1);
            } else {
                return metaState;
            }
        }

        /**
         * Sets bit 1 when bit 64 or 128 is set, and bit 2 when bit 16 or 32 is set, then clears
         * bit 8. For example, 64 becomes 65.
         */
        public int normalizeMetaState(int metaState) {
            int normalized;
            if ((metaState & 192) != 0) {
                normalized = metaState | 1;
            } else {
                normalized = metaState;
            }
            if ((normalized & 48) != 0) {
                normalized |= 2;
            }
            return normalized & 247;
        }

        public boolean hasShift(int metaState) {
            // Tracing metaState 64: normalized to 65, the first call clears 192 and leaves 1, and
            // the second call (2, 16, 32) returns 1 unchanged, so the result is true. Any other
            // bit left over makes it false.
            return maskMetaState(maskMetaState(normalizeMetaState(metaState) & 247, 1, 64, 128), 2, 16, 32) == 1;
        }

        public boolean hasNoModifiers(int metaState) {
            // Input 0 gives true; input 64 normalizes to 65 and gives false.
            return (normalizeMetaState(metaState) & 247) == 0;
        }

        public void startTracking(KeyEvent keyEvent) {
        }
    }

    static class MetaStateHoneycomb extends MetaStateBase {
        public final void startTracking(KeyEvent keyEvent) {
            keyEvent.startTracking();
        }
    }

    static final class MetaStateApi11 extends MetaStateHoneycomb {
        public final int normalizeMetaState(int metaState) {
            return KeyEvent.normalizeMetaState(metaState);
        }

        public final boolean hasShift(int metaState) {
            // The platform call is true only when the normalized state holds exactly the modifier
            // passed in, which here is 1.
            return KeyEvent.metaStateHasModifiers(metaState, 1);
        }

        public final boolean hasNoModifiers(int metaState) {
            return KeyEvent.metaStateHasNoModifiers(metaState);

        }
    }

}
