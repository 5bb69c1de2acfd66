/*
 * Extends ReaderCatalogView with one call that adds a chapter entry, its buy-label flag and block
 * data.
 */
package app.contract;

import com.tormedex.bean.BookInfoResBeanInfo;

public interface BookChapterView extends ReaderCatalogView {
    void addItem(BookInfoResBeanInfo.ChapterInfoResBeanInfo resBean, boolean isBuyLabel, BookInfoResBeanInfo.BlockBean blockBean);
}
