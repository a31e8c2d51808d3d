/*
 * Startup states of a component, each printing as its own name through toString.
 */
package unnamed;

public enum InitState {
    NONE("NONE"), 
    UNSTART("UNSTART"), 
    INITING("INITING"), 
    INITED("INITED");

    private String label;

    InitState(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
