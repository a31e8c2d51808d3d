/*
 * One share option with a name, a priority taken from the weight argument, a description and a
 * mode.
 */
package unnamed;

public final class ShareOption {

    public int priority;
    public String name;
    public String description;

    /**
     * The ALTERNATE default is always replaced, since the only constructor assigns mode from its
     * argument.
     */
    public int mode = ShareMode.ALTERNATE;

    public final static class ShareMode {
        public final static int NORMAL = 1;
        public final static int ALTERNATE = 2;

        private static final int[] ALL = {NORMAL, ALTERNATE};


    }

    public ShareOption(String name, int weight, String desc, int mode) {
        this.name = name;
        this.priority = weight;
        this.description = desc;
        this.mode = mode;
    }
}
