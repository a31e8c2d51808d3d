/*
 * Holds a single constant, HTTP; no other scheme has a name here.
 */
package unnamed;

/**
 * URL schemes the router tells apart by name.
 */
public enum UrlType {
    HTTP
}
