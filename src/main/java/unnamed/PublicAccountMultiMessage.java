/*
 * Holder for the sections of a multi-article public account message; PublicAccountMessageParser
 * fills one PublicAccountSection for every non-cover article.
 */
package unnamed;

/**
 * A public account message with several articles; each section is one article.
 */
public final class PublicAccountMultiMessage {

    /** One article: its picture, its title and the page it opens. */
    public static final class PublicAccountSection {
        public String title;
        public String imageUrl;
        public String url;
    }
}
