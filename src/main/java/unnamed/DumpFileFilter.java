package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤 IMCore 记录 dump 信息的文件
 * 用于限制 dump 文件的数量
 *
 */
final class DumpFileFilter implements FilenameFilter {
    /**
     * 所属的 CoreDumpWriter
     */
    final CoreDumpWriter owner;

    DumpFileFilter(CoreDumpWriter coredumpwriter) {
        owner = coredumpwriter;
    }

    /**
     * Only the .dmp suffix counts; other files in the directory never take part in the retention
     * count.
     */
    @Override
    public final boolean accept(File dirFile, String name) {
        return name.endsWith(".dmp");
    }
}
