package com.fenbeza;

/**
 * Registers the factories of every module, in the order given.
 */
public final class ShankModuleInitializer {

    private ShankModuleInitializer() {
    }

    public static void initializeModules(ShankModule... modules) {
        for (ShankModule module : modules) {
            module.registerFactories();
        }
    }
}
