/*
 * Turns a list of TourMemberEntity into grid cells, showing at most 15 cells while collapsed and
 * every entry while expanded. Entries whose userId is "add" or "addtorist" are drawn as an add
 * button. An entry whose userId is "delete" keeps the layout defaults, and every other member gets
 * an avatar, a name and a role tag, and is shown in grayscale when offline. setExpanded switches
 * the mode and moves an "add" entry so it stays in view in both modes. Taps and long presses on
 * any cell go to an optional OnItemActionListener along with that cell's member.
 */
package com.talvovia.tourists.mygroup;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.TourMemberEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.ArrayList;

public class GroupMenberAdapter extends BaseAdapter {
    /**
     * The caller's list is used directly, not a copy, and setExpanded reorders it in place.
     */
    ArrayList<TourMemberEntity> members;
    private Context context;
    /**
     * Read by getCount to decide whether the list is cut off at 15 entries.
     */
    private boolean expanded = false;
    private OnItemActionListener listener;

    public GroupMenberAdapter(ArrayList<TourMemberEntity> members, Context context) {
        this.members = members;
        this.context = context;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the member behind a tapped or long-pressed cell, including the "add" and "delete"
     * entries.
     */
    interface OnItemActionListener {
        void onItemClick(TourMemberEntity member);

        void onItemLongClick(TourMemberEntity member);
    }

    /**
     * Example with 20 members: while collapsed, "add" sits at index 14 and so is the 15th and last
     * visible cell. Expanding moves it to index 19, the end of the full grid. Collapsing moves the
     * last entry back to index 14, as long as it is "add". With 15 or fewer members nothing moves,
     * because every entry is already shown.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if (members.size() > 15) {
            if (expanded) {
                TourMemberEntity entity = members.get(14);
                if (entity.getUserId().equals("add")) {
                    members.remove(14);
                    members.add(entity);
                }
            } else {
                TourMemberEntity entity = members.get(members.size() - 1);
                if (entity.getUserId().equals("add")) {
                    members.remove(members.size() - 1);
                    members.add(14, entity);
                }
            }
        }
        // The adapter is refreshed even when nothing moved, so getCount's new value always takes
        // effect.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 20 members give 15 cells when collapsed and 20 when expanded, 12 members
        // give 12 in both modes, and a null list gives 0.
        int count = 0;
        if (members != null) {
            if (members.size() <= 15) {
                count = members.size();
            } else if (members.size() > 15) {
                count = expanded ? members.size() : 15;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or position is greater than its size.
        if (members != null && members.size() >= position) {
            return members.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it follows the reordering done by setExpanded rather
        // than a particular member.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view starts as null, so every call inflates a new cell with its own ViewHolder, and a
        // gray filter set for one member never carries over to another.
        ViewHolder viewHolder = null;

        View view = null;
        if (view == null) {
            view = View.inflate(context, R.layout.mygroup_group_members_layout, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final TourMemberEntity member = members.get(position);
        // A "delete" entry keeps the image, name and tag from the layout but still gets both click
        // listeners below.
        if (!"delete".equals(member.getUserId())) {
            // Both add sentinels share the add icon, show no name and hide the tag.
            if ("add".equals(member.getUserId()) || "addtorist".equals(member.getUserId())) {
                viewHolder.headImage.setImageResource(R.drawable.mygroup_add);
                viewHolder.nameText.setText("");
                viewHolder.tagText.setVisibility(View.GONE);
            } else {
                // userType 3 gets a "领队" (tour leader) tag on an orange background and 5 gets "客服"
                // (customer service). Type 1 shows the tag with the layout's own text and
                // background, and any other type hides it.
                if (1 == member.getUserType()) {
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                } else if (3 == member.getUserType()) {
                    viewHolder.tagText.setText("领队");
                    viewHolder.tagText.setBackgroundResource(R.drawable.common_ff6200_bg);
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                } else if (5 == member.getUserType()) {
                    viewHolder.tagText.setText("客服");
                    viewHolder.tagText.setBackgroundResource(R.drawable.common_a95b00_bg);
                    viewHolder.tagText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tagText.setVisibility(View.GONE);
                }
                // An empty or null avatar URL falls back straight to the default head image;
                // otherwise the loader is also given that image as its placeholder.
                if (!TextUtils.isEmpty(member.getHeadImg())) {
                    ImageLoader.loadAvatar(context, member.getHeadImg(), viewHolder.headImage, R.drawable.me_default_head);
                } else {
                    viewHolder.headImage.setImageResource(R.drawable.me_default_head);
                }

                // Offline members are shown in grayscale
                if(member.getOnline() == 0){
                    // Saturation 0 removes all color; any getOnline value other than 0 leaves the
                    // avatar in full color.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter colorfilter = new ColorMatrixColorFilter(matrix);
                    viewHolder.headImage.setColorFilter(colorfilter);
                }

                viewHolder.nameText.setText(member.getName());
            }
        }
        // The listener is read when the tap happens, not when the cell is built, so setting it
        // after the grid is shown still works; member is final so each cell reports its own entry.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(member);
                }
            }
        });

        viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(member);
                }
                // Returning true consumes the long press, so a plain click is not also delivered
                // after it.
                return true;
            }
        });
        return view;
    }

    /**
     * Holds the four views found in mygroup_group_members_layout; the role tag is the tv_guide
     * view and the click target is the ll_item layout.
     */
    public class ViewHolder {
        public ImageView headImage;
        public TextView nameText;
        public TextView tagText;
        public RelativeLayout itemLayout;

        public ViewHolder(View root) {
            headImage = (ImageView) root.findViewById(R.id.iv_head);
            nameText = (TextView) root.findViewById(R.id.tv_name);
            itemLayout = (RelativeLayout) root.findViewById(R.id.ll_item);
            tagText = (TextView) root.findViewById(R.id.tv_guide);
        }
    }
}
