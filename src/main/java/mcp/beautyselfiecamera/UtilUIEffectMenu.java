/*
 * Builds a row of tappable thumbnails inside a given LinearLayout, one per drawable id, and routes
 * a tap to one of three EffectSelectListener callbacks. The three public loaders differ only in
 * the menu constant they pass to loadMenu. Each thumbnail's click handler captures that constant
 * and its own drawable id, so a tap reports the id the thumbnail shows.
 */
package mcp.beautyselfiecamera;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Fills an effect panel with one thumbnail per drawable id; a tap reports that id.
 */
public class UtilUIEffectMenu {

    /**
     * Menu kinds that choose the callback; EYE_LASHES has no case of its own and falls to the
     * default, onStickerSelect.
     */
    private static final int EYE_LASHES = 0, LIPSTICK = 1, CHEEK = 2;

    public static void loadEffects(Context context, LinearLayout layout,
                                   EffectSelectListener listener, int[] drawableIds) {
        loadMenu(context, layout, listener, drawableIds, EYE_LASHES);
    }

    public static void loadEffectsLipstick(Context context, LinearLayout layout,
                                           EffectSelectListener listener, int[] drawableIds) {
        loadMenu(context, layout, listener, drawableIds, LIPSTICK);
    }

    public static void loadEffectsCheek(Context context, LinearLayout layout,
                                        EffectSelectListener listener, int[] drawableIds) {
        loadMenu(context, layout, listener, drawableIds, CHEEK);
    }

    private static void loadMenu(Context context, LinearLayout layout,
                                 final EffectSelectListener listener, int[] drawableIds,
                                 final int menu) {
        // A menu loaded again replaces its old thumbnails
        layout.removeAllViews();
        // 56 dp converted to pixels by the screen density: at density 2 a thumbnail is 112 px
        // square and its padding, one eighth, is 14 px on each side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        int padding = size / 8;

        for (final int drawableId : drawableIds) {
            ImageView thumb = new ImageView(context);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            thumb.setPadding(padding, padding, padding, padding);
            thumb.setImageResource(drawableId);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // menu and drawableId are final values captured when the thumbnail was built,
                    // so each tap reports the same pair.
                    switch (menu) {
                        case LIPSTICK:
                            listener.onLipstickSelect(drawableId);
                            break;
                        case CHEEK:
                            listener.onCheekSelect(drawableId);
                            break;
                        default:
                            listener.onStickerSelect(drawableId);
                            break;
                    }
                }
            });
            layout.addView(thumb);
        }
    }
}
