// Stand-in for the app's backend: travel circle and Q&A part (posts, comments, likes, post messages,
// questions and answers with uploads, guides, spots, regions, articles, discovery pages).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.Fail;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.dbl;
import static stubserver.BackendServer.lng;
import static stubserver.BackendServer.newestFirst;
import static stubserver.BackendServer.same;
import static stubserver.BackendServer.str;
import static stubserver.BackendServer.toJson;

final class FindApi {
    private FindApi() {
    }

    static void register(BackendServer s) {
        // ---- posts ----
        s.route("/dynamicInfo/findPage.htm", r -> r.page(postsOut(s, newestFirst(s.all("dynamicInfos")), r.userOpt())));
        s.route("/dynamicInfo/myPage.htm", r -> {
            JsonObject u = r.user();
            return r.page(postsOut(s, newestFirst(s.find("dynamicInfos", d -> same(d, "userId", str(u, "id")))), u));
        });
        s.route("/dynamicInfo/findById.htm", r -> {
            JsonObject d = s.byId("dynamicInfos", r.need("id"));
            if (d == null) throw new Fail(1, "动态已删除");
            return postOut(s, d, r.userOpt());
        });
        s.route("/dynamicInfo/findUserDynamicInfo.htm", r -> {
            JsonObject me = r.user();
            String userId = r.str("userId");
            String rid = r.str("rongcloudUid");
            JsonObject u = userId != null ? s.byId("users", userId) : rid == null ? null : s.first("users", x -> same(x, "rongcloudUid", rid));
            if (u == null) throw new Fail(1, "用户不存在");
            JsonObject d = new JsonObject();
            JsonObject member = null;
            for (JsonObject m : s.find("tourMembers", m -> same(m, "userId", str(u, "id")))) member = m;
            if (member == null) {
                member = new JsonObject();
                member.addProperty("userId", str(u, "id"));
                member.addProperty("userType", r.num("userType", (int) lng(u, "userType")));
            }
            JsonObject user = GroupApi.memberOut(s, member, me);
            user.addProperty("isFriend", GroupApi.isFriend(s, me, str(u, "id")) ? 1 : 0);
            d.add("user", user);
            d.add("dynamicInfoList", r.page(postsOut(s, newestFirst(s.find("dynamicInfos", x -> same(x, "userId", str(u, "id")))), me)));
            return d;
        });
        s.route("/dynamicInfo/save.htm", r -> {
            JsonObject u = r.user();
            JsonObject d = new JsonObject();
            d.addProperty("userId", str(u, "id"));
            d.addProperty("userType", str(u, "userType"));
            d.addProperty("type", r.num("type", 1));
            d.addProperty("content", r.params.getOrDefault("content", ""));
            // A multipart post (CreateDynamicActivity) carries its images as file parts.
            d.addProperty("images", r.files.isEmpty() ? r.params.getOrDefault("fileImage", "") : String.join(",", r.files));
            d.addProperty("fileImage", r.params.getOrDefault("fileImage", ""));
            d.addProperty("fileUrl", r.params.getOrDefault("fileUrl", ""));
            d.addProperty("del", "0");
            return postOut(s, s.insert("dynamicInfos", d), u);
        });
        // Files of a video post (cover and video), uploaded before dynamicInfo/save: their URLs.
        s.route("/dynamicInfo/upload.htm", r -> {
            r.user();
            return r.files;
        });
        s.route("/dynamicInfo/delById.htm", r -> {
            String uid = r.uid();
            String id = r.need("id");
            if (!s.delete("dynamicInfos", d -> same(d, "id", id) && same(d, "userId", uid))) throw new Fail(1, "动态不存在");
            s.delete("comments", c -> lng(c, "targetType") == 3 && same(c, "targetId", id));
            return null;
        });
        s.route("/dynamicInfo/upvote.htm", r -> {
            JsonObject u = r.user();
            String id = r.need("id");
            JsonObject post = s.byId("dynamicInfos", id);
            if (post == null) throw new Fail(1, "动态不存在");
            Object n = toggleUpvote(s, u, "dynamic", id);
            postMessage(s, u, post, 2, "赞了你的动态");
            return n;
        });
        s.route("/informationTravnoteComment/addComment.htm", r -> {
            JsonObject u = r.user();
            String targetId = r.need("targetId");
            int type = r.num("targetType", 3);
            JsonObject post = type == 3 ? s.byId("dynamicInfos", targetId) : null;
            if (type == 3 && post == null) throw new Fail(1, "动态不存在");
            String pid = r.str("pid");
            if (pid != null && s.byId("comments", pid) == null) pid = null;
            JsonObject c = new JsonObject();
            c.addProperty("targetId", targetId);
            c.addProperty("targetType", type);
            c.addProperty("userId", str(u, "id"));
            c.addProperty("comment", r.need("comment"));
            if (pid != null) c.addProperty("pid", pid);
            s.insert("comments", c);
            if (post != null) postMessage(s, u, post, 1, r.need("comment"));
            return commentOut(s, c);
        });
        s.route("/dynamicInfo/findRedPoint.htm", r -> {
            JsonObject u = r.userOpt() == null ? new JsonObject() : r.user();
            long since = r.lng("curTime", 0);
            JsonObject d = new JsonObject();
            d.addProperty("count", s.find("dynamicInfos", x -> !same(x, "userId", str(u, "id")) && lng(x, "createTime") > since).size());
            d.addProperty("dynamicMsgCount", s.find("dynamicMsgs", m -> same(m, "toUid", str(u, "id")) && lng(m, "read") == 0).size());
            return d;
        });
        s.route("/dynamicInfo/myDynamicMsgPage.htm", r -> {
            JsonObject u = r.user();
            List<JsonObject> list = newestFirst(s.find("dynamicMsgs", m -> same(m, "toUid", str(u, "id"))));
            JsonObject page = r.page(list);
            for (JsonObject m : list) m.addProperty("read", 1);
            return page;
        });

        // ---- questions ----
        s.route("/question/searchQuestion.htm", r -> {
            JsonObject u = r.userOpt();
            String key = r.str("key");
            String country = r.str("countryCode");
            List<JsonObject> list = newestFirst(s.find("questions", q -> (country == null || country.equals(str(q, "countryCode")))
                    && (contains(str(q, "title"), key) || contains(str(q, "content"), key))));
            if ("hot".equals(r.str("order"))) {
                list.sort(Comparator.comparingInt((JsonObject q) -> -answersOf(s, str(q, "id")).size()));
            }
            JsonObject d = new JsonObject();
            d.add("questionPage", r.page(questionsOut(s, list, u)));
            return d;
        });
        s.route("/question/myQuestion.htm", r -> {
            JsonObject u = r.user();
            String uid = str(u, "id");
            List<JsonObject> list = r.num("type", 0) == 1
                    ? newestFirst(s.find("questions", q -> s.first("answers", a -> same(a, "questionId", str(q, "id")) && same(a, "userId", uid)) != null))
                    : newestFirst(s.find("questions", q -> same(q, "userId", uid)));
            return r.page(questionsOut(s, list, u));
        });
        s.route("/question/detail.htm", r -> {
            JsonObject u = r.userOpt();
            JsonObject q = s.byId("questions", r.need("questionId"));
            if (q == null) throw new Fail(1, "问题不存在");
            JsonObject d = new JsonObject();
            JsonObject qo = questionOut(s, q, u);
            if (u != null) qo.addProperty("canAccept", same(q, "userId", str(u, "id")) && acceptedOf(s, str(q, "id")) == null ? 1 : 0);
            d.add("qeustion", qo);
            List<JsonObject> answers = new ArrayList<>();
            for (JsonObject a : answersOf(s, str(q, "id"))) answers.add(answerOut(s, a, u));
            answers.sort(Comparator.comparingLong((JsonObject a) -> -lng(a, "isAccept")).thenComparingLong(a -> -lng(a, "upvoteNum")));
            d.add("answerPage", r.page(answers));
            return d;
        });
        s.route("/question/findRedPoint.htm", r -> {
            if (r.userOpt() == null) return 0;
            JsonObject u = r.user();
            long since = r.lng("time", 0);
            String uid = str(u, "id");
            int n = s.find("answers", a -> lng(a, "createTime") > since && !same(a, "userId", uid)
                    && same(s.byId("questions", str(a, "questionId")), "userId", uid)).size();
            n += s.find("questionInvites", i -> same(i, "userId", uid) && lng(i, "createTime") > since).size();
            return n;
        });
        s.route("/question/scoreRule.htm", r -> {
            JsonObject set = s.first("settings", o -> lng(o, "type") == 3);
            if (set == null) throw new Fail(1, "暂无积分规则");
            return set;
        });
        s.route("/question/showQuestionInviteUserList.htm", r -> {
            JsonObject u = r.user();
            String qid = r.need("questionId");
            JsonObject q = s.byId("questions", qid);
            if (q == null) throw new Fail(1, "问题不存在");
            String name = r.str("name");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : s.find("users", x -> !same(x, "id", str(q, "userId")) && !same(x, "id", str(u, "id"))
                    && contains(str(x, "nickName"), name))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", lng(x, "id"));
                o.addProperty("name", str(x, "nickName"));
                o.addProperty("headImg", str(x, "headImg"));
                o.addProperty("userType", lng(x, "userType"));
                o.addProperty("role", roleName(x));
                o.addProperty("interestedArea", str(x, "interestedCountry"));
                List<JsonObject> answered = s.find("answers", a -> same(a, "userId", str(x, "id")));
                o.addProperty("questionAnswerNum", answered.size());
                o.addProperty("nearLestAnserTime", answered.isEmpty() ? 0 : lng(newestFirst(answered).get(0), "createTime"));
                o.addProperty("questionInviteNum", s.find("questionInvites", i -> same(i, "userId", str(x, "id"))).size());
                o.addProperty("isCheck", s.first("questionInvites", i -> same(i, "userId", str(x, "id")) && same(i, "questionId", qid)) != null);
                out.add(o);
            }
            return out;
        });
        s.route("/question/questionInviteUsers.htm", r -> {
            JsonObject u = r.user();
            String qid = r.need("questionId");
            if (s.byId("questions", qid) == null) throw new Fail(1, "问题不存在");
            JsonElement users = JsonParser.parseString(r.need("users"));
            int n = 0;
            for (JsonElement e : users.getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "userId");
                if (s.byId("users", id) == null) continue;
                if (s.first("questionInvites", i -> same(i, "userId", id) && same(i, "questionId", qid)) != null) continue;
                JsonObject i = new JsonObject();
                i.addProperty("questionId", Long.parseLong(qid));
                i.addProperty("userId", Long.parseLong(id));
                i.addProperty("fromUserId", lng(u, "id"));
                s.insert("questionInvites", i);
                // The invitee sees it in the trip feed (message type 12).
                JsonObject q = s.byId("questions", qid);
                JsonObject c = new JsonObject();
                c.addProperty("questionId", Long.parseLong(qid));
                c.addProperty("questionTitle", str(q, "title"));
                c.addProperty("content", str(u, "nickName") + "邀请您回答问题");
                JsonObject msg = new JsonObject();
                msg.addProperty("userId", Long.parseLong(id));
                msg.addProperty("type", 12);
                msg.add("content", c);
                s.insert("tourMsgs", msg);
                n++;
            }
            return n;
        });
        s.route("/question/add.htm", r -> {
            JsonObject u = r.user();
            JsonObject q = new JsonObject();
            q.addProperty("userId", lng(u, "id"));
            q.addProperty("userType", lng(u, "userType"));
            q.addProperty("title", r.params.getOrDefault("title", ""));
            q.addProperty("content", r.need("content"));
            q.addProperty("countryCode", r.params.getOrDefault("countryCode", ""));
            q.addProperty("images", String.join(",", r.files));
            q.addProperty("del", 0);
            return questionOut(s, s.insert("questions", q), u);
        });
        s.route("/questionAnswer/add.htm", r -> {
            JsonObject u = r.user();
            String qid = r.need("questionId");
            if (s.byId("questions", qid) == null) throw new Fail(1, "问题不存在");
            JsonObject a = new JsonObject();
            a.addProperty("questionId", Long.parseLong(qid));
            a.addProperty("userId", lng(u, "id"));
            a.addProperty("userType", lng(u, "userType"));
            a.addProperty("answer", r.need("answer"));
            a.addProperty("images", String.join(",", r.files));
            a.addProperty("isAccept", 0);
            a.addProperty("del", 0);
            return answerOut(s, s.insert("answers", a), u);
        });
        s.route("/questionAnswer/accept.htm", r -> {
            JsonObject u = r.user();
            JsonObject a = s.byId("answers", r.need("answerId"));
            if (a == null) throw new Fail(1, "回答不存在");
            JsonObject q = s.byId("questions", str(a, "questionId"));
            if (q == null || !same(q, "userId", str(u, "id"))) throw new Fail(1, "只有提问者可以采纳");
            if (acceptedOf(s, str(q, "id")) != null) throw new Fail(1, "已采纳过回答");
            a.addProperty("isAccept", 1);
            return answerOut(s, a, u);
        });
        s.route("/questionAnswerUpvote/add.htm", r -> {
            JsonObject u = r.user();
            String id = r.need("answerId");
            if (s.byId("answers", id) == null) throw new Fail(1, "回答不存在");
            return toggleUpvote(s, u, "answer", id);
        });

        // ---- guides, spots, regions, articles ----
        s.route("/discovery/seachGuide.htm", r -> {
            String name = r.str("name");
            String level = r.str("type");
            String order = r.str("orderIndex");
            List<JsonObject> list = s.find("users", u -> lng(u, "userType") == 1 && contains(str(u, "nickName"), name)
                    && (level == null || same(u, "level", level)));
            if (order != null) list.sort(Comparator.comparingDouble((JsonObject u) -> -dbl(u, order)));
            return r.page(guidesOut(s, list));
        });
        s.route("/discovery/index.htm", r -> {
            JsonObject d = new JsonObject();
            d.add("travelNotes", toJson(GroupApi.notesOut(s, newestFirst(s.all("travelNotes")), r.userOpt())));
            d.add("fourStarGuides", toJson(guidesOut(s, s.find("users", u -> lng(u, "userType") == 1 && lng(u, "level") == 4))));
            d.add("fiveStarGuides", toJson(guidesOut(s, s.find("users", u -> lng(u, "userType") == 1 && lng(u, "level") == 5))));
            List<JsonObject> top = s.find("users", u -> lng(u, "userType") == 1);
            top.sort(Comparator.comparingInt((JsonObject u) -> -s.find("guideUpvotes", x -> same(x, "guideId", str(u, "id"))).size()));
            d.add("topGuides", toJson(guidesOut(s, top.subList(0, Math.min(5, top.size())))));
            d.add("localGuides", toJson(guidesOut(s, s.find("users", u -> lng(u, "userType") == 1 && lng(u, "local") == 1))));
            return d;
        });
        s.route("/singht/searchAround.htm", r -> {
            double lat = r.dbl("latitude", 0);
            double lng = r.dbl("longitude", 0);
            double range = r.dbl("aroundRange", 5000);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sight : s.all("sights")) {
                double dist = distance(lat, lng, dbl(sight, "latitude"), dbl(sight, "longitude"));
                if (dist > range) continue;
                JsonObject o = TripApi.sightOut(s, sight, r.userOpt());
                o.addProperty("distance", Math.round(dist));
                out.add(o);
            }
            out.sort(Comparator.comparingDouble(o -> dbl(o, "distance")));
            return out.subList(0, Math.min(out.size(), Math.max(1, r.num("limit", 20))));
        });
        s.route("/information/searchSinghtByName.htm", r -> {
            String city = r.str("city");
            String name = r.str("name");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : s.find("sights", x -> inPlace(s, x, city)
                    && (contains(str(x, "cname"), name) || contains(str(x, "ename"), name)))) {
                out.add(TripApi.sightOut(s, x, r.userOpt()));
            }
            out.sort(Comparator.comparingLong(o -> -lng(o, "hot")));
            return r.page(out);
        });
        s.route("/information/searchRegionByName.htm", r -> {
            String name = r.str("city");
            // Type 1 asks for countries; otherwise countries/regions and cities, as the search hint says.
            boolean countries = r.num("type", 0) == 1;
            List<JsonObject> list = s.find("areas", a -> (!countries || lng(a, "type") == 1) && (contains(str(a, "cname"), name) || contains(str(a, "ename"), name)));
            return list.subList(0, Math.min(list.size(), Math.max(1, r.num("limit", 100))));
        });
        s.route("/information/searchHostCountry.htm", r -> TripApi.hotCountries(s));
        s.route("/information/findPageInformation.htm", r -> {
            String city = r.str("cityName");
            JsonObject d = new JsonObject();
            d.add("data", r.page(newestFirst(s.find("informations", i -> inPlace(s, i, city)))));
            return d;
        });
        s.route("/information/searchTravelNote.htm", r -> {
            String city = r.str("city");
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject n : newestFirst(s.all("travelNotes"))) {
                if (city == null || contains(str(n, "city"), city)) notes.add(n);
            }
            return r.page(GroupApi.notesOut(s, notes, r.userOpt()));
        });
        s.route("/information/index.htm", r -> {
            JsonObject u = r.userOpt();
            String city = r.str("cityName");
            JsonObject d = new JsonObject();
            List<JsonObject> been = new ArrayList<>();
            for (JsonObject n : newestFirst(s.all("travelNotes"))) if (contains(str(n, "city"), city)) been.add(n);
            d.add("havebeento", toJson(GroupApi.notesOut(s, r.slice(been), u)));
            d.add("interesting", toJson(r.slice(newestFirst(s.find("informations", i -> contains(str(i, "city"), city))))));
            List<JsonObject> posts = newestFirst(s.all("dynamicInfos"));
            d.add("dynamicInfo", posts.isEmpty() ? null : postOut(s, posts.get(0), u));
            d.addProperty("dynamicInfoRedPoint", u != null && s.first("dynamicMsgs", m -> same(m, "toUid", str(u, "id")) && lng(m, "read") == 0) != null ? "1" : "0");
            return d;
        });
        s.route("/information/getIndexRedPoint.htm", r -> {
            JsonObject u = r.user();
            JsonObject d = new JsonObject();
            d.addProperty("dynamicInfoRedPoint", s.first("dynamicMsgs", m -> same(m, "toUid", str(u, "id")) && lng(m, "read") == 0) != null ? "1" : "0");
            return d;
        });
    }

    // ---- helpers ----

    /**
     * The place asked for may be a city or a country (the app keeps either): a sight or an article
     * is in its city and in its city's country.
     */
    private static boolean inPlace(BackendServer s, JsonObject record, String place) {
        if (contains(str(record, "city"), place) || contains(str(record, "cityEname"), place)) return true;
        JsonObject city = s.first("areas", a -> lng(a, "type") == 2 && same(a, "cname", str(record, "city")));
        JsonObject country = city == null ? null : s.first("areas", a -> lng(a, "type") == 1 && same(a, "code", str(city, "countryCode")));
        return country != null && (contains(str(country, "cname"), place) || contains(str(country, "ename"), place));
    }

    /** One like per user and target; a second one answers an error. Gives the new count. */
    static Object toggleUpvote(BackendServer s, JsonObject u, String kind, String id) {
        if (hasUpvoted(s, u, kind, id)) throw new Fail(1, "已经赞过了");
        JsonObject x = new JsonObject();
        x.addProperty("kind", kind);
        x.addProperty("targetId", id);
        x.addProperty("userId", lng(u, "id"));
        s.insert("upvotes", x);
        return upvoteCount(s, kind, id);
    }

    static int upvoteCount(BackendServer s, String kind, String id) {
        return s.find("upvotes", x -> kind.equals(str(x, "kind")) && same(x, "targetId", id)).size();
    }

    static boolean hasUpvoted(BackendServer s, JsonObject u, String kind, String id) {
        return u != null && s.first("upvotes", x -> kind.equals(str(x, "kind")) && same(x, "targetId", id) && same(x, "userId", str(u, "id"))) != null;
    }

    /** A message to the post's author about a like (2) or comment (1). */
    private static void postMessage(BackendServer s, JsonObject from, JsonObject post, int type, String msg) {
        if (same(post, "userId", str(from, "id"))) return;
        JsonObject to = s.byId("users", str(post, "userId"));
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("msg", msg);
        m.addProperty("dynamicId", str(post, "id"));
        String images = str(post, "images");
        m.addProperty("dynamicImg", images == null || images.isEmpty() ? str(post, "fileImage") : images.split(",")[0]);
        m.addProperty("fromUid", str(from, "id"));
        m.addProperty("fromName", str(from, "nickName"));
        m.addProperty("fromHeadImg", str(from, "headImg"));
        m.addProperty("toUid", str(post, "userId"));
        m.addProperty("toName", to == null ? null : str(to, "nickName"));
        m.addProperty("del", 1);
        m.addProperty("read", 0);
        s.insert("dynamicMsgs", m);
    }

    private static List<JsonObject> postsOut(BackendServer s, List<JsonObject> posts, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : posts) out.add(postOut(s, p, viewer));
        return out;
    }

    /** A post as DynamicEntity reads it, with author, like count and comments. */
    static JsonObject postOut(BackendServer s, JsonObject p, JsonObject viewer) {
        JsonObject o = p.deepCopy();
        JsonObject u = s.byId("users", str(p, "userId"));
        if (u != null) {
            o.addProperty("nickName", str(u, "nickName"));
            o.addProperty("headImg", str(u, "headImg"));
            o.addProperty("userType", str(u, "userType"));
        }
        o.addProperty("createTime", String.valueOf(lng(p, "createTime")));
        o.addProperty("upvote", String.valueOf(upvoteCount(s, "dynamic", str(p, "id"))));
        o.addProperty("isUpvote", hasUpvoted(s, viewer, "dynamic", str(p, "id")) ? 1 : 0);
        JsonArray comments = new JsonArray();
        List<JsonObject> list = s.find("comments", c -> lng(c, "targetType") == 3 && same(c, "targetId", str(p, "id")));
        list.sort(Comparator.comparingLong(c -> lng(c, "createTime")));
        for (JsonObject c : list) comments.add(commentOut(s, c));
        o.add("comments", comments);
        return o;
    }

    /** A comment as CommentEntity reads it; a reply names the user of the comment it answers. */
    private static JsonObject commentOut(BackendServer s, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("comment", str(c, "comment"));
        o.addProperty("userId", str(c, "userId"));
        JsonObject u = s.byId("users", str(c, "userId"));
        o.addProperty("nickName", u == null ? null : str(u, "nickName"));
        o.addProperty("userType", u == null ? null : str(u, "userType"));
        JsonObject parent = c.has("pid") ? s.byId("comments", str(c, "pid")) : null;
        if (parent != null) {
            JsonObject pu = s.byId("users", str(parent, "userId"));
            o.addProperty("toUserId", str(parent, "userId"));
            o.addProperty("toNickName", pu == null ? null : str(pu, "nickName"));
            o.addProperty("toUserType", pu == null ? null : str(pu, "userType"));
        }
        return o;
    }

    private static List<JsonObject> answersOf(BackendServer s, String questionId) {
        return s.find("answers", a -> same(a, "questionId", questionId));
    }

    private static JsonObject acceptedOf(BackendServer s, String questionId) {
        return s.first("answers", a -> same(a, "questionId", questionId) && lng(a, "isAccept") == 1);
    }

    private static List<JsonObject> questionsOut(BackendServer s, List<JsonObject> list, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list) out.add(questionOut(s, q, viewer));
        return out;
    }

    /** A question as QuestionEntity reads it: author, counts, and its accepted (else best) answer. */
    static JsonObject questionOut(BackendServer s, JsonObject q, JsonObject viewer) {
        JsonObject o = q.deepCopy();
        s.addAuthor(o, str(q, "userId"), "nickName", "headImg");
        List<JsonObject> answers = answersOf(s, str(q, "id"));
        o.addProperty("answerNum", answers.size());
        int upvotes = 0;
        JsonObject best = acceptedOf(s, str(q, "id"));
        for (JsonObject a : answers) {
            int n = upvoteCount(s, "answer", str(a, "id"));
            upvotes += n;
            if (best == null || (lng(best, "isAccept") == 0 && n > upvoteCount(s, "answer", str(best, "id")))) best = a;
        }
        o.addProperty("upvoteNum", upvotes);
        if (best != null) o.add("questionAnswer", answerOut(s, best, viewer));
        o.addProperty("isFavorite", TripApi.isFavorite(s, viewer, 6, str(q, "id")));
        return o;
    }

    static JsonObject answerOut(BackendServer s, JsonObject a, JsonObject viewer) {
        JsonObject o = a.deepCopy();
        s.addAuthor(o, str(a, "userId"), "nickName", "headImg");
        o.addProperty("upvoteNum", upvoteCount(s, "answer", str(a, "id")));
        o.addProperty("isUpvote", hasUpvoted(s, viewer, "answer", str(a, "id")) ? 1 : 0);
        JsonObject u = s.byId("users", str(a, "userId"));
        if (u != null && u.has("questionScoreLevel")) o.addProperty("questionScoreLevel", str(u, "questionScoreLevel"));
        return o;
    }

    private static String roleName(JsonObject u) {
        switch ((int) lng(u, "userType")) {
            case 1:
                return "导游";
            case 3:
                return "领队";
            case 6:
                return "旅行顾问";
            default:
                return lng(u, "isTripAdvisor") == 1 ? "旅行顾问" : "游客";
        }
    }

    private static List<JsonObject> guidesOut(BackendServer s, List<JsonObject> guides) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : guides) {
            JsonObject o = s.userOut(g, false);
            o.addProperty("name", str(g, "name") != null ? str(g, "name") : str(g, "nickName"));
            o.addProperty("upvote", s.find("guideUpvotes", x -> same(x, "guideId", str(g, "id"))).size());
            long last = 0;
            for (JsonObject m : s.find("tourMembers", m -> same(m, "userId", str(g, "id")))) {
                JsonObject t = s.byId("tours", str(m, "tourId"));
                if (t != null) last = Math.max(last, lng(t, "startDate"));
            }
            if (last > 0) o.addProperty("lastTourTime", String.valueOf(last));
            out.add(o);
        }
        return out;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
