/*
 * Tells which channel style is active by comparing ChannelUtils.getStyle() against fixed names
 * from "style1" to "style20", singly or in fixed groups, and picks a view background color from
 * it. Each call reads the style afresh; nothing is cached here. isNewShelfStyle combines a style
 * check with the shelf sign data held on AppContextHolder.
 */
package app.common;

import android.content.Context;
import android.view.View;

import com.lanvivio.aikan.R;
import com.tormedex.bean.ShelfTopSignBean;

import app.core.AppContextHolder;

public class ThemeStyle {
    public static boolean isStyle12() {
        // Matching is exact and case-sensitive: isStyle1 does not match "style12", and "Style12"
        // matches nothing. getStyle() must not return null, since both equals on a null receiver
        // and a switch on a null string throw NullPointerException.
        return ChannelUtils.getStyle().equals("style12");
    }

    public static boolean isStyle13() {
        return ChannelUtils.getStyle().equals("style13");
    }

    public static boolean isStyle18() {
        return ChannelUtils.getStyle().equals("style18");
    }

    public static boolean isStyle3() {
        return ChannelUtils.getStyle().equals("style3");
    }

    public static boolean isStyle18OrStyle1() {
        // A subset of isStyleGroupOne, which also accepts style3.
        switch (ChannelUtils.getStyle()) {
            case "style18":
            case "style1":
                return true;
            default:
                return false;
        }
    }

    public static boolean isStyle11() {
        return ChannelUtils.getStyle().equals("style11");
    }

    public static boolean isStyleGroupOne() {
        // Accepts style18, style1 and style3; any other value, known or not, gives false.
        switch (ChannelUtils.getStyle()) {
            case "style18":
            case "style1":
            case "style3":
                return true;
            default:
                return false;
        }
    }

    public static boolean isStyle4() {
        return ChannelUtils.getStyle().equals("style4");
    }

    public static boolean isStyle1() {
        return ChannelUtils.getStyle().equals("style1");
    }

    /**
     * Needs style18 or style1 and also a non-null AppContextHolder.shelfTopSignBean whose isNewStyle is
     * true. If the bean is not set yet, the answer is false.
     */
    public static boolean isNewShelfStyle() {
        if (ThemeStyle.isStyle18OrStyle1()) {
            // Read once into a local, so the null check and the isNewStyle call see the same
            // object even if the shared field is replaced in between.
            ShelfTopSignBean shelfTopSignBean = AppContextHolder.shelfTopSignBean;
            if (shelfTopSignBean != null && shelfTopSignBean.isNewStyle()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStyle8() {
        return ChannelUtils.getStyle().equals("style8");
    }

    public static boolean isStyle20() {
        return ChannelUtils.getStyle().equals("style20");
    }

    public static boolean isStyle6() {
        return ChannelUtils.getStyle().equals("style6");
    }

    public static boolean isStyleGroupTwo() {
        // Overlaps group one only at style1, and group three at style6, style7 and style13.
        switch (ChannelUtils.getStyle()) {
            case "style1":
            case "style2":
            case "style4":
            case "style6":
            case "style7":
            case "style10":
            case "style13":
            case "style15":
            case "style19":
                return true;
            default:
                return false;
        }
    }

    public static boolean isStyle5() {
        return ChannelUtils.getStyle().equals("style5");
    }

    // style2, style3 and style4 are not part of this group
    public static boolean isKnownStyle() {
        // Any value outside style1 to style20, for example "style21", also gives false.
        switch (ChannelUtils.getStyle()) {
            case "style1":
            case "style5":
            case "style6":
            case "style7":
            case "style8":
            case "style9":
            case "style10":
            case "style11":
            case "style12":
            case "style13":
            case "style14":
            case "style15":
            case "style16":
            case "style17":
            case "style18":
            case "style19":
            case "style20":
                return true;
            default:
                return false;
        }
    }

    public static boolean isStyle19() {
        return ChannelUtils.getStyle().equals("style19");
    }

    public static boolean isStyle10() {
        return ChannelUtils.getStyle().equals("style10");
    }

    public static boolean isStyle16() {
        return ChannelUtils.getStyle().equals("style16");
    }

    public static boolean isStyle15() {
        return ChannelUtils.getStyle().equals("style15");
    }

    public static boolean isStyle2() {
        return ChannelUtils.getStyle().equals("style2");
    }

    public static boolean isStyle7() {
        return ChannelUtils.getStyle().equals("style7");
    }


    public static void applyStyleBackground(Context context, View view) {
        // Only style2, style3 and style9 differ from the default. style1, style4, style5 and
        // style6 pick the same day color as the default branch, so "style4" and "style7", for
        // example, get identical backgrounds.
        switch (ChannelUtils.getStyle()) {
            case "style1":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_backgroud_day_color));
                break;
            case "style2":
                view.setBackgroundColor(context.getResources().getColor(R.color.color_mjpstyle2));
                break;
            case "style3":
                view.setBackgroundColor(context.getResources().getColor(R.color.color_mjpstyle3));
                break;
            case "style4":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_backgroud_day_color));
                break;
            case "style5":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_backgroud_day_color));
                break;
            case "style6":
                view.setBackgroundColor(context.getResources().getColor(R.color.common_backgroud_day_color));
                break;
            case "style9":
                view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            default:
                view.setBackgroundColor(context.getResources().getColor(R.color.common_backgroud_day_color));
                break;
        }
    }

    public static boolean isStyle14() {
        return ChannelUtils.getStyle().equals("style14");
    }

    public static boolean isStyle9() {
        return ChannelUtils.getStyle().equals("style9");
    }

    public static boolean isStyleGroupThree() {
        // Accepts style6, style7, style9 and style13; style9 is also the one style that
        // applyStyleBackground makes transparent.
        switch (ChannelUtils.getStyle()) {
            case "style6":
            case "style7":
            case "style9":
            case "style13":
                return true;
            default:
                return false;
        }
    }
}
