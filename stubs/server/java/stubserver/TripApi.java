// Stand-in for the app's backend: trip part (trip dashboard and messages, tours, routes with days, spots
// and hotels, weather, currency, advisor customers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.Fail;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.dbl;
import static stubserver.BackendServer.lng;
import static stubserver.BackendServer.newestFirst;
import static stubserver.BackendServer.now;
import static stubserver.BackendServer.same;
import static stubserver.BackendServer.str;
import static stubserver.BackendServer.toJson;

final class TripApi {
    private TripApi() {
    }

    /** Tour fields that the app's entities hold as JSON text. */
    private static final String[] TEXT_FIELDS = {"startFlight", "backFlight", "importantNotice", "localGuides",
            "carryingItems", "weather", "exchangeRate", "tourAttachment", "setLocation"};
    static final String[] STATE_KEYS = {"One", "Two", "Three", "Four", "Five"};

    static void register(BackendServer s) {
        // ---- trip dashboard ----
        s.route("/tourMsg/index.htm", r -> {
            JsonObject u = r.user();
            JsonObject d = new JsonObject();
            // Left out when never set (the app then shows its "choose" prompt, not "null").
            if (u.has("interestedCountry")) d.addProperty("interestedCountry", str(u, "interestedCountry"));
            d.addProperty("signUpDate", lng(u, "signUpDate"));
            if (lng(u, "loginRole") == 2) {
                customersInto(s, u, d, 0);
            } else {
                JsonObject t = currentTour(s, u);
                d.add("tour", t == null ? null : tourOut(s, t, u));
                d.addProperty("touristNum", t == null ? 0 : s.find("tourMembers", m -> same(m, "tourId", str(t, "id"))).size());
            }
            r.params.put("start", "0");
            r.params.put("limit", "10");
            d.add("tourMsg", r.page(messagesFor(s, u)));
            return d;
        });
        s.route("/tourMsg/findPage.htm", r -> r.page(messagesFor(s, r.user())));
        s.route("/tourMsg/updateCustomerCountryAndStartDate.htm", r -> {
            JsonObject me = r.user();
            String touristId = r.need("touristId");
            JsonObject t = s.byId("users", touristId);
            if (t == null) throw new Fail(1, "用户不存在");
            if (t != me && advisorLink(s, me, touristId) == null) throw new Fail(1, "无权修改");
            t.addProperty("interestedCountry", r.params.getOrDefault("interestedCountry", ""));
            t.addProperty("signUpDate", r.lng("signUpDate", 0));
            return null;
        });
        s.route("/tourMsg/myTourist.htm", r -> {
            JsonObject d = new JsonObject();
            customersInto(s, r.user(), d, r.num("state", 0));
            return d;
        });
        s.route("/tourMsg/findCustomerInfo.htm", r -> customerInfo(s, r, null));
        s.route("/tourMsg/findCustomerFeedbackByTourId.htm", r -> customerInfo(s, r, r.need("tourId")));
        s.route("/tourMsg/myTour.htm", r -> {
            r.user();
            JsonObject other = s.byId("users", r.need("touristId"));
            if (other == null) throw new Fail(1, "用户不存在");
            JsonObject d = new JsonObject();
            d.add("tours", toJson(toursOut(s, toursOf(s, other), other)));
            return d;
        });
        s.route("/tourMsg/findGoodsList.htm", r -> {
            JsonObject t = currentTour(s, r.user());
            String tourId = t == null ? null : str(t, "id");
            List<JsonObject> list = s.find("goodsList", g -> !g.has("tourId") || same(g, "tourId", tourId));
            return list;
        });
        s.route("/tourMsg/findHostCountry.htm", r -> hotCountries(s));

        // ---- tours ----
        s.route("/tour/findBaseInfoById.htm", r -> {
            JsonObject u = r.user();
            JsonObject t = currentTour(s, u);
            if (t == null) throw new Fail(1, "暂无行程");
            return tourOut(s, t, u);
        });
        s.route("/tour/findTouristTours.htm", r -> {
            JsonObject u = r.user();
            return toursOut(s, toursOf(s, u), u);
        });
        s.route("/tour/tripAdvisorSearchTour.htm", r -> {
            JsonObject u = r.user();
            String name = r.str("name");
            long date = r.lng("startDate", 0);
            List<JsonObject> list = s.find("tours", t -> (contains(str(t, "tourName"), name) || contains(str(t, "tourNo"), name))
                    && (date == 0 || sameDay(lng(t, "startDate"), date)));
            return r.page(toursOut(s, newestByStart(list), u));
        });
        s.route("/tour/followTour.htm", r -> {
            String uid = r.uid();
            String tourId = r.need("tourId");
            if (s.byId("tours", tourId) == null) throw new Fail(1, "行程不存在");
            if (s.first("tourFollows", f -> same(f, "userId", uid) && same(f, "tourId", tourId)) != null) throw new Fail(1, "已关注");
            JsonObject f = new JsonObject();
            f.addProperty("userId", Long.parseLong(uid));
            f.addProperty("tourId", Long.parseLong(tourId));
            return s.insert("tourFollows", f);
        });
        s.route("/tour/delFollowTour.htm", r -> {
            String uid = r.uid();
            String tourId = r.need("tourId");
            if (!s.delete("tourFollows", f -> same(f, "userId", uid) && same(f, "tourId", tourId))) throw new Fail(1, "未关注");
            return null;
        });
        s.route("/tour/findFollowTour.htm", r -> {
            JsonObject u = r.user();
            List<JsonObject> tours = new ArrayList<>();
            for (JsonObject f : newestFirst(s.find("tourFollows", f -> same(f, "userId", str(u, "id"))))) {
                JsonObject t = s.byId("tours", str(f, "tourId"));
                if (t != null) tours.add(t);
            }
            return r.page(toursOut(s, tours, u));
        });

        // ---- route ----
        s.route("/route/findLastRoute.htm", r -> {
            JsonObject u = r.user();
            String tourId = r.str("tourId");
            JsonObject t = tourId == null ? currentTour(s, u) : s.byId("tours", tourId);
            // 2003: the app's code for "no tour" (it then offers to join one).
            if (t == null) throw new Fail(2003, "暂无行程");
            return routeData(s, t, u);
        });
        s.route("/route/selectFreeRoute.htm", r -> {
            String uid = r.uid();
            String tourId = r.need("tourId");
            int day = r.num("day", -1);
            int index = r.num("freeRouteIndex", -1);
            JsonObject t = s.byId("tours", tourId);
            JsonObject route = t == null ? null : s.byId("routes", str(t, "routeId"));
            if (route == null) throw new Fail(1, "行程不存在");
            JsonArray days = route.getAsJsonArray("detail");
            if (day < 0 || day >= days.size()) throw new Fail(1, "日期错误");
            JsonArray free = days.get(day).getAsJsonObject().getAsJsonArray("freeSinghts");
            if (free == null || index < 0 || index >= free.size()) throw new Fail(1, "自由行方案不存在");
            s.delete("freeRouteChoices", c -> same(c, "userId", uid) && same(c, "tourId", tourId) && lng(c, "day") == day);
            JsonObject c = new JsonObject();
            c.addProperty("userId", Long.parseLong(uid));
            c.addProperty("tourId", Long.parseLong(tourId));
            c.addProperty("day", day);
            c.addProperty("freeRouteIndex", index);
            s.insert("freeRouteChoices", c);
            r.msg = "选择成功";
            return null;
        });
        s.route("/route/findLastCityAndCountry.htm", r -> lastCityAndCountry(s, r.user()));
        s.route("/question/findLastCityAndCountry.htm", r -> lastCityAndCountry(s, r.user()));

        // ---- currency ----
        s.route("/route/findCurCurrency.htm", r -> {
            JsonObject u = r.user();
            JsonObject t = currentTour(s, u);
            String code = t != null && t.has("currencyCode") ? str(t, "currencyCode") : "USD";
            JsonObject d = new JsonObject();
            d.add("currency", currency(s, code));
            d.add("cnhCurrency", currency(s, "CNY"));
            return d;
        });
        s.route("/route/findLastCurrency.htm", r -> {
            r.user();
            return s.all("currencies");
        });
        s.route("/route/currencyCounter.htm", r -> {
            JsonObject in = currency(s, r.need("inCode"));
            JsonObject out = currency(s, r.need("outCode"));
            if (in == null || out == null) throw new Fail(1, "不支持的币种");
            double money = r.dbl("money", 0);
            double result = money * dbl(in, "inverseRate") / dbl(out, "inverseRate");
            return Math.round(result * 1000) / 1000.0;
        });

        // ---- spots, hotels, articles ----
        s.route("/information/findSinghtAndInformationsBySightId.htm", r -> {
            JsonObject sight = s.byId("sights", r.need("id"));
            if (sight == null) throw new Fail(1, "景点不存在");
            JsonObject o = sightOut(s, sight, r.userOpt());
            List<JsonObject> infos = s.find("informations", i -> same(i, "sightId", str(sight, "id")));
            o.add("informations", toJson(newestFirst(infos)));
            StringBuilder ids = new StringBuilder();
            for (JsonObject i : infos) ids.append(ids.length() > 0 ? "," : "").append(str(i, "id"));
            o.addProperty("informationIds", ids.toString());
            return o;
        });
        s.route("/information/findHotelById.htm", r -> {
            JsonObject h = s.byId("hotels", r.need("id"));
            if (h == null) throw new Fail(1, "酒店不存在");
            return hotelOut(s, h, r.userOpt());
        });
        s.route("/information/findPageInformationBySightId.htm", r ->
                r.page(newestFirst(s.find("informations", i -> same(i, "sightId", r.need("id"))))));

        // ---- weather ----
        s.route("/xinZhiWeather/findWeather.htm", r -> {
            JsonObject u = r.user();
            List<JsonObject> cities = new ArrayList<>();
            List<String> userCodes = new ArrayList<>();
            String here = r.str("cityName");
            JsonObject cur = here == null ? null : s.first("areas", a -> lng(a, "type") == 2 && (here.equals(str(a, "cname")) || here.equalsIgnoreCase(String.valueOf(str(a, "ename")))));
            if (cur != null) cities.add(cur);
            JsonObject t = currentTour(s, u);
            if (t != null && t.has("cityCodes")) {
                for (JsonElement c : t.getAsJsonArray("cityCodes")) {
                    JsonObject a = s.first("areas", x -> c.getAsString().equals(str(x, "code")));
                    if (a != null && !cities.contains(a)) cities.add(a);
                }
            }
            for (JsonObject w : s.find("weatherCities", w -> same(w, "userId", str(u, "id")))) {
                JsonObject a = s.first("areas", x -> same(x, "code", str(w, "code")));
                if (a != null && !cities.contains(a)) cities.add(a);
                userCodes.add(str(w, "code"));
            }
            JsonArray weather = new JsonArray();
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            for (int d = 0; d < 3; d++) {
                JsonArray day = new JsonArray();
                for (JsonObject a : cities) {
                    day.add(forecast(a, today.plusDays(d), d, a == cur, userCodes.contains(str(a, "code"))));
                }
                JsonObject entry = new JsonObject();
                entry.add(today.plusDays(d).toString(), day);
                weather.add(entry);
            }
            JsonObject out = new JsonObject();
            out.add("weather", weather);
            return out;
        });
        s.route("/xinZhiWeather/addWeatherCity.htm", r -> {
            String uid = r.uid();
            String code = r.need("code");
            if (s.first("areas", a -> code.equals(str(a, "code"))) == null) throw new Fail(1, "城市不存在");
            if (s.first("weatherCities", w -> same(w, "userId", uid) && code.equals(str(w, "code"))) != null) throw new Fail(1, "城市已添加");
            JsonObject w = new JsonObject();
            w.addProperty("userId", Long.parseLong(uid));
            w.addProperty("code", code);
            return s.insert("weatherCities", w);
        });
        s.route("/xinZhiWeather/delWeatherCity.htm", r -> {
            String uid = r.uid();
            String code = r.need("code");
            if (!s.delete("weatherCities", w -> same(w, "userId", uid) && code.equals(str(w, "code")))) throw new Fail(1, "城市不存在");
            return null;
        });
    }

