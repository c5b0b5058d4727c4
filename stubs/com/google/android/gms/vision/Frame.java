// Stand-in for Google Play services' vision Frame: holds the still image handed to a detector.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private Bitmap mBitmap;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {
        private final Frame mFrame = new Frame();

        public Builder setBitmap(Bitmap image) {
            mFrame.mBitmap = image;
            return this;
        }

        /** Throws when no bitmap was set, as a frame without an image cannot be built. */
        public Frame build() {
            if (mFrame.mBitmap == null) {
                throw new IllegalStateException("Missing image data");
            }
            return mFrame;
        }
    }
}
