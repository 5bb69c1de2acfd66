/*
 * Extends MessageView so an implementer can receive catalog entries and book info, and can close
 * itself with an animation that is flagged for comics.
 */
package app.contract;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

import app.mvp.MessageView;

public interface CatalogView extends MessageView {

    void bindData(ArrayList<CatelogInfo> mCatelogs);

    void setBookInfo(BookInfo bookInfo);

    void finshSelfByAnim(BookInfo bookInfo, boolean isComic);
}
