package com.garbenix.weijumei;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("微聚美", c.getString(R.string.app_name));
    }
}
