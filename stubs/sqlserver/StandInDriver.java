/*
 * A stand-in for the school's SQL Server, for the tests and the README's start only: nothing of it
 * goes into the app. It is a java.sql.Driver for jdbc:standin:sqlserver (surefire sets db.url to
 * it) that hands the work to an in-memory H2 database made from src/main/sql/st2019.sql, and
 * translates the two things of the app's T-SQL that H2 lacks: CONVERT(varchar(10), date, 103), a
 * date as dd/mm/yyyy text, and SQL Server's reading of 'MM/dd/yyyy' and 'yyyy/MM/dd' strings
 * given for date parameters.
 */
package sqlserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class StandInDriver implements Driver {
	public static final String URL = "jdbc:standin:sqlserver";
	static final String H2 = "jdbc:h2:mem:ST2019;MODE=MSSQLServer;IGNORECASE=TRUE;NON_KEYWORDS=DAY;DB_CLOSE_DELAY=-1";
	static final Pattern STYLE_103 = Pattern.compile(
			"convert\\s*\\(\\s*varchar\\s*\\(\\s*10\\s*\\)\\s*,\\s*(\\w+)\\s*,\\s*103\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static boolean created;

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection h2 = new org.h2.Driver().connect(H2, new Properties());
		synchronized (StandInDriver.class) {
			if (!created)
				h2.createStatement().execute("RUNSCRIPT FROM 'src/main/sql/st2019.sql'");
			created = true;
		}
		return wrap(Connection.class, (m, args) -> {
			if (!m.getName().equals("prepareStatement"))
				return call(h2, m, args);
			args[0] = STYLE_103.matcher((String) args[0]).replaceAll("FORMATDATETIME($1,'dd/MM/yyyy')");
			PreparedStatement ps = (PreparedStatement) call(h2, m, args);
			return wrap(PreparedStatement.class, (m2, args2) -> {
				if (m2.getName().equals("setString") && args2[1] != null && isDate(ps, (Integer) args2[0]))
					args2[1] = isoDate((String) args2[1]);
				return call(ps, m2, args2);
			});
		});
	}

	static boolean isDate(PreparedStatement ps, int index) throws SQLException {
		int type = ps.getParameterMetaData().getParameterType(index);
		return type == Types.TIMESTAMP || type == Types.DATE;
	}

	/** SQL Server reads 'MM/dd/yyyy' (us_english) and 'yyyy/MM/dd'; H2 wants 'yyyy-MM-dd'. */
	static String isoDate(String value) {
		return value.replaceAll("^(\\d{2})/(\\d{2})/(\\d{4})$", "$3-$1-$2")
				.replaceAll("^(\\d{4})/(\\d{2})/(\\d{2})$", "$1-$2-$3");
	}

	interface Handler {
		Object handle(Method m, Object[] args) throws Throwable;
	}

	static <T> T wrap(Class<T> type, Handler handler) {
		return type.cast(Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { type },
				(proxy, m, args) -> handler.handle(m, args)));
	}

	static Object call(Object target, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return URL.equals(url);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
