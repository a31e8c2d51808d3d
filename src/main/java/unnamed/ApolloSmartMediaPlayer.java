/*
 * Wraps a media player class that is loaded by name through ReflectiveClassWrapper. It exposes one
 * shared instance, a reflective duration call, a lookup of a player-type constant and four
 * listener bases. Each listener extends ReflectiveInvocationHandler with the name of a listener
 * interface and its callback method. Its createResult checks the argument count, and checks that
 * the first argument's class equals the outer wrapper's targetClass, before handing the player to
 * the abstract hook; calls that fail these checks get the base handler's result. The listeners are
 * inner classes, so they are created from an outer instance such as the one SingletonHolder holds.
 */
package unnamed;

public final class ApolloSmartMediaPlayer extends ReflectiveClassWrapper {
    private ApolloSmartMediaPlayer() {
        super("com.UCMobile.Apollo.SmartMediaPlayer");
    }

    public static final class SingletonHolder {
        /**
         * Built when the holder class is first initialized, so the private constructor runs lazily
         * and only once per class loader.
         */
        private static final ApolloSmartMediaPlayer instance = new ApolloSmartMediaPlayer();

        public static ApolloSmartMediaPlayer getInstance() {
            return instance;
        }
    }

    public final int getDuration(Object player) {
        // Calls getDuration by reflection on the given player object and converts the returned
        // value with ValueCasts.toInt.
        return ValueCasts.toInt(invokeMethod(player, "getDuration"));
    }

    /**
     * Each outer instance gets its own wrapper for the nested player-type class, built together
     * with the outer object.
     */
    public PlayerType playerType = new PlayerType();

    public final class PlayerType extends ReflectiveClassWrapper {
        public PlayerType() {
            super("com.UCMobile.Apollo.SmartMediaPlayer$PlayerType");
        }

        public final Object getR2Player() {
            Object player = null;

            try {
                // Any Throwable from the field lookup or read is swallowed, so a missing or
                // unreadable R2_PLAYER field makes this return null.
                player = getField("R2_PLAYER").get("R2_PLAYER");
            } catch (Throwable ignored) {
            }

            return player;
        }
    }

    public abstract class CompletionListener extends ReflectiveInvocationHandler {
        public CompletionListener() {
            super("com.UCMobile.Apollo.SmartMediaPlayer$OnCompletionListener", "onCompletion");
        }

        public abstract void onCompletion(Object player);

        @Override
        public final Object createResult(Object[] args) {
            // The callback counts as a completion only when there is a single non-null argument
            // whose exact class equals the wrapped player class; subclasses do not match because
            // equals is used, not isInstance. Both paths still return the base handler's result.
            if (args != null && args.length == 1 && args[0] != null && args[0].getClass().equals(ApolloSmartMediaPlayer.this.targetClass)) {
                Object player = args[0];
                onCompletion(player);
            }
            return super.createResult(args);
        }
    }

    public abstract class ErrorListener extends ReflectiveInvocationHandler {
        public ErrorListener() {
            super("com.UCMobile.Apollo.SmartMediaPlayer$OnErrorListener", "onError");
        }

        public abstract boolean onError(Object player);

        @Override
        public final Object createResult(Object[] args) {
            if (args != null && args.length == 3 && args[0] != null && args[0].getClass().equals(ApolloSmartMediaPlayer.this.targetClass)) {
                Object player = args[0];
                ((Integer) args[1]).intValue();
                ((Integer) args[2]).intValue();
                // The hook's boolean becomes the invocation result, so it replaces the base
                // handler's result whenever the three-argument check passes.
                return onError(player);
            } else {
                return super.createResult(args);
            }
        }
    }

    public abstract class InfoListener extends ReflectiveInvocationHandler {
        public InfoListener() {
            super("com.UCMobile.Apollo.SmartMediaPlayer$OnInfoListener", "onInfo");
        }

        public abstract boolean onInfo(Object player, int what, int extra);

        @Override
        public final Object createResult(Object[] args) {
            if (args != null && args.length == 3 && args[0] != null && args[0].getClass().equals(ApolloSmartMediaPlayer.this.targetClass)) {
                Object player = args[0];
                // what and extra are unboxed from the second and third arguments; a null or a
                // non-Integer value in either throws instead of reaching onInfo.
                int what = ((Integer) args[1]).intValue();
                int extra = ((Integer) args[2]).intValue();
                return onInfo(player, what, extra);
            } else {
                return super.createResult(args);
            }
        }
    }

    public abstract class PreparedListener extends ReflectiveInvocationHandler {
        public PreparedListener() {
            super("com.UCMobile.Apollo.SmartMediaPlayer$OnPreparedListener", "onPrepared");
        }

        public abstract void onPrepared(Object player);

        @Override
        public final Object createResult(Object[] args) {
            // Uses the same exact-class check as the completion listener: onPrepared runs only on
            // a match, and the base result is returned either way.
            if (args != null && args.length == 1 && args[0] != null && args[0].getClass().equals(ApolloSmartMediaPlayer.this.targetClass)) {
                Object player = args[0];
                onPrepared(player);
            }
            return super.createResult(args);
        }
    }
}
