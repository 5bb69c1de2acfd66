package bookserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static bookserver.Data.num;
import static bookserver.Data.str;
import static bookserver.Json.o;

/** Store pages (258-261), categories (262-264), ranks (265), book lists (266-271) and search (365-369). */
@SuppressWarnings("unchecked")
final class StoreCalls {
    static final int SECTIONS_PER_PAGE = 3;

    static void register(BookServer s) {
        Data d = s.data;
        s.on("258", r -> storePage(d, r, r.s("channelId"), r.i("index", 1)));
        s.on("259", r -> storePage(d, r, r.s("channelId"), 1));
        s.on("260", r -> {
            String[] code = r.s("pageCode").split(":");
            return storePage(d, r, code[0], code.length > 1 ? num(code[1]) : 1);
        });
        s.on("261", r -> storePage(d, r, "comic", 1));
        s.on("262", r -> mainTypes(d, r));
        s.on("263", r -> typeDetail(d, r));
        s.on("264", r -> classify(d, r));
        s.on("265", r -> rank(d, r));
        s.on("266", r -> o("books", d.bookJsons(r.base, inCategory(d, r.s("value")))));
        s.on("267", r -> o("title", "大家都在读", "books", d.bookJsons(r.base, Data.page(BookCalls.others(d, r.s("param1")), r.i("param2", 1), 20))));
        s.on("268", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : d.popular(0)) {
                Map<String, Object> j = d.bookJson(r.base, b);
                j.put("blockId", b.get("category"));
                j.put("blockName", j.get("category"));
                list.add(j);
            }
            return o("list", list);
        });
        s.on("269", r -> o("list", d.list("discover")));
        s.on("270", r -> preferenceSet(d));
        s.on("271", r -> {
            List<Object> books = new ArrayList<>();
            for (String id : r.s("preferenceIds").split(",")) {
                for (Map<String, Object> b : inCategory(d, id.trim())) {
                    Map<String, Object> j = d.bookJson(r.base, b);
                    j.put("chapters", d.chapterJsons(r.base, b, 1, 3));
                    j.put("isSelect", true);
                    books.add(j);
                }
            }
            return o("bookList", books);
        });
        s.on("365", r -> {
            List<Map<String, Object>> books = d.popular(r.sex());
            books.remove(d.book(r.s("bookId")));
            return o("title", "猜你喜欢", "books", d.bookJsons(r.base, books));
        });
        s.on("366", r -> {
            List<Object> words = new ArrayList<>();
            for (Object w : (List<Object>) d.site.get("hotWords")) {
                words.add(o("name", w, "actionId", "", "tags", new ArrayList<>()));
            }
            return o("hotWords", words, "hotBooks", d.bookJsons(r.base, d.popular(r.sex())));
        });
        s.on("367", r -> o("title", r.i("sex", 1) == 2 ? "女生热搜" : "男生热搜",
                "books", d.bookJsons(r.base, d.popular(r.i("sex", 1) == 2 ? 2 : 1))));
        s.on("368", r -> search(d, r));
        s.on("369", r -> {
            Set<String> words = new LinkedHashSet<>();
            String k = r.s("keyword").trim();
            for (Map<String, Object> b : d.books) {
                for (String w : new String[]{str(b.get("name")), str(b.get("author"))}) {
                    if (!k.isEmpty() && w.contains(k)) {
                        words.add(w);
                    }
                }
            }
            return o("words", new ArrayList<>(words));
        });
    }

    /** The books of a category id (all books for an unknown or empty id). */
    static List<Map<String, Object>> inCategory(Data d, String cid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : d.popular(0)) {
            if (cid.isEmpty() || str(b.get("category")).equals(cid)) {
                out.add(b);
            }
        }
        return out.isEmpty() && d.find("categories", "id", cid) == null ? d.popular(0) : out;
    }

    /**
     * A store page: a channel's sections (SECTIONS_PER_PAGE a page, nextPage "CHANNEL:N"), or one
     * section by its id with all its books; id "", "1" or "2" is the first channel of that sex.
     * The channel tabs of the page's sex (and those of sex 0, for every reader) come along.
     */
    static Object storePage(Data d, BookServer.Req r, String id, int page) {
        Map<String, Object> channel = d.find("channels", "id", id);
        Map<String, Object> single = null;
        for (Map<String, Object> c : d.list("channels")) {
            for (Map<String, Object> sec : (List<Map<String, Object>>) c.get("sections")) {
                if (str(sec.get("id")).equals(id)) {
                    channel = c;
                    single = sec;
                }
            }
        }
        if (channel == null) {
            int sex = "2".equals(id) ? 2 : "1".equals(id) ? 1 : r.sex();
            for (Map<String, Object> c : d.list("channels")) {
                if (channel == null && num(c.get("sex")) == sex) {
                    channel = c;
                }
            }
        }
        List<Object> channels = new ArrayList<>();
        for (Map<String, Object> c : d.list("channels")) {
            if (num(c.get("sex")) == num(channel.get("sex")) || num(c.get("sex")) == 0) {
                channels.add(o("id", c.get("id"), "title", c.get("title"), "type", "1",
                        "action", o("type", "13", "data_id", c.get("id"), "title", c.get("title"))));
            }
        }
        List<Map<String, Object>> all = (List<Map<String, Object>>) channel.get("sections");
        List<Object> sections = new ArrayList<>();
        if (single != null) {
            sections.add(section(d, r, single, 100));
        } else {
            for (Map<String, Object> sec : Data.page(all, page, SECTIONS_PER_PAGE)) {
                sections.add(section(d, r, sec, 6));
            }
        }
        String next = single == null && Data.hasMore(all, page, SECTIONS_PER_PAGE) == 1 ? channel.get("id") + ":" + (page + 1) : "";
        return o("section", sections, "channels", channels, "nextPage", next);
    }

    /** A section as TempletInfo: its books (at most max) as SubTempletInfo; "more" opens the section, or its own action. */
    static Map<String, Object> section(Data d, BookServer.Req r, Map<String, Object> sec, int max) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> b : d.books((List<Object>) sec.get("books"))) {
            if (items.size() < max) {
                items.add(o("id", b.get("id"), "title", b.get("name"), "type", "1", "author", b.get("author"),
                        "desc", b.get("intro"), "clickNum", str(b.get("clicks")) + "人在读", "subscript", "",
                        "img_url", List.of(Data.cover(r.base, b)), "book_marks", b.get("tags"),
                        "action", o("type", "9", "data_id", b.get("id"), "title", b.get("name")),
                        "isSingBook", "0", "isVip", 0, "isFree", 0, "limitFree", num(sec.get("viewType")) == 20 ? 1 : 0));
            }
        }
        return o("id", sec.get("id"), "title", sec.get("title"), "type", sec.get("template"), "template", sec.get("template"),
                "tab_id", "", "viewType", num(sec.get("viewType")), "items", items,
                "action", sec.containsKey("action") ? sec.get("action") : o("type", "8", "data_id", sec.get("id"), "title", sec.get("title")));
    }

    static Object mainTypes(Data d, BookServer.Req r) {
        List<Object> groups = new ArrayList<>();
        String[][] sexes = {{"1", "男生"}, {"2", "女生"}};
        for (String[] sx : sexes) {
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> c : d.list("categories")) {
                if (str(c.get("sex")).equals(sx[0])) {
                    List<Map<String, Object>> books = inCategory(d, str(c.get("id")));
                    cats.add(o("cid", c.get("id"), "title", c.get("title"), "details", books.size() + "本",
                            "imgUrl", Data.cover(r.base, books.get(0)), "mark_msg", "", "mark_color", ""));
                }
            }
            groups.add(o("id", sx[0], "title", sx[1], "type", sx[0], "checkAll", "0", "categoryDetailList", cats));
        }
        List<Object> ranks = new ArrayList<>(List.of(o("title", "分类", "type", 4, "parentId", "", "secondId", "")));
        for (Map<String, Object> k : d.list("ranks")) {
            ranks.add(o("title", k.get("name"), "type", 3, "parentId", k.get("id"), "secondId", "1"));
        }
        return o("categoryIndexList", groups, "rankList", ranks);
    }

    /** Call 263: a category's books; pri "type" filters the status ("0" serial, "1" finished); 20 a page. */
    static Object typeDetail(Data d, BookServer.Req r) {
        String status = r.s("type");
        List<Map<String, Object>> books = new ArrayList<>();
        for (Map<String, Object> b : inCategory(d, r.s("tid"))) {
            if (status.isEmpty() || str(b.get("status")).equals(status)) {
                books.add(b);
            }
        }
        int page = r.i("page", 1);
        Map<String, Object> cat = d.find("categories", "id", r.s("tid"));
        List<Object> items = new ArrayList<>();
        String[][] opts = {{"", "全部"}, {"0", "连载"}, {"1", "完结"}};
        for (String[] op : opts) {
            items.add(o("id", op[0], "title", op[1], "isChecked", op[0].equals(status)));
        }
        List<Object> bottom = new ArrayList<>();
        for (Map<String, Object> b : d.popular(0)) {
            bottom.add(o("bookId", b.get("id"), "bookName", b.get("name"), "coverWap", Data.cover(r.base, b)));
        }
        return o("title", cat == null ? "全部" : cat.get("title"), "sectionList", List.of(o("title", "状态", "key", "type", "items", items)),
                "bookList", d.bookJsons(r.base, Data.page(books, page, 20)), "bottomBooks", bottom,
                "hasMore", Data.hasMore(books, page, 20), "continueTs", 0);
    }

    /** Call 264: the categories of pri "gender" (all when empty), each with its tags and books. */
    static Object classify(Data d, BookServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : d.list("categories")) {
            if (!r.s("gender").isEmpty() && !str(c.get("sex")).equals(r.s("gender"))) {
                continue;
            }
            List<Object> subs = new ArrayList<>();
            List<Object> books = new ArrayList<>();
            Set<String> tags = new LinkedHashSet<>();
            for (Map<String, Object> b : inCategory(d, str(c.get("id")))) {
                tags.addAll((List<String>) b.get("tags"));
                books.add(o("book_id", b.get("id"), "book_name", b.get("name"), "author", b.get("author"),
                        "img_url", Data.cover(r.base, b), "introduction", b.get("intro"), "click_tips", str(b.get("clicks")) + "人在读",
                        "status_show", "1".equals(str(b.get("status"))) ? "完结" : "连载", "total_word_size", String.valueOf(d.words(b)),
                        "is_vip", 0, "is_free", 0, "is_sing", "0"));
            }
            for (String t : tags) {
                subs.add(o("id", c.get("id") + "_" + t, "title", t, "imgUrl", ""));
            }
            list.add(o("id", c.get("id"), "title", c.get("title"), "sub1List", subs, "bookList", books));
        }
        return o("category_list", list);
    }

    /**
     * Call 265: the ranks with their sex tabs, and the books of rank typeId (the first when empty)
     * for sex rankId ("1"/"2", all when empty), ordered by the rank's "sort" (clicks, words, finished).
     */
    static Object rank(Data d, BookServer.Req r) {
        List<Object> ranks = new ArrayList<>();
        for (Map<String, Object> k : d.list("ranks")) {
            ranks.add(o("id", k.get("id"), "name", k.get("name"), "rankSecondResBeans",
                    List.of(o("id", "1", "name", "男生"), o("id", "2", "name", "女生"))));
        }
        Map<String, Object> rank = d.find("ranks", "id", r.s("typeId"));
        if (rank == null) {
            rank = d.list("ranks").get(0);
        }
        String sort = str(rank.get("sort"));
        List<Map<String, Object>> books = d.popular(num(r.s("rankId")));
        if (sort.equals("words")) {
            books.sort(Comparator.comparingInt(b -> -d.words(b)));
        } else if (sort.equals("finished")) {
            books.removeIf(b -> !"1".equals(str(b.get("status"))));
        }
        int page = r.i("page", 1);
        int size = r.i("size", 20);
        return o("rankTopResBean", ranks, "rankBooks", d.bookJsons(r.base, Data.page(books, page, size)),
                "hasMore", Data.hasMore(books, page, size));
    }

    static Object preferenceSet(Data d) {
        List<Object> groups = new ArrayList<>();
        for (int sex = 1; sex <= 2; sex++) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : d.list("categories")) {
                if (num(c.get("sex")) == sex) {
                    items.add(o("id", c.get("id"), "title", c.get("title"), "type", String.valueOf(sex), "isSelect", false));
                }
            }
            groups.add(o("sex", sex, "title", sex == 1 ? "男生" : "女生", "items", items));
        }
        return o("maxNum", 9, "tips", "选择你喜欢的类型，最多9个", "list", groups);
    }

    /**
     * Call 368: books whose name, author, category or tags contain the keyword, page by page;
     * searchResultType "4" when a name equals the keyword, else "5".
     */
    static Object search(Data d, BookServer.Req r) {
        String k = r.s("keyword").trim().toLowerCase();
        List<Map<String, Object>> hits = new ArrayList<>();
        String type = "5";
        for (Map<String, Object> b : d.popular(0)) {
            String text = (b.get("name") + " " + b.get("author") + " " + d.categoryTitle(b) + " " + b.get("tags")).toLowerCase();
            if (!k.isEmpty() && text.contains(k)) {
                hits.add(b);
                if (str(b.get("name")).equalsIgnoreCase(k)) {
                    type = "4";
                }
            }
        }
        int page = r.i("page", 1);
        int size = r.i("size", 20);
        List<Object> sowing = new ArrayList<>();
        for (Map<String, Object> b : d.popular(r.sex())) {
            if (!hits.contains(b) && sowing.size() < 3) {
                sowing.add(o("bookId", b.get("id"), "bookName", b.get("name"), "coverWap", Data.cover(r.base, b), "introduction", b.get("intro")));
            }
        }
        return o("searchResultType", type, "referType", r.s("referType"), "items", d.bookJsons(r.base, Data.page(hits, page, size)),
                "sowingBooks", sowing, "hasMore", Data.hasMore(hits, page, size));
    }
}
