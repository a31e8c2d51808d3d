/*
 * Records one jank analysis result from a bit mask. Each set bit reports an act_jank_rate event
 * with its own level, then raises and saves a counter on the listener's owner. Bit 1 reports level
 * 0 and bit 4 reports level 2. Bit 2 reports level 1 and also appends the trace record to
 * jank_point.stacktrace.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;

final class JankRecorder implements Runnable {

    final JankAnalysisListener listener;

    /**
     * The bits are tested independently. For example, flags 6 reports both level 1 and level 2 and
     * raises two counters.
     */
    final int flags;

    final TraceRecord record;


    JankRecorder(JankAnalysisListener listener, int flags, TraceRecord record) {
        this.listener = listener;
        this.flags = flags;
        this.record = record;
    }

    @Override
    public final void run() {
        // 未卡顿
        if ((flags & 1) > 0) {
            StatEvent stat = StatEvent.create("act_jank_rate");
            stat.put("jank_level", "0");
            WaStatReporter.report("ctPerf", stat);
            listener.owner.unJankNum++;
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_un_jank_num", listener
                    .owner.unJankNum);
        }
        // 卡顿，同时把卡顿点写入文件
        if ((flags & 2) > 0) {
            StatEvent stat = StatEvent.create("act_jank_rate");
            stat.put("jank_level", "1");
            WaStatReporter.report("ctPerf", stat);
            listener.owner.jankNum++;
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_jank_num",
                    listener.owner.jankNum);

            File dir = AppUtils.getJankPointDir(BrivoViaClientApplication.getInstance());
            // Without the jank point directory, the jank counter still rises but no record is
            // written.
            if (dir.exists()) {
                StringBuffer sb = new StringBuffer("");
                // Each entry is one line: "Jank Point: ", then the record's toString, then a
                // newline.
                sb.append("Jank Point: ").append(record.toString()).append("\n");
                LockedFileUtils.writeText(dir.getPath() + "/jank_point.stacktrace", sb.toString());
            }
        }
        // ANR
        if ((flags & 4) > 0) {
            StatEvent stat = StatEvent.create("act_jank_rate");
            stat.put("jank_level", "2");
            WaStatReporter.report("ctPerf", stat);
            listener.owner.anrNum++;
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_num",
                    listener.owner.anrNum);
        }
    }
}
