// Stand-in for the app's backend: groups and contacts part (tour detail, join/exit, members, friends,
// remarks, contact lists, advisor customers, day feedback, group notices, travel notes).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.Fail;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.lng;
import static stubserver.BackendServer.newestFirst;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.same;
import static stubserver.BackendServer.str;
import static stubserver.BackendServer.toJson;

final class GroupApi {
    private GroupApi() {
    }

    static void register(BackendServer s) {
        // ---- tours: detail, search, join, exit ----
        s.route("/tour/detail.htm", r -> {
            JsonObject u = r.user();
            String id = r.str("id");
            String gid = r.str("rongcloudGid");
            JsonObject t = id != null ? s.byId("tours", id) : gid == null ? null : s.first("tours", x -> same(x, "rongcloudGid", gid));
            if (t == null) throw new Fail(1, "行程不存在");
            JsonObject o = TripApi.tourOut(s, t, u);
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject m : s.find("tourMembers", m -> same(m, "tourId", str(t, "id")))) members.add(memberOut(s, m, u));
            o.add("tourMembers", toJson(members));
            o.addProperty("travelNoteRedPoint", s.find("travelNotes", n -> same(n, "tourId", str(t, "id"))
                    && !same(n, "userId", str(u, "id")) && lng(n, "createTime") > lng(u, "lastLoginTime")).size());
            List<JsonObject> notes = newestFirst(s.find("travelNotes", n -> same(n, "tourId", str(t, "id"))));
            if (!notes.isEmpty()) o.add("latestTravelNote", noteOut(s, notes.get(0), u));
            List<JsonObject> fb = newestFirst(s.find("dayFeedbacks", f -> same(f, "tourId", str(t, "id")) && same(f, "uid", str(u, "id"))));
            if (!fb.isEmpty()) o.add("lastDayFeedback", fb.get(0));
            // The evaluation entry shows once the tour has sent its evaluation invite (message type 6).
            o.addProperty("isSendCommentMsg", s.first("tourMsgs", m -> same(m, "tourId", str(t, "id")) && lng(m, "type") == 6) == null ? 0 : 1);
            return o;
        });
        s.route("/tour/findTourByNickName.htm", r -> {
            JsonObject u = r.user();
            String name = r.str("nickName");
            String code = r.str("joinCode");
            if (name == null && code == null) throw new Fail(1, "请输入查询条件");
            List<JsonObject> list = s.find("tours", t -> (code == null || code.equalsIgnoreCase(str(t, "joinCode")))
                    && (name == null || contains(str(t, "tourName"), name) || nicknameInTour(s, t, name)));
            return TripApi.toursOut(s, TripApi.newestByStart(list), u);
        });
        s.route("/tour/joinTour.htm", r -> {
            JsonObject u = r.user();
            String code = r.need("joinCode");
            JsonObject t = s.first("tours", x -> code.equalsIgnoreCase(str(x, "joinCode")) || same(x, "id", code));
            if (t == null) throw new Fail(1, "团号不存在");
            if (s.first("tourMembers", m -> same(m, "tourId", str(t, "id")) && same(m, "userId", str(u, "id"))) != null) {
                throw new Fail(1, "您已在该团中");
            }
            JsonObject m = new JsonObject();
            m.addProperty("tourId", lng(t, "id"));
            m.addProperty("userId", lng(u, "id"));
            m.addProperty("userType", r.num("isKith", 0) == 1 ? 4 : 2);
            s.insert("tourMembers", m);
            r.msg = "加团成功";
            return null;
        });
        s.route("/tour/exitTour.htm", r -> {
            String uid = r.uid();
            String tourId = r.need("tourId");
            if (!s.delete("tourMembers", m -> same(m, "tourId", tourId) && same(m, "userId", uid))) throw new Fail(1, "您不在该团中");
            r.msg = "已退出该团";
            return null;
        });
        s.route("/tour/findUserInfo.htm", r -> {
            JsonObject me = r.user();
            String rid = r.need("rongcloudUid");
            JsonObject u = s.first("users", x -> same(x, "rongcloudUid", rid));
            if (u == null) throw new Fail(1, "用户不存在");
            return TripApi.personOut(s, u, me);
        });

