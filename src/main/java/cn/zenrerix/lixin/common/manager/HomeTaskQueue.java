/*
 * Runs home-screen tasks one at a time, in the order they were added. start pops the head task. A
 * task that needs login is skipped while the user is logged out; any other task subscribes to its
 * Boolean observable, bound to the activity's lifecycle. A true emission marks the task done and
 * runs its action, which stops the chain there; otherwise the next task starts when the subscriber
 * finishes.
 */
package cn.zenrerix.lixin.common.manager;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.home.activity.MainActivity;
import cn.zenrerix.lixin.util.LogUtil;

import java.util.ArrayDeque;

public class HomeTaskQueue {
    MainActivity activity;

    public HomeTaskQueue(MainActivity activity) {
        this.activity = activity;
    }
    /**
     * First in, first out: add appends at the tail and pop takes from the head.
     */
    ArrayDeque<Task> tasks = new ArrayDeque<>();

    public void start() {
        runNextTask();
    }

    public void addTask(Task task) {
        tasks.add(task);
    }

    private void runNextTask() {
        if (tasks.isEmpty()) {
            return;
        }
        Task task = tasks.pop();

        if (task != null) {
            // A skipped task is left off the queue, and the recursion moves on to the next one
            // immediately.
            if (task.requiresLogin && !LoginManager.isLoggedIn(activity)) {
                runNextTask();
                return;
            }
            task.observable.compose(RetrofitFactory.bindLifecycle(activity)).subscribe(new ApiSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        LogUtil.info("执行首页任务:" + task.name);
                        task.done = true;
                        task.action.run();
                    }
                }


                @Override
                public void putErrorCallBack(ApiErrorHandler handler) {
                    super.putErrorCallBack(handler);
                    // Errors from these tasks go to a handler that has been switched off with
                    // setEnabled(false).
                    handler.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // finished prevents advancing twice for the same task, and a done task never
                    // advances the queue.
                    if (!task.done && !task.finished) {
                        task.finished = true;
                        runNextTask();
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }

            });
        }
    }


    public static class Task {
        public String name;
        public rx.Observable<Boolean> observable;
        public boolean requiresLogin;
        public Runnable action;
        /**
         * Set when the observable emits true; after that the queue does not move past this task.
         */
        private boolean done;
        /**
         * Set once the queue has moved on from this task.
         */
        private boolean finished;
    }
}
