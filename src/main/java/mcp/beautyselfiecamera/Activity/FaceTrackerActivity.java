/*
 * Lets the user decorate a still photo with eyelashes, lipstick and blush placed on the face found
 * in it. onCreate decodes the image at StartingActivity.uri and runs one landmark-enabled face
 * detection on it. It hands the photo, faces, current lash bitmaps and lip colour to the
 * CustomView overlay, which draws the result. Tab clicks switch between the three effect panels or
 * enter an adjustment mode for the eye and lip points. Selection callbacks then rebuild the
 * overlay content or set blush. Save crops the drawing into the static finalBitmap and opens
 * EditIemgActivity for a result; an interstitial ad loaded at start is shown after saving.
 */
package mcp.beautyselfiecamera.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.IOException;

import mcp.beautyselfiecamera.CustomView;
import mcp.beautyselfiecamera.EffectSelectListener;
import mcp.beautyselfiecamera.MyImageView;
import mcp.beautyselfiecamera.NoFaceDetectedListener;
import mcp.beautyselfiecamera.R;
import mcp.beautyselfiecamera.StartingActivity;
import mcp.beautyselfiecamera.UtilUIEffectMenu;
import mcp.beautyselfiecamera.Utils;

/**
 * Applies eye lash, lipstick and cheek effects to the detected face of a still image.
 */
