/*
 * Clicks each of the six WelcomeScreen buttons in turn and checks the activity it starts. The two
 * arrays pair buttons with screens by index, and no database or session is needed.
 */
package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens each of the six screens from its buttons. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {
	@Test
	public void eachButtonOpensItsScreen() {
		WelcomeScreen welcome = Robolectric.setupActivity(WelcomeScreen.class);
		int[] buttons = { R.id.btnteacher, R.id.btnhomework, R.id.btndailyteaching, R.id.btnmsgparent,
				R.id.btnnotice, R.id.btntimetable };
		Class<?>[] screens = { TeacherDetail.class, homeworks.class, Daily_teaching.class, ParentComm.class,
				Notice_Welcome_code.class, TeacherTimetable.class };
		for (int i = 0; i < buttons.length; i++) {
			welcome.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// latest click's screen.
			assertEquals(screens[i].getName(),
					shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
