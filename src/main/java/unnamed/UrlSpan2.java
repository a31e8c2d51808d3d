package unnamed;

public class UrlSpan2 extends LinkSpan {
    public String url;
}
