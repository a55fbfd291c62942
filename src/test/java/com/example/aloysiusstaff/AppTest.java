package com.example.aloysiusstaff;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** Screens on the SQL Server stand-in of stubs/, with empty tables. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Connection db;

	@Before
	public void emptyTables() throws Exception {
		// Under Robolectric, DriverManager serves only a driver that the test's class loader loads.
		Class.forName("sqlserver.StandInDriver");
		db = DriverManager.getConnection(System.getProperty("db.url"));
		for (String table : new String[] { "STAFF", "timetable", "STUDENT", "DAILY_TEACHING", "Homework",
				"teacher_parents", "School_Notice" })
			db.createStatement().execute("delete from " + table);
	}

	void sql(String sql, Object... values) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		ps.executeUpdate();
	}

	/** The number of rows of a table, or of a "table where ..." clause. */
	int count(String from) throws SQLException {
		ResultSet rs = db.createStatement().executeQuery("select count(*) from " + from);
		rs.next();
		return rs.getInt(1);
	}

	void signIn(String enroll) {
		new SessionManagement(RuntimeEnvironment.getApplication()).createLoginSession(enroll, "secret");
	}

	/** Runs the main looper and waits for the AsyncTasks it starts, until both are quiet. */
	static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			FutureTask<Void> queued = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(queued);
			queued.get(10, TimeUnit.SECONDS);
		}
	}

	/** The rows of a list or spinner: each item, or the values of its map under the keys, joined by a space. */
	static List<String> rows(AdapterView<?> view, String... keys) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			rows.add(keys.length == 0 ? item.toString()
					: Arrays.stream(keys).map(((Map<?, ?>) item)::get).map(String::valueOf).collect(Collectors.joining(" ")));
		}
		return rows;
	}

	static String today() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
