/*
 * Binds one chapter row of a book catalog and forwards taps to the hosting catalog activity.
 * setData keeps the database copy of the chapter when one exists and highlights the book's current
 * chapter in bold at 15dp. Other chapters are drawn at 14dp with full or half alpha, depending on
 * whether ReaderUtils allows opening them directly. The isFreeText label is shown only for VIP
 * users on chapters whose ispay is "1".
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BookDao;

public class ReaderChapterItemView extends LinearLayout {

    public TextView nameText;
    public TextView isFreeText;
    /**
     * Holds the database copy of the chapter when one is found, otherwise the info passed to
     * setData. Clicks hand this object to the activity.
     */
    public CatelogInfo catelogInfo;

    public ReaderChapterItemView(Context context) {
        this(context, null);
    }

    public ReaderChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initClickListener();
    }

    public final void initViews() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.a_item_catelog, this);
        nameText = (TextView) findViewById(R.id.textView_name);
        isFreeText = (TextView) findViewById(R.id.textView_isFree);
        // AbsListView layout params let the row be returned straight from a list adapter at full
        // width.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onChapterItemClick(catelogInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(CatelogInfo info, BookInfo bookInfo, boolean isVip) {
        catelogInfo = info;
        //从数据库中取出当前章节
        CatelogInfo db_catelogInfo = BookDao.getCatalog(getContext(), info.bookid, info.catelogid);
        if (null != db_catelogInfo) {
            catelogInfo = db_catelogInfo;
        }
        // Reset on every bind so a reused row does not keep the label from an earlier chapter.
        isFreeText.setVisibility(View.GONE);
        nameText.setText(info.catelogname);

        if (catelogInfo.catelogid.equals(bookInfo.currentCatelogId)) {
            //当前选中
            nameText.setTextColor(getResources().getColor(R.color.catelog_text_checked));
            nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            int color = getResources().getColor(R.color.catelog_color_normal);
            // Keeps the RGB and replaces the alpha. For example, 0xFF333333 becomes 0x00333333,
            // then 0xFF333333 if the chapter opens directly or 0x80333333, about half opacity, if
            // not.
            color &= 0x00ffffff;
            // db_catelogInfo may be null here when the chapter has no database record.
            boolean canOpenDirect = ReaderUtils.allowOpenDirect(bookInfo, db_catelogInfo);
            color |= canOpenDirect ? 0xff000000 : 0x80000000;
            nameText.setTextColor(color);
            nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        if (isVip) {
            if (!TextUtils.isEmpty(info.ispay) && "1".equals(info.ispay)) {
                isFreeText.setVisibility(View.VISIBLE);
            }
        }
    }

}
