/*
 * Lets a signed-in staff member pick one of the classes they teach, then a student in that class,
 * and read or post messages kept in the teacher_parents table. onCreate fills the class spinner
 * straight from the timetable and STAFF tables, using the session's "name" value as the staff
 * enroll. Choosing a class reloads the student spinner, and choosing a student reruns FillList.
 * Both background tasks read the two spinners' current selections rather than taking them as
 * parameters.
 */
package com.example.aloysiusstaff;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ParentComm extends Activity {

	ResultSet rs;
	Button btnmsg;
	String z = "";
	EditText edtmsgteacher;
	ProgressBar pbbar;
	Spinner spinnerclass, spinnerstudent;
	ListView lstPTComm;
	PreparedStatement stmt;
	SessionManagement session;
	ConnectionClass connectionClass;
	/**
	 * enroll is written by Add from its student lookup; chat, teacher and date hold the message
	 * row the user last tapped.
	 */
	String chat, teacher, date, enroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_comm);

		lstPTComm = (ListView) findViewById(R.id.lstparent);
		connectionClass = new ConnectionClass();

		/**
		 * Call Session Management Class
		 */
		session = new SessionManagement(getApplicationContext());
		session.checkLogin();
		final String userid;

		// get user data from session
		HashMap<String, String> user = session.getUserDetails();

		// name
		userid = user.get("name");

		spinnerclass = (Spinner) findViewById(R.id.spinnerclasss);
		spinnerstudent = (Spinner) findViewById(R.id.spinnerteacher);
		edtmsgteacher = (EditText) findViewById(R.id.edtmsgteacher);
		btnmsg = (Button) findViewById(R.id.btnmsg);

		/**
		 * class name
		 */

		String query = "select distinct a.class from timetable a ,STAFF b "
				+ "where b.ENROLL=? "
				+ "and b.TEANO<>0 "
				+ "and (a.TEACHER=b.TEANO or a.TEACHER2=b.TEANO or a.TEACHER3=b.TEANO)";
		// DISTINCT lists a class taught in many periods once; TEANO<>0 leaves out staff with no
		// teacher number, and the OR terms match the staff member in any of the three teacher
		// slots.
		try (Connection con = connectionClass.CONN()) {

			if (con != null) {
				PreparedStatement ps = con.prepareStatement(query);
				ps.setString(1, userid);
				ResultSet rs = ps.executeQuery();

				String id;

				ArrayList<String> data = new ArrayList<String>();

				while (rs.next()) {
					id = rs.getString("class");
					data.add(id);

				}
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_list_item_1, data);

				spinnerclass.setAdapter(adapter);
				z = "Success";

			} else {
				z = "Error in connection with SQL server";
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		/**
		 * For spinnerstudent
		 */
		spinnerclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				String name = spinnerclass.getSelectedItem().toString();
				Toast.makeText(ParentComm.this, name, Toast.LENGTH_SHORT)
						.show();
				String query1 = "select name from STUDENT where CCLASS=? ORDER BY NAME ";
				try (Connection con = connectionClass.CONN()) {

					if (con != null) {
						PreparedStatement ps = con.prepareStatement(query1);
						// The student query is keyed on the class text exactly as shown, ordered
						// by name so students appear alphabetically.
						ps.setString(1, spinnerclass.getSelectedItem().toString());
						ResultSet rs = ps.executeQuery();

						String id1;

						ArrayList<String> data = new ArrayList<String>();

						while (rs.next()) {
							id1 = rs.getString("name");
							data.add(id1);

						}
						ArrayAdapter adapter = new ArrayAdapter(
								ParentComm.this,
								android.R.layout.simple_list_item_1, data);

						spinnerstudent.setAdapter(adapter);
						z = "Success";

					} else {
						z = "Error in connection with SQL server";
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Every class selection sets a new listener that replaces the previous one.
				spinnerstudent
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								String name = spinnerstudent.getSelectedItem()
										.toString();
								Toast.makeText(ParentComm.this, name,
										Toast.LENGTH_SHORT).show();
								FillList fillList = new FillList();
								fillList.execute("");

							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {

							}

						});
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		// This first refresh can run before any student is selected; getSelectedItem then returns
		// null, the toString call throws inside FillList, and its catch returns the retrieval
		// error with an empty list.
		FillList fillList = new FillList();
		fillList.execute("");

		btnmsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Add addPro = new Add();
				addPro.execute("");
				FillList fillList = new FillList();
				fillList.execute("");

			}
		});

	}

	/**
	 * Sends the typed message for the selected student: it resolves the student's enroll from name
	 * and class, then inserts a timestamped row if the message is not blank. The returned string,
	 * such as "Added Successfully", "Please Enter Message" or "Exceptions", is shown as a toast.
	 */
	public class Add extends AsyncTask<String, String, String> {

		String z = "";
		Boolean isSuccess = false;
		/**
		 * Set when the task object is built on the click, so this is the text the box held at that
		 * moment.
		 */
		String msgteacher = edtmsgteacher.getText().toString();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String r) {

			Toast.makeText(ParentComm.this, r, Toast.LENGTH_SHORT).show();

		}

		@Override
		protected String doInBackground(String... params) {
			session = new SessionManagement(getApplicationContext());
			session.checkLogin();
			final String userid;

			// get user data from session
			HashMap<String, String> user = session.getUserDetails();

			// name
			userid = user.get("name");

			String query = "select enroll from STUDENT where name=? "
					+ "and CCLASS=? ";
			String studentName = spinnerstudent.getSelectedItem().toString();
			String studentClass = spinnerclass.getSelectedItem().toString().trim();
			// Cleared first so an earlier send's enroll is never reused; if no student matches,
			// the insert stores a null enroll.
			enroll = null;
			try (Connection con = connectionClass.CONN()) {

				if (con == null) {
					z = "Error in connection with SQL server";
				} else {
					PreparedStatement ps = con.prepareStatement(query);
					ps.setString(1, studentName);
					ps.setString(2, studentClass);
					ResultSet rs = ps.executeQuery();

					// Only the first matching row is used, so two students with the same name in
					// one class resolve to whichever row comes back first.
					if (rs != null && rs.next())

					{
						enroll = rs.getString("ENROLL");

					}
					z = "Success";

				}

			} catch (SQLException e) {
				e.printStackTrace();
				// A failed lookup ends the task here, so no insert is attempted.
				return "Exceptions";
			}

			// The blank check comes after the lookup, so the lookup runs even for an empty
			// message.
			if (msgteacher.trim().equals(""))
				z = "Please Enter Message";

			else {
				try (Connection con = connectionClass.CONN()) {

					if (con == null) {
						z = "Error in connection with SQL server";
					} else {

						String text = spinnerstudent.getSelectedItem()
								.toString();
						String classs = spinnerclass.getSelectedItem()
								.toString();
						String status = "Teacher";
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

						Calendar cal1 = Calendar.getInstance();
						String dates = sdf.format(cal1.getTime());

						String query2 = "insert into teacher_parents (Enroll,message, date, teacher,status,teacherenroll,class) values (?,?,?,?,?,?,?)";

						PreparedStatement preparedStatement = con
								.prepareStatement(query2);
						// Values in order: student enroll, message, timestamp in year-month-day
						// 24-hour form, the student's name under teacher, the fixed "Teacher"
						// status, the session user as teacherenroll, and the class. FillList
						// filters on these same teacherenroll, teacher and class values.
						preparedStatement.setString(1, enroll);
						preparedStatement.setString(2, edtmsgteacher.getText().toString());
						preparedStatement.setString(3, dates);
						preparedStatement.setString(4, text);
						preparedStatement.setString(5, status);
						preparedStatement.setString(6, userid);
						preparedStatement.setString(7, classs);

						preparedStatement.executeUpdate();

						z = "Added Successfully";

						isSuccess = true;

					}
				} catch (Exception ex) {
					isSuccess = false;
					z = "Exceptions";

				}
			}
			return z;
		}
	}

	public class FillList extends AsyncTask<String, String, String> {

		String z = "";
		/**
		 * Each FillList has its own empty list, so every refresh rebuilds the rows instead of
		 * appending to earlier ones.
		 */
		List<Map<String, String>> Parentlist = new ArrayList<Map<String, String>>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String r) {
			// Keys A, B and C carry message, status and date into the three template views, in
			// that order.
			String[] from = { "A", "B", "C" };

			SimpleAdapter ADA = new SimpleAdapter(ParentComm.this, Parentlist,
					R.layout.parentcommcemplate, from, new int[] {
							R.id.textmessage, R.id.textPTComm, R.id.textDate });
			lstPTComm.setAdapter(ADA);
			ADA.notifyDataSetChanged();

			lstPTComm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The cast holds because doInBackground builds each row as a HashMap; a tap
					// only copies the row's three values into the activity fields.
					HashMap<String, Object> obj = (HashMap<String, Object>) ADA
							.getItem(arg2);
					chat = (String) obj.get("A");
					teacher = (String) obj.get("B");
					date = (String) obj.get("C");

				}
			});

		}

		@Override
		protected String doInBackground(String... params) {
			final String name;

			// get user data from session
			HashMap<String, String> user = session.getUserDetails();

			// name
			name = user.get("name");
			try (Connection con = connectionClass.CONN()) {

				if (con != null) {

					// CONVERT style 103 renders Date as dd/mm/yyyy text under the alias date. With
					// no ORDER BY, rows come back in whatever order the server chooses.
					String query = "select message,status,convert(varchar(10),Date,103)date from teacher_parents where TEACHERENROLL=? "
							+ "and TEACHER=? "
							+ "and CLASS=?  ";
					PreparedStatement ps = con.prepareStatement(query);
					ps.setString(1, name);
					ps.setString(2, spinnerstudent.getSelectedItem().toString());
					ps.setString(3, spinnerclass.getSelectedItem().toString());
					ResultSet rs = ps.executeQuery();


					while (rs.next()) {

						Map<String, String> datanum = new HashMap<String, String>();
						datanum.put("A", rs.getString("message"));
						datanum.put("B", rs.getString("status"));
						datanum.put("C", rs.getString("date"));
						Parentlist.add(datanum);
					}
					z = "Success";
				} else {
					z = "Error in connection with SQL server";
				}

			} catch (Exception e) {
				// Any failure ends here; onPostExecute still binds whatever rows were added before
				// the error.
				z = "Error retrieving data from table";
			}

			return z;
		}

	}

}
