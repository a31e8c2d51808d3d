/*
 * Holds crouton settings that do not change after construction: a display duration in milliseconds
 * and an in and an out animation resource id, all copied from a Builder. DEFAULT is built once in
 * the static initializer with a 3000 ms duration and both resource ids at 0.
 */
package unnamed;

public final class CroutonConfig {

    public static final CroutonConfig DEFAULT;

    static {
        Builder builder = new Builder();
        builder.durationInMilliseconds = 3000;
        DEFAULT = new CroutonConfig(builder);
    }

    final int durationInMilliseconds;
    final int inAnimationResId;
    final int outAnimationResId;

    /**
     * Values are copied from the builder, so later changes to that builder do not reach this
     * instance.
     */
    private CroutonConfig(Builder builder) {
        durationInMilliseconds = builder.durationInMilliseconds;
        inAnimationResId = builder.inAnimationResId;
        outAnimationResId = builder.outAnimationResId;
    }

    @Override
    public final String toString() {
        return "Configuration{" +
                "durationInMilliseconds=" + durationInMilliseconds +
                ", inAnimationResId=" + inAnimationResId +
                ", outAnimationResId=" + outAnimationResId +
                '}';
    }

    public static final class Builder {

        int durationInMilliseconds = 3000;
        int inAnimationResId = 0;
        int outAnimationResId = 0;
    }
}
