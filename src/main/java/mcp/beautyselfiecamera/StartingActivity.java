/*
 * Home screen that asks the system for any image through ACTION_GET_CONTENT. When an image comes
 * back, it stores the Uri in the static uri field and starts FaceTrackerActivity, which reads that
 * field. The path extra is put on the intent as well.
 */
package mcp.beautyselfiecamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import mcp.beautyselfiecamera.Activity.FaceTrackerActivity;

/**
 * Home screen: picks a photo and opens the face screen on it.
 */
public class StartingActivity extends Activity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult, so results of any other request are ignored here.
     */
    private static final int PICK_IMAGE = 10;

    // The picked photo, read by FaceTrackerActivity
    public static Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        findViewById(R.id.ll_Pick_Photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick stays on this screen
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null
                && data.getData() != null) {
            // Set before startActivity, because the face screen reads this field as it opens.
            uri = data.getData();
            Intent intent = new Intent(this, FaceTrackerActivity.class);
            intent.putExtra("original_image_path", uri.getPath());
            startActivity(intent);
        }
    }
}
