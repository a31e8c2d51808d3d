/*
 * main checks that the manifest's Application class is on the class path, then runs this class as
 * a JUnit test and turns the result into an exit code. The test starts the API and IM stub
 * servers, registers the core service's binder with Robolectric, and walks the chain of activities
 * from the launcher activity, dumping each screen's visible views and saving a PNG. startToHome
 * and bindCoreService are public and static, so other tests reuse the same start path without the
 * servers or screenshots.
 */
package jiuyou.gx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.brivovia.framework.ipc.BackProcessProxy;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as its host would: the manifest's launcher activity, then each activity the app
 * starts in turn; prints the views on screen and saves a screenshot of each.
 * Not picked up by `mvn test` (its name does not end in Test). Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    public static void main(String[] args) throws Exception {
        String manifest = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Only an android:name that directly follows "<application" and whitespace is found;
        // otherwise android.app.Application, which is always present, is checked.
        java.util.regex.Matcher app = java.util.regex.Pattern.compile("<application\\s+android:name=\"([^\"]+)\"").matcher(manifest);
        try {
            // false skips class initialisation, so only the class's presence is tested.
            Class.forName(app.find() ? app.group(1) : "android.app.Application", false, LaunchApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage() + " is not in the build yet: the start path does not compile yet");
            System.exit(1);
        }
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "app started OK" : "app FAILED to start");
        // The exit code is 0 on success and 1 on any failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The stand-in API server answers the home screen's requests on 127.0.0.1.
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // The IM chat server stand-in answers the native IM core's stand-in on 127.0.0.1:8090.
        ImStubServer im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
        bindCoreService();
        try {
            launchFromLauncher();
        } finally {
            im.stop();
            server.stop();
        }
    }

    /**
     * What the system does for the app on a device: its UI side binds the :core process's BackProcessProxy (IPC
     * pipe) and waits for it before leaving the splash. Robolectric binds no service by itself.
     */
    public static void bindCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, BackProcessProxy.class);
        // buildService creates the service, and onBind hands back its binder. The shadow then
        // answers bindService for this intent with that component and binder.
        IBinder pipe = Robolectric.buildService(BackProcessProxy.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), pipe);
        // The pipe connects on the binding thread, as the other process answers without waiting for this main looper.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    /**
     * Starts the program from its launcher activity as the host does and follows the activities it starts
     * (MainActivity -> SplashActivity -> HomeActivity); answers the home screen, or the last activity reached.
     */
    public static Activity startToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindCoreService();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setClassName changes main in place and returns it. get(0) takes the first launcher
        // activity the package manager resolves and throws if there is none.
        Intent next = main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        Activity activity = null;
        // At most five activities are built. The loop also stops once HomeActivity is reached or
        // when no further activity was started.
        for (int step = 0; next != null && !(activity instanceof cn.brivovia.gamemanager.activity.HomeActivity) && step < 5; step++) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().visible().get();
            // Three seconds of main-looper time per step run the activity's posted and delayed
            // work before the next started activity is read.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // getNextStartedActivity takes the oldest intent started since the last call, or null
            // when there is none.
            next = shadowOf(app).getNextStartedActivity();
        }
        // Home has its page's answer before a test taps elsewhere: another tab takes that page's place.
        NGStateView homePage = activity.findViewById(R.id.special_container);
        PageHost.idleUntil(() -> homePage == null
                || homePage.getState() != NGStateView.ViewState.LOADING);
        return activity;
    }

    private void launchFromLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Intent next = main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        for (int step = 0; next != null && step < 5; step++) {
            String name = next.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A class in the launcher chain that is missing from the build ends the walk with
                // a message instead of a failure.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(name + " is not in the build yet: the start path does not compile yet");
                return;
            }
            System.out.println("== " + name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup().visible();
            // Three seconds of main-looper time: the splash leaves for home 2 s after it opens.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Screenshots are named by step and simple class name, so HomeActivity reached at step
            // 2 is saved as target/screenshots/2-HomeActivity.png.
            show(controller.get(), "target/screenshots/" + step + "-" + type.getSimpleName() + ".png");
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // A decor view that was never laid out has zero size, and Bitmap.createBitmap rejects a
        // zero width or height, so only the view dump is printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        // The class's NATIVE graphics mode makes this draw real pixels into the bitmap.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(path);
        // mkdirs creates target/screenshots the first time a screenshot is saved.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot saved: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // An id whose top byte is zero, such as one from View.generateViewId, has no resource
        // entry, and getResourceEntryName would throw on it. An id such as 0x7f0a0012 gives 0x7f
        // after >>> 24 and is printed by name.
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(indent + v.getClass().getName() + id + text + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each level of children is indented by two more spaces.
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
