/*
 * Checks EngineState's clean result for a key: only a complete clean counts, only for its own key,
 * not while a forced stop is set, and no longer once five minutes have passed.
 */
package com.ralrobex.spaceplus.boost.engine.process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EngineStateTest {

    @Test
    public void aCompleteCleanCountsForFiveMinutesAndNotDuringAForcedStop() {
        EngineState.setCleanResult(1, false);
        assertFalse(EngineState.hasCleanResult(1));

        EngineState.setCleanResult(1, true);
        assertTrue(EngineState.hasCleanResult(1));
        assertFalse(EngineState.hasCleanResult(2));

        EngineState.setForceStopping(1);
        assertFalse(EngineState.hasCleanResult(1));
        // resetState ends the forced stop, and the result stored earlier counts again.
        EngineState.resetState(1);
        assertTrue(EngineState.hasCleanResult(1));

        // Moves the Robolectric clock forward by exactly five minutes. At that boundary the result
        // already no longer counts.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        assertFalse(EngineState.hasCleanResult(1));
        // EngineState is static, so the result is set back to null to keep it from reaching later
        // tests.
        EngineState.setCleanResult(1, null);
    }
}
