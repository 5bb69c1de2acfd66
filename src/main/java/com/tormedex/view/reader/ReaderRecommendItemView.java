/*
 * A recommended-book card showing a cover, a name and up to two tag chips. bindBook fills these
 * from a BookSimpleBean. pickValidTag decides whether one tag or two are shown. applyLightTheme
 * and applyNightTheme recolor the text and toggle a mask over the card; both skip views with empty
 * text. The tag chips use ReaderRecommendTagView's setTag(String) overload, which sets their text
 * and style.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.view.BookImageView;
import com.tormedex.view.recharge.MaskView;

import app.common.ImageLoader2;

import util.ResourceUtil;

import java.util.List;

public class ReaderRecommendItemView extends FrameLayout {

    public BookImageView coverImage;
    public TextView nameView;
    public ReaderRecommendTagView tagView1;
    public ReaderRecommendTagView tagView2;
    public MaskView maskView;

    public ReaderRecommendItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.recommend_list_item, this, true);

        coverImage = (BookImageView) findViewById(R.id.bookImg);
        maskView = (MaskView) findViewById(R.id.maskView);
        nameView = (TextView) findViewById(R.id.bookName);
        tagView1 = (ReaderRecommendTagView) findViewById(R.id.reader_tag01);
        tagView2 = (ReaderRecommendTagView) findViewById(R.id.reader_tag02);

    }

    /**
     * Tag rules: pickValidTag returns the first tag at least 3 characters long. If none qualifies
     * and there are two or more tags, the first two are shown. Otherwise one chip shows the
     * qualifying tag or the first tag, and the second chip is hidden. Examples: ["ab","cd"] shows
     * both; ["ab","long tag"] shows only "long tag"; ["x"] shows "x". A null or empty list leaves
     * the chips as they were.
     */
    public void bindBook(BookSimpleBean book) {
        if (book != null) {
            nameView.setText(book.bookName);
            ImageLoader2.getInstance().loadImageFromContext(getContext(), coverImage, book.coverWap);
            List<String> tags = book.tags;
            if (tags != null) {

                String bookTagTemp = pickValidTag(tags);

                if (tags != null && tags.size() > 1 && TextUtils.isEmpty(bookTagTemp)) {
                    // The argument is a String, so this resolves to
                    // ReaderRecommendTagView.setTag(String) rather than View.setTag(Object), and
                    // the chip's text changes.
                    tagView1.setTag(tags.get(0));
                    tagView2.setTag(tags.get(1));
                    tagView2.setVisibility(VISIBLE);
                } else if (tags.size() > 0) {
                    if (TextUtils.isEmpty(bookTagTemp)) {
                        tagView1.setTag(tags.get(0));
                    } else {
                        tagView1.setTag(bookTagTemp);
                    }
                    tagView2.setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Skips null, empty and shorter-than-3 entries and returns the first remaining one. If none
     * remains, it returns the empty string, which bindBook treats as "no valid tag".
     */
    public final String pickValidTag(List<String> tags) {
        String bookTagTemp = "";
        if (tags != null && tags.size() > 0) {

            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                if (TextUtils.isEmpty(tag)) continue;
                if (tag.length() < 3) continue;
                return tag;
            }
        }
        return bookTagTemp;
    }

    public void applyLightTheme() {
        maskView.setVisibility(GONE);

        setColorLight(nameView);
        setColorLight(tagView1);
        setColorLight(tagView2);

    }

    public void applyNightTheme() {
        maskView.setVisibility(VISIBLE);

        setNameColorNight(nameView);
        setTagColorNight(tagView1);
        setTagColorNight(tagView2);
    }

    /**
     * Every non-empty view first gets the darker text color. The two tag chips are then overridden
     * with the lighter color and the standard chip background, so only the name keeps the first
     * color.
     */
    private void setColorLight(TextView tag) {

        if(tag == null) return;
        // An empty view is left alone, so a chip that was never filled keeps its style.
        if(TextUtils.isEmpty(tag.getText().toString()))return ;

        tag.setTextColor(ResourceUtil.getColor(getContext(), R.color.color_70_000000));

        if (tagView1 == tag || tagView2 == tag) {
            tag.setTextColor(ResourceUtil.getColor(getContext(), R.color.color_35_000000));
            tag.setBackground(ResourceUtil.getDrawable(getContext(), R.drawable.shape_reader_recommend_tag_bk_02));
        }
    }

    private void setNameColorNight(TextView tag) {
        if(tag == null) return;
        if(TextUtils.isEmpty(tag.getText().toString()))return ;

        tag.setTextColor(ResourceUtil.getColor(getContext(), R.color.color_60_FFFFFF));
    }
    /**
     * Used only for the tag chips: sets the night text color and the night chip background,
     * skipping chips with no text.
     */
    private void setTagColorNight(TextView tag) {
        if(tag == null) return;
        if(TextUtils.isEmpty(tag.getText().toString()))return ;

        tag.setTextColor(ResourceUtil.getColor(getContext(), R.color.color_50_FFFFFF));
        tag.setBackground(ResourceUtil.getDrawable(getContext(), R.drawable.shape_reader_recommend_night_tag_color_50));
    }

}
