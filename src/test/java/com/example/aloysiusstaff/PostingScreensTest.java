/*
 * Runs one shared scenario, post, on the homework and daily-teaching screens of T01 (TEANO 7),
 * whose classes and subjects come from the timetable seeded before each test. post seeds two older
 * entries and checks that the spinners filter the list. It then saves a blank entry and a real
 * one, and returns the list's rows joined by commas for each test to check.
 */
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

/** Homework and daily teaching, posted for the teacher's classes and subjects. */
public class PostingScreensTest extends AppTest {
	@Before
	public void teacherWithClasses() throws Exception {
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T01", 7);
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T02", 8);
		String period = "insert into timetable (DAYNO,CLASS,PERIOD,SUBJECT,SUBJECT2,SUBJECT3,TEACHER,TEACHER2,TEACHER3)"
				+ " values (?,?,?,?,?,?,?,?,?)";
		// TEANO 7 holds a period through each teacher column: MATHS as TEACHER, SCIENCE as
		// TEACHER2 and MUSIC as TEACHER3. VIII-C and ART belong only to teacher 8.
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
				"Please type homework for selected subject", "Homework",
				"insert into Homework (homework,date,class,subject,Enroll,teacherenroll) values (?,?,?,?,'ALL','T01')");
		// The saved row carries the fixed Enroll ALL, the signed-in enroll and today's date.
		assertEquals(1, count("Homework where Enroll='ALL' and teacherenroll='T01' and date=current_date"));
		// Only today's entry shows, because VI-A MATHS is selected and post's seeded rows are for
		// other subjects.
		assertEquals(today() + " VI-A MATHS Read chapter 4", saved);
	}

	@Test
	public void dailyTeachingIsPostedAndListed() throws Exception {
		String older = "insert into DAILY_TEACHING (TAUGHT,DATE,CLASS,SUBJECT,TEACHER_NAME) values (?,?,?,?,'T01')";
		sql(older, "Fractions", "2025-12-20", "VI-A", "MATHS");
		sql(older, "Decimals", "2026-01-05", "VI-A", "MATHS");
		String saved = post(Daily_teaching.class, R.id.edttaught, R.id.btntaught, R.id.lsttaught,
				"Please type Daily teaching for selected subject", "DAILY_TEACHING", older);
		assertEquals(1, count("DAILY_TEACHING where TEACHER_NAME='T01' and date=current_date"));
		// Newest first, by date and not by the day digits of its dd/mm/yyyy text.
		assertEquals(today() + " VI-A MATHS Read chapter 4,05/01/2026 VI-A MATHS Decimals,20/12/2025 VI-A MATHS Fractions", saved);
	}

	/**
	 * Opens the screen, checks its class and subject spinners and that choosing either lists the entries
	 * made with the older insert for it, refuses a blank text and saves one; returns the rows that the
	 * list then shows.
	 */
	String post(Class<? extends Activity> screen, int edit, int save, int list, String blank, String table,
			String older) throws Exception {
		// Seeds one VI-A SCIENCE entry and one VII-B MUSIC entry. The older insert takes its four
		// parameters as text, date, class and subject.
		sql(older, "Cells", "2026-03-01", "VI-A", "SCIENCE");
		sql(older, "Songs", "2026-02-01", "VII-B", "MUSIC");
		int entries = count(table);
		Activity activity = Robolectric.setupActivity(screen);
		settle();
		Spinner classes = (Spinner) activity.findViewById(R.id.spinnerclass);
		// VIII-C has no T01 period and stays out. Spinner order is not checked, hence the sort.
		assertEquals("[VI-A, VII-B]", rows(classes).stream().sorted().toList().toString());
		Spinner subjects = (Spinner) activity.findViewById(R.id.spinnersubject);
		ListView shown = (ListView) activity.findViewById(list);
		// These are T01's VI-A subjects, so the assertion depends on VI-A being the class selected
		// first.
		assertEquals("[MATHS, SCIENCE]", rows(subjects).stream().sorted().toList().toString());
		subjects.setSelection(rows(subjects).indexOf("SCIENCE"));
		settle();
		assertEquals("[01/03/2026 VI-A SCIENCE Cells]", rows(shown, "A", "B", "C", "D").toString());
		classes.setSelection(rows(classes).indexOf("VII-B"));
		settle();
		assertEquals("[01/02/2026 VII-B MUSIC Songs]", rows(shown, "A", "B", "C", "D").toString());
		classes.setSelection(rows(classes).indexOf("VI-A"));
		settle();
		// Returns to VI-A MATHS, which has no entry from post's seeds, so the list afterwards
		// holds the saved entry plus any older MATHS rows the test added.
		subjects.setSelection(rows(subjects).indexOf("MATHS"));

		((EditText) activity.findViewById(edit)).setText("  ");
		activity.findViewById(save).performClick();
		settle();
		assertEquals(blank, ShadowToast.getTextOfLatestToast());
		assertEquals(entries, count(table));

		((EditText) activity.findViewById(edit)).setText("Read chapter 4");
		activity.findViewById(save).performClick();
		settle();
		assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
		return String.join(",", rows(shown, "A", "B", "C", "D"));
	}
}
