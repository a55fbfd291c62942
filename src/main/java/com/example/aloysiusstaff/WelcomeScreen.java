/*
 * Acts as the staff menu. Each of six buttons starts one activity through an explicit Intent with
 * no extras: TeacherDetail, homeworks, Daily_teaching, ParentComm, Notice_Welcome_code or
 * TeacherTimetable. This screen is not finished, so it stays beneath the started activity.
 */
package com.example.aloysiusstaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class WelcomeScreen extends Activity {
	/**
	 * Each button is bound in onCreate to exactly one target activity.
	 */
	Button btnteacher,btnhomework,btndailyteaching,btnmsgparent,btnnotice,btntimetable;
	EditText txtmessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_screen);

		btnteacher = (Button) findViewById(R.id.btnteacher);
		btnhomework = (Button) findViewById(R.id.btnhomework);
		btndailyteaching = (Button) findViewById(R.id.btndailyteaching);
		btnmsgparent = (Button) findViewById(R.id.btnmsgparent);
		btnnotice = (Button) findViewById(R.id.btnnotice);
		btntimetable = (Button) findViewById(R.id.btntimetable);

		// ParentComm, TeacherDetail and TeacherTimetable read the user from SessionManagement
		// themselves, and none of these intents carries extras.
		btnteacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WelcomeScreen.this, TeacherDetail.class);
				startActivity(i);
			}
		});
		btnhomework.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WelcomeScreen.this, homeworks.class);
				startActivity(i);
			}
		});
		btndailyteaching.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WelcomeScreen.this, Daily_teaching.class);
				startActivity(i);
			}
		});
		btnmsgparent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WelcomeScreen.this, ParentComm.class);
				startActivity(i);
			}
		});
		btnnotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WelcomeScreen.this, Notice_Welcome_code.class);
				startActivity(i);
			}
		});
		btntimetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WelcomeScreen.this, TeacherTimetable.class);
				startActivity(i);
			}
		});
	}
}
