// Stand-in for Google Play services' face Landmark: one point of a detected face.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Landmark {

    private final PointF mPosition;

    Landmark(PointF position) {
        mPosition = position;
    }

    public PointF getPosition() {
        return mPosition;
    }
}
