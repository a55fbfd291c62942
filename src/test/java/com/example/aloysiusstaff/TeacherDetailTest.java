/*
 * Seeds the signed-in member, with a small PNG photo, beside another member. Checks each field
 * TeacherDetail fills in, that the photo yields a drawable, and that no redirect to Login happens.
 */
package com.example.aloysiusstaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;

/** The signed-in staff member's details. */
public class TeacherDetailTest extends AppTest {
	@Test
	public void showsTheSignedInStaffMember() throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// A 4x4 bitmap compressed to PNG gives real image bytes for the photo column.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		sql("insert into STAFF (ENROLL,salute,sname,FNAME,MNAME,desig,DOB,photo,TEANO) values (?,?,?,?,?,?,?,?,?)",
				"T01", "Mrs.", "Rao", "K Rao", "S Rao", "PGT", Timestamp.valueOf("1980-03-07 00:00:00"),
				photo.toByteArray(), 7);
		// A second member confirms that the screen picks T01's row and not another.
		sql("insert into STAFF (ENROLL,sname,TEANO) values (?,?,?)", "T02", "Other", 8);
		signIn("T01");

		TeacherDetail detail = Robolectric.setupActivity(TeacherDetail.class);
		settle();

		assertEquals("T01", text(detail, R.id.enroll));
		// Salute and surname are joined with no space between them.
		assertEquals("Mrs.Rao", text(detail, R.id.teacher));
		assertEquals("K Rao", text(detail, R.id.father));
		assertEquals("S Rao", text(detail, R.id.mother));
		// DOB is shown as dd/mm/yyyy.
		assertEquals("07/03/1980", text(detail, R.id.dob));
		assertEquals("PGT", text(detail, R.id.desig));
		assertNotNull(((ImageView) detail.findViewById(R.id.imgIcon)).getDrawable());
		assertNull(shadowOf(detail.getApplication()).getNextStartedActivity());
	}
}
