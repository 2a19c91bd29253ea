/*
 * Checks the about screen's text and buttons, and that the contact screen shows its content only
 * after a short load.
 */
package com.garbenix.weijumei.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garbenix.weijumei.R;

import org.junit.Test;

import java.time.Duration;

public class AboutUsTest extends HomeAcBase {

    @Test
    public void aboutShowsNameAndVersionAndOpensContactAndHelp() {
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("微聚美v1.0", text(about, R.id.about_us));
        assertEquals(View.GONE, about.findViewById(R.id.privacy).getVisibility());
        click(about, R.id.feedback_btn);
        opened(ContactActivity.class);
        click(about, R.id.help_btn);
        opened(HelpActivity.class);
        click(about, R.id.back_btn);
        // Back finishes the screen rather than starting another one.
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactShowsItsContentAfterLoading() {
        click(launch(AboutUsActivity.class), R.id.feedback_btn);
        // The contact screen is launched with the very intent the button started, so it sees the
        // same extras.
        ContactActivity contact = launch(ContactActivity.class, opened(ContactActivity.class));
        assertEquals(View.GONE, contact.findViewById(R.id.scrollView).getVisibility());
        // The scroll view stays hidden until 300 ms of main-looper time pass, so its content
        // appears in a delayed step rather than at creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.scrollView).getVisibility());
        assertEquals("联系我们", text(contact, R.id.title_text));
    }
}
