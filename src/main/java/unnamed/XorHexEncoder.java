/*
 * Encodes a string by XORing each character with a repeating key and writing each result as
 * zero-padded decimal digits.
 */
package unnamed;

public final class XorHexEncoder {
    /**
     * XOR with a specific sequence.
     *
     * @return target string
     */
    public static String encode(String src) {
        String hex = "";
        String dest = null;
        final String key = "uxex%3sx";

        // A null src throws inside the try block, so the method returns null.
        try {
            int[] tmp = new int[src.length()];
            int index = 0;
            for(int i = 0; i < src.length(); i++) {
                // The key index wraps to 0 at the key length, so the key repeats across longer
                // input.
                if(index == key.length()) {
                    index = 0;
                }
                tmp[i] = ((int) src.charAt(i) ^ (int) key.charAt(index));
                index++;
            }
            dest = "";
            for(int i = 0; i < src.length(); i++) {
                // Values below 10 get two leading zeros and values below 100 get one; for example,
                // 7 becomes 007 and 42 becomes 042.
                if(tmp[i] < 10) {
                    hex = "00" + tmp[i];
                } else if(tmp[i] < 100) {
                    hex = "0" + tmp[i];
                }
                dest = (dest + hex);
            }
        } catch(Exception e) {
            dest = null;
        }
        return dest;
    }
}
