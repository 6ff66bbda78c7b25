package com.mm.common.task.core;

/** A piece of screen work that TaskBuilder or TaskManager hands to the main thread. */
public abstract class SimpleTask implements Runnable {
}
