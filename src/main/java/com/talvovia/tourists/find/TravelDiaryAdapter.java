/*
 * Binds travel diary entries into SimpleRecyclerAdapter rows showing author, title, time, up to
 * four images and a like count. Tapping the like area goes to a DiaryLikeListener. Tapping the row
 * opens the diary page in the web view screen, with title, cover image, summary and an ownership
 * flag as extras. The diaries field holds the same list object given to the base adapter, and
 * getItem and getItemCount read from it.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.List;

public class TravelDiaryAdapter extends SimpleRecyclerAdapter {
    public List<TravelDiaryEntity> diaries;

    /**
     * The raw list is kept both in the base class and here without any check; wherever its
     * elements are read, they are cast to TravelDiaryEntity.
     */
    public TravelDiaryAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.diaries = datas;
    }

    /**
     * Inflates one thumbnail cell with no parent; the same placeholder drawable is shown while
     * loading and on error.
     */
    private View createImageView(String url) {

        View root = LayoutInflater.from(context).inflate(R.layout.mygroup_remenber_travel_image, null);
        ImageView imageView = (ImageView) root.findViewById(R.id.iv_image);
        ImageLoader.loadImage(context, url, imageView, R.drawable.common_no_image, R.drawable.common_no_image);
        return root;
    }

    public TravelDiaryEntity getDiary(int position) {
        return diaries.get(position);
    }


    /**
     * Casts and forwards to the typed overload. Because the argument's static type is now
     * TravelDiaryEntity, the call resolves to that overload and does not recurse into this one.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, Object item) {
        TravelDiaryEntity diary = (TravelDiaryEntity) item;
        bindItem(holder, diary);
    }

    public DiaryLikeListener listener;

    protected void bindItem(final CommonViewHolder holder, final TravelDiaryEntity diary) {
        holder.getTextView(R.id.tv_user_name).setText(diary.getUserName());
        if (!TextUtils.isEmpty(diary.getUserPhoto())) {
            ImageLoader.loadAvatar(context, diary.getUserPhoto(), holder.getImageView(R.id.iv_head), R.drawable.me_default_head);
        } else {
            holder.getImageView(R.id.iv_head).setImageResource(R.drawable.me_default_head);
        }
        holder.getTextView(R.id.tv_travel_name).setText(diary.getTitle());
        // The modify time is preferred, and an empty one falls back to the create time.
        if (!TextUtils.isEmpty(diary.getModifyTime())) {
            holder.getTextView(R.id.tv_time).setText(DateUtils.formatDateTime(diary.getModifyTime()));
        } else {
            holder.getTextView(R.id.tv_time).setText(DateUtils.formatDateTime(diary.getCreateTime()));
        }
        // Cleared first because the holder may still contain thumbnails from another diary.
        holder.getLinearLayout(R.id.ll_imags).removeAllViews();
        if (diary.getImagesList() != null && diary.getImagesList().size() > 0) {
            holder.getLinearLayout(R.id.ll_imags).setVisibility(View.VISIBLE);
            // 只显示前四张图片
            for (int i = 0; i < 4; i++) {
                if (diary.getImagesList().size() > i) {
                    // Empty entries are skipped without taking a slot. For example, six images
                    // with the second one empty show those at positions 0, 2 and 3, three in
                    // total.
                    if (!TextUtils.isEmpty((CharSequence) diary.getImagesList().get(i))) {
                        holder.getLinearLayout(R.id.ll_imags).addView(createImageView((String) diary.getImagesList().get(i)));
                    }
                } else {
                    break;
                }
            }
        }
        if (diary.getIsUpvote() == 0) {
            holder.getImageView(R.id.iv_like).setImageResource(R.drawable.mygroup_travel_unlike);
        } else {
            holder.getImageView(R.id.iv_like).setImageResource(R.drawable.mygroup_travel_like);
        }
        holder.getTextView(R.id.tv_like_count).setText("" + diary.getUpvote());
        // The like icon and count views go to the listener along with the diary id, so it can
        // update them after handling the like.
        holder.getLinearLayout(R.id.ll_lick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLikeClick(diary.getId(), holder.getImageView(R.id.iv_like), holder.getTextView(R.id.tv_like_count));
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CommonWebViewActivity.class);
                // A fixed default title is used when the diary has none.
                if (!TextUtils.isEmpty(diary.getTitle())) {
                    intent.putExtra("title", diary.getTitle());
                } else {
                    intent.putExtra("title", "游记详情");
                }

                if (diary.getImagesList() != null && diary.getImagesList().size() > 0) {
                    intent.putExtra("imageUrl", (String) diary.getImagesList().get(0));
                }
                intent.putExtra("content", diary.getBrief());
                intent.putExtra("trvale", "trvale");
                // When the signed-in user wrote the diary, the own extra is added and the page
                // address carries onlyRead=0; other users get the address with the id only.
                if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(diary.getUserId())) {
                    intent.putExtra("own", "own");
                    intent.putExtra("url", "http://tourist.example/ctm/travels/travelNotes.html?id=" + diary.getId() + "&onlyRead=0");
                } else {
                    intent.putExtra("url", "http://tourist.example/ctm/travels/travelNotes.html?id=" + diary.getId() );
                }
                intent.putExtra("travelId", diary.getId());
                context.startActivity(intent);
            }
        });
    }

    public void setLikeListener(DiaryLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return getDiary(position);
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    public interface DiaryLikeListener {
        void onLikeClick(String id, ImageView view, TextView number);
    }
}
