/*
 * A single-method interface; implementers receive the count to display.
 */
package unnamed;

/**
 * A view that shows an unread-message count.
 */
public interface MessageBadge {
    void setMessageCount(int count);
}
