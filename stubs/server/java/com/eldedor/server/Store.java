// Replacement of the app's backend for running and testing here: the in-memory state (seeded from
// stubs/server/data.json) and the handler of every endpoint the app calls.
package com.eldedor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Store {
    static final int EXPIRED = 8001, NOT_REGISTERED = 161, BAD_PARAM = 1001, NOT_FOUND = 1002, FORBIDDEN = 1003,
            BAD_STATE = 1004, BAD_CAPTCHA = 1005, NO_ROUTE = 404, BAD_METHOD = 405;

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    static final class Part { String name, filename, contentType; byte[] data; }

    static final class StoredFile {
        final String type; final byte[] data;
        StoredFile(String type, byte[] data) { this.type = type; this.data = data; }
    }

    /** A signed-in account: the merchant's own account (account_type 1) or a staff account (2). */
    static final class Session {
        final String skey, mobile; final int merchantId, staffId, accountType;
        Session(String skey, String mobile, int merchantId, int staffId, int accountType) {
            this.skey = skey; this.mobile = mobile; this.merchantId = merchantId; this.staffId = staffId; this.accountType = accountType;
        }
    }

    /** A request: query string and form fields (urlencoded or multipart text parts) merged in params. */
    static final class Req {
        final String method, path;
        final Map<String, String> params = new LinkedHashMap<>(), headers = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        Session session;

        Req(String method, String path) { this.method = method; this.path = path; }

        String opt(String k) { String v = params.get(k); return v == null ? null : v.trim(); }

        String header(String k) { String v = headers.get(k); return v == null ? "" : v.trim(); }

        String str(String k, String message) {
            String v = opt(k);
            if (v == null || v.isEmpty()) throw new ApiError(BAD_PARAM, message);
            return v;
        }

        int integer(String k, String message) { return parse(str(k, message), message); }

        int integer(String k, int dflt) {
            String v = opt(k);
            return v == null || v.isEmpty() ? dflt : parse(v, k + " 参数不正确");
        }

        private static int parse(String v, String message) {
            try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw new ApiError(BAD_PARAM, message); }
        }
    }

    private interface Handler { JsonElement handle(Req r); }

    private static final class Route {
        final String method; final boolean login; final Handler handler;
        Route(String method, boolean login, Handler handler) { this.method = method; this.login = login; this.handler = handler; }
    }

    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final String base;
    private final JsonObject conf;
    private final Map<Integer, JsonObject> merchants = new LinkedHashMap<>(), staff = new LinkedHashMap<>(),
            shops = new LinkedHashMap<>(), issues = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), notifications = new LinkedHashMap<>(), brands = new LinkedHashMap<>(),
            subCategories = new LinkedHashMap<>(), cities = new LinkedHashMap<>(), regions = new HashMap<>();
    private final Map<Integer, Integer> regionParent = new HashMap<>();
    /** merchant id -> step -> the fields stored for that step. */
    private final Map<Integer, Map<Integer, JsonObject>> material = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>(); // mobile -> {code, expiry millis}
    private final Map<String, String> lastCaptcha = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(String seed, String base) {
        this.base = base;
        conf = JsonParser.parseString(seed.replace("{base}", base)).getAsJsonObject();
        index(conf.remove("merchants"), "merchant_id", merchants);
        index(conf.remove("staff"), "staff_id", staff);
        index(conf.remove("shops"), "id", shops);
        index(conf.remove("issues"), "issue_id", issues);
        index(conf.remove("coupons"), "id", coupons);
        index(conf.remove("orders"), "id", orders);
        index(conf.remove("notifications"), "id", notifications);
        index(conf.get("brands"), "id", brands);
        index(conf.get("open_cities"), "city_id", cities);
        for (JsonElement c : conf.getAsJsonArray("categories")) index(c.getAsJsonObject().get("children"), "id", subCategories);
        indexRegions(conf.getAsJsonArray("regions"), 0);
        for (JsonObject m : merchants.values()) {
            for (String k : new String[]{"issue_ids", "brand_names", "commodities"}) if (!m.has(k)) m.add(k, new JsonArray());
            JsonElement mat = m.remove("material");
            if (mat == null) continue;
            for (Map.Entry<String, JsonElement> e : mat.getAsJsonObject().entrySet()) {
                steps(n(m, "merchant_id")).put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
            }
        }
        registerRoutes();
    }

    private static void index(JsonElement array, String idKey, Map<Integer, JsonObject> into) {
        if (array == null) return;
        for (JsonElement e : array.getAsJsonArray()) into.put(n(e.getAsJsonObject(), idKey), e.getAsJsonObject());
    }

    private void indexRegions(JsonArray list, int parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            regions.put(n(o, "id"), o);
            regionParent.put(n(o, "id"), parent);
            indexRegions(o.getAsJsonArray("children"), n(o, "id"));
        }
    }

    // ---------------------------------------------------------------------------------- dispatch

    synchronized JsonElement handle(Req r) {
        Route route = routes.get(r.path);
        if (route == null) throw new ApiError(NO_ROUTE, "接口不存在: " + r.path);
        if (route.method != null && !route.method.equals(r.method)) throw new ApiError(BAD_METHOD, "请求方式不正确: " + r.method);
        if (route.login) {
            r.session = sessions.get(r.header("skey"));
            if (r.session == null) throw new ApiError(EXPIRED, "Token 已失效, 请重新登录");
        }
        return route.handler.handle(r);
    }

    private void route(String method, String path, boolean login, Handler h) { routes.put(path, new Route(method, login, h)); }

    private void registerRoutes() {
        // profile / passport
        route("POST", "/profile/account/register/captcha", false, this::sendCaptcha);
        route("POST", "/shang/account/passport/check-mobile", false, r ->
                obj("is_registered", account(mobile(r.str("mobile", "手机号不能为空"))) == null ? 0 : 1));
        route("POST", "/shang/account/passport/sign-in", false, this::signIn);
        route("GET", "/shang/account/passport/logout", false, r -> {
            sessions.remove(r.header("skey"));
            return null;
        });
        route("POST", "/shang/join/enter-status", true, r -> {
            JsonObject m = merchants.get(r.session.merchantId);
            return obj("status", n(m, "status"), "status_text", statusText(m));
        });
        // join
        route("POST", "/shang/join/category-list", true, r -> conf.get("categories"));
        route("POST", "/shang/join/search-brand", true, this::searchBrand);
        route("GET", "/tgjzapp/city/get-open-city-list", true, r -> conf.get("open_cities"));
        route("POST", "/shang/join/material", true, this::submitMaterial);
        route("POST", "/shang/join/query", true, this::queryMaterial);
        // shops and home
        route("GET", "/widget/common/region.json", false, r -> conf.get("regions"));
        route("GET", "/shang/material-shop/shop-list", true, this::shopList);
        route("POST", "/shang/material-shop/save", true, this::saveShop);
        route("POST", "/shang/material-shop/shop-detail", true, r -> shopDetail(ownShop(r.session, r.integer("shop_id", "shop_id 参数不正确"))));
        route("GET", "/shang/center/index", true, this::homeInfo);
        // staff accounts
        route("GET", "/shang/staff/list", true, this::staffList);
        route("POST", "/shang/staff/save", true, this::saveStaff);
        route("POST", "/shang/staff/delete", true, this::deleteStaff);
        // issues and orders
        route("GET", "/shang/tuan-issue/get-issue-list", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : merchants.get(r.session.merchantId).getAsJsonArray("issue_ids")) {
                JsonObject issue = issues.get(id.getAsInt());
                if (issue != null) list.add(issueModel(issue));
            }
            return list;
        });
        route("GET", "/shang/tuan-issue/get-issue-status", true, r -> {
            JsonObject issue = ownIssue(r.session, r.integer("issue_id", "请先选择活动"));
            return obj("status", n(issue, "time_status"), "status_text", text("issue_status_text", n(issue, "time_status")));
        });
        route("GET", "/shang/tuan-order/get-merchant-info", true, this::merchantInfo);
        route("GET", "/shang/tuan-order/get-coupon", true, r ->
                obj("is_annual_order", n(ownCoupon(r.session, r.integer("coupon_id", "coupon_id 参数不正确")), "is_annual_order") == 1));
        route("POST", "/shang/tuan-order/check-other-order", true, this::checkOtherOrder);
        route("POST", "/shang/tuan-order/save", true, this::saveOrder);
        route("GET", "/shang/tuan-order/order-list", true, this::orderList);
        route("POST", "/shang/tuan-order/detail", true, r -> {
            JsonObject o = ownOrder(r.session, r.integer("order_id", "order_id 参数不正确"));
            if (r.integer("sign_modified", 0) == 1 && !editable(o)) throw new ApiError(BAD_STATE, "该定单当前状态不能修改");
            return obj("order", orderModel(o));
        });
        route("GET", "/shang/tuan-order/get-paid-status", true, r -> {
            JsonObject o = ownOrder(r.session, r.integer("order_id", "order_id 参数不正确"));
            return obj("status", n(o, "status"), "payment_type", n(o, "payment_type"), "order_number", s(o, "order_number"),
                    "status_text", text("order_status_text", n(o, "status")));
        });
        route("POST", "/shang/tuan-order/cancel", true, this::cancelOrder);
        // notifications, feedback, update
        route("GET", "/shang/message/index", true, this::notificationList);
        route("GET", "/shang/message/update-message-status", true, r -> {
            JsonObject note = notifications.get(r.integer("id", "id 参数不正确"));
            if (note == null || !visible(r.session, note)) throw new ApiError(NOT_FOUND, "消息不存在");
            note.addProperty("is_read", true);
            note.addProperty("update_time", now());
            return null;
        });
        route("POST", "/shang/feedback/submit", true, r -> {
            String content = r.str("content", "请先输入反馈内容");
            if (content.length() > 500) throw new ApiError(BAD_PARAM, "反馈内容不能超过500字");
            feedback.add(obj("id", feedback.size() + 1, "merchant_id", r.session.merchantId, "staff_id", r.session.staffId,
                    "content", content, "create_time", now()));
            return null;
        });
        route("GET", "/shang/center/check-update", false, this::checkUpdate);
        // upload: signature, then the storage host takes the multipart form
        route("POST", "/jian/order/oss", true, r -> signature());
        route("POST", "/oss", false, this::upload);
        // admin paths (no session): review result, payment, owner confirmation, last captcha
        route(null, "/admin/review", false, r -> {
            String result = r.str("result", "result 应为 pass 或 fail");
            if (!"pass".equals(result) && !"fail".equals(result)) throw new ApiError(BAD_PARAM, "result 应为 pass 或 fail");
            review(r.integer("merchant_id", "merchant_id 参数不正确"), "pass".equals(result), r.opt("reason"));
            return null;
        });
        route(null, "/admin/pay", false, r -> orderModel(pay(r.integer("order_id", "order_id 参数不正确"), r.integer("payment_type", 0))));
        route(null, "/admin/confirm", false, r -> orderModel(confirm(r.integer("order_id", "order_id 参数不正确"),
                r.opt("name"), r.opt("region_name"), r.opt("road_name"))));
        route(null, "/admin/captcha", false, r -> {
            String mobile = r.str("mobile", "手机号不能为空");
            return obj("mobile", mobile, "captcha", lastCaptcha.get(mobile));
        });
    }

    // ---------------------------------------------------------------------------------- accounts

    private JsonElement sendCaptcha(Req r) {
        String mobile = mobile(r.str("mobile", "手机号不能为空"));
        if (account(mobile) == null) throw new ApiError(NOT_REGISTERED, "手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        long expiry = System.currentTimeMillis() + 1000L * n(conf, "captcha_valid_seconds");
        captchas.put(mobile, new String[]{code, String.valueOf(expiry)});
        lastCaptcha.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return null;
    }

    private JsonElement signIn(Req r) {
        String mobile = mobile(r.str("mobile", "手机号不能为空"));
        String code = r.str("captcha", "验证码不能为空");
        Session account = account(mobile);
        if (account == null) throw new ApiError(NOT_REGISTERED, "手机号未注册");
        String[] sent = captchas.get(mobile);
        if (sent == null) throw new ApiError(BAD_CAPTCHA, "请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            captchas.remove(mobile);
            throw new ApiError(BAD_CAPTCHA, "验证码已过期，请重新获取");
        }
        if (!sent[0].equals(code)) throw new ApiError(BAD_CAPTCHA, "验证码错误");
        captchas.remove(mobile);
        Session s = new Session(token(), mobile, account.merchantId, account.staffId, account.accountType);
        sessions.put(s.skey, s);
        JsonObject m = merchants.get(s.merchantId);
        int admin = s.accountType == 1 ? 1 : 0;
        return obj("merchant_id", s.merchantId, "account_type", s.accountType, "skey", s.skey,
                "shop_id", s.accountType == 2 ? n(staff.get(s.staffId), "shop_id") : 0,
                "index_url", s(conf, "index_url"), "admin_phone", mobile, "staff_id", String.valueOf(s.staffId),
                "userType", admin, "user_type", admin, "status", n(m, "status"));
    }

    /** The account a mobile signs in to (skey empty), or null. */
    private Session account(String mobile) {
        for (JsonObject m : merchants.values()) {
            if (mobile.equals(s(m, "mobile"))) return new Session("", mobile, n(m, "merchant_id"), 0, 1);
        }
        for (JsonObject st : staff.values()) {
            if (mobile.equals(s(st, "staff_phone"))) return new Session("", mobile, n(st, "merchant_id"), n(st, "staff_id"), 2);
        }
        return null;
    }

    private static String mobile(String m) { return check(m, "1\\d{10}", "手机号格式不对"); }

    private static void requireMain(Session s) { if (s.accountType != 1) throw new ApiError(FORBIDDEN, "子账号无权进行此操作"); }

    private String statusText(JsonObject m) {
        String own = s(m, "status_text");
        return own.isEmpty() ? text("enter_status_text", n(m, "status")) : own;
    }

    synchronized String captchaFor(String mobile) { return lastCaptcha.get(mobile); }

    synchronized void review(int merchantId, boolean passed, String reason) {
        JsonObject m = merchants.get(merchantId);
        if (m == null) throw new ApiError(NOT_FOUND, "商家不存在");
        if (n(m, "status") != 2) throw new ApiError(BAD_STATE, "该商家不在审核中");
        m.addProperty("status", passed ? 4 : 3);
        JsonObject step1 = steps(merchantId).get(1);
        if (passed && step1 != null && m.getAsJsonArray("brand_names").size() == 0) {
            m.add("brand_names", strings(s(step1, "brand_name")));
            if (m.getAsJsonArray("commodities").size() == 0) m.add("commodities", strings(s(step1, "category_name")));
        }
        m.addProperty("status_text", passed ? "" : (reason == null || reason.isEmpty() ? "资料不完整，请修改后重新提交" : reason));
        notify(merchantId, 0, 0, passed ? "入驻审核通过" : "入驻审核未通过",
                passed ? "您的入驻申请已通过审核" : statusText(m), "native://ReviewMaterial");
    }

    // ---------------------------------------------------------------------------------- join

    private JsonElement searchBrand(Req r) {
        String key = r.str("brand_name", "搜素关键字不能为空").toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonObject b : brands.values()) if (s(b, "name").toLowerCase().contains(key)) found.add(b);
        return found;
    }

    private Map<Integer, JsonObject> steps(int merchantId) { return material.computeIfAbsent(merchantId, k -> new HashMap<>()); }

    private JsonElement submitMaterial(Req r) {
        Session s = r.session;
        requireMain(s);
        int step = r.integer("step", "step 参数不正确");
        JsonObject m = merchants.get(s.merchantId);
        int status = n(m, "status");
        boolean filling = status == 0 || status == 1 || status == 3;
        Map<Integer, JsonObject> done = steps(s.merchantId);
        if (step >= 1 && step <= 3 && !filling) {
            throw new ApiError(BAD_STATE, status == 2 ? "资料审核中，暂不能修改" : "入驻资料已审核通过，不能修改");
        }
        if (step == 4 && status > 3) throw new ApiError(BAD_STATE, "入驻资料已审核通过，不能修改");
        if ((step == 2 || step == 3) && !done.containsKey(1)) throw new ApiError(BAD_STATE, "请先填写基本信息");
        if (step == 3 && !done.containsKey(2)) throw new ApiError(BAD_STATE, "请先填写法人信息");
        switch (step) {
            case 1:
                done.put(1, step1(r));
                if (status == 0) m.addProperty("status", 1);
                break;
            case 2:
                done.put(2, step2(r));
                break;
            case 3:
                done.put(3, step3(r));
                underReview(m);
                break;
            case 4:
                done.put(4, step4(r));
                break;
            case 5:
                if (status == 4) {
                    m.addProperty("status", hasShops(s.merchantId) ? 5 : 6);
                    m.addProperty("status_text", "");
                } else if (filling) {
                    if (!done.containsKey(1) || !done.containsKey(2) || !done.containsKey(3)) {
                        throw new ApiError(BAD_STATE, "入驻资料不完整，请先完成前面的步骤");
                    }
                    underReview(m);
                } else if (status == 2) {
                    throw new ApiError(BAD_STATE, "资料审核中，请耐心等待");
                }
                break;
            default:
                throw new ApiError(BAD_PARAM, "step 参数不正确");
        }
        return null;
    }

    private static void underReview(JsonObject m) { m.addProperty("status", 2); m.addProperty("status_text", ""); }

    private JsonObject step1(Req r) {
        JsonObject f = new JsonObject();
        String industry = r.opt("industry_type") == null || r.opt("industry_type").isEmpty() ? "1" : r.opt("industry_type");
        if (!industry.matches("\\d{1,3}")) throw new ApiError(BAD_PARAM, "industry_type 参数不正确");
        f.addProperty("industry_type", industry);
        putIds(f, "brand", ids(r.opt("brand_id"), brands, "请选择合作品牌"), brands, "name");
        putIds(f, "category", ids(r.opt("category_id"), subCategories, "请选择合作品类"), subCategories, "name");
        putIds(f, "city", ids(r.opt("city_id"), cities, "请选择合作城市"), cities, "name");
        f.addProperty("link_man", r.str("link_man", "请填写联系人"));
        f.addProperty("link_phone", phone(r.str("link_phone", "请填写联系方式"), "联系方式格式不对"));
        return f;
    }

    private static List<Integer> ids(String csv, Map<Integer, JsonObject> known, String message) {
        List<Integer> out = new ArrayList<>();
        for (String part : BackendServer.split(csv)) {
            try {
                int id = Integer.parseInt(part);
                if (!known.containsKey(id)) throw new ApiError(BAD_PARAM, message + "（" + id + " 不存在）");
                if (!out.contains(id)) out.add(id);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_PARAM, message);
            }
        }
        if (out.isEmpty()) throw new ApiError(BAD_PARAM, message);
        return out;
    }

    /** Stores "<p>_id" and "<p>_name" as comma strings; the names come from the known items. */
    private static void putIds(JsonObject f, String p, List<Integer> ids, Map<Integer, JsonObject> known, String nameKey) {
        List<String> idText = new ArrayList<>(), names = new ArrayList<>();
        for (int id : ids) {
            idText.add(String.valueOf(id));
            names.add(s(known.get(id), nameKey));
        }
        f.addProperty(p + "_id", String.join(",", idText));
        f.addProperty(p + "_name", String.join(",", names));
    }

    private static JsonObject step2(Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("legal_name", r.str("legal_name", "请填写法人姓名"));
        f.addProperty("legal_phone", mobileOr(r.str("legal_phone", "请填写法人联系方式"), "法人联系方式格式不对"));
        String idcard = r.str("legal_idcard", "请填写法人身份证号");
        if (!idcard.matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiError(BAD_PARAM, "法人身份证号格式不对");
        f.addProperty("legal_idcard", idcard);
        f.addProperty("legal_idcard_front", r.str("legal_idcard_front", "请上传法人身份证正面照片"));
        f.addProperty("legal_idcard_reverse", r.str("legal_idcard_reverse", "请上传法人身份证反面照片"));
        return f;
    }

    private static JsonObject step3(Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("business_name", r.str("business_name", "请输入营业执照上的公司全称"));
        String five = r.str("is_fivepaper2one", "is_fivepaper2one 参数不正确");
        if (!"0".equals(five) && !"1".equals(five)) throw new ApiError(BAD_PARAM, "is_fivepaper2one 参数不正确");
        f.addProperty("is_fivepaper2one", five);
        if ("1".equals(five)) {
            f.addProperty("unified_socialcode", r.str("unified_socialcode", "请输入统一社会信用码"));
        } else {
            f.addProperty("business_license_number", r.str("business_license_number", "请输入营业执照注册号"));
            f.addProperty("dutynum", r.str("dutynum", "请输入税务登记证号"));
            f.addProperty("dutyimg", r.str("dutyimg", "请上传税务登记证照片"));
        }
        f.addProperty("business_license_img", r.str("business_license_img", "请上传营业执照照片"));
        String trademark = r.opt("trademark_regist_img") == null ? "" : r.opt("trademark_regist_img");
        String devolution = r.opt("devolution_img") == null ? "" : r.opt("devolution_img");
        if (trademark.isEmpty() && devolution.isEmpty()) {
            throw new ApiError(BAD_PARAM, "请上传商标注册证或品牌授权代理书/授权经销证明照片");
        }
        f.addProperty("trademark_regist_img", trademark);
        f.addProperty("devolution_img", devolution);
        return f;
    }

    private static JsonObject step4(Req r) {
        JsonObject f = new JsonObject();
        String same = r.str("account_accept_refund", "请选择退款账户");
        String payType = r.str("bank_pay_account_type", "请选择汇款账户类型");
        if (!same.matches("[01]") || !payType.matches("[12]")) throw new ApiError(BAD_PARAM, "账户类型不正确");
        f.addProperty("account_accept_refund", same);
        f.addProperty("bank_pay_account_type", payType);
        String missing = "请完整填写汇款账户信息";
        if ("1".equals(payType)) {
            copy(r, f, missing, "bank_pay_account_name", "bank_pay_account_id", "bank_pay_bank_name");
        } else {
            copy(r, f, missing, "bank_pay_account_payer_name", "bank_pay_account_payer_id", "bank_pay_account_payer_bank_name",
                    "authorizer_name", "authorizer_idcard");
        }
        if ("0".equals(same)) {
            String refundType = r.str("bank_refund_account_type", "请选择退款账户类型");
            if (!refundType.matches("[12]")) throw new ApiError(BAD_PARAM, "账户类型不正确");
            f.addProperty("bank_refund_account_type", refundType);
            missing = "请完整填写退款账户信息";
            if ("1".equals(refundType)) {
                copy(r, f, missing, "bank_refund_account_name", "bank_refund_account_id", "bank_refund_bank_name");
            } else {
                copy(r, f, missing, "bank_refund_account_personal", "bank_refund_account_id_personal",
                        "bank_refund_personal_bank_name", "refund_authorizer_name", "refund_authorizer_idcard");
            }
        }
        return f;
    }

    private static void copy(Req r, JsonObject f, String message, String... keys) { for (String k : keys) f.addProperty(k, r.str(k, message)); }

    private JsonElement queryMaterial(Req r) {
        requireMain(r.session);
        int step = r.integer("step", "step 参数不正确");
        if (step < 1 || step > 4) throw new ApiError(BAD_PARAM, "step 参数不正确");
        JsonObject f = steps(r.session.merchantId).get(step);
        if (f == null) return null;
        if (step == 1) {
            JsonObject out = obj("industry_type", Integer.parseInt(s(f, "industry_type")),
                    "link_man", s(f, "link_man"), "link_phone", s(f, "link_phone"));
            out.add("brand_list", selectList(s(f, "brand_id"), brands, "id"));
            out.add("category_list", selectList(s(f, "category_id"), subCategories, "id"));
            out.add("city_list", selectList(s(f, "city_id"), cities, "city_id"));
            return out;
        }
        if (step == 3) {
            JsonObject apt = obj("is_fivepaper2one", Integer.parseInt(s(f, "is_fivepaper2one")),
                    "unified_socialcode", s(f, "unified_socialcode"),
                    "unified_socialcode_img", "1".equals(s(f, "is_fivepaper2one")) ? s(f, "business_license_img") : "",
                    "business_license_number", s(f, "business_license_number"),
                    "business_license_img", s(f, "business_license_img"), "dutynum", s(f, "dutynum"), "dutyimg", s(f, "dutyimg"));
            apt.add("trademark_regist_img", strings(s(f, "trademark_regist_img")));
            apt.add("devolution_img", strings(s(f, "devolution_img")));
            JsonObject out = obj("business_name", s(f, "business_name"));
            out.add("aptitude", apt);
            return out;
        }
        JsonObject out = f.deepCopy();
        for (String k : new String[]{"account_accept_refund", "bank_pay_account_type", "bank_refund_account_type"}) {
            if (out.has(k)) out.addProperty(k, Integer.parseInt(s(out, k)));
        }
        return out;
    }

    /** Comma ids -> [{idKey: id, "name": name}] from the known items (BaseSelectBean shape). */
    private static JsonArray selectList(String csv, Map<Integer, JsonObject> known, String idKey) {
        JsonArray out = new JsonArray();
        for (String id : BackendServer.split(csv)) {
            JsonObject item = known.get(Integer.parseInt(id));
            if (item != null) out.add(obj(idKey, Integer.parseInt(id), "name", s(item, "name")));
        }
        return out;
    }

    private static JsonArray strings(String csv) {
        JsonArray out = new JsonArray();
        for (String v : BackendServer.split(csv)) out.add(v);
        return out;
    }

    // ---------------------------------------------------------------------------------- shops

    private boolean hasShops(int merchantId) { return shops.values().stream().anyMatch(x -> n(x, "merchant_id") == merchantId); }

    /** The shop if it is the merchant's own (and, for a staff account, the staff's shop). */
    private JsonObject ownShop(Session s, int shopId) {
        JsonObject shop = shops.get(shopId);
        if (shop == null || n(shop, "merchant_id") != s.merchantId
                || s.accountType == 2 && n(staff.get(s.staffId), "shop_id") != shopId) {
            throw new ApiError(NOT_FOUND, "门店不存在");
        }
        return shop;
    }

    private List<String> regionNames(String region) {
        List<String> names = new ArrayList<>();
        for (String id : BackendServer.split(region)) names.add(s(regions.get(Integer.parseInt(id)), "name"));
        return names;
    }

    private JsonObject shopBean(JsonObject shop) {
        return obj("id", n(shop, "id"), "short_name", s(shop, "short_name"),
                "complete_address", String.join("", regionNames(s(shop, "region"))) + s(shop, "street") + s(shop, "address"));
    }

    private JsonObject shopDetail(JsonObject shop) {
        return obj("shop_id", n(shop, "id"), "short_name", s(shop, "short_name"), "mobile", s(shop, "mobile"),
                "region", s(shop, "region"), "region_name", String.join(",", regionNames(s(shop, "region"))),
                "street", s(shop, "street"), "address", s(shop, "address"), "photo", s(shop, "photo"));
    }

    private JsonElement shopList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops.values()) {
            if (n(shop, "merchant_id") != r.session.merchantId) continue;
            if (r.session.accountType == 2 && n(staff.get(r.session.staffId), "shop_id") != n(shop, "id")) continue;
            list.add(shopBean(shop));
        }
        return list;
    }

    private JsonElement saveShop(Req r) {
        Session s = r.session;
        requireMain(s);
        int id = r.integer("shop_id", 0);
        JsonObject shop = id > 0 ? ownShop(s, id) : null;
        String name = r.str("short_name", "请填写门店名称");
        String contact = phone(r.str("mobile", "请填写联系方式"), "联系方式格式不对");
        String region = r.str("city_list", "请选择城市");
        List<String> parts = BackendServer.split(region);
        try {
            if (parts.size() != 3) throw new NumberFormatException();
            int p = Integer.parseInt(parts.get(0)), c = Integer.parseInt(parts.get(1)), d = Integer.parseInt(parts.get(2));
            if (!regions.containsKey(p) || regionParent.get(p) != 0 || !regions.containsKey(c) || regionParent.get(c) != p
                    || !regions.containsKey(d) || regionParent.get(d) != c) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "城市信息不正确");
        }
        String street = r.str("street", "请填写街道");
        String address = r.str("address", "请填写门牌号");
        String photo = r.str("photo", "请选择照片");
        if (shop == null) {
            id = shops.isEmpty() ? 1 : Collections.max(shops.keySet()) + 1;
            shop = obj("id", id, "merchant_id", s.merchantId);
            shops.put(id, shop);
        }
        shop.addProperty("short_name", name);
        shop.addProperty("mobile", contact);
        shop.addProperty("region", String.join(",", parts));
        shop.addProperty("street", street);
        shop.addProperty("address", address);
        shop.addProperty("photo", String.join(",", BackendServer.split(photo)));
        JsonObject m = merchants.get(s.merchantId);
        if (n(m, "status") == 6) m.addProperty("status", 5);
        return obj("shop_id", id);
    }

    private JsonElement homeInfo(Req r) {
        JsonObject shop = ownShop(r.session, r.integer("shop_id", "请先选择门店"));
        List<String> photos = BackendServer.split(s(shop, "photo"));
        JsonObject out = new JsonObject();
        out.add("shop_info", obj("logo", photos.isEmpty() ? "" : photos.get(0), "short_name", s(shop, "short_name")));
        JsonObject urls = conf.getAsJsonObject("home_urls");
        for (String k : new String[]{"bill", "order", "tuan_order_list"}) {
            out.addProperty(k, s(urls, k).replace("{shop_id}", String.valueOf(n(shop, "id"))));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------- staff

    private JsonObject ownStaff(Session s, int staffId) {
        JsonObject st = staff.get(staffId);
        if (st == null || n(st, "merchant_id") != s.merchantId) throw new ApiError(NOT_FOUND, "账号不存在");
        return st;
    }

    private JsonElement staffList(Req r) {
        requireMain(r.session);
        JsonArray list = new JsonArray();
        for (JsonObject st : staff.values()) {
            if (n(st, "merchant_id") != r.session.merchantId) continue;
            JsonObject bean = obj("staff_id", n(st, "staff_id"), "staff_name", s(st, "staff_name"),
                    "staff_phone", s(st, "staff_phone"), "shop_id", n(st, "shop_id"));
            JsonArray shopList = new JsonArray();
            JsonObject shop = shops.get(n(st, "shop_id"));
            if (shop != null) shopList.add(shopBean(shop));
            bean.add("shop_list", shopList);
            list.add(bean);
        }
        return list;
    }

    private JsonElement saveStaff(Req r) {
        Session s = r.session;
        requireMain(s);
        int id = r.integer("staff_id", 0);
        JsonObject st = id > 0 ? ownStaff(s, id) : null;
        int shopId = r.integer("shop_id", "请选择门店");
        ownShop(s, shopId);
        String name = r.str("staff_name", "请填写账号名称");
        String phone = mobileOr(r.str("staff_phone", "请填写手机号"), "手机号格式不对");
        Session holder = account(phone);
        if (holder != null && !(holder.accountType == 2 && holder.staffId == id)) throw new ApiError(BAD_STATE, "该手机号已被使用");
        if (st == null) {
            id = staff.isEmpty() ? 1 : Collections.max(staff.keySet()) + 1;
            st = obj("staff_id", id, "merchant_id", s.merchantId);
            staff.put(id, st);
        } else if (!phone.equals(s(st, "staff_phone")) || shopId != n(st, "shop_id")) {
            endSessions(id);
        }
        st.addProperty("staff_name", name);
        st.addProperty("staff_phone", phone);
        st.addProperty("shop_id", shopId);
        return null;
    }

    private JsonElement deleteStaff(Req r) {
        requireMain(r.session);
        int id = r.integer("staff_id", "staff_id 参数不正确");
        ownStaff(r.session, id);
        staff.remove(id);
        endSessions(id);
        return null;
    }

    private void endSessions(int staffId) { sessions.values().removeIf(x -> x.accountType == 2 && x.staffId == staffId); }

    // ---------------------------------------------------------------------------------- orders

    private JsonObject ownIssue(Session s, int issueId) {
        JsonObject issue = issues.get(issueId);
        boolean joined = false;
        for (JsonElement id : merchants.get(s.merchantId).getAsJsonArray("issue_ids")) joined |= id.getAsInt() == issueId;
        if (issue == null || !joined) throw new ApiError(NOT_FOUND, issueId <= 0 ? "请先选择活动" : "活动不存在");
        return issue;
    }

    private JsonObject issueModel(JsonObject issue) {
        return obj("issue_id", n(issue, "issue_id"), "hold_date_text", s(issue, "hold_date_text"),
                "time_status", n(issue, "time_status"), "time_status_text", text("issue_status_text", n(issue, "time_status")),
                "venue_name", s(issue, "venue_name"), "branch_name", s(issue, "branch_name"));
    }

    private JsonObject ownCoupon(Session s, int couponId) {
        JsonObject c = coupons.get(couponId);
        if (c == null || n(c, "merchant_id") != s.merchantId) throw new ApiError(NOT_FOUND, "核销券不存在");
        return c;
    }

    /** The valid order (status < 7) that uses the coupon, other than the given order; or null. */
    private JsonObject couponUser(int couponId, int exceptOrderId) {
        for (JsonObject o : orders.values()) {
            if (n(o, "coupon_id") == couponId && n(o, "status") < 7 && n(o, "id") != exceptOrderId) return o;
        }
        return null;
    }

    private JsonElement couponModel(int couponId) {
        JsonObject c = coupons.get(couponId);
        if (c == null) return JsonNull.INSTANCE;
        return obj("id", couponId, "brand", s(c, "brand_name"), "brand_description", s(c, "brand_description"),
                "actual_money", c.get("actual_money").getAsDouble(),
                "status_text", couponUser(couponId, 0) == null ? "未使用" : "已使用", "is_annual_order", n(c, "is_annual_order"));
    }

    private JsonElement merchantInfo(Req r) {
        JsonObject issue = ownIssue(r.session, r.integer("issue_id", "请先选择活动"));
        int couponId = r.integer("coupon_id", 0);
        if (couponId > 0) ownCoupon(r.session, couponId);
        JsonObject m = merchants.get(r.session.merchantId);
        JsonObject merchant = obj("id", n(m, "merchant_id"), "issue_id", n(issue, "issue_id"));
        merchant.add("commodities", m.get("commodities"));
        merchant.add("brand_name", m.get("brand_names"));
        JsonObject out = new JsonObject();
        out.add("merchant", merchant);
        out.add("issue", issueModel(issue));
        out.add("coupon", couponId > 0 ? couponModel(couponId) : JsonNull.INSTANCE);
        out.add("refund_expired_day_map", conf.get("refund_expired_day_map"));
        out.add("payment_type_map", conf.get("payment_type_map"));
        return out;
    }

    private JsonObject ownOrder(Session s, int orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null || n(o, "merchant_id") != s.merchantId) throw new ApiError(NOT_FOUND, "定单不存在");
        return o;
    }

    /** Statuses an order can be edited or paid in: 1, 2, 4, 5, 6 (not paid 3, not invalid 7+). */
    private static boolean editable(JsonObject o) { int st = n(o, "status"); return st < 7 && st != 3; }

    private JsonElement checkOtherOrder(Req r) {
        String mobile = mobileOr(r.str("mobile", "请输入业主手机号"), "手机号格式有误");
        String brand = r.str("brand_name", "请选择品牌");
        int issueId = ownIssue(r.session, r.integer("issue_id", "请先选择活动")).get("issue_id").getAsInt();
        for (JsonObject o : orders.values()) {
            if (n(o, "merchant_id") == r.session.merchantId && n(o, "issue_id") == issueId && n(o, "status") < 7
                    && mobile.equals(s(o, "mobile")) && brand.equals(s(o, "brand_name"))) {
                return obj("type", n(o, "type"), "status", n(o, "status") == 3 ? 102 : 101, "order_id", n(o, "id"));
            }
        }
        return obj("type", 0, "status", 0, "order_id", 0);
    }

    private JsonElement saveOrder(Req r) {
        Session s = r.session;
        JsonObject m = merchants.get(s.merchantId);
        int orderId = r.integer("order_id", 0);
        JsonObject order = orderId > 0 ? ownOrder(s, orderId) : null;
        if (order != null && !editable(order)) throw new ApiError(BAD_STATE, "该定单当前状态不能修改");
        JsonObject issue = order != null ? issues.get(n(order, "issue_id")) : ownIssue(s, r.integer("issue_id", "请先选择活动"));
        if (n(issue, "time_status") != 2) throw new ApiError(BAD_STATE, "请在活动期间内新建定单");
        String mobile = mobileOr(r.str("mobile", "请输入业主手机号"), "手机号格式有误");
        String brand = r.str("brand_name", "请选择品牌");
        if (!contains(m.getAsJsonArray("brand_names"), brand)) throw new ApiError(BAD_PARAM, "品牌不正确");
        String commodity = r.str("commodity", "请选择商品");
        if (!contains(m.getAsJsonArray("commodities"), commodity)) throw new ApiError(BAD_PARAM, "商品不正确");
        double deposit = money(r.opt("deposit")), amount = money(r.opt("payment_amount"));
        if (deposit <= 0 && amount <= 0) throw new ApiError(BAD_PARAM, "请检查支付信息是否填写完整");
        if (amount > 0 && deposit > amount) throw new ApiError(BAD_PARAM, "已付金额不能大于货款总额");
        int refundDays = r.integer("refund_expired_day", "请检查退款有效期是否填写正确");
        if (refundDays == 0 || refundDays < -1) throw new ApiError(BAD_PARAM, "请检查退款有效期是否填写正确");
        String payType = r.str("payment_type", "请选择付款方式");
        if (!conf.getAsJsonObject("payment_type_map").has(payType) || !payType.matches("\\d+")) {
            throw new ApiError(BAD_PARAM, "付款方式不正确");
        }
        String guide = r.str("shopping_guide_name", "请填写导购姓名");
        List<String> pics = BackendServer.split(r.str("certificate_pic", "请拍照上传单据"));
        for (String pic : pics) if (!pic.matches("https?://\\S+")) throw new ApiError(BAD_PARAM, "单据照片地址不正确");
        if (pics.size() > 6) throw new ApiError(BAD_PARAM, "单据照片最多6张");
        int cashback = r.integer("is_join_cashback", 0);
        if (cashback != 0 && cashback != 1) throw new ApiError(BAD_PARAM, "is_join_cashback 参数不正确");
        String couponText = r.opt("coupon_id");
        int couponId = order != null ? n(order, "coupon_id") : 0;
        if (couponText != null && !couponText.isEmpty()) {
            if (!couponText.matches("-?\\d+")) throw new ApiError(BAD_PARAM, "coupon_id 参数不正确");
            couponId = Math.max(Integer.parseInt(couponText), 0);
        }
        if (couponId > 0) {
            JsonObject c = ownCoupon(s, couponId);
            if (couponUser(couponId, orderId) != null) throw new ApiError(BAD_STATE, "该券已使用");
            if (!brand.equals(s(c, "brand_name"))) throw new ApiError(BAD_PARAM, "券的品牌与定单品牌不一致");
        }
        if (order == null) {
            orderId = orders.isEmpty() ? 1 : Collections.max(orders.keySet()) + 1;
            order = obj("id", orderId, "merchant_id", s.merchantId, "staff_id", s.staffId, "issue_id", n(issue, "issue_id"),
                    "status", 1, "name", "", "region_name", "", "road_name", "", "cashback_time", null, "invalid_reason", "",
                    "create_time", now(), "order_number", "T" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                            + String.format("%04d", orderId));
            orders.put(orderId, order);
        } else {
            order.addProperty("status", 6);
        }
        order.addProperty("type", couponId > 0 ? 2 : 1);
        order.addProperty("mobile", mobile);
        order.addProperty("brand_name", brand);
        order.addProperty("commodity", commodity);
        order.addProperty("deposit", deposit);
        order.addProperty("payment_amount", amount);
        order.addProperty("payment_type", Integer.parseInt(payType));
        order.addProperty("refund_expired_day", refundDays);
        order.addProperty("gift", r.opt("gift") == null ? "" : r.opt("gift"));
        order.addProperty("shopping_guide_name", guide);
        order.addProperty("certificate_pic", String.join(",", pics));
        order.addProperty("is_join_cashback", cashback);
        order.addProperty("coupon_id", couponId);
        return obj("order_id", orderId);
    }

    private static boolean contains(JsonArray list, String v) { return list.contains(new JsonPrimitive(v)); }

    private static double money(String v) {
        if (v == null || v.isEmpty()) return 0;
        try {
            double d = Double.parseDouble(v);
            if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
            return Math.round(d * 100) / 100.0;
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "请检查支付信息是否填写完整");
        }
    }

    private JsonElement orderList(Req r) {
        JsonObject issue = ownIssue(r.session, r.integer("issue_id", 0));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (n(o, "merchant_id") == r.session.merchantId && n(o, "issue_id") == n(issue, "issue_id")) mine.add(o);
        }
        mine.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")) != 0
                ? s(b, "create_time").compareTo(s(a, "create_time")) : n(b, "id") - n(a, "id"));
        JsonArray rows = new JsonArray();
        for (JsonObject o : mine) {
            rows.add(obj("id", n(o, "id"), "status", n(o, "status"), "type", n(o, "type"),
                    "status_text", text("order_status_text", n(o, "status")),
                    "deposit", String.format("%.2f", d(o, "deposit")), "shopping_guide_name", s(o, "shopping_guide_name"),
                    "commodity", s(o, "commodity"), "payment_amount", String.format("%.2f", d(o, "payment_amount")),
                    "brand_name", s(o, "brand_name"), "region_name", s(o, "region_name"), "road_name", s(o, "road_name"),
                    "name", s(o, "name"), "mobile", s(o, "mobile"), "create_time", s(o, "create_time"),
                    "description", description(o)));
        }
        JsonObject out = new JsonObject();
        out.add("issue", issueModel(issue));
        out.add("order_list", rows);
        out.add("status_map", conf.get("order_status_text"));
        return out;
    }

    private String description(JsonObject o) {
        String hint = text("order_status_hint", n(o, "status"));
        return n(o, "status") == 7 && !s(o, "invalid_reason").isEmpty() ? hint + "：" + s(o, "invalid_reason") : hint;
    }

    private JsonObject orderModel(JsonObject o) {
        int refund = n(o, "refund_expired_day");
        JsonObject refundMap = conf.getAsJsonObject("refund_expired_day_map");
        String refundText = refundMap.has(String.valueOf(refund)) ? s(refundMap, String.valueOf(refund))
                : refund == -1 ? "不限" : refund + "天";
        JsonObject out = obj("id", n(o, "id"), "type", n(o, "type"), "issue_id", n(o, "issue_id"), "name", s(o, "name"),
                "mobile", s(o, "mobile"), "brand_name", s(o, "brand_name"), "commodity", s(o, "commodity"),
                "merchant_id", n(o, "merchant_id"), "deposit", d(o, "deposit"), "payment_amount", d(o, "payment_amount"),
                "payment_type", n(o, "payment_type"),
                "payment_type_text", s(conf.getAsJsonObject("payment_type_map"), String.valueOf(n(o, "payment_type"))),
                "gift", s(o, "gift"), "region_name", s(o, "region_name"), "road_name", s(o, "road_name"),
                "shopping_guide_name", s(o, "shopping_guide_name"), "certificate_pic", s(o, "certificate_pic"),
                "order_number", s(o, "order_number"), "create_time", s(o, "create_time"),
                "mini_program_code", base + "/oss/qrcode/" + s(o, "order_number") + ".png",
                "status", n(o, "status"), "status_text", text("order_status_text", n(o, "status")),
                "refund_expired_day", refund, "refund_expired_day_text", refundText,
                "is_join_cashback", n(o, "is_join_cashback"), "invalid_reason", s(o, "invalid_reason"),
                "description", description(o));
        out.add("cashback_time", o.get("cashback_time") == null ? JsonNull.INSTANCE : o.get("cashback_time"));
        out.add("coupon", n(o, "coupon_id") > 0 ? couponModel(n(o, "coupon_id")) : JsonNull.INSTANCE);
        return out;
    }

    private JsonElement cancelOrder(Req r) {
        requireMain(r.session);
        JsonObject o = ownOrder(r.session, r.integer("order_id", "order_id 参数不正确"));
        int st = n(o, "status");
        if (st >= 7) throw new ApiError(BAD_STATE, "该定单已失效，不能作废");
        String reason = r.opt("invalid_reason");
        o.addProperty("status", st == 3 ? 8 : 7);
        o.addProperty("invalid_reason", reason == null ? "" : reason);
        return null;
    }

    synchronized JsonObject pay(int orderId, int paymentType) {
        JsonObject o = orders.get(orderId);
        if (o == null) throw new ApiError(NOT_FOUND, "定单不存在");
        if (!editable(o)) throw new ApiError(BAD_STATE, "该定单当前状态不能付款");
        if (paymentType > 0) {
            if (!conf.getAsJsonObject("payment_type_map").has(String.valueOf(paymentType))) {
                throw new ApiError(BAD_PARAM, "付款方式不正确");
            }
            o.addProperty("payment_type", paymentType);
        }
        o.addProperty("status", 3);
        String m = s(o, "mobile");
        notify(n(o, "merchant_id"), orderId, n(o, "staff_id"), "定单已付款",
                "业主 " + (m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m) + " 已支付定单 " + s(o, "order_number"),
                "native://OrderDetail?order_id=" + orderId + "&type=" + n(o, "type"));
        return o;
    }

    synchronized JsonObject confirm(int orderId, String name, String regionName, String roadName) {
        JsonObject o = orders.get(orderId);
        if (o == null) throw new ApiError(NOT_FOUND, "定单不存在");
        if (n(o, "status") != 1 && n(o, "status") != 6) throw new ApiError(BAD_STATE, "该定单不在待确认状态");
        o.addProperty("status", 2);
        if (name != null) o.addProperty("name", name);
        if (regionName != null) o.addProperty("region_name", regionName);
        if (roadName != null) o.addProperty("road_name", roadName);
        return o;
    }

    // ---------------------------------------------------------------------------------- messages, update

    private boolean visible(Session s, JsonObject note) {
        return n(note, "merchant_id") == s.merchantId
                && (s.accountType != 2 || n(note, "staff_id") == 0 || n(note, "staff_id") == s.staffId);
    }

    private JsonElement notificationList(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject note : notifications.values()) if (visible(r.session, note)) mine.add(note);
        mine.sort((a, b) -> n(b, "id") - n(a, "id"));
        JsonArray list = new JsonArray();
        for (JsonObject note : mine) {
            JsonObject item = note.deepCopy();
            item.addProperty("business_id", n(note, "merchant_id"));
            list.add(item);
        }
        return list;
    }

    private void notify(int merchantId, int orderId, int staffId, String title, String content, String url) {
        int id = notifications.isEmpty() ? 1 : Collections.max(notifications.keySet()) + 1;
        String t = now();
        notifications.put(id, obj("id", id, "merchant_id", merchantId, "order_id", orderId, "staff_id", staffId,
                "title", title, "content", content, "redirect_url", url, "create_time", t, "update_time", t, "is_read", false));
    }

    private JsonElement checkUpdate(Req r) {
        String version = r.opt("app_version");
        if (version == null || version.isEmpty()) version = r.header("app_version");
        if (version.isEmpty()) version = s(conf, "default_app_version");
        JsonObject latest = conf.getAsJsonObject("latest_version");
        boolean isLatest = compareVersions(version, s(latest, "version")) >= 0;
        return obj("is_lastest_version", isLatest ? 1 : 0, "redirect_url", s(latest, "redirect_url"),
                "version", s(latest, "version"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0, q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingInt(String s) {
        String digits = s.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------------------------- upload

    private JsonObject signature() {
        JsonObject oss = conf.getAsJsonObject("oss");
        long expire = System.currentTimeMillis() / 1000 + n(oss, "expire_seconds");
        String policy = "{\"expiration\":\"" + Instant.ofEpochSecond(expire) + "\",\"conditions\":[[\"content-length-range\",0,"
                + n(oss, "max_size") + "],[\"starts-with\",\"$key\",\"" + s(oss, "dir") + "\"]]}";
        String encoded = Base64.getEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return obj("accessid", s(oss, "access_id"), "policy", encoded, "signature", hmac(encoded), "dir", s(oss, "dir"),
                "host", base + "/oss", "expire", expire);
    }

    private String hmac(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s(conf.getAsJsonObject("oss"), "access_secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the place of an OSS PostObject upload. Like OSS, it checks the OSSAccessKeyId and the
     * HMAC-SHA1 signature of the base64 policy. Of the policy's conditions, this stub reads only
     * the $key prefix and the upper bound of content-length-range, whereas OSS enforces every
     * condition the policy lists.
     */
    private JsonElement upload(Req r) {
        String policy = r.str("policy", "缺少 policy");
        // Rejections come back as this store's ApiError codes and messages, unlike OSS, which
        // answers a refused PostObject with an XML error body.
        if (!s(conf.getAsJsonObject("oss"), "access_id").equals(r.opt("OSSAccessKeyId"))) {
            throw new ApiError(FORBIDDEN, "OSSAccessKeyId 不正确");
        }
        if (!hmac(policy).equals(r.opt("signature"))) throw new ApiError(FORBIDDEN, "签名不正确");
        JsonObject p;
        try {
            p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            if (Instant.now().isAfter(Instant.parse(s(p, "expiration")))) throw new ApiError(FORBIDDEN, "签名已过期");
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ApiError(FORBIDDEN, "policy 不正确");
        }
        String dir = "";
        long max = Long.MAX_VALUE;
        for (JsonElement c : p.getAsJsonArray("conditions")) {
            JsonArray a = c.getAsJsonArray();
            if ("starts-with".equals(a.get(0).getAsString()) && "$key".equals(a.get(1).getAsString())) dir = a.get(2).getAsString();
            if ("content-length-range".equals(a.get(0).getAsString())) max = a.get(2).getAsLong();
        }
        String key = r.opt("key") == null ? "" : r.opt("key");
        if (!key.startsWith(dir) || key.contains("..")) throw new ApiError(FORBIDDEN, "key 必须以 " + dir + " 开头");
        JsonArray urls = new JsonArray();
        List<StoredFile> stored = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Every multipart part named file is stored here, while OSS PostObject accepts a single
        // file field per request, which must be the last field of the form.
        for (Part part : r.parts) {
            if (!"file".equals(part.name)) continue;
            if (part.data.length > max) throw new ApiError(BAD_PARAM, "文件过大");
            String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.') + 1)
                    : part.contentType != null && part.contentType.contains("/") ? part.contentType.substring(part.contentType.indexOf('/') + 1) : "";
            ext = ext.toLowerCase().matches("[a-z0-9]{1,5}") ? ext.toLowerCase() : "bin";
            // The stored name is the sent key followed by 16 random hex characters and an
            // extension. OSS instead stores the object under the key as sent, only replacing
            // ${filename} with the uploaded file's name.
            String name = key + token().substring(0, 16) + "." + ext;
            names.add(name);
            stored.add(new StoredFile(part.contentType != null ? part.contentType : "application/octet-stream", part.data));
            urls.add(base + "/oss/" + name);
        }
        if (names.isEmpty()) throw new ApiError(BAD_PARAM, "没有上传文件");
        for (int i = 0; i < names.size(); i++) files.put(names.get(i), stored.get(i));
        // Answers with a JSON array of download URLs, whereas OSS PostObject answers a successful
        // upload with an empty 204 by default, or with the status or redirect that
        // success_action_status or success_action_redirect asks for.
        return urls;
    }

    /** A stored upload; the seeded image URLs (seed/...) and order QR codes (qrcode/...) get a placeholder PNG. */
    synchronized StoredFile file(String key) {
        StoredFile f = files.get(key);
        if (f == null && (key.startsWith("seed/") || key.startsWith("qrcode/"))) f = new StoredFile("image/png", PLACEHOLDER_PNG);
        return f;
    }

    // ---------------------------------------------------------------------------------- helpers

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String text(String map, int code) { return s(conf.getAsJsonObject(map), String.valueOf(code)); }

    private static String phone(String v, String message) { return check(v, "[0-9][0-9\\- ]{5,19}", message); }

    private static String mobileOr(String v, String message) { return check(v, "1\\d{10}", message); }

    private static String check(String v, String regex, String message) {
        if (!v.matches(regex)) throw new ApiError(BAD_PARAM, message);
        return v;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static JsonElement el(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject o, String k) { return el(o, k) == null ? "" : el(o, k).getAsString(); }

    static int n(JsonObject o, String k) { return el(o, k) == null ? 0 : el(o, k).getAsInt(); }

    static double d(JsonObject o, String k) { return el(o, k) == null ? 0 : el(o, k).getAsDouble(); }

    /** obj("k1", v1, "k2", v2, ...) with String, Number, Boolean, JsonElement or null values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.add(k, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add(k, new JsonPrimitive((Boolean) v));
            else o.add(k, new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
