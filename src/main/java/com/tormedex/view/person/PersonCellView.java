package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.view.GiftCellView;

/** The personal centre's offer cell: a gift cell logged under the "wd" page. */
public class PersonCellView extends GiftCellView {
    public PersonCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CellRechargeBean bean) {
        bindData(bean, "wd", "wd", "个人中心");
    }
}
