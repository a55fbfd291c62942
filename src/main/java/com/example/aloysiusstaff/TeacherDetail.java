/*
 * Shows the signed-in staff member's own profile. onCreate binds the views, sets the connection
 * parameters in fields, shows the login status and starts Fetch. Fetch finds the staff row whose
 * ENROLL equals the session's "name" value, decodes the stored photo into a bitmap and keeps each
 * detail in an activity field. onPostExecute then copies those fields onto the views.
 */
package com.example.aloysiusstaff;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TeacherDetail extends Activity {
	String user,passwords,db,server,fname,desig,photo,mname,teachername,dob,enroll,un;
	public static final String PREFS_NAME = "MyApp_User";
	ImageView img;
	ResultSet rs;
	TextView txtenroll,txtfname,txtmname,txtteachername,txtdesig,txtdob;
	byte[] byteArray ;
	Dialog m;
	SessionManagement session;
	public static final int requestcode = 1;

	Bitmap decodebitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_detail);

		img = (ImageView) findViewById(R.id.imgIcon);
		txtenroll = (TextView) findViewById(R.id.enroll);
		txtfname = (TextView) findViewById(R.id.father);
		txtmname = (TextView) findViewById(R.id.mother);
		txtteachername = (TextView) findViewById(R.id.teacher);
		txtdob= (TextView) findViewById(R.id.dob);
		txtdesig = (TextView) findViewById(R.id.desig);
		session = new SessionManagement(getApplicationContext());


		server = "203.0.113.10:1433";
		un = "sa";
		passwords = "YOUR_DB_PASSWORD";
		db = "ST2019";
        Toast.makeText(getApplicationContext(), "User Login Status: " + session.isLoggedIn(),Toast.LENGTH_LONG).show();
		session.checkLogin();
		Fetch f = new Fetch();
		f.execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private class Fetch extends AsyncTask<String, String, String> {
		String z = " ";
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> user = session.getUserDetails();

			// Name
			 String name = user.get("name");
			 // salute is joined in front of sname and the result aliased sname; DOB is converted
			 // with style 103 to dd/mm/yyyy text.
			 String query = "select enroll,(salute+ +sname)sname,FNAME,MNAME,desig,convert(varchar(10),DOB,103)DOB,photo from staff where ENROLL=?";
			// Uses the four fields set in onCreate instead of the no-argument CONN() used
			// elsewhere.
			try (Connection connect = new ConnectionClass().CONN(un, passwords, db, server)) {
				PreparedStatement stmt = connect.prepareStatement(query);
				stmt.setString(1, name);
				rs = stmt.executeQuery();
				// When no row matches, no field is written and z still becomes "Success", so the
				// views show whatever the fields held before.
				if (rs != null && rs.next()) {

					byte[] photo = rs.getBytes("PHOTO");
					// staff without a stored photo still get their details shown
					if (photo != null) {
						decodebitmap = BitmapFactory.decodeByteArray(photo, 0,
								photo.length);
					}
					enroll = rs.getString("ENROLL");
					fname = rs.getString("FNAME");
					mname = rs.getString("MNAME");
					teachername = rs.getString("SNAME");
					dob = rs.getString("DOB");
					desig = rs.getString("desig");
				}
				z = "Success";
			} catch (Exception e) {
				System.out.print("err");
				e.printStackTrace();
				// Any exception, including a failed connection, reports "No such ID";
				// onPostExecute ignores this string and only copies the fields.
				z = "No such ID";
			}


			return z;
		}

		@Override
		protected void onPostExecute(String rs) {
			// decodebitmap stays null when there was no photo or no matching row.
			img.setImageBitmap(decodebitmap);
			txtenroll.setText(enroll);
			txtteachername.setText(teachername);
			txtfname.setText(fname);
			txtmname.setText(mname);
			txtdob.setText(dob);
			txtdesig.setText(desig);

		}
	}
}
