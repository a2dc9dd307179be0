/*
 * Builds an accordion from two added answer views and two header strings. It then checks that
 * generating it puts a header before each answer and starts every answer hidden. Clicking a header
 * should toggle only its own answer, and the delegate should hear of the opening but not the
 * closing.
 */
package com.draralor.imk.utils.accordionview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The help screen's questions: a header per answer, answers closed until their header is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccordionViewTest {

    @Test
    public void tappingAHeaderOpensItsAnswerAndTellsTheDelegateThenClosesIt() {
        Application context = RuntimeEnvironment.getApplication();
        AccordionView accordion = new AccordionView(context);
        TextView first = new TextView(context);
        TextView second = new TextView(context);
        accordion.addView(first);
        accordion.addView(second);
        accordion.setHeaders(new String[]{"1. Question", "2. Question"});
        // One entry per section, both zero; the assertions below expect every answer to start
        // closed with these values.
        accordion.setSectionsVisibility(new int[2]);
        List<Integer> opened = new ArrayList<>();
        // The delegate records the section index; the second header is section 1, and the repeated
        // click adds nothing, so only openings reach it.
        accordion.setDelegate((section, sectionView) -> opened.add(section));
        // Called once answers, headers, visibilities and delegate are set; it turns the two
        // children into four.
        accordion.generete();

        // header, answer, header, answer; every answer starts closed
        assertEquals(4, accordion.getChildCount());
        assertEquals("2. Question", ((TextView) accordion.getChildAt(2)).getText().toString());
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());

        accordion.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(List.of(1), opened);

        accordion.getChildAt(2).performClick();
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(List.of(1), opened);
    }
}
