/*
 * Empty generic base type; the message JSON builders and DataCache extend it.
 */
package unnamed;

public abstract class Marshaller<T> {
}
