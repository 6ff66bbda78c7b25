package com.mm.common.executor.task;

/** A piece of work to run off the main thread; an executor runs it. */
public abstract class BaseTask implements Runnable {

    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
