package com.tormedex.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.iss.app.AbsDialog;
import com.lanvivio.aikan.R;

import app.reader.ReaderLauncher;
import app.router.AppRouter;

/**
 * A message with two buttons. The app uses type 3, the exit recommendation of a user with an
 * empty shelf: "go to the store" opens the store tab, "quit" leaves the app.
 */
public class DialogCommonWithButton extends AbsDialog implements View.OnClickListener {
    private final Activity activity;

    public DialogCommonWithButton(Activity activity, int type) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_common_with_button);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.common_button_message)).setText(R.string.exit_recommend_message);
        ((TextView) findViewById(R.id.common_button_confirm)).setText(R.string.exit_recommend_store);
        ((TextView) findViewById(R.id.common_button_cancel)).setText(R.string.exit_recommend_quit);
    }

    @Override
    public void setListener() {
        findViewById(R.id.common_button_confirm).setOnClickListener(this);
        findViewById(R.id.common_button_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.common_button_confirm) {
            AppRouter.getInstance().openTab("nsc", "书城", activity);
        } else {
            ReaderLauncher.exit(activity, true);
        }
    }
}
