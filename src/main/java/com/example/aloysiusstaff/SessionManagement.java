package com.example.aloysiusstaff;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the signed-in staff member in SharedPreferences. "name" holds the staff ENROLL that every
 * query uses.
 */
public class SessionManagement {
	SharedPreferences pref;
	Context _context;
	private static final String PREF_NAME = TeacherDetail.PREFS_NAME;
	private static final String IS_LOGIN = "IsLoggedIn";
	public static final String KEY_NAME = "name";
	public static final String KEY_PASSWORD = "Password";

	public SessionManagement(Context context) {
		_context = context;
		pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String name, String password) {
		pref.edit().putBoolean(IS_LOGIN, true).putString(KEY_NAME, name)
				.putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * Opens the login screen when nobody is signed in; the calling screen goes on.
	 */
	public void checkLogin() {
		if (!isLoggedIn()) {
			Intent i = new Intent(_context, Login.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(i);
		}
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
		return user;
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}
}
