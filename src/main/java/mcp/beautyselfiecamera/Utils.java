/*
 * Holds the drawable tables for eyelash, lipstick and cheek stickers, a table of colour strings,
 * and the routine that saves the finished picture. saveImage writes a PNG into a fixed folder on
 * external storage. It also records that file's path in FaceTrackerActivity.urlForShare so the
 * image can be shared.
 */
package mcp.beautyselfiecamera;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import mcp.beautyselfiecamera.Activity.FaceTrackerActivity;

public class Utils {
    /**
     * Indexes follow this listing, not the numbers in the names: index 0 is eye 6, index 4 is eye
     * 10, index 9 is eye 1 and index 10 is eye 17, for 17 entries in all.
     */
    public final static int[] STICKER_EYE_LASHES_ARRAY = {
            R.drawable.ic_left_eye_6_pre,
            R.drawable.ic_left_eye_9_pre,
            R.drawable.ic_left_eye_8_pre,
            R.drawable.ic_left_eye_7_pre,
            R.drawable.ic_left_eye_10_pre,
            R.drawable.ic_left_eye_5_pre,
            R.drawable.ic_left_eye_4_pre,
            R.drawable.ic_left_eye_3_pre,
            R.drawable.ic_left_eye_2_pre,
            R.drawable.ic_left_eye_1_pre,
            R.drawable.ic_left_eye_17_pre,
            R.drawable.ic_left_eye_16_pre,
            R.drawable.ic_left_eye_15_pre,
            R.drawable.ic_left_eye_14_pre,
            R.drawable.ic_left_eye_13_pre,
            R.drawable.ic_left_eye_12_pre,
            R.drawable.ic_left_eye_11_pre


    };

    /**
     * Thirteen entries run from lipstick 13 down to 1, so index i holds lipstick 13 - i;
     * COLORS_ARRAY also has 13 entries.
     */
    public final static int[] STICKER_LIPSTICK_ARRAY = {

            R.drawable.ic_lipstic_13_pre,
            R.drawable.ic_lipstic_12_pre,
            R.drawable.ic_lipstic_11_pre,
            R.drawable.ic_lipstic_10_pre,
            R.drawable.ic_lipstic_9_pre,
            R.drawable.ic_lipstic_8_pre,
            R.drawable.ic_lipstic_7_pre,
            R.drawable.ic_lipstic_6_pre,
            R.drawable.ic_lipstic_5_pre,

            R.drawable.ic_lipstic_4_pre,
            R.drawable.ic_lipstic_3_pre,
            R.drawable.ic_lipstic_2_pre,
            R.drawable.ic_lipstic_1_pre
    };

    /**
     * Ten entries run from blush 10 down to blush 1, so index i holds blush 10 - i.
     */
    public final static int[] STICKER_CHEEK_ARRAY = {
            R.drawable.ic_blush_left_10_pre,
            R.drawable.ic_blush_left_9_pre,
            R.drawable.ic_blush_left_8_pre,
            R.drawable.ic_blush_left_7_pre,
            R.drawable.ic_blush_left_6_pre,
            R.drawable.ic_blush_left_5_pre,
            R.drawable.ic_blush_left_4_pre,
            R.drawable.ic_blush_left_3_pre,
            R.drawable.ic_blush_left_2_pre,
            R.drawable.ic_blush_left_1_pre
    };

    /**
     * Strings use the #AARRGGBB hex form, and every one starts with the same alpha byte 8a, which
     * is 138 out of 255.
     */
    public final static String[] COLORS_ARRAY = {
            "#8ac00167",
            "#8ae98dca",
            "#8abf0100",
            "#8a6a8dde",
            "#8af59a60",
            "#8ac36500",
            "#8ac00007",
            "#8aae0041",
            "#8a63d0e0",
            "#8ade7264",
            "#8ac767e4",
            "#8a0094b1",
            "#8af75cac"
    };

    /**
     * Writes the bitmap as strSaveFileName.png under "Insta Beauty" on external storage. Returns
     * true only if every step completes and the bitmap is written, and false on any exception.
     */
    public static boolean saveImage(Bitmap bitmapSave, int originalbmpwidth,
                                    int originalbmpheight, String strSaveFileName) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Insta Beauty/");

        // The result of mkdirs is not checked. If the folder cannot be created, opening the stream
        // throws and the method returns false.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        boolean isSaved;
        // If a file with the same name already exists, FileOutputStream truncates it, so it is
        // overwritten.
        File fileImage = new File(myDir, strSaveFileName + ".png");
        // Try-with-resources closes the stream whether the write succeeds or throws.
        try (OutputStream fos = new FileOutputStream(fileImage)) {
            // This is set as soon as the file opens and before compressing, so it names this file
            // even when compress then returns false.
            FaceTrackerActivity.urlForShare = root + "/Insta Beauty/"+ strSaveFileName+".png";

            // For PNG the quality value 100 has no effect, because PNG is lossless; compress
            // reports an encoding failure by returning false.
            isSaved = bitmapSave.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (Exception e) {
            isSaved = false;
            e.printStackTrace();

        }

        return isSaved;
    }

}
