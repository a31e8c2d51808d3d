/*
 * Plain mutable fields shared by notification types, with no behaviour of their own.
 */
package unnamed;

public class NotificationBase {
    public int type;
    public String title;
    public String content;
    public String url;
    public int status;
    public long validStart;
    public long validEnd;
    public String showStart;
    public String showEnd;
    public int ucId;
    public String typeId;
}
