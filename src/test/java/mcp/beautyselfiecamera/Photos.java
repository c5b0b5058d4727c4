/*
 * Shared fixtures for the Robolectric tests: a drawn face photo, a way to save it as a temporary
 * PNG, and steps to open the face screen, click a view, run the main looper, render a view and
 * read CustomView's control points. openFaceScreen puts the saved photo's Uri into
 * StartingActivity.uri before building FaceTrackerActivity, the same hand-off the home screen
 * makes.
 */
package mcp.beautyselfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import mcp.beautyselfiecamera.Activity.FaceTrackerActivity;

/** Test photos and the steps the tests share. */
public final class Photos {

    /**
     * Skin colour of the drawn face; tests compare overlay pixels against it.
     */
    public static final int SKIN = Color.rgb(224, 172, 140);

    /** A 400x300 photo: a skin-coloured face shape on blue. */
    public static Bitmap face() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(70, 90, 140));
        Paint paint = new Paint();
        paint.setColor(SKIN);
        // The oval spans x 100 to 300 and y 20 to 280, so it is centred at (200, 150) on the blue
        // background.
        canvas.drawOval(100, 20, 300, 280, paint);
        return bitmap;
    }

    public static Uri save(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; its quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static FaceTrackerActivity openFaceScreen() throws IOException {
        StartingActivity.uri = save(face());
        FaceTrackerActivity activity = Robolectric.buildActivity(FaceTrackerActivity.class).setup().get();
        // Idles once after setup so the work posted during opening has run before the tests look
        // at the screen.
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the main looper's queued tasks so that posted UI work has finished before the
        // caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each click is followed by an idle, so whatever the click posted has run before the
        // caller continues.
        idle();
    }

    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The control points, built by the first draw after a layout. */
    @SuppressWarnings("unchecked")
    public static List<PointF> points(CustomView view) throws ReflectiveOperationException {
        // Draws first so the list exists for the current layout; Field.get returns the view's own
        // list, so later point moves show in it.
        draw(view);
        Field field = CustomView.class.getDeclaredField("mListControlPoints");
        field.setAccessible(true);
        return (List<PointF>) field.get(view);
    }

    private Photos() {
    }
}
