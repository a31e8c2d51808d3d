/*
 * Plain mutable holder with public title, value and summary fields and no behavior.
 */
package unnamed;

public final class ValueHolder
{

        public String title;

        public int value;

        public String summary;

}
