/*
 * Turns each server action of the tourist app into a static call that fills an HttpHashMap of
 * named parameters and passes it to RequestSender.sendRequestWithParams, together with a fixed
 * endpoint URL and the caller's Volley String listener. No method returns a value or reads a
 * response; the listener passed in is all the caller gets back. Most methods start from
 * createSsoParams, which reads the current user from the TouristsApplication singleton at call
 * time and adds its sso token when one exists. Login, code-request and some public listing calls
 * start from an empty map instead. Optional arguments are left out of the map when they are null,
 * empty, zero or -1, and the rule differs from method to method.
 */
package com.talvovia.tourists.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.talvovia.tourists.TouristsApplication;
import com.talvovia.tourists.entity.SelectedInviteUserEntity;
import com.talvovia.tourists.utils.json.JsonUtils;

import java.util.List;

/**
 * Holds no state and creates no instances, so calls are independent of each other. The only shared
 * input is the current user that createSsoParams reads. Every method passes null as the last
 * argument of sendRequestWithParams, so that slot is never set by this class.
 */
public class TouristApi {

    /**
     * 获取我的二维码
     */
    public static void fetchMyQrCode(Context context, Response.Listener<String> listener) {
        // Adds no parameters of its own. The request carries only what createSsoParams produced,
        // so with no current user it goes out with an empty map.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/findMyQrCode.htm", createSsoParams(), listener, null);
    }

    /**
     * 获取问题小红点
     */
    public static void fetchRedPoint(Context context, String time, Response.Listener<String> listener) {
        // Starts from the session map so the server can match the red-point state to the logged-in
        // user.
        HttpHashMap params = createSsoParams();
        // The time string is passed through unchanged under the key time. fetchDynamicRedPoint
        // sends its time under curTime instead, so the two keys must not be swapped.
        params.put("time", time);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/findRedPoint.htm", params, listener, null);
    }

    /**
     * TA申请
     */
    public static void applyForTripAdvisor(Context context, String name, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("name", name);
        // travelagencyId is hard-coded to 1 for every application, and the caller cannot choose
        // it. Supporting another agency means adding a parameter here.
        params.put("travelagencyId", 1);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tripAdvisorTouristAction/applyForTripAdvisor.htm", params, listener, null);
    }

    /**
     * 游客添加tripAdvisor
     */
    public static void addTripAdvisorTourist(Context context, String mobile, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The mobile number is sent exactly as given, with no format or empty check before it
        // reaches the map.
        params.put("mobile", mobile);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tripAdvisorTouristAction/addTourist.htm", params, listener, null);
    }

    /**
     * 根据景点id查询单景点信息及对应infomations详情列表
     */
    public static void fetchSightAndInformationsBySightId(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The sight id is a String put without an empty check, so whatever the caller holds is
        // forwarded.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/findSinghtAndInformationsBySightId.htm", params, listener, null);
    }

    /**
     * 根据二维码加好友
     */
    public static void addFriendByQrCode(Context context, String qrCode, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The scanned code text goes out unparsed under qrCode. Any decoding of it happens beyond
        // this method.
        params.put("qrCode", qrCode);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/addFriendByQrCode.htm", params, listener, null);
    }

    /**
     * 关注行程
     */
    public static void followTour(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // followTour and unfollowTour build identical maps with the same tourId key and differ
        // only in endpoint, so a toggle can pass the same id to either.
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/followTour.htm", params, listener, null);
    }

    /**
     * 取关行程
     */
    public static void unfollowTour(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Uses the same key as followTour. Only the endpoint decides whether the follow is added
        // or removed.
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/delFollowTour.htm", params, listener, null);
    }

    /**
     * 酒店详情
     */
    public static void fetchHotelById(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Hotel detail is looked up under the generic key id, like the sight and favorite calls.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/findHotelById.htm", params, listener, null);
    }

