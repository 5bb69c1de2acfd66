package bookserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bookserver.Data.num;
import static bookserver.Data.str;
import static bookserver.Json.o;

/** Book details and catalogs (222, 244, 272-292), the cloud shelf and reading records (210-217), comments (300-304). */
@SuppressWarnings("unchecked")
final class BookCalls {
    static void register(BookServer s) {
        Data d = s.data;
        State st = s.state;
        s.on("277", r -> bookInfo(d, r.base, d.bookOrFail(r.s("bookId")), true));
        s.on("222", r -> o("books", infos(d, r)));
        s.on("284", r -> o("books", infos(d, r)));
        s.on("285", r -> o("title", "同类好书", "books", d.bookJsons(r.base, others(d, r.s("bookId")))));
        s.on("286", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            return o("isEnd", num(b.get("status")), "recommendBeans", List.of(o("name", "读过这本书的人还在读", "logName", "chase",
                    "moreName", "更多", "moreType", 0, "url", "", "type", "1", "jumpType", 1, "bookSize", others(d, r.s("bookId")).size(),
                    "simpleBeans", d.bookJsons(r.base, others(d, r.s("bookId"))))));
        });
        s.on("287", r -> o("recommendBeans", d.bookJson(r.base, next(d, r.s("bookId"), r.s("bookId")))));
        s.on("288", r -> o("books", d.bookJsons(r.base, others(d, r.s("bookId")))));
        s.on("289", r -> {
            d.bookOrFail(r.s("bookId"));
            r.user.done.add("urge:" + r.s("bookId"));
            int n = 0;
            for (State.User u : st.users.values()) {
                n += u.done.contains("urge:" + r.s("bookId")) ? 1 : 0;
            }
            return o("tips", "催更成功，作者已收到", "urgeNum", n);
        });
        s.on("290", r -> o("bookId", r.s("bookId"), "limitTime", 0, "tips", ""));
        s.on("291", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : others(d, r.s("bookId"))) {
                list.add(withChapter(d, r.base, b));
            }
            return o("style", 1, "title", "看了这本书的人还在看", "bookList", list, "id", "quit1",
                    "operateTitle", "", "operateImg", "", "operateUrl", "", "operateType", "");
        });
        s.on("292", r -> withChapter(d, r.base, next(d, r.s("changedBookId"), r.s("bookId"))));
        s.on("244", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            int n = Math.max(1, d.chapterIndex(b, r.s("chapterId")));
            return o("book", d.bookJson(r.base, b), "chapter", d.chapterJson(r.base, b, n), "content", d.charged(b, n) ? "" : d.text(b, n));
        });
        s.on("278", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            int from = Math.max(1, d.chapterIndex(b, r.s("startChapterId")));
            int to = d.chapterIndex(b, r.s("endChapterId"));
            return o("chapters", d.chapterJsons(r.base, b, from, to == 0 ? d.chapters(b).size() : to));
        });
        s.on("279", r -> o("recommendBooks", d.bookJsons(r.base, others(d, r.s("bookId")))));
        s.on("280", r -> o("status", 1, "tips", "已收到，我们会尽快补全内容"));
        s.on("281", r -> o());
        s.on("282", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            List<Object> out = new ArrayList<>();
            int locked = 0;
            for (Object id : (List<Object>) r.pri.getOrDefault("chapterIds", new ArrayList<>())) {
                int n = d.chapterIndex(b, str(id));
                if (n > 0 && PayCalls.locked(d, r, b, n)) {
                    locked++;
                } else if (n > 0) {
                    Map<String, Object> chapter = d.chapterJson(r.base, b, n);
                    if (d.charged(b, n)) {
                        chapter.put("url", chapter.get("url") + "?buyer=" + r.user.id);
                    }
                    if (Boolean.TRUE.equals(b.get("audio"))) {
                        chapter.put("orderSecretKey", PayCalls.audioKey(r, str(id)));
                    }
                    out.add(chapter);
                }
            }
            return o("chapters", out, "tips", locked > 0 ? locked + "章需购买后阅读" : "");
        });
        s.on("283", r -> o("chapters", new ArrayList<>()));
        s.on("272", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            List<Object> list = new ArrayList<>();
            for (int n = 1; n <= d.chapters(b).size(); n++) {
                list.add(d.comicChapterJson(b, n));
            }
            return o("chapters", list);
        });
        s.on("274", r -> {
            Map<String, Object> b = d.bookOrFail(r.s("bookId"));
            List<Object> list = new ArrayList<>();
            for (Object id : (List<Object>) r.pri.getOrDefault("catalogIds", new ArrayList<>())) {
                int n = d.chapterIndex(b, str(id));
                if (n > 0 && !d.charged(b, n)) {
                    list.add(comicPics(d, r.base, b, n));
                }
            }
            return o("preloadNum", list.size(), "chapterInfos", list);
        });
        s.on("210", r -> {
            for (String id : r.s("bookIds").split(",")) {
                if (d.book(id.trim()) != null && !r.user.shelf.contains(id.trim())) {
                    r.user.shelf.add(id.trim());
                }
            }
            return o("bookList", new ArrayList<>(r.user.shelf));
        });
        s.on("213", r -> records(r, r.i("page", 1), r.i("size", 20)));
        s.on("214", r -> {
            if ("2".equals(r.s("type"))) {
                r.user.records.remove(r.s("bookId"));
            }
            return records(r, 1, r.i("size", 20));
        });
        s.on("215", r -> {
            List<Map<String, Object>> books = d.popular(0);
            books.removeAll(d.books((List<Object>) r.pri.getOrDefault("bookIds", new ArrayList<>())));
            return o("title", "书架推荐", "books", d.bookJsons(r.base, books));
        });
        s.on("216", r -> {
            List<Map<String, Object>> shelf = d.books(r.user.shelf);
            int page = r.i("page", 1);
            int size = r.i("size", 20);
            return o("list", d.bookJsons(r.base, Data.page(shelf, page, size)), "hasMore", Data.hasMore(shelf, page, size));
        });
        s.on("217", r -> {
            read(d, r, r.s("bookId"), "");
            return o();
        });
        s.on("300", r -> {
            List<Map<String, Object>> all = st.comments.getOrDefault(r.s("bookId"), new ArrayList<>());
            return o("comments", comments(r, Data.page(reversed(all), r.i("page", 1), r.i("size", 20))));
        });
        s.on("301", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (List<Map<String, Object>> list : st.comments.values()) {
                for (Map<String, Object> c : list) {
                    if (str(c.get("userId")).equals(r.user.id)) {
                        mine.add(c);
                    }
                }
            }
            return o("comments", comments(r, Data.page(mine, r.i("page", 1), r.i("size", 20))));
        });
        s.on("302", r -> sendComment(d, st, r));
        s.on("303", r -> {
            Map<String, Object> c = mine(st, r);
            return o("user_status", r.user.loggedIn() ? 1 : 2, "comment_content", c == null ? "" : c.get("content"),
                    "comment_score", c == null ? 0 : num(c.get("score")), "tips", "");
        });
        s.on("304", r -> {
            for (List<Map<String, Object>> list : st.comments.values()) {
                for (Map<String, Object> c : list) {
                    if (!str(c.get("commentId")).equals(r.s("commentId"))) {
                        continue;
                    }
                    int type = r.i("type", 1);
                    String key = "like:" + c.get("commentId");
                    boolean own = str(c.get("userId")).equals(r.user.id) && r.user.loggedIn();
                    boolean ok = type == 1 ? r.user.done.add(key) : type == 2 ? r.user.done.remove(key) : own && list.remove(c);
                    if (ok && type < 3) {
                        c.put("likeNum", num(c.get("likeNum")) + (type == 1 ? 1 : -1));
                    }
                    return o("result", ok ? 1 : 0, "likeNum", num(c.get("likeNum")), "tips", ok ? "" : "操作失败");
                }
            }
            throw new BookServer.Fail("1", "评论不存在");
        });
    }

    /** BookInfoResBean: the book, its chapters (and a comic's picture chapters), a share url, another book, chapter blocks. */
    static Map<String, Object> bookInfo(Data d, String base, Map<String, Object> b, boolean extras) {
        int size = d.chapters(b).size();
        Map<String, Object> m = o("book", d.bookJson(base, b), "chapters", d.chapterJsons(base, b, 1, size));
        if (!extras) {
            return m;
        }
        List<Object> comic = new ArrayList<>();
        for (int n = 1; Data.isComic(b) && n <= size; n++) {
            comic.add(d.comicChapterJson(b, n));
        }
        Map<String, Object> other = next(d, str(b.get("id")), str(b.get("id")));
        m.put("comicChapters", comic);
        m.put("shareUrl", base + "/share/" + b.get("id"));
        m.put("otherBook", o("otherId", other.get("id"), "otherName", other.get("name"), "otherType", Data.isComic(other) ? 2 : 1));
        m.put("blocks", List.of(o("startChapterId", Data.chapterId(b, 1), "endChapterId", Data.chapterId(b, size),
                "title", "第1-" + size + "章", "count", size)));
        return m;
    }

    static List<Object> infos(Data d, BookServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : d.books((List<Object>) r.pri.getOrDefault("bookIds", new ArrayList<>()))) {
            out.add(bookInfo(d, r.base, b, false));
        }
        return out;
    }

    /** The other books, those of the same sex first. */
    static List<Map<String, Object>> others(Data d, String bookId) {
        Map<String, Object> b = d.book(bookId);
        List<Map<String, Object>> out = new ArrayList<>(d.popular(b == null ? 0 : num(b.get("sex"))));
        for (Map<String, Object> x : d.popular(0)) {
            if (!out.contains(x)) {
                out.add(x);
            }
        }
        out.remove(b);
        return out;
    }

    /** The book after "after" in popularity order, skipping "skip" (wraps round). */
    static Map<String, Object> next(Data d, String after, String skip) {
        List<Map<String, Object>> all = d.popular(0);
        int i = all.indexOf(d.book(after));
        for (int k = 1; k <= all.size(); k++) {
            Map<String, Object> b = all.get((i + k + all.size()) % all.size());
            if (!str(b.get("id")).equals(skip)) {
                return b;
            }
        }
        return all.get(0);
    }

    static Map<String, Object> withChapter(Data d, String base, Map<String, Object> b) {
        Map<String, Object> j = d.bookJson(base, b);
        j.put("chapterId", Data.chapterId(b, 1));
        return j;
    }

    /** A comic chapter with its pictures (ComicPayOrderChapterBeanInfo). */
    static Map<String, Object> comicPics(Data d, String base, Map<String, Object> b, int n) {
        List<Object> pics = new ArrayList<>();
        String cid = Data.chapterId(b, n);
        for (int p = 1; p <= num(d.chapters(b).get(n - 1).get("pics")); p++) {
            pics.add(o("picId", cid + "_" + p, "url", base + "/img/comic/" + b.get("id") + "/" + cid + "/" + p + ".png",
                    "index", p, "width", Media.PAGE_W, "height", Media.PAGE_H));
        }
        return o("cid", cid, "chapterName", d.chapters(b).get(n - 1).get("name"), "status", 1, "pics", pics);
    }

    /** Adds or updates the user's reading record of a book (chapter "" keeps the last one, or the first). */
    static void read(Data d, BookServer.Req r, String bookId, String chapterId) {
        Map<String, Object> b = d.book(bookId);
        if (b == null) {
            return;
        }
        Map<String, Object> old = r.user.records.remove(bookId);
        int n = d.chapterIndex(b, chapterId);
        if (n == 0) {
            n = old == null ? 1 : Math.max(1, d.chapterIndex(b, str(old.get("chapterId"))));
        }
        r.user.records.put(bookId, o("bookId", bookId, "bookName", b.get("name"), "author", b.get("author"),
                "coverWap", Data.cover(r.base, b), "chapterId", Data.chapterId(b, n), "chapterName", d.chapters(b).get(n - 1).get("name"),
                "time", now(), "bookType", Data.isComic(b) ? 2 : 1));
    }

    static Object records(BookServer.Req r, int page, int size) {
        List<Map<String, Object>> all = reversed(new ArrayList<>(r.user.records.values()));
        return o("list", Data.page(all, page, size), "hasMore", Data.hasMore(all, page, size));
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        java.util.Collections.reverse(out);
        return out;
    }

    static List<Object> comments(BookServer.Req r, List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : list) {
            Map<String, Object> j = new LinkedHashMap<>(c);
            j.put("isLike", r.user.done.contains("like:" + c.get("commentId")) ? 1 : 0);
            out.add(j);
        }
        return out;
    }

    static Map<String, Object> mine(State st, BookServer.Req r) {
        for (Map<String, Object> c : st.comments.getOrDefault(r.s("bookId"), new ArrayList<>())) {
            if (r.user.loggedIn() && str(c.get("userId")).equals(r.user.id)) {
                return c;
            }
        }
        return null;
    }

    /** Call 302: a logged-in user's one comment on a book (sending again replaces it). */
    static Object sendComment(Data d, State st, BookServer.Req r) {
        d.bookOrFail(r.s("bookId"));
        if (!r.user.loggedIn()) {
            throw new BookServer.Fail("1", "请先登录");
        }
        String text = r.s("content").trim();
        if (text.isEmpty()) {
            return o("send_status", 0, "tips", "评论内容不能为空", "comments", new ArrayList<>());
        }
        st.comments.getOrDefault(r.s("bookId"), new ArrayList<>()).remove(mine(st, r));
        Map<String, Object> c = o("commentId", st.next("c"), "bookId", r.s("bookId"), "content", text,
                "score", Math.max(1, Math.min(5, r.i("score", 5))), "userId", r.user.id, "userName", r.user.name,
                "avatar", "", "time", now(), "likeNum", 0);
        st.comments.computeIfAbsent(r.s("bookId"), k -> new ArrayList<>()).add(c);
        return o("send_status", 1, "tips", "评论成功", "comments", comments(r, List.of(c)));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
