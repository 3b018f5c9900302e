package com.milelor.surfboard;

import example.SurfExample;

import org.junit.jupiter.api.BeforeAll;

/** The Fabric start, its creative tab, /surf list, sending and the config screen: the mod started through SurfFabric and SurfFabricClient. */
class FabricStartTest extends LoaderStartTest {
    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
    }

    @Override
    protected String loaderName() {
        return "Fabric";
    }
}
