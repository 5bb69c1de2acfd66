package com.lanvivio.base.factory;

import android.view.View;

/**
 * Receives the view a {@link TemplateFactory} made.
 */
public interface CreateViewCallback {
    void onViewCreate(View view);
}
