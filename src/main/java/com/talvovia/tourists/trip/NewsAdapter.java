package com.talvovia.tourists.trip;

import android.text.TextUtils;
import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.talvovia.tourists.R;

import java.util.List;

/**
 * A null or empty news string shows the placeholder "暂无" instead of a blank row.
 */
class NewsAdapter extends b_2<String, c_2> {
    public NewsAdapter(List<String> newses) {
        super(R.layout.item_big_news_rv_item, newses);
    }

    @Override
    protected void a(c_2 helper, String s) {
        TextView tvNews = (TextView) helper.c(R.id.tv_news);
        if (TextUtils.isEmpty(s)){
            tvNews.setText("暂无");
        }else{
            tvNews.setText(s);
        }
    }
}