public class FaceTrackerActivity extends Activity implements
		EffectSelectListener, NoFaceDetectedListener, View.OnClickListener {


	// request code for the edit screen
	private static final int FINAL_SAVE = 20;

	protected static final int GUIUPDATE_SETFACE = 999;

	/**
	 * Set by SaveTask.doInBackground to the cropped drawing just before EditIemgActivity is
	 * started. Being public and static, it outlives this activity instance.
	 */
	public static Bitmap finalBitmap;

	public static String urlForShare;

	/**
	 * Photo decoded from StartingActivity.uri in onCreate. It stays null if decoding throws
	 * IOException, and it is passed to the overlay on every setContent call.
	 */
	private Bitmap bitmap;

	/**
	 * Detection frame wrapping bitmap, built once in onCreate.
	 */
	private Frame frame;

	private static final int RC_HANDLE_GMS = 9001;
	private static final int RC_HANDLE_CAMERA_PERM = 2;

	private CameraSource mCameraSource = null;

	private static final int MAX_FACES = 1;

	/**
	 * The left eye, right eye and lip buttons choose which point the overlay edits in adjustment
	 * mode. Done leaves that mode and restores the tab bar.
	 */
	private LinearLayout ll_Adjust_Left_Eye, ll_Adjust_Right_Eye,
			ll_Adjust_Lip, ll_Adjust_Pointer, ll_Adjust_Done;

	/**
	 * Lookup for this field does not appear in onCreate, so it keeps its default value here.
	 */
	private LinearLayout ll_Chang_Panel;

	/**
	 * Effect tabs: the clicked tab is coloured custom_main and the other two colorPrimary, so
	 * exactly one looks selected.
	 */
	private LinearLayout ll_Eye_Sticker, ll_Cheek_Sticker, ll_Lipstick_Sticker;

	/**
	 * Starts invisible in onCreate and is hidden again when adjustment starts. Only the Done
	 * button in adjustment mode makes it visible.
	 */
	private LinearLayout ll_Save;

	private ImageView iv_Back;

	private int mFaceWidth = 200, mFaceHeight = 200;

	private static boolean DEBUG = false;
	private static String TAG = "KM";

	private LinearLayout mLinearDoneAdjustment;

	private ImageView mImageLeftEyeAdjustment, mImageRightEyeAdjustment,
			mImageLipsAdjustment;

	private boolean isAdjustmentSelected = true;

	/**
	 * Holds the adjustment buttons. It is visible only between an Adjust Pointer click and a Done
	 * click.
	 */
	private LinearLayout mLinearEditingLayout;

	/**
	 * Start as lash set 6 decoded in onCreate and are replaced in onStickerSelect. Both are passed
	 * with every setContent call, so a lipstick change keeps the chosen lashes.
	 */
	private Bitmap mLeftEyeLashes;
	private Bitmap mRightEyeLashes;

	/**
	 * Custom view that draws the photo with all effects. Every effect or adjustment change is
	 * routed through it.
	 */
	private CustomView overlay;

	/// Eye lashes, Lipstick and Cheek Items Layout
	private LinearLayout mLinearLayoutEye, mLinearEyeLashes, mLinearLipstick;
	private LinearLayout mLinearCheekItems;
	/// End of eye lashes , Lipstick and Cheek Items Layout

	private String mColor = "#ed463d";

	private Bitmap mFaceBitmap;

	/**
	 * Built and used once in onCreate; it is released right after detection there.
	 */
	private FaceDetector detector;

	private MyImageView mIV;

	private int mEffectDrawableId;

	protected Handler mHandler = new InvalidateHandler();

	/**
	 * Detection result keyed by face id. It is null if detect threw, and it is passed to the
	 * overlay with every setContent call.
	 */
	private SparseArray<Face> faces;

	/**
	 * Dispatches on the clicked view id. Tab cases recolour the three tabs and show exactly one
	 * item panel. Adjustment cases switch the overlay's selected point and mode.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_Back:
			finish();
			break;
		case R.id.ll_Save:
			// SaveTask reads the width and height of the bitmap in its constructor, so a save is
			// only started when the overlay has produced one.
			if (overlay.getBitmap() != null) {
				new SaveTask(FaceTrackerActivity.this, overlay.getBitmap())
						.execute();
			}
			break;
		case R.id.ll_Eye_Sticker:
			ll_Eye_Sticker.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			ll_Cheek_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Lipstick_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			// Repopulates the lash strip on each tab click, then shows only the lash panel.
			loadEyeLashes();
			mLinearEyeLashes.setVisibility(View.VISIBLE);
			mLinearLipstick.setVisibility(View.GONE);
			mLinearCheekItems.setVisibility(View.GONE);
			break;
		case R.id.ll_Cheek_Sticker:
			ll_Eye_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Cheek_Sticker.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			ll_Lipstick_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			// Cheek items are filled through UtilUIEffectMenu directly into
			// linearLayout_stickers2, with this activity as both context and listener.
			UtilUIEffectMenu.loadEffectsCheek(this,
					(LinearLayout) findViewById(R.id.linearLayout_stickers2),
					this, Utils.STICKER_CHEEK_ARRAY);
			mLinearEyeLashes.setVisibility(View.GONE);
			mLinearLipstick.setVisibility(View.GONE);
			mLinearCheekItems.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_Lipstick_Sticker:
			ll_Eye_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Cheek_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Lipstick_Sticker.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			loadLipstick();
			mLinearEyeLashes.setVisibility(View.GONE);
			mLinearLipstick.setVisibility(View.VISIBLE);
			mLinearCheekItems.setVisibility(View.GONE);
			break;
		// Entering adjustment mode hides the three item panels, the tabs and Save, and shows the
		// editing layout.
		case R.id.ll_Adjust_Pointer:
			ll_Adjust_Left_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Right_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Lip.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			mLinearEyeLashes.setVisibility(View.GONE);
			mLinearLipstick.setVisibility(View.GONE);
			mLinearCheekItems.setVisibility(View.GONE);
			// Adjustment opens with the lip point selected, matching the highlighted lip button
			// above.
			overlay.setmCurrentSelection(CustomView.LIPS);
			overlay.invalidate();

			ll_Eye_Sticker.setVisibility(View.GONE);
			mLinearEditingLayout.setVisibility(View.VISIBLE);
			ll_Lipstick_Sticker.setVisibility(View.GONE);
			ll_Adjust_Pointer.setVisibility(View.GONE);
			// INVISIBLE, unlike the GONE used for the tabs, keeps the space of the Save button in
			// the layout.
			ll_Save.setVisibility(View.INVISIBLE);
			ll_Cheek_Sticker.setVisibility(View.GONE);
			// Called after the selection is set, so the overlay enters adjustment mode with the
			// lip point already chosen.
			overlay.setAdjustmentMode(true);
			break;
		case R.id.ll_Adjust_Left_Eye:
			ll_Adjust_Left_Eye.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			ll_Adjust_Right_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Lip.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
            // Each adjust button highlights itself, tells the overlay which point to edit, and
            // invalidates it so the new selection is redrawn at once.
            overlay.setmCurrentSelection(CustomView.LEFT_EYE);
			overlay.invalidate();
			break;
		case R.id.ll_Adjust_Right_Eye:
			ll_Adjust_Left_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Right_Eye.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			ll_Adjust_Lip.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
            overlay.setmCurrentSelection(CustomView.RIGHT_EYE);
			overlay.invalidate();
			break;
		case R.id.ll_Adjust_Lip:
			ll_Adjust_Left_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Right_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Lip.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
            overlay.setmCurrentSelection(CustomView.LIPS);
			overlay.invalidate();
			break;
		// Restores the tab bar to the state after an eye-tab click: eye highlighted and the lash
		// panel visible. The lash items are not reloaded.
		case R.id.ll_Adjust_Done:
			ll_Adjust_Left_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Right_Eye.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Adjust_Lip.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));

			ll_Eye_Sticker.setBackgroundColor(getResources().getColor(
					R.color.custom_main));
			ll_Cheek_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));
			ll_Lipstick_Sticker.setBackgroundColor(getResources().getColor(
					R.color.colorPrimary));

			mLinearEyeLashes.setVisibility(View.VISIBLE);
			ll_Eye_Sticker.setVisibility(View.VISIBLE);
			mLinearEditingLayout.setVisibility(View.GONE);
			ll_Lipstick_Sticker.setVisibility(View.VISIBLE);
			ll_Adjust_Pointer.setVisibility(View.VISIBLE);
			ll_Save.setVisibility(View.VISIBLE);
			ll_Cheek_Sticker.setVisibility(View.VISIBLE);

			overlay.setAdjustmentMode(false);
			Log.v(TAG, "Done Adjusting");
			break;
		}
	}

	/// For Admob Full Ad
	InterstitialAd mInterstitialAdMob;
	/**
	 * Creates the interstitial and its listener but neither loads nor shows it. onCreate stores
	 * the result in mInterstitialAdMob and then calls loadAdmobAd.
	 */
	private InterstitialAd showAdmobFullAd() {
		//return ad in this function
		InterstitialAd admobAd = new InterstitialAd(this);
		admobAd.setAdUnitId(getString(R.string.interstitial_full_screen));

		admobAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Requests a new ad once the shown one closes, so a loaded ad can be ready for the
				// next save.
				loadAdmobAd();
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
			}
		});
		return admobAd;
	}
	/**
	 * Needs mInterstitialAdMob to be set already; onCreate assigns it on the line before the first
	 * call.
	 */
	private void loadAdmobAd(){
		//request for new ad
		mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
	}
	/**
	 * Shows the ad only if one has finished loading; otherwise it does nothing and does not wait.
	 */
	private void ShowGoogleInterstitial(){
		//Show Ad
		if(mInterstitialAdMob!=null){
			if(mInterstitialAdMob.isLoaded()){
				mInterstitialAdMob.show();
			}
		}
	}

	// Crops the result and opens the edit screen
	public class SaveTask extends AsyncTask<Void, Void, Void> {

		private Bitmap bitmap;
		private Activity mContext;
		private boolean isSaved;
		/**
		 * Size captured on the UI thread in the constructor and checked in doInBackground before
		 * cropping.
		 */
		private int mBitmapWidth;
		private int mBitmapHeight;
		private String imgPath;
		private ProgressDialog mProgressDialog;

		/**
		 * The dialog is built here, while still on the calling thread, because onPreExecute shows
		 * it before the background work starts.
		 */
		public SaveTask(Activity activity, Bitmap bitmap) {
			mContext = activity;

			this.mBitmapWidth = bitmap.getWidth();
			this.mBitmapHeight = bitmap.getHeight();

			this.bitmap = bitmap;

			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(mContext.getString(R.string.txt_saving));
		}

		@Override
		protected void onPreExecute() {

			if (mProgressDialog != null) {
				mProgressDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A zero width or height skips the crop, leaving finalBitmap at whatever value it held
			// before.
			if (mBitmapWidth != 0 && mBitmapHeight != 0) {
				// Runs off the UI thread. finalBitmap is written here and is first read after
				// onPostExecute starts the edit screen.
				bitmap = cropTransparentArea(bitmap);
				finalBitmap = bitmap;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Reached whether or not a crop happened; the edit screen is opened in both cases.
			String msg = "Making Success";
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

			// Started with FINAL_SAVE so onActivityResult can recognise its result.
			Intent i = new Intent(FaceTrackerActivity.this, EditIemgActivity.class);
			FaceTrackerActivity.this.startActivityForResult(i, FINAL_SAVE);
			// The ad is shown after the edit screen has been launched.
			ShowGoogleInterstitial();

			super.onPostExecute(result);
		}

		/**
		 * Crops away the fully transparent border of the bitmap.
		 *
		 * @param source bitmap to crop
		 * @return the cropped bitmap, or source if nothing remains
		 */
		private Bitmap cropTransparentArea(Bitmap source) {

			// getPixel returns the whole ARGB int, so only a pixel equal to 0 (transparent with
			// zero colour channels) is treated as empty. A transparent pixel with any non-zero
			// colour channel counts as content.
			int minimumAlpha = 0;

			// The start bounds begin at the far edges and the end bounds at zero, so the first
			// content pixel found pulls each of them onto itself.
			int xStart = source.getWidth();

			int xEnd = 0;

			int yStart = source.getHeight();

			int yEnd = 0;

			// Column by column scan calling getPixel for every pixel, so the cost is width times
			// height calls.
			for (int x1 = 0; x1 < source.getWidth(); x1++) {

				for (int y1 = 0; y1 < source.getHeight(); y1++) {

					if (source.getPixel(x1, y1) != (minimumAlpha)) {

						if (yStart > y1) {

							yStart = y1;

						}

						if (yEnd < y1) {

							yEnd = y1;

						}

						if (xStart > x1) {

							xStart = x1;

						}

						if (xEnd < x1) {

							xEnd = x1;

						}

					}

				}

			}

			// The width and height count the first and last content columns and rows found by the
			// scan, both included.
			int newWidth = xEnd - xStart + 1;

			int newHeight = yEnd - yStart + 1;

			// With no content the start values are still past the ends, so the size is zero or
			// negative and the source bitmap is returned unchanged instead of calling createBitmap
			// with an invalid size.
			if (newWidth > 0 && newHeight > 0) {
				// Example: in a 100x80 bitmap whose only content pixels are (10,5) and (19,24),
				// the bounds become xStart 10, xEnd 19, yStart 5 and yEnd 24. The crop is 10 by 20
				// pixels starting at (10,5).
				return Bitmap.createBitmap(source, xStart, yStart,
						newWidth, newHeight);
			} else {
				return source;
			}

		}
	}

	/**
	 * Order matters here: the ad is created before it is loaded, the bitmap before the frame,
	 * detection before overlay.setContent, and the detector is released only after detection.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_face_tracker);
		/// Admob Ads for Full Screen
		mInterstitialAdMob=showAdmobFullAd();
		loadAdmobAd();
		///
		Intent imageIntent = getIntent();
		if (imageIntent != null) {
			originalImagePath = imageIntent
					.getStringExtra("original_image_path");
		}

		try {
			// On IOException only the stack trace is printed and bitmap stays null. The detection
			// below is in its own try, so a failure there just leaves faces null.
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					StartingActivity.uri);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ll_Adjust_Left_Eye = (LinearLayout) findViewById(R.id.ll_Adjust_Left_Eye);
		ll_Adjust_Left_Eye.setOnClickListener(this);

		ll_Adjust_Right_Eye = (LinearLayout) findViewById(R.id.ll_Adjust_Right_Eye);
		ll_Adjust_Right_Eye.setOnClickListener(this);

		ll_Adjust_Lip = (LinearLayout) findViewById(R.id.ll_Adjust_Lip);
		ll_Adjust_Lip.setOnClickListener(this);

		ll_Adjust_Done = (LinearLayout) findViewById(R.id.ll_Adjust_Done);
		ll_Adjust_Done.setOnClickListener(this);

		ll_Eye_Sticker = (LinearLayout) findViewById(R.id.ll_Eye_Sticker);
		ll_Eye_Sticker.setOnClickListener(this);

		ll_Cheek_Sticker = (LinearLayout) findViewById(R.id.ll_Cheek_Sticker);
		ll_Cheek_Sticker.setOnClickListener(this);

		ll_Lipstick_Sticker = (LinearLayout) findViewById(R.id.ll_Lipstick_Sticker);
		ll_Lipstick_Sticker.setOnClickListener(this);

		ll_Adjust_Pointer = (LinearLayout) findViewById(R.id.ll_Adjust_Pointer);
		ll_Adjust_Pointer.setOnClickListener(this);

		iv_Back = (ImageView) findViewById(R.id.iv_Back);
		iv_Back.setOnClickListener(this);

		ll_Save = (LinearLayout) findViewById(R.id.ll_Save);
		ll_Save.setOnClickListener(this);

		/// EyeLashes, Lipstick and Cheek Items Layout
		mLinearEyeLashes = (LinearLayout) findViewById(R.id.layoutEyeLashes);
		mLinearEyeLashes.setVisibility(View.GONE);

		mLinearLipstick = (LinearLayout) findViewById(R.id.layoutLipstick);
		mLinearLipstick.setVisibility(View.GONE);

		// Save is hidden at start and becomes visible only through the Done button in adjustment
		// mode.
		ll_Save = (LinearLayout) findViewById(R.id.ll_Save);
		ll_Save.setVisibility(View.INVISIBLE);

		/// Editing Layout for Adjustment
		mLinearEditingLayout = (LinearLayout) findViewById(R.id.linearEditingLayout);

		/// Cheek Items Layout
		mLinearCheekItems = (LinearLayout) findViewById(R.id.layoutCheekItem);

		///Eye , Cheek and Lip Adjustment
		mImageLeftEyeAdjustment = (ImageView) findViewById(R.id.imageAdjustLeftEye);
		mImageRightEyeAdjustment = (ImageView) findViewById(R.id.imageAdjustRightEye);
		mImageLipsAdjustment = (ImageView) findViewById(R.id.imageAdjustLips);

		// Lash set 6 is the default, matching the ic_left_eye_6_pre case in onStickerSelect.
		mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_left_eye_6);
		mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_right_eye_6);

		// ALL_LANDMARKS makes each detected Face carry landmark positions in addition to its
		// bounds.
		detector = new FaceDetector.Builder(this).setTrackingEnabled(true)
				.setLandmarkType(FaceDetector.ALL_LANDMARKS).build();

		try {
			// detect runs synchronously on the UI thread inside onCreate. Any exception here,
			// including one from a null bitmap, is only logged.
			frame = new Frame.Builder().setBitmap(bitmap).build();
			faces = detector.detect(frame);
		} catch (Exception e) {
			Log.v(TAG, "Error while using face detection");
		}

				overlay = (CustomView) findViewById(R.id.customView);
				// The last argument is this activity, which implements NoFaceDetectedListener.
				overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
				
				// No further detection is done, so the detector is released here; the faces result
				// is kept for later setContent calls.
				detector.release();

		// Eye lashes initial load
		loadEyeLashes();

	}

	/**
	 * Fills linearLayout_stickers with the lash items, passing this activity as both context and
	 * listener.
	 */
	private void loadEyeLashes() {
		mLinearCheekItems.setVisibility(View.GONE);
		UtilUIEffectMenu.loadEffects(this,
				(LinearLayout) findViewById(R.id.linearLayout_stickers), this,
				Utils.STICKER_EYE_LASHES_ARRAY);
	}

	/**
	 * Same as loadEyeLashes but fills linearLayout_stickers1 from the lipstick array.
	 */
	private void loadLipstick() {
		mLinearCheekItems.setVisibility(View.GONE);
		UtilUIEffectMenu.loadEffectsLipstick(this,
				(LinearLayout) findViewById(R.id.linearLayout_stickers1), this,
				Utils.STICKER_LIPSTICK_ARRAY);
	}

	/**
	 * Clears the detection result and releases the detector before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		if (faces != null) {
			faces.clear();
		}
		if (detector != null) {
			detector.release();
		}

		super.onDestroy();
	}

	private String originalImagePath;

	
	////=== For EyeLashes
	@Override
	public void onStickerSelect(int effectDrawableId) {

		mEffectDrawableId = effectDrawableId;

		switch (mEffectDrawableId) {
		case R.drawable.ic_left_eye_1_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_1);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_1);
			break;

		case R.drawable.ic_left_eye_2_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_2);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_2);
			break;

		case R.drawable.ic_left_eye_3_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_3);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_3);
			break;

		case R.drawable.ic_left_eye_4_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_4);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_4);
			break;

		case R.drawable.ic_left_eye_5_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_5);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_5);
			break;

		case R.drawable.ic_left_eye_6_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_6);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_6);
			break;

		case R.drawable.ic_left_eye_7_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_7);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_7);
			break;

		case R.drawable.ic_left_eye_8_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_8);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_8);
			break;

		case R.drawable.ic_left_eye_9_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_9);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_9);
			break;

		case R.drawable.ic_left_eye_10_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_10);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_10);
			break;

		case R.drawable.ic_left_eye_11_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_11);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_11);
			break;

		case R.drawable.ic_left_eye_12_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_12);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_12);
			break;

		case R.drawable.ic_left_eye_13_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_13);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_13);
			break;

		case R.drawable.ic_left_eye_14_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_14);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_14);
			break;

		case R.drawable.ic_left_eye_15_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_15);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_15);
			break;

		case R.drawable.ic_left_eye_16_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_16);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_16);
			break;

		case R.drawable.ic_left_eye_17_pre:
			mLeftEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_left_eye_17);
			mRightEyeLashes = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_right_eye_17);
			break;

		}

		// Passes the full state again, so lipstick colour and faces stay as before and only the
		// lashes change.
		overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
	}

	@Override
	public void onLipstickSelect(int resourceId) {

		switch (resourceId) {
		case R.drawable.ic_lipstic_1_pre:
			mColor = "#8a" + "f75cac";
			overlay.setShadowColor("#f75cac");

			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_2_pre:
			// Builds an eight-digit #AARRGGBB string with alpha 8a (138 of 255, about 54%) in
			// front of the same six-digit colour that is passed to setShadowColor.
			mColor = "#8a" + "0094b1";
			overlay.setShadowColor("#0094b1");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_3_pre:
			mColor = "#8a" + "c767e4";
			overlay.setShadowColor("#c767e4");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_4_pre:
			mColor = "#8a" + "de7264";
			overlay.setShadowColor("#de7264");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_5_pre:
			mColor = "#8a" + "63d0e0";
			overlay.setShadowColor("#63d0e0");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_6_pre:
			mColor = "#8a" + "ae0041";
			overlay.setShadowColor("#ae0041");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_7_pre:
			mColor = "#8a" + "c00007";
			overlay.setShadowColor("#c00007");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_8_pre:
			mColor = "#8a" + "c36500";
			overlay.setShadowColor("#c36500");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_9_pre:
			mColor = "#8a" + "f59a60";
			overlay.setShadowColor("#f59a60");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_10_pre:
			mColor = "#8a" + "6a8dde";
			overlay.setShadowColor("#6a8dde");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_11_pre:
			mColor = "#8a" + "bf0100";
			overlay.setShadowColor("#bf0100");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_12_pre:
			mColor = "#8a" + "e98dca";
			overlay.setShadowColor("#e98dca");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		case R.drawable.ic_lipstic_13_pre:
			mColor = "#8a" + "c00167";
			overlay.setShadowColor("#c00167");
			overlay.setContent(bitmap, faces, mLeftEyeLashes, mRightEyeLashes, mColor,this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the first visible item panel, checking lashes, then lipstick, then cheek. It
		// leaves the screen only when none is open; the adjustment layout is not checked.
		if (mLinearEyeLashes.getVisibility() == View.VISIBLE) {
			mLinearEyeLashes.setVisibility(View.GONE);
		} else if (mLinearLipstick.getVisibility() == View.VISIBLE) {
			mLinearLipstick.setVisibility(View.GONE);
		} else if (mLinearCheekItems.getVisibility() == View.VISIBLE) {
			mLinearCheekItems.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}



	@Override
	public void onCheekSelect(int effectDrawableId) {

		Bitmap mCheekLeft = null, mCheekRight = null;

		switch (effectDrawableId) {
		case R.drawable.ic_blush_left_1_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_1);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_1);
			break;

		case R.drawable.ic_blush_left_2_pre:

			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_2);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_2);

			break;
		case R.drawable.ic_blush_left_3_pre:

			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_3);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_3);

			break;
		case R.drawable.ic_blush_left_4_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_4);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_4);

			break;
		case R.drawable.ic_blush_left_5_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_5);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_5);

			break;
		case R.drawable.ic_blush_left_6_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_6);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_6);

			break;
		case R.drawable.ic_blush_left_7_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_7);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_7);

			break;
		case R.drawable.ic_blush_left_8_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_8);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_8);

			break;
		case R.drawable.ic_blush_left_9_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_9);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_9);

			break;
		case R.drawable.ic_blush_left_10_pre:
			mCheekLeft = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_left_10);
			mCheekRight = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_blush_right_10);
		}
		// Blush goes to the overlay through its own setter rather than setContent, so lashes and
		// colour are not reapplied.
		overlay.setLeftAndRightBlush(mCheekLeft, mCheekRight);
	}

	/**
	 * Any message, whatever its what value, makes the handler invalidate mIV on the thread that
	 * created mHandler.
	 */
	class InvalidateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mIV.invalidate();

			super.handleMessage(msg);
		}
	}

	/**
	 * Opens the no-face screen and finishes this one, so Back from there does not return to this
	 * editor.
	 */
	@Override
	public void onNoFaceDetected() {
		startActivity(new Intent(FaceTrackerActivity.this, NoFaceActivity.class));
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finish when the edit screen asks to return home
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case FINAL_SAVE:
					// getBoolean yields false when the ToHome extra is absent, so only an explicit
					// true closes this screen.
					boolean isHome = data.getExtras().getBoolean("ToHome");
					if(isHome){
						// Passes ToHome on to this activity's own caller with RESULT_OK, so every
						// screen in the chain can finish back to the start.
						Intent i = new Intent();
						i.putExtra("ToHome",true);
						setResult(RESULT_OK,i);
						finish();
					}
					break;
			}
		}
	}
}
