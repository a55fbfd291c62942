/*
 * Gives teacher 7 a VI-A period and teacher 8 a VII-B period. Sends a message to the parents of
 * the second listed student, then checks the stored row and the message the list shows.
 */
package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Messages to the parents of a student of the teacher's classes. */
public class ParentCommTest extends AppTest {
	@Test
	public void messageIsSentToTheChosenStudentsParents() throws Exception {
		sql("insert into STAFF (ENROLL,TEANO) values (?,?)", "T01", 7);
		sql("insert into timetable (DAYNO,CLASS,PERIOD,SUBJECT,TEACHER) values (?,?,?,?,?)", 1, "VI-A", 1, "MATHS", 7);
		sql("insert into timetable (DAYNO,CLASS,PERIOD,SUBJECT,TEACHER) values (?,?,?,?,?)", 1, "VII-B", 2, "ART", 8);
		String student = "insert into STUDENT (ENROLL,NAME,CCLASS) values (?,?,?)";
		sql(student, "S2", "D'SOUZA", "VI-A");
		sql(student, "S1", "ASHA", "VI-A");
		sql(student, "S3", "CHAND", "VII-B");
		signIn("T01");

		ParentComm screen = Robolectric.setupActivity(ParentComm.class);
		settle();
		// Only classes with a period taught by TEANO 7 appear, so VII-B is absent.
		assertEquals("[VI-A]", rows((Spinner) screen.findViewById(R.id.spinnerclasss)).toString());
		Spinner students = (Spinner) screen.findViewById(R.id.spinnerteacher);
		// Students come sorted by name, so ASHA precedes D'SOUZA even though D'SOUZA was inserted
		// first.
		assertEquals("[ASHA, D'SOUZA]", rows(students).toString());
		students.setSelection(1);
		settle();

		screen.findViewById(R.id.btnmsg).performClick();
		settle();
		assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
		// A blank message writes nothing to teacher_parents.
		assertEquals(0, count("teacher_parents"));

		((EditText) screen.findViewById(R.id.edtmsgteacher)).setText("Please meet me");
		screen.findViewById(R.id.btnmsg).performClick();
		settle();
		assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
		// Index 1 picked D'SOUZA, so the row is stored under S2 with the signed-in enroll and the
		// chosen class.
		assertEquals(1, count("teacher_parents where Enroll='S2' and teacherenroll='T01' and class='VI-A'"));
		// The list shows the message, the word Teacher and today's date in columns A, B and C.
		assertEquals("[Please meet me Teacher " + today() + "]",
				rows((ListView) screen.findViewById(R.id.lstparent), "A", "B", "C").toString());
	}
}
