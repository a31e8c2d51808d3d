/*
 * Base holder for a view of type U; subclasses read the public view field after setView.
 */
package unnamed;

public abstract class Presenter<U extends BaseView> {
    public U view;

    public void setView(U view) {
        this.view = view;
    }
}
