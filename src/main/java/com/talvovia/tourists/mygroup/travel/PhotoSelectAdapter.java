/*
 * Shows a list of photo URLs in which at most one photo is selected at a time. setPhotos fills the
 * adapter's own URL list, and bindItem loads each image and draws its selected state. A tap on a
 * row's selection marker toggles the shared selectedPosition, tells the listener, and rebinds
 * every row. Row positions come from the item view's tag, which must hold an Integer whenever a
 * row is bound or clicked.
 */
package com.talvovia.tourists.mygroup.travel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends SimpleRecyclerAdapter {
    /**
     * Receives the position of the photo that a tap on its marker just selected or deselected.
     */
    interface PhotoSelectListener {
        void onPhotoSelected(int position);

        void onPhotoDeselected(int position);
    }

    /**
     * Index of the single selected photo, or -1 when no photo is selected.
     */
    private int selectedPosition = -1;
    private List<String> photoUrls = new ArrayList<>();

    private PhotoSelectListener listener;


    private Context context;

    public PhotoSelectAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    public String getUrl(int position) {
        return photoUrls.get(position);
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(CommonViewHolder holder, Object item) {
        bindItem(holder, (String) item);
    }

    protected void bindItem(final CommonViewHolder holder, String url) {
        // An empty or null URL sets the broken-image drawable directly instead of going through
        // the loader.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImageWithFallback(context, url, holder.getImageView(R.id.iv_photo), R.drawable.__picker_ic_broken_image_black_48dp);
        } else {
            holder.getImageView(R.id.iv_photo).setImageResource(R.drawable.__picker_ic_broken_image_black_48dp);
        }
        // The photo and its marker are both set or cleared on every bind, so a recycled view never
        // keeps another row's highlight.
        if ((int) holder.itemView.getTag() == selectedPosition) {
            holder.getImageView(R.id.iv_photo).setSelected(true);
            holder.getImageView(R.id.v_selected).setSelected(true);
        } else {
            holder.getImageView(R.id.iv_photo).setSelected(false);
            holder.getImageView(R.id.v_selected).setSelected(false);
        }
        holder.getImageView(R.id.v_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected photo again clears the selection, and tapping any other
                // photo moves it there. Example: with row 2 selected, a tap on row 5 sets
                // selectedPosition to 5, reports onPhotoSelected(5), and the rebind then clears
                // row 2.
                if (selectedPosition == (int) holder.itemView.getTag()) {
                    holder.getImageView(R.id.iv_photo).setSelected(false);
                    holder.getImageView(R.id.v_selected).setSelected(false);
                    selectedPosition = -1;
                    if (listener != null) {
                        listener.onPhotoDeselected((int) holder.itemView.getTag());
                    }
                } else {
                    selectedPosition = (int) holder.itemView.getTag();
                    holder.getImageView(R.id.iv_photo).setSelected(true);
                    holder.getImageView(R.id.v_selected).setSelected(true);
                    if (listener != null) {
                        listener.onPhotoSelected((int) holder.itemView.getTag());
                    }
                }
                // The full rebind is what removes the highlight from the previously selected row.
                notifyDataSetChanged();
            }
        });
    }

    public void setPhotos(List<String> photos) {
        // A null list is ignored and keeps the current photos; otherwise the URLs are copied into
        // this adapter's own list.
        if (photos != null) {
            photoUrls.clear();
            photoUrls.addAll(photos);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public int getItemCount() {
        return photoUrls.size();
    }
}
