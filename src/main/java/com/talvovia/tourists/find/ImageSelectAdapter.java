package com.talvovia.tourists.find;

import android.view.View;
import android.widget.ImageView;

import com.b.a.a.a.a_2;
import com.b.a.a.a.c_2;
import com.bumptech.glide.Glide;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.PickImageEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * 选择图片adapter
 */
public class ImageSelectAdapter extends a_2<com.b.a.a.a.b.a, c_2> {

    /**
     * This is only called from the delete button of type-0 items. While it is null, taps do
     * nothing.
     */
    private OnImageDeleteListener imageDeleteListener;
    /**
     * 图片删除监听
     */
    public interface OnImageDeleteListener {
        void onImageDelete(PickImageEntity image);
    }
    public ImageSelectAdapter(List<com.b.a.a.a.b.a> data) {
        super(data);
        // 0: 已选图片, 1: 添加按钮
        a(0, R.layout.item_question_image);
        a(1, R.layout.item_question_add);
    }

    @Override
    protected void a(c_2 helper, com.b.a.a.a.b.a item) {
        // Types follow the mapping set in the constructor. Any other type binds nothing.
        int type = item.getItemType();
        switch (type) {
            case 0:
                bindImageItem(helper, item);
                break;
            case 1:
                bindAddItem(helper, item);
                break;
            default:
                break;
        }
    }

    // 绑定图片item
    private void bindImageItem(c_2 helper, final com.b.a.a.a.b.a item) {
        // Type-0 items must be PickImageEntity instances, or this cast throws ClassCastException.
        final PickImageEntity pickImage = (PickImageEntity) item;
        ImageView imageView = helper.c(R.id.image);
        ImageView deleteView = helper.c(R.id.iv_delete);

        // 加载图片
        ImageLoader.loadImageWithFallback(b_4, pickImage.getImage(), imageView,
                R.drawable.rc_image_error);
        // The callback gets the entity, not its position. Removing it from the data is left to the
        // listener.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageDeleteListener != null) {
                    imageDeleteListener.onImageDelete(pickImage);
                }
            }
        });
    }

    // 绑定添加item
    private void bindAddItem(c_2 helper, com.b.a.a.a.b.a item) {
        ImageView imageView = helper.c(R.id.iv_add);
        // The add button always shows the same drawable, and the item's data is not used.
        Glide.with(b_4)
                .load(R.drawable.find_dynamic_add)
                .into(imageView);
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        imageDeleteListener = listener;
    }
}
