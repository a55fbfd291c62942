/*
 * Builds a jTDS connection to SQL Server from the four fields, or opens the db.url property as
 * given when it is set, so tests can point every screen at another driver. A failure of any kind
 * is logged and yields null, which each caller checks.
 */
package com.example.aloysiusstaff;

import android.annotation.SuppressLint;
import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens every screen's connection to the school's SQL Server. The JVM property db.url, when set,
 * is the JDBC URL opened instead.
 */
public class ConnectionClass {
	String ip = "203.0.113.10:1433";
	String db = "ST2019";
	String un = "sa";
	String password = "YOUR_DB_PASSWORD";

	public Connection CONN() {
		return CONN(un, password, db, ip);
	}

	@SuppressLint("NewApi")
	public Connection CONN(String _user, String _pass, String _DB, String _server) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Lifts the thread's StrictMode policy so that network I/O on the calling thread is not
		// flagged.
		StrictMode.setThreadPolicy(policy);

		Connection conn = null;
		String ConnURL = System.getProperty("db.url");
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			if (ConnURL == null)
				ConnURL = "jdbc:jtds:sqlserver://" + _server + ";"
						+ "databaseName=" + _DB + ";user=" + _user + ";password="
						+ _pass + ";" + "network library=dbmssocn;";
			conn = DriverManager.getConnection(ConnURL);
		} catch (SQLException se) {
			Log.e("ERRO", se.getMessage());
		} catch (ClassNotFoundException e) {
			Log.e("ERRO", e.getMessage());
		} catch (Exception e) {
			Log.e("ERRO", e.getMessage());
		}
		return conn;
	}
}
