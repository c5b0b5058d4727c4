/*
 * Callbacks for picking a lipstick, cheek or sticker effect, each by id.
 */
package mcp.beautyselfiecamera;

public interface EffectSelectListener {
    void onLipstickSelect(int selectedLipstickId);

    void onCheekSelect(int selectedCheekId);

    void onStickerSelect(int selectedStickerId);
}
