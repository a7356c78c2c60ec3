/*
 * Binds the editable scenic-spot rows of a travel diary: a name field, a description, action
 * buttons and a draggable strip of images. Each row's position is read from the item view's tag
 * when a callback fires. Every edit, tap, delete and drag is reported to ScenicActionListener
 * rather than applied to the data here. The entity list passed to the constructor is kept by
 * reference, so changes the caller makes to it show on the next rebind.
 */
package com.talvovia.tourists.mygroup.travel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.ImageBodyEntity;
import com.talvovia.tourists.entity.TravelDiaryScenicEntity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.view.DragLinearLayout;
import com.talvovia.tourists.view.adapter.CommonViewHolder;
import com.talvovia.tourists.view.adapter.SimpleRecyclerAdapter;

import java.util.List;

public class TravelScenicAdapter extends SimpleRecyclerAdapter {

  /**
   * Events from one scenic row: position is the row index, and imagePosition, from and to are
   * indexes within that row's images.
   */
  interface ScenicActionListener {
    void onNameChanged(int position, String name);

    void onDescClicked(int position);

    void onImageClicked(int position, int imagePosition);

    void onScenicAddClicked(int position);

    void onScenicDeleteClicked(int position);

    void onScenicInserted(int position);

    void onImageDeleted(int position, int imagePosition);

    void onScenicSwapped(int position, int from, int to);
  }

  private ScenicActionListener listener;
  /**
   * Context saved for inflating image views and resolving colours.
   */
  private Context context2;

  /**
   * The same list handed to the base class; getScenic and getItemCount read from it.
   */
  private List<TravelDiaryScenicEntity> entities;

  public TravelScenicAdapter(Context context, int layoutId, List entities) {
    super(context, layoutId, entities);
    this.context2 = context;
    this.entities = entities;
  }

  protected void bindItem(final CommonViewHolder holder,
                          final TravelDiaryScenicEntity entity) {

    // The name field is reused across rows, so the watcher added at the previous bind is kept in a
    // view tag and removed before setText. Otherwise setText would fire onNameChanged as if the
    // user had typed, and each rebind would stack another watcher.
    Object oldWatcher = holder.getEditText(R.id.tv_attractions).getTag(R.id.tv_attractions);
    if (oldWatcher instanceof TextWatcher) {
      holder.getEditText(R.id.tv_attractions).removeTextChangedListener((TextWatcher) oldWatcher);
    }
    holder.getEditText(R.id.tv_attractions).setText(entity.getName());
    // Rows whose system value is 1 get a read-only name.
    if (entity.getSystem() == 1) {
      //如果是系统景点  不允许用户修改名称
      holder.getEditText(R.id.tv_attractions).setEnabled(false);
    } else {
      //如果是非系统景点  允许用户修改名称
      holder.getEditText(R.id.tv_attractions).setEnabled(true);
    }
    TextWatcher watcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String str="";
        // Null or empty text is reported to the listener as an empty string.
        if (!TextUtils.isEmpty(s)) {
          str=s.toString();
        } else {
          str = "";
        }

        if (listener != null) {
          listener.onNameChanged((int)holder.itemView.getTag(),str);
        }
      }
    };
    // Added after setText so only user edits reach the listener; the tag keeps it for removal at
    // the next bind.
    holder.getEditText(R.id.tv_attractions).addTextChangedListener(watcher);
    holder.getEditText(R.id.tv_attractions).setTag(R.id.tv_attractions, watcher);

    // An empty description shows a grey prompt, which the user taps to trigger onDescClicked.
    if (TextUtils.isEmpty(entity.getDesc())) {
      holder.getTextView(R.id.tv_des).setText("点此输入景点描述");
      holder.getTextView(R.id.tv_des).setTextColor(ContextCompat.getColor(context2, R.color.c5c5c5));
    } else {
      holder.getTextView(R.id.tv_des).setText(entity.getDesc());
      holder.getTextView(R.id.tv_des).setTextColor(ContextCompat.getColor(context2, R.color.color_333333));
    }

    holder.getTextView(R.id.tv_des).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDescClicked((int)holder.itemView.getTag());
        }
      }
    });

    holder.getView(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onScenicAddClicked((int)holder.itemView.getTag());
        }
      }
    });

    holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onScenicDeleteClicked((int)holder.itemView.getTag());
        }
      }
    });

    holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onScenicInserted((int)holder.itemView.getTag());
        }
      }
    });

    // Images are rebuilt first, and then every child becomes its own drag handle, so any image can
    // be dragged.
    bindImages(holder.getLinearLayout(R.id.drag_item), entity, (int)holder.itemView.getTag());
    DragLinearLayout layout= (DragLinearLayout) holder.getLinearLayout(R.id.drag_item);
    for(int i=0;i<layout.getChildCount();i++){
      View view=layout.getChildAt(i);
      layout.setDragChild(view,view);
    }

    // firstPosition and secondPosition are the swapped image indexes within this row.
    layout.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
      @Override
      public void onViewSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
        if (listener != null) {
          listener.onScenicSwapped((int)holder.itemView.getTag(), firstPosition, secondPosition);
        }
      }
    });
  }

  @Override
  protected void bindItem(CommonViewHolder holder, Object item) {
    bindItem(holder, (TravelDiaryScenicEntity) item);
  }

  public TravelDiaryScenicEntity getScenic(int position) {
    return entities.get(position);
  }

  @Override
  public Object getItem(int position) {
    return getScenic(position);
  }

  @Override
  public int getItemCount() {
    return entities.size();
  }

  public void setListener(ScenicActionListener listener) {
    this.listener = listener;
  }


  /**
   * Rebuilds the image strip of one row. A null entity or a null image list returns before the
   * container is cleared. position is fixed at bind time, unlike the tag reads used by the row's
   * other listeners.
   */
  private void bindImages(LinearLayout container, TravelDiaryScenicEntity entity,
                          final int position) {

    if (entity == null) {
      return;
    }

    List<ImageBodyEntity> imageEntities = entity.getBody();

    if (imageEntities == null) {
      return;
    }

    if (container != null) {
      container.removeAllViews();
    }

    for (int index = 0; index < imageEntities.size(); index++) {
      ImageBodyEntity image = imageEntities.get(index);
      View view = LayoutInflater.from(context2)
          .inflate(R.layout.mygroup_create_travel_item_image_layout, null);
      ImageView imageView = (ImageView) view.findViewById(R.id.iv_scenic_image);
      // An image that fails to load falls back to the default head drawable.
      ImageLoader.loadImageWithFallback(context2, image.getUrl(), imageView, R.drawable
          .me_default_head);
      TextView textView = (TextView) view.findViewById(R.id.tv_scenic_text);
      // A caption shows in dark text; an empty one shows a grey prompt instead.
      if (!TextUtils.isEmpty(image.getText())) {
        textView.setText(image.getText());
        textView.setTextColor(ContextCompat.getColor(context2, R.color.color_333333));
      } else {
        textView.setText("记录感动你一刻");
        textView.setTextColor(ContextCompat.getColor(context2, R.color.c5c5c5));
      }

      // A final copy of the loop index lets the click listeners capture this image's index; for
      // example, the third image reports 2.
      final int imagePosition = index;
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onImageClicked(position, imagePosition);
          }
        }
      });

      view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onImageDeleted(position, imagePosition);
          }
        }
      });
      container.addView(view);
    }
  }
}
