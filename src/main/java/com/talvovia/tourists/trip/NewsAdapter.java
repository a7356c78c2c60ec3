/*
 * Lists plain news strings, one per item_big_news_rv_item row.
 */
package com.talvovia.tourists.trip;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvovia.tourists.R;

import java.util.List;

class NewsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public NewsAdapter(List<String> newses) {
        super(R.layout.item_big_news_rv_item, newses);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        TextView tvNews = (TextView) helper.getView(R.id.tv_news);
        // Null or empty strings show the placeholder 暂无, so no row is left blank.
        if (TextUtils.isEmpty(s)){
            tvNews.setText("暂无");
        }else{
            tvNews.setText(s);
        }
    }
}
