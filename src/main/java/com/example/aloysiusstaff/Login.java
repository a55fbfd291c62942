/*
 * Reads the enroll and password fields and refuses the attempt if either is empty. Otherwise it
 * runs DoLogin off the main thread, which looks for a matching STAFF row through
 * ConnectionClass.CONN(). On a match, DoLogin stores the enroll and password in SessionManagement
 * and sets isSuccess. onPostExecute then opens WelcomeScreen and finishes this screen, or shows
 * the returned message as a toast.
 */
package com.example.aloysiusstaff;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Signs a staff member in with the ENROLL and PASSWORD of STAFF, then opens WelcomeScreen.
 */
public class Login extends Activity {
	EditText edtenroll, edtpassword;
	Button btnlogin;
	ConnectionClass connectionClass;
	SessionManagement session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		connectionClass = new ConnectionClass();
		session = new SessionManagement(getApplicationContext());
		edtenroll = (EditText) findViewById(R.id.edtenroll);
		edtpassword = (EditText) findViewById(R.id.edtpassword);
		btnlogin = (Button) findViewById(R.id.btnlogin);

		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the enroll is trimmed, so a password of spaces passes the empty check and
				// reaches the query unchanged.
				String enroll = edtenroll.getText().toString().trim();
				String password = edtpassword.getText().toString();
				if (enroll.equals("") || password.equals(""))
					Toast.makeText(Login.this, "Please Enter Enroll and Password", Toast.LENGTH_SHORT).show();
				else
					new DoLogin().execute(enroll, password);
			}
		});
	}

	public class DoLogin extends AsyncTask<String, String, String> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it. Each
		 * click builds a new DoLogin, so each attempt starts at false.
		 */
		boolean isSuccess = false;

		@Override
		protected void onPostExecute(String r) {
			if (isSuccess) {
				startActivity(new Intent(Login.this, WelcomeScreen.class));
				finish();
			} else
				Toast.makeText(Login.this, r, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(String... params) {
			String z;
			try (Connection con = connectionClass.CONN()) {
				if (con == null) {
					z = "Error in connection with SQL server";
				} else {
					PreparedStatement ps = con.prepareStatement("select ENROLL from STAFF where ENROLL=? and PASSWORD=?");
					ps.setString(1, params[0]);
					ps.setString(2, params[1]);
					ResultSet rs = ps.executeQuery();
					if (rs.next()) {
						// The enroll stored is the one read back from the matched row, not the
						// typed text.
						session.createLoginSession(rs.getString("ENROLL"), params[1]);
						isSuccess = true;
						z = "Login Successful";
					} else
						z = "Invalid Enroll or Password";
				}
			} catch (Exception e) {
				// An exception from CONN(), the query or the session write replaces the message
				// with this generic text.
				z = "Exceptions";
			}
			return z;
		}
	}
}
