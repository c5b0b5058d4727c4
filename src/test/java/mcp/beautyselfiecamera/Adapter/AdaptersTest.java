/*
 * Robolectric tests of CrownThumbAdapter and ThemeItemAdapter, hosted on a bare Activity. The
 * crown test fills a RecyclerView with two thumbnails and checks the ids that taps report,
 * including through a replacement adapter. The theme test builds one row through getView and
 * checks its image.
 */
package mcp.beautyselfiecamera.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mcp.beautyselfiecamera.Photos;
import mcp.beautyselfiecamera.R;
import mcp.beautyselfiecamera.ThemeItem;
import mcp.beautyselfiecamera.ThemeItemAdapter;

/** The two list adapters, which no screen hosts yet. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsEachDrawableAndReportsATapOnce() throws Exception {
        ArrayList<CrownDataList> crowns = new ArrayList<>();
        // Each CrownDataList carries only a drawable id, which the adapter shows and the listener
        // reports.
        for (int id : new int[]{R.drawable.ic_left_eye_1_pre, R.drawable.ic_left_eye_2_pre}) {
            CrownDataList crown = new CrownDataList();
            crown.setCrown_id(id);
            crowns.add(crown);
        }
        final List<Integer> taps = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CrownItemClickListener listener = new CrownItemClickListener() {
            @Override
            public void onCrownItemClick(int crownId) {
                taps.add(crownId);
            }
        };
        list.setAdapter(new CrownThumbAdapter(crowns, listener, activity));
        activity.setContentView(list);
        ImageView first = crown(list, 0);
        assertNotNull(first.getDrawable());
        // The second click on the same thumbnail adds nothing; the expected list holds its id only
        // once.
        first.performClick();
        first.performClick();
        crown(list, 1).performClick();
        // The first thumbnail's click reports its id, and the second thumbnail's click then
        // reports its own, in that order.
        assertEquals(Arrays.asList(R.drawable.ic_left_eye_1_pre, R.drawable.ic_left_eye_2_pre), taps);

        // a new adapter, as when the picker is opened again, takes the same tap
        list.setAdapter(new CrownThumbAdapter(crowns, listener, activity));
        crown(list, 1).performClick();
        // With the new adapter, a click on position 1 counts again, so the total becomes 3.
        assertEquals(3, taps.size());
    }

    /**
     * Sleeps and idles five times so the RecyclerView can lay out and bind its rows;
     * findViewHolderForAdapterPosition returns null for a position that is not laid out yet.
     */
    private ImageView crown(RecyclerView list, int position) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            Photos.idle();
        }
        return ((CrownThumbAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(position)).ivStricker;
    }

    @Test
    public void themeItemAdapterShowsTheThumbnail() {
        ArrayList<ThemeItem> items = new ArrayList<>();
        items.add(new ThemeItem(R.drawable.ic_lipstic_1_pre, R.string.app_name));
        ImageView thumb = (ImageView) new ThemeItemAdapter(activity, items)
                .getView(0, null, new ListView(activity)).findViewById(R.id.img_theme);
        // getView is called with a null convertView, so the row is freshly built, and its image
        // must decode to 64 px wide.
        assertEquals(64, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
    }
}
