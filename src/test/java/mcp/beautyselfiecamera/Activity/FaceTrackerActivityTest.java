/*
 * Robolectric tests of the face screen. Each test starts from Photos.openFaceScreen with a drawn
 * 400x300 face and works on the CustomView overlay. Pixel checks use a fresh bitmap from
 * Photos.draw. Control points come from Photos.points, which returns the overlay's live list, so
 * reads made after a touch see the moved points. Clicks go through Photos.click, which idles the
 * main looper so that posted UI work has run before the asserts.
 */
package mcp.beautyselfiecamera.Activity;

import static mcp.beautyselfiecamera.Photos.click;
import static mcp.beautyselfiecamera.Photos.draw;
import static mcp.beautyselfiecamera.Photos.points;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mcp.beautyselfiecamera.CustomView;
import mcp.beautyselfiecamera.Photos;
import mcp.beautyselfiecamera.R;

@RunWith(RobolectricTestRunner.class)
public class FaceTrackerActivityTest {

    private FaceTrackerActivity activity;
    private CustomView overlay;

    @Before
    public void openFaceScreen() throws Exception {
        activity = Photos.openFaceScreen();
        overlay = (CustomView) activity.findViewById(R.id.customView);
        // The first draw after setup builds the control points that later reads rely on.
        draw(overlay);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A pixel inside the lower lip. */
    private int lipPixel() throws Exception {
        List<PointF> p = points(overlay);
        // The row lies a third of the way from point 14 toward point 12; with point 14 at y 200
        // and point 12 at y 170 it reads y 190.
        return draw(overlay).getPixel((int) p.get(14).x, (int) ((p.get(12).y + 2 * p.get(14).y) / 3));
    }

    @Test
    public void opensZoomedOnTheFaceWithLipsInAdjustmentMode() throws Exception {
        assertEquals(21, points(overlay).size());
        // A factor above 1 means the view opens zoomed in on the face.
        assertTrue(overlay.getmAdjustmentScaleFactor() > 1);
        // the nose base sits at the view's centre
        assertEquals(Photos.SKIN, draw(overlay).getPixel(overlay.getWidth() / 2, overlay.getHeight() / 2));
        int lips = lipPixel();
        // SKIN has green 172, so the lip pixel needs green below 142, which bare skin cannot give;
        // lip colour is already drawn when the screen opens.
        assertTrue(Color.green(lips) < Color.green(Photos.SKIN) - 30);
        assertTrue(overlay.isAdjustmentMode());
        assertEquals(CustomView.LIPS, overlay.getmCurrentSelection());
        assertEquals(View.INVISIBLE, visibility(R.id.ll_Save));
        assertEquals(View.VISIBLE, visibility(R.id.linearEditingLayout));
        assertEquals(View.GONE, visibility(R.id.ll_Eye_Sticker));
    }

    /**
     * Sends a down, one move straight to the end point and an up, all stamped with the same time.
     */
    private void drag(float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void dragMovesTheNearestPointOfTheSelectedGroup() throws Exception {
        List<PointF> p = points(overlay);
        PointF corner = new PointF(p.get(12).x, p.get(12).y);
        Bitmap before = draw(overlay);
        // The touch starts 2 px off point 12, so the nearest-point search picks it; the point
        // should then follow the 12 px and 8 px drag to within 1 px.
        drag(corner.x + 2, corner.y, 12, 8);
        assertEquals(corner.x + 12, p.get(12).x, 1);
        assertEquals(corner.y + 8, p.get(12).y, 1);
        assertFalse(before.sameAs(draw(overlay)));

        // with Left eye picked, the same touch moves the nearest left eye point instead
        click(activity, R.id.ll_Adjust_Left_Eye);
        // The touch lands exactly on point 12, yet point 2 moves, which shows the selected group
        // limits the search.
        PointF eye = new PointF(p.get(2).x, p.get(2).y);
        drag(p.get(12).x, p.get(12).y, -5, -5);
        assertEquals(corner.x + 12, p.get(12).x, 1);
        assertEquals(eye.x - 5, p.get(2).x, 1);

        // Done, then a panel opened and closed, keep both moved points
        click(activity, R.id.ll_Adjust_Done);
        click(activity, R.id.ll_Lipstick_Sticker);
        activity.onBackPressed();
        // Back is followed by a manual idle, since onBackPressed does not run queued work by
        // itself.
        Photos.idle();
        // The list is fetched again after the panels change, and both moved points must still hold
        // their positions.
        p = points(overlay);
        assertEquals(corner.x + 12, p.get(12).x, 1);
        assertEquals(corner.y + 8, p.get(12).y, 1);
        assertEquals(eye.x - 5, p.get(2).x, 1);
    }

    private void setPhoto(Bitmap photo) {
        // Runs the face detector on the photo and passes that same bitmap for all three image
        // arguments, with a colour string and the activity.
        SparseArray<Face> faces = new FaceDetector.Builder(activity).build().detect(new Frame.Builder().setBitmap(photo).build());
        overlay.setContent(photo, faces, photo, photo, "#8a0094b1", activity);
    }

    @Test
    public void aNewPhotoRebuildsThePointsAndOneWithNoFaceSavesWithoutMakeup() throws Exception {
        float centre = overlay.getHeight() / 2f;
        PointF eye = points(overlay).get(2);
        // the same face width, two thirds as high: the eye row comes nearer the nose
        setPhoto(Bitmap.createScaledBitmap(Photos.face(), 400, 200, false));
        // Squeezing 300 rows into 200 must bring the eye point more than 20 px closer to the
        // view's centre row than before.
        assertTrue(Math.abs(points(overlay).get(2).y - centre) < Math.abs(eye.y - centre) - 20);

        Bitmap plain = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.BLUE);
        setPhoto(plain);
        // With no face found, the overlay's bitmap must equal the plain photo pixel for pixel.
        assertTrue(plain.sameAs(overlay.getBitmap()));
    }

    @Test
    public void doneShowsTheTabsAndSaveAndAdjustComesBack() {
        click(activity, R.id.ll_Adjust_Done);
        assertFalse(overlay.isAdjustmentMode());
        assertEquals(View.VISIBLE, visibility(R.id.ll_Save));
        assertEquals(View.VISIBLE, visibility(R.id.ll_Cheek_Sticker));
        assertEquals(View.GONE, visibility(R.id.linearEditingLayout));
        assertEquals(View.VISIBLE, visibility(R.id.layoutEyeLashes));

        click(activity, R.id.ll_Adjust_Pointer);
        assertTrue(overlay.isAdjustmentMode());
        assertEquals(View.INVISIBLE, visibility(R.id.ll_Save));
        assertEquals(View.GONE, visibility(R.id.ll_Cheek_Sticker));
        assertEquals(View.GONE, visibility(R.id.layoutEyeLashes));
    }

    /**
     * Clicks the tab and then the row's child at the given index. The child click is not followed
     * by an idle; callers read its effect with the next draw.
     */
    private void tapThumbnail(int tab, int row, int index) {
        click(activity, tab);
        ((LinearLayout) activity.findViewById(row)).getChildAt(index).performClick();
    }

    @Test
    public void lashThumbnailChangesTheLashes() throws Exception {
        click(activity, R.id.ll_Adjust_Done);
        // the middle of the lash line above the left eye
        List<PointF> p = points(overlay);
        // The sample sits above point 1 by 0.46 of the drop from point 1 to point 3; for a 20 px
        // drop that is 9.2 px, truncated to an int.
        int x = (int) p.get(1).x, y = (int) (p.get(1).y - 0.46f * (p.get(3).y - p.get(1).y));
        int before = draw(overlay).getPixel(x, y);
        tapThumbnail(R.id.ll_Eye_Sticker, R.id.linearLayout_stickers, 1);
        int after = draw(overlay).getPixel(x, y);
        assertNotEquals(before, after);
        // Every channel under 100 means the lash thumbnail drew a dark stroke over that pixel.
        assertTrue(Color.red(after) < 100 && Color.green(after) < 100 && Color.blue(after) < 100);
    }

    @Test
    public void lipstickThumbnailColoursTheLips() throws Exception {
        click(activity, R.id.ll_Adjust_Done);
        int before = lipPixel();
        // Before any choice the lip leans red; after thumbnail 11 it must lean blue, by more than
        // 40.
        assertTrue(Color.red(before) > Color.blue(before));
        // ic_lipstic_2_pre, #0094b1
        tapThumbnail(R.id.ll_Lipstick_Sticker, R.id.linearLayout_stickers1, 11);
        int after = lipPixel();
        assertTrue(Color.blue(after) > Color.red(after) + 40);
    }

    @Test
    public void cheekThumbnailChangesTheBlushAndATabTappedTwiceKeepsOneRow() throws Exception {
        click(activity, R.id.ll_Adjust_Done);
        List<PointF> p = points(overlay);
        // width is the distance from point 19 to point 20; the sample sits a quarter of that below
        // point 19, so 8 px below for points 32 px apart.
        float width = (float) Math.hypot(p.get(19).x - p.get(20).x, p.get(19).y - p.get(20).y);
        int x = (int) p.get(19).x, y = (int) (p.get(19).y + width / 4);
        int before = draw(overlay).getPixel(x, y);
        tapThumbnail(R.id.ll_Cheek_Sticker, R.id.linearLayout_stickers2, 0);
        assertNotEquals(before, draw(overlay).getPixel(x, y));

        click(activity, R.id.ll_Cheek_Sticker);
        // A second tap on the tab must leave 10 thumbnails, not 20.
        assertEquals(10, ((LinearLayout) activity.findViewById(R.id.linearLayout_stickers2)).getChildCount());
    }

    @Test
    public void backClosesAnOpenPanelFirstAndTheBackImageCloses() throws Exception {
        click(activity, R.id.ll_Adjust_Done);
        // The first Back only closes the lashes panel that Done opened; the second Back finishes
        // the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.layoutEyeLashes));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        FaceTrackerActivity other = Photos.openFaceScreen();
        click(other, R.id.iv_Back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void saveOpensTheEditScreenAndHomeEndsBothScreens() throws Exception {
        click(activity, R.id.ll_Adjust_Done);
        click(activity, R.id.ll_Save);
        IntentForResult edit = null;
        // The save ends asynchronously, so this polls up to 400 times at 25 ms, about 10 s, idling
        // the looper each round until the edit screen's start is recorded.
        for (int i = 0; i < 400 && edit == null; i++) {
            Thread.sleep(25);
            Photos.idle();
            edit = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(EditIemgActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("Making Success", ShadowToast.getTextOfLatestToast());
        // the whole opaque photo, no column or row lost
        assertEquals(400, FaceTrackerActivity.finalBitmap.getWidth());
        assertEquals(300, FaceTrackerActivity.finalBitmap.getHeight());

        EditIemgActivity editScreen = Robolectric.buildActivity(EditIemgActivity.class, edit.intent).setup().get();
        click(editScreen, R.id.ll_Home);
        assertTrue(editScreen.isFinishing());
        // The edit screen's result is handed back by hand, and the face screen must then finish
        // with ToHome set.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editScreen).getResultCode(),
                shadowOf(editScreen).getResultIntent());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("ToHome", false));
    }

    @Test
    public void cropTrimsATransparentBorderAndKeepsAnEmptyImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A default Paint fills an opaque 20x20 square from (10,5) to (30,25) on a transparent
        // 50x40 bitmap, so cropping to it leaves 20x20.
        new Canvas(bitmap).drawRect(10, 5, 30, 25, new Paint());
        // get with a 10 s timeout blocks until the task has stored its result.
        activity.new SaveTask(activity, bitmap).execute().get(10, TimeUnit.SECONDS);
        assertEquals(20, FaceTrackerActivity.finalBitmap.getWidth());
        assertEquals(20, FaceTrackerActivity.finalBitmap.getHeight());

        Bitmap empty = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        activity.new SaveTask(activity, empty).execute().get(10, TimeUnit.SECONDS);
        // With no opaque pixel at all, the very same bitmap object is kept.
        assertSame(empty, FaceTrackerActivity.finalBitmap);
    }
}
