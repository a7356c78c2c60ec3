package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM kit's conversation list screen (io.rong.imkit.fragment.ConversationListFragment, RongCloud IM
 * kit, not served), with the hooks the app overrides. Views are built in code: a title bar (portrait -> headClick,
 * "+" -> addGroup), a logged-out banner ll_unlogin (-> goLogin), and a SwipeRefreshLayout holding a ListView of the
 * connected user's conversations with getCustomView() as the list's header. A row opens the conversation. The
 * types shown are the query parameter names of the Uri given to setUri (all types without one). The fragment is
 * registered on the kit's EventBus from onCreate to onDestroy, so a subclass's onEvent methods get the kit's events.
 */
public class ConversationListFragment extends Fragment {

    protected View ll_unlogin;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ConversationListAdapter adapter;
    private Uri uri;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** A view shown above the conversations, or null. */
    public View getCustomView() {
        return null;
    }

    public void headClick() {
    }

    public void goLogin() {
    }

    public void addGroup() {
    }

    public void showLoginDialog() {
    }

    /** Kit events: a conversation changed, so the list is read again. */
    public void onEvent(RongIM.ConversationChangedEvent event) {
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        if (adapter == null) {
            adapter = new ConversationListAdapter(RongContext.getInstance());
        }
        int pad = dp(10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(pad, pad, pad, pad);
        ImageView head = new ImageView(context);
        head.setImageResource(android.R.drawable.ic_menu_myplaces);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headClick();
            }
        });
        titleBar.addView(head, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView title = new TextView(context);
        title.setText("联系人");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(24);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroup();
            }
        });
        titleBar.addView(add);
        root.addView(titleBar);

        LinearLayout unlogin = new LinearLayout(context);
        unlogin.setOrientation(LinearLayout.HORIZONTAL);
        unlogin.setPadding(pad, pad, pad, pad);
        TextView unloginText = new TextView(context);
        unloginText.setText("未登录，登录后查看联系人和消息");
        unlogin.addView(unloginText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView login = new TextView(context);
        login.setText("登录");
        unlogin.addView(login);
        unlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
        unlogin.setVisibility(RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED ? View.GONE : View.VISIBLE);
        root.addView(unlogin);
        ll_unlogin = unlogin;

        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        View custom = getCustomView();
        if (custom != null) {
            listView.addHeaderView(custom, null, false);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Conversation) {
                    Conversation conversation = (Conversation) item;
                    RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                            conversation.getTargetId(), conversation.getConversationTitle());
                }
            }
        });
        swipeRefreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refreshList();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshList() {
        if (adapter == null) {
            return;
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<Conversation> shown = new ArrayList<Conversation>();
                for (Conversation conversation : conversations) {
                    // Any value of a type's query parameter includes that type in this stub, so
                    // "true" and "false" act alike; in the RongCloud kit the value decides whether
                    // that type's conversations are merged into one row ("true") or listed one by
                    // one ("false").
                    if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                        shown.add(conversation);
                    }
                }
                adapter.setConversations(shown);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                adapter.setConversations(null);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
