package unnamed;

/**
 * Single action hook used by PageConfig.
 */
public interface Executable {
    void execute();
}
