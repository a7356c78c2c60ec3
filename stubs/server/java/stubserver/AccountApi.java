// Stand-in for the app's backend: account part (SMS/WeChat sign-in, profile, role, settings, feedback,
// favourites, statistics, overseas data cards and payment queries) and WeChat's OAuth/user-info API.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.BackendServer.Fail;
import static stubserver.BackendServer.lng;
import static stubserver.BackendServer.newestFirst;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.same;
import static stubserver.BackendServer.str;

/**
 * Registers the account routes on a BackendServer. Each handler reads the request through Req,
 * reads or changes the server's named collections (users, wxTokens, wxAccounts, favorites,
 * hyCards, hyOrders and others), and either returns the answer's data or throws Fail with a code
 * and message. The class has only static members, and the private constructor keeps it from being
 * created.
 */
final class AccountApi {
    private AccountApi() {
    }

    /**
     * Every lambda captures s, so all handlers work on the collections of the server passed in
     * here.
     */
    static void register(BackendServer s) {
        // ---- sign-in ----
        s.route("/tourist/sendCodeToLogin.htm", r -> {
            // Both SMS routes only issue a code for the mobile and answer with null data. The code
            // is checked later, through checkSmsCode, by login.htm and by the two mobile-binding
            // routes.
            s.issueSmsCode(r.need("mobile"));
            return null;
        });
        s.route("/tourist/sendCodeToBindMobile.htm", r -> {
            s.issueSmsCode(r.need("mobile"));
            return null;
        });
        s.route("/tourist/login.htm", r -> {
            String mobile = r.need("mobile");
            s.checkSmsCode(mobile, r.str("mobileCode"));
            // An unknown mobile becomes a new user. created is then sent back as fristRegister, so
            // the client can tell a first sign-in from a returning one.
            JsonObject u = s.first("users", o -> mobile.equals(str(o, "mobile")));
            boolean created = u == null;
            if (created) u = s.newUser(mobile);
            s.startSession(u);
            return loginData(s, u, created);
        });
        s.route("/tourist/wxTouristLoginV2.htm", r -> {
            String union = r.need("wxUnionid");
            JsonObject u = s.first("users", o -> union.equals(str(o, "wxUnionid")));
            // Unlike wxTouristLogin, this route never creates a user. An unknown unionid fails
            // with 2004, and the client then binds a mobile through bindMobileV2.
            if (u == null) throw new Fail(2004, "请绑定手机号");
            s.startSession(u);
            return loginData(s, u, false);
        });
        s.route("/tourist/wxTouristLogin.htm", r -> {
            // Sign-in with the WeChat account alone: an unknown account becomes a new user.
            String union = r.need("wxUnionid");
            JsonObject u = s.first("users", o -> union.equals(str(o, "wxUnionid")));
            boolean created = u == null;
            if (created) {
                // The new user has no mobile. The WeChat profile fields in the request are copied
                // only onto a new user; an existing user keeps its own.
                u = s.newUser(null);
                u.addProperty("wxUnionid", union);
                applyWxProfile(r, u);
            }
            s.startSession(u);
            return loginData(s, u, created);
        });
        s.route("/tourist/bindMobileV2.htm", r -> {
            String union = r.need("wxUnionid");
            String mobile = r.need("mobile");
            s.checkSmsCode(mobile, r.str("mobileCode"));
            // The mobile, not the unionid, decides the account. The unionid is written onto it
            // even when that user already had a different one. Profile fields are copied only when
            // the user was just created.
            JsonObject u = s.first("users", o -> mobile.equals(str(o, "mobile")));
            boolean created = u == null;
            if (created) u = s.newUser(mobile);
            u.addProperty("wxUnionid", union);
            if (created) applyWxProfile(r, u);
            s.startSession(u);
            return loginData(s, u, created);
        });
        s.route("/tourist/bindMobile.htm", r -> {
            JsonObject u = r.user();
            String mobile = r.need("mobile");
            s.checkSmsCode(mobile, r.str("mobileCode"));
            JsonObject other = s.first("users", o -> mobile.equals(str(o, "mobile")));
            // This is a reference comparison. Binding a mobile the caller already holds passes. A
            // mobile held by any other user fails with 1002.
            if (other != null && other != u) throw new Fail(1002, "该手机号已被绑定");
            u.addProperty("mobile", mobile);
            return s.userOut(u, true);
        });
        s.route("/tourist/bindWx.htm", r -> {
            JsonObject u = r.user();
            String union = r.need("wxUnionid");
            JsonObject other = s.first("users", o -> union.equals(str(o, "wxUnionid")));
            if (other != null && other != u) throw new Fail(1003, "该微信已绑定其他账号");
            u.addProperty("wxUnionid", union);
            return s.userOut(u, true);
        });
        s.route("/tourist/logout.htm", r -> {
            JsonObject u = r.user();
            // Removes the session fields and the IM token from the user record; the record itself
            // stays.
            u.remove("sso");
            u.remove("ssoExpires");
            u.remove("rongcloudToken");
            return null;
        });
        s.route("/guide/refreshRongCloudToken.htm", r -> {
            JsonObject u = r.user();
            // ensureIm runs before imToken. A fresh token is stored on the user, and the IM uid
            // and token are read back from the user into the answer.
            s.ensureIm(u);
            u.addProperty("rongcloudToken", s.imToken(u));
            JsonObject d = new JsonObject();
            d.addProperty("rongcloudUid", str(u, "rongcloudUid"));
            d.addProperty("rongcloudToken", str(u, "rongcloudToken"));
            return d;
        });

        // ---- WeChat's API (plain sign-in stand-in, answers in WeChat's own format) ----
        s.route("/sns/oauth2/access_token", r -> {
            String code = r.str("code");
            JsonObject out = new JsonObject();
            // Both WeChat routes set __raw on every answer. They report errors in WeChat's
            // errcode/errmsg fields instead of throwing Fail.
            out.addProperty("__raw", true);
            if (code == null) {
                out.addProperty("errcode", 40029);
                out.addProperty("errmsg", "invalid code");
                return out;
            }
            // For example, code "abc" with no seeded account yields openid "openid-abc" and
            // unionid "unionid-abc". The access token is stored with that openid so /sns/userinfo
            // can match the pair. The refresh token is not stored anywhere.
            JsonObject acc = wxAccount(s, code);
            String token = s.token("wxat-");
            JsonObject t = new JsonObject();
            t.addProperty("access_token", token);
            t.addProperty("openid", str(acc, "openid"));
            s.all("wxTokens").add(t);
            out.addProperty("access_token", token);
            out.addProperty("expires_in", 7200);
            out.addProperty("refresh_token", s.token("wxrt-"));
            out.addProperty("openid", str(acc, "openid"));
            out.addProperty("scope", "snsapi_userinfo");
            out.addProperty("unionid", str(acc, "unionid"));
            return out;
        });
        s.route("/sns/userinfo", r -> {
            String token = r.str("access_token");
            String openid = r.str("openid");
            JsonObject t = s.first("wxTokens", o -> token != null && token.equals(str(o, "access_token")));
            JsonObject out = new JsonObject();
            out.addProperty("__raw", true);
            // The token must be one issued by access_token, and the openid must equal the one
            // stored with it; otherwise the route answers 40001. Any openid that passes came from
            // a wxAccounts record, so that account is found.
            if (t == null || openid == null || !openid.equals(str(t, "openid"))) {
                out.addProperty("errcode", 40001);
                out.addProperty("errmsg", "invalid credential, access_token is invalid");
                return out;
            }
            JsonObject acc = s.first("wxAccounts", o -> openid.equals(str(o, "openid")));
            // Only the listed keys the account actually has are copied. privilege is always an
            // empty array.
            for (String k : new String[]{"openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid"}) {
                if (acc.has(k)) out.add(k, acc.get(k));
            }
            out.add("privilege", new JsonArray());
            return out;
        });

        // ---- profile and role ----
        s.route("/tourist/findCurTouristInfo.htm", r -> s.userOut(r.user(), true));
        s.route("/tourist/changeLoginRole.htm", r -> {
            JsonObject u = r.user();
            if (lng(u, "isTripAdvisor") != 1) throw new Fail(1004, "您还不是旅行顾问");
            // Only users with isTripAdvisor 1 may switch. loginRole 1 becomes 2, and any other
            // value, including 2, becomes 1.
            u.addProperty("loginRole", lng(u, "loginRole") == 1 ? 2 : 1);
            return s.userOut(u, true);
        });
        s.route("/tourist/update.htm", r -> {
            JsonObject u = r.user();
            // Each field changes only when its parameter is present. sex is read as a number with
            // num and the argument 2.
            if (r.str("nickName") != null) u.addProperty("nickName", r.str("nickName"));
            if (r.str("sex") != null) u.addProperty("sex", r.num("sex", 2));
            if (r.str("headImg") != null) u.addProperty("headImg", r.str("headImg"));
            if (r.str("birthday") != null) u.addProperty("birthday", r.str("birthday"));
            return s.userOut(u, true);
        });
        s.route("/tourist/addCountryAndDate.htm", r -> {
            JsonObject u = r.user();
            // The country parameter is stored under interestedCountry.
            if (r.str("country") != null) u.addProperty("interestedCountry", r.str("country"));
            if (r.str("signUpDate") != null) u.addProperty("signUpDate", r.lng("signUpDate", 0));
            if (r.str("nickName") != null) u.addProperty("nickName", r.str("nickName"));
            return s.userOut(u, true);
        });
        s.route("/tourist/findMyQrCode.htm", r -> qrCode(r.user()));
        s.route("/tripAdvisorTouristAction/applyForTripAdvisor.htm", r -> {
            JsonObject u = r.user();
            if (lng(u, "isTripAdvisor") == 1) throw new Fail(1005, "您已是旅行顾问");
            // A new application replaces any earlier one by the same user and starts at status 0.
            // travelagencyId is read with the argument 1.
            s.delete("advisorApplies", a -> same(a, "userId", str(u, "id")));
            JsonObject a = new JsonObject();
            a.addProperty("userId", lng(u, "id"));
            a.addProperty("name", r.need("name"));
            a.addProperty("travelagencyId", r.lng("travelagencyId", 1));
            a.addProperty("status", 0);
            s.insert("advisorApplies", a);
            r.msg = "申请已提交,请等待审核";
            return null;
        });
        s.route("/tripAdvisorTouristAction/findApplyForTripAdvisorStatus.htm", r -> {
            JsonObject u = r.user();
            JsonObject a = s.first("advisorApplies", o -> same(o, "userId", str(u, "id")));
            JsonObject d = new JsonObject();
            // For example, an advisor gets 1, a user with no application gets -1, and otherwise
            // the stored application status is returned (0 right after applying).
            d.addProperty("status", lng(u, "isTripAdvisor") == 1 ? 1 : a == null ? -1 : lng(a, "status"));
            return d;
        });

        // ---- settings, feedback, statistics ----
        s.route("/setting/findSetting.htm", r -> {
            int type = r.num("type", 2);
            // The type is matched as a number; a type with no settings record fails with code 1.
            JsonObject set = s.first("settings", o -> lng(o, "type") == type);
            if (set == null) throw new Fail(1, "无此设置");
            return set;
        });
        s.route("/feedback/findList.htm", r -> {
            String uid = r.uid();
            return newestFirst(s.find("feedbacks", o -> same(o, "userId", uid)));
        });
        s.route("/feedback/add.htm", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", lng(r.user(), "id"));
            f.addProperty("feedback", r.need("feedback"));
            f.addProperty("deviceInfo", r.str("deviceInfo"));
            f.addProperty("modifyTime", now());
            return s.insert("feedbacks", f);
        });
        s.route("/viewRecord/addArray.htm", r -> {
            JsonObject u = r.user();
            // infos is JSON text inside a parameter, and malformed text makes Gson's parser throw.
            // A value that is not an array counts 0.
            JsonElement infos = JsonParser.parseString(r.need("infos"));
            int n = 0;
            if (infos.isJsonArray()) {
                for (JsonElement e : infos.getAsJsonArray()) {
                    // Elements that are not objects are skipped. Each stored record is a copy with
                    // the caller's userId added. The answer is the count, e.g. [{"a":1},2,{"b":2}]
                    // gives 2.
                    if (!e.isJsonObject()) continue;
                    JsonObject rec = e.getAsJsonObject().deepCopy();
                    rec.addProperty("userId", lng(u, "id"));
                    s.insert("viewRecords", rec);
                    n++;
                }
            }
            return n;
        });

