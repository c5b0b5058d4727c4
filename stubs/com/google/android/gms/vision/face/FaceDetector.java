// Stand-in for Google Play services' FaceDetector, which hands the work to Play services on a
// phone. It takes the bounding box of the skin-toned pixels as the face and puts its landmarks
// at fixed fractions of that box.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    public static final int ALL_LANDMARKS = 1;

    /**
     * Landmarks as fractions of the face box, in the order CustomView reads them: left eye, right
     * eye, nose base, right cheek, left cheek, right mouth corner, left mouth corner, bottom of the
     * mouth (left and right as seen in the image).
     */
    private static final float[][] LANDMARKS = {
            {0.30f, 0.40f}, {0.70f, 0.40f}, {0.50f, 0.62f}, {0.75f, 0.62f},
            {0.25f, 0.62f}, {0.62f, 0.76f}, {0.38f, 0.76f}, {0.50f, 0.84f}
    };

    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isSkin(pixels[y * width + x])) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }

        SparseArray<Face> faces = new SparseArray<>();
        float faceWidth = right - left + 1, faceHeight = bottom - top + 1;
        // No skin, or too little of the picture to be a face
        if (right < 0 || faceWidth < width / 10f || faceHeight < height / 10f) {
            return faces;
        }
        List<Landmark> landmarks = new ArrayList<>();
        for (float[] landmark : LANDMARKS) {
            landmarks.add(new Landmark(new PointF(left + landmark[0] * faceWidth,
                    top + landmark[1] * faceHeight)));
        }
        faces.append(0, new Face(new PointF(left, top), faceWidth, faceHeight, landmarks));
        return faces;
    }

    private static boolean isSkin(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15
                && r > g && r > b;
    }

    public void release() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
