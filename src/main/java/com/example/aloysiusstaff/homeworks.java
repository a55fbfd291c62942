/*
 * Lets a signed-in teacher post homework and see what they have posted, per class and subject,
 * against a SQL database reached through ConnectionClass. onCreate fills the class spinner with
 * the classes the teacher appears in on the timetable. Picking a class refills the subject spinner
 * and reloads the list, and picking a subject reloads it again. The button runs AddPro to insert a
 * row built from the text field and both spinner selections, then clears the field and starts
 * FillList. FillList queries rows for the same teacher, class and subject and binds them to the
 * ListView.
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

public class homeworks extends Activity
{
    ResultSet rs;
    PreparedStatement stmt;
    ConnectionClass connectionClass;
    /**
     * classs, subject, date and message receive the fields of whichever homework row was last
     * tapped in the list.
     */
    String classs,subject,date,message;
    /**
     * Status text shared by onCreate and the class listener; only "Success" suppresses the toast
     * after loading classes.
     */
    String z = "";
    Button btnhomework;
    EditText edthomework;
    ListView lsthomework;
    Spinner spinnerclass;
    Spinner spinnersubject;
    SessionManagement session;
    ProgressBar pbbar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_homework);
        lsthomework = (ListView) findViewById(R.id.lsthomework);
        connectionClass = new ConnectionClass();
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        // The session's "name" entry is used as the staff enrollment value in every query and in
        // the inserted row.
        final String userid = session.getUserDetails().get("name");

        spinnerclass = (Spinner)findViewById(R.id.spinnerclass);
        spinnersubject = (Spinner)findViewById(R.id.spinnersubject);
        edthomework = (EditText) findViewById(R.id.edthomework);
        btnhomework = (Button) findViewById(R.id.btnhomework);
        // Returns each class once where the teacher's staff row has a nonzero TEANO matching any
        // of the three timetable teacher columns.
        String query = "select distinct a.class from timetable a ,STAFF b where b.ENROLL=? and b.TEANO<>0 and (a.TEACHER=b.TEANO or a.TEACHER2=b.TEANO or a.TEACHER3=b.TEANO)";
        try (Connection con = connectionClass.CONN())
        {
            if (con != null)
            {
                PreparedStatement ps = con.prepareStatement(query);
                ps.setString(1, userid);
                ResultSet rs = ps.executeQuery();
                ArrayList<String> data = new ArrayList<String> ();
                while (rs.next())
                {
                    String id = rs.getString("class");
                    data.add(id);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(homeworks.this,
                        android.R.layout.simple_list_item_1, data);
                spinnerclass.setAdapter(adapter);
                // The spinner keeps the query's row order, so its first item is the class selected
                // initially.
                z ="Success";
            }
            else
            {
                z ="Error in connection with SQL server";
            }
        }
        catch(SQLException e){
            e.printStackTrace();
            z = "Error retrieving data from table";
        }
        // Errors from loading classes are shown to the user; on success nothing is shown.
        if (!z.equals("Success")) Toast.makeText(homeworks.this,z,Toast.LENGTH_SHORT).show();
        spinnerclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected class name drives both the subject query below and the list query
                // in FillList.
                String name = spinnerclass.getSelectedItem().toString();
                Toast.makeText(homeworks.this,name,Toast.LENGTH_SHORT).show();
                session = new SessionManagement(getApplicationContext());
                session.checkLogin();
                final String userid = session.getUserDetails().get("name");
                // Subjects the teacher takes in the selected class, from any of the three teacher slots
                String query = "select distinct SUBJECT from timetable where teacher=(select teano from staff where enroll=?) and CLASS=? and SUBJECT<>'' union (select distinct SUBJECT2 from timetable where teacher2=(select teano from staff where enroll=?) and CLASS=? and SUBJECT2<>'' union select distinct SUBJECT3 from timetable where teacher3=(select teano from staff where enroll=?) and CLASS=? and SUBJECT3<>'')";
                try (Connection con = connectionClass.CONN())
                {
                    if (con != null)
                    {
                        PreparedStatement ps = con.prepareStatement(query);
                        ps.setString(1, userid);
                        ps.setString(2, name);
                        ps.setString(3, userid);
                        ps.setString(4, name);
                        ps.setString(5, userid);
                        ps.setString(6, name);
                        ResultSet rs = ps.executeQuery();
                        ArrayList<String> data = new ArrayList<String> ();
                        while (rs.next())
                        {
                            // A UNION result takes its column names from its first SELECT, so
                            // SUBJECT2 and SUBJECT3 values are also read as "SUBJECT". UNION also
                            // drops duplicates, so a subject taught through two teacher slots
                            // appears once.
                            String id1 = rs.getString("SUBJECT");
                            data.add(id1);
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(homeworks.this,
                                android.R.layout.simple_list_item_1, data);
                        spinnersubject.setAdapter(adapter);
                        z ="Success";
                    }
                    else
                    {
                        z = "Error in connection with SQL server";
                    }
                }
                catch(SQLException e){
                    // This handler only logs, so z keeps whatever value it held before.
                    e.printStackTrace();
                }
                // The list is read once the subject list above is refilled for this class.
                FillList fillList = new FillList();
                fillList.execute("");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Choosing another subject reloads the list too.
        spinnersubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                new FillList().execute("");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Loads the list for whatever class and subject the spinners hold when onCreate finishes.
        FillList fillList = new FillList();
        fillList.execute("");
        btnhomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPro addPro = new AddPro();
                addPro.execute("");
                edthomework.setText("");
                FillList fillList = new FillList();
                fillList.execute("");
            }
        });

    }
    public class AddPro extends AsyncTask<String,String,String> {
        /**
         * Separate from the activity's z; it is the message returned to onPostExecute and toasted.
         */
        String z = "";
        /**
         * Set on both paths but never read; only the returned text reports the outcome.
         */
        Boolean isSuccess = false;
        /**
         * This initializer runs when AddPro is constructed on the UI thread, so the text is
         * captured before the click handler clears the field.
         */
        String msghomework = edthomework.getText().toString();
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String r) {
            Toast.makeText(homeworks.this,r,Toast.LENGTH_SHORT).show();
        }
        @Override
        protected String doInBackground(String... params) {
            session = new SessionManagement(getApplicationContext());
            session.checkLogin();
            final String userid = session.getUserDetails().get("name");
            // Blank or whitespace-only text skips the database entirely and returns a prompt
            // instead.
            if(msghomework.trim().equals(""))
                z = "Please type homework for selected subject";
            else
            {
                try (Connection con = connectionClass.CONN()) {
                    if (con == null) {
                        z = "Error in connection with SQL server";
                    } else {
                        // Class and subject are read from the spinners when the task runs in the
                        // background, not when the button was clicked.
                        String classs = spinnerclass.getSelectedItem().toString();
                        // Rows are saved with this fixed Enroll value rather than a student's
                        // enrollment; FillList selects rows by Enroll as well as by teacher, class
                        // and subject.
                        String enroll = "ALL";
                        // Today's date is stored as text in month/day/year form with a two-digit
                        // month and day and a four-digit year, in English locale so the digits do
                        // not vary with the device language.
                        String dates = new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH).format(Calendar.getInstance().getTime());
                        String sqlsave = "insert into Homework (Enroll,homework,date,class,subject,teacherenroll) values (?,?,?,?,?,?)";
                        PreparedStatement preparedStatement = con.prepareStatement(sqlsave);
                        preparedStatement.setString(1, enroll);
                        preparedStatement.setString(2, msghomework.trim());
                        preparedStatement.setString(3, dates);
                        preparedStatement.setString(4, classs);
                        preparedStatement.setString(5, spinnersubject.getSelectedItem().toString());
                        preparedStatement.setString(6, userid);
                        // One row per click; pressing again with the same text inserts another
                        // identical row.
                        preparedStatement.executeUpdate();
                        z = "Added Successfully";
                        isSuccess = true;
                    }
                } catch (Exception ex) {
                    // Any failure, including a missing spinner selection or an SQL error, ends up
                    // as the same generic message.
                    isSuccess = false;
                    z = "Exceptions";
                }
            }
            return z;
        }
    }
    public class FillList extends AsyncTask<String,String,String>
    {
        String z = "";
        /**
         * Each FillList builds a fresh list, so every reload replaces the displayed rows instead
         * of appending to earlier results.
         */
        List<Map<String, String>> Homeworklist = new ArrayList<Map<String, String>>();
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String r)
        {
            // Keys A to D map in order to the date, class, subject and homework TextViews in the
            // row layout.
            String[] from = {"A","B","C","D"};
            final SimpleAdapter ADA = new SimpleAdapter(homeworks.this,Homeworklist,R.layout.homeworktemp,from,new int[]{R.id.textDate, R.id.textClass,R.id.textSubject,R.id.textHomework});
            lsthomework.setAdapter(ADA);
            lsthomework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Safe to cast because doInBackground fills the list only with HashMap
                    // instances. getItem returns the map at the tapped position.
                    HashMap<String, Object> obj = (HashMap<String, Object>) ADA.getItem(arg2);
                    date = (String) obj.get("A");
                    classs = (String) obj.get("B");
                    subject = (String) obj.get("C");
                    message = (String) obj.get("D");
                }
            });

        }
        @Override
        protected String doInBackground(String... params)
        {
            // Unlike the other handlers this reuses the session already held by the activity
            // rather than creating a new one.
            String name = session.getUserDetails().get("name");
            try (Connection con = connectionClass.CONN())
            {
                if (con != null)
                {
                    // SQL Server convert style 103 renders Date as day/month/year text, aliased as
                    // date. Rows therefore show day-first order, while AddPro writes month-first
                    // text.
                    String query = "select class,subject,homework,convert(varchar(10),Date,103)date from Homework where enroll='All' and teacherenroll=? and class=? and subject=? ";
                    PreparedStatement ps = con.prepareStatement(query);
                    ps.setString(1, name);
                    ps.setString(2, spinnerclass.getSelectedItem().toString());
                    ps.setString(3, spinnersubject.getSelectedItem().toString());
                    ResultSet rs = ps.executeQuery();
                    while (rs.next())
                    {
                        Map<String, String> datanum = new HashMap<String, String>();
                        datanum.put("A", rs.getString("date"));
                        datanum.put("B", rs.getString("class"));
                        datanum.put("C", rs.getString("subject"));
                        datanum.put("D", rs.getString("homework"));
                        // Row order follows the query result; the query has no ORDER BY.
                        Homeworklist.add(datanum);
                    }
                    // The returned status is ignored by onPostExecute, which binds the list
                    // whether or not the query succeeded, so a failure shows an empty list.
                    z="Success";
                }
                else
                {
                    z = "Error in connection with SQL server";
                }
            }
            catch (Exception ex)
            {
                z = "Error retrieving data from table";
            }
            return z;
        }
    }
}