    /**
     * Builds the base map for calls made on behalf of the logged-in user. The user is read fresh
     * on each call, not cached, so a login or logout between two calls changes what the later
     * request carries. Each call returns a new map, so keys a caller adds never leak into another
     * request.
     */
    private static HttpHashMap createSsoParams() {
        HttpHashMap params = new HttpHashMap();
        // When no user is logged in, this check fails and the empty map is returned. The request
        // is still sent, just without sso, so callers cannot assume the key is present.
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            // Only the user object is null-checked. getSso's result is put as returned, so the sso
            // key is added whenever a user exists, whatever its token value.
            params.put("sso", TouristsApplication.getInstance().getCurrentUser().getSso());
        }
        return params;
    }

    /**
     * 搜索 周边 5公里 景点 推荐 20 个
     */
    public static void searchNearbySights(Context context, double lat, double lng, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Coordinates are put as doubles, and the map takes them as Object values alongside
        // strings and ints.
        params.put("latitude", lat);
        params.put("longitude", lng);
        // aroundRange and limit below are constants, not arguments. Every caller gets the same
        // radius and result count, so changing either means editing these literals.
        params.put("aroundRange", 5000);
        params.put("limit", 20);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/singht/searchAround.htm", params, listener, null);
    }

    public static void fetchMyDynamicMessagePage(Context context, int isNewMsg, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // isNewMsg is a caller-chosen int flag forwarded unchanged, alongside the usual start and
        // limit paging pair.
        params.put("isNewMsg", isNewMsg);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/myDynamicMsgPage.htm", params, listener, null);
    }

    public static void searchStickyPosts(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        // Starts from an empty map rather than createSsoParams, so sticky posts are requested
        // without the sso token even when a user is logged in.
        HttpHashMap params = new HttpHashMap();
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/discovery/searchStick.htm", params, listener, null);
    }

    /**
     * 提醒消息列表
     */
    public static void fetchNoticesByTourPage(Context context, int pageStart, int pageLimit, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Notices are scoped to one tour by tourId and paged with start and limit.
        params.put("tourId", tourId);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/notice/findByTourPage.htm", params, listener, null);
    }

    public static void searchSightsByName(Context context, int pageStart, int pageLimit, String city, String attractionsName, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("start", pageStart);
        // Page size goes under length here, not limit as in most paged calls; fetchInformationPage
        // does the same. Callers see pageLimit, but the wire key is length.
        params.put("length", pageLimit);
        // TextUtils.isEmpty is true for both null and the empty string. Either one leaves the
        // filter out entirely, so with both city and name empty the request carries only sso and
        // paging.
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(attractionsName)) {
            params.put("name", attractionsName);
        }
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/searchSinghtByName.htm", params, listener, null);
    }

    public static void fetchSetting(Context context, int type, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The int type selects which setting is fetched and is forwarded without range checks.
        params.put("type", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/setting/findSetting.htm", params, listener, null);
    }

    public static void searchRegionsByName(Context context, int type, String name, int limit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The name argument is sent under the key city, not name. The type and limit ints follow
        // unchanged.
        params.put("city", name);
        params.put("limit", limit);
        params.put("type", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/searchRegionByName.htm", params, listener, null);
    }

    public static void updateCustomerCountryAndStartDate(Context context, int touristId, String interestedCountry, long signUpDate, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // touristId is an int here, while other calls pass ids as Strings, so callers must convert
        // before calling.
        params.put("touristId", touristId);
        params.put("interestedCountry", interestedCountry);
        // Integer division by 1000 truncates toward zero. For example, 123456 becomes 123, and any
        // input from -999 to 999 becomes 0.
        long timestamp = signUpDate / 1000;
        // A zero result is replaced by an empty string, so 0 (or any input that truncated to 0)
        // sends an empty signUpDate instead of 0. The Object type lets one key hold either a long
        // or that empty string.
        Object date = timestamp == 0 ? "" : timestamp;
        params.put("signUpDate", date);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/updateCustomerCountryAndStartDate.htm", params, listener, null);
    }


    public static void showQuestionInviteUserList(Context context, int questionId, String name, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // questionId is an int, and the optional name filter below is only added when non-empty.
        params.put("questionId", questionId);
        // A null or empty name leaves the filter out, so the server receives only questionId and
        // sso and the list is unfiltered by name.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/showQuestionInviteUserList.htm", params, listener, null);
    }

    public static void inviteUsersToQuestion(Context context, int questionId, List<SelectedInviteUserEntity> list, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("questionId", questionId);
        // The whole selection is serialized by JsonUtils into one JSON string. It goes out as a
        // single users value, not as repeated keys. What an empty or null list turns into is
        // decided by JsonUtils.
        String json = JsonUtils.toJsonString(list);
        params.put("users", json);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/questionInviteUsers.htm", params, listener, null);
    }

    public static void addTripAdvisorEntry(Context context, long tourisId, int type, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The key is spelled tourisId as sent on the wire. It must match the server, so it should
        // not be renamed on its own.
        params.put("tourisId", tourisId);
        params.put("type", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tripAdvisorTouristAction/add.htm", params, listener, null);
    }

    public static void refreshRongCloudToken(Context context, Response.Listener<String> listener) {
        // This method and addNotice post to a different host from every other method here. Moving
        // either host means editing those literals one by one.
        RequestSender.sendRequestWithParams(context, "http://travelapp-staff.example/guide/refreshRongCloudToken.htm", createSsoParams(), listener, null);
    }

    public static void fetchTravelNotesPage(Context context, String tourId, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Travel notes are filtered by tourId and paged with start and limit.
        params.put("tourId", tourId);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/travelNotes/findWithOnnerPage.htm", params, listener, null);
    }

    public static void queryPaidOrder(Context context, String no, int payType, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The order number and payType are forwarded unchanged, with no check that the order
        // exists locally.
        params.put("no", no);
        params.put("payType", payType);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/order/queryPaid.htm", params, listener, null);
    }

    /**
     * 发现 - 导游搜索
     *
     * @param country -1 表示不限
     * @param key     搜索关键字
     */
    public static void searchGuides(Context context, String orderIndex, int country, String key, int pageStart, int pageLimit, Response.Listener<String> listener) {
        // Starts from an empty map, so guide search never carries sso even for a logged-in user.
        HttpHashMap params = new HttpHashMap();
        params.put("orderIndex", orderIndex);
        // -1 is the sentinel for no country filter and leaves the type key out. Any other value,
        // including 0, is sent; for example, country 3 sends type=3.
        if (country != -1) {
            params.put("type", country);
        }
        // Unlike the country filter, the search key is always put, even when null or empty.
        params.put("name", key);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/discovery/seachGuide.htm", params, listener, null);
    }

    public static void addNotice(Context context, String tourId, int type, String content, String filePath, int length, Response.Listener<String> listener) {
        // Every argument is put without checks, so a notice without a file still sends filePath
        // and length as given. The request goes to the same second host as refreshRongCloudToken.
        HttpHashMap params = createSsoParams();
        params.put("tourId", tourId);
        params.put("type", type);
        params.put("content", content);
        params.put("filePath", filePath);
        params.put("length", length);
        RequestSender.sendRequestWithParams(context, "http://travelapp-staff.example/notice/add.htm", params, listener, null);
    }

    public static void updateTouristProfile(Context context, String nickName, int sex, String headImg, String birthday, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("nickName", nickName);
        params.put("sex", sex);
        // headImg and nickName are always sent, so a caller changing only one field must still
        // pass the current values of the others.
        params.put("headImg", headImg);
        // The check is != null, not TextUtils.isEmpty. An empty birthday string is still sent, and
        // only null leaves the key out.
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/update.htm", params, listener, null);
    }

    public static void searchTripAdvisorTours(Context context, String key, long startDate, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("name", key);
        // 0 means no start date and omits the key. Any other value is sent as given, without the
        // division by 1000 used in updateCustomerCountryAndStartDate, so callers must pass the
        // unit the server expects.
        if (startDate != 0) {
            params.put("startDate", startDate);
        }
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/tripAdvisorSearchTour.htm", params, listener, null);
    }

    public static void sendLoginCode(Context context, String mobile, Response.Listener<String> listener) {
        // Uses a plain map, so the code request never carries an sso token.
        HttpHashMap params = new HttpHashMap();
        params.put("mobile", mobile);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/sendCodeToLogin.htm", params, listener, null);
    }

    public static void fetchSightPhotos(Context context, String tourId, String attractionsId, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("tourId", tourId);
        // attractionsId is sent under the key singhtName. The key spelling is what the server
        // reads.
        params.put("singhtName", attractionsId);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/travelNotes/findSinghtPhoto.htm", params, listener, null);
    }

    public static void findTourByNickName(Context context, String name, String joinCode, int type, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("nickName", name);
        params.put("joinCode", joinCode);
        // type goes out under fristRegister. This spelling is the wire name.
        params.put("fristRegister", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/findTourByNickName.htm", params, listener, null);
    }


    public static void addComment(Context context, String comment, String targetId, int targetType, String parentId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // All fields are put unchecked. pid carries parentId as given, and targetId and targetType
        // use the same key pair as addFavorite.
        params.put("comment", comment);
        params.put("targetId", targetId);
        params.put("targetType", targetType);
        params.put("pid", parentId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/informationTravnoteComment/addComment.htm", params, listener, null);
    }

    public static void loginWithMobile(Context context, String mobile, String authNo, Response.Listener<String> listener) {
        // A plain map: login sends only the mobile number and code, never an existing sso.
        HttpHashMap params = new HttpHashMap();
        params.put("mobile", mobile);
        // authNo is sent under mobileCode, the same key that bindMobile and bindMobileWechatV2 use
        // for the verification code.
        params.put("mobileCode", authNo);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/login.htm", params, listener, null);
    }

    public static void fetchUserDynamicInfo(Context context, String userId, String userType, String rongcloudUid, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // userId and userType are Strings here, unlike addFriend, which takes ints for a similar
        // pair. rongcloudUid is sent alongside them without checks.
        params.put("userId", userId);
        params.put("userType", userType);
        params.put("rongcloudUid", rongcloudUid);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/findUserDynamicInfo.htm", params, listener, null);
    }

    public static void convertCurrency(Context context, String selectedFromCurrencyCode, String selectedToCurrencyCode, String money, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The currency codes go under inCode and outCode. money stays a String, so the caller's
        // formatting reaches the server untouched.
        params.put("inCode", selectedFromCurrencyCode);
        params.put("outCode", selectedToCurrencyCode);
        params.put("money", money);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/route/currencyCounter.htm", params, listener, null);
    }

    public static void saveTravelNote(Context context, String tourId, String title, String briefString, String detailString, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Title, brief and detail are all sent in one request tied to tourId, with no length or
        // empty checks here.
        params.put("tourId", tourId);
        params.put("title", title);
        params.put("brief", briefString);
        params.put("detail", detailString);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/travelNotes/save.htm", params, listener, null);
    }

    public static void loginWithWechatV2(Context context, String wechatUnionId, String time, String sign, String nickName, String sex, String headImg, Response.Listener<String> listener) {
        // A plain map, so wechat login never carries a previous sso. sex is a String here, while
        // updateTouristProfile takes it as an int.
        HttpHashMap params = new HttpHashMap();
        params.put("wxUnionid", wechatUnionId);
        params.put("time", time);
        params.put("sign", sign);
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("headImg", headImg);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/wxTouristLoginV2.htm", params, listener, null);
    }

    public static void bindMobileWechatV2(Context context, String wechatUnionId, String nickName, String sex, String headImg, String time, String sign, String mobile, String authNo, Response.Listener<String> listener) {
        // Unlike loginWithWechatV2, this starts from createSsoParams. It sends the wechat identity
        // fields and the mobile verification pair in one request.
        HttpHashMap params = createSsoParams();
        params.put("wxUnionid", wechatUnionId);
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("headImg", headImg);
        params.put("time", time);
        params.put("sign", sign);
        params.put("mobile", mobile);
        params.put("mobileCode", authNo);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/bindMobileV2.htm", params, listener, null);
    }

    public static void selectFreeRoute(Context context, int id, int day, int index, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The int id goes under tourId, and index under freeRouteIndex, so the route choice is
        // keyed by tour and day.
        params.put("tourId", id);
        params.put("day", day);
        params.put("freeRouteIndex", index);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/route/selectFreeRoute.htm", params, listener, null);
    }

    public static void fetchTourMessagePage(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Page size and start use the usual limit and start keys. The order of the puts carries no
        // meaning.
        params.put("limit", pageLimit);
        params.put("start", pageStart);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findPage.htm", params, listener, null);
    }

    public static void fetchCityInformationIndex(Context context, int pageStart, int pageLimit, String cityName, Response.Listener<String> listener) {
        // Besides sso and paging, the city filter goes under cityName unchecked.
        HttpHashMap params = createSsoParams();
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        params.put("cityName", cityName);
        if (TouristsApplication.getInstance().getCurrentUser() != null) {
            params.put("sso", TouristsApplication.getInstance().getCurrentUser().getSso());
        }
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/index.htm", params, listener, null);
    }

    public static void fetchCustomerInfo(Context context, int touristId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The customer is identified by the int touristId alone.
        params.put("touristId", touristId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findCustomerInfo.htm", params, listener, null);
    }

    public static void fetchTouristTours(Context context, Response.Listener<String> listener) {
        // Sends only the sso map. The tours returned depend entirely on which user is logged in.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/findTouristTours.htm", createSsoParams(), listener, null);
    }

    public static void payHyCard(Context context, String iccid, int money, int onlinepay, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("iccid", iccid);
        params.put("money", money);
        // The onlinepay argument is sent under payType, the same key queryPaidOrder uses.
        params.put("payType", onlinepay);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/pay.htm", params, listener, null);
    }

    public static void addFavorite(Context context, String id, int type, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // id and type go under targetId and targetType, the same pair addComment uses.
        params.put("targetId", id);
        params.put("targetType", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/favorite/add.htm", params, listener, null);
    }

    public static void orderHyCard(Context context, String iccid, int money, String mealId, String selectedCountryId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("iccid", iccid);
        // money is an int here, while convertCurrency passes money as a String.
        params.put("money", money);
        params.put("mealId", mealId);
        // areaId is only added when selectedCountryId is non-empty. A null or empty value sends
        // the order without an area.
        if (!TextUtils.isEmpty(selectedCountryId)) {
            params.put("areaId", selectedCountryId);
        }
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/order.htm", params, listener, null);
    }

    public static void sendBindMobileCode(Context context, String mobile, Response.Listener<String> listener) {
        // Unlike sendLoginCode, this starts from the sso map, so the code request is tied to the
        // logged-in user.
        HttpHashMap params = createSsoParams();
        params.put("mobile", mobile);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/sendCodeToBindMobile.htm", params, listener, null);
    }

    /**
     * 绑定手机
     */
    public static void bindMobile(Context context, String mobile, String authNo, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The same mobile and mobileCode pair as loginWithMobile, but sent with sso so it applies
        // to the current account.
        params.put("mobile", mobile);
        params.put("mobileCode", authNo);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/bindMobile.htm", params, listener, null);
    }

    public static void addOrUpdateDayFeedback(Context context, String id, String content, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("tourId", tourId);
        // A null or empty id omits the key, so the request has only tourId and content besides
        // sso. A non-empty id is added as given.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("content", content);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dayFeedback/addAndUpdate.htm", params, listener, null);
    }

    public static void loginWithWechat(Context context, String wechatUnionId, String time, String sign, String nickName, String sex, String headImg, Response.Listener<String> listener) {
        // Builds the same plain map as loginWithWechatV2, with identical keys. Only the endpoint
        // differs.
        HttpHashMap params = new HttpHashMap();
        params.put("wxUnionid", wechatUnionId);
        params.put("time", time);
        params.put("sign", sign);
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("headImg", headImg);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/wxTouristLogin.htm", params, listener, null);
    }

    public static void fetchMyQuestions(Context context, int pageStart, int pageLimit, int type, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        // The int type is forwarded unchanged after the paging pair.
        params.put("type", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/myQuestion.htm", params, listener, null);
    }

    public static void fetchDynamicInfoPage(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Paged with limit and start under the usual keys.
        params.put("limit", pageLimit);
        params.put("start", pageStart);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/findPage.htm", params, listener, null);
    }

    /**
     * 获取Informations列表
     */
    public static void fetchInformationPage(Context context, int pageStart, int pageLength, String cityId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("start", pageStart);
        // Uses length for the page size, like searchSightsByName, and sends cityId under cityName.
        params.put("length", pageLength);
        params.put("cityName", cityId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/findPageInformation.htm", params, listener, null);
    }

    public static void fetchMyTourists(Context context, int type, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The type argument is sent under the key state.
        params.put("state", type);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/myTourist.htm", params, listener, null);
    }

    public static void fetchTourMessageIndex(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/index.htm", createSsoParams(), listener, null);
    }

    public static void searchTravelNotes(Context context, String city, int pageLength, int pageStart, Response.Listener<String> listener) {
        // A plain map, so travel-note search never sends sso.
        HttpHashMap params = new HttpHashMap();
        params.put("city", city);
        // The argument order is city, pageLength, pageStart, the reverse of most paged calls. Both
        // are ints, so swapped arguments compile without error.
        params.put("limit", pageLength);
        params.put("start", pageStart);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/searchTravelNote.htm", params, listener, null);
    }

    public static void fetchTravelNoteForEdit(Context context, String tourId, Response.Listener<String> listener) {
        // Fetches the note for editing by tourId only.
        HttpHashMap params = createSsoParams();
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/travelNotes/toEdit.htm", params, listener, null);
    }

    public static void fetchTourDetail(Context context, String tourId, String rongcloudGid, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // A non-empty tourId is sent as id, and rongcloudGid is then ignored. Otherwise
        // rongcloudGid is put unchecked, so with both empty the request carries rongcloudGid as
        // given. Exactly one of the two keys is always present.
        if (!TextUtils.isEmpty(tourId)) {
            params.put("id", tourId);
        } else {
            params.put("rongcloudGid", rongcloudGid);
        }
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/detail.htm", params, listener, null);
    }

    public static void addCountryAndDate(Context context, String country, String date, String nickName, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("country", country);
        // The date String is sent exactly as given, unlike updateCustomerCountryAndStartDate,
        // which converts a long and blanks a zero.
        params.put("signUpDate", date);
        params.put("nickName", nickName);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/addCountryAndDate.htm", params, listener, null);
    }

    public static void fetchQuestionDetail(Context context, int pageStart, int pageLimit, int questionId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        // The question's answers are paged with start and limit next to questionId.
        params.put("questionId", questionId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/detail.htm", params, listener, null);
    }

    public static void fetchFavoritePage(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Favorites are paged for the current user only.
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/favorite/findPage.htm", params, listener, null);
    }

    public static void fetchMyTours(Context context, int touristId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // touristId is an int.
        params.put("touristId", touristId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/myTour.htm", params, listener, null);
    }

    public static void fetchGoodsList(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findGoodsList.htm", createSsoParams(), listener, null);
    }

    public static void fetchTripAdvisorPage(Context context, String name, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The name filter is always put, even when empty.
        params.put("name", name);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findPageTripAdvisor.htm", params, listener, null);
    }

    public static void fetchLastRoute(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Takes only tourId.
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/route/findLastRoute.htm", params, listener, null);
    }

    public static void addFeedback(Context context, String content, String rom, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The text goes under feedback, and rom under deviceInfo.
        params.put("feedback", content);
        params.put("deviceInfo", rom);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/feedback/add.htm", params, listener, null);
    }

    public static void saveDynamicInfo(Context context, String content, String fileImage, String url, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // type is fixed to the String "2" for every post made here. It is put as a String, while
        // other type values in this class are ints.
        params.put("type", "2");
        params.put("content", content);
        params.put("fileImage", fileImage);
        params.put("fileUrl", url);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/save.htm", params, listener, null);
    }

    public static void fetchMyDynamicPage(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Paged with limit and start.
        params.put("limit", pageLimit);
        params.put("start", pageStart);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/myPage.htm", params, listener, null);
    }

    /**
     * 答案点赞
     *
     * @param answerId 答案id
     */
    public static void upvoteAnswer(Context context, int answerId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // answerId is an int.
        params.put("answerId", answerId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/questionAnswerUpvote/add.htm", params, listener, null);
    }

    public static void fetchDiscoveryIndex(Context context, Response.Listener<String> listener) {
        // An empty map, not createSsoParams, so the discovery index is requested the same way
        // whether or not a user is logged in.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/discovery/index.htm", new HttpHashMap(), listener, null);
    }

    public static void fetchInformationPageBySightId(Context context, String sightId, int pageStart, int pageLimit, Response.Listener<String> listener) {
        // A plain map, so information listed by sight carries no sso. The sight id goes under the
        // generic id key.
        HttpHashMap params = new HttpHashMap();
        params.put("id", sightId);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/findPageInformationBySightId.htm", params, listener, null);
    }

    public static void joinTour(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The tourId argument is sent under joinCode. joinTourAsKith uses the same endpoint and
        // key and adds isKith.
        params.put("joinCode", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/joinTour.htm", params, listener, null);
    }

    public static void updateFriendRemark(Context context, String touristId, String touristType, String friendName, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // touristId and touristType are sent as friendUserId and friendUserType, and friendName as
        // remark.
        params.put("friendUserId", touristId);
        params.put("friendUserType", touristType);
        params.put("remark", friendName);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/friend/updateRemark.htm", params, listener, null);
    }

    public static void addFriend(Context context, int userId, int userType, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Uses the same friendUserId and friendUserType keys as updateFriendRemark, but with int
        // arguments.
        params.put("friendUserId", userId);
        params.put("friendUserType", userType);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/friend/addFriend.htm", params, listener, null);
    }

    /**
     * 采纳答案
     *
     * @param answerId 答案id
     */
    public static void acceptAnswer(Context context, int answerId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The same single answerId key as upvoteAnswer.
        params.put("answerId", answerId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/questionAnswer/accept.htm", params, listener, null);
    }

    public static void fetchCardList(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/cardList.htm", createSsoParams(), listener, null);
    }

    public static void fetchTouristPage(Context context, String searchKey, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The search key goes under name, alongside paging.
        params.put("name", searchKey);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findPageTourist.htm", params, listener, null);
    }

    public static void exitTour(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Takes only tourId.
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/exitTour.htm", params, listener, null);
    }

    public static void bindWechat(Context context, String loginUId, String time, String sign, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // loginUId is sent under wxUnionid, the key the wechat login calls use. time and sign
        // follow unchanged.
        params.put("wxUnionid", loginUId);
        params.put("time", time);
        params.put("sign", sign);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/bindWx.htm", params, listener, null);
    }

    public static void fetchCustomerFeedbackByTourId(Context context, int tourId, int customerId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // customerId is sent as touristId, and tourId narrows the feedback to one tour.
        params.put("touristId", customerId);
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findCustomerFeedbackByTourId.htm", params, listener, null);
    }

    public static void fetchOrderPage(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/showOrderPage.htm", createSsoParams(), listener, null);
    }

    public static void searchQuestions(Context context, String key, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Five methods here share the question search endpoint and differ only in keys. This one
        // adds key with sso, and searchQuestionsByPage sends paging without sso. The two hot
        // variants add order=hot, one with sso and one without, and searchQuestionsByCountry adds
        // countryCode without order.
        params.put("key", key);
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/searchQuestion.htm", params, listener, null);
    }

    public static void fetchUserInfo(Context context, String rongCloudId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The user is looked up by rongcloudUid alone.
        params.put("rongcloudUid", rongCloudId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/findUserInfo.htm", params, listener, null);
    }

    public static void searchQuestionsByPage(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        // A plain map carrying only paging.
        HttpHashMap params = new HttpHashMap();
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/searchQuestion.htm", params, listener, null);
    }

    /**
     * 目的地列表
     */
    public static void fetchHostCountries(Context context, Response.Listener<String> listener) {
        // An empty map, so the destination list is requested without sso. fetchHostCountryList is
        // a separate endpoint, also called without sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/searchHostCountry.htm", new HttpHashMap(), listener, null);
    }

    /**
     * 按国家查询热门问题
     */
    public static void searchHotQuestionsByCountry(Context context, String countryCode, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // order is fixed to hot, and sso is included, unlike searchHotQuestionsByCountryPage.
        params.put("order", "hot");
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        params.put("countryCode", countryCode);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/searchQuestion.htm", params, listener, null);
    }

    public static void fetchLastNotice(Context context, String rongCloudId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // rongCloudId is sent under rongcloudGid.
        params.put("rongcloudGid", rongCloudId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/notice/findLastNotice.htm", params, listener, null);
    }

    public static void fetchFollowedTours(Context context, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Followed tours are paged for the current user.
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/findFollowTour.htm", params, listener, null);
    }

    public static void fetchHostCountryList(Context context, Response.Listener<String> listener) {
        // An empty map.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/findHostCountry.htm", new HttpHashMap(), listener, null);
    }

    public static void searchHotQuestionsByCountryPage(Context context, String countryCode, int pageStart, int pageLimit, Response.Listener<String> listener) {
        // Same keys as searchHotQuestionsByCountry, but built from a plain map, so no sso is sent.
        HttpHashMap params = new HttpHashMap();
        params.put("order", "hot");
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        params.put("countryCode", countryCode);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/searchQuestion.htm", params, listener, null);
    }

    public static void upvoteTravelNote(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The id goes under noteId.
        params.put("noteId", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/travelNotes/upvote.htm", params, listener, null);
    }

    public static void fetchLastCityAndCountry(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/route/findLastCityAndCountry.htm", createSsoParams(), listener, null);
    }

    public static void searchQuestionsByCountry(Context context, String countryCode, int pageStart, int pageLimit, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // With sso and countryCode, but no order key, unlike the two hot variants.
        params.put("start", pageStart);
        params.put("limit", pageLimit);
        params.put("countryCode", countryCode);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/searchQuestion.htm", params, listener, null);
    }

    public static void fetchDayFeedbackList(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Takes only tourId.
        params.put("tourId", tourId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dayFeedback/findList.htm", params, listener, null);
    }

    public static void fetchIndexRedPoint(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/information/getIndexRedPoint.htm", createSsoParams(), listener, null);
    }

    public static void addHyCard(Context context, String cardId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The card id is sent under iccid, as in deleteHyCard and fetchHyCardOrders.
        params.put("iccid", cardId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/add.htm", params, listener, null);
    }

    public static void logout(Context context, Response.Listener<String> listener) {
        // Sends only the sso map. With no current user the request goes out with an empty map.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/logout.htm", createSsoParams(), listener, null);
    }

    public static void deleteHyCard(Context context, String cardId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Uses the same iccid key as addHyCard.
        params.put("iccid", cardId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/del.htm", params, listener, null);
    }

    public static void fetchMyMessages(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/myMsg.htm", createSsoParams(), listener, null);
    }

    public static void fetchHyCardOrders(Context context, String cardId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The orders are filtered by the iccid card id.
        params.put("iccid", cardId);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/hyCard/orderList.htm", params, listener, null);
    }

    public static void fetchMyTripAdvisor(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/myTripAdvisor.htm", createSsoParams(), listener, null);
    }

    public static void upvoteDynamicInfo(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The id goes under the generic id key.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/upvote.htm", params, listener, null);
    }

    public static void fetchMyFriends(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/friend/myFriend.htm", createSsoParams(), listener, null);
    }

    public static void upvoteGuide(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The id is sent under guideId.
        params.put("guideId", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/guideUpvote.htm", params, listener, null);
    }

    public static void fetchMyGuides(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/myGuide.htm", createSsoParams(), listener, null);
    }

    public static void deleteTravelNote(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The note is addressed by id, while upvoteTravelNote sends its id under noteId.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/travelNotes/delById.htm", params, listener, null);
    }

    public static void fetchMyLeaders(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/myLeader.htm", createSsoParams(), listener, null);
    }

    public static void deleteFavorite(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The favorite id goes under id, not the targetId used by addFavorite.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/favorite/del.htm", params, listener, null);
    }

    public static void fetchFeedbackList(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/feedback/findList.htm", createSsoParams(), listener, null);
    }

    public static void fetchDynamicInfoById(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Takes only id.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/findById.htm", params, listener, null);
    }

    public static void fetchLastCurrency(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/route/findLastCurrency.htm", createSsoParams(), listener, null);
    }

    public static void deleteDynamicInfo(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Takes only id.
        params.put("id", id);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/delById.htm", params, listener, null);
    }

    public static void fetchCurrentCurrency(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/route/findCurCurrency.htm", createSsoParams(), listener, null);
    }

    public static void addViewRecords(Context context, String records, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // records is sent as one string under infos, with no serialization here. The caller must
        // pass it already in the form the server reads.
        params.put("infos", records);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/viewRecord/addArray.htm", params, listener, null);
    }

    /**
     * 获得最新的提问城市及国家
     */
    public static void fetchLastQuestionCityAndCountry(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/findLastCityAndCountry.htm", createSsoParams(), listener, null);
    }


    public static void fetchDynamicRedPoint(Context context, String redPointAskTime, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // redPointAskTime is sent under curTime, not the time key of fetchRedPoint.
        params.put("curTime", redPointAskTime);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/dynamicInfo/findRedPoint.htm", params, listener, null);
    }

    public static void fetchTourBaseInfo(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso; the tour is not named in the request.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/findBaseInfoById.htm", createSsoParams(), listener, null);
    }

    public static void searchFriendByMobile(Context context, String mobile, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The mobile number is forwarded unchecked.
        params.put("mobile", mobile);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourMsg/searchFreind.htm", params, listener, null);
    }

    public static void changeLoginRole(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/changeLoginRole.htm", createSsoParams(), listener, null);
    }

    public static void joinTourAsKith(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The same endpoint and joinCode key as joinTour. The only difference is isKith fixed at
        // 1.
        params.put("joinCode", tourId);
        params.put("isKith", 1);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tour/joinTour.htm", params, listener, null);
    }

    public static void fetchCurrentTouristInfo(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tourist/findCurTouristInfo.htm", createSsoParams(), listener, null);
    }

    public static void fetchWeather(Context context, String cityName, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The city name goes under cityName.
        params.put("cityName", cityName);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/xinZhiWeather/findWeather.htm", params, listener, null);
    }

    public static void fetchScoreRule(Context context, Response.Listener<String> listener) {
        // An empty map, so the score rule is requested without sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/question/scoreRule.htm", new HttpHashMap(), listener, null);
    }

    public static void addWeatherCity(Context context, String code, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // The city code goes under code, the same key deleteWeatherCity uses.
        params.put("code", code);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/xinZhiWeather/addWeatherCity.htm", params, listener, null);
    }

    /**
     * ta申请状态
     */
    public static void fetchTripAdvisorApplyStatus(Context context, Response.Listener<String> listener) {
        // No parameters beyond sso.
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/tripAdvisorTouristAction/findApplyForTripAdvisorStatus.htm", createSsoParams(), listener, null);
    }

    public static void deleteWeatherCity(Context context, String code, Response.Listener<String> listener) {
        HttpHashMap params = createSsoParams();
        // Mirrors addWeatherCity with the same code key. Only the endpoint differs.
        params.put("code", code);
        RequestSender.sendRequestWithParams(context, "http://travelapp.example/xinZhiWeather/delWeatherCity.htm", params, listener, null);
    }
}
