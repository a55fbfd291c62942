/*
 * Seeds periods where TEANO 7 teaches through TEACHER, TEACHER2 or TEACHER3, inserted out of
 * order. Checks the listed order, and that a row that fails to read leaves no extra database
 * session open.
 */
package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The teacher's periods from all three teacher slots, by day number, then period. */
public class TeacherTimetableTest extends AppTest {
	@Test
	public void listsThePeriodsOfAllThreeSlotsInOrder() throws Exception {
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T01", 7);
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T02", 8);
		String period = "insert into timetable (DAY,DAYNO,CLASS,PERIOD,SUBJECT,SUBJECT2,SUBJECT3,TEACHER,TEACHER2,TEACHER3)"
				+ " values (?,?,?,?,?,?,?,?,?,?)";
		sql(period, "TUESDAY", 2, "VI-A", 1, "MATHS", "", "", 7, 0, 0);
		// Each row shows the subject of the slot T01 holds: SCIENCE from SUBJECT2 and MUSIC from
		// SUBJECT3.
		sql(period, "MONDAY", 1, "VII-B", 3, "ART", "SCIENCE", "", 8, 7, 0);
		sql(period, "MONDAY", 1, "VI-A", 2, "HINDI", "", "MUSIC", 8, 0, 7);
		// ENGLISH belongs only to teacher 8 and is left out.
		sql(period, "MONDAY", 1, "VI-A", 1, "ENGLISH", "", "", 8, 0, 0);
		signIn("T01");

		TeacherTimetable timetable = Robolectric.setupActivity(TeacherTimetable.class);
		settle();

		assertEquals("[MONDAY VI-A 2 MUSIC, MONDAY VII-B 3 SCIENCE, TUESDAY VI-A 1 MATHS]",
				rows((ListView) timetable.findViewById(R.id.lsttimetable), "A", "B", "C", "D").toString());
	}

	@Test
	public void closesItsConnectionWhenARowFailsToRead() throws Exception {
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T01", 7);
		// Unlike the first test, this row sets no DAY.
		sql("insert into timetable (DAYNO,CLASS,PERIOD,SUBJECT,TEACHER) values (1,'VI-A',1,'MATHS',7)");
		signIn("T01");
		// Sessions are counted before the screen runs, so an equal count afterwards shows its
		// connection was closed.
		int sessions = count("INFORMATION_SCHEMA.SESSIONS");

		Robolectric.setupActivity(TeacherTimetable.class);
		settle();

		assertEquals(sessions, count("INFORMATION_SCHEMA.SESSIONS"));
	}
}
