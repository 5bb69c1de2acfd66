/*
 * Parses one VIP option's id, content, price and original price from JSON and returns itself, or
 * returns null for null input.
 */
package app.recharge2;

import org.json.JSONObject;

public class VipItem {
    public String id;
    public String content;
    public double price;
    public double originalPrice;

    public VipItem parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        id = jsonObject.optString("id");
        content = jsonObject.optString("content");
        // optDouble yields NaN for absent or non-numeric values, so both prices can be NaN.
        price = jsonObject.optDouble("price");
        originalPrice = jsonObject.optDouble("originalPrice");
        return this;
    }
}
