/*
 * Robolectric tests of the start screen's photo-picking flow and of how the face screen reacts to
 * what was picked. The setup taps the pick button and keeps the get-content request it starts, so
 * each test can answer it with a result. The picked photo is passed through the static
 * StartingActivity.uri, which the start screen fills and the face screen is built after.
 */
package mcp.beautyselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

import mcp.beautyselfiecamera.Activity.FaceTrackerActivity;
import mcp.beautyselfiecamera.Activity.NoFaceActivity;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    private StartingActivity activity;
    private IntentForResult picker;

    @Before
    public void tapPickPhoto() {
        activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        Photos.click(activity, R.id.ll_Pick_Photo);
        // The request is kept so its intent can be handed back in receiveResult, which routes the
        // answer to the request that started it.
        picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
    }

    @Test
    public void pickedPhotoOpensTheFaceScreen() throws Exception {
        Uri photo = Photos.save(Photos.face());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The start screen stores the returned Uri in this static field, which outlives the
        // activity.
        assertEquals(photo, StartingActivity.uri);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceTrackerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.getPath(), started.getStringExtra("original_image_path"));
    }

    @Test
    public void cancelledPickOpensNothing() {
        // A cancelled result carries no data intent, so null is passed as Android would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Checks only requests for result, so a plain activity start is not covered by this
        // assertion.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void photoWithNoFaceOrUnreadableEndsOnTheNoFaceScreen() throws Exception {
        // Every pixel is rgb(60, 140, 80); its red 60 fails the stub detector's red > 95 test, so
        // no face box is found.
        Bitmap plain = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.rgb(60, 140, 80));
        File broken = File.createTempFile("broken", ".png");
        // Three bytes are not a valid PNG, so decoding this file fails.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});

        for (Uri photo : new Uri[]{Photos.save(plain), Uri.fromFile(broken)}) {
            // The face screen is built on its own, so it is handed the photo through this field
            // directly.
            StartingActivity.uri = photo;
            FaceTrackerActivity face = Robolectric.buildActivity(FaceTrackerActivity.class).setup().get();
            // During setup the face screen must give up on the photo, finish, and open the no-face
            // screen.
            assertTrue(face.isFinishing());
            assertEquals(NoFaceActivity.class.getName(),
                    shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
