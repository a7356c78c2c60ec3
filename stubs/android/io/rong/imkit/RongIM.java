package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.BaseEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM kit's entry point (io.rong.imkit.RongIM; the kit is not served). Everything stays
 * in this process, in memory; there is no network and no screen of the kit's own.
 * <ul>
 * <li>Token rule: the app gets its IM token from the backend (rongcloudToken, with rongcloudUid). The backend
 * stand-in issues "imtoken-&lt;rongcloudUid&gt;"; connect() connects as the id after that prefix and refuses any
 * other token with onTokenIncorrect() (see RongIMClient).</li>
 * <li>Messages are kept per IM user and conversation. sendMessage() (also used by the kit's ConversationFragment)
 * hands the message to the send listener, which may change it or cancel it (null), stores it in the sender's
 * conversation and delivers a copy to the other side: the peer of a private chat, or the group's members (those
 * the group members provider reported, and users who already have that group conversation). A delivered message
 * counts as unread for its receiver and waits for that user's next connect, where it goes to the received-message
 * listener, if the app set one.</li>
 * <li>Changes are posted on the kit's EventBus: a {@link ConversationChangedEvent}, and a
 * BaseEvent(REFRSH_MESSAGE_COUNT) when the connected user's unread count changed.</li>
 * <li>startConversation() opens rong://&lt;package&gt;/conversation/&lt;type name&gt;?targetId=..&amp;title=..[&amp;fromGroup=..]
 * (the app's chat activity handles that URI).</li>
 * </ul>
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    /**
     * Posted on the kit's EventBus when a conversation's messages, unread count or title changed (type and id null:
     * the connected user changed).
     */
    public static class ConversationChangedEvent {
        public final ConversationType type;
        public final String targetId;

        ConversationChangedEvent(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    public interface OnSendMessageListener {
        /** Returns the message to send (possibly changed), or null to not send it. */
        Message onSend(Message message);

        /** Called after the send; the error code is null when it was sent. */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, ConversationType conversationType, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    /** Returns the user, or null and later hands it to refreshUserInfoCache. The kit always caches. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Returns the group, or null and later hands it to refreshGroupInfoCache. */
    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    /** Asked by the conversation screen's location button for a place to send. */
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    /** One conversation of one user. */
    private static class Entry {
        final ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<Message>();
        int unread;

        Entry(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private final Map<String, Map<String, Entry>> conversations = new HashMap<String, Map<String, Entry>>();
    private final Map<String, List<Message>> pending = new HashMap<String, List<Message>>();
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private final Map<String, String> titles = new HashMap<String, String>();
    private final Set<String> asked = new HashSet<String>();
    private final Map<String, Set<String>> groupMembers = new HashMap<String, Set<String>>();
    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private LocationProvider locationProvider;
    private int nextMessageId = 1;

    /** Nothing to start: the kit keeps everything in memory. */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Connects synchronously (see RongIMClient.connect); then the messages delivered to this user while not
     * connected go to the received-message listener.
     */
    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient client = RongIMClient.getInstance();
        client.connect(token, callback);
        String userId = client.getCurrentUserId();
        if (userId != null) {
            List<Message> waiting;
            synchronized (INSTANCE) {
                waiting = INSTANCE.pending.remove(userId);
            }
            if (waiting != null && receiveMessageListener != null) {
                for (int i = 0; i < waiting.size(); i++) {
                    receiveMessageListener.onReceived(waiting.get(i), waiting.size() - 1 - i);
                }
            }
            EventBus.getDefault().post(new ConversationChangedEvent(null, null));
            EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRSH_MESSAGE_COUNT));
        }
        return client;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        EventBus.getDefault().post(new ConversationChangedEvent(null, null));
        EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRSH_MESSAGE_COUNT));
    }

    public void startConversation(Context context, ConversationType conversationType, String targetId, String title) {
        startConversation(context, conversationType, targetId, title, null);
    }

    public void startConversation(Context context, ConversationType conversationType, String targetId, String title,
                                  String fromGroup) {
        if (title != null) {
            synchronized (this) {
                titles.put(key(conversationType, targetId), title);
            }
        }
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        if (fromGroup != null) {
            builder.appendQueryParameter("fromGroup", fromGroup);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getApplicationInfo().packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        synchronized (this) {
            users.put(userInfo.getUserId(), userInfo);
        }
        EventBus.getDefault().post(new ConversationChangedEvent(ConversationType.PRIVATE, userInfo.getUserId()));
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null) {
            return;
        }
        synchronized (this) {
            groups.put(group.getId(), group);
        }
        EventBus.getDefault().post(new ConversationChangedEvent(ConversationType.GROUP, group.getId()));
    }

    /**
     * The cached user, else what the user info provider returns at once (cached too), else null.
     */
    public UserInfo getUserInfo(String userId) {
        UserInfo info;
        UserInfoProvider provider;
        synchronized (this) {
            info = users.get(userId);
            provider = info == null && asked.add("user:" + userId) ? userInfoProvider : null;
        }
        if (provider != null) {
            info = provider.getUserInfo(userId);
            if (info != null) {
                synchronized (this) {
                    users.put(userId, info);
                }
            }
        }
        return info;
    }

    /**
     * A conversation's title: the cached user or group name (asking the providers once), else the title it was
     * last opened with, else its target id.
     */
    public String getConversationTitle(ConversationType type, String targetId) {
        String name = null;
        if (type == ConversationType.PRIVATE) {
            UserInfo info = getUserInfo(targetId);
            name = info == null ? null : info.getName();
        } else {
            Group group;
            GroupInfoProvider provider;
            synchronized (this) {
                group = groups.get(targetId);
                provider = group == null && asked.add("group:" + targetId) ? groupInfoProvider : null;
            }
            if (provider != null) {
                group = provider.getGroupInfo(targetId);
                if (group != null) {
                    synchronized (this) {
                        groups.put(targetId, group);
                    }
                }
            }
            name = group == null ? null : group.getName();
        }
        if (name == null) {
            synchronized (this) {
                name = titles.get(key(type, targetId));
            }
        }
        return name == null ? targetId : name;
    }

    public void removeConversation(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            }
            return;
        }
        Entry removed;
        synchronized (this) {
            removed = userConversations(userId).remove(key(type, targetId));
        }
        EventBus.getDefault().post(new ConversationChangedEvent(type, targetId));
        if (removed != null && removed.unread > 0) {
            EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRSH_MESSAGE_COUNT));
        }
        if (callback != null) {
            callback.onSuccess(removed != null);
        }
    }

    /**
     * The newest count messages of the connected user's conversation, newest first.
     */
    public void getLatestMessages(ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        List<Message> result = new ArrayList<Message>();
        synchronized (this) {
            Entry entry = userConversations(userId).get(key(type, targetId));
            if (entry != null) {
                for (int i = entry.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                    result.add(entry.messages.get(i));
                }
            }
        }
        callback.onSuccess(result);
    }

    /**
     * The connected user's conversations, the most recent first.
     */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        List<Entry> entries;
        synchronized (this) {
            entries = new ArrayList<Entry>(userConversations(userId).values());
        }
        List<Conversation> result = new ArrayList<Conversation>();
        for (Entry entry : entries) {
            Message latest;
            int unread;
            synchronized (this) {
                latest = entry.messages.isEmpty() ? null : entry.messages.get(entry.messages.size() - 1);
                unread = entry.unread;
            }
            result.add(new Conversation(entry.type, entry.targetId, getConversationTitle(entry.type, entry.targetId),
                    unread, latest));
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        callback.onSuccess(result);
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            return;
        }
        boolean changed = false;
        synchronized (this) {
            Entry entry = userConversations(userId).get(key(type, targetId));
            if (entry != null && entry.unread > 0) {
                entry.unread = 0;
                changed = true;
            }
        }
        if (changed) {
            EventBus.getDefault().post(new ConversationChangedEvent(type, targetId));
            EventBus.getDefault().post(new BaseEvent(BaseEvent.Type.REFRSH_MESSAGE_COUNT));
        }
    }

    /**
     * Sends as the connected user (see the class comment). Returns the message as sent, or null when the send
     * listener cancelled it or no user is connected.
     */
    public Message sendMessage(Message message) {
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null) {
            if (listener != null) {
                listener.onSent(message, SentMessageErrorCode.NOT_CONNECTED);
            }
            return null;
        }
        ConversationType type = message.getConversationType();
        String targetId = message.getTargetId();
        long now = System.currentTimeMillis();
        synchronized (this) {
            message.setMessageId(nextMessageId++);
            message.setSenderUserId(userId);
            message.setSentTime(now);
            entry(userId, type, targetId).messages.add(message);
            Set<String> receivers = new LinkedHashSet<String>();
            if (type == ConversationType.PRIVATE) {
                receivers.add(targetId);
            } else {
                Set<String> members = groupMembers.get(targetId);
                if (members != null) {
                    receivers.addAll(members);
                }
                for (Map.Entry<String, Map<String, Entry>> user : conversations.entrySet()) {
                    if (user.getValue().containsKey(key(type, targetId))) {
                        receivers.add(user.getKey());
                    }
                }
            }
            receivers.remove(userId);
            for (String receiver : receivers) {
                String peerTarget = type == ConversationType.PRIVATE ? userId : targetId;
                Message copy = Message.obtain(peerTarget, type, message.getContent());
                copy.setMessageId(nextMessageId++);
                copy.setSenderUserId(userId);
                copy.setSentTime(now);
                Entry entry = entry(receiver, type, peerTarget);
                entry.messages.add(copy);
                entry.unread++;
                List<Message> waiting = pending.get(receiver);
                if (waiting == null) {
                    waiting = new ArrayList<Message>();
                    pending.put(receiver, waiting);
                }
                waiting.add(copy);
            }
        }
        if (listener != null) {
            listener.onSent(message, null);
        }
        EventBus.getDefault().post(new ConversationChangedEvent(type, targetId));
        return message;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    /**
     * Asks the group members provider (if set) for the group's members; they are cached as users and receive the
     * group's messages from then on.
     */
    public void requestGroupMembers(final String groupId) {
        IGroupMembersProvider provider = groupMembersProvider;
        if (provider == null) {
            return;
        }
        provider.getGroupMembers(groupId, new IGroupMemberCallback() {
            @Override
            public void onGetGroupMembersResult(List<UserInfo> members) {
                if (members == null) {
                    return;
                }
                synchronized (RongIM.this) {
                    Set<String> ids = new HashSet<String>();
                    for (UserInfo member : members) {
                        users.put(member.getUserId(), member);
                        ids.add(member.getUserId());
                    }
                    groupMembers.put(groupId, ids);
                }
                EventBus.getDefault().post(new ConversationChangedEvent(ConversationType.GROUP, groupId));
            }
        });
    }

    /**
     * Whether the sender's user info travels with each message. Nothing to do here: every user's info is in this
     * process's one cache already.
     */
    public void setMessageAttachedUserInfo(boolean state) {
    }

    public void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    private static String key(ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private Map<String, Entry> userConversations(String userId) {
        Map<String, Entry> map = conversations.get(userId);
        if (map == null) {
            map = new HashMap<String, Entry>();
            conversations.put(userId, map);
        }
        return map;
    }

    private Entry entry(String userId, ConversationType type, String targetId) {
        Map<String, Entry> map = userConversations(userId);
        Entry entry = map.get(key(type, targetId));
        if (entry == null) {
            entry = new Entry(type, targetId);
            map.put(key(type, targetId), entry);
        }
        return entry;
    }
}
