package bookserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static bookserver.Data.str;
import static bookserver.Json.o;

/**
 * The GETs beside the portal: chapter texts (/chapter/BOOK/CHAPTER as ChapterResponse JSON),
 * generated PNG covers and comic pages, chapter audio, the read-aloud plugin's voice package
 * (/plugin/tts.zip), a book's preview video (/video/BOOK.mp4, a
 * one-second 16x16 H.264 MP4) and Baidu TTS's /oauth/2.0/token and /text2audio (a silent MP3 whose
 * length follows the text), and the app's web pages under /php/ and /clientpage/ (a plain page
 * naming the page and its user, the query's uId or that of its "json" param's pri).
 */
final class Media {
    static final int PAGE_W = 90;
    static final int PAGE_H = 120;
    static final String TOKEN = "24.bookserver.tts";

    /** {content type, bytes} for a path, or null (404). */
    static Object[] serve(BookServer s, String path, Map<String, Object> params) {
        Data d = s.data;
        String[] p = path.substring(1).split("/");
        Map<String, Object> b = p.length > 1 ? d.book(p[p.length > 3 ? 2 : 1]) : null;
        if (p[0].equals("chapter") && b != null && p.length == 3) {
            int n = d.chapterIndex(b, p[2]);
            if (n == 0) {
                return null;
            }
            boolean bought = params.containsKey("buyer") && s.state.user(str(params.get("buyer"))).done.contains("bought:" + p[2]);
            Map<String, Object> m = d.charged(b, n) && !bought ? o("response_code", 3, "response_msg", "该章节需要购买后阅读")
                    : o("chapter_content", Data.isComic(b) ? "" : d.text(b, n), "response_code", 1, "response_msg", "");
            return json(m);
        }
        if (path.startsWith("/img/cover/")) {
            b = d.book(p[2].replace(".png", ""));
            return b == null ? null : new Object[]{"image/png", png(PAGE_W, PAGE_H, str(b.get("id")).hashCode(), false)};
        }
        if (path.startsWith("/img/comic/") && b != null && p.length == 5 && d.chapterIndex(b, p[3]) > 0) {
            return new Object[]{"image/png", png(PAGE_W * 2, PAGE_H * 2, (p[3] + p[4]).hashCode(), true)};
        }
        if (path.startsWith("/video/") && p.length == 2) {
            b = d.book(p[1].replace(".mp4", ""));
            return b == null || !Boolean.TRUE.equals(b.get("video")) ? null : new Object[]{"video/mp4", mp4()};
        }
        if (path.startsWith("/audio/") && b != null && p.length == 3) {
            int n = d.chapterIndex(b, p[2].replace(".mp3", ""));
            boolean bought = params.containsKey("buyer") && s.state.user(str(params.get("buyer"))).done.contains("bought:" + Data.chapterId(b, n));
            return n == 0 || d.charged(b, n) && !bought ? null : new Object[]{"audio/mp3", mp3(seconds(d.text(b, n)))};
        }
        if (path.equals("/plugin/tts.zip")) {
            return new Object[]{"application/zip", zip("voices.json", Json.write(d.list("voices")))};
        }
        if (path.equals("/oauth/2.0/token")) {
            // Any request with grant_type client_credentials and a non-empty client_id gets the
            // fixed TOKEN in this stub, and client_secret is never read. Baidu's OAuth service
            // instead checks the client's id and secret and issues its own expiring tokens.
            if (!"client_credentials".equals(params.get("grant_type")) || str(params.get("client_id")).isEmpty()) {
                return json(o("error", "invalid_client", "error_description", "unknown client id"));
            }
            return json(o("access_token", TOKEN, "expires_in", 2592000, "scope", "audio_tts_post", "session_key", "", "session_secret", ""));
        }
        if (path.equals("/text2audio")) {
            String text = BookServer.decode(str(params.get("tex")));
            if (!TOKEN.equals(params.get("tok")) || text.trim().isEmpty()) {
                Map<String, Object> err = TOKEN.equals(params.get("tok")) ? o("err_no", 501, "err_msg", "param tex empty")
                        : o("err_no", 502, "err_msg", "access token invalid or no longer valid");
                return new Object[]{"application/json", Json.write(err).getBytes(StandardCharsets.UTF_8)};
            }
            // Only tex and tok are read here. The voice, speed, pitch, volume and audio format
            // parameters (per, spd, pit, vol, aue) are ignored, and the reply is always MP3
            // silence sized from the text. Baidu's text2audio speaks the text with those settings
            // and returns audio in the format that aue asks for.
            return new Object[]{"audio/mp3", mp3(seconds(text))};
        }
        if (p[0].equals("share") && b != null) {
            return new Object[]{"text/html; charset=utf-8", ("<html><body><h1>" + b.get("name") + "</h1><p>" + b.get("intro")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8)};
        }
        if (p[0].equals("php") || p[0].equals("clientpage")) {
            Object pri = params.containsKey("json") ? ((Map<?, ?>) Json.parse(str(params.get("json")))).get("pri") : params;
            State.User u = pri instanceof Map ? s.state.users.get(str(((Map<?, ?>) pri).get("uId"))) : null;
            String name = str(d.map("pages").getOrDefault(path, path));
            return new Object[]{"text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                    + name + "</h1><p>" + (u != null && u.loggedIn() ? u.name : "游客") + "的页面</p></body></html>").getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    private static Object[] json(Map<String, Object> m) {
        return new Object[]{"application/json; charset=utf-8", Json.write(m).getBytes(StandardCharsets.UTF_8)};
    }

    /** A zip of one entry: the read-aloud plugin's voice package. */
    static byte[] zip(String name, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Reading time of a text: 4 characters a second, at least 1 s. */
    static int seconds(String text) {
        return Math.max(1, (text == null ? 0 : text.trim().length()) / 4);
    }

    /** Silent MPEG-1 Layer III, 32 kHz mono 32 kbit/s: 144-byte frames of 36 ms. */
    static byte[] mp3(int seconds) {
        int frames = seconds * 1000 / 36 + 1;
        byte[] out = new byte[frames * 144];
        for (int f = 0; f < frames; f++) {
            out[f * 144] = (byte) 0xFF;
            out[f * 144 + 1] = (byte) 0xFB;
            out[f * 144 + 2] = (byte) 0x18;
            out[f * 144 + 3] = (byte) 0xC0;
        }
        return out;
    }

    /**
     * A valid one-second MP4: one 16x16 H.264 (Baseline) frame, an IDR slice of a single I_PCM
     * macroblock, grey.
     */
    static byte[] mp4() {
        byte[] sps = new Bits().u(8, 0x67).u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0).ue(0).ue(0)
                .u(1, 1).u(1, 1).u(1, 0).u(1, 0).trail().bytes();
        Bits pps = new Bits().u(8, 0x68).ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .se0().se0().se0().u(1, 0).u(1, 0).u(1, 0).trail();
        Bits slice = new Bits().u(8, 0x65).ue(0).ue(7).ue(0).u(4, 0).ue(0).u(1, 0).u(1, 0).se0().ue(25).align();
        for (int i = 0; i < 384; i++) {
            slice.u(8, 0x80);
        }
        byte[] nal = slice.trail().bytes();
        byte[] sample = ByteBuffer.allocate(4 + nal.length).putInt(nal.length).put(nal).array();
        byte[] ppsBytes = pps.bytes();
        byte[] avcC = cat(new byte[]{1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, u16(sps.length), sps,
                new byte[]{1}, u16(ppsBytes.length), ppsBytes);
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] avc1 = cat(new byte[6], u16(1), new byte[16], u16(16), u16(16), ints(0x480000, 0x480000, 0), u16(1),
                new byte[32], u16(0x18), u16(0xFFFF), box("avcC", avcC));
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] moov = null;
        for (int offset = 0, pass = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) {
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("avc1", avc1)), box("stts", ints(0, 1, 1, 1000)),
                    box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 0, 1, sample.length)), box("stco", ints(0, 1, offset)));
            byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, 1000, 0x55C40000)),
                    box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), "VideoHandler\0".getBytes(StandardCharsets.US_ASCII)), minf);
            byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 1000, 0, 0, 0, 0), matrix, ints(16 << 16, 16 << 16));
            moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, 1000, 0x10000), u16(0x100), new byte[10], matrix, new byte[24], ints(2)),
                    box("trak", tkhd, mdia));
        }
        return cat(ftyp, moov, box("mdat", sample));
    }

    /** An H.264 bit writer (RBSP, no emulation bytes needed for these values). */
    static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur;
        private int n;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (value >> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits se0() {
            return ue(0);
        }

        Bits align() {
            return n == 0 ? this : u(8 - n, 0);
        }

        Bits trail() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(ints(body.length + 8), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    static byte[] ints(int... values) {
        ByteBuffer buf = ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            buf.putInt(v);
        }
        return buf.array();
    }

    static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** A one-colour RGB PNG (the colour from seed); panels draws a white comic-panel grid. */
    static byte[] png(int w, int h, int seed, boolean panels) {
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    boolean line = panels && (x % (w / 2) < 2 || y % (h / 3) < 2);
                    int c = line ? 0xFFFFFF : rgb;
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
