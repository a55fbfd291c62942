package com.example.aloysiusstaff;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Shows one notice, picked in Notice_Welcome_code: "myValueKey" is the row's text, such as
 * "{A=VIEW MESSAGE >> 12 >>}", and "dateKey" the notice's date as dd/mm/yyyy.
 */
public class SchoolNotice extends Activity {
	ConnectionClass connectionClass;
	TextView txtdate, txtnotice;
	String noticeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_notice);

		connectionClass = new ConnectionClass();
		txtdate = (TextView) findViewById(R.id.txtdate);
		txtnotice = (TextView) findViewById(R.id.txtnotice);

		txtdate.setText(getIntent().getStringExtra("dateKey"));
		// The id stands between the first two ">>" of the row's text.
		noticeid = getIntent().getStringExtra("myValueKey").split(">>")[1].trim();
		new FillNotice().execute("");
	}

	public class FillNotice extends AsyncTask<String, String, String> {
		@Override
		protected void onPostExecute(String r) {
			txtnotice.setText(r);
		}

		@Override
		protected String doInBackground(String... params) {
			String z = "";
			try (Connection con = connectionClass.CONN()) {
				if (con == null) {
					z = "Error in connection with SQL server";
				} else {
					PreparedStatement ps = con.prepareStatement("select NOTICE from School_Notice where NOTICE_ID=?");
					ps.setString(1, noticeid);
					ResultSet rs = ps.executeQuery();
					if (rs.next())
						z = rs.getString("NOTICE");
				}
			} catch (Exception e) {
				z = "Error retrieving data from table";
			}
			return z;
		}
	}
}
