/*
 * Shows a list of GoodEntity items as rows of a radio button and a name, with at most one row
 * marked as selected. The selection is a single index, selectedPosition, which starts at -1, so no
 * row is checked until selectItem matches an entity by id or the user taps a button. Each bind
 * works out the checked state and text colour from that index. A tap updates the index, redraws
 * every row through notifyDataSetChanged, and then reports the chosen entity to the listener if
 * one is set.
 */
package com.talvovia.tourists.me.overseas;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.GoodEntity;

import java.util.List;

public class FillingAdapter extends RecyclerView.Adapter {
    /**
     * -1 means nothing is selected; no adapter position equals -1, so every row binds unchecked
     * with the unselected colour.
     */
    private int selectedPosition = -1;
    private List<GoodEntity> goods;
    private Context context;
    public OnItemSelectListener listener;

    public FillingAdapter(Context context,List<GoodEntity> data){
        this.goods = data;
        this.context = context;

    }


    /**
     * Every list entry needs a non-null id, since equals is called on it. If no entry matches, the
     * previous selection stays but the list is still redrawn. A null argument does nothing. The
     * listener is not called from here, only from a tap.
     */
    public void selectItem(GoodEntity entity){
        if (entity != null){
            for (int i = 0; i < goods.size();i++){
                if (goods.get(i).getId().equals(entity.getId())){
                    selectedPosition = i;
                    break;
                }
            }

            notifyDataSetChanged();
        }

    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFillingViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The checked state and colour are set on every bind, not only on change, because a
        // recycled holder still shows the state of the row it held before.
        final GoodEntity entity = goods.get(position);
        FillingViewHolder fillingViewHolder = (FillingViewHolder) holder;
        fillingViewHolder.radioButton.setId(position);
        fillingViewHolder.radioButton.setChecked(position == selectedPosition);
        fillingViewHolder.nameText.setText(entity.getMealName());
        if (position == selectedPosition){
            fillingViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_35c4fd));
        }else{
            fillingViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_e1e1e1));
        }
        fillingViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler uses the position captured at this bind. Redrawing the whole list
                // clears the old row as well as checking the new one: with row 2 selected, tapping
                // row 5 sets the index to 5 and both rows rebind.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null){
                    listener.onItemSelected(entity);
                }
            }
        });

    }

    public FillingViewHolder createFillingViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_filling_item_layout, parent, false);
        FillingViewHolder filingViewHolder = new FillingViewHolder(view);
        return filingViewHolder;
    }

    class FillingViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radioButton;
        public TextView nameText;


        public FillingViewHolder(View view) {
            super(view);
            // The radio button is found under R.id.rl_bottom and the name under R.id.tv_name in
            // me_filling_item_layout. The casts throw at bind time if the layout gives those ids
            // other view types.
            radioButton = (RadioButton) view.findViewById(R.id.rl_bottom);
            nameText = (TextView) view.findViewById(R.id.tv_name);

        }
    }

    /**
     * Receives the entity behind a tapped row; selectItem never triggers it.
     */
    interface OnItemSelectListener{
        void onItemSelected(GoodEntity entity);
    }
}
