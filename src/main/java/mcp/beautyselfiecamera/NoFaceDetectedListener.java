/*
 * Callback with no arguments, for when no face has been detected.
 */
package mcp.beautyselfiecamera;

public interface NoFaceDetectedListener {
    void onNoFaceDetected();
}
