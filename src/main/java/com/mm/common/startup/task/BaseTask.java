package com.mm.common.startup.task;

import java.util.Collections;
import java.util.List;

/** One SDK's start-up step; TaskManager runs the steps it depends on first. */
public abstract class BaseTask {

    public abstract void init();

    public List<Class<? extends BaseTask>> getDependencies() {
        return Collections.emptyList();
    }
}
