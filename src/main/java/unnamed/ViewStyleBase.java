/*
 * Empty base class with only a public no-argument constructor; ViewStyler extends it.
 */
package unnamed;

public class ViewStyleBase {
    public ViewStyleBase() {
    }
}
