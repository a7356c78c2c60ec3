/*
 * Lists the picked images followed by an add button. Image entries use item type 0 and must be
 * PickImageEntity; the add button uses type 1. convert chooses a binder by type and leaves any
 * other type unbound. Tapping an image's delete icon passes that entity to the listener set
 * through setOnImageDeleteListener, and that listener decides what to remove.
 */
package com.talvovia.tourists.find;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bumptech.glide.Glide;
import com.talvovia.tourists.R;
import com.talvovia.tourists.entity.PickImageEntity;
import com.talvovia.tourists.utils.ImageLoader;

import java.util.List;

/**
 * 选择图片adapter
 */
public class ImageSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private OnImageDeleteListener imageDeleteListener;
    /**
     * 图片删除监听
     */
    public interface OnImageDeleteListener {
        void onImageDelete(PickImageEntity image);
    }
    public ImageSelectAdapter(List<MultiItemEntity> data) {
        super(data);
        // 0: 已选图片, 1: 添加按钮
        addItemType(0, R.layout.item_question_image);
        addItemType(1, R.layout.item_question_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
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
    private void bindImageItem(BaseViewHolder helper, final MultiItemEntity item) {
        // The cast is valid because convert sends only type 0 items here.
        final PickImageEntity pickImage = (PickImageEntity) item;
        ImageView imageView = helper.getView(R.id.image);
        ImageView deleteView = helper.getView(R.id.iv_delete);

        // 加载图片
        ImageLoader.loadImageWithFallback(mContext, pickImage.getImage(), imageView,
                R.drawable.rc_image_error);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing; the adapter itself never removes data.
                if (imageDeleteListener != null) {
                    imageDeleteListener.onImageDelete(pickImage);
                }
            }
        });
    }

    // 绑定添加item
    private void bindAddItem(BaseViewHolder helper, MultiItemEntity item) {
        ImageView imageView = helper.getView(R.id.iv_add);
        // The add button shows a fixed drawable loaded through Glide; the item itself carries no
        // data.
        Glide.with(mContext)
                .load(R.drawable.find_dynamic_add)
                .into(imageView);
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        imageDeleteListener = listener;
    }
}
