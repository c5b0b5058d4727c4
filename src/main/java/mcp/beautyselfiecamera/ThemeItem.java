/*
 * Immutable pair of resource ids for one theme, a thumbnail and a label; ThemeItemAdapter shows
 * only the thumbnail.
 */
package mcp.beautyselfiecamera;

public class ThemeItem {
    private int thumbResId;
    private int labelResId;

    public ThemeItem(int thumbResId, int labelResId) {
        this.thumbResId = thumbResId;
        this.labelResId = labelResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
