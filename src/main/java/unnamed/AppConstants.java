/*
 * Holds one app-wide constant, a Boolean flag set to true.
 */
package unnamed;

public interface AppConstants {
    Boolean ENABLED = true;
}
