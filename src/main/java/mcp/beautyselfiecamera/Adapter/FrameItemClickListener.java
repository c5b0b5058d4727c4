/*
 * Callback for a tapped frame item, giving its position and drawable id.
 */
package mcp.beautyselfiecamera.Adapter;

public interface FrameItemClickListener {
    void onframeItemClick(int itemPos, int drawableId);
}