    // ---- helpers ----

    /** The countries marked hot (answered by both hot-country endpoints). */
    static List<JsonObject> hotCountries(BackendServer s) {
        return s.find("areas", a -> lng(a, "type") == 1 && lng(a, "hot") == 1);
    }

    static List<JsonObject> toursOf(BackendServer s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.find("tourMembers", m -> same(m, "userId", str(u, "id")))) {
            JsonObject t = s.byId("tours", str(m, "tourId"));
            if (t != null && !out.contains(t)) out.add(t);
        }
        return newestByStart(out);
    }

    static List<JsonObject> newestByStart(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> Long.compare(lng(b, "startDate"), lng(a, "startDate")));
        return out;
    }

    /** The tour going on now, else the next one, else the latest one. */
    static JsonObject currentTour(BackendServer s, JsonObject u) {
        List<JsonObject> tours = toursOf(s, u);
        long now = now();
        JsonObject next = null;
        for (JsonObject t : tours) {
            if (lng(t, "startDate") <= now && now <= lng(t, "endDate") + 86400) return t;
            if (lng(t, "startDate") > now) next = t;
        }
        if (next != null) return next;
        return tours.isEmpty() ? null : tours.get(0);
    }

    static List<JsonObject> toursOut(BackendServer s, List<JsonObject> tours, JsonObject viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tours) out.add(tourOut(s, t, viewer));
        return out;
    }

    /** A tour as GroupEntity reads it. */
    static JsonObject tourOut(BackendServer s, JsonObject t, JsonObject viewer) {
        JsonObject o = t.deepCopy();
        for (String k : TEXT_FIELDS) {
            if (o.has(k) && !o.get(k).isJsonPrimitive() && !o.get(k).isJsonNull()) o.addProperty(k, o.get(k).toString());
        }
        JsonObject route = s.byId("routes", str(t, "routeId"));
        if (route != null) {
            o.addProperty("routeInfo", routeText(route));
            o.addProperty("days", route.getAsJsonArray("detail").size());
        }
        long now = now();
        o.addProperty("state", now < lng(t, "startDate") ? 1 : now > lng(t, "endDate") + 86400 ? 3 : 2);
        if (lng(t, "startDate") <= now) o.addProperty("day", (int) ((now - lng(t, "startDate")) / 86400) + 1);
        if (viewer != null) {
            String uid = str(viewer, "id");
            JsonObject m = s.first("tourMembers", x -> same(x, "tourId", str(t, "id")) && same(x, "userId", uid));
            o.addProperty("userTypeInTour", m == null ? 0 : lng(m, "userType"));
            o.addProperty("isFollow", s.first("tourFollows", f -> same(f, "tourId", str(t, "id")) && same(f, "userId", uid)) == null ? 0 : 1);
        }
        o.addProperty("touristNum", s.find("tourMembers", x -> same(x, "tourId", str(t, "id")) && lng(x, "userType") == 2).size());
        return o;
    }

    /** The route as RouteEntity reads it, as text, with its days (detail) as text too. */
    static String routeText(JsonObject route) {
        JsonObject o = route.deepCopy();
        o.addProperty("detail", route.get("detail").toString());
        o.addProperty("days", route.getAsJsonArray("detail").size());
        return o.toString();
    }

    private static JsonObject routeData(BackendServer s, JsonObject t, JsonObject u) {
        JsonObject d = new JsonObject();
        JsonObject info = tourOut(s, t, u);
        d.add("tourInfo", info);
        JsonObject route = s.byId("routes", str(t, "routeId"));
        JsonObject sightMap = new JsonObject();
        JsonObject hotelMap = new JsonObject();
        JsonObject freeMap = new JsonObject();
        if (route != null) {
            JsonArray days = route.getAsJsonArray("detail");
            for (JsonElement de : days) {
                JsonObject day = de.getAsJsonObject();
                collectIds(s, day.get("singhts"), "sights", sightMap, u);
                collectIds(s, day.get("freeSinghts"), "sights", sightMap, u);
                collectIds(s, day.get("hotels"), "hotels", hotelMap, u);
            }
            for (JsonObject c : s.find("freeRouteChoices", c -> same(c, "userId", str(u, "id")) && same(c, "tourId", str(t, "id")))) {
                int day = (int) lng(c, "day");
                if (day < days.size()) {
                    JsonArray free = days.get(day).getAsJsonObject().getAsJsonArray("freeSinghts");
                    int idx = (int) lng(c, "freeRouteIndex");
                    if (free != null && idx < free.size()) freeMap.add(String.valueOf(day), free.get(idx));
                }
            }
        }
        d.add("routeSinghtMap", sightMap);
        d.add("routeHotelMap", hotelMap);
        d.add("freeRouteMap", freeMap);
        List<JsonObject> countries = new ArrayList<>();
        if (t.has("countryCodes")) {
            for (JsonElement c : t.getAsJsonArray("countryCodes")) {
                JsonObject country = s.first("countries", x -> c.getAsString().equals(str(x, "code")));
                if (country != null) countries.add(country);
            }
        }
        d.add("countryIntroduceJson", toJson(countries));
        return d;
    }

    /** Every {"id":..} found under e is looked up in coll and put in map by id. */
    private static void collectIds(BackendServer s, JsonElement e, String coll, JsonObject map, JsonObject viewer) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectIds(s, x, coll, map, viewer);
            return;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("id") && o.get("id").isJsonPrimitive()) {
            JsonObject rec = s.byId(coll, str(o, "id"));
            if (rec != null) map.add(str(o, "id"), coll.equals("sights") ? sightOut(s, rec, viewer) : hotelOut(s, rec, viewer));
        }
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            if (!en.getValue().isJsonPrimitive()) collectIds(s, en.getValue(), coll, map, viewer);
        }
    }

    static JsonObject sightOut(BackendServer s, JsonObject sight, JsonObject viewer) {
        JsonObject o = sight.deepCopy();
        if (!o.has("name")) o.addProperty("name", str(sight, "cname"));
        o.addProperty("entityType", 1);
        o.addProperty("isFavorite", isFavorite(s, viewer, 3, str(sight, "id")));
        return o;
    }

    static JsonObject hotelOut(BackendServer s, JsonObject hotel, JsonObject viewer) {
        JsonObject o = hotel.deepCopy();
        if (!o.has("name")) o.addProperty("name", str(hotel, "cname"));
        o.addProperty("entityType", 2);
        o.addProperty("isFavorite", isFavorite(s, viewer, 4, str(hotel, "id")));
        return o;
    }

    static int isFavorite(BackendServer s, JsonObject viewer, int type, String id) {
        if (viewer == null) return 0;
        return s.first("favorites", f -> same(f, "userId", str(viewer, "id")) && lng(f, "targetType") == type && same(f, "targetId", id)) == null ? 0 : 1;
    }

    private static boolean sameDay(long a, long b) {
        return a / 86400 == b / 86400;
    }

    /** Messages for the user: those of the user's tours, those to the user, and those to all. */
    static List<JsonObject> messagesFor(BackendServer s, JsonObject u) {
        List<String> tourIds = new ArrayList<>();
        for (JsonObject t : toursOf(s, u)) tourIds.add(str(t, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newestFirst(s.find("tourMsgs", m -> m.has("tourId") ? tourIds.contains(str(m, "tourId"))
                : !m.has("userId") || same(m, "userId", str(u, "id"))))) {
            JsonObject o = m.deepCopy();
            if (o.has("content") && !o.get("content").isJsonPrimitive()) o.addProperty("content", o.get("content").toString());
            out.add(o);
        }
        return out;
    }

    static JsonObject advisorLink(BackendServer s, JsonObject advisor, String touristId) {
        return s.first("advisorCustomers", c -> same(c, "advisorId", str(advisor, "id")) && same(c, "touristId", touristId));
    }

    /**
     * A customer's state from the dates of the current tour: 1 leaves today/tomorrow, 2 comes back
     * today/tomorrow, 3 leaves later, 4 travelling, 5 back; -1 no tour.
     */
    static int customerState(BackendServer s, JsonObject tourist) {
        JsonObject t = currentTour(s, tourist);
        if (t == null) return -1;
        long today = now() / 86400;
        long start = lng(t, "startDate") / 86400;
        long end = lng(t, "endDate") / 86400;
        if (start == today || start == today + 1) return 1;
        if (end == today || end == today + 1) return 2;
        if (start > today) return 3;
        if (end > today) return 4;
        return 5;
    }

    /** A customer as CustomerEntity (PersonEntity) reads it. */
    static JsonObject personOut(BackendServer s, JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", lng(u, "id"));
        o.addProperty("userId", lng(u, "id"));
        o.addProperty("touristId", lng(u, "id"));
        o.addProperty("userType", lng(u, "userType"));
        String remark = viewer == null ? null : GroupApi.remarkOf(s, viewer, u);
        o.addProperty("name", remark != null ? remark : str(u, "nickName"));
        o.addProperty("headImg", str(u, "headImg"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("sex", lng(u, "sex"));
        s.ensureIm(u);
        o.addProperty("rongcloudUid", lng(u, "rongcloudUid"));
        o.addProperty("address", str(u, "address"));
        o.addProperty("createTime", lng(u, "createTime"));
        o.addProperty("del", 0);
        JsonObject t = currentTour(s, u);
        // The tour's state as the customer rows read it: 0 no tour, 1 before, 2 during, 3 after.
        o.addProperty("state", t == null ? 0 : lng(tourOut(s, t, u), "state"));
        if (t != null) {
            o.addProperty("tourName", str(t, "tourName"));
            o.addProperty("startDate", lng(t, "startDate"));
            o.addProperty("endDate", lng(t, "endDate"));
            o.addProperty("travelId", lng(t, "id"));
        }
        return o;
    }

    private static void customersInto(BackendServer s, JsonObject advisor, JsonObject d, int stateFilter) {
        List<List<JsonObject>> byState = new ArrayList<>();
        for (int i = 0; i < 5; i++) byState.add(new ArrayList<>());
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : newestFirst(s.find("advisorCustomers", c -> same(c, "advisorId", str(advisor, "id"))))) {
            JsonObject u = s.byId("users", str(c, "touristId"));
            if (u == null) continue;
            JsonObject p = personOut(s, u, advisor);
            int state = customerState(s, u);
            all.add(p);
            if (state >= 1) byState.get(state - 1).add(p);
        }
        d.addProperty("touristNum", all.size());
        for (int i = 0; i < 5; i++) {
            d.addProperty("state" + STATE_KEYS[i] + "Num", byState.get(i).size());
            d.add("state" + STATE_KEYS[i] + "List", toJson(byState.get(i)));
        }
        d.add("tourists", toJson(stateFilter >= 1 && stateFilter <= 5 ? byState.get(stateFilter - 1) : all));
    }

    /** CustomerInfoDataEntity's data: user info, the tour (current or asked), its day feedback. */
    private static JsonObject customerInfo(BackendServer s, BackendServer.Req r, String tourId) {
        JsonObject me = r.user();
        JsonObject u = s.byId("users", r.need("touristId"));
        if (u == null) throw new Fail(1, "用户不存在");
        JsonObject d = new JsonObject();
        JsonObject info = personOut(s, u, me);
        info.addProperty("interestedCountry", str(u, "interestedCountry"));
        info.addProperty("signUpDate", lng(u, "signUpDate"));
        info.addProperty("isFriend", GroupApi.isFriend(s, me, str(u, "id")) ? 1 : 0);
        d.add("userInfo", info);
        List<JsonObject> tours = toursOf(s, u);
        d.addProperty("tourNum", tours.size());
        JsonObject t = tourId != null ? s.byId("tours", tourId) : currentTour(s, u);
        if (t != null) {
            JsonObject tour = tourOut(s, t, u);
            d.add("tour", tour);
            d.addProperty("questionId", lng(t, "questionId"));
            d.add("dayFeedback", toJson(newestFirst(s.find("dayFeedbacks", f -> same(f, "tourId", str(t, "id")) && same(f, "uid", str(u, "id"))))));
        } else {
            d.add("dayFeedback", new JsonArray());
        }
        return d;
    }

    private static JsonObject lastCityAndCountry(BackendServer s, JsonObject u) {
        JsonObject t = currentTour(s, u);
        JsonObject city = null;
        JsonObject country = null;
        if (t != null && t.has("cityCodes") && t.getAsJsonArray("cityCodes").size() > 0) {
            String code = t.getAsJsonArray("cityCodes").get(0).getAsString();
            city = s.first("areas", a -> code.equals(str(a, "code")));
        }
        if (city != null && city.has("countryCode")) {
            String cc = str(city, "countryCode");
            country = s.first("areas", a -> lng(a, "type") == 1 && cc.equals(str(a, "code")));
        }
        if (country == null && u.has("interestedCountry")) {
            String name = str(u, "interestedCountry");
            country = s.first("areas", a -> lng(a, "type") == 1 && (name.equals(str(a, "cname")) || name.equals(str(a, "ename"))));
        }
        if (country == null) throw new Fail(1, "暂无城市信息");
        JsonObject d = country.deepCopy();
        d.addProperty("countryName", str(country, "cname"));
        d.addProperty("countryCode", str(country, "code"));
        d.addProperty("cityName", city == null ? "" : str(city, "cname"));
        d.addProperty("cityCode", city == null ? "" : str(city, "code"));
        return d;
    }

    private static JsonObject currency(BackendServer s, String code) {
        return s.first("currencies", c -> code.equals(str(c, "code")));
    }

    /** A three-day stand-in forecast made from the city's base temperatures. */
    private static JsonObject forecast(JsonObject city, LocalDate date, int d, boolean current, boolean added) {
        String[] texts = {"晴", "多云", "小雨", "阴"};
        String[] codes = {"0", "4", "13", "9"};
        int base = (int) (lng(city, "id") + date.getDayOfYear()) % texts.length;
        long high = lng(city, "baseHigh") - d;
        JsonObject w = new JsonObject();
        w.addProperty("date", date.toString());
        w.addProperty("cityName", str(city, "cname"));
        w.addProperty("regionCode", str(city, "code"));
        w.addProperty("text_day", texts[base]);
        w.addProperty("code_day", codes[base]);
        w.addProperty("text_night", texts[(base + 1) % texts.length]);
        w.addProperty("code_night", codes[(base + 1) % texts.length]);
        w.addProperty("high", String.valueOf(high));
        w.addProperty("low", String.valueOf(high - 8));
        w.addProperty("precip", base == 2 ? "0.6" : "0");
        w.addProperty("wind_direction", "东南");
        w.addProperty("wind_direction_degree", "135");
        w.addProperty("wind_speed", "10");
        w.addProperty("wind_scale", "2");
        w.addProperty("dayIcon", codes[base]);
        // isSystem: the app lets the user delete the cities marked nonzero, those the user added.
        w.addProperty("isSystem", added ? 1 : 0);
        w.addProperty("curCity", current ? 1 : 0);
        return w;
    }
}
