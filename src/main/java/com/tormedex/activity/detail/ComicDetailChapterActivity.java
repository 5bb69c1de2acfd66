/*
 * Shows a comic's chapters on the same list screen as text books. addItem appends comic chapter
 * beans to the inherited names and chapters lists. Every tap, whichever row it is on, asks the
 * presenter to open the comic by its book id instead of by the tapped chapter.
 */
package com.tormedex.activity.detail;

import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;

import app.contract.ComicChapterView;

/**
 * A comic's catalog opened from its detail; a tap opens the comic where its reading stands.
 */
public class ComicDetailChapterActivity extends BookDetailChapterActivity implements ComicChapterView {

    @Override
    public void addItem(ComicChapterBeanInfo resBean, boolean isBuyLabel, BookInfoResBeanInfo.BlockBean blockBean) {
        // A null chapter list adds nothing. Names and beans are added together so the positions
        // stay aligned.
        for (int i = 0; resBean.chapterInfoList != null && i < resBean.chapterInfoList.size(); i++) {
            ComicChapterBean chapter = resBean.chapterInfoList.get(i);
            names.add(chapter.chapterName);
            chapters.add(chapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChapterClick(Object chapter) {
        // The tapped chapter is not used. detail comes from the parent's initData, which closes
        // the screen when it is missing.
        presenter.openComic(detail.getBookId());
    }
}
