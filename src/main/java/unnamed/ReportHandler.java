/*
 * A single-method callback that runs when the report action is chosen, and implementers decide
 * what report does.
 */
package unnamed;

/**
 * Handler of the "report" menu entry, used for PageConfig.reportHandler.
 */
public interface ReportHandler {
    void report();
}
