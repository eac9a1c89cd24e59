package com.fenbeza;

/**
 * A group of factories. ShankModuleInitializer asks each module to register its factories once at
 * start-up, before anything is provided.
 */
public interface ShankModule {
    void registerFactories();
}
