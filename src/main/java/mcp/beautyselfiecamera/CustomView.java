/*
 * Draws a photo zoomed onto its first detected face and overlays a translucent lip fill, eyelash
 * bitmaps and blush bitmaps placed from that face's landmarks. setContent stores the photo, faces
 * and overlay bitmaps. On every draw the view recomputes a transform that moves landmark 2 to the
 * view centre and then scales about that centre. The landmarks mapped through this transform are
 * turned once into 21 control points held in view coordinates, and are rebuilt only when the
 * photo, face list or view size changes. In adjustment mode the selected region's points are drawn
 * as handles and dragged in place by touch, and getBitmap maps the points back through the inverse
 * transform to render the overlays onto a full-size copy of the photo.
 */
package mcp.beautyselfiecamera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomView extends View {

    /**
     * Selection values choose a control-point index range: LEFT_EYE covers 0–3, RIGHT_EYE 4–7 and
     * LIPS 8–17; any other value makes handles span the whole list.
     */
    public static final int LEFT_EYE = 1, RIGHT_EYE = 2, LIPS = 3;
    private Context mContext;
    /**
     * Shadow sizes are in view pixels; getBitmap divides them by the adjustment scale so the saved
     * shadow keeps the same size relative to the photo.
     */
    private static final float SHADOW_RADIOUS = 6.0f;
    private static final float SHADOW_DX = 2.0f;
    private static final float SHADOW_DY = 2.0f;
    /**
     * Each eye's handle rectangle is these fractions of the distance between the eyes, e.g. 200 px
     * apart gives a 64 × 48 rectangle.
     */
    private static final float WIDTH_RATIO = 0.32f;
    private static final float HEIGHT_RATIO = 0.24f;
    /**
     * Written only by drawBitmap: the offsets that centre the fitted bitmap in the view.
     */
    private int tx, ty;
    private double eyeLashScaleFactor;
    private Bitmap mRightEyeLashes;
    private Bitmap mLeftEyeLashes;
    private String mColor;
    /**
     * mFaces is kept as passed in; mFace is its entry at index 0, the only face that gets drawn.
     */
    private SparseArray<Face> mFaces;
    private Face mFace;
    /**
     * 21 points in view coordinates, built lazily from the face. Dragging moves these objects in
     * place, so any rebuild discards the user's edits.
     */
    private List<PointF> mListControlPoints;
    private Bitmap mBitmap, mBitmapLeftBlus, mBitmapRightBlus;
    /**
     * Translation in bitmap pixels that moves landmark 2 to the view centre; it is applied before
     * the scale.
     */
    private float mAdjustmetTx, mAdjustmetTy;
    private float mAdjustmentScaleFactor;
    /**
     * Called by setContent when the face list is null or empty.
     */
    private NoFaceDetectedListener mNoFaceDetectedListener;

    public float getmAdjustmentScaleFactor() {
        return mAdjustmentScaleFactor;
    }

    /**
     * onDraw recomputes this factor on every frame, so a value set here lasts only until the next
     * draw.
     */
    public void setmAdjustmentScaleFactor(float mAdjustmentScaleFactor) {
        this.mAdjustmentScaleFactor = mAdjustmentScaleFactor;
    }

    public int getmCurrentSelection() {
        return mCurrentSelection;
    }

    /**
     * Changes which handles are drawn and which points a touch can grab, then redraws.
     */
    public void setmCurrentSelection(int mCurrentSelection) {
        this.mCurrentSelection = mCurrentSelection;
        invalidate();
    }

    private int mCurrentSelection = LIPS; //1 = LeftEye; 2 = RightEye; 3 = Lips;
    /**
     * Colour of the lip shadow; setShadowColor replaces it.
     */
    private int shadowColor = Color.parseColor("#a60a02");

    public CustomView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    public boolean isAdjustmentMode() {
        return isAdjustmentMode;
    }

    /**
     * Turns the handles and touch dragging on or off and redraws.
     */
    public void setAdjustmentMode(boolean adjustmentMode) {
        isAdjustmentMode = adjustmentMode;
        invalidate();
    }

    /**
     * Starts true, so handles are shown and touches are handled until a caller turns this off.
     */
    private boolean isAdjustmentMode = true;

    /**
     * Call this before anything is drawn. If the view has no width yet, no control points are
     * built here, and the first onDraw after layout builds them.
     */
    public void setContent(Bitmap bitmap, SparseArray<Face> faces, Bitmap leftEyeLashes, Bitmap rightEyeLashes, String color, NoFaceDetectedListener noFaceDetectedListener) {
        // Software rendering lets the shadow layer set on the lip paint be drawn under the filled
        // path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mNoFaceDetectedListener = noFaceDetectedListener;
        // The default blush images are decoded again on every call, replacing any set through
        // setLeftAndRightBlush, so that method must be called after this one.
        mBitmapLeftBlus = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sample_blush_left);
        mBitmapRightBlus = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sample_blush_right);
        // A new photo or face list drops the old face and its control points, so they are
        // rebuilt for the new face; the same ones keep the points the user dragged.
        if (bitmap != mBitmap || faces != mFaces) {
            mFace = null;
            mListControlPoints = null;
        }
        mBitmap = bitmap;
        mLeftEyeLashes = leftEyeLashes;
        mRightEyeLashes = rightEyeLashes;
        this.mColor = color;
        this.mFaces = faces;
        // Only the first face is used, even when several were detected.
        if (mFaces != null && mFaces.size() > 0) {
            mFace = mFaces.valueAt(0);
            calculateTranslationAndScaleFactorForFace(mFace);
            invalidate();
        } else {
            // With no face, mFace is left as it was; a new photo has already cleared it above.
            noFaceDetectedListener.onNoFaceDetected();
        }

    }


    /**
     * Derives the view transform from the face and, if none exist yet, builds the control points.
     * Example: a 1000 × 800 view with a triangle 100 px wide gives scale 1000 / 200 = 5, and
     * landmark 2 at (300, 400) gives a translation of (200, 0).
     */
    private void calculateTranslationAndScaleFactorForFace(Face face) {
        List<Landmark> landmarks = face.getLandmarks();
        Path path = new Path();

        // The bounds of the triangle of landmarks 0, 1 and 7 size the zoom; doubling the width
        // keeps about twice that span visible across the view.
        path.moveTo(landmarks.get(0).getPosition().x, landmarks.get(0).getPosition().y);
        path.lineTo(landmarks.get(1).getPosition().x, landmarks.get(1).getPosition().y);
        path.lineTo(landmarks.get(7).getPosition().x, landmarks.get(7).getPosition().y);
        path.lineTo(landmarks.get(0).getPosition().x, landmarks.get(0).getPosition().y);
        RectF rectf = new RectF();
        path.computeBounds(rectf, true);
        float height = rectf.height() * 2;
        float adj = rectf.width() * 2;
        mAdjustmentScaleFactor = getWidth() / adj;
        // getWidth() / 2 is integer division, so odd sizes round the centre down by half a pixel.
        mAdjustmetTx = getWidth() / 2 - landmarks.get(2).getPosition().x;
        mAdjustmetTy = getHeight() / 2 - landmarks.get(2).getPosition().y;

        Log.e("size", mAdjustmetTx + " " + getWidth() + " " + getHeight());

        // Points are built only once per face and only after layout, because their positions
        // depend on the view size.
        if (mListControlPoints == null && getWidth() > 0) {
            List<PointF> mPointAdjustment = new ArrayList<>();
            // calculateControlPoints reads indices 0–7, so the face needs at least 8 landmarks.
            for (int i = 0; i < landmarks.size() && i < 8; i++) {
                // Translate first, then scale about the view centre, in the same order as the
                // canvas transform in onDraw, so each point lands on its pixel in the zoomed
                // photo.
                PointF pointF = new PointF(mAdjustmetTx + landmarks.get(i).getPosition().x, landmarks.get(i).getPosition().y + mAdjustmetTy);

                /*Matrix Scaling
                * to center point is image center*/

                Matrix matrix = new Matrix();
                matrix.postScale(mAdjustmentScaleFactor,
                        mAdjustmentScaleFactor, getWidth() / 2, getHeight() / 2);
                // Create a float array of size 2 to hold the x and y co-ordinates.
                float[] coordinates =
                        new float[]{pointF.x, pointF.y};
                // Map these coordinates to the matrix. It will transform them and reassign these co-ordinates to the array
                matrix.mapPoints(coordinates);
                // Here, coordinates[0] and coordinates[1] are the mapped coordinates for the given input
                pointF.x = coordinates[0];
                pointF.y = coordinates[1];

                mPointAdjustment.add(pointF);
            }
            // The open-mouth lip shape is always requested here.
            mListControlPoints = calculateControlPoints(mPointAdjustment, true);
        }
    }

    /**
     * Largest factor that fits the left lash bitmap inside the canvas while keeping its aspect
     * ratio, e.g. a 1000 × 500 canvas and a 200 × 200 bitmap give min(5, 2.5) = 2.5.
     */
    public double calculateEyeLashesScaleFactor(Canvas canvas) {
        return Math.min(
                (double) canvas.getWidth() / mLeftEyeLashes.getWidth(), (double) canvas.getHeight() / mLeftEyeLashes.getHeight());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Control points are stored in view coordinates, so a resize drops them and the next draw
        // rebuilds them from the face, losing any dragged edits.
        mListControlPoints = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setContent has supplied a photo and a face list.
        if (mBitmap != null && mFaces != null) {

            if (isAdjustmentMode && mFace != null) {
                // Recomputed on every frame because the transform depends on the current view
                // size; this also builds the control points when they are null.
                calculateTranslationAndScaleFactorForFace(mFace);


                //Scale Canvas
                canvas.save();

                // Scaling about the centre and then drawing at the translation maps landmark 2 to
                // the view centre, matching the mapping applied to the control points.
                canvas.scale(mAdjustmentScaleFactor, mAdjustmentScaleFactor, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(mBitmap, mAdjustmetTx, mAdjustmetTy, null);
                // Restoring before the overlays matters because the control points are already in
                // view coordinates and must not be scaled again.
                canvas.restore();

                if (mListControlPoints != null) {
                    // Handles are drawn first so that the lip fill and bitmaps lie over them.
                    drawpoints(canvas, mListControlPoints);
                    drawLips(canvas, mListControlPoints, SHADOW_RADIOUS, SHADOW_DX, SHADOW_DY);
                    drawLeftEye(canvas, mListControlPoints);
                    drawRightEye(canvas, mListControlPoints);
                    drawLeftBlush(canvas, mListControlPoints);
                    drawRightBlush(canvas, mListControlPoints);
                }

            } else if (mFace != null) {
                // Same drawing as adjustment mode, without the handles.
                calculateTranslationAndScaleFactorForFace(mFace);

                //Scale Canvas
                canvas.save();

                canvas.scale(mAdjustmentScaleFactor, mAdjustmentScaleFactor, getWidth() / 2, getHeight() / 2);
                canvas.drawBitmap(mBitmap, mAdjustmetTx, mAdjustmetTy, null);
                canvas.restore();

                if (mListControlPoints != null) {
                    drawLips(canvas, mListControlPoints, SHADOW_RADIOUS, SHADOW_DX, SHADOW_DY);
                    drawLeftEye(canvas, mListControlPoints);
                    drawRightEye(canvas, mListControlPoints);
                    drawLeftBlush(canvas, mListControlPoints);
                    drawRightBlush(canvas, mListControlPoints);
                }
            }
        }
    }

    /**
     * Fills the lip outline from points 8–17 with the chosen colour and a shadow, and while a drag
     * is active draws a line from the finger to the dragged point. The two eye paths are built
     * here but are not drawn.
     */
    private void drawLips(Canvas canvas, List<PointF> point, float shadowRadious, float shawdowDx, float shadowDy) {
        Path pathLeftEye = new Path();

        pathLeftEye.moveTo(point.get(0).x, point.get(0).y);

        pathLeftEye.cubicTo(point.get(0).x, point.get(0).y, point.get(1).x, point.get(1).y, point.get(2).x, point.get(2).y);
        pathLeftEye.cubicTo(point.get(2).x, point.get(2).y, point.get(3).x, point.get(3).y, point.get(0).x, point.get(0).y);


        Path pathRightEye = new Path();
        pathRightEye.moveTo(point.get(4).x, point.get(4).y);
        pathRightEye.cubicTo(point.get(4).x, point.get(4).y, point.get(5).x, point.get(5).y, point.get(6).x, point.get(6).y);
        pathRightEye.cubicTo(point.get(6).x, point.get(6).y, point.get(7).x, point.get(7).y, point.get(4).x, point.get(4).y);

        Path path = new Path();
        // Upper lip: corner 8 to centre 10 to corner 12, curved by 9 and 11, then back to 8
        // through 13. Lower lip: 8 to 12 through 14, then 12 to 15 and 15 to 8, curved by 16 and
        // 17. Each cubic's first control point equals its start, so only the second one bends the
        // curve.
        path.moveTo(point.get(8).x, point.get(8).y);
        path.cubicTo(point.get(8).x, point.get(8).y, point.get(9).x, point.get(9).y, point.get(10).x, point.get(10).y);
        path.cubicTo(point.get(10).x, point.get(10).y, point.get(11).x, point.get(11).y, point.get(12).x, point.get(12).y);
        path.cubicTo(point.get(12).x, point.get(12).y, point.get(13).x, point.get(13).y, point.get(8).x, point.get(8).y);
        path.cubicTo(point.get(8).x, point.get(8).y, point.get(14).x, point.get(14).y, point.get(12).x, point.get(12).y);
        path.cubicTo(point.get(12).x, point.get(12).y, point.get(16).x, point.get(16).y, point.get(15).x, point.get(15).y);
        path.cubicTo(point.get(15).x, point.get(15).y, point.get(17).x, point.get(17).y, point.get(8).x, point.get(8).y);
        path.lineTo(point.get(8).x, point.get(8).y);


        Paint paint = new Paint();

        // Color.parseColor throws IllegalArgumentException if mColor is not a colour string it
        // understands.
        paint.setColor(Color.parseColor(mColor));
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // setAlpha must come after setColor, because setColor replaces the alpha; 80/255 gives
        // about 31 % opacity.
        paint.setAlpha(80);
        // Negating the offsets moves the shadow up and to the left of the lips.
        paint.setShadowLayer(shadowRadious, -shawdowDx, -shadowDy, shadowColor);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);

        // setColor resets the alpha, so the feedback line is opaque blue; it keeps the shadow
        // layer of this paint.
        if (touching) {
            if (movablePoint != null) {
                paint.setColor(Color.BLUE);
                canvas.drawLine(touchX, touchY, movablePoint.x, movablePoint.y, paint);
            }
        }
    }

    /**
     * Touch positions in view pixels, truncated to int; lastX/lastY hold the previous event so
     * each move applies only the new delta.
     */
    int touchX, touchY, lastX, lastY;
    /**
     * Points to an element of mListControlPoints itself, so offsetting it reshapes the overlay
     * directly.
     */
    PointF movablePoint = null;
    boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside adjustment mode change nothing but are still consumed.
        if (isAdjustmentMode) {

            touchX = (int) event.getX();
            touchY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    movablePoint = getNearestPoint(event);
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    touching = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (movablePoint != null) {
                        // Moves the grabbed point by the finger's travel since the previous event;
                        // if no point was grabbed, the gesture is tracked without effect.
                        movablePoint.offset(event.getX() - lastX, event.getY() - lastY);
                    }
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    // Releasing ends the drag and hides the feedback line.
                    movablePoint = null;
                    touching = false;
                    break;

            }

            // Redraws after every handled event so the overlay follows the finger.
            invalidate();
        }
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events of
        // the same gesture.
        return true;
    }

    /**
     * Returns the control point in the current selection's range that is nearest the touch, or
     * null when there are no points. There is no distance limit, so a touch anywhere grabs some
     * point.
     */
    private PointF getNearestPoint(MotionEvent event) {
        // Starting value that any on-screen distance is below, so the first point checked always
        // becomes the candidate.
        int distance = 1000000;
        PointF selectedPoint = null;

        if (mListControlPoints != null && mListControlPoints.size() > 0) {
            int start = 0;
            int end = mListControlPoints.size();

            switch (mCurrentSelection) {
                case LEFT_EYE:
                    start = 0;
                    end = 4;
                    break;
                case RIGHT_EYE:
                    start = 4;
                    end = 8;
                    break;
                case LIPS:
                    start = 8;
                    end = 18;
                    break;
                default:
                    break;
            }

            for (int i = start; i < end; i++) {
                int dis = getDistanceBetweenTwoPoints(new PointF(event.getX(), event.getY()),
                        mListControlPoints.get(i));
                // Strict comparison keeps the lower index when two points are equally near.
                if (dis < distance) {
                    distance = dis;
                    selectedPoint = mListControlPoints.get(i);
                }
            }
            return selectedPoint;
        }
        return null;
    }

    /**
     * Euclidean distance truncated to int, e.g. (0, 0) and (3, 4) give 5, and (0, 0) and (1, 1)
     * give 1.
     */
    private int getDistanceBetweenTwoPoints(PointF point1, PointF point2) {
        return (int) Math.sqrt((double) ((point1.x - point2.x) * (point1.x - point2.x))
                + (point1.y - point2.y) * (point1.y - point2.y));
    }

    /**
     * Draws the selected region's control points as blue dots of radius 8 px; any other selection
     * value draws every point.
     */
    private void drawpoints(Canvas canvas, List<PointF> points) {
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(3);

        int start = 0;
        int end = points.size();

        switch (mCurrentSelection) {
            case LEFT_EYE:
                start = 0;
                end = 4;
                break;
            case RIGHT_EYE:
                start = 4;
                end = 8;
                break;
            case LIPS:
                start = 8;
                end = 18;
                break;
            default:
                break;
        }

        for (int i = start; i < end; i++) {
            canvas.drawCircle(points.get(i).x, points.get(i).y, 8, paint);
        }
    }

    /**
     * Fits the bitmap in the canvas with its aspect ratio kept, centres it and returns the scale.
     * Example: 2000 × 1000 in 1000 × 1000 gives scale 0.5, size 1000 × 500, ty = 250.
     */
    private float drawBitmap(Canvas canvas) {
        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();

        float scale = Math.min(canvas.getWidth() / width, canvas.getHeight()
                / height);
        Rect destBounds = new Rect(0, 0, (int) (width * scale), (int) (height * scale));
        tx = (getWidth() - destBounds.width()) / 2;
        ty = (getHeight() - destBounds.height()) / 2;
        destBounds.offset(tx, ty);
        canvas.drawBitmap(mBitmap, null, destBounds, null);
        return scale;
    }

    /**
     * Outlines mFaces.valueAt(0)'s box in green, multiplying its bitmap-pixel position and size by
     * scale; the tx/ty offsets are not added.
     */
    private void drawFaceRectangle(Canvas canvas, double scale) {

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

        Log.e("CustomView", "Size:" + mFaces.size());
        for (int i = 0; i < mFaces.size(); i++) {
            Face face = mFaces.valueAt(0);

            canvas.drawRect((float) (face.getPosition().x * scale), (float) (face.getPosition().y * scale),
                    (float) ((face.getPosition().x + face.getWidth()) * scale),
                    (float) ((face.getPosition().y + face.getHeight()) * scale), paint);
        }
    }

    /**
     * Builds 21 points from 8 transformed landmarks: 0–3 and 4–7 are the left/right-middle,
     * top-middle, right-middle and bottom-middle of each eye rectangle, 8–17 shape the lips, and
     * 18–20 copy inputs 3, 4 and 2 for the blush.
     */
    private List<PointF> calculateControlPoints(List<PointF> listPoints, boolean isSmilling) {
        int distanceBetweenNoseAndLeftLip;
        int distance;
        int distanceBetweenNoseAndrightLip;
        PointF rightMarker;
        int distanceBetweenNoseAndLipasCenter;
        PointF centerLipsLeftMarker;
        PointF centerLipsRightMarker;
        PointF leftMarker;

        // These are the caller's PointF objects, so the shifts below change them in place, and the
        // two corners go into the result list unchanged as points 8 and 12.
        leftMarker = listPoints.get(6);
        PointF center = listPoints.get(7);
        rightMarker = listPoints.get(5);
        PointF noseMarker = listPoints.get(4);

        List<PointF> listControlPOints = new ArrayList<>();

        PointF leftEye = listPoints.get(0);
        PointF rightEye = listPoints.get(1);
        // Distance between input points 0 and 1, which sizes both eye rectangles.
        distance = (int) Math.sqrt((double) ((leftEye.x - rightEye.x) * (leftEye.x - rightEye.x))
                + (leftEye.y - rightEye.y) * (leftEye.y - rightEye.y));

        getAngle(rightEye.x, rightEye.y, leftEye.x, leftEye.y);

        //Left eye lashes rectangle
        int width = (int) (distance * WIDTH_RATIO);
        int height = (int) (distance * HEIGHT_RATIO);
        RectF rectLeftEye = new RectF();
        // width / 2 and height / 2 are integer divisions, so an odd size loses half a pixel on
        // each side.
        rectLeftEye.left = leftEye.x - width / 2;
        rectLeftEye.top = leftEye.y - height / 2;
        rectLeftEye.right = leftEye.x + width / 2;
        rectLeftEye.bottom = leftEye.y + height / 2;

        //Right eye lashes rectangle
        width = (int) (distance * WIDTH_RATIO);
        height = (int) (distance * HEIGHT_RATIO);
        RectF rectRightEye = new RectF();
        rectRightEye.left = rightEye.x - width / 2;
        rectRightEye.top = rightEye.y - height / 2;
        rectRightEye.right = rightEye.x + width / 2;
        rectRightEye.bottom = rightEye.y + height / 2;

        // Handle order per eye: left-middle, top-middle, right-middle, bottom-middle; drawLeftEye
        // and drawRightEye build their rectangles from this order.
        PointF pointF = new PointF(rectLeftEye.left, rectLeftEye.centerY());
        listControlPOints.add(pointF);
        pointF = new PointF(rectLeftEye.centerX(), rectLeftEye.top);
        listControlPOints.add(pointF);
        pointF = new PointF(rectLeftEye.right, rectLeftEye.centerY());
        listControlPOints.add(pointF);
        pointF = new PointF(rectLeftEye.centerX(), rectLeftEye.bottom);
        listControlPOints.add(pointF);


        pointF = new PointF(rectRightEye.left, rectRightEye.centerY());
        listControlPOints.add(pointF);
        pointF = new PointF(rectRightEye.centerX(), rectRightEye.top);
        listControlPOints.add(pointF);
        pointF = new PointF(rectRightEye.right, rectRightEye.centerY());
        listControlPOints.add(pointF);
        pointF = new PointF(rectRightEye.centerX(), rectRightEye.bottom);
        listControlPOints.add(pointF);

        distanceBetweenNoseAndrightLip = (int) Math.sqrt((double) ((noseMarker.x - rightMarker.x) * (noseMarker.x - rightMarker.x))
                + (noseMarker.y - rightMarker.y) * (noseMarker.y - rightMarker.y));
        distanceBetweenNoseAndLeftLip = (int) Math.sqrt((double) ((noseMarker.x - leftMarker.x) * (noseMarker.x - leftMarker.x))
                + (noseMarker.y - leftMarker.y) * (noseMarker.y - leftMarker.y));
        // Lip size unit: the shorter distance from the nose to a mouth corner, divided by 1.25.
        // E.g. 100 and 110 give 80, which moves the centre down by 10.
        distanceBetweenNoseAndLipasCenter = (distanceBetweenNoseAndLeftLip < distanceBetweenNoseAndrightLip) ? distanceBetweenNoseAndLeftLip : distanceBetweenNoseAndrightLip;
        distanceBetweenNoseAndLipasCenter = (int) (distanceBetweenNoseAndLipasCenter / 1.25f);
        //Moving the center point down by 1/8th as it sits too high.
        center.y += distanceBetweenNoseAndLipasCenter / 8;
        // With that 80 px unit, each corner moves 20 px outward and 20 px up.
        if (isSmilling) {
            //Increasing 1/4 th width to left and right points
            leftMarker.x -= distanceBetweenNoseAndLipasCenter / 4;
            rightMarker.x += distanceBetweenNoseAndLipasCenter / 4;
            leftMarker.y -= distanceBetweenNoseAndLipasCenter / 4;
            rightMarker.y -= distanceBetweenNoseAndLipasCenter / 4;
        }
        PointF invisibleCenter = new PointF((leftMarker.x + rightMarker.x) / 2, (leftMarker.y + rightMarker.y) / 2 - (center.y - (leftMarker.y + rightMarker.y) / 2));
        // Centre of the upper-lip outline: midway between the corners in x, one unit below the
        // nose in y.
        PointF centerLips = new PointF((leftMarker.x + rightMarker.x) / 2, noseMarker.y + distanceBetweenNoseAndLipasCenter);
        // Inner upper-lip controls lie one third of the way from the centre toward each corner,
        // raised by a quarter unit.
        centerLipsLeftMarker = new PointF(centerLips.x - (centerLips.x - leftMarker.x) / 3, centerLips.y - distanceBetweenNoseAndLipasCenter / 4);
        centerLipsRightMarker = new PointF(centerLips.x + (rightMarker.x - centerLips.x) / 3, centerLips.y - distanceBetweenNoseAndLipasCenter / 4);
        listControlPOints.add(leftMarker);//8
        listControlPOints.add(centerLipsLeftMarker);//9
        listControlPOints.add(centerLips);//10
        listControlPOints.add(centerLipsRightMarker);//11
        listControlPOints.add(rightMarker);//12

        // Point 13 is midway between the corners' midpoint and the lower centre; it curves the
        // line between the lips.
        listControlPOints.add(new PointF((((leftMarker.x + rightMarker.x) / 2 + center.x) / 2), ((leftMarker.y + rightMarker.y) / 2 + center.y) / 2));//13
        // Points 14 and 15 start at the same place but are separate objects, so each can be
        // dragged on its own.
        listControlPOints.add(new PointF(center.x, center.y));//14
        listControlPOints.add(new PointF(center.x, center.y));//15

        // Points 16 and 17 sit level with the lower centre below each corner and give the lower
        // lip its round sides.
        listControlPOints.add(new PointF(rightMarker.x, center.y));//16
        listControlPOints.add(new PointF(leftMarker.x, center.y));//17

        // Indices 18–20 lie outside every selection range, so touches can reach them only with an
        // unknown selection value.
        listControlPOints.add(new PointF(listPoints.get(3).x, listPoints.get(3).y));//18
        listControlPOints.add(new PointF(listPoints.get(4).x, listPoints.get(4).y));//19
        listControlPOints.add(new PointF(listPoints.get(2).x, listPoints.get(2).y));//20

        return listControlPOints;
    }

    /**
     * Draws the left lash bitmap over points 0–3, turned to the slope from point 0 to point 2. It
     * returns without drawing if the list is too short or the lash bitmap is null.
     */
    private void drawLeftEye(Canvas canvas, List<PointF> list) {
        if (list != null && list.size() > 3 && mLeftEyeLashes != null) {
            //Draw left eye lashes
            float angle = getAngle(list.get(0).x, list.get(0).y, list.get(2).x, list.get(2).y);
            // Rectangle from the left handle's x, top handle's y, right handle's x and bottom
            // handle's y.
            RectF rect = new RectF(list.get(0).x, list.get(1).y, list.get(2).x, list.get(3).y);
            // A negative inset of the full size triples both sides about the same centre, e.g. 64
            // × 48 becomes 192 × 144.
            rect.inset(-rect.width(), -rect.height());
            canvas.save();
            // The rotation is about the rectangle's centre, so the bitmap tilts in place, and
            // restore keeps it from affecting later drawing.
            canvas.rotate(angle, rect.centerX(), rect.centerY());
            canvas.drawBitmap(mLeftEyeLashes, null, rect, null);
            canvas.restore();
        }
    }

    /**
     * Draws the left blush bitmap at point 19, turned to the angle from point 2 to point 0.
     */
    private void drawLeftBlush(Canvas canvas, List<PointF> list) {
        if (list != null && list.size() > 3 && mLeftEyeLashes != null) {
            //Draw left blush
            float angle = getAngle(list.get(2).x, list.get(2).y, list.get(0).x, list.get(0).y);
            // Blush size is the distance from point 19 to point 20.
            int widht = getDistanceBetweenTwoPoints(list.get(19), list.get(20));
            // The square of half-size above and full size below extends farther down, e.g. w = 60
            // at (200, 300) gives (170, 270, 230, 360).
            RectF rect = new RectF(list.get(19).x - (widht / 2), list.get(19).y - (widht / 2), list.get(19).x + (widht / 2), list.get(19).y + widht);
            canvas.save();
            canvas.rotate(angle, rect.centerX(), rect.centerY());
            canvas.drawBitmap(mBitmapLeftBlus, null, rect, null);
            canvas.restore();
        }
    }

    /**
     * Same as the left blush, anchored at point 18 and sized by its distance to point 20.
     */
    private void drawRightBlush(Canvas canvas, List<PointF> list) {
        if (list != null && list.size() > 3 && mLeftEyeLashes != null) {
            //Draw right blush
            float angle = getAngle(list.get(2).x, list.get(2).y, list.get(0).x, list.get(0).y);
            int widht = getDistanceBetweenTwoPoints(list.get(18), list.get(20));
            RectF rect = new RectF(list.get(18).x - (widht / 2), list.get(18).y - (widht / 2), list.get(18).x + (widht / 2), list.get(18).y + widht);
            canvas.save();
            canvas.rotate(angle, rect.centerX(), rect.centerY());
            canvas.drawBitmap(mBitmapRightBlus, null, rect, null);
            canvas.restore();
        }
    }

    /**
     * Same as drawLeftEye, using points 4–7 and the right lash bitmap.
     */
    private void drawRightEye(Canvas canvas, List<PointF> list) {
        if (list != null && list.size() > 7 && mLeftEyeLashes != null) {
            //Draw right eye lashes
            float angle = getAngle(list.get(4).x, list.get(4).y, list.get(6).x, list.get(6).y);
            RectF rect = new RectF(list.get(4).x, list.get(5).y, list.get(6).x, list.get(7).y);
            rect.inset(-rect.width(), -rect.height());
            canvas.save();
            canvas.rotate(angle, rect.centerX(), rect.centerY());
            canvas.drawBitmap(mRightEyeLashes, null, rect, null);
            canvas.restore();
        }
    }


    /**
     * Returns the clockwise screen angle in degrees, for canvas.rotate, of the line from p1 to p2,
     * offset by whole turns. Level left-to-right gives 360, i.e. 0; (0,0)→(10,10) gives 405, i.e.
     * 45. Swapping the points adds 180, which the blush calls do.
     */
    public float getAngle(float p1x, float p1y, float p2x, float p2y) {
        double nAngle = Math.atan2(p1x - p2x, p1y - p2y);
        float val = 360f - (float) Math.toDegrees(nAngle);
        return val - 90;
    }

    /**
     * Renders the photo at its full size with the overlays but without handles. The control points
     * must already exist and the scale must be the one used to build them.
     */
    public Bitmap getBitmap() {
        Bitmap bmp = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (mListControlPoints != null) {
            List<PointF> adjustedControlPoints = getControlPointsForSaving();
            // Example: at scale 5 the shadow radius 6 becomes 1.2 bitmap pixels, which shows at
            // the same size as on screen.
            float mScaleOnSave = 1 / mAdjustmentScaleFactor;
            drawLips(canvas, adjustedControlPoints, SHADOW_RADIOUS * mScaleOnSave, SHADOW_DX * mScaleOnSave, SHADOW_DY * mScaleOnSave);
            drawLeftEye(canvas, adjustedControlPoints);
            drawRightEye(canvas, adjustedControlPoints);
            drawLeftBlush(canvas, adjustedControlPoints);
            drawRightBlush(canvas, adjustedControlPoints);
        }

        return bmp;
    }

    /**
     * Maps each view-space control point back to bitmap pixels, as the inverse of
     * calculateTranslationAndScaleFactorForFace. Example: scale 5, centre (500, 400), translation
     * (200, 0): point (550, 400) unscales to (510, 400), then becomes (310, 400).
     */
    private List<PointF> getControlPointsForSaving() {
        List<PointF> list = new ArrayList<>();
        for (int i = 0; i < mListControlPoints.size(); i++) {
            PointF pointF = new PointF(mListControlPoints.get(i).x, mListControlPoints.get(i).y);
            Matrix matrix = new Matrix();
            // The inverse scale must run before the translation is removed, the reverse of the
            // order used to build the points.
            matrix.postScale(1 / mAdjustmentScaleFactor,
                    1 / mAdjustmentScaleFactor, getWidth() / 2, getHeight() / 2);
            // Create a float array of size 2 to hold the x and y co-ordinates.
            float[] coordinates =
                    new float[]{pointF.x, pointF.y};
            // Map these coordinates to the matrix. It will transform them and reassign these co-ordinates to the array
            matrix.mapPoints(coordinates);
            // Here, coordinates[0] and coordinates[1] are the mapped coordinates for the given input
            pointF.x = coordinates[0];
            pointF.y = coordinates[1];

            //Now subtract the translations meanwhile scaling
            pointF.offset(-mAdjustmetTx, -mAdjustmetTy);
            // New PointF copies are mapped, so the on-screen points stay unchanged.
            list.add(pointF);
        }
        return list;
    }


    /**
     * Replaces both blush bitmaps and redraws; a later setContent puts the default ones back.
     */
    public void setLeftAndRightBlush(Bitmap leftBlush, Bitmap rightBlush) {
        mBitmapRightBlus = rightBlush;
        mBitmapLeftBlus = leftBlush;
        invalidate();
    }

    /**
     * Parses a colour string as the lip paint does; it does not invalidate, so the change shows at
     * the next draw.
     */
    public void setShadowColor(String shadowColor){
        this.shadowColor = Color.parseColor(shadowColor);
    }
}
