/*
 * Lists every period the signed-in teacher takes across the week. onCreate starts FillTimetable,
 * whose query gathers timetable rows where the staff member's teacher number sits in any of the
 * three teacher columns. Each row becomes a map keyed A to D for day, class, period and subject,
 * which is bound to the list. Tapping a row copies its four values into the activity fields.
 */
package com.example.aloysiusstaff;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherTimetable extends Activity {

	ListView lsttimetable;
	String z = "";
	ConnectionClass connectionClass;
	SessionManagement session;
	String subject, classs, day, period;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_timetable_layout);

		connectionClass = new ConnectionClass();
		lsttimetable = (ListView) findViewById(R.id.lsttimetable);

		{

			// These stay empty until the user taps a timetable row.
			subject = "";
			classs = "";
			day = "";
			period = "";

			session = new SessionManagement(getApplicationContext());
			session.checkLogin();
			FillTimetable FillTimetable1 = new FillTimetable();
			FillTimetable1.execute("");

		}

	}

	public class FillTimetable extends AsyncTask<String, String, String> {
		String z = "";

		@Override
		protected void onPreExecute() {

		}

		List<Map<String, String>> timetablelist = new ArrayList<Map<String, String>>();

		@Override
		protected void onPostExecute(String r) {

			String[] from = { "A", "B", "C", "D" };

			final SimpleAdapter ADA = new SimpleAdapter(
					TeacherTimetable.this, timetablelist,
					R.layout.teacher_timetable_template, from, new int[] {
							R.id.txtday, R.id.txtclass, R.id.txtperiod,
							R.id.txtsubject });
			lsttimetable.setAdapter(ADA);
			lsttimetable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					HashMap<String, Object> obj = (HashMap<String, Object>) ADA
							.getItem(arg2);
					// Trimmed here because only day and class were trimmed when the rows were
					// built.
					day = obj.get("A").toString().trim();
					classs = obj.get("B").toString().trim();
					period = obj.get("C").toString().trim();
					subject = obj.get("D").toString().trim();

				}
			});
		}

		@Override
		protected String doInBackground(String... params) {

			// name
			final String name = session.getUserDetails().get("name");

			try (Connection con = connectionClass.CONN()) {
				if (con != null) {
					// Each branch turns the staff enroll into a teano. UNION drops duplicate rows,
					// and the result columns take the first branch's names, so SUBJECT2 and
					// SUBJECT3 values come back as SUBJECT. dayno is selected only so the outer
					// query can sort by day number and then by period.
					String query = "select * from (select DAY,CLASS,PERIOD,SUBJECT,dayno  from timetable where TEACHER=(select teano from staff where enroll=?) "
							+ "union select DAY,CLASS,PERIOD,SUBJECT2,dayno from timetable where TEACHER2=(select teano from staff where enroll=?) "
							+ "union select DAY,CLASS,PERIOD,SUBJECT3,dayno  from timetable where TEACHER3=(select teano from staff where enroll=?) "
							+ ") as p order by p.DAYNO,p.PERIOD";
					PreparedStatement ps = con.prepareStatement(query);
					// The same enroll is bound once for each of the three subqueries.
					ps.setString(1, name);
					ps.setString(2, name);
					ps.setString(3, name);
					ResultSet rs = ps.executeQuery();


					while (rs.next()) {
						Map<String, String> datanum = new HashMap<String, String>();
						// A null DAY or CLASS makes trim throw; the catch then reports the
						// retrieval error, and the list shows only the rows added before it.
						datanum.put("A", rs.getString("DAY").trim());
						datanum.put("B", rs.getString("CLASS").trim());
						datanum.put("C", rs.getString("PERIOD"));
						datanum.put("D", rs.getString("SUBJECT"));
						timetablelist.add(datanum);

					}

					z = "Success";
				} else {
					z = "Error in connection with SQL server";
				}

			} catch (Exception e) {
				z = "Error retrieving data from table";
			}

			return z;
		}

	}
}
