/*
 * Extends MessageView for a chapter award screen: it exposes the host Activity, switches between
 * normal and deleted-chapter award displays, marks the award already received, takes a text or
 * comic catalog entry for reading, and finishes.
 */
package app.contract;

import android.app.Activity;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import app.mvp.MessageView;

public interface ChapterAwardView extends MessageView {

    void finish();

    Activity getHostActivity();

    void setDeleteChapterReceiveAwardShow();

    void setNormalReceiveAwardShow();

    void intoReaderCatelogInfo(CatelogInfo catelogInfo);

    void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo);

    void setAlreadyReceveAward();
}
