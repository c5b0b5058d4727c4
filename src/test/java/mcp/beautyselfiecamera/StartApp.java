/*
 * Drives the whole app as a single test. It keeps its own stack of Screen records, opens the
 * launcher activity, presses Pick Photo and then replays the taps property step by step. After
 * each step, follow runs the main looper and waits while the latest dialog shows. It then builds
 * each activity that was started, answers the image picker from the picture property, and pops
 * finished screens, handing a result back to the one that requested it. shot then saves the top
 * screen's decor view as a numbered PNG and prints any new toast.
 */
package mcp.beautyselfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: plays the phone's part. Opens the launcher activity, taps its button, answers the
 * picker with -Dpicture, opens each activity that is started, replays -Dtaps (comma separated:
 * a view id name, ID/N for child N of that view, drag:X1:Y1:X2:Y2 on customView, back) and
 * writes a screenshot after each step to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * One opened activity, with the intent and request code it was started with and the activity
     * that receives its result; a request code below 0 marks a start that wants no result.
     */
    private static class Screen {
        Activity activity, requester;
        Intent intent;
        int requestCode;
    }

    /**
     * The head is the screen now shown; push and peek both work on the head.
     */
    private final Deque<Screen> mStack = new ArrayDeque<>();
    private final File mScreens = new File("target/screens");
    private int mStep;
    private String mToast;

    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        mScreens.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        Screen home = new Screen();
        home.intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // -1 so that finishing the home screen sends no result to anyone.
        home.requestCode = -1;
        open(home);
        shot("start");

        top().findViewById(R.id.ll_Pick_Photo).performClick();
        follow();
        shot("picked");

        String taps = System.getProperty("taps", "");
        // An empty property gives no steps; splitting an empty string would yield one empty tap.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            // Once every screen has finished, nothing is left to tap.
            if (mStack.isEmpty()) {
                break;
            }
            step(tap.trim());
            // Characters other than letters, digits and underscore become underscores, so
            // ll_Cheek_Sticker/0 is saved as ll_Cheek_Sticker_0.
            shot(tap.trim().replaceAll("[^A-Za-z0-9_]", "_"));
        }
    }

    private Activity top() {
        return mStack.peek().activity;
    }

    private void step(String tap) throws InterruptedException {
        Activity activity = top();
        if (tap.equals("back")) {
            activity.onBackPressed();
        } else if (tap.startsWith("drag:")) {
            String[] xy = tap.split(":");
            View view = activity.findViewById(R.id.customView);
            float x1 = Float.parseFloat(xy[1]), y1 = Float.parseFloat(xy[2]);
            float x2 = Float.parseFloat(xy[3]), y2 = Float.parseFloat(xy[4]);
            touch(view, MotionEvent.ACTION_DOWN, x1, y1);
            // The ten moves step evenly; from x 100 to 200 each move advances 10 px.
            for (int i = 1; i <= 10; i++) {
                touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            }
            touch(view, MotionEvent.ACTION_UP, x2, y2);
        } else {
            String[] parts = tap.split("/");
            int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
            View view = activity.findViewById(id);
            // A name with no matching view on this screen stops the run with that name in the
            // message.
            if (view == null) {
                throw new IllegalArgumentException("No view " + parts[0] + " on " + activity);
            }
            (parts.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1])) : view).performClick();
        }
        follow();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Waits out a progress dialog, then opens what was started and closes what finished. */
    private void follow() throws InterruptedException {
        // Each pass handles at most one start or one finish, and the loop ends on a pass that
        // changes nothing or when the stack empties.
        while (true) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Sleeping gives background work time to dismiss the dialog; the same dialog instance
            // is checked again each round.
            while (dialog != null && dialog.isShowing()) {
                Thread.sleep(50);
                idle();
            }
            Screen top = mStack.peek();
            IntentForResult started = shadowOf(top.activity).getNextStartedActivityForResult();
            if (started != null) {
                // An intent without a component is implicit, here the ACTION_GET_CONTENT picker,
                // so it gets an answer rather than a new screen.
                if (started.intent.getComponent() == null) {
                    answerPicker(top.activity, started.intent);
                } else {
                    Screen screen = new Screen();
                    screen.requester = top.activity;
                    screen.intent = started.intent;
                    screen.requestCode = started.requestCode;
                    open(screen);
                }
            } else if (top.activity.isFinishing()) {
                mStack.pop();
                // The screen is popped first, so its requester is on top again when it receives
                // the result.
                if (top.requestCode >= 0) {
                    shadowOf(top.requester).receiveResult(top.intent,
                            shadowOf(top.activity).getResultCode(),
                            shadowOf(top.activity).getResultIntent());
                }
                // An empty stack means the app has closed; run then stops replaying taps.
                if (mStack.isEmpty()) {
                    return;
                }
            } else {
                return;
            }
        }
    }

    private void answerPicker(Activity requester, Intent picker) {
        String picture = System.getProperty("picture", "");
        System.out.println("picker (" + picker.getAction() + ") answered with: " + picture);
        // With no picture set, the pick is cancelled, which leaves the home screen showing.
        if (picture.isEmpty()) {
            shadowOf(requester).receiveResult(picker, Activity.RESULT_CANCELED, null);
        } else {
            // A relative path resolves against the working directory before it becomes a file Uri.
            Uri uri = Uri.fromFile(new File(picture).getAbsoluteFile());
            shadowOf(requester).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        }
    }

    private void open(Screen screen) {
        try {
            Class<? extends Activity> type = Class.forName(screen.intent.getComponent()
                    .getClassName()).asSubclass(Activity.class);
            mStack.push(screen);
            screen.activity = Robolectric.buildActivity(type, screen.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void idle() {
        // Each pass runs what is queued, and a later pass runs tasks that earlier tasks posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void shot(String name) throws Exception {
        // Two-digit numbers keep the files in step order, such as 03-ll_Adjust_Done.png.
        String file = String.format("%02d-%s.png", ++mStep, name);
        if (mStack.isEmpty()) {
            System.out.println(file + ": the app has closed");
            return;
        }
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(mScreens, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/screens/" + file + ": " + top().getClass().getSimpleName());
        String toast = ShadowToast.getTextOfLatestToast();
        // The latest toast stays the same across steps, so it is printed only when it differs from
        // the one seen last.
        if (toast != null && !toast.equals(mToast)) {
            System.out.println("  toast: " + toast);
        }
        mToast = toast;
    }
}
