/*
 * Displays the image FaceTrackerActivity left in its static finalBitmap and offers two actions on
 * it. Save passes that bitmap to Utils.saveImage under a name built from the current time, then
 * toasts either the path FaceTrackerActivity.urlForShare holds or a failure text. Home returns
 * RESULT_OK with a ToHome extra and finishes, so the face screen that started this one for a
 * result can close as well.
 */
package mcp.beautyselfiecamera.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import mcp.beautyselfiecamera.R;
import mcp.beautyselfiecamera.Utils;

/**
 * Shows the finished image; Save writes it to external storage, Home goes back to the start.
 */
public class EditIemgActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_iemg);

        ImageView iv_Final = (ImageView) findViewById(R.id.iv_Final);
        // The image comes from a static field, not from the intent, so finalBitmap has to be set
        // before this screen starts.
        iv_Final.setImageBitmap(FaceTrackerActivity.finalBitmap);

        findViewById(R.id.ll_Save).setOnClickListener(this);
        findViewById(R.id.ll_Home).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_Save:
                Bitmap bitmap = FaceTrackerActivity.finalBitmap;
                // The bitmap's own width and height are passed, and the millisecond time makes
                // each save's name differ from earlier ones.
                boolean isSaved = Utils.saveImage(bitmap, bitmap.getWidth(), bitmap.getHeight(),
                        "Beauty_" + System.currentTimeMillis());
                String msg = isSaved
                        ? getString(R.string.txt_saved_to, FaceTrackerActivity.urlForShare)
                        : getString(R.string.txt_save_failed);
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                break;
            case R.id.ll_Home:
                // FaceTrackerActivity passes this on and finishes too
                Intent i = new Intent();
                i.putExtra("ToHome", true);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
