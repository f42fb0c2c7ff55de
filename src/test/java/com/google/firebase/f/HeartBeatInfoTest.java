/*
 * Runs under Robolectric so the factory receives a working application context through
 * TestContainer. It checks the results of repeated and differing tag lookups, then the stored-time
 * checks one second and one day after now.
 */
package com.google.firebase.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.TestContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatInfoTest {

    @Test
    public void heartBeatIsDueOnceADayForEachSdkAndGlobally() {
        Context context = RuntimeEnvironment.getApplication();
        c info = (c) a_2.a().a(new TestContainer(context, Collections.emptySet()));
        // Asking for the same tag twice is expected to give different answers, so the result
        // depends on state left by earlier calls.
        assertEquals(c.a_2.COMBINED, info.a("some-sdk"));
        assertEquals(c.a_2.NONE, info.a("some-sdk"));
        assertEquals(c.a_2.SDK, info.a("other-sdk"));

        d storage = d.a(context);
        long now = System.currentTimeMillis();
        // 24 × 60 × 60 × 1000 is 86,400,000 ms, one day. Adding 1000 puts the time one second past
        // a full day, while now + 1000 stays well inside it.
        long aDayLater = now + 24L * 60 * 60 * 1000 + 1000;
        assertFalse(storage.a(now + 1000));
        assertTrue(storage.a(aDayLater));
        assertTrue(storage.a("some-sdk", aDayLater));
        assertNotNull(b_2.a());
    }
}
