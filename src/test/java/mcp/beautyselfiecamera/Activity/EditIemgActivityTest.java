/*
 * Robolectric tests of the result screen's Save button. Each test marks external storage as
 * mounted and puts a 40x30 magenta bitmap in FaceTrackerActivity.finalBitmap before building the
 * activity, because onCreate shows that field. One test checks that the PNG lands in the Insta
 * Beauty folder, decodes to the same pixels and is named in the toast. The other blocks the folder
 * with a plain file and expects the failure toast.
 */
package mcp.beautyselfiecamera.Activity;

import static mcp.beautyselfiecamera.Photos.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mcp.beautyselfiecamera.R;

@RunWith(RobolectricTestRunner.class)
public class EditIemgActivityTest {

    private EditIemgActivity activity;
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Insta Beauty");

    @Before
    public void open() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FaceTrackerActivity.finalBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FaceTrackerActivity.finalBitmap.eraseColor(Color.MAGENTA);
        activity = Robolectric.buildActivity(EditIemgActivity.class).setup().get();
    }

    @Test
    public void saveWritesThePngUnderInstaBeautyAndSaysWhere() {
        click(activity, R.id.ll_Save);
        // After a successful save, urlForShare holds the written file's path.
        File file = new File(FaceTrackerActivity.urlForShare);
        assertEquals(folder, file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // PNG keeps the pixels exactly, so the decoded file must match the source bitmap.
        assertTrue(saved.sameAs(FaceTrackerActivity.finalBitmap));
        assertEquals(activity.getString(R.string.txt_saved_to, file.getPath()),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveSaysWhenItFails() throws Exception {
        // a file where the folder should be
        assertTrue(folder.createNewFile());
        click(activity, R.id.ll_Save);
        assertEquals(activity.getString(R.string.txt_save_failed), ShadowToast.getTextOfLatestToast());
    }
}
