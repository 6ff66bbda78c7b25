package com.mm.common.task;

import com.mm.common.task.core.SimpleTask;

import java.util.ArrayList;
import java.util.List;

/** Collects tasks and, on start, posts them in order to the main thread; each runs once. */
public class TaskBuilder {

    private final List<SimpleTask> tasks = new ArrayList<>();

    public TaskBuilder setTask(SimpleTask task) {
        tasks.clear();
        return addTask(task);
    }

    public TaskBuilder addTask(SimpleTask task) {
        tasks.add(task);
        return this;
    }

    public void start() {
        for (SimpleTask task : tasks) {
            TaskManager.getInstance().submit(task);
        }
        tasks.clear();
    }
}
