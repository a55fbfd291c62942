/*
 * Checks sign-in against rows seeded through sql(). TeacherDetail sends a signed-out user to
 * Login, and blank or wrong passwords are refused without a session. The right pair opens
 * WelcomeScreen, and an unusable database URL gives the connection error. logIn drives the screen
 * like a user and returns the toast it shows.
 */
package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in. */
public class LoginTest extends AppTest {
	@Test
	public void signedOutUserSignsInWithTheRightPair() throws Exception {
		sql("insert into STAFF (ENROLL,sname,TEANO,PASSWORD) values (?,?,?,?)", "T01", "Rao", 7, "pass1");
		SessionManagement session = new SessionManagement(RuntimeEnvironment.getApplication());

		// With no session, opening TeacherDetail starts Login, seen here as the next activity
		// started on the application.
		Robolectric.setupActivity(TeacherDetail.class);
		assertEquals(Login.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		Login login = Robolectric.setupActivity(Login.class);
		assertEquals("Please Enter Enroll and Password", logIn(login, "T01", ""));
		assertEquals("Invalid Enroll or Password", logIn(login, "T01", "wrong"));
		assertFalse(session.isLoggedIn());

		// A successful sign-in shows no toast, so logIn returns null.
		assertNull(logIn(login, "T01", "pass1"));
		assertTrue(session.isLoggedIn());
		// The session's "name" entry holds the enroll, because Login passes the enroll first to
		// createLoginSession.
		assertEquals("T01", session.getUserDetails().get("name"));
		assertEquals(WelcomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noConnectionSignsNobodyIn() throws Exception {
		// setProperty returns the previous value, which the finally block restores. The test
		// depends on this URL making CONN() return null, since Login shows this text only in that
		// case.
		String url = System.setProperty("db.url", "jdbc:nowhere:ST2019");
		try {
			assertEquals("Error in connection with SQL server", logIn(Robolectric.setupActivity(Login.class), "T01", "pass1"));
		} finally {
			System.setProperty("db.url", url);
		}
		assertFalse(new SessionManagement(RuntimeEnvironment.getApplication()).isLoggedIn());
	}

	/** Types the pair, taps the button and returns the toast it shows, if any. */
	static String logIn(Login login, String enroll, String password) throws Exception {
		// Clears the last toast, so a click that shows none returns null instead of an earlier
		// message.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.edtenroll)).setText(enroll);
		((EditText) login.findViewById(R.id.edtpassword)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
		settle();
		return ShadowToast.getTextOfLatestToast();
	}
}
