package mcp.beautyselfiecamera.Activity;

import android.app.Activity;
import android.os.Bundle;

import mcp.beautyselfiecamera.R;

/**
 * Tells the user that no face was found in the photo; Back returns home.
 */
public class NoFaceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_face);
    }
}
