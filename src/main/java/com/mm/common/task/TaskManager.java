package com.mm.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mm.common.startup.task.BaseTask;
import com.mm.common.task.core.SimpleTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the SDK start-up tasks added to it, each after the tasks it depends on (a dependency that
 * was not added is skipped), and hands screen work to the main thread.
 */
public class TaskManager {

    private static TaskManager instance;
    private final Map<Class<?>, BaseTask> tasks = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskManager getInstance() {
        if (instance == null) instance = new TaskManager();
        return instance;
    }

    public static void init(Context context) {
        getInstance();
    }

    public TaskManager addTask(BaseTask task) {
        tasks.put(task.getClass(), task);
        return this;
    }

    /** Runs the added tasks now, dependencies first; each runs once. */
    public void execute() {
        Set<Class<?>> done = new HashSet<>();
        for (BaseTask task : new ArrayList<>(tasks.values())) {
            run(task, done, new HashSet<>());
        }
    }

    private void run(BaseTask task, Set<Class<?>> done, Set<Class<?>> visiting) {
        if (done.contains(task.getClass()) || !visiting.add(task.getClass())) return;
        List<Class<? extends BaseTask>> deps = task.getDependencies();
        for (Class<? extends BaseTask> dep : deps) {
            BaseTask depTask = tasks.get(dep);
            if (depTask != null) run(depTask, done, visiting);
        }
        task.init();
        done.add(task.getClass());
    }

    public void release() {
        tasks.clear();
    }

    public void submit(BaseTask task) {
        mainHandler.post(task::init);
    }

    public void submit(SimpleTask task) {
        mainHandler.post(task);
    }
}
