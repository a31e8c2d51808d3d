/*
 * Serializable holder for one extra item's id, title, content and URL.
 */
package unnamed;

import java.io.Serializable;

public final class ChatExtra implements Serializable {

    public long extraId;

    public String extraTitle;

    public String extraContent;

    public String extraUrl;
}
