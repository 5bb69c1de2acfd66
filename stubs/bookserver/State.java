package bookserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's memory: users with their shelf, reading records, orders and done tasks; comments; login codes. */
final class State {
    /** One user; "" is the anonymous user of a device that has not logged in. */
    static final class User {
        final String id;
        String phone = "";
        String name = "";
        int freeUser;
        String teenPassword = "";
        final List<String> shelf = new ArrayList<>();
        final LinkedHashMap<String, Map<String, Object>> records = new LinkedHashMap<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final Set<String> done = new HashSet<>();

        User(String id) {
            this.id = id;
        }

        boolean loggedIn() {
            return !phone.isEmpty();
        }
    }

    private final Data data;
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    final Set<String> activated = new HashSet<>();
    int seq;

    State(Data data) {
        this.data = data;
        reset();
    }

    void reset() {
        users.clear();
        codes.clear();
        comments.clear();
        activated.clear();
        seq = 0;
        for (Map<String, Object> m : data.list("users")) {
            User u = user(Data.str(m.get("id")));
            u.phone = Data.str(m.get("phone"));
            u.name = Data.str(m.get("name"));
            u.freeUser = Data.num(m.get("freeUser"));
        }
        for (Map<String, Object> c : data.list("comments")) {
            Map<String, Object> copy = new LinkedHashMap<>(c);
            copy.put("commentId", "c" + (++seq));
            comments.computeIfAbsent(Data.str(c.get("bookId")), k -> new ArrayList<>()).add(copy);
        }
    }

    User user(String id) {
        return users.computeIfAbsent(id == null ? "" : id, User::new);
    }

    /** The user of a phone number; a new phone gets a new user. */
    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        User u = user("u" + (200000 + (++seq)));
        u.phone = phone;
        u.name = "书友" + phone.substring(Math.max(0, phone.length() - 4));
        return u;
    }

    String next(String prefix) {
        return prefix + (++seq);
    }
}
