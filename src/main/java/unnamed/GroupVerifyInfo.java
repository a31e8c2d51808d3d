/*
 * Plain holder of the two ids of a join request; both default to 0.
 */
package unnamed;

/**
 * One group join request shown by {@link ImNotificationManager}: the group and the applicant.
 */
public final class GroupVerifyInfo {

    public long groupId;

    public long applicantId;

}
