/*
 * Runs a runnable once on an AsyncTask background thread when executed and returns no result; a
 * null runnable does nothing.
 */
package cn.zenrerix.lixin.common.task;

import android.os.AsyncTask;

public class RunnableTask extends AsyncTask {
    Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        if (runnable != null) runnable.run();
        return null;
    }
}
