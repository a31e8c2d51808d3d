/*
 * Builds a semicolon-separated parameter string from a linked list of key and value nodes, keeping
 * the order in which they were added.
 */
package unnamed;

public final class ParamStringBuilder {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * head is a sentinel with no data. Entries start at head.next, and tail points at the last
         * node so each add takes constant time.
         */
        private Builder.Node head = new Builder.Node();
        private Builder.Node tail;

        private Builder() {
            this.tail = head;
        }

        public final Builder add(Integer code, Object value) {
            Builder.Node node = new Builder.Node();
            this.tail.next = node;
            this.tail = node;
            node.value = value;
            node.key = Check.check(code);
            return this;
        }

        /**
         * Entries with a null value are dropped and add no separator; a null key writes the value
         * alone. Example: entries with values "120", null and "C-C,1x1" produce two parts joined
         * by one semicolon.
         */
        public final String build() {
            StringBuilder string = new StringBuilder();
            String separator = "";
            for (Builder.Node i = head.next; i != null; i = i.next) {
                if (i.value != null) {
                    string.append(separator);
                    separator = ";";
                    if (i.key != null) {
                        string.append(i.key).append(',');
                    }
                    string.append(i.value);
                }
            }
            return string.toString();
        }

        static final class Node {
            Integer key;
            Object value;
            Node next;

            private Node() {
            }
        }
    }
}
