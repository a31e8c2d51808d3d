/*
 * Tests CropImageActivity on blank PNGs that are written to the cache directory and decoded by
 * native graphics. One helper writes an image of a given size, and the other starts the activity
 * with the source uri, an output uri and the aspect extras. A readable image gets a crop
 * highlight, and Done writes the boxed region to the output file with RESULT_OK. A missing source
 * makes the activity finish during setup with result code 404.
 */
package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.brivovia.gamemanager.PageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picked image gets a centred 4/5 crop box in the asked ratio; done writes that part to the output uri. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * The source is passed as the intent data and the output as MediaStore.EXTRA_OUTPUT, and the
     * aspect ratio goes in the float extras aspect_x and aspect_y. setup() runs create, start and
     * resume before the activity is returned.
     */
    private ActivityController<CropImageActivity> start(File source, File output, float aspectX, float aspectY) {
        Intent intent = new Intent().setData(Uri.fromFile(source)).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
                .putExtra("aspect_x", aspectX).putExtra("aspect_y", aspectY);
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup();
    }

    /**
     * Every call writes to the same src.png, so a second call overwrites the first image.
     */
    private File image(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void doneSavesTheBoxedPart() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        // A 200 by 100 image with a 2:1 ratio gives a box that is wider than it is tall.
        final CropImageActivity activity = start(image(200, 100), output, 2f, 1f).get();
        // The highlight is set after setup, so the test waits for it before pressing Done.
        PageHost.idleUntil(() -> CropImageActivity.getCropHighlight(activity) != null);
        assertNotNull(CropImageActivity.getCropHighlight(activity));

        activity.findViewById(R.id.btn_done).performClick();
        // Saving finishes the activity, so the test waits for isFinishing before it reads the
        // output.
        PageHost.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved;
        // The output is decoded from the file itself, so its size shows the box that was actually
        // written and not a preview.
        try (java.io.FileInputStream in = new java.io.FileInputStream(output)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // 4/5 of the shorter side is 80; at 2:1 the box is 80 x 40.
        assertEquals(80, saved.getWidth());
        assertEquals(40, saved.getHeight());
    }

    @Test
    public void unreadableImageEndsWithTheErrorResult() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        // The source file is never created, so the activity cannot read it, and setup alone brings
        // it to the finished state.
        CropImageActivity activity = start(missing, new File(missing.getParent(), "o.jpg"), 1f, 1f).get();
        assertTrue(activity.isFinishing());
        assertEquals(404, shadowOf(activity).getResultCode());
    }
}
