/*
 * Feeds ThemeItem thumbnails to an AdapterView, such as a list or grid, with one row view per
 * item. Row views are reused when the view passes one back. Even so, every getView call decodes
 * the thumbnail resource again into a new Bitmap. Item ids are simply the positions.
 */
package mcp.beautyselfiecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ThemeItemAdapter extends BaseAdapter {

    ArrayList<ThemeItem> items;
    private LayoutInflater inflater;
    Context context;

    public ThemeItemAdapter(Context context, ArrayList<ThemeItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // Inflating with a null parent means the inflater does not apply layout params from
            // the row layout's root.
            convertView = inflater.inflate(R.layout.theme_item, null);
        }

        ImageView imgTheme = (ImageView)convertView.findViewById(R.id.img_theme);
        // The decode runs on each bind, including for reused rows, so scrolling repeats the work.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), items.get(position).getThumbResId());
        imgTheme.setImageBitmap(bmp);

        return convertView;
    }
}
