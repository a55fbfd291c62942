package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: homework and daily teaching, posted for the teacher's classes and subjects. */
public class PostingScreensTest extends AppTest {
	@Before
	public void teacherWithClasses() throws Exception {
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T01", 7);
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T02", 8);
		String period = "insert into timetable (DAYNO,CLASS,PERIOD,SUBJECT,SUBJECT2,SUBJECT3,TEACHER,TEACHER2,TEACHER3)"
				+ " values (?,?,?,?,?,?,?,?,?)";
		sql(period, 1, "VI-A", 1, "MATHS", "", "", 7, 0, 0);
		sql(period, 1, "VI-A", 2, "HINDI", "SCIENCE", "", 8, 7, 0);
		sql(period, 2, "VI-A", 3, "ART", "", "", 8, 0, 0);
		sql(period, 2, "VII-B", 1, "ENGLISH", "", "MUSIC", 8, 0, 7);
		sql(period, 2, "VIII-C", 2, "GAMES", "", "", 8, 0, 0);
		signIn("T01");
	}

	@Test
	public void homeworkIsPostedAndListed() throws Exception {
		String saved = post(homeworks.class, R.id.edthomework, R.id.btnhomework, R.id.lsthomework,
				"Please type homework for selected subject", "Homework");
		assertEquals(1, count("Homework where Enroll='ALL' and teacherenroll='T01' and date=current_date"));
		assertEquals(today() + " VI-A MATHS Read chapter 4", saved);
	}

	@Test
	public void dailyTeachingIsPostedAndListed() throws Exception {
		String saved = post(Daily_teaching.class, R.id.edttaught, R.id.btntaught, R.id.lsttaught,
				"Please type Daily teaching for selected subject", "DAILY_TEACHING");
		assertEquals(1, count("DAILY_TEACHING where TEACHER_NAME='T01' and date=current_date"));
		assertEquals(today() + " VI-A MATHS Read chapter 4", saved);
	}

	/**
	 * Opens the screen, checks its class and subject spinners, refuses a blank text and saves one;
	 * returns the row that the list then shows.
	 */
	String post(Class<? extends Activity> screen, int edit, int save, int list, String blank, String table)
			throws Exception {
		Activity activity = Robolectric.setupActivity(screen);
		settle();
		assertEquals("[VI-A, VII-B]", rows((Spinner) activity.findViewById(R.id.spinnerclass)).stream().sorted().toList().toString());
		Spinner subjects = (Spinner) activity.findViewById(R.id.spinnersubject);
		assertEquals("[MATHS, SCIENCE]", rows(subjects).stream().sorted().toList().toString());
		subjects.setSelection(rows(subjects).indexOf("MATHS"));

		((EditText) activity.findViewById(edit)).setText("  ");
		activity.findViewById(save).performClick();
		settle();
		assertEquals(blank, ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(table));

		((EditText) activity.findViewById(edit)).setText("Read chapter 4");
		activity.findViewById(save).performClick();
		settle();
		assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
		return String.join(",", rows((ListView) activity.findViewById(list), "A", "B", "C", "D"));
	}
}
