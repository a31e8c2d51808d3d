/*
 * Plain holder for a web page's load state. Its public title, status and type start as null,
 * "loading" and "default".
 */
package unnamed;

public final class WebLoadStateEvent {
    public String title;

    /**
     * closed and visible are private and nothing here reads them.
     */
    private boolean closed = false;
    private boolean visible = true;

    /**
     * Current state of loading
     */
    public String status = "loading";
    public String type = "default";

}
