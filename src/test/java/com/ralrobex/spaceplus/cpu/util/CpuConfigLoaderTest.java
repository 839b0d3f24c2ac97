/*
 * CpuConfigLoader finds no config file under Robolectric, so any key, here cpushortcut, reads as
 * 0.
 */
package com.ralrobex.spaceplus.cpu.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CpuConfigLoaderTest {

    @Test
    public void withoutItsConfigFileEveryValueIsZero() {
        assertEquals(0, CpuConfigLoader.getInstance().getIntValue("cpushortcut"));
    }
}
