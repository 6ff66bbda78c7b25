package com.mm.base.base;

/** A module's set-up that the application runs first thing in onCreate. */
public interface AheadInitializer {

    boolean onInitAhead(BaseApplication application);
}
