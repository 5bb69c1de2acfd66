/*
 * Shows the user's rights in a three-column grid filled by UserRightsPresenter, with a
 * LanvivioDefaultView covering the empty and offline states. The presenter loads once in onCreate
 * and again when the default view's button is tapped, which first hides that view. setData also
 * hides it before filling the adapter. onDestroy unsubscribes the presenter before the activity is
 * torn down.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.lanvivio.aikan.R;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.view.LanviVioCommonTitle;
import com.tormedex.view.LanvivioDefaultView;

import java.util.List;

import adapter.EquityAwardAdapter;
import app.contract.EquityAwardView;
import app.presenter.UserRightsPresenter;

/** The user's rights and awards (call 388), three a row. */
public class UserRightsActivity extends IssActivity implements EquityAwardView {
    public UserRightsPresenter presenter;
    public EquityAwardAdapter adapter;
    public LanvivioDefaultView defaultView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, UserRightsActivity.class));
        IssActivity.showActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rights);
        LanviVioCommonTitle title = findViewById(R.id.commontitle);
        title.setLeftBackImage(R.drawable.ab_com_common_back_style_selector);
        title.setLeftClickListener(v -> finish());
        defaultView = findViewById(R.id.defaultview_nonet);
        RecyclerView list = findViewById(R.id.recyclerView);
        // Three per row, so for example seven items fill three rows, the last holding one.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new EquityAwardAdapter("user_rights");
        list.setAdapter(adapter);
        presenter = new UserRightsPresenter(this);
        defaultView.setOperClickListener(v -> {
            // Hidden before the retry; a later empty or offline answer calls showState on it
            // again.
            defaultView.setVisibility(View.GONE);
            presenter.loadUserRightsIfOnline();
        });
        presenter.loadUserRightsIfOnline();
    }

    @Override
    public void setData(List<EquityAwardItemInfo> list) {
        defaultView.setVisibility(View.GONE);
        adapter.setData(list);
    }

    @Override
    public void showEmptyView() {
        // showState(true) marks the empty case and is given its own title; showNoNetView passes
        // false.
        defaultView.showState(true);
        defaultView.settextViewTitle("暂无权益");
    }

    @Override
    public void showNoNetView() {
        defaultView.showState(false);
    }

    @Override
    public void stopReference() {
        // Called by the presenter to end any loading dialog this page shows.
        dissMissDialog();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the presenter is unsubscribed while the activity is
        // still being torn down.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
