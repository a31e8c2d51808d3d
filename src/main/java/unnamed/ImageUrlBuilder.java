/*
 * Rewrites image URLs into resized variants. A URL is accepted only when the first match of
 * urlPattern starts at index 0. The source prefix is then replaced by the resize prefix, the rest
 * of the URL is kept, and a semicolon plus a ParamStringBuilder parameter string is appended. Any
 * other URL, including null, is returned unchanged. The fixed-size methods all use OP_3 with a
 * ThumbnailSize plus an OP_6 crop entry, while toCustomSize and toFixedWidth build their own
 * parameters.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageUrlBuilder {
    /**
     * Both prefixes are stored as byte arrays and turned into Strings with the platform charset
     * each time they are used.
     */
    private static final byte[] sourcePrefixBytes = new byte[]{104, 116, 116, 112, 58, 47, 47, 115, 104, 46, 105, 109, 97, 103, 101, 46, 117, 99, 46, 99, 110, 47, 115, 47};
    private static final byte[] resizePrefixBytes = new byte[]{104, 116, 116, 112, 58, 47, 47, 115, 104, 46, 105, 109, 97, 103, 101, 46, 117, 99, 46, 99, 110, 47, 111, 47, 121, 57, 103, 47, 49, 107, 47, 59, 59, 48, 44};
    /**
     * The pattern is a word boundary, then the source prefix inserted as raw regex text, then a
     * fixed segment followed by zero or more slashes.
     */
    private static final String urlPatternText = "(\\b" + new String(sourcePrefixBytes) + "y9g/*)";
    private static final Pattern urlPattern = Pattern.compile(urlPatternText);

    public static String toSmall(String imageUrl) {
        return toSized(imageUrl, ImageConfig.OpCode.OP_3, ImageConfig.ThumbnailSize.SMALL);
    }

    public static String toMiddle(String imageUrl) {
        return toSized(imageUrl, ImageConfig.OpCode.OP_3, ImageConfig.ThumbnailSize.MIDDLE);
    }

    public static String toLarge(String imageUrl) {
        return toSized(imageUrl, ImageConfig.OpCode.OP_3, ImageConfig.ThumbnailSize.LARGE);
    }

    public static String toLarge360(String imageUrl) {
        return toSized(imageUrl, ImageConfig.OpCode.OP_3, ImageConfig.ThumbnailSize.LARGE360);
    }

    public static String toCustomSize(String imageUrl, int height, int width) {
        ImageConfig.OpCode opCode = ImageConfig.OpCode.OP_3;
        String resizeUrl;
        // Writes only an OP_6 entry, whose value is "C-C," then height, "x" and width. Example:
        // height 100 and width 80 give the value C-C,100x80.
        if (isImageUrl(imageUrl)) {
            StringBuilder u = new StringBuilder();
            u.append(new String(resizePrefixBytes))
                    .append(imageUrl.substring(new String(sourcePrefixBytes).length()))
                    .append(";")
                    .append(ParamStringBuilder.builder().add(ImageConfig.OpCode.OP_6.code, "C-C," + height + "x" + width).build());
            resizeUrl = u.toString();
        } else {
            resizeUrl = imageUrl;
        }
        return resizeUrl;
    }

    /**
     * Appends a single OP_3 entry whose value is the number 300.
     */
    public static String toFixedWidth(String imageUrl) {
        ImageConfig.OpCode opCode = ImageConfig.OpCode.OP_3;
        String resizeUrl;
        if (isImageUrl(imageUrl)) {
            StringBuilder u = new StringBuilder();
            u.append(new String(resizePrefixBytes))
                    .append(imageUrl.substring(new String(sourcePrefixBytes).length()))
                    .append(";")
                    .append(ParamStringBuilder.builder().add(opCode.code, 300).build());
            resizeUrl = u.toString();
        } else {
            resizeUrl = imageUrl;
        }
        return resizeUrl;
    }

    /**
     * Adds two entries: OP_3 with the size string, and OP_6 with a square crop value. Example:
     * MIDDLE gives the values 120 and C-C,120x120.
     */
    private static String toSized(String imageUrl, ImageConfig.OpCode opCode, ImageConfig.ThumbnailSize thumbnailSize) {
        String resizeUrl;
        if (isImageUrl(imageUrl)) {
            StringBuilder u = new StringBuilder();
            u.append(new String(resizePrefixBytes))
                    .append(imageUrl.substring(new String(sourcePrefixBytes).length()))
                    .append(";")
                    .append(ParamStringBuilder.builder()
                            .add(opCode.code, thumbnailSize.value)
                            .add(ImageConfig.OpCode.OP_6.code, "C-C," + thumbnailSize.value + "x" + thumbnailSize.value).build());
            resizeUrl = u.toString();
        } else {
            resizeUrl = imageUrl;
        }
        return resizeUrl;
    }

    /**
     * find returns the first match anywhere in the string, so a URL whose first match lies later
     * is rejected; only a prefix at the very start counts.
     */
    private static boolean isImageUrl(String url) {
        boolean isImageUrl = false;
        if(null != url)   {
            Matcher matcher = urlPattern.matcher(url);
            if (null != matcher && matcher.find()) {
                isImageUrl = matcher.start() == 0;
            }
        }
        return isImageUrl;
    }
}
