/*
 * Lists travel diaries in a RecyclerView with an optional load-more footer, which is stored as a
 * null entry in the same list. setDiaries replaces or appends entries, and first drops that footer
 * when loading is set. getItemViewType maps null entries to the footer type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills a diary row, choosing
 * which views to show from the diary's id, owner and type and from the showDelete and editable
 * flags, and wires every click to TravelDiaryActionListener.
 */
package com.talvovia.tourists.mygroup.travel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.TravelDiaryEntity;
import com.talvovia.tourists.utils.DateUtils;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TravelDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * Created once from the constructor's context and reused for every row and footer.
   */
  private LayoutInflater inflater;
  /**
   * Backing list; a null element stands for the load-more footer.
   */
  private List<TravelDiaryEntity> diaries = new ArrayList<>();

  /**
   * View type codes returned by getItemViewType and matched in onCreateViewHolder.
   */
  private int TYPE_LOAD_MORE = 1;
  private int TYPE_ITEM = 2;
  /**
   * When true, the last element is taken to be the footer, and setDiaries removes it before adding
   * data.
   */
  private boolean loading = false;
  /**
   * Controls whether the like area is shown on diaries that have an id.
   */
  private boolean showDelete = true;

  /**
   * Must be true, together with ownership, for the delete icon to show.
   */
  public boolean editable = true;

  private Context context;
  public TravelDiaryActionListener listener;


  public TravelDiaryAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  /**
   * Removes the last element whatever it is, so the list must end with the footer; on an empty
   * list remove(-1) throws IndexOutOfBoundsException.
   */
  public void removeLoadMore() {
    this.diaries.remove(diaries.size() - 1);
    this.loading = false;
    notifyDataSetChanged();
  }

  public void setListener(TravelDiaryActionListener listener) {
    this.listener = listener;
  }

  public void setDiaries(List<TravelDiaryEntity> diaries, boolean append) {

    // The footer goes first so that appended diaries land after the real rows rather than after
    // the footer.
    if (loading) {
      removeLoadMore();
    }

    // The incoming list must be non-null; addAll throws a NullPointerException on null in both
    // branches.
    if (append) {
      this.diaries.addAll(diaries);
    } else {
      this.diaries.clear();
      this.diaries.addAll(diaries);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return diaries.size();
  }

  @Override
  public long getItemId(int position) {
    return diaries.hashCode();
  }

  @Override
  public int getItemViewType(int position) {
    // A null entry is the footer placeholder; any non-null diary is a normal row.
    TravelDiaryEntity diary = diaries.get(position);
    if (diary == null) {
      return TYPE_LOAD_MORE;
    } else {
      return TYPE_ITEM;
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

    final TravelDiaryEntity diary = diaries.get(position);

    if (holder instanceof TravelDiaryViewHolder) {
      if (TextUtils.isEmpty(diary.getId())) {//id 为空说明是系统自带数据 修改姓名，头像，隐藏删除
        ((TravelDiaryViewHolder) holder).deleteIcon.setVisibility(View.GONE);
        ((TravelDiaryViewHolder) holder).avatar.setImageResource(R.drawable.me_default_head);
        ((TravelDiaryViewHolder) holder).userName.setText("系统游记,点击修改可变成自己的");
        ((TravelDiaryViewHolder) holder).userName.setTextColor(ContextCompat.getColor(context, com.talvovia.tourists.R.color.color_442c10));
      } else {
        // The delete icon shows only when a user is logged in, owns the diary and editable is
        // true; otherwise it is hidden, which also resets a recycled row.
        if (TouristsApplication.getInstance().getCurrentUser() != null && TouristsApplication.getInstance().getCurrentUser().getId().equals(diary.getUserId()) && editable) {
          //如果是自己的游记 可以删除
          ((TravelDiaryViewHolder) holder).deleteIcon.setVisibility(View.VISIBLE);
        } else {
          ((TravelDiaryViewHolder) holder).deleteIcon.setVisibility(View.GONE);
        }


        // The like area follows showDelete whether or not the user owns the diary.
        if(showDelete){
          ((TravelDiaryViewHolder) holder).likeLayout.setVisibility(View.VISIBLE);
        }else{
          ((TravelDiaryViewHolder) holder).likeLayout.setVisibility(View.GONE);
        }


        // Diaries of type 2 hide the author avatar, name and time.
        if (diary.getType() == 2) {
          ((TravelDiaryViewHolder) holder).avatar.setVisibility(View.GONE);
          ((TravelDiaryViewHolder) holder).userName.setVisibility(View.GONE);
          ((TravelDiaryViewHolder) holder).time.setVisibility(View.GONE);
        } else {
          ((TravelDiaryViewHolder) holder).avatar.setVisibility(View.VISIBLE);
          ((TravelDiaryViewHolder) holder).userName.setVisibility(View.VISIBLE);
          ((TravelDiaryViewHolder) holder).time.setVisibility(View.VISIBLE);
        }

        ((TravelDiaryViewHolder) holder).userName.setText(diary.getUserName());
        ((TravelDiaryViewHolder) holder).userName.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // A missing photo falls back to the default head drawable without calling the loader.
        if (!TextUtils.isEmpty(diary.getUserPhoto())) {
          ImageLoader.loadAvatar(context, diary.getUserPhoto(), ((TravelDiaryViewHolder) holder).avatar, R.drawable.me_default_head);
        } else {
          ((TravelDiaryViewHolder) holder).avatar.setImageResource(R.drawable.me_default_head);
        }
      }
      ((TravelDiaryViewHolder) holder).title.setText(diary.getTitle());
      // Prefers the modification time and falls back to the creation time when it is empty.
      if (!TextUtils.isEmpty(diary.getModifyTime())) {
        ((TravelDiaryViewHolder) holder).time.setText(DateUtils.formatDateTime(diary.getModifyTime()));
      } else {
        ((TravelDiaryViewHolder) holder).time.setText(DateUtils.formatDateTime(diary.getCreateTime()));
      }
      ((TravelDiaryViewHolder) holder).imagesContainer.removeAllViews();

      // The container was cleared just above because rows are recycled. Type 2 diaries take images
      // from a comma-separated string and others take them from their image list; both show at
      // most the first four entries and skip empty ones.
      if (diary.getType() == 2) {
        if (!TextUtils.isEmpty(diary.getShowImg())) {
          String[] strings = diary.getShowImg().split(",");
          if (strings != null) {
            // Example: "a,,b,c,d" splits into five parts, and indexes 0 to 3 are checked: the
            // empty part is skipped, so a, b and c are shown and d is never reached.
            for (int i = 0; i < 4 && strings.length > i; i++) {
              if (!TextUtils.isEmpty(strings[i])) {
                ((TravelDiaryViewHolder) holder).imagesContainer.addView(createImageView(strings[i]));
              }
            }
          }
        }
      } else {
        // Makes the container visible when the list holds at least one image.
        if (diary.getImagesList() != null && diary.getImagesList().size() > 0) {
          ((TravelDiaryViewHolder) holder).imagesContainer.setVisibility(View.VISIBLE);
          for (int i = 0; i < 4 && diary.getImagesList().size() > i; i++) {
            if (!TextUtils.isEmpty((CharSequence) diary.getImagesList().get(i))) {
              ((TravelDiaryViewHolder) holder).imagesContainer.addView(createImageView((diary.getImagesList().get(i))));
            }
          }
        }
      }
    }

    ((TravelDiaryViewHolder) holder).deleteIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Listeners are reattached on every bind, so each click reports the diary now bound to
        // this holder.
        if (listener != null) {
          listener.onDeleteClick(diary);
        }
      }
    });

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(diary);
        }
      }
    });

    ((TravelDiaryViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The avatar and the user name both lead to onUserClick.
        if (listener != null) {
          listener.onUserClick(diary);
        }
      }
    });

    ((TravelDiaryViewHolder) holder).userName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onUserClick(diary);
        }
      }
    });

    // An isUpvote of 0 shows the unliked icon; any other value shows the liked one.
    if (diary.getIsUpvote() == 0) {
      ((TravelDiaryViewHolder) holder).likeIcon.setImageResource(R.drawable.mygroup_travel_unlike);
    } else {
      ((TravelDiaryViewHolder) holder).likeIcon.setImageResource(R.drawable.mygroup_travel_like);
    }
    ((TravelDiaryViewHolder) holder).likeCount.setText(diary.getUpvote() + "");
    ((TravelDiaryViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // The icon and count views are handed over so the listener can change this row's like
          // display directly.
          listener.onLikeClick(diary.getId(), ((TravelDiaryViewHolder) holder).likeIcon, ((TravelDiaryViewHolder) holder).likeCount);
        }
      }
    });

  }

  /**
   * Inflates one thumbnail with no parent and loads the URL into it, showing the no-image drawable
   * if loading fails.
   */
  private View createImageView(String url) {
    View view = LayoutInflater.from(context).inflate(R.layout.mygroup_remenber_travel_image, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
    ImageLoader.loadImageWithFallback(context, url, imageView, R.drawable.common_no_image);
    return view;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Stays null for any view type other than the two defined codes.
    RecyclerView.ViewHolder holder = null;

    if (viewType == TYPE_LOAD_MORE) {
      View view = inflater.inflate(R.layout.common_load_more, parent, false);
      holder = new FooterViewHolder(view);
    } else if (viewType == TYPE_ITEM) {
      View view = inflater.inflate(R.layout.mygroup_remenber_item_layout, parent, false);
      holder = new TravelDiaryViewHolder(view);
    }

    return holder;
  }

  /**
   * Looks up the row's views once, so binding does not repeat findViewById.
   */
  class TravelDiaryViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView userName;
    public TextView time;
    public TextView title;

    public LinearLayout imagesContainer;

    public RelativeLayout itemLayout;

    public TextView likeCount;
    public ImageView likeIcon;
    public LinearLayout likeLayout;
    public ImageView deleteIcon;

    public TravelDiaryViewHolder(View itemView) {
      super(itemView);

      avatar = (ImageView) itemView.findViewById(R.id.iv_head);
      userName = (TextView) itemView.findViewById(R.id.tv_user_name);
      time = (TextView) itemView.findViewById(R.id.tv_time);
      title = (TextView) itemView.findViewById(R.id.tv_travel_name);
      imagesContainer = (LinearLayout) itemView.findViewById(R.id.ll_imags);
      itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
      likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
      likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
      likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_lick);
      deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
    }
  }

  /**
   * Holder for the load-more footer, created for null entries.
   */
  class FooterViewHolder extends RecyclerView.ViewHolder {

    public TextView loadMoreText;
    public LinearLayout footer;

    public FooterViewHolder(View itemView) {
      super(itemView);
      loadMoreText = (TextView) itemView.findViewById(R.id.tv_load_more);
      footer = (LinearLayout) itemView.findViewById(R.id.ll_foot);
    }
  }

  /**
   * Callbacks for taps on a diary row; each receives the bound diary, except likes, which get the
   * diary id and the like views.
   */
  public interface TravelDiaryActionListener {

    void onLikeClick(String travelDiaryId, ImageView icon, TextView count);

    void onUserClick(TravelDiaryEntity entity);

    void onItemClick(TravelDiaryEntity entity);

    void onDeleteClick(TravelDiaryEntity entity);
  }

  /**
   * Takes effect on the next bind; the setter does not notify the adapter.
   */
  public void setShowDelete(boolean showDelete) {
    this.showDelete = showDelete;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }
}
