package com.tormedex.reader.model;

import android.graphics.RectF;

import app.remote.model.BlockInfo;

/**
 * What the page layout asks its host for: the blocks (ads, recommendations, a chapter's head or
 * tail view) to lay into a page, or null for none.
 */
public interface LayoutCallback {
    BlockInfo onLayoutPage(DzFile doc, RectF rect, int pageIndex);

    BlockInfo getChapterTopBlockInfo(DzFile doc);

    BlockInfo getChapterEndBlockInfo(DzFile doc);
}
