/*
 * Two-purpose holder: the four-argument constructor fills type, name, url and extra, and the
 * three-argument one fills key, value and hint; the other group stays null.
 */
package app.book;

public class ParamBean {
    public String key;
    public String value;
    public String hint;

    public String type;
    public String name;
    public String url;
    public String extra;

    public ParamBean(String type, String name, String url, String extra) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.extra = extra;
    }

    public ParamBean(String key, String value, String hint) {
        this.key = key;
        this.value = value;
        this.hint = hint;
    }
}