        // ---- favourites: targetType 1 guide, 2 travel note, 3 spot, 4 hotel, 5 article (information), 6 question ----
        s.route("/favorite/add.htm", r -> {
            String uid = r.uid();
            String targetId = r.need("targetId");
            int type = r.num("targetType", 0);
            // A duplicate is the same user, targetId and targetType, and fails with 1006. The
            // target must then resolve through favoriteTarget, so an unknown type also fails, with
            // code 1.
            JsonObject old = s.first("favorites", o -> same(o, "userId", uid) && same(o, "targetId", targetId) && lng(o, "targetType") == type);
            if (old != null) throw new Fail(1006, "已收藏");
            if (favoriteTarget(s, type, targetId) == null) throw new Fail(1, "收藏对象不存在");
            JsonObject f = new JsonObject();
            // userId is stored as a number parsed from uid, while targetId stays a string.
            f.addProperty("userId", Long.parseLong(uid));
            f.addProperty("targetId", targetId);
            f.addProperty("targetType", type);
            r.msg = "收藏成功";
            return s.insert("favorites", f);
        });
        s.route("/favorite/findPage.htm", r -> {
            String uid = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : newestFirst(s.find("favorites", o -> same(o, "userId", uid)))) {
                JsonObject item = f.deepCopy();
                // data is looked up afresh for every item, so a target removed since it was saved
                // gives null data. The stored favourite itself is not changed.
                item.add("data", favoriteTarget(s, (int) lng(f, "targetType"), str(f, "targetId")));
                out.add(item);
            }
            return r.page(out);
        });
        s.route("/favorite/del.htm", r -> {
            String uid = r.uid();
            String id = r.need("id");
            // Deletion needs both the id and the caller as owner. A favourite of another user
            // gives the same code-1 failure as a missing one.
            if (!s.delete("favorites", o -> same(o, "id", id) && same(o, "userId", uid))) throw new Fail(1, "收藏不存在");
            return null;
        });

        // ---- overseas data cards ----
        s.route("/hyCard/cardList.htm", r -> {
            String uid = r.uid();
            // Only cards with del 0 are listed.
            return newestFirst(s.find("hyCards", o -> same(o, "uid", uid) && lng(o, "del") == 0));
        });
        s.route("/hyCard/add.htm", r -> {
            String uid = r.uid();
            String iccid = r.need("iccid");
            // An iccid may be on one undeleted card at a time across all users. The message tells
            // whether the caller or someone else holds it.
            JsonObject old = s.first("hyCards", o -> iccid.equals(str(o, "iccid")) && lng(o, "del") == 0);
            if (old != null) throw new Fail(1007, same(old, "uid", uid) ? "该卡已绑定" : "该卡已被其他用户绑定");
            JsonObject c = new JsonObject();
            c.addProperty("iccid", iccid);
            c.addProperty("uid", uid);
            c.addProperty("del", 0);
            c.addProperty("area", "");
            return s.insert("hyCards", c);
        });
        s.route("/hyCard/del.htm", r -> {
            String uid = r.uid();
            String iccid = r.need("iccid");
            // The match is iccid and owner only, whatever the card's del value.
            if (!s.delete("hyCards", o -> iccid.equals(str(o, "iccid")) && same(o, "uid", uid))) throw new Fail(1, "卡不存在");
            return null;
        });
        s.route("/hyCard/showOrderPage.htm", r -> {
            r.user();
            JsonObject d = new JsonObject();
            // Only areas with hyArea 1 are offered, together with every goods and meal record.
            d.add("areas", BackendServer.toJson(s.find("areas", o -> lng(o, "hyArea") == 1)));
            d.add("hyGoods", BackendServer.toJson(s.all("hyGoods")));
            d.add("hyMeals", BackendServer.toJson(s.all("hyMeals")));
            return d;
        });
        s.route("/hyCard/order.htm", r -> {
            // The flow is: pay.htm inserts a topup order, and once isPaid holds for its number,
            // this route uses up one matching topup. For example, after a paid topup of 30 on a
            // card, a meal order of 30 succeeds; a second meal order of 30 fails with 1008 unless
            // another paid, unused topup of 30 exists.
            JsonObject o = newOrder(s, r, "meal");
            // A package is ordered against a paid top-up of the same amount on the card, each top-up once.
            JsonObject topup = s.first("hyOrders", x -> "topup".equals(str(x, "kind")) && same(x, "iccid", str(o, "iccid"))
                    && same(x, "uid", str(o, "uid")) && same(x, "money", str(o, "money")) && !x.has("usedBy") && s.isPaid(str(x, "no")));
            if (topup == null) throw new Fail(1008, "订单未支付");
            // usedBy records the meal order's number, so the same topup cannot match again.
            topup.addProperty("usedBy", str(o, "no"));
            String mealId = r.need("mealId");
            JsonObject meal = s.first("hyMeals", m -> mealId.equals(str(m, "mealId")) || same(m, "id", mealId));
            if (meal == null) throw new Fail(1, "套餐不存在");
            // Meal fields fill only keys the order lacks, and id is never copied. The order's own
            // no, kind, uid, iccid, money and payType therefore win over the meal's values.
            for (String k : meal.keySet()) if (!o.has(k) && !k.equals("id")) o.add(k, meal.get(k));
            if (r.str("areaId") != null) o.addProperty("areaId", r.str("areaId"));
            return s.insert("hyOrders", o);
        });
        s.route("/hyCard/pay.htm", r -> {
            // A top-up order plus the parameters of a WeChat pay request for it (stand-in values).
            JsonObject o = s.insert("hyOrders", newOrder(s, r, "topup")).deepCopy();
            o.addProperty("appid", "wx-stub-app");
            o.addProperty("partnerid", "stub-partner");
            o.addProperty("prepayid", "prepay-" + str(o, "no"));
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("noncestr", s.token(""));
            o.addProperty("timestamp", String.valueOf(now()));
            o.addProperty("sign", s.token("sign-"));
            return o;
        });
        s.route("/hyCard/orderList.htm", r -> {
            String uid = r.uid();
            String iccid = r.need("iccid");
            List<JsonObject> out = new ArrayList<>();
            // The packages on the card (top-ups are payments, not packages); mealState 1 once in use.
            for (JsonObject o : newestFirst(s.find("hyOrders", x -> iccid.equals(str(x, "iccid")) && same(x, "uid", uid) && "meal".equals(str(x, "kind"))))) {
                JsonObject g = o.deepCopy();
                if (!g.has("mealState")) g.addProperty("mealState", 0);
                out.add(g);
            }
            return out;
        });
        s.route("/order/queryPaid.htm", r -> {
            String no = r.need("no");
            // The order must exist in hyOrders. payType only echoes the request, and paid and
            // state (1 or 0) both come from isPaid.
            JsonObject o = s.first("hyOrders", x -> no.equals(str(x, "no")));
            if (o == null) throw new Fail(1, "订单不存在");
            JsonObject d = new JsonObject();
            d.addProperty("no", no);
            d.addProperty("payType", r.num("payType", 0));
            d.addProperty("paid", s.isPaid(no));
            d.addProperty("state", s.isPaid(no) ? 1 : 0);
            return d;
        });
    }

    /**
     * Builds an unsaved order; the callers insert it. The card check accepts any hyCards record
     * with this iccid and owner, whatever its del value.
     */
    private static JsonObject newOrder(BackendServer s, BackendServer.Req r, String kind) {
        String uid = r.uid();
        String iccid = r.need("iccid");
        if (s.first("hyCards", c -> iccid.equals(str(c, "iccid")) && same(c, "uid", uid)) == null) {
            throw new Fail(1, "请先绑定该卡");
        }
        JsonObject o = new JsonObject();
        // The number joins now() and the order count plus one. For example, now() 1000 with 4
        // orders gives "NO10005".
        o.addProperty("no", "NO" + now() + (s.all("hyOrders").size() + 1));
        o.addProperty("kind", kind);
        o.addProperty("uid", uid);
        o.addProperty("iccid", iccid);
        o.addProperty("money", r.num("money", 0));
        o.addProperty("payType", r.num("payType", 0));
        return o;
    }

    /** {tourist: user with sso, fristRegister} as the sign-in screens read it. */
    private static JsonObject loginData(BackendServer s, JsonObject u, boolean created) {
        JsonObject d = new JsonObject();
        d.add("tourist", s.userOut(u, true));
        // The key is spelled fristRegister.
        d.addProperty("fristRegister", created);
        return d;
    }

    /**
     * Copies the same fields as update.htm except birthday, each only when present, with sex read
     * by num and 2.
     */
    private static void applyWxProfile(BackendServer.Req r, JsonObject u) {
        if (r.str("nickName") != null) u.addProperty("nickName", r.str("nickName"));
        if (r.str("headImg") != null) u.addProperty("headImg", r.str("headImg"));
        if (r.str("sex") != null) u.addProperty("sex", r.num("sex", 2));
    }

    /** The WeChat account an auth code stands for: from the seed's wxAccounts, else one made from the code. */
    private static JsonObject wxAccount(BackendServer s, String code) {
        JsonObject acc = s.first("wxAccounts", o -> code.equals(str(o, "code")));
        if (acc == null) {
            // The account made from the code is stored, so a repeat of the same code gets the same
            // openid and unionid, and /sns/userinfo can find it by openid.
            acc = new JsonObject();
            acc.addProperty("code", code);
            acc.addProperty("openid", "openid-" + code);
            acc.addProperty("unionid", "unionid-" + code);
            acc.addProperty("nickname", "微信用户" + code);
            acc.addProperty("sex", 1);
            acc.addProperty("headimgurl", "");
            s.all("wxAccounts").add(acc);
        }
        return acc;
    }

    static String qrCode(JsonObject u) {
        // The code is made on first request and kept on the user, so later calls return the same
        // value; e.g. user id 7 gets "TQR-7".
        if (!u.has("qrCode")) u.addProperty("qrCode", "TQR-" + str(u, "id"));
        return str(u, "qrCode");
    }

    private static JsonObject favoriteTarget(BackendServer s, int type, String id) {
        // Types 1, 2, 3 and 6 go through their output helpers (userOut with false, and null as the
        // third argument to the other three). Types 4 and 5 return the stored record as it is. A
        // missing record or any other type gives null.
        switch (type) {
            case 1: {
                JsonObject u = s.byId("users", id);
                return u == null ? null : s.userOut(u, false);
            }
            case 2: {
                JsonObject n = s.byId("travelNotes", id);
                return n == null ? null : GroupApi.noteOut(s, n, null);
            }
            case 5:
                return s.byId("informations", id);
            case 3: {
                JsonObject x = s.byId("sights", id);
                return x == null ? null : TripApi.sightOut(s, x, null);
            }
            case 4:
                return s.byId("hotels", id);
            case 6: {
                JsonObject q = s.byId("questions", id);
                return q == null ? null : FindApi.questionOut(s, q, null);
            }
            default:
                return null;
        }
    }
}
