package com.talvovia.tourists.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The packing checklist of the tour: groups of goods, checks kept across visits, the "unchecked only" view. */
@RunWith(RobolectricTestRunner.class)
public class PackingChecklistTest {

    @Test
    public void checksAreCountedKeptAndFiltered() {
        TestBackend.loginSeedTourist();
        // The Trip tab's "必携物品" button and the goods message open it with a plain intent.
        ActivityController<TravelGoodsActivity> first = Robolectric.buildActivity(TravelGoodsActivity.class).setup();
        TravelGoodsActivity goods = first.get();
        TextView count = goods.findViewById(R.id.tv_goods_num);
        RecyclerView list = goods.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> "0/5".equals(count.getText().toString()) && list.getChildCount() == 2);
        assertEquals("证件", TestBackend.texts(list.getChildAt(0)).get(0));

        // Open the documents group and check the passport.
        list.getChildAt(0).performClick();
        shadowOf(goods.getMainLooper()).idle();
        assertEquals("[证件, 0/3, 护照, 签证复印件, 身份证, 电子产品, 0/2]", TestBackend.texts(list).toString());
        FindViews.row(list, FindViews.withText(list, "护照")).findViewById(R.id.cb).performClick();
        shadowOf(goods.getMainLooper()).idle();
        assertEquals("1/5", count.getText().toString());
        assertEquals("1/3", TestBackend.texts(list.getChildAt(0)).get(1));
        first.pause().stop().destroy();

        // A later visit shows the kept list and checks without asking the backend again.
        TravelGoodsActivity again = Robolectric.buildActivity(TravelGoodsActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        assertEquals("1/5", ((TextView) again.findViewById(R.id.tv_goods_num)).getText().toString());
        list2.getChildAt(0).performClick();
        shadowOf(again.getMainLooper()).idle();
        assertTrue(((CheckBox) FindViews.row(list2, FindViews.withText(list2, "护照")).findViewById(R.id.cb)).isChecked());

        // The toggle and its label show before the first tap.
        assertEquals("只看未完成", ((TextView) again.findViewById(R.id.tv_uncomplete)).getText().toString());
        assertNotNull(((ImageView) again.findViewById(R.id.iv_btn)).getDrawable());
        // "Unchecked only": the passport leaves the list, the total stays.
        again.findViewById(R.id.iv_btn).performClick();
        shadowOf(again.getMainLooper()).idle();
        list2.getChildAt(0).performClick();
        shadowOf(again.getMainLooper()).idle();
        assertEquals("[证件, 0/2, 签证复印件, 身份证, 电子产品, 0/2]", TestBackend.texts(list2).toString());
        assertEquals("1/5", ((TextView) again.findViewById(R.id.tv_goods_num)).getText().toString());
    }
}
