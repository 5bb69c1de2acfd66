package app.stat;

/** The personal centre's recharge settings: the caller name its recharges report. */
public class SPayConfig {
    public static String rechargeTarget = "Main2Activity";
}
