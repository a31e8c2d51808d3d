/*
 * Plain holder for a group id, bind state, mode, pin and hash, whose toString prints them under
 * the short keys g, b, m, p and hash.
 */
package unnamed;

public final class HfpInfo {

    public int groupId;

    public int bindState;

    public int mode;

    public String pin;

    public String hash;

    @Override
    public final String toString() {
        return "HfpInfo{" +
                "g=" + groupId +
                ", b=" + bindState +
                ", m=" + mode +
                ", p='" + pin + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }
}
