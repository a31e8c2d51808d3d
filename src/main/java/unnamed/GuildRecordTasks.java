/*
 * Holds two paged loaders, one for a guild's member join history and one for its quit history.
 * Each task keeps the guild id given to its constructor, and createRequest builds a history
 * request from that id and an int argument. runTask executes the request with a wrapping callback.
 * For joins, that callback is InRecordCallback, which stores todayCount and page info on the task
 * before passing the list on.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;

import java.util.List;

public final class GuildRecordTasks {

    public static final class InRecordTask extends PagedTask<List<InRecordInfo>> {

        private long guildId;
        /**
         * Written by InRecordCallback from the reply's todayCount, and 0 until a load succeeds.
         */
        public int todayCount;

        /**
         * The int argument is passed unchanged as the request's second argument, after the guild
         * id.
         */
        public final BaseRequestTask createRequest(int i) {
            return new JoinGuildHistoryRequest(guildId, i);
        }

        public InRecordTask(long l) {
            super();
            guildId = l;
        }

        public final void runTask(BaseRequestTask baserequesttask, PagedLoadCallback<List<InRecordInfo>, Bundle> loadcallback2) {
            // A null request throws IllegalArgumentException, so the load callback gets neither
            // success nor error.
            if (baserequesttask != null) {
                baserequesttask.executeWithCallback(new InRecordCallback(this, loadcallback2));
            } else {
                throw new IllegalArgumentException("BrivoViaRequestTask is null");
            }
        }
    }

    public static final class OutRecordTask extends PagedTask<List<OutRecordInfo>> {

        private long guildId;
        public int todayCount;

        public final BaseRequestTask createRequest(int i) {
            return new QuitGuildHistoryRequest(guildId, i);
        }

        public OutRecordTask(long l) {
            super();
            guildId = l;
        }

        public final void runTask(BaseRequestTask baserequesttask, PagedLoadCallback<List<OutRecordInfo>, Bundle> loadcallback2) {
            if (baserequesttask != null) {
                baserequesttask.executeWithCallback(new OutRecordTaskCallback(this, loadcallback2));
            } else {
                throw new IllegalArgumentException("BrivoViaRequestTask is null");
            }
        }
    }

}