        // ---- contacts ----
        s.route("/tourMsg/myMsg.htm", r -> {
            JsonObject u = r.user();
            JsonObject d = new JsonObject();
            JsonObject t = TripApi.currentTour(s, u);
            d.add("tour", t == null ? null : TripApi.tourOut(s, t, u));
            d.addProperty("tourNum", TripApi.toursOf(s, u).size());
            putList(d, "friends", "friendNum", friends(s, u));
            putList(d, "guides", "guideNum", staff(s, u, 1));
            putList(d, "leaders", "leaderNum", staff(s, u, 3));
            putList(d, "tripAdvisors", "tripAdvisorNum", advisors(s, u));
            List<JsonObject> customers = new ArrayList<>();
            for (JsonObject c : s.find("advisorCustomers", c -> same(c, "advisorId", str(u, "id")))) {
                JsonObject x = s.byId("users", str(c, "touristId"));
                if (x != null) customers.add(TripApi.personOut(s, x, u));
            }
            putList(d, "tourists", "touristNum", customers);
            return d;
        });
        s.route("/friend/myFriend.htm", r -> friends(s, r.user()));
        s.route("/tourMsg/myGuide.htm", r -> putList(new JsonObject(), "guides", "guideNum", staff(s, r.user(), 1)));
        s.route("/tourMsg/myLeader.htm", r -> putList(new JsonObject(), "leaders", "leaderNum", staff(s, r.user(), 3)));
        s.route("/tourMsg/myTripAdvisor.htm", r -> putList(new JsonObject(), "tripAdvisors", "tripAdvisorNum", advisors(s, r.user())));
        s.route("/tourMsg/searchFreind.htm", r -> {
            JsonObject me = r.user();
            String mobile = r.need("mobile");
            JsonObject u = s.first("users", x -> mobile.equals(str(x, "mobile")));
            if (u == null) throw new Fail(1, "未找到该用户");
            JsonObject p = TripApi.personOut(s, u, me);
            p.addProperty("isFriend", isFriend(s, me, str(u, "id")) ? 1 : 0);
            return p;
        });
        s.route("/tourMsg/findPageTourist.htm", r -> userPage(s, r, 2));
        s.route("/tourMsg/findPageTripAdvisor.htm", r -> userPage(s, r, 6));
        s.route("/friend/addFriend.htm", r -> addFriend(s, r.user(), r.need("friendUserId")));
        s.route("/tourist/addFriendByQrCode.htm", r -> {
            JsonObject me = r.user();
            String code = r.need("qrCode");
            JsonObject u = null;
            for (JsonObject x : s.all("users")) {
                if (code.equals(AccountApi.qrCode(x))) u = x;
            }
            if (u == null) throw new Fail(1, "无效的二维码");
            return addFriend(s, me, str(u, "id"));
        });
        s.route("/friend/updateRemark.htm", r -> {
            JsonObject me = r.user();
            String fid = r.need("friendUserId");
            if (s.byId("users", fid) == null) throw new Fail(1, "用户不存在");
            s.delete("remarks", x -> same(x, "userId", str(me, "id")) && same(x, "friendUserId", fid));
            JsonObject x = new JsonObject();
            x.addProperty("userId", lng(me, "id"));
            x.addProperty("friendUserId", Long.parseLong(fid));
            x.addProperty("friendUserType", r.num("friendUserType", 2));
            x.addProperty("remark", r.params.getOrDefault("remark", ""));
            return s.insert("remarks", x);
        });
        s.route("/tourist/guideUpvote.htm", r -> {
            JsonObject me = r.user();
            String gid = r.need("guideId");
            if (s.byId("users", gid) == null) throw new Fail(1, "导游不存在");
            if (s.first("guideUpvotes", x -> same(x, "userId", str(me, "id")) && same(x, "guideId", gid)) != null) throw new Fail(1, "已点赞");
            JsonObject x = new JsonObject();
            x.addProperty("userId", lng(me, "id"));
            x.addProperty("guideId", Long.parseLong(gid));
            s.insert("guideUpvotes", x);
            return s.find("guideUpvotes", y -> same(y, "guideId", gid)).size();
        });
        s.route("/tripAdvisorTouristAction/add.htm", r -> {
            // A tourist takes a trip advisor (type 6) as own advisor.
            JsonObject me = r.user();
            String id = r.need("tourisId");
            JsonObject a = s.byId("users", id);
            if (a == null || lng(a, "isTripAdvisor") != 1) throw new Fail(1, "旅行顾问不存在");
            return link(s, a, me);
        });
        s.route("/tripAdvisorTouristAction/addTourist.htm", r -> {
            // An advisor adds a tourist (by mobile) as a customer.
            JsonObject me = r.user();
            if (lng(me, "isTripAdvisor") != 1) throw new Fail(1, "您还不是旅行顾问");
            String mobile = r.need("mobile");
            JsonObject u = s.first("users", x -> mobile.equals(str(x, "mobile")));
            if (u == null) u = s.newUser(mobile);
            return link(s, me, u);
        });

