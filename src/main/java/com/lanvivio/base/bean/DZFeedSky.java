package com.lanvivio.base.bean;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed ad as the ad SDK delivers it: its texts, images, the ad platform's logo and what a
 * click does. The template tells it which views show it, so clicks on them count as ad clicks.
 */
public class DZFeedSky {
    private String title;
    private String description;
    private String btnStr;
    private String brandName;
    private int interactionType;
    private List<String> imageUrlList = new ArrayList<>();
    private Bitmap chnLogo;
    private String chnLogoUrl;
    private String chnSkyTextUrl;
    private FrameLayout adContainer;
    private final List<View> clickViews = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The call-to-action text. */
    public String getBtnStr() {
        return btnStr;
    }

    public void setBtnStr(String btnStr) {
        this.btnStr = btnStr;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /** One of the TemplateFactory interaction types. */
    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList == null ? new ArrayList<String>() : imageUrlList;
    }

    /** The platform's logo when the SDK has it ready, else null (see getChnLogoUrl). */
    public Bitmap getChnLogo() {
        return chnLogo;
    }

    public void setChnLogo(Bitmap chnLogo) {
        this.chnLogo = chnLogo;
    }

    public String getChnLogoUrl() {
        return chnLogoUrl;
    }

    public void setChnLogoUrl(String chnLogoUrl) {
        this.chnLogoUrl = chnLogoUrl;
    }

    /** The platform's "ad" text image. */
    public String getChnSkyTextUrl() {
        return chnSkyTextUrl;
    }

    public void setChnSkyTextUrl(String chnSkyTextUrl) {
        this.chnSkyTextUrl = chnSkyTextUrl;
    }

    /** Called by the template once its view exists: the container and the views that click. */
    public void onViewInflate(FrameLayout container, List<View> views) {
        adContainer = container;
        clickViews.clear();
        if (views != null) {
            clickViews.addAll(views);
        }
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public List<View> getClickViews() {
        return clickViews;
    }
}
