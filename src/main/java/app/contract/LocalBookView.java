package app.contract;

import app.book.BookItem;

import java.util.ArrayList;

import app.mvp.MessageView;

/**
 * Extends MessageView for local books: it reports a single added book and a completed batch,
 * deletions, index and local list refreshes that each carry a string, selection refresh, and index
 * errors.
 */
public interface LocalBookView extends MessageView {

    void bookAddComplete(ArrayList<BookItem> bookItems);

    void bookAdded(BookItem bookItem);

    void deleteBean(ArrayList<BookItem> delCollection);


    void refreshIndexInfo(ArrayList<BookItem> mIndexFiles, String str);

    void refreshLocalInfo(ArrayList<BookItem> mIndexFiles, String str);

    void refreshSelectState();

    void refreshIndexError();

}