        // ---- day feedback ----
        s.route("/dayFeedback/findList.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.need("tourId");
            List<JsonObject> list = newestFirst(s.find("dayFeedbacks", f -> same(f, "tourId", tourId) && same(f, "uid", str(u, "id"))));
            JsonObject d = new JsonObject();
            d.add("dayFeedbacks", toJson(list));
            d.addProperty("write", todays(s, tourId, str(u, "id")) == null ? 0 : 1);
            return d;
        });
        s.route("/dayFeedback/addAndUpdate.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.need("tourId");
            JsonObject t = s.byId("tours", tourId);
            if (t == null) throw new Fail(1, "行程不存在");
            String id = r.str("id");
            JsonObject f = id != null ? s.first("dayFeedbacks", x -> same(x, "id", id) && same(x, "uid", str(u, "id"))) : todays(s, tourId, str(u, "id"));
            if (id != null && f == null) throw new Fail(1, "反馈不存在");
            if (f == null) {
                f = new JsonObject();
                f.addProperty("tourId", lng(t, "id"));
                f.addProperty("uid", lng(u, "id"));
                f.addProperty("userType", lng(u, "userType"));
                f.addProperty("day", Math.max(1, (now() - lng(t, "startDate")) / 86400 + 1));
                s.insert("dayFeedbacks", f);
            }
            f.addProperty("content", r.need("content"));
            f.addProperty("lastUpdateTime", now());
            return f;
        });

        // ---- notices ----
        s.route("/notice/findLastNotice.htm", r -> {
            r.user();
            String gid = r.need("rongcloudGid");
            JsonObject t = s.first("tours", x -> same(x, "rongcloudGid", gid));
            if (t == null) return null;
            List<JsonObject> list = newestFirst(s.find("notices", n -> same(n, "tourId", str(t, "id"))));
            return list.isEmpty() ? null : list.get(0);
        });
        s.route("/notice/findByTourPage.htm", r -> {
            r.user();
            return r.page(newestFirst(s.find("notices", n -> same(n, "tourId", r.need("tourId")))));
        });
        s.route("/notice/add.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.need("tourId");
            JsonObject m = s.first("tourMembers", x -> same(x, "tourId", tourId) && same(x, "userId", str(u, "id")));
            if (m == null || lng(m, "userType") == 2) throw new Fail(1, "无权发布公告");
            JsonObject n = new JsonObject();
            n.addProperty("tourId", Long.parseLong(tourId));
            n.addProperty("userId", lng(u, "id"));
            n.addProperty("type", r.num("type", 1));
            n.addProperty("content", r.params.getOrDefault("content", ""));
            n.addProperty("filePath", r.params.getOrDefault("filePath", ""));
            n.addProperty("length", r.num("length", 0));
            s.insert("notices", n);
            // The notice also reaches the members' trip feed (message type 1).
            JsonObject msg = new JsonObject();
            msg.addProperty("tourId", Long.parseLong(tourId));
            msg.addProperty("type", 1);
            msg.add("content", n.deepCopy());
            s.insert("tourMsgs", msg);
            return n;
        });

        // ---- travel notes ----
        s.route("/travelNotes/findWithOnnerPage.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.need("tourId");
            return r.page(notesOut(s, newestFirst(s.find("travelNotes", n -> same(n, "tourId", tourId))), u));
        });
        s.route("/discovery/searchStick.htm", r ->
                r.page(notesOut(s, newestFirst(s.find("travelNotes", n -> lng(n, "stick") == 1)), r.userOpt())));
        s.route("/travelNotes/toEdit.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.need("tourId");
            JsonObject t = s.byId("tours", tourId);
            if (t == null) throw new Fail(1, "行程不存在");
            JsonObject d = new JsonObject();
            d.add("tour", TripApi.tourOut(s, t, u));
            JsonObject route = s.byId("routes", str(t, "routeId"));
            List<JsonObject> sights = new ArrayList<>();
            if (route != null) {
                JsonObject map = new JsonObject();
                for (JsonElement day : route.getAsJsonArray("detail")) {
                    JsonElement sg = day.getAsJsonObject().get("singhts");
                    if (sg != null && sg.isJsonObject()) {
                        for (String part : new String[]{"singhtMorning", "singhtNoon", "singhtNight"}) {
                            if (!sg.getAsJsonObject().has(part)) continue;
                            for (JsonElement x : sg.getAsJsonObject().getAsJsonArray(part)) {
                                JsonObject sight = s.byId("sights", str(x.getAsJsonObject(), "id"));
                                if (sight != null && !map.has(str(sight, "id"))) {
                                    map.add(str(sight, "id"), sight);
                                    sights.add(sight);
                                }
                            }
                        }
                    }
                }
            }
            d.add("singhts", toJson(sights));
            // The user's own note of this tour, if any: CreateTravelDiaryActivity edits it.
            JsonObject own = s.first("travelNotes", n -> same(n, "tourId", tourId) && same(n, "userId", str(u, "id")));
            d.add("travelNote", own == null ? null : noteOut(s, own, u));
            return d;
        });
        s.route("/travelNotes/save.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.need("tourId");
            if (s.byId("tours", tourId) == null) throw new Fail(1, "行程不存在");
            // One note per user and tour: saving again replaces the earlier one.
            JsonObject own = s.first("travelNotes", x -> same(x, "tourId", tourId) && same(x, "userId", str(u, "id")));
            JsonObject n = own != null ? own : new JsonObject();
            n.addProperty("tourId", Long.parseLong(tourId));
            n.addProperty("userId", lng(u, "id"));
            n.addProperty("userType", lng(u, "userType"));
            n.addProperty("title", r.need("title"));
            n.addProperty("brief", r.params.getOrDefault("brief", ""));
            n.addProperty("detail", r.params.getOrDefault("detail", "[]"));
            n.addProperty("showImg", firstImage(r.params.get("detail")));
            n.addProperty("modifyTime", now());
            return noteOut(s, own != null ? n : s.insert("travelNotes", n), u);
        });
        s.route("/travelNotes/upvote.htm", r -> {
            JsonObject u = r.user();
            String id = r.need("noteId");
            if (s.byId("travelNotes", id) == null) throw new Fail(1, "游记不存在");
            return FindApi.toggleUpvote(s, u, "note", id);
        });
        s.route("/travelNotes/delById.htm", r -> {
            String uid = r.uid();
            String id = r.need("id");
            if (!s.delete("travelNotes", n -> same(n, "id", id) && same(n, "userId", uid))) throw new Fail(1, "游记不存在");
            return null;
        });
        s.route("/travelNotes/findSinghtPhoto.htm", r -> {
            r.user();
            String tourId = r.need("tourId");
            String sight = r.str("singhtName");
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject n : newestFirst(s.find("travelNotes", n -> same(n, "tourId", tourId)))) {
                JsonElement detail = parse(str(n, "detail"));
                if (detail == null || !detail.isJsonArray()) continue;
                for (JsonElement part : detail.getAsJsonArray()) {
                    if (!part.isJsonObject()) continue;
                    JsonObject p = part.getAsJsonObject();
                    if (sight != null && !sight.equals(str(p, "singhtName")) && !sight.equals(str(p, "singhtId")) && !sight.equals(str(p, "name"))) continue;
                    JsonElement body = p.get("body");
                    if (body == null || !body.isJsonArray()) continue;
                    for (JsonElement img : body.getAsJsonArray()) {
                        if (!img.isJsonObject() || str(img.getAsJsonObject(), "url") == null) continue;
                        JsonObject photo = new JsonObject();
                        photo.addProperty("url", str(img.getAsJsonObject(), "url"));
                        String thumb = str(img.getAsJsonObject(), "thumbUrl");
                        photo.addProperty("thumbUrl", thumb != null ? thumb : str(img.getAsJsonObject(), "url"));
                        photos.add(photo);
                    }
                }
            }
            return r.page(photos);
        });
    }

    // ---- helpers ----

    private static JsonElement parse(String text) {
        try {
            return text == null ? null : JsonParser.parseString(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String firstImage(String detail) {
        JsonElement d = parse(detail);
        if (d == null || !d.isJsonArray()) return "";
        for (JsonElement part : d.getAsJsonArray()) {
            if (part.isJsonObject() && part.getAsJsonObject().has("body") && part.getAsJsonObject().get("body").isJsonArray()) {
                for (JsonElement img : part.getAsJsonObject().getAsJsonArray("body")) {
                    if (img.isJsonObject() && str(img.getAsJsonObject(), "url") != null) return str(img.getAsJsonObject(), "url");
                }
            }
        }
        return "";
    }

    static List<JsonObject> notesOut(BackendServer s, List<JsonObject> notes, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : notes) out.add(noteOut(s, n, viewer));
        return out;
    }

    /** A travel note as TravelDiaryEntity reads it. */
    static JsonObject noteOut(BackendServer s, JsonObject n, JsonObject viewer) {
        JsonObject o = n.deepCopy();
        if (o.has("detail") && !o.get("detail").isJsonPrimitive()) o.addProperty("detail", o.get("detail").toString());
        JsonObject u = s.byId("users", str(n, "userId"));
        if (u != null) {
            o.addProperty("userName", str(u, "nickName"));
            o.addProperty("userPhoto", str(u, "headImg"));
            o.addProperty("userType", lng(u, "userType"));
        }
        o.addProperty("upvote", FindApi.upvoteCount(s, "note", str(n, "id")));
        o.addProperty("isUpvote", FindApi.hasUpvoted(s, viewer, "note", str(n, "id")) ? 1 : 0);
        if (!o.has("modifyTime")) o.addProperty("modifyTime", lng(n, "createTime"));
        return o;
    }

    private static JsonObject todays(BackendServer s, String tourId, String uid) {
        long today = now() / 86400;
        return s.first("dayFeedbacks", f -> same(f, "tourId", tourId) && same(f, "uid", uid) && lng(f, "createTime") / 86400 == today);
    }

    private static boolean nicknameInTour(BackendServer s, JsonObject t, String name) {
        for (JsonObject m : s.find("tourMembers", m -> same(m, "tourId", str(t, "id")))) {
            JsonObject u = s.byId("users", str(m, "userId"));
            if (u != null && name.equals(str(u, "nickName"))) return true;
        }
        return false;
    }

    /** A member as TourMemberEntity reads it (del 1 = in the group). */
    static JsonObject memberOut(BackendServer s, JsonObject m, JsonObject viewer) {
        JsonObject u = s.byId("users", str(m, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", str(m, "userId"));
        o.addProperty("userType", lng(m, "userType"));
        o.addProperty("del", 1);
        if (u != null) {
            s.ensureIm(u);
            String remark = viewer == null ? null : remarkOf(s, viewer, u);
            o.addProperty("name", remark != null ? remark : str(u, "nickName"));
            o.addProperty("nickName", str(u, "nickName"));
            o.addProperty("remark", remark);
            o.addProperty("headImg", str(u, "headImg"));
            o.addProperty("rongcloudUid", str(u, "rongcloudUid"));
            o.addProperty("sex", lng(u, "sex"));
            o.addProperty("mobile", str(u, "mobile"));
            o.addProperty("online", u.has("sso") ? 1 : 0);
        }
        o.addProperty("upvote", s.find("guideUpvotes", x -> same(x, "guideId", str(m, "userId"))).size());
        o.addProperty("isUpvote", viewer != null && s.first("guideUpvotes", x -> same(x, "guideId", str(m, "userId")) && same(x, "userId", str(viewer, "id"))) != null ? 1 : 0);
        o.addProperty("canTalk", lng(m, "silenced") == 1 ? 0 : 1);
        return o;
    }

    static String remarkOf(BackendServer s, JsonObject viewer, JsonObject u) {
        JsonObject x = s.first("remarks", r -> same(r, "userId", str(viewer, "id")) && same(r, "friendUserId", str(u, "id")));
        String remark = x == null ? null : str(x, "remark");
        return remark == null || remark.isEmpty() ? null : remark;
    }

    static boolean isFriend(BackendServer s, JsonObject me, String otherId) {
        String uid = str(me, "id");
        return s.first("friends", f -> (same(f, "userId", uid) && same(f, "friendUserId", otherId))
                || (same(f, "userId", otherId) && same(f, "friendUserId", uid))) != null;
    }

    private static Object addFriend(BackendServer s, JsonObject me, String otherId) {
        JsonObject other = s.byId("users", otherId);
        if (other == null) throw new Fail(1, "用户不存在");
        if (same(me, "id", otherId)) throw new Fail(1, "不能添加自己为好友");
        if (isFriend(s, me, otherId)) throw new Fail(1, "已经是好友");
        JsonObject f = new JsonObject();
        f.addProperty("userId", lng(me, "id"));
        f.addProperty("friendUserId", lng(other, "id"));
        s.insert("friends", f);
        return TripApi.personOut(s, other, me);
    }

    private static List<JsonObject> friends(BackendServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        String uid = str(me, "id");
        for (JsonObject f : s.find("friends", f -> same(f, "userId", uid) || same(f, "friendUserId", uid))) {
            String other = same(f, "userId", uid) ? str(f, "friendUserId") : str(f, "userId");
            JsonObject u = s.byId("users", other);
            if (u != null) out.add(TripApi.personOut(s, u, me));
        }
        return out;
    }

    /** Guides (1) or leaders (3) of the user's tours. */
    private static List<JsonObject> staff(BackendServer s, JsonObject me, int type) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject t : TripApi.toursOf(s, me)) {
            for (JsonObject m : s.find("tourMembers", m -> same(m, "tourId", str(t, "id")) && lng(m, "userType") == type)) {
                JsonObject u = s.byId("users", str(m, "userId"));
                if (u == null || seen.contains(str(u, "id"))) continue;
                seen.add(str(u, "id"));
                JsonObject p = TripApi.personOut(s, u, me);
                p.addProperty("tourName", str(t, "tourName"));
                p.addProperty("startDate", lng(t, "startDate"));
                p.addProperty("endDate", lng(t, "endDate"));
                p.addProperty("travelId", lng(t, "id"));
                out.add(p);
            }
        }
        return out;
    }

    private static List<JsonObject> advisors(BackendServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.find("advisorCustomers", c -> same(c, "touristId", str(me, "id")))) {
            JsonObject u = s.byId("users", str(c, "advisorId"));
            if (u != null) {
                JsonObject p = TripApi.personOut(s, u, me);
                p.addProperty("userType", 6);
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject putList(JsonObject d, String key, String numKey, List<JsonObject> list) {
        d.add(key, toJson(list));
        d.addProperty(numKey, list.size());
        return d;
    }

    private static JsonObject userPage(BackendServer s, BackendServer.Req r, int type) {
        JsonObject me = r.user();
        String name = r.str("name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : s.find("users", u -> (type == 6 ? lng(u, "isTripAdvisor") == 1 : lng(u, "userType") == type)
                && (contains(str(u, "nickName"), name) || contains(str(u, "mobile"), name)))) {
            JsonObject p = TripApi.personOut(s, u, me);
            if (type == 6) p.addProperty("userType", 6);
            out.add(p);
        }
        return r.page(out);
    }

    private static JsonObject link(BackendServer s, JsonObject advisor, JsonObject tourist) {
        if (TripApi.advisorLink(s, advisor, str(tourist, "id")) != null) throw new Fail(1, "已添加");
        JsonObject c = new JsonObject();
        c.addProperty("advisorId", lng(advisor, "id"));
        c.addProperty("touristId", lng(tourist, "id"));
        s.insert("advisorCustomers", c);
        return TripApi.personOut(s, tourist, advisor);
    }
}
