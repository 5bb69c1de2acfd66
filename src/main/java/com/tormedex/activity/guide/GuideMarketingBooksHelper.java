package com.tormedex.activity.guide;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.MakeUp230BeanInfo;

import app.api.BookApiService;
import app.common.PrefsManager;
import app.core.AppContextHolder;
import executor.ThreadPool;

/**
 * Fetches the first-run shelf books (call 230 "f0") while the guide closes, and keeps them as the
 * shelf book JSON that BuiltInBookTask imports ("-1" when the fetch failed). BookInitializer
 * waits on its state before importing.
 */
public class GuideMarketingBooksHelper {
    private static final int IDLE = 0;
    private static final int START = 1;
    private static final int SUCCESS = 2;
    private static final int ERROR = 3;
    private static final GuideMarketingBooksHelper INSTANCE = new GuideMarketingBooksHelper();

    private volatile int state = IDLE;

    public static GuideMarketingBooksHelper getInstance() {
        return INSTANCE;
    }

    /** Starts the fetch unless one is running or has succeeded. */
    public synchronized void getMarketingBooks() {
        if (state == START || state == SUCCESS) {
            return;
        }
        state = START;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    MakeUp230BeanInfo info = BookApiService.getInstance(AppContextHolder.getContext()).getMakeUpF0();
                    if (info != null && info.isSuccess() && info.buildInfoBeanInfo != null
                            && info.buildInfoBeanInfo.isDefaultJsonNoNull()) {
                        json = info.buildInfoBeanInfo.buildJson;
                    }
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                finish(json);
            }
        });
    }

    private synchronized void finish(String json) {
        if (state != START) {
            return;
        }
        PrefsManager.defaultInstance().setShelfBookJson(json == null ? "-1" : json);
        state = json == null ? ERROR : SUCCESS;
    }

    /** Stops waiting for a running fetch: it counts as failed and its late answer is dropped. */
    public synchronized void breakRequest() {
        if (state == START) {
            state = ERROR;
        }
    }

    public boolean isStart() {
        return state == START;
    }

    public boolean isSuccess() {
        return state == SUCCESS;
    }

    public boolean isError() {
        return state == ERROR;
    }
}
