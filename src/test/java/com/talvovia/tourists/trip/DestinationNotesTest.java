package com.talvovia.tourists.trip;

import static com.talvovia.tourists.TestBackend.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The destination notes of the tourist's tour: important notices, then the eight note sections. */
@RunWith(RobolectricTestRunner.class)
public class DestinationNotesTest {

    @Test
    public void showsNoticesAndNotesOfTheTour() {
        TestBackend.loginSeedTourist();
        // The Trip tab's "目的地" button opens it with a plain intent (TripDashboardTest).
        DestinationActivity notes = Robolectric.buildActivity(DestinationActivity.class).setup().get();
        View list = notes.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> shownTexts(list).contains("请携带护照原件"));
        List<String> shown = shownTexts(list);
        assertTrue(shown.toString(), shown.contains("日本电压100V,请带转换插头"));
        // Each section with its text, "暂无" where the tour has none.
        assertEquals("比北京时间快1小时", after(shown, "时差"));
        assertEquals("日语", after(shown, "语言"));
        assertEquals("暂无", after(shown, "住宿"));
        ((RecyclerView) list).scrollToPosition(8);
        shadowOf(notes.getMainLooper()).idle();
        shown = shownTexts(list);
        assertEquals("注意财物安全", after(shown, "治安"));
        assertEquals("清淡为主", after(shown, "饮食"));
        assertEquals("001-81", after(shown, "国际电话"));
        assertEquals(View.GONE, notes.findViewById(R.id.no_data).getVisibility());
    }

    private static String after(List<String> texts, String title) {
        return texts.get(texts.indexOf(title) + 1);
    }
}
