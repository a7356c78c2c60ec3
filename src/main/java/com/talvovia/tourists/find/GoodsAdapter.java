/*
 * Shows a two-level checklist of goods: each group row shows its image, its title and a
 * selected/total count, and each child row shows a checkbox for one goods item. All check states
 * live in one map from item name to boolean. The constructor reads that map from preferences under
 * GOODS_SELECT_LIST, and both holder types read the same map. A checkbox click writes to the map,
 * saves it back as JSON and refreshes every row, so the group counts follow. The library's create
 * and bind callbacks delegate to the public createX and bindX methods, which cast the holders to
 * this adapter's own types.
 */
package com.talvovia.tourists.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GoodsEntity;
import com.talvovia.tourists.entity.GoodsGroupEntity;
import com.talvovia.tourists.utils.ImageLoader;
import com.talvovia.tourists.utils.PreferenceUtils;
import com.talvovia.tourists.utils.json.JsonUtils;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 选择备货adapter
 */public class GoodsAdapter extends ExpandableRecyclerViewAdapter{
    // preference 保存已选择的Map
    // key: name, value: true/false
    private Map<String, Boolean> selectedMap;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Loads the saved check states once, at construction. Any name missing from the resulting map
     * is treated as unchecked everywhere else in the adapter.
     */
    public GoodsAdapter(Context context, List<GoodsGroupEntity> groups) {
        super(groups);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // 初始化已选备货清单
        String jsonString = PreferenceUtils.getString(context, "GOODS_SELECT_LIST", "");
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds a Map
        // of String to Boolean instead of a map of raw objects.
        Type type = new TypeToken<Map<String, Boolean>>() {}.getType();
        selectedMap = new Gson().fromJson(jsonString, type);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, ExpandableGroup group, int childPosition) {
        bindChild((GoodsChildViewHolder) holder, groupPosition, group, childPosition);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, ExpandableGroup group) {
        bindGroup((GoodsGroupViewHolder) holder, groupPosition, group);
    }

    public void bindGroup(GoodsGroupViewHolder viewHolder, int groupPosition, ExpandableGroup group) {
        viewHolder.bind(group);
    }

    /**
     * Copies the saved state into the entity's prepared flag before binding, so the entity matches
     * what is shown; a name missing from the map gives false. The holder's bind reads the map
     * again for the checkbox itself.
     */
    public void bindChild(GoodsChildViewHolder viewHolder, int groupPosition, ExpandableGroup group, int childPosition) {
        GoodsEntity entity = (GoodsEntity) group.getItems().get(childPosition);
        String title = entity.getName();
        boolean isPrepared = selectedMap.containsKey(title) ? selectedMap.get(title) : false;
        entity.setPrepared(isPrepared);
        viewHolder.bind(entity);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    /**
     * Returns the live field rather than a copy, so callers see later checkbox changes, and any
     * edit they make changes what the rows show.
     */
    public Map<String, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public GoodsGroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the layout params resolve, but with attachToRoot false, because
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_rv_travel_goods_group, parent, false);
        return new GoodsGroupViewHolder(view);
    }

    public GoodsChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_travel_goods, parent, false);
        return new GoodsChildViewHolder(view);
    }

    // 分组view holder
    class GoodsGroupViewHolder extends GroupViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView countView;

        public GoodsGroupViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_group_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_group_name);
            countView = (TextView) itemView.findViewById(R.id.tv_group_num);
        }

        public void bind(ExpandableGroup item) {
            GoodsGroupEntity group = (GoodsGroupEntity) item;
            String image = group.getImage();
            String title = group.getTitle();
            ImageLoader.loadImageWithFallback(BMapManager.getContext(), image, imageView, R.drawable.__picker_ic_broken_image_black_48dp);
            titleView.setText(title);

            List<GoodsEntity> items = group.getItems();
            // 已选备货数量
            int selectedCount = 0;
            int total = items.size();
            // Counts only names whose stored value is true; an item saved as false after being
            // unchecked counts the same as a missing one. With 5 items of which 2 are checked, the
            // label reads 2/5.
            for (GoodsEntity entity: items) {
                String name = entity.getName();
                if (selectedMap.containsKey(name) && selectedMap.get(name)) {
                    selectedCount ++;
                }
            }
            // 显示已选数量
            countView.setText(String.format("%s/%s",selectedCount, total));
        }
    }
    // 子条目view holder
    class GoodsChildViewHolder extends ChildViewHolder {
        private CheckBox checkBox;
        private TextView nameView;

        public GoodsChildViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb);
            nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
        }

        /**
         * Holders are reused across rows, so both the checkbox state and its listener are reset on
         * every bind. The listener captures this row's entity.
         */
        public void bind(final GoodsEntity entity) {
            String name = entity.getName();
            // 名称
            nameView.setText(name.split("-")[1]);
            boolean isPrepared = selectedMap.containsKey(name) ? selectedMap.get(name) : false;
            // 钩选状态
            checkBox.setChecked(isPrepared);
            // item选中事件
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads isChecked after the tap has already toggled the box. This is an
                    // OnClickListener, so the setChecked call during binding does not fire it;
                    // only user taps are saved.
                    boolean isChecked = checkBox.isChecked();
                    String title = entity.getName();
                    // Stores the choice under the full name, not the shortened label. The whole
                    // map is then written under the key the constructor reads, so choices persist
                    // for the next adapter. notifyDataSetChanged rebinds the group headers so
                    // their counts update.
                    selectedMap.put(title, isChecked);
                    String value = JsonUtils.toJsonString(selectedMap);
                    PreferenceUtils.putString(context, "GOODS_SELECT_LIST", value);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
