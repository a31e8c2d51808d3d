/*
 * A mutable, serializable pair of two public values; the no-argument constructor leaves both null,
 * and toString prints them as o1 and o2.
 */
package unnamed;

import java.io.Serializable;

public final class MessagePair<T1, T2> implements Serializable {
    public T1 first;
    public T2 second;

    public MessagePair(T1 o1, T2 o2) {
        this.first = o1;
        this.second = o2;
    }

    public MessagePair() {
    }

    @Override
    public final String toString() {
        return "MessageData2 [o1=" + first + ", o2=" + second + "]";
    }
}
