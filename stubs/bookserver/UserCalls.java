package bookserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static bookserver.Data.num;
import static bookserver.Data.str;
import static bookserver.Json.o;

/**
 * Login and account (219-243), start-up and configuration (9000, 228-240, 230/231, 428), task
 * gifts (223), reports and push (387, 450-470).
 */
@SuppressWarnings("unchecked")
final class UserCalls {
    private static final Random RANDOM = new Random();

    static void register(BookServer s) {
        Data d = s.data;
        State st = s.state;
        s.on("220", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new BookServer.Fail("1", "手机号格式不正确");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            st.codes.put(phone, code);
            return o("sendStatus", 1, "tips", "验证码已发送：" + code, "countDown", 60);
        });
        s.on("219", r -> {
            String phone = r.s("phone");
            if (phone.isEmpty() || !r.s("code").equals(st.codes.get(phone))) {
                throw new BookServer.Fail("1", phone.isEmpty() ? "请输入手机号" : "验证码错误");
            }
            st.codes.remove(phone);
            State.User u = st.byPhone(phone);
            u.shelf.addAll(r.user.shelf.stream().filter(id -> !u.shelf.contains(id)).toList());
            Map<String, Object> m = user(u);
            m.putAll(o("phone", phone, "token", "t" + u.id + "_" + st.next(""), "type", r.i("type", 1), "tips", "登录成功"));
            return m;
        });
        s.on("225", r -> o("verifyStatus", r.s("code").equals(st.codes.get(r.s("phone"))) ? 1 : 0, "tips", "", "url", ""));
        s.on("226", r -> {
            if (!r.user.loggedIn()) {
                throw new BookServer.Fail("1", "请先登录");
            }
            return o("verifyStatus", 1, "tips", "注销申请已提交，7天内未登录将注销账号", "url", "");
        });
        // An install without a user id is registered as a new guest user.
        s.on("242", r -> user(r.user.id.isEmpty() ? st.user(st.next("g")) : r.user));
        s.on("243", r -> {
            if (!r.s("nickName").isEmpty()) {
                r.user.name = r.s("nickName");
            }
            return o();
        });
        s.on("227", r -> o("tips", "阅读成长值+10", "award", "10"));
        s.on("228", r -> o("isActiveUser", !r.s("activateParam").isEmpty() && st.activated.add(r.s("activateParam"))));
        s.on("229", r -> {
            Map<String, Object> ocpc = (Map<String, Object>) d.map("config").getOrDefault("ocpc", o());
            Map<String, Object> b = d.book(str(ocpc.get("bookId")));
            Map<String, Object> m = o("ocpcChannelCode", ocpc.get("channel"));
            if (b != null) {
                m.put("book", o("bookId", b.get("id"), "bookName", b.get("name"), "chapterId", Data.chapterId(b, 1)));
            }
            return m;
        });
        s.on("232", r -> o("cert", ""));
        s.on("233", r -> teenMode(r));
        s.on("234", r -> o("sex", num(d.bookOrFail(r.s("bookId")).get("sex"))));
        s.on("235", r -> o());
        s.on("236", r -> o());
        s.on("237", r -> o());
        s.on("238", r -> d.map("config").getOrDefault("launchAction", o()));
        s.on("239", r -> d.map("config"));
        s.on("240", r -> d.map("config").getOrDefault("h5Activity", o()));
        s.on("9000", r -> config9000(d, r));
        s.on("230", r -> {
            Map<String, Object> m = o();
            if (("," + r.s("codes") + ",").contains(",f0,")) {
                Map<String, Object> build = o("boys", new ArrayList<>(), "girls", new ArrayList<>(), "default", new ArrayList<>());
                for (Map<String, Object> b : d.books) {
                    if (Boolean.TRUE.equals(b.get("builtIn"))) {
                        Map<String, Object> info = BookCalls.bookInfo(d, r.base, b, false);
                        ((List<Object>) build.get(num(b.get("sex")) == 2 ? "girls" : "boys")).add(info);
                        ((List<Object>) build.get("default")).add(info);
                    }
                }
                m.put("buildInfo", o("buildJson", Json.write(build)));
                m.put("inviteResult", o("inviteResult", ""));
            }
            return m;
        });
        s.on("231", r -> shelf(d, r));
        s.on("428", r -> {
            r.user.freeUser = 1;
            return o("isFreeUser", 1, "from", r.s("from"));
        });
        s.on("223", r -> {
            if (!r.user.done.add("task:" + r.s("type") + ":" + r.s("bookId"))) {
                throw new BookServer.Fail("16", "奖励已领取");
            }
            return o("tips", "任务完成，奖励已发放", "award", "10代金券");
        });
        s.on("387", r -> o("tips", "", "award", ""));
        s.on("450", r -> o());
        s.on("451", r -> o());
        s.on("452", r -> {
            BookCalls.read(d, r, r.s("bookId"), r.s("chapterId"));
            return o("tips", "", "award", "");
        });
        s.on("453", r -> o());
        s.on("454", r -> {
            BookCalls.read(d, r, r.s("bookId"), "");
            return o();
        });
        s.on("460", r -> o("clientId", r.s("clientId"), "bindStatus", 1));
        s.on("461", r -> d.map("config").getOrDefault("newUserPush", o()));
        s.on("470", r -> o());
    }

    /** UserInfoBean / AccountOperateBeanInfo fields of a user, with the balance and VIP its paid orders give. */
    static Map<String, Object> user(State.User u) {
        return o("userId", u.id, "userName", u.name.isEmpty() ? "游客" : u.name, "avatar", "", "isVip", PayCalls.isVip(u) ? 1 : 0,
                "isFreeUser", u.freeUser, "remain", PayCalls.purse(u)[0], "rUnit", "看点", "vouchers", PayCalls.purse(u)[1], "vUnit", "代金券");
    }

    /**
     * Call 231: pri "value" is the shelf ("bookid[-def][:chapterId]", comma-joined), "codes" the
     * parts asked for: f0 keeps the chapters sent as the user's reading records, f1 the
     * notifications, f2 recBook (popular books off the shelf), f3 bookUpdate (shelf books with
     * chapters after the user's), f4 topOperation, f5 shelfOperation (banners of books off the
     * shelf), f6 shelfActivity (the newest book off a shelf with books, as a marketing book), f7
     * mainTips (its recharge cell pictured by that book's cover), f8 cellRecharge (the recharge
     * offer, opening its page, when a book being read has locked chapters ahead that the balance
     * doesn't cover).
     */
    static Object shelf(Data d, BookServer.Req r) {
        String codes = "," + r.s("codes") + ",";
        List<String> shelf = new ArrayList<>();
        List<Object> updates = new ArrayList<>();
        String locked = "", img = "";
        for (String entry : r.s("value").split(",")) {
            Map<String, Object> b = d.book(entry.split("[-:]")[0].trim());
            if (b == null) {
                continue;
            }
            shelf.add(str(b.get("id")));
            String chapterId = entry.contains(":") ? entry.substring(entry.indexOf(':') + 1) : "";
            Map<String, Object> old = r.user.records.get(str(b.get("id")));
            if (codes.contains(",f0,") && d.chapterIndex(b, chapterId) > 0 && (old == null || !chapterId.equals(old.get("chapterId")))) {
                BookCalls.read(d, r, str(b.get("id")), chapterId);
            }
            int n = d.chapterIndex(b, chapterId.isEmpty() && old != null ? str(old.get("chapterId")) : chapterId);
            int ahead = n == 0 ? 0 : PayCalls.lockedFrom(d, r, b, n + 1).size();
            if (locked.isEmpty() && ahead > 0 && PayCalls.purse(r.user)[0] < num(d.map("pay").get("chapterPrice"))) {
                locked = "《" + b.get("name") + "》后面" + ahead + "章需购买，";
                img = Data.cover(r.base, b);
            }
            if (n > 0 && n < d.chapters(b).size()) {
                updates.add(o("bookId", b.get("id"), "bookName", b.get("name"), "lastChapterId", Data.chapterId(b, d.chapters(b).size()),
                        "lastChapterName", d.chapters(b).get(d.chapters(b).size() - 1).get("name"), "updateNum", d.chapters(b).size() - n));
            }
        }
        List<Map<String, Object>> off = d.popular(0);
        off.removeIf(b -> (shelf.isEmpty() ? r.user.shelf : shelf).contains(str(b.get("id"))));
        List<Object> banners = new ArrayList<>();
        List<Object> tipBooks = new ArrayList<>();
        for (Map<String, Object> b : off.subList(0, Math.min(2, off.size()))) {
            banners.add(o("id", "b" + b.get("id"), "type", "1", "title", b.get("name"), "img", Data.cover(r.base, b), "url", "", "bookId", b.get("id")));
            tipBooks.add(o("bookId", b.get("id"), "bookName", b.get("name"), "author", b.get("author"), "introduction", b.get("intro"),
                    "category", d.categoryTitle(b), "coverWap", Data.cover(r.base, b), "openType", "1"));
        }
        Map<String, Object> act = PayCalls.cellActivity(d);
        Map<String, Object> offer = !locked.isEmpty() ? o("topicId", act.get("actId"), "type", 1, "title", locked + act.get("msg"),
                "action", "1", "actionStr", "去充值", "showTime", act.get("showTime"), "url", r.base + act.get("page")) : null;
        Map<String, Object> m = o();
        if (codes.contains(",f1,")) {
            m.put("shelfNotification", o("list", d.list("notifications")));
        }
        if (codes.contains(",f2,") && !off.isEmpty()) {
            m.put("recBook", o("rcbBookId", shelf.isEmpty() ? "" : shelf.get(0), "title", shelf.isEmpty() ? "书架推荐"
                    : "读过《" + d.book(shelf.get(0)).get("name") + "》的人还在读", "books", d.bookJsons(r.base, off)));
        }
        if (codes.contains(",f3,")) {
            m.put("bookUpdate", o("updateBooks", updates));
        }
        if (codes.contains(",f4,")) {
            m.put("topOperation", o("hotList", d.site.get("hotWords"), "navList", List.of("书城|nsc", "分类|flyj", "会员|vip"),
                    "preferenceId", "1", "preferenceLeftTip", "设置阅读偏好，推荐更懂你", "preferenceRightTip", "去设置"));
        }
        if (codes.contains(",f5,")) {
            m.put("shelfOperation", o("banners", banners));
        }
        if (codes.contains(",f6,") && !off.isEmpty() && !shelf.isEmpty()) {
            Map<String, Object> b = off.stream().max(java.util.Comparator.comparing(x -> str(x.get("updated")))).get();
            m.put("shelfActivity", o("bookActivities", List.of(o("book", d.bookJson(r.base, b), "chapters", d.chapterJsons(r.base, b, 1, d.chapters(b).size()),
                    "actModifyTime", b.get("updated"), "marketingIndex", "1", "marketTypeId", "1"))));
        }
        if (codes.contains(",f7,")) {
            List<Object> cells = new ArrayList<>(List.of(o("id", "t1", "notReadTime", 30, "bookList", tipBooks)));
            if (offer != null) {
                Map<String, Object> cell = new LinkedHashMap<>(offer);
                cell.put("imgUrl", img);
                cells.add(o("id", "t2", "notReadTime", 60, "cellRecharge", cell));
            }
            m.put("mainTips", o("maxNotReadTime", 60, "cellList", cells));
        }
        if (codes.contains(",f8,") && offer != null) {
            m.put("cellRecharge", offer);
        }
        return m;
    }

    /** Call 233: type 1 turns teenager mode on with a 4-digit password, 2 turns it off and 3 checks the password. */
    static Object teenMode(BookServer.Req r) {
        int type = r.i("type", 3);
        String pwd = r.s("password");
        if (type == 1) {
            if (!pwd.matches("\\d{4}")) {
                throw new BookServer.Fail("1", "请输入4位数字密码");
            }
            r.user.teenPassword = pwd;
            return o("teenMode", 1, "tips", "青少年模式已开启");
        }
        if (r.user.teenPassword.isEmpty() || !r.user.teenPassword.equals(pwd)) {
            throw new BookServer.Fail("1", "密码错误");
        }
        if (type == 2) {
            r.user.teenPassword = "";
            return o("teenMode", 0, "tips", "青少年模式已关闭");
        }
        return o("teenMode", 1, "tips", "");
    }

    /**
     * Call 9000: pri "callIds" ("1000,1001,...") names the sub-configs; each gets
     * {"status":"00","reqJson": its config from site.json's "config" as JSON text}, an unknown id
     * {"status":"01","reqJson":""}. With one id the block itself is the answer.
     */
    static Object config9000(Data d, BookServer.Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, Object> configs = d.map("config");
        String[] ids = r.s("callIds").split(",");
        for (String id : ids) {
            Object cfg = configs.get(id.trim());
            out.put(id.trim(), cfg == null ? o("status", "01", "reqJson", "") : o("status", "00", "reqJson", Json.write(cfg)));
        }
        return ids.length == 1 ? out.get(ids[0].trim()) : out;
    }
}
