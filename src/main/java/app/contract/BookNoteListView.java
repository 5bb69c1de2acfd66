package app.contract;

import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.BookNote;
import com.tormedex.database.bean.CatelogInfo;

import java.util.List;

/**
 @Description:书签View
 */

public interface BookNoteListView extends ReaderCatalogView {

	/**
	 * 设置购买按钮状态
	 */
	void setPurchasedButtonStatus(int purchasedPrice, int buyBookStatus, int buyBookCount);


	/**
	 * @param bookMarks BookMarks
	 * @param isSelect  选中当前章节所在书签
	 */
	void addBookMarkItem(List<BookMark> bookMarks, boolean isSelect);

	/**
	 * @param bookNotes BookNotes
	 * @param isSelect  选中当前章节所在笔记
	 */
	void addBookNoteItem(List<BookNote> bookNotes, boolean isSelect);

	/**
	 * @param catelogList CatelogList
	 * @param isSelect    选中当前章节所在目录
	 */
	void addChapterItem(List<CatelogInfo> catelogList, boolean isSelect);

	/**
	 * The scroll target is picked from the type string alone; no position is passed.
	 */
	void setSelectionFromTop(String type);

	/**
	 * Takes no data, unlike addChapterItem, so the view redraws from what it already holds.
	 */
	void refreshChapterView();
}
