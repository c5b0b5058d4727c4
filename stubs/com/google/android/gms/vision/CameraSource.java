// Stand-in for Google Play services' CameraSource, which needs Play services on a phone.
// The app only names the type; there is no camera here.
package com.google.android.gms.vision;

public class CameraSource {
}
