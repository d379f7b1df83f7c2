/*
 * Sets the location and launches, then waits until the main list holds rows besides its header and
 * footer views and the screen text shows 北京. It prints that text between markers and asserts it.
 */
package com.alsavex.dining;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

/** Starts the app as Android does, on a first run in Beijing, and prints its first screen. */
public class StartTest extends AppTest {
    @Test
    public void launcherShowsTheCitysHotList() throws Exception {
        setLocation(39.9042, 116.4074);
        Activity main = launch().get();
        ListView list = main.findViewById(R.id.main_ui_lv);
        // Header and footer views count in the adapter, so only a larger count means data rows
        // arrived.
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        waitUntil(() -> screenText(main.getWindow().getDecorView()).contains("北京"));
        String screen = screenText(main.getWindow().getDecorView());
        System.out.println("---- first screen ----\n" + screen + "----------------------");
        assertTrue(screen, screen.contains("北京"));
    }
}
