/*
 * Builds the instance with a TestContainer holding a null instance and a set of two library
 * entries. It expects them joined as name/version pairs separated by spaces.
 */
package com.google.firebase.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.firebase.components.TestContainer;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class UserAgentTest {

    @Test
    public void userAgentListsTheContainersLibraryVersions() {
        h agent = (h) b_2.a().a(new TestContainer(null,
                new LinkedHashSet<>(Arrays.asList(new f("fire-core", "20.0.0"), new f("fire-iid", "21.1.0")))));
        assertEquals("fire-core/20.0.0 fire-iid/21.1.0", agent.a());
        assertNotNull(c.b());
    }
}
