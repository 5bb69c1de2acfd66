/*
 * Renders one recommended book as a row with cover, name, introduction and "author · category",
 * and logs a tracking event each time setData binds a book. The constructors inflate the layout
 * and look up the views, so setData can only follow construction.
 */
package com.tormedex.view.main;

import app.common.AppSdkFacade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;

import app.common.TrackParams;
import app.common.ImageLoader2;
import app.common.MainTabManager;

import java.util.HashMap;

public class MainTipsBookView extends FrameLayout {
    public ImageView imageBook;
    public TextView tvBookName;
    public TextView tvBookDesc;
    public TextView tvBookAuthor;

    public MainTipsBookView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Maps the host's current tab to an origin code: shelf "sj", store "nsc", sort "flyj". Any
     * other tab, or a context that is not Main2Activity, keeps the default "sj".
     */
    private String getOrigin() {
        String origin = "sj";
        if (getContext() instanceof Main2Activity) {
            int currentTab = ((Main2Activity) getContext()).getCurrentTab();
            MainTabBean tabBean = MainTabManager.getInstance().getTab(currentTab);
            if (tabBean.isShelf()) {
                origin = "sj";
            } else if (tabBean.isStore()) {
                origin = "nsc";
            } else if (tabBean.isSort()) {
                origin = "flyj";
            }
        }
        return origin;
    }

    public MainTipsBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTipsBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tips_book, this);
        imageBook = findViewById(R.id.image_book);
        tvBookName = findViewById(R.id.tv_book_name);
        tvBookDesc = findViewById(R.id.tv_book_desc);
        tvBookAuthor = findViewById(R.id.tv_book_author);
    }

    public final void initData() {
    }

    /**
     * Sends action value "1". The type is "14" for reader-type books, "3" for detail-type ones and
     * empty otherwise. The book id also goes into the extra map under bid_recommend.
     */
    public final void reportBookClick(MainTipsBean.BookInfo bookInfo) {
        String type = "";
        if (bookInfo.isTypeReader()) {
            type = "14";
        } else if (bookInfo.isTypeBookDetail()) {
            type = "3";
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("bid_recommend", bookInfo.bookId);

        AppSdkFacade.getInstance().logTrack(getOrigin(),
                "1",
                "bottom_pullup",
                "底部运营位拉起",
                "",
                "hotbooks_express",
                "火爆书籍速递多本",
                "",
                bookInfo.bookId,
                bookInfo.bookName,
                "",
                type,
                TrackParams.build(),
                extra);
    }

    public void setData(MainTipsBean.BookInfo bookInfo) {
        tvBookName.setText(bookInfo.bookName);
        tvBookDesc.setText(bookInfo.introduction);
        // Author and category are joined with " · "; a null field prints as "null" through string
        // concatenation.
        tvBookAuthor.setText(bookInfo.author + " · " + bookInfo.category);
        ImageLoader2.getInstance().loadImage(getContext(), imageBook, bookInfo.getCoverWap());

        reportBookClick(bookInfo);
    }


}
