// Stand-in for Google Play services' Face: a detected face's box and its landmarks.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

/**
 * Lacks the real Face's id, head angles and eye or smile probabilities.
 */
public class Face {

    private final PointF mPosition;
    private final float mWidth, mHeight;
    private final List<Landmark> mLandmarks;

    Face(PointF position, float width, float height, List<Landmark> landmarks) {
        mPosition = position;
        mWidth = width;
        mHeight = height;
        mLandmarks = landmarks;
    }

    public PointF getPosition() {
        return mPosition;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public List<Landmark> getLandmarks() {
        return mLandmarks;
    }
}
