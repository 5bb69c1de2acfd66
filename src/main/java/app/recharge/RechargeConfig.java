package app.recharge;

/**
 * The recharge retain pop-up of the current recharge page (RechargeWlView): what it is, for the
 * statistics, how often it was shown and how it was closed last.
 */
public class RechargeConfig {
    private static final RechargeConfig INSTANCE = new RechargeConfig();
    private String statId = "";
    private String statType = "";
    private String statSource = "";
    private String statExtra = "";
    private String statName = "";
    private int showTime;
    private int closeType;
    private boolean webShown;

    public static RechargeConfig getInstance() {
        return INSTANCE;
    }

    /** The pop-up a recharge page is about to offer. */
    public void setStat(String id, String type, String source, String extra, String name) {
        statId = id;
        statType = type;
        statSource = source;
        statExtra = extra;
        statName = name;
    }

    public String getStatId() {
        return statId;
    }

    public String getStatType() {
        return statType;
    }

    public String getStatSource() {
        return statSource;
    }

    public String getStatExtra() {
        return statExtra;
    }

    public String getStatName() {
        return statName;
    }

    /** How often the pop-up was shown and dismissed on this page. */
    public int getShowTime() {
        return showTime;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public void setWebShown(boolean webShown) {
        this.webShown = webShown;
    }

    public void onDismissed() {
        showTime++;
    }

    /** A new page starts over: nothing shown yet. */
    public void reset() {
        webShown = false;
        showTime = 0;
    }
}
