/*
 * Walks the Q&A entry points. For the seeded tourist, the main screen's Q&A button and the travel
 * circle header both lead to QuestionActivity. Its hot, newest and all tabs must each list the
 * Tokyo question and not the Bangkok one for country code 1^25. The options popup then opens
 * search and "my questions", each checked by building the activity from the captured intent. The
 * second test logs in the seed advisor and expects the score rule dialog on the first
 * QuestionActivity only, with ShadowDialog reset between the two builds.
 */
package com.talvovia.tourists.find.dynamic;

import static com.talvovia.tourists.find.dynamic.QuestionTestViews.click;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.find;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.listed;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.listedTitles;
import static com.talvovia.tourists.find.dynamic.QuestionTestViews.row;
import static com.talvovia.tourists.TestBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.entity.QuestionEntity;
import com.talvovia.tourists.utils.PreferenceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Q&A lists: the Trip dashboard's Q&A button (and the travel circle's header) opens the questions of the tour's country (hot,
 * newest, all tabs), the options popup opens the search and "my questions".
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {

    /**
     * Titles expected in the backend's data; lists for country code 1^25 must contain the first
     * and not the second.
     */
    private static final String TOKYO = "东京地铁怎么买票?";
    private static final String BANGKOK = "曼谷有什么必吃的?";

    @Test
    public void tripQaButtonOpensListsSearchAndMyQuestions() {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The main screen stores the country code asynchronously, and the Q&A screen reads it, so
        // the tap waits for it.
        TestBackend.waitFor(() -> "1^25".equals(PreferenceUtils.getString(main, "CURREN_CITY_CODE", "")));
        click(main.findViewById(R.id.tv_question));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());

        // The travel circle's header: the country's hot questions, a row opens its page, "more" the Q&A.
        View mainRoot = main.getWindow().getDecorView();
        // The tap goes two levels up from the label, to the container that takes the click.
        click((View) QuestionTestViews.find(mainRoot, "旅友圈").getParent().getParent());
        // listed() reads the adapter data of the shown question list, so this waits until the
        // header's list has loaded.
        TestBackend.waitFor(() -> !listed(mainRoot).isEmpty());
        QuestionEntity first = listed(mainRoot).get(0);
        assertEquals("1^25", first.getCountryCode());
        click(row(mainRoot, first.getTitle()));
        // A row tap opens the detail with that question's id.
        assertEquals(first.getId(), shadowOf(main).getNextStartedActivity().getIntExtra("question_id", 0));
        click(main.findViewById(R.id.tv_more_question));
        assertEquals(QuestionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Built from the first captured intent, the one from the Q&A button.
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
        View root = questions.getWindow().getDecorView();

        assertEquals("日本", ((TextView) questions.findViewById(R.id.tv_country)).getText().toString());
        // listedTitles() reads the adapter data, which includes rows scrolled out of sight.
        TestBackend.waitFor(() -> listedTitles(root).contains(TOKYO));
        assertFalse(listedTitles(root).contains(BANGKOK));
        // The row's title has room beside the vote column.
        TestBackend.waitFor(() -> find(root, TOKYO) != null);
        // A positive width means the title got room beside the vote column.
        assertTrue(find(root, TOKYO).getWidth() > 0);
        assertNull("a tourist is not shown the score rule", ShadowDialog.getLatestDialog());
        // Each tab reloads the list, so each one waits for the Tokyo title again.
        for (int tab : new int[]{R.id.ll_newest_question, R.id.ll_all_question}) {
            click(questions.findViewById(tab));
            TestBackend.waitFor(() -> listedTitles(root).contains(TOKYO));
            assertFalse(listedTitles(root).contains(BANGKOK));
        }

        // Options popup -> search by a word of the title -> the hit opens its detail.
        click(questions.findViewById(R.id.iv_options));
        // tvSearchQuestion is an activity field, reachable because the test shares its package.
        click(questions.tvSearchQuestion);
        SearchQuestionActivity search = Robolectric.buildActivity(SearchQuestionActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search_text)).setText("地铁");
        click(search.findViewById(R.id.tv_search));
        View searchRoot = search.getWindow().getDecorView();
        TestBackend.waitFor(() -> texts(searchRoot).contains(TOKYO));
        assertFalse(texts(searchRoot).contains(BANGKOK));
        click(row(searchRoot, TOKYO));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The Tokyo question is expected to have id 1 in the backend's data.
        assertEquals(1, detail.getIntExtra("question_id", 0));

        // Options popup -> my questions: the tourist's own question, no answers tab.
        click(questions.findViewById(R.id.iv_options));
        click(questions.tvMyQuestion);
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        TestBackend.waitFor(() -> listedTitles(mineRoot).contains(TOKYO));
        assertFalse(listedTitles(mineRoot).contains(BANGKOK));
        // The "my questions" screen hides its tab bar for a tourist.
        assertTrue(mine.findViewById(R.id.ll_tab).getVisibility() == View.GONE);
    }

    @Test
    public void scoreRuleIsShownToAnAdvisorOnce() {
        // Saves the advisor as the current user after starting the backend.
        QuestionTestViews.loginSeedAdvisor();
        // The destination the Trip tab keeps.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "CURREN_CITY_NEW", "日本");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "CURREN_CITY_CODE", "1^25");
        Robolectric.buildActivity(QuestionActivity.class).setup();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog rule = ShadowDialog.getLatestDialog();
        View ruleView = rule.findViewById(R.id.tv_score_rule).getRootView();
        // The dialog's texts include the scoring rule and the numbers 0, 100 and 500.
        assertTrue(texts(ruleView).containsAll(Arrays.asList("回答被采纳得10分,被点赞得1分", "0", "100", "500")));
        click(rule.findViewById(R.id.iv_close));
        assertFalse(rule.isShowing());

        // Clears the latest dialog, so the null check below concerns the second screen alone.
        ShadowDialog.reset();
        QuestionActivity again = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // Waits for the list, so any dialog this screen would show has had time to appear.
        TestBackend.waitFor(() -> listedTitles(again.getWindow().getDecorView()).contains(TOKYO));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
