/*
 * Base contract for opening the reader from a catalog entry, either a CatelogInfo or a
 * ComicCatalogInfo, with host activity access. BookDetailView extends it.
 */
package app.contract;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.iss.app.IssActivity;

import app.mvp.MessageView;

public interface ReaderCatalogView extends MessageView {
    void intoReaderCatelogInfo(CatelogInfo catelogInfo);

    void intoReaderComicCatelogInfo(ComicCatalogInfo comicCatalogInfo);

    IssActivity getHostActivity();
}
