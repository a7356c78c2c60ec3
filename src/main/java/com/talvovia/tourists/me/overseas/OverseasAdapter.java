/*
 * Shows a list of OverseasEntity cards in a RecyclerView. An entity whose id is "add" becomes an
 * add row, and every other entity becomes a data card showing area, iccid, formatted expiry date
 * and three action buttons. getItemViewType picks the row type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the views and sends each click to the one
 * OnOverseasClickListener. The list shown is the one passed to the constructor, and
 * setShowWhiteView toggles a spacer view on every data card.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.OverseasEntity;
import com.talvovia.tourists.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OverseasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     *
     * type 为1 时候 add
     * type 为2 时候 数据
     */
    private int addViewType = 1;
    private int itemViewType = 2;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is stored as the same reference. Changes the
     * caller makes to that list show only after the caller notifies this adapter.
     */
    private List<OverseasEntity> entities = new ArrayList<>();
    private OnOverseasClickListener listener;
    /**
     * Applies to all data cards at once. Add rows have no white view.
     */
    private boolean showWhiteView = true;//是否显示白色的 view
    /**
     * Formats expiry dates as year, month and day with Chinese unit characters, for example
     * 2020年03月05日.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public OverseasAdapter(Context context, List<OverseasEntity> entities) {
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnOverseasClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every row so that each visible card picks up the new visibility.
     */
    public void setShowWhiteView(boolean showWhiteView) {
        this.showWhiteView = showWhiteView;
        notifyDataSetChanged();
    }

    public boolean isShowWhiteView() {
        return showWhiteView;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
     // An id of "add" marks the add row, and any other id gives a data card. Every entity
     // therefore needs a non-null id, because equals is called on it.
     return    (entities.get(position).getId().equals("add"))?addViewType:itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so that the click listeners below capture the entity bound at this
        // position.
        final OverseasEntity entity= entities.get(position);
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tvArea.setText(entity.getArea());
            ((ItemViewHolder) holder).tvIccid.setText(entity.getIccid());
            ((ItemViewHolder) holder).tvFillingFlow.setBackgroundDrawable(((ItemViewHolder) holder).fillingFlowBg);
          // An empty expire time leaves the validity text blank. Setting it explicitly clears text
          // left over from a recycled holder.
          if(!TextUtils.isEmpty(entity.getExpireTime())){
              ((ItemViewHolder) holder).tvValidity.setText(DateUtils.formatDate(entity.getExpireTime(),dateFormat));
               // When the parsed expire time compares below the current time, the card counts as
               // expired and its filling button gets the grey rounded background.
               if(DateUtils.compare(DateUtils.parse(entity.getExpireTime()),new Date())<0){
                   //已经过期
                   ((ItemViewHolder) holder).tvFillingFlow.setBackgroundResource(R.drawable.common_f8f8f8_radiou_bg);
                   ((ItemViewHolder) holder).tvFillingFlow.setClickable(false);
               }

          }
          else{
              ((ItemViewHolder) holder).tvValidity.setText("");
          }

            if (showWhiteView) {
                ((ItemViewHolder) holder).whiteView.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).whiteView.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).tvFillingFlow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, every click on this card is ignored.
                    if (listener != null) {
                        listener.onFillingClick(entity);
                    }
                }
            });

            ((ItemViewHolder) holder).tvQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQueryClick(entity);
                    }
                }
            });

            ((ItemViewHolder) holder).tvUnbundling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnbundleClick(entity);
                    }
                }
            });
        } else {
            ((AddViewHolder) holder).tvFilling.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFillingClick(entity);
                    }
                }
            });

            ((AddViewHolder) holder).ivBand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 1 or 2, and getItemViewType returns nothing
        // else.
        RecyclerView.ViewHolder holder = null;
        if (viewType == addViewType) {
            View view = inflater.inflate(R.layout.me_overseas_add_item_layout, parent, false);
            holder = new AddViewHolder(view);
        } else {
            if (viewType == itemViewType) {
                View view = inflater.inflate(R.layout.me_overseas_item_layout, parent, false);
                holder = new ItemViewHolder(view);
            }
        }
        return holder;
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBand;
        public TextView tvFilling;

        public AddViewHolder(View itemView) {
            super(itemView);
            ivBand = (ImageView) itemView.findViewById(R.id.iv_band);
            tvFilling = (TextView) itemView.findViewById(R.id.tv_filling);
        }

    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIccid;
        public TextView tvArea;
        public TextView tvValidity;
        public TextView tvFillingFlow;
        public TextView tvQuery;
        public TextView tvUnbundling;
        public View whiteView;
        /**
         * Captured once, before any bind changes the button, so binds can restore the layout's own
         * background.
         */
        public Drawable fillingFlowBg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvIccid = (TextView) itemView.findViewById(R.id.tv_iccid);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
            tvValidity = (TextView) itemView.findViewById(R.id.tv_validity);
            tvFillingFlow = (TextView) itemView.findViewById(R.id.tv_filling_flow);
            fillingFlowBg = tvFillingFlow.getBackground();
            tvQuery = (TextView) itemView.findViewById(R.id.tv_query);
            tvUnbundling = (TextView) itemView.findViewById(R.id.tv_unbundling);
            whiteView = itemView.findViewById(R.id.white_view);

        }

    }


    /**
     * One listener receives all four actions, and each action except onAddClick gets the entity of
     * the row that was clicked.
     */
    public interface OnOverseasClickListener {
        void onAddClick();
        void onFillingClick(OverseasEntity entity);
        void onQueryClick(OverseasEntity entity);
        void onUnbundleClick(OverseasEntity entity);
    }
}
