package bookserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static bookserver.Json.o;

/**
 * The server's data set: books.json (books and their chapters), site.json (store channels,
 * categories, ranks, users, configs, offers) and text/BOOK/N.txt (chapter N of a book, UTF-8).
 * It also writes the JSON shapes that many answers share (a book, a chapter, a page of a list).
 */
@SuppressWarnings("unchecked")
public final class Data {
    public final File dir;
    public final List<Map<String, Object>> books;
    public final Map<String, Object> site;

    Data(File dir) throws IOException {
        this.dir = dir;
        books = (List<Map<String, Object>>) read("books.json");
        site = (Map<String, Object>) read("site.json");
    }

    private Object read(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    static String str(Object v) {
        if (v instanceof Double && (Double) v == Math.floor((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : v.toString();
    }

    static int num(Object v) {
        try {
            return (int) Double.parseDouble(str(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    List<Map<String, Object>> list(String key) {
        Object v = site.get(key);
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    Map<String, Object> map(String key) {
        Object v = site.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    /** The item of list key whose field equals value, or null. */
    Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> m : list(key)) {
            if (str(m.get(field)).equals(value)) {
                return m;
            }
        }
        return null;
    }

    Map<String, Object> book(String id) {
        for (Map<String, Object> b : books) {
            if (str(b.get("id")).equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** The book of id; an unknown id is refused with status "1". */
    Map<String, Object> bookOrFail(String id) {
        Map<String, Object> b = book(id);
        if (b == null) {
            throw new BookServer.Fail("1", "书籍不存在：" + id);
        }
        return b;
    }

    /** The books whose ids are listed (unknown ids are skipped). */
    List<Map<String, Object>> books(List<?> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> b = book(str(id));
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    /** Books of a sex (0: all), most read first. */
    List<Map<String, Object>> popular(int sex) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : books) {
            if (sex == 0 || num(b.get("sex")) == sex) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparingInt(b -> -num(b.get("clicks"))));
        return out;
    }

    static boolean isComic(Map<String, Object> b) {
        return "2".equals(str(b.get("type")));
    }

    List<Map<String, Object>> chapters(Map<String, Object> b) {
        return (List<Map<String, Object>>) b.get("chapters");
    }

    static String chapterId(Map<String, Object> b, int n) {
        return str(b.get("id")) + String.format("%03d", n);
    }

    /** The 1-based index of a chapter id in its book, or 0. */
    int chapterIndex(Map<String, Object> b, String chapterId) {
        for (int n = 1; n <= chapters(b).size(); n++) {
            if (chapterId(b, n).equals(chapterId)) {
                return n;
            }
        }
        return 0;
    }

    /** Chapter n's text (text/BOOK/n.txt), or null. */
    String text(Map<String, Object> b, int n) {
        File f = new File(dir, "text/" + str(b.get("id")) + "/" + n + ".txt");
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    boolean charged(Map<String, Object> b, int n) {
        return num(chapters(b).get(n - 1).get("charge")) == 1;
    }

    int words(Map<String, Object> b) {
        int w = 0;
        for (int n = 1; n <= chapters(b).size(); n++) {
            String t = text(b, n);
            w += t == null ? 0 : t.trim().length();
        }
        return w;
    }

    static String cover(String base, Map<String, Object> b) {
        return base + "/img/cover/" + str(b.get("id")) + ".png";
    }

    /** The title of the book's category, empty when it names none. */
    Object categoryTitle(Map<String, Object> b) {
        Map<String, Object> cat = find("categories", "id", str(b.get("category")));
        return cat == null ? "" : cat.get("title");
    }

    /**
     * A book in the union of the keys the book beans read (BookDetailInfoResBean, BookSimpleBean,
     * SimpleBookInfo, MainTypeDetailBean.BookItem, FollowBookBean, SowingBook ...).
     */
    Map<String, Object> bookJson(String base, Map<String, Object> b) {
        List<Map<String, Object>> ch = chapters(b);
        Map<String, Object> m = o("bookId", b.get("id"), "bookName", b.get("name"), "author", b.get("author"),
                "coverWap", cover(base, b), "introduction", b.get("intro"), "marketId", b.get("id"),
                "marketStatus", 0, "unit", "1", "bookType", isComic(b) ? "2" : "1", "isSingBook", Boolean.TRUE.equals(b.get("audio")) ? "1" : "0",
                "status", b.get("status"), "totalChapterNum", String.valueOf(ch.size()),
                "totalWordSize", String.valueOf(words(b)), "lastChapterName", ch.get(ch.size() - 1).get("name"),
                "lastChapterTime", b.get("updated"), "clickNum", str(b.get("clicks")),
                "category", categoryTitle(b), "tags", b.get("tags"),
                "isVip", 0, "isVipBook", 0, "isSuperVip", 0, "isFree", 0, "limitFree", 0, "hot", num(b.get("clicks")),
                "secondChapterId", ch.size() > 1 ? chapterId(b, 2) : "", "bookMarks", b.get("tags"));
        if (Boolean.TRUE.equals(b.get("video"))) {
            m.putAll(o("videoUrl", base + "/video/" + b.get("id") + ".mp4", "coverVideoUrl", cover(base, b), "coverType", 2));
        }
        return m;
    }

    List<Map<String, Object>> bookJsons(String base, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : list) {
            out.add(bookJson(base, b));
        }
        return out;
    }

    /** Chapter n as BookInfoResBeanInfo.ChapterInfo; its url is the GET of its text. */
    Map<String, Object> chapterJson(String base, Map<String, Object> b, int n) {
        int size = chapters(b).size();
        String t = text(b, n);
        return o("chapterId", chapterId(b, n), "chapterName", chapters(b).get(n - 1).get("name"),
                "bookName", b.get("name"), "url", base + "/chapter/" + b.get("id") + "/" + chapterId(b, n),
                "isCharge", charged(b, n) ? 1 : 0, "isDownload", 0, "wordNum", t == null ? 0 : t.trim().length(),
                "volumeId", "", "volumeName", "", "nextChapterId", n < size ? chapterId(b, n + 1) : "",
                "preChapterId", n > 1 ? chapterId(b, n - 1) : "");
    }

    /** Chapters from..to (1-based, inclusive) as ChapterInfo. */
    List<Map<String, Object>> chapterJsons(String base, Map<String, Object> b, int from, int to) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int n = Math.max(1, from); n <= Math.min(to, chapters(b).size()); n++) {
            out.add(chapterJson(base, b, n));
        }
        return out;
    }

    /** A comic's chapter n as ComicChapterBean. */
    Map<String, Object> comicChapterJson(Map<String, Object> b, int n) {
        Map<String, Object> c = chapters(b).get(n - 1);
        return o("chapterId", chapterId(b, n), "chapterName", c.get("name"), "isCharge", num(c.get("charge")),
                "picNum", num(c.get("pics")), "updateTime", b.get("updated"));
    }

    /** Page page (1-based; below 1 counts as 1) of size items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(size, 1));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
    }

    static int hasMore(List<?> all, int page, int size) {
        return Math.max(page, 1) * Math.max(size, 1) < all.size() ? 1 : 0;
    }
}
