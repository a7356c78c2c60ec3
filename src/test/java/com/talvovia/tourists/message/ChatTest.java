/*
 * Drives a logged-in seed tourist from the group details into the group chat, and checks the
 * chat's notice bar, title and dates. It then sends a message, has a second message blocked by the
 * sensitive-word filter, and opens the notice list. Finally it finds the conversation on the
 * contacts tab and reopens it from there. The conversation view is built by the IM kit rather than
 * by app layouts, so its widgets are reached by type through the recursive find helper, which
 * ContactsTest and MyCustomerTest also import.
 */
package com.talvovia.tourists.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovia.tourists.AppConfig;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;
import com.talvovia.tourists.message.notice.GroupNoticeActivity;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.view.tabview.TabChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The group chat opened from the group details, its notice bar and the notice list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void groupChatSendsFiltersAndOpensNotices() {
        TestBackend.loginSeedTourist();
        // The main screen loads the settings (sensitive words) and connects the IM kit.
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The settings must be loaded before the chat opens, because the filter check near the end
        // relies on the sensitive words they carry.
        TestBackend.waitFor(() -> AppConfig.sensitiveWords != null);
        Intent detailsIntent = new Intent().putExtra("id", "1");
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, detailsIntent).setup().get();
        // The click is repeated inside the wait until a started activity is recorded, so the test
        // does not depend on the details having loaded by the first click.
        TestBackend.waitFor(() -> {
            details.findViewById(R.id.btn_chat).performClick();
            return shadowOf(details).peekNextStartedActivity() != null;
        });
        Intent chatIntent = shadowOf(details).getNextStartedActivity();
        // The intent is matched through the package manager's resolution rather than by reading
        // its component, so this checks which activity the intent really reaches.
        assertEquals(ChatActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chatIntent, 0).activityInfo.name);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        TextView notice = chat.findViewById(R.id.tv_content);
        TestBackend.waitFor(() -> "明早8点酒店大堂集合".equals(notice.getText().toString()));
        assertEquals("日本东京大阪6日游", ((TextView) chat.findViewById(R.id.toolBarTitle)).getText().toString());
        TextView dates = chat.findViewById(R.id.toolBar_content);
        TestBackend.waitFor(() -> dates.getText().toString().contains(" 至 "));

        // The kit's widgets are found by type. Of the buttons, the last one in tree order is taken
        // as the send button.
        View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        EditText input = find(conversation, EditText.class).get(0);
        Button send = find(conversation, Button.class).get(find(conversation, Button.class).size() - 1);
        ListView messages = find(conversation, ListView.class).get(0);

        // The new message's row will sit at index before, which is the count taken ahead of
        // sending.
        int before = messages.getAdapter().getCount();
        input.setText("大家好");
        send.performClick();
        TestBackend.waitFor(() -> messages.getAdapter().getCount() == before + 1);
        // The row shows the sender's name, known from the group members the chat handed to the kit.
        List<TextView> row = find(messages.getAdapter().getView(before, null, messages), TextView.class);
        assertEquals("小王", row.get(0).getText().toString());
        assertEquals("大家好", row.get(1).getText().toString());

        // A text holding a sensitive word is not sent.
        input.setText("这里有赌博吗");
        send.performClick();
        // Running the main looper lets the toast be posted. The unchanged count shows the text was
        // never sent.
        shadowOf(chat.getMainLooper()).idle();
        assertEquals("你发送的内容涉及敏感信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, messages.getAdapter().getCount());

        chat.findViewById(R.id.tv_more).performClick();
        Intent noticeIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupNoticeActivity.class.getName(), noticeIntent.getComponent().getClassName());
        GroupNoticeActivity notices = Robolectric.buildActivity(GroupNoticeActivity.class, noticeIntent).setup().get();
        View list = notices.findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> find(list, TextView.class).stream()
                .anyMatch(t -> "明早8点酒店大堂集合".equals(t.getText().toString())));
        // ButterKnife's click listeners stay off until the main looper runs once more.
        shadowOf(Looper.getMainLooper()).idle();

        // The contacts tab lists the conversation with its last message, and opens it again.
        ((TabChange) main.findViewById(R.id.tab_change)).getTabView(1).performClick();
        shadowOf(main.getMainLooper()).idle();
        View contacts = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageFragment).findFirst().get().getView();
        ListView conversations = find(contacts, ListView.class).get(0);
        // Skipping the header views makes this position the first real conversation row. For
        // example, with one header the position is 1.
        int position = conversations.getHeaderViewsCount();
        List<TextView> first = find(conversations.getAdapter().getView(position, null, conversations), TextView.class);
        assertEquals("日本东京大阪6日游", first.get(0).getText().toString());
        assertEquals("大家好", first.get(1).getText().toString());
        conversations.performItemClick(null, position, 0);
        // Only the data URI paths are compared, since the intent started from the contacts tab
        // need not equal the first chat intent in every field.
        assertEquals(chatIntent.getData().getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());
    }

    /**
     * Walks the tree depth-first, checking a view before its children, and includes the root
     * itself when it matches. It returns an empty list when nothing matches. Button and EditText
     * extend TextView, so a search for TextView also returns them, in tree order.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
