/*
 * Shows crown thumbnails in a RecyclerView and reports taps to a CrownItemClickListener. Each
 * item's crown id does two jobs: Glide loads it as the image, and the same id is passed to the
 * listener when the item is tapped. The adapter remembers the last position it reported and
 * ignores further taps on that position. As a result, the listener fires only when the selection
 * moves to a different row.
 */
package mcp.beautyselfiecamera.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mcp.beautyselfiecamera.R;

public class CrownThumbAdapter extends RecyclerView.Adapter<CrownThumbAdapter.MyViewHolder> {

    /**
     * Kept per adapter, so a new adapter fires the first tap on any position. -1 means nothing
     * has been tapped yet.
     */
    private int lastPosition = -1;
    private ArrayList<CrownDataList> crownarrayList = new ArrayList<>();
    private CrownItemClickListener crownItemClickListener;
    private Context context;

    /**
     * Only the list reference is stored, so later changes made to that list by the caller appear
     * only once the adapter is notified of them.
     */
    public CrownThumbAdapter(ArrayList<CrownDataList> crownarrayList, CrownItemClickListener crownItemClickListener, Context context) {
        this.crownarrayList = crownarrayList;
        this.crownItemClickListener = crownItemClickListener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sticker_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final CrownDataList crownDataList = crownarrayList.get(position);

        // The int is passed to Glide as a resource id, and the image is loaded asynchronously into
        // this recycled view.
        Glide.with(context).load(crownDataList.getCrown_id()).into(holder.ivStricker);
        holder.ivStricker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares adapter positions, not crown ids. For taps on positions 2,
                // then 5, then 5 again, the listener fires twice and the third tap is skipped.
                if (lastPosition != holder.getAdapterPosition()) {
                    crownItemClickListener.onCrownItemClick(crownDataList.getCrown_id());
                    // This is recorded only after the listener call returns.
                    lastPosition = holder.getAdapterPosition();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return crownarrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStricker;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivStricker = (ImageView) itemView.findViewById(R.id.ivStricker);
        }
    }
}
