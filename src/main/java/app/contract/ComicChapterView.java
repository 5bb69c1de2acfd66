/*
 * Mirrors BookChapterView for comics, extending ReaderCatalogView with one call that adds a
 * ComicChapterBeanInfo, a buy-label flag and block data.
 */
package app.contract;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;

public interface ComicChapterView extends ReaderCatalogView {
    void addItem(ComicChapterBeanInfo resBean, boolean isBuyLabel, BookInfoResBeanInfo.BlockBean blockBean);
}
