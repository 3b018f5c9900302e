package com.milelor.surfboard;

import example.SurfExample;

import org.junit.jupiter.api.BeforeAll;

/** J1 (common half), J4, J9, J33 and J42 on Fabric: the mod started through SurfFabric and SurfFabricClient. */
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
