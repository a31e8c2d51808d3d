/*
 * Tests ToastUtil.extract, which unzips a data package into a folder and reports progress to a
 * ProgressListener. It also tests ToastUtil.getPacketName, which names a package by its root
 * folder, and ApkInfoParser.checkInstalledVersion against the package manager. The zip helper
 * writes archives on the fly into a TemporaryFolder, which the rule deletes after each test. Calls
 * logs start, finish and failures in order and keeps only the last progress percent.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data packages are unzipped with progress and named by their root folder; APKs are compared with installed versions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataPackageExtractTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records the calls a ProgressListener gets. */
    static class Calls implements ProgressListener {
        final List<String> events = new ArrayList<>();
        /**
         * Starting at -1 means a run that never reports a percent fails the check for 100.
         */
        double lastPercent = -1;

        public void onStart() { events.add("start"); }
        public void onProgressPercent(double percent) { lastPercent = percent; }
        /**
         * Logged as fail plus the index; the broken-package test expects it with index 0.
         */
        public void onIndexChanged(int index) { events.add("fail" + index); }
        public void onFinish() { events.add("finish"); }
    }

    /**
     * The arguments alternate entry name and entry text; an odd count throws
     * ArrayIndexOutOfBoundsException at the text lookup. The file is always named data.zip, so
     * each test may call this only once.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File file = tmp.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void extractUnpacksThePackageAndReportsProgress() throws Exception {
        // Both entries sit under com.game.data, so that root folder is the name getPacketName must
        // return.
        File zip = zip("com.game.data/obb/main.obb", "0123456789", "com.game.data/cfg.txt", "abc");
        File dest = tmp.newFolder("sdcard");
        Calls calls = new Calls();

        ToastUtil.extract(zip.getPath(), dest, calls);

        assertEquals("[start, finish]", calls.events.toString());
        // The last percent reported must be 100 within 0.001.
        assertEquals(100.0, calls.lastPercent, 0.001);
        // The 10 bytes of 0123456789 are written under dest, keeping the entry's directory path.
        assertEquals(10, new File(dest, "com.game.data/obb/main.obb").length());
        assertEquals("com.game.data", ToastUtil.getPacketName(zip.getPath()));
    }

    @Test
    public void entriesLeavingTheTargetAreSkipped() throws Exception {
        // The first entry name climbs one level above dest; extraction must skip it and still
        // write the entry after it.
        File zip = zip("../outside.txt", "x", "pkg/in.txt", "y");
        File dest = tmp.newFolder("target");

        ToastUtil.extract(zip.getPath(), dest, new Calls());

        assertTrue(new File(dest, "pkg/in.txt").exists());
        // The check looks in dest's parent directory, where ../outside.txt would land.
        assertTrue(!new File(dest.getParentFile(), "outside.txt").exists());
    }

    @Test
    public void aBrokenPackageFailsWithoutFinishing() throws Exception {
        File broken = tmp.newFile("broken.zip");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a zip".getBytes("UTF-8"));
        }
        Calls calls = new Calls();

        ToastUtil.extract(broken.getPath(), tmp.newFolder("d"), calls);

        // A file that is not a zip gets start and then a failure at index 0, with no finish.
        assertEquals("[start, fail0]", calls.events.toString());
        // getPacketName returns null for an archive it cannot read.
        assertNull(ToastUtil.getPacketName(broken.getPath()));
    }

    @Test
    public void apkVersionIsComparedWithTheInstalledOne() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.versionCode = 5;
        shadowOf(pm).installPackage(installed);

        // With version 5 installed: a package that is not installed gives 1, the same or an older
        // version code gives 0, and version 6 gives 2.
        assertEquals(1, ApkInfoParser.checkInstalledVersion(pm, "com.example.other", 5));
        assertEquals(0, ApkInfoParser.checkInstalledVersion(pm, "com.example.game", 5));
        assertEquals(0, ApkInfoParser.checkInstalledVersion(pm, "com.example.game", 4));
        assertEquals(2, ApkInfoParser.checkInstalledVersion(pm, "com.example.game", 6));
    }
}
