package com.tormedex.activity.teenager;

import android.content.Intent;
import android.os.Bundle;

import com.lanvivio.aikan.R;
import com.tormedex.AbsLoadActivity;
import com.tormedex.fragment.teenager.TeeShelfFragment;

import app.common.PrefsManager;

/**
 * The app in teenager mode: only its shelf (TeeShelfFragment) and the way out, which asks for the
 * password. In the night's rest time, once the granted use is spent, the password is asked before
 * going on.
 */
public class TeenagerActivity extends AbsLoadActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager);
        if (getSupportFragmentManager().findFragmentByTag("TeeShelfFragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_tee_content, new TeeShelfFragment(), "TeeShelfFragment").commitNow();
        }
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_tee_exit).setOnClickListener(v -> TeenagerOpenActivity.launch(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrefsManager prefs = PrefsManager.getInstance(this);
        if (prefs.isTeenagerRestricted() && prefs.getTeenagerNightUsableTime() <= 0) {
            startActivity(new Intent(this, TeenagerOpenActivity.class).putExtra(TeenagerOpenActivity.EXTRA_TYPE, 3));
        }
    }
}
