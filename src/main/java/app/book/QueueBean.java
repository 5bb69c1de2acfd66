/*
 * Pairs a name with a string map, storing the caller's map reference, so later changes to that map
 * show here and in toString.
 */
package app.book;

import java.util.HashMap;

public class QueueBean {

    public String name;

    public HashMap<String, String> map;

    public QueueBean(String name, HashMap<String, String> map) {
        this.name = name;
        this.map = map;
    }

    @Override
    public String toString() {
        return "QueueBean{" +
                "name='" + name + '\'' +
                ", map=" + map +
                '}';
    }
}
