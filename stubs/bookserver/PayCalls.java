package bookserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static bookserver.Data.num;
import static bookserver.Data.str;
import static bookserver.Json.o;

/**
 * Recharge, orders and VIP (248, 310-322, 371/372, 380-393): orders can be created, nothing is
 * paid unless the pay SDK's stand-in, told so by a test, reports an order paid (322). Read-aloud and audio (400-404), video rewards (410-412), welfare (420-429).
 */
@SuppressWarnings("unchecked")
final class PayCalls {
    static void register(BookServer s) {
        Data d = s.data;
        State st = s.state;
        s.on("310", r -> o("moneyList", d.list("recharge"), "payWays", d.list("payWays"), "coupons", new ArrayList<>()));
        s.on("311", r -> {
            Map<String, Object> last = null;
            for (Map<String, Object> order : r.user.orders) {
                last = Boolean.TRUE.equals(order.get("paid")) ? last : order;
            }
            return last == null ? o("id", "", "price", "", "type", "", "title", "")
                    : o("id", last.get("orderNum"), "price", last.get("price"), "type", last.get("type"), "title", last.get("title"));
        });
        s.on("312", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : paid(r.user, "recharge")) {
                list.add(o("id", order.get("orderNum"), "title", order.get("title"), "money", str(order.get("price")), "time", time(order), "payWay", order.get("payWay")));
            }
            return o("list", Data.page(list, r.i("page", 1), 20), "hasMore", Data.hasMore(list, r.i("page", 1), 20));
        });
        s.on("313", r -> {
            Map<Object, Map<String, Object>> books = new java.util.LinkedHashMap<>();
            for (Map<String, Object> order : paid(r.user, "order")) {
                Map<String, Object> sum = books.computeIfAbsent(order.get("bookId"), k -> o("bookId", k, "bookName", order.get("title"), "cost", 0, "time", time(order)));
                sum.put("cost", num(sum.get("cost")) + num(order.get("price")));
            }
            return o("list", Data.page(new ArrayList<>(books.values()), r.i("page", 1), 20));
        });
        s.on("314", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : paid(r.user, "order")) {
                list.add(o("id", order.get("orderNum"), "bookId", order.get("bookId"), "bookName", order.get("title"),
                        "cost", order.get("price") + str(d.map("pay").get("unit")), "time", time(order), "title", "购买" + ((List<?>) order.get("chapters")).size() + "章"));
            }
            return o("list", Data.page(list, r.i("page", 1), 20), "nextId", "");
        });
        s.on("315", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : paid(r.user, "order")) {
                Map<String, Object> b = d.book(str(order.get("bookId")));
                for (Object id : str(order.get("bookId")).equals(r.s("bookId")) ? (List<Object>) order.get("chapters") : new ArrayList<>()) {
                    list.add(o("chapterName", d.chapters(b).get(d.chapterIndex(b, str(id)) - 1).get("name"),
                            "cost", d.map("pay").get("chapterPrice") + str(d.map("pay").get("unit")), "time", time(order)));
                }
            }
            return o("list", Data.page(list, r.i("page", 1), 20));
        });
        s.on("316", r -> d.map("config").getOrDefault("specialPay", o()));
        s.on("317", r -> o("status", 0, "title", "免密支付", "tips", r.i("type", 1) == 2 ? "完成一次支付后才能开通免密支付" : "未开通"));
        s.on("318", r -> o("title", "订单未支付", "list", new ArrayList<>()));
        s.on("319", r -> {
            Map<String, Object> b = d.book(r.s("bookId"));
            int n = b == null ? 0 : d.chapterIndex(b, r.s("chapterId"));
            if (n == 0 || !locked(d, r, b, n)) {
                return o("showType", "0", "maxLimit", 0, "title", "", "content", "");
            }
            Map<String, Object> retain = new java.util.LinkedHashMap<>(d.map("retain"));
            retain.put("url", r.base + retain.get("url"));
            String today = "retain:" + java.time.LocalDate.now() + ":";
            boolean full = r.user.done.stream().filter(k -> k.startsWith(today)).count() >= num(retain.get("dailyLimit"));
            r.user.done.add(today + st.next(""));
            return full ? o("showType", "1", "maxLimit", 1, "title", retain.get("title"), "content", "")
                    : o("showType", "1", "maxLimit", 0, "title", retain.get("title"), "content", retain.get("content"), "strategy", retain);
        });
        s.on("371", r -> {
            Map<String, Object> cell = new java.util.LinkedHashMap<>((Map<String, Object>) d.map("config").getOrDefault("readerCell", o()));
            Map<String, Object> act = (Map<String, Object>) cell.getOrDefault("cellActivity", o());
            Map<String, Object> b = d.book(r.s("bookId"));
            int n = b == null ? 0 : d.chapterIndex(b, r.s("chapterId"));
            if (r.user.done.contains("cell:" + act.get("actId"))) {
                cell.remove("cellActivity");
            }
            if (n == 0) {
                cell.remove("chapterAward");
                return cell;
            }
            Map<String, Object> box = new java.util.LinkedHashMap<>((Map<String, Object>) cell.getOrDefault("chapterAward", o()));
            box.putAll(o("awardList", List.of(o("id", act.get("actId"), "name", "看点", "img", act.get("img"), "num", act.get("award"))),
                    "receive", r.user.done.contains("cell:" + act.get("actId"))));
            cell.put("chapterAward", box);
            List<Object> ahead = lockedFrom(d, r, b, n + 1);
            if (!ahead.isEmpty() && purse(r.user)[0] < num(d.map("pay").get("chapterPrice"))) {
                cell.put("cellRecharge", o("topicId", b.get("id"), "type", 1, "title", "《" + b.get("name") + "》后面" + ahead.size() + "章需购买，余额不足",
                        "action", "1", "actionStr", "去充值", "showTime", 5));
            }
            return cell;
        });
        s.on("372", r -> {
            Map<String, Object> act = cellActivity(d);
            boolean entitled = false;
            for (Map<String, Object> order : paid(r.user, "recharge")) {
                entitled |= ("," + act.get("productIds") + ",").contains("," + order.get("rechargeId") + ",");
            }
            if (!entitled || !str(act.get("actId")).equals(r.s("actId"))) {
                throw new BookServer.Fail("1", "充值后才能领取");
            }
            if (!r.user.done.add("cell:" + r.s("actId"))) {
                throw new BookServer.Fail("1", "已经领取过了");
            }
            r.user.orders.add(o("orderNum", st.next("AO"), "type", "award", "title", act.get("msg"), "amount", act.get("award"), "paid", true, "paidAt", System.currentTimeMillis()));
            return o("_msg", "领取成功，获得" + act.get("award") + "看点");
        });
        s.on("248", r -> o("isLogin", r.user.loggedIn() ? 0 : 1, "list", d.list("vipPackages"),
                "remain", purse(r.user)[0], "rUnit", "看点", "vouchers", purse(r.user)[1], "vUnit", "代金券"));
        s.on("380", r -> vipOrder(d, st, r));
        s.on("381", r -> vipOrder(d, st, r));
        s.on("382", r -> vipOrder(d, st, r));
        s.on("385", r -> {
            for (Map<String, Object> order : r.user.orders) {
                if (str(order.get("orderNum")).equals(r.s("orderNum"))) {
                    return Boolean.TRUE.equals(order.get("paid")) ? o("openStatus", 1, "sVipSubTitle", order.get("title") + "已开通",
                            "sVipDesc", "有效期30天", "rightOpenResult", o("title", order.get("title") + "开通成功", "expireDesc", "有效期30天"),
                            "vipDes", o("title", "会员开通成功", "desc", order.get("title"), "expireTime", "30天"))
                            : o("openStatus", 0, "sVipSubTitle", "", "sVipDesc", "", "_msg", "订单未支付");
                }
            }
            throw new BookServer.Fail("1", "订单不存在");
        });
        s.on("383", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : autoRenew(r.user)) {
                list.add(o("orderId", order.get("orderNum"), "relationId", order.get("orderNum"), "title", order.get("title"), "price", str(order.get("price")),
                        "nextTime", time(until(r.user, str(order.get("type")))), "payWay", order.get("payWay")));
            }
            return o("orderRelations", list);
        });
        s.on("384", r -> {
            for (Map<String, Object> order : autoRenew(r.user)) {
                if (str(order.get("orderNum")).equals(r.s("orderId"))) {
                    order.put("cancelled", true);
                    return o("cancelStatus", 1, "_msg", "已取消自动续费");
                }
            }
            return o("cancelStatus", 0, "_msg", "没有自动续费的订单");
        });
        s.on("386", r -> {
            if ("0".equals(r.s("autoPay"))) {
                autoRenew(r.user).forEach(order -> order.put("cancelled", true));
            }
            return autoRenew(r.user).isEmpty() ? o("autoPay", 0, "tips", "未开通自动续费") : o("autoPay", 1, "tips", "已开通自动续费");
        });
        s.on("388", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : paid(r.user, "vip", "svip", "sqk", "mgk", "award")) {
                list.add(o("id", order.get("orderNum"), "title", order.get("title"), "img", "", "num", num(order.getOrDefault("days", order.get("amount"))),
                        "desc", order.containsKey("days") ? "有效期至" + time(until(r.user, str(order.get("type")))) : order.get("amount") + "看点 " + time(order)));
            }
            return o("list", list);
        });
        s.on("389", r -> rights(d, r));
        s.on("320", r -> orderPage(d, r));
        s.on("321", r -> newOrder(d, st, r));
        s.on("322", r -> {
            for (Map<String, Object> order : r.user.orders) {
                if (str(order.get("orderNum")).equals(r.s("orderNum"))) {
                    if (!Boolean.TRUE.equals(order.get("paid")) && purse(r.user)[0] + num(order.get("amount")) < 0) {
                        throw new BookServer.Fail("1", "余额不足");
                    }
                    order.putIfAbsent("paidAt", System.currentTimeMillis());
                    order.put("paid", true);
                    if (order.containsKey("coupon")) {
                        r.user.done.add("used:" + order.get("coupon"));
                    }
                    for (Object id : (List<Object>) order.getOrDefault("chapters", new ArrayList<>())) {
                        r.user.done.add("bought:" + id);
                    }
                    return o("payStatus", 1);
                }
            }
            throw new BookServer.Fail("1", "订单不存在");
        });
        s.on("390", r -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> c : d.list("coupons")) {
                if (r.user.done.contains("coupon:" + c.get("sclId")) && holds(r.user, c.get("sclId")) != "1".equals(r.s("couponType"))) {
                    mine.add(o("id", c.get("sclId"), "title", c.get("title"), "price", c.get("amount"), "type", 0,
                            "couponDes", c.get("condition"), "expireTime", c.get("expireTime"), "minPayMoney", c.get("minPayMoney")));
                }
            }
            int page = r.i("page", 1);
            return o("list", Data.page(mine, page, 20), "hasMore", Data.hasMore(mine, page, 20));
        });
        s.on("391", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : d.list("coupons")) {
                Map<String, Object> j = new java.util.LinkedHashMap<>(c);
                j.put("status", r.user.done.contains("coupon:" + c.get("sclId")) ? 1 : 0);
                list.add(j);
            }
            return o("setId", "1", "groupId", "1", "timeLimit", "每日10点", "dailyNew", "每日上新", "countdown", 0, "distanceMs", 0, "robCouponList", list);
        });
        s.on("392", r -> {
            boolean ok = d.find("coupons", "sclId", r.s("sclId")) != null && r.user.done.add("coupon:" + r.s("sclId"));
            return o("result", ok ? 1 : 0, "tips", ok ? "领取成功" : "已领取或不存在", "sclId", r.s("sclId"));
        });
        s.on("393", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> order : paid(r.user, "recharge")) {
                if (num(order.get("vouchers")) > 0) {
                    list.add(o("id", order.get("orderNum"), "title", order.get("title") + "赠送", "amount", order.get("vouchers") + "代金券",
                            "expireTime", time((Long) order.get("paidAt") + 365 * 86400000L), "status", 0));
                }
            }
            int page = num(((Map<String, Object>) Json.parse(r.s("filter").isEmpty() ? "{}" : r.s("filter"))).get("page"));
            return o("list", Data.page(list, page, 20), "hasMore", Data.hasMore(list, page, 20));
        });
        s.on("400", r -> o("ttsPlugin", tts(r.base)));
        s.on("401", r -> o("ttsPlugin", tts(r.base), "speechModels", d.list("voices")));
        s.on("402", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            int n = d.chapterIndex(b, r.s("chapterId"));
            if (n == 0 || !audioKey(r, r.s("chapterId")).equals(r.s("orderSecretKey"))) {
                throw new BookServer.Fail("1", n == 0 ? "章节不存在" : "该章节需要购买");
            }
            return o("audioUrl", r.base + "/audio/" + b.get("id") + "/" + Data.chapterId(b, n) + ".mp3" + (d.charged(b, n) ? "?buyer=" + r.user.id : ""),
                    "duration", Media.seconds(d.text(b, n)));
        });
        s.on("403", r -> {
            List<Object> parts = new ArrayList<>();
            for (Map<String, Object> v : d.list("voices")) {
                if (num(v.get("price")) > 0) {
                    parts.add(o("pid", v.get("id"), "name", v.get("name"), "price", num(v.get("price")), "isPaid", partPaid(r, v.get("id"))));
                }
            }
            return o("partList", parts);
        });
        s.on("404", r -> {
            Map<String, Object> v = d.find("voices", "id", r.s("pids"));
            if (v == null || num(v.get("price")) <= 0 || partPaid(r, v.get("id"))) {
                throw new BookServer.Fail("1", "该音色无需购买");
            }
            Map<String, Object> order = o("orderNum", st.next("AO"), "price", v.get("price"), "type", "audio", "title", v.get("name"), "part", v.get("id"));
            r.user.orders.add(order);
            return o("payStatus", 0, "orderNum", order.get("orderNum"), "tips", "订单已创建，等待支付");
        });
        s.on("410", r -> o("list", new ArrayList<>(), "hasMore", 0));
        s.on("411", r -> o("lqStatus", 0, "remainSum", 0, "priceUnit", "代金券", "tips", "视频未播放完成，暂无奖励"));
        s.on("412", r -> o("rewardStatus", 0, "tips", "暂无可看的视频", "count", 0));
        s.on("420", r -> {
            List<Object> acts = new ArrayList<>();
            for (Map<String, Object> a : d.list("acts")) {
                Map<String, Object> j = new java.util.LinkedHashMap<>(a);
                j.put("enroll_status", !r.user.done.contains("enroll:" + a.get("act_id")) ? 0 : drawIn(r, a) > 0 ? 2 : 1);
                j.put("count_down_time", drawIn(r, a));
                acts.add(j);
            }
            return o("act_list", acts);
        });
        s.on("421", r -> {
            Map<String, Object> a = d.find("acts", "act_id", r.s("actId"));
            if (a == null) {
                throw new BookServer.Fail("1", "活动不存在");
            }
            if (r.user.done.add("enroll:" + r.s("actId"))) {
                r.user.done.add("enrolledAt:" + r.s("actId") + ":" + System.currentTimeMillis());
            }
            return o("enroll_status", drawIn(r, a) > 0 ? 2 : 1, "tips", "报名成功");
        });
        s.on("422", r -> {
            Map<String, Object> a = d.find("acts", "act_id", r.s("actId"));
            if (a == null || !r.user.done.contains("enroll:" + r.s("actId"))) {
                return o("tips", "请先报名活动", "awards", new ArrayList<>());
            }
            boolean first = r.user.done.add("bonus:" + r.s("actId"));
            // The envelope's 元 are credited as 代金券 at the recharge list's rate (6元 buys 600看点).
            int worth = num(a.get("amount")) * num(d.list("recharge").get(0).get("amount")) / num(d.list("recharge").get(0).get("payMoney"));
            if (first) {
                r.user.orders.add(o("orderNum", st.next("BO"), "type", "bonus", "title", a.get("title"), "vouchers", worth, "paid", true, "paidAt", System.currentTimeMillis()));
            }
            return o("tips", first ? "恭喜获得红包" : "红包已领取", "awards", first ? List.of(o("id", a.get("act_id"), "title", a.get("title"),
                    "amount", worth, "unit", "代金券", "img", "")) : new ArrayList<>());
        });
        s.on("423", r -> o("list", new ArrayList<>(), "hasMore", 0));
        s.on("424", r -> o("title", "新人礼包", "gifts", d.list("gifts"), "received", r.user.done.contains("newgift") ? 1 : 0));
        s.on("425", r -> {
            boolean first = r.user.done.add("newgift");
            return o("result", first ? 1 : 0, "tips", first ? "礼包已领取" : "礼包已领过");
        });
        s.on("426", r -> {
            r.user.done.removeIf(k -> k.startsWith("steps:"));
            r.user.done.add("steps:" + r.i("steps", 0));
            return o("stepCount", r.i("steps", 0), "award", "", "tips", r.i("steps", 0) >= 6000 ? "今日目标已完成" : "继续加油");
        });
        s.on("427", r -> {
            int today = 0;
            for (String k : r.user.done) {
                today = k.startsWith("steps:") ? num(k.substring(6)) : today;
            }
            return o("todayStep", today, "targetStep", 6000, "rules", "每日步数达到6000步可领取奖励", "tips", "");
        });
        s.on("429", r -> {
            if ("upload".equals(r.s("action"))) {
                r.user.done.add("mart");
            }
            boolean sent = r.user.done.contains("mart");
            return o("status", sent ? 0 : 1, "tip", sent ? "截图审核中" : "去应用市场好评并上传截图", "tip1", "", "tip2", "", "tip3", "");
        });
    }

    /**
     * Whole seconds until the draw of act a for this user: its count_down_time, counted from the
     * user's applying (421) on.
     */
    static long drawIn(BookServer.Req r, Map<String, Object> a) {
        long left = num(a.get("count_down_time")) * 1000L;
        String prefix = "enrolledAt:" + a.get("act_id") + ":";
        for (String k : r.user.done) {
            left -= k.startsWith(prefix) ? System.currentTimeMillis() - Long.parseLong(k.substring(prefix.length())) : 0;
        }
        return Math.max(0, left / 1000);
    }

    /** Whether chapter n of b is to be bought by this request's user (charged and not bought). */
    static boolean locked(Data d, BookServer.Req r, Map<String, Object> b, int n) {
        return d.charged(b, n) && !r.user.done.contains("bought:" + Data.chapterId(b, n));
    }

    /** The locked chapters of b from chapter n on. */
    static List<Object> lockedFrom(Data d, BookServer.Req r, Map<String, Object> b, int n) {
        List<Object> ids = new ArrayList<>();
        for (int i = Math.max(n, 1); i <= d.chapters(b).size(); i++) {
            if (locked(d, r, b, i)) {
                ids.add(Data.chapterId(b, i));
            }
        }
        return ids;
    }

    /**
     * Call 320: the order page of pri bookId/chapterId (PaySingleOrderBeanInfo; with pri lot "1"
     * PayLotOrderPageBeanInfo), priced from data "pay", with the quick-pay offer as recharge_info.
     * A price the balance doesn't cover asks to recharge first (action "4", lots "3").
     */
    static Object orderPage(Data d, BookServer.Req r) {
        Map<String, Object> b = d.bookOrFail(r.s("bookId"));
        int n = d.chapterIndex(b, r.s("chapterId"));
        List<Object> ids = lockedFrom(d, r, b, n);
        if (n == 0 || !locked(d, r, b, n)) {
            throw new BookServer.Fail("1", "本章无需购买");
        }
        Map<String, Object> pay = d.map("pay");
        int price = num(pay.get("chapterPrice"));
        String unit = str(pay.get("unit"));
        boolean whole = num(b.get("wholeBook")) == 1;
        int remain = purse(r.user)[0];
        boolean low = remain < (whole ? ids.size() : 1) * price;
        Map<String, Object> offer = o("moneyList", d.list("recharge"), "vipList", d.list("vipPackages"), "payWays", d.list("payWays"));
        if ("1".equals(r.s("lot"))) {
            List<Object> lots = new ArrayList<>();
            for (int k : new int[]{1, ids.size()}) {
                if (lots.isEmpty() || k > 1) {
                    lots.add(o("id", "lot" + k, "tips", "后" + k + "章", "action", remain < k * price ? "3" : "1",
                            "actionTips", remain < k * price ? "余额不足，请充值" : "确定", "afterNum", k,
                            "totalPrice", String.valueOf(k * price), "discountPrice", String.valueOf(k * price), "discountRate", ""));
                }
            }
            return o("bookId", b.get("id"), "bookName", b.get("name"), "coverWap", Data.cover(r.base, b), "unit", "2",
                    "startChapter", r.s("chapterId"), "price", String.valueOf(price), "priceUnit", unit, "remain", remain, "rUnit", unit,
                    "vouchers", purse(r.user)[1], "vUnit", "代金券", "lotOrderBeans", lots, "recharge_info", offer);
        }
        return o("bookId", b.get("id"), "coverWap", Data.cover(r.base, b), "recharge_info", offer, "orderPage",
                o("bookName", b.get("name"), "chapterId", r.s("chapterId"), "chapterName", d.chapters(b).get(n - 1).get("name"),
                        "price", String.valueOf(whole ? ids.size() * price : price), "priceUnit", unit, "unit", whole ? "1" : "0",
                        "action", low ? "4" : "1", "actionTips", low ? "余额不足，请充值" : "确定", "supportBatch", whole ? 0 : 1,
                        "remain", remain, "rUnit", unit, "vouchers", purse(r.user)[1], "vUnit", "代金券"));
    }

    /**
     * Call 321: a new unpaid order. pri kind "pay": chapters of bookId from chapterId (afterNum of
     * them, a whole-book all), paid from the balance when paid (322); else a recharge of pri
     * recharge_id (an amount, less the user's coupon couponId when it meets the coupon's minimum)
     * or goods_id (a rights product or a VIP plan's planId), or paying an earlier unpaid order
     * (orderNum) again.
     */
    static Object newOrder(Data d, State st, BookServer.Req r) {
        Map<String, Object> order;
        if ("pay".equals(r.s("kind"))) {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            List<Object> ids = lockedFrom(d, r, b, d.chapterIndex(b, r.s("chapterId")));
            int count = num(b.get("wholeBook")) == 1 ? ids.size() : Math.max(1, r.i("afterNum", 1));
            ids = new ArrayList<>(ids.subList(0, Math.min(count, ids.size())));
            if (ids.isEmpty()) {
                throw new BookServer.Fail("1", "本章无需购买");
            }
            order = o("orderNum", st.next("PO"), "price", ids.size() * num(d.map("pay").get("chapterPrice")), "type", "order",
                    "title", b.get("name"), "chapters", ids, "bookId", b.get("id"), "amount", -ids.size() * num(d.map("pay").get("chapterPrice")));
        } else {
            Map<String, Object> money = d.find("recharge", "id", r.s("recharge_id"));
            Map<String, Object> goods = rightsGoods(d, r.s("goods_id"));
            Map<String, Object> plan = d.find("vipPackages", "planId", r.s("goods_id"));
            if (goods == null && plan != null) {
                goods = o("price", plan.get("price_cur"), "rightsType", "vip", "name", plan.get("name"), "deadline", plan.get("deadline"), "is_auto_pay", plan.get("autoKf"));
            }
            for (Map<String, Object> old : r.user.orders) {
                if (!r.s("orderNum").isEmpty() && str(old.get("orderNum")).equals(r.s("orderNum")) && !Boolean.TRUE.equals(old.get("paid"))) {
                    return o("orderNum", old.get("orderNum"), "payStatus", 0, "_msg", "支付未完成");
                }
            }
            if (money == null && goods == null) {
                throw new BookServer.Fail("1", "商品不存在");
            }
            order = money != null ? o("orderNum", st.next("RO"), "price", money.get("payMoney"), "type", "recharge", "title", money.get("tipsBL"),
                    "rechargeId", money.get("id"), "amount", money.get("amount"), "vouchers", money.get("vouchers"))
                    : o("orderNum", st.next("VO"), "price", goods.get("price"), "type", goods.get("rightsType"), "title", goods.get("name"),
                    "days", days(goods.get("deadline")), "autoKf", goods.get("is_auto_pay"));
            Map<String, Object> coupon = d.find("coupons", "sclId", r.s("couponId"));
            if (money != null && coupon != null && holds(r.user, r.s("couponId")) && num(money.get("payMoney")) >= num(coupon.get("minPayMoney"))) {
                order.putAll(o("price", num(money.get("payMoney")) - num(coupon.get("amount")), "coupon", r.s("couponId")));
            }
            Map<String, Object> way = d.find("payWays", "id", r.s("recharge_way"));
            order.put("payWay", way == null ? "" : way.get("name"));
        }
        r.user.orders.add(order);
        return o("orderNum", order.get("orderNum"), "payStatus", 0, "_msg", purse(r.user)[0] + num(order.get("amount")) < 0 ? "余额不足" : "支付未完成");
    }

    /** A rights product of data "rights" by id, with its rightsType, or null. */
    static Map<String, Object> rightsGoods(Data d, String id) {
        for (Map.Entry<String, Object> tab : d.map("rights").entrySet()) {
            for (Map<String, Object> g : (List<Map<String, Object>>) ((Map<String, Object>) tab.getValue()).getOrDefault("goods", new ArrayList<>())) {
                if (str(g.get("id")).equals(id)) {
                    Map<String, Object> copy = new java.util.LinkedHashMap<>(g);
                    copy.put("rightsType", tab.getKey());
                    return copy;
                }
            }
        }
        return null;
    }

    /** Call 389: the rights centre (TorraFenBean) from data "rights": a tab per type, its goods under every pay way. */
    static Object rights(Data d, BookServer.Req r) {
        List<Object> tabs = new ArrayList<>();
        String desc = "";
        for (String type : new String[]{"svip", "vip", "sqk", "mgk"}) {
            long end = until(r.user, type);
            desc += end > System.currentTimeMillis() ? ((Map<String, Object>) d.map("rights").get(type)).get("tabName") + "有效期至" + time(end) + " " : "";
        }
        Map<String, Object> out = o("rightsItems", tabs, "userInfo", o("userName", UserCalls.user(r.user).get("userName"),
                "avatar", "", "vipDesc", desc.isEmpty() ? "未开通会员" : desc.trim(), "isVip", isVip(r.user) ? 1 : 0));
        String[] keys = {"svip", "vip", "sqk", "mgk"};
        String[] fields = {"svipInfo", "vipInfo", "discount_card_info", "advert_free_info"};
        for (int i = 0; i < keys.length; i++) {
            Map<String, Object> tab = (Map<String, Object>) d.map("rights").get(keys[i]);
            List<Object> payItems = new ArrayList<>();
            for (Map<String, Object> way : d.list("payWays")) {
                List<Object> goods = new ArrayList<>();
                for (Map<String, Object> g : (List<Map<String, Object>>) tab.getOrDefault("goods", new ArrayList<>())) {
                    Map<String, Object> copy = new java.util.LinkedHashMap<>(g);
                    copy.put("type", way.get("type"));
                    copy.put("rightsType", keys[i]);
                    goods.add(copy);
                }
                payItems.add(o("id", way.get("id"), "name", way.get("name"), "type", way.get("type"), "icon", "", "rightsType", keys[i],
                        "typeTips", "", "priList", goods));
            }
            tabs.add(o("type", keys[i], "tabName", tab.get("tabName"), "tabPosition", i));
            out.put(fields[i], o("rightsType", keys[i], "protocolName", tab.get("protocolName"), "protocolAddress", r.base + "/php/rights/" + keys[i],
                    "autoKfAddress", r.base + "/php/rights/auto", "hidePayMethod", "0", "payItems", payItems,
                    "rightsBean", o("title", tab.get("title"), "rights", tab.get("rights")), "vipContent", tab.getOrDefault("vipContent", ""),
                    "is_vip_autopay", autoRenew(r.user).isEmpty() ? 0 : 1));
        }
        return out;
    }

    /** Calls 380-382: a VIP order for pri "packageId", created unpaid. */
    static Object vipOrder(Data d, State st, BookServer.Req r) {
        Map<String, Object> pkg = d.find("vipPackages", "id", r.s("packageId"));
        if (pkg == null) {
            throw new BookServer.Fail("1", "套餐不存在");
        }
        Map<String, Object> order = o("orderNum", st.next("VO"), "price", pkg.get("price"), "type", "vip", "title", pkg.get("name"),
                "days", days(pkg.get("deadline")), "autoKf", pkg.get("autoKf"));
        r.user.orders.add(order);
        return o("orderNum", order.get("orderNum"), "payUrl", "", "tips", "订单已创建，等待支付");
    }

    /** The paid orders of u of the given types (all when none), newest first. */
    static List<Map<String, Object>> paid(State.User u, String... types) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> order : u.orders) {
            if (Boolean.TRUE.equals(order.get("paid")) && (types.length == 0 || List.of(types).contains(str(order.get("type"))))) {
                out.add(order);
            }
        }
        out.sort((a, b) -> Long.compare((Long) b.get("paidAt"), (Long) a.get("paidAt")));
        return out;
    }

    /** The user's balance {看点, 代金券}: what the paid orders added (a chapter order's amount is its price taken off). */
    static int[] purse(State.User u) {
        int[] p = new int[2];
        for (Map<String, Object> order : paid(u)) {
            p[0] += num(order.get("amount"));
            p[1] += num(order.get("vouchers"));
        }
        return p;
    }

    /** When the user's rights of a type ("vip", "svip", "sqk", "mgk") end (ms; 0: never had): each paid term runs on from the later of its payment and the end so far. */
    static long until(State.User u, String type) {
        long end = 0;
        for (Map<String, Object> order : BookCalls.reversed(paid(u, type))) {
            end = Math.max(end, (Long) order.get("paidAt")) + days(order.get("days")) * 86400000L;
        }
        return end;
    }

    static boolean isVip(State.User u) {
        return until(u, "vip") > System.currentTimeMillis() || until(u, "svip") > System.currentTimeMillis();
    }

    /** The user's paid auto-renew orders that are not cancelled. */
    static List<Map<String, Object>> autoRenew(State.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> order : paid(u)) {
            if (num(order.get("autoKf")) == 1 && !Boolean.TRUE.equals(order.get("cancelled"))) {
                out.add(order);
            }
        }
        return out;
    }

    /** The days of a term ("30天"). */
    static int days(Object term) {
        return num(str(term).replaceAll("\\D", ""));
    }

    /** A time (ms, or an order's payment) as the records show it. */
    static String time(Object at) {
        long ms = at instanceof Map ? (Long) ((Map<String, Object>) at).get("paidAt") : (Long) at;
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(ms));
    }

    /** The key an audio chapter's order (call 282) gives the user, which 402 asks for. */
    static String audioKey(BookServer.Req r, String chapterId) {
        return Integer.toHexString((r.user.id + "/" + chapterId).hashCode());
    }

    /** Whether the user has a paid order (call 404, paid by 322) for the voice part pid. */
    static boolean partPaid(BookServer.Req r, Object pid) {
        return paid(r.user, "audio").stream().anyMatch(order -> str(pid).equals(str(order.get("part"))));
    }

    /** Whether the user has taken coupon sclId (392) and not used it on a paid recharge yet. */
    static boolean holds(State.User u, Object sclId) {
        return u.done.contains("coupon:" + sclId) && !u.done.contains("used:" + sclId);
    }

    /** The reader cell's activity offer (data config.readerCell.cellActivity). */
    static Map<String, Object> cellActivity(Data d) {
        return (Map<String, Object>) ((Map<String, Object>) d.map("config").getOrDefault("readerCell", o())).getOrDefault("cellActivity", o());
    }

    /** The read-aloud plugin: its voice package (Media's /plugin/tts.zip) to download. */
    static Map<String, Object> tts(String base) {
        return o("version", 1, "zipUrl", base + "/plugin/tts.zip", "name", "baidu", "enable", 1);
    }
}
