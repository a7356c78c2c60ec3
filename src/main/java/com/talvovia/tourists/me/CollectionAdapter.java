/*
 * Shows a mixed list of favourites in a RecyclerView, keeping every entry as a raw JSON string
 * that is parsed again on each bind. getItemViewType reads the string's targetType field to choose
 * one of the holder classes built in onCreateViewHolder. onBindViewHolder then parses the data
 * field into the matching entity and passes it to a bind method, which fills the views and sets a
 * click that opens a detail screen. An empty string stands for the load-more footer, which
 * showLoadMore appends and hideLoadMore removes from the end, and loadingMore records whether it
 * is present. Long presses on a row report its raw JSON string to the registered listener.
 */
package com.talvovia.tourists.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.GuideTouristsUserEntity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.entity.ScenicSpotEntity;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.find.dynamic.QuestionDetailActivity;
import com.talvovia.tourists.trip.TripScenicDetailsActivity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.talvovia.tourists.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏适配器
 */

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Raw JSON strings, one per row; an empty string marks the load-more footer, which is only
     * ever appended at the end by showLoadMore.
     */
    private List<String> items = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType, separate from the targetType values in the
     * JSON: targetType 3, 4 and 5 all map to TYPE_SCENIC, and TYPE_LOAD_MORE is also the fallback
     * for any unrecognised entry.
     */
    private int TYPE_LOAD_MORE = 1, TYPE_GUIDE = 2, TYPE_DIARY = 3, TYPE_SCENIC = 4, TYPE_QUESTION = 6;
    /**
     * True while the trailing footer entry is in items; hideLoadMore relies on that entry being
     * the last element.
     */
    private boolean loadingMore = false;
    /**
     * Receives the raw JSON of a long-pressed row; while it is null, long presses are still
     * consumed but reported nowhere.
     */
    public OnItemClickListener listener;

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        void onItemLongClick(String itemData);
    }

    public CollectionAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Any footer is dropped first so new data never lands after a stale empty entry; isLoadMore
     * true appends the page, false replaces the whole list.
     */
    public void setData(List<String> items, boolean isLoadMore) {
        if (loadingMore) {
            hideLoadMore();
        }
        if (isLoadMore) {
            this.items.addAll(items);
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }


    public boolean hasLoadMore() {
        return loadingMore;
    }

    /**
     * Appends the empty placeholder that getItemViewType maps to the footer layout; each call adds
     * another entry, so it should run only once before hideLoadMore.
     */
    public void showLoadMore() {
        items.add("");
        loadingMore = true;
        notifyDataSetChanged();
    }

    /**
     * Removes the last element whatever it is, so it must only run while the footer added by
     * showLoadMore is still last; on an empty list remove(-1) throws IndexOutOfBoundsException.
     */
    public void hideLoadMore() {
        items.remove(items.size() - 1);
        loadingMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: targetType "4" parses to 4 and gives TYPE_SCENIC, while an unlisted value such
        // as 7 falls through to TYPE_LOAD_MORE. A non-numeric value makes parseInt throw, which is
        // caught and also ends in TYPE_LOAD_MORE, so such rows use the footer layout.
        String itemData = items.get(position);
        if (TextUtils.isEmpty(itemData)) {
            return TYPE_LOAD_MORE;
        } else {
            try {
                int targetType = Integer.parseInt(JsonUtils.getStringField(itemData, "targetType"));
                if (targetType == 5 || targetType == 3 || targetType == 4) {
                    return TYPE_SCENIC;
                } else if (targetType == 1) {
                    return TYPE_GUIDE;
                } else if (targetType == 2) {
                    return TYPE_DIARY;
                } else if (targetType == 6) {
                    return TYPE_QUESTION;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return TYPE_LOAD_MORE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String itemData = items.get(position);
        if (!TextUtils.isEmpty(itemData)) {
            if (holder instanceof CollectionAdapter.ImageViewHolder) {
                // Defaults to 5, so an entry whose targetType cannot be parsed here is bound as a
                // diary image; this holder is only created for parsed values 3, 4 and 5.
                int targetType = 5;
                try {
                    targetType = Integer.parseInt(JsonUtils.getStringField(itemData, "targetType"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (targetType == 5) {
                    // targetType 5 is a travel diary shown in the compact cover-and-title layout,
                    // unlike targetType 2, which uses the full diary row.
                    TravelDiaryEntity entity = JsonUtils.fromJson2(JsonUtils.getDataField(itemData), TravelDiaryEntity.class);
                    if (entity != null) {
                        bindDiaryImage(entity, (CollectionAdapter.ImageViewHolder) holder);
                    }
                } else if (targetType == 3 || targetType == 4) {
                    ScenicSpotEntity entity = JsonUtils.fromJson2(JsonUtils.getDataField(itemData), ScenicSpotEntity.class);
                    if (entity != null) {
                        // Favourite type 4 is a hotel (entityType 2), 3 a scenic spot (entityType 1).
                        entity.setEntityType(targetType == 4 ? 2 : 1);
                        bindScenicSpot(entity, (CollectionAdapter.ImageViewHolder) holder);
                    }
                }

            } else if (holder instanceof CollectionAdapter.GuideViewHolder) {
                GuideTouristsUserEntity entity = JsonUtils.fromJson2(JsonUtils.getDataField(itemData), GuideTouristsUserEntity.class);
                if (entity != null) {
                    bindGuide(entity, (CollectionAdapter.GuideViewHolder) holder);
                }
            } else if (holder instanceof CollectionAdapter.TravelDiaryViewHolder) {
                TravelDiaryEntity entity = JsonUtils.fromJson2(JsonUtils.getDataField(itemData), TravelDiaryEntity.class);
                if (entity != null) {
                    bindDiary(entity, (CollectionAdapter.TravelDiaryViewHolder) holder);
                }
            } else if (holder instanceof QuestionViewHolder) {
                QuestionEntity entity = JsonUtils.fromJson2(JsonUtils.getDataField(itemData), QuestionEntity.class);
                if (entity != null) {
                    bindQuestion(entity, (QuestionViewHolder) holder);
                }
                ((QuestionViewHolder) holder).titleText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onItemLongClick(itemData);
                        }
                        return true;
                    }
                });
            }
            // Set for every non-empty entry, including ones bound to the footer holder because
            // their targetType is unknown; it captures this position's string and is replaced on
            // each rebind.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(itemData);
                    }
                    return true;
                }
            });


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the codes handled below, so this null is never what gets
        // returned.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_LOAD_MORE) {
            final View view = inflater.inflate(R.layout.common_load_more, parent, false);
            viewHolder = new CollectionAdapter.LoadMoreViewHolder(view);
        } else if (viewType == TYPE_SCENIC) {
            final View view = inflater.inflate(R.layout.find_interested_item_layout, parent, false);
            viewHolder = new CollectionAdapter.ImageViewHolder(view);
        } else if (viewType == TYPE_GUIDE) {
            final View view = inflater.inflate(R.layout.find_viewpage_item_layout, parent, false);
            viewHolder = new CollectionAdapter.GuideViewHolder(view);
        } else if (viewType == TYPE_DIARY) {
            final View view = inflater.inflate(R.layout.mygroup_remenber_item_layout, parent, false);
            viewHolder = new CollectionAdapter.TravelDiaryViewHolder(view);
        } else if (viewType == TYPE_QUESTION) {
            View view = inflater.inflate(R.layout.item_collection_rv_question, parent, false);
            viewHolder = new QuestionViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holder for the footer; its views are looked up, but onBindViewHolder never fills them
     * because the footer entry is an empty string.
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView loadMoreText;
        public LinearLayout footerLayout;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreText = (TextView) view.findViewById(R.id.tv_load_more);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_foot);
        }
    }

    /**
     * Shared by targetType 3, 4 and 5 entries, each showing one cover image and a title.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleText;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_image);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView nameText, routeText, recentText,
                groupCountText, satisfactionText;
        public View dividerView;

        public GuideViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.iv_head);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            routeText = (TextView) view.findViewById(R.id.tv_rount);
            recentText = (TextView) view.findViewById(R.id.tv_recently);
            groupCountText = (TextView) view.findViewById(R.id.tv_group_count);
            satisfactionText = (TextView) view.findViewById(R.id.tv_satisfaction);
            dividerView = view.findViewById(R.id.view_line);
        }
    }

    /**
     * Holder for the full diary row; bindDiary hides its delete and like controls, which this list
     * does not offer.
     */
    class TravelDiaryViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView userName, timeText, travelName, likeCountText;
        public LinearLayout imagesLayout, likeLayout;
        public RelativeLayout itemLayout;
        public ImageView likeIcon, deleteIcon;

        public TravelDiaryViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.iv_head);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            travelName = (TextView) view.findViewById(R.id.tv_travel_name);
            imagesLayout = (LinearLayout) view.findViewById(R.id.ll_imags);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
            likeIcon = (ImageView) view.findViewById(R.id.iv_like);
            likeCountText = (TextView) view.findViewById(R.id.tv_like_count);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_lick);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }


    /*bind data to viewHolder*/

    private View createImageView(String image) {

        // Inflated without a parent, so the root's XML layout params are not applied; bindDiary
        // adds the view to the row's image strip.
        View item = LayoutInflater.from(context).inflate(R.layout.mygroup_remenber_travel_image, null);
        ImageView itemImage = (ImageView) item.findViewById(R.id.iv_image);
        ImageLoader.loadImageWithFallback(context, image, itemImage, R.drawable.common_no_image);
        return item;
    }

    /**
     * Opens the question detail screen with the id under the question_id extra; it is triggered by
     * the clickable span from bindQuestion.
     */
    private void openQuestion(int questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    private void bindGuide(GuideTouristsUserEntity entity, CollectionAdapter.GuideViewHolder holder) {

        // An empty head image URL shows the default avatar directly instead of going through the
        // loader.
        if (!TextUtils.isEmpty(entity.getHeadImg())) {
            ImageLoader.loadImageWithFallback(context, entity.getHeadImg(), holder.headImage, R.drawable.me_default_head);
        } else {
            holder.headImage.setImageResource(R.drawable.me_default_head);
        }
        holder.nameText.setText(entity.getName());
        holder.routeText.setText(entity.getTags());
        holder.groupCountText.setText("" + entity.getTourCount());
        // The rate is a fraction scaled to a percentage and printed as a double, so 0.5 shows as
        // 50.0%.
        double rate = entity.getBestCommentRate() * 100.0;
        holder.satisfactionText.setText(rate + "%");
        String recentGroup = entity.getLastTourTime();
        // A last tour time of "0" is treated like a missing one, and only the label is shown, with
        // no date line.
        if (!TextUtils.isEmpty(recentGroup) && !recentGroup.equals("0")) {
            String tempTime = DateUtils.formatDate(recentGroup);
            holder.recentText.setText("最近出团\n" + tempTime);
        } else {
            holder.recentText.setText("最近出团");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("noToolbar", "noToolbar");
                // The guide page is a web page keyed by the guide id; the noToolbar extra is
                // passed along for the web screen to read.
                intent.putExtra("url", "http://tours.example/ctm/guide/index.html" + "?guideId=" + entity.getId());
                context.startActivity(intent);
            }
        });
    }

    private void bindQuestion(final QuestionEntity question, QuestionViewHolder holder) {
        // The format appends a space and a three-character suffix, and the span below covers
        // exactly those last three characters; for content "abc" the text has length 7 and the
        // span runs from 4 to 7.
        String title = String.format("%s 详情>", question.getContent());
        SpannableString s = new SpannableString(title);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the linked suffix in orange with an underline.
                ds.setColor(context.getResources().getColor(R.color.color_orange));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                openQuestion(question.getId());
            }
        };
        s.setSpan(clickableSpan, s.length() - 3, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpan receive taps; without it, tapping the suffix
        // would not open the question.
        holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.titleText.setText(s);


    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    private void bindScenicSpot(final ScenicSpotEntity entity, CollectionAdapter.ImageViewHolder holder) {
        holder.titleText.setText(entity.getCname());

        // Images holds a comma-separated list, and only the first entry is loaded; the length
        // check matters because a value such as a single comma splits into an empty array.
        if (!TextUtils.isEmpty(entity.getImages())) {
            String images[] = entity.getImages().split(",");
            if (images.length > 0) {
                ImageLoader.loadImageWithFallback(context, images[0], holder.imageView, R.drawable.common_no_image);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.common_no_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TripScenicDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The whole entity, including the entityType set in onBindViewHolder, is passed as
                // a Serializable extra.
                bundle.putSerializable("scenicSpotEntity", entity);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens the article page in the web screen, keyed by the diary id; a null entity does nothing.
     */
    private void openDiary(TravelDiaryEntity diaryEntity) {
        if (diaryEntity != null) {
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("url", "http://tours.example/ctm/writings/index.html?id=" + diaryEntity.getId());
            intent.putExtra("articalId", diaryEntity.getId());
            intent.putExtra("title", diaryEntity.getTitle());
            context.startActivity(intent);
        }
    }

    private void bindDiaryImage(final TravelDiaryEntity entity, CollectionAdapter.ImageViewHolder holder) {
        holder.titleText.setText(entity.getTitle());

        // Same first-image rule as bindScenicSpot, applied to the showImg list.
        if (!TextUtils.isEmpty(entity.getShowImg())) {
            String images[] = entity.getShowImg().split(",");
            if (images != null && images.length > 0) {
                ImageLoader.loadImageWithFallback(context, images[0], holder.imageView, R.drawable.common_no_image);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.common_no_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiary(entity);
            }
        });
    }

    private void bindDiary(final TravelDiaryEntity diaryEntity, CollectionAdapter.TravelDiaryViewHolder holder) {
        holder.deleteIcon.setVisibility(View.GONE);
        holder.likeLayout.setVisibility(View.GONE);
        holder.userName.setText(diaryEntity.getUserName());
        holder.userName.setTextColor(ContextCompat.getColor(context, R.color.color_333333));

        if (!TextUtils.isEmpty(diaryEntity.getUserPhoto())) {  //用户头像
            ImageLoader.loadAvatar(context, diaryEntity.getUserPhoto(), holder.headImage, R.drawable.me_default_head);
        } else {
            holder.headImage.setImageResource(R.drawable.me_default_head);
        }
        holder.travelName.setText(diaryEntity.getTitle());
        // Prefers the modify time and falls back to the create time when the modify time is empty.
        if (!TextUtils.isEmpty(diaryEntity.getModifyTime())) {
            holder.timeText.setText(DateUtils.formatDateTime(diaryEntity.getModifyTime()));
        } else {
            holder.timeText.setText(DateUtils.formatDateTime(diaryEntity.getCreateTime()));
        }

        // Cleared first because holders are recycled and would otherwise keep the previous diary's
        // thumbnails.
        holder.imagesLayout.removeAllViews();
        if (!TextUtils.isEmpty(diaryEntity.getShowImg())) {

            holder.imagesLayout.setVisibility(View.VISIBLE);
            String images[] = diaryEntity.getShowImg().split(",");
            // Adds at most four thumbnails and skips empty entries, so "a,,b" yields two image
            // views.
            for (int i = 0; i < 4 && images.length > i; i++) {
                if (!TextUtils.isEmpty(images[i])) {
                    View imageView = createImageView(images[i]);
                    holder.imagesLayout.addView(imageView);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", diaryEntity.getTitle());
                // Only the first image of imagesList is passed, and only when that list is
                // non-empty.
                if (diaryEntity.getImagesList() != null && diaryEntity.getImagesList().size() > 0) {
                    intent.putExtra("imageUrl", diaryEntity.getImagesList().get(0));
                }
                intent.putExtra("travelId", diaryEntity.getId());
                intent.putExtra("content", diaryEntity.getBrief());
                intent.putExtra("trvale", "trvale");
                intent.putExtra("tourId", diaryEntity.getTourId());
                // When the signed-in user wrote the diary, the intent gets the own extra and a URL
                // with onlyRead=0; other users and signed-out users get the plain URL.
                if (TouristsApplication.getInstance().getCurrentUser() != null) {
                    if (TouristsApplication.getInstance().getCurrentUser().getId().equals(diaryEntity.getUserId())) {
                        intent.putExtra("own", "own");
                        intent.putExtra("url", "http://tours.example/ctm/travels/travelNotes.html?id=" + diaryEntity.getId() + "&onlyRead=0");
                    } else {
                        intent.putExtra("url", "http://tours.example/ctm/travels/travelNotes.html?id=" + diaryEntity.getId());
                    }
                } else {
                    intent.putExtra("url", "http://tours.example/ctm/travels/travelNotes.html?id=" + diaryEntity.getId());
                }
                context.startActivity(intent);
            }
        });
    }
}
