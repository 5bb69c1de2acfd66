/*
 * Holds one SowingBook row and passes each bound item to its view.
 */
package app.search.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.search.SowingBook;
import com.tormedex.view.search.SearchSowingBookView;

public class SearchSowingBookHolder extends RecyclerView.ViewHolder {
    public SearchSowingBookView sowingBookView;

    public SearchSowingBookHolder(View itemView) {
        super(itemView);
        // Any other root view type leaves the field null, so bind silently skips.
        if (itemView instanceof SearchSowingBookView) {
            sowingBookView = (SearchSowingBookView) itemView;
        }
    }

    public void bind(SowingBook sowingBook) {
        if (sowingBookView != null) {
            sowingBookView.bindData(sowingBook);
        }
    }
}
