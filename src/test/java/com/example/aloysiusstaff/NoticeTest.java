/*
 * Seeds four notices with different audiences and dates. Walks the date spinner and notice list of
 * Notice_Welcome_code, then opens SchoolNotice with the intent that the list click starts.
 */
package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.sql.Timestamp;

/** The dates of the user's notices, a date's notices, and one notice opened. */
public class NoticeTest extends AppTest {
	@Test
	public void userReadsANoticeOfAChosenDate() throws Exception {
		signIn("T01");
		Notice_Welcome_code none = Robolectric.setupActivity(Notice_Welcome_code.class);
		settle();
		// Before any notice exists, the date spinner has no dates.
		assertEquals(0, ((Spinner) none.findViewById(R.id.spinnerdate1)).getCount());

		String notice = "insert into School_Notice (NOTICE_ID,Notice_Date,notice_for,notice_enroll,NOTICE) values (?,?,?,?,?)";
		sql(notice, 1, Timestamp.valueOf("2026-11-10 00:00:00"), "BOTH", "", "Sports day on Friday");
		sql(notice, 2, Timestamp.valueOf("2026-12-05 00:00:00"), "STAFF", "ALL STAFF", "Staff meeting at 3");
		sql(notice, 3, Timestamp.valueOf("2026-11-10 00:00:00"), "STAFF", "T01", "Submit your marks");
		sql(notice, 4, Timestamp.valueOf("2026-12-15 00:00:00"), "STAFF", "T02", "Not for T01");
		signIn("T01");

		Notice_Welcome_code screen = Robolectric.setupActivity(Notice_Welcome_code.class);
		settle();
		Spinner dates = (Spinner) screen.findViewById(R.id.spinnerdate1);
		ListView notices = (ListView) screen.findViewById(R.id.lstschoolnotice);
		// Notice 4 is for T02 and is left out. Dates run newest first, and the first date,
		// 05/12/2026, holds only notice 2, the ALL STAFF one.
		assertEquals("[05/12/2026, 10/11/2026]", rows(dates).toString());
		assertEquals("[VIEW MESSAGE >> 2 >>]", rows(notices, "A").toString());

		dates.setSelection(1);
		settle();
		// Selecting 10/11/2026 lists notice 1, for BOTH, and notice 3, for T01. Their order is not
		// fixed, so the rows are sorted before comparing.
		assertEquals("[VIEW MESSAGE >> 1 >>, VIEW MESSAGE >> 3 >>]",
				rows(notices, "A").stream().sorted().toList().toString());

		notices.performItemClick(null, rows(notices, "A").indexOf("VIEW MESSAGE >> 3 >>"), 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		// The started intent carries the row text and date, and SchoolNotice parses the notice id
		// from that text.
		SchoolNotice shown = Robolectric.buildActivity(SchoolNotice.class, opened).setup().get();
		settle();
		assertEquals("10/11/2026", text(shown, R.id.txtdate));
		assertEquals("Submit your marks", text(shown, R.id.txtnotice));
	}
}
