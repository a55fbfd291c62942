/*
 * Lets a logged-in staff member record what they taught in a class and subject, and lists their
 * earlier entries for that pair. onCreate fills the class spinner from the timetable. A class
 * selection refills the subject spinner and then runs FillList, and a subject selection also runs
 * FillList. The button runs AddPro to insert a row dated today. All database work goes through
 * connectionClass and the user id stored under "name" in the session. The spinners are the shared
 * state that FillList and AddPro read.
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

public class Daily_teaching extends Activity {
SessionManagement session;

	ConnectionClass connectionClass;
	/**
	 * Filled from the A to D keys of whichever entry row the user taps in the list.
	 */
	String date,classs,subject,taught;

	Spinner spinnerclass,spinnersubject;
	EditText edttaught;
	Button  btntaught;
	ListView lsttaught;
	ProgressBar pbbar;
	/**
	 * Status of the queries run in onCreate and the class listener; only "Success" suppresses the
	 * toast.
	 */
	String z="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_teaching);
		
		lsttaught = (ListView) findViewById(R.id.lsttaught);
		
		connectionClass = new ConnectionClass();
		
		 session = new SessionManagement(getApplicationContext());
	        session.checkLogin();
	        
	        String userid = null;
           HashMap<String, String> user = session.getUserDetails();
    
           // This value is bound to STAFF.ENROLL and TEACHER_NAME, so it serves as the staff
           // identifier in every query.
           userid = user.get("name");
		
		spinnerclass = (Spinner) findViewById(R.id.spinnerclass);
		spinnersubject = (Spinner) findViewById(R.id.spinnersubject);
		edttaught = (EditText) findViewById(R.id.edttaught);
		btntaught = (Button) findViewById(R.id.btntaught);
		
		// Returns each class once where this user's staff row has a nonzero TEANO matching any of
		// the three teacher columns.
		String query = "select distinct a.class from timetable a ,STAFF b where b.ENROLL=? and b.TEANO<>0 and (a.TEACHER=b.TEANO or a.TEACHER2=b.TEANO or a.TEACHER3=b.TEANO)";
		// The connection is opened on the UI thread here, and try-with-resources closes it when
		// the block ends.
		try (Connection con = connectionClass.CONN()) {

			if (con != null) {
			
				PreparedStatement ps = con.prepareStatement(query);
				ps.setString(1, userid);
				ResultSet rs = ps.executeQuery();

				
				ArrayList<String> data = new ArrayList<String>();
				
				while(rs.next())
				{
				String id = rs.getString("class");
				data.add(id);
				}
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_list_item_1, data);
				// A non-empty adapter gives the spinner an initial selection, which later fires
				// the class listener below.
				spinnerclass.setAdapter(adapter);
				z = "Success";
			} else {
				z = "Error in connection with SQL server";
			}
		} catch (SQLException e) {
            e.printStackTrace();
            z = "Error retrieving data from table";
        }
		if (!z.equals("Success")) Toast.makeText(this, z, Toast.LENGTH_SHORT).show();
		
		// Choosing a class refills the subject spinner with only the subjects this user teaches in
		// that class, then reloads the entry list.
		spinnerclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				  String name = spinnerclass.getSelectedItem().toString();
					Toast.makeText(Daily_teaching.this, name, Toast.LENGTH_SHORT).show();
			    	 
					

	 			
	 				
	 				session = new SessionManagement(getApplicationContext());

	 		        
	 		        session.checkLogin();
	 				
	 	 	          String userid = null;
	 	           HashMap<String, String> user = session.getUserDetails();
	 	    
	 	           userid = user.get("name");
	 	           
	 	          // Each subject column is matched only against its own teacher column, and empty
	 	          // subjects are dropped. UNION removes duplicates across the three. The six
	 	          // parameters alternate user id and class name.
	 	          String query1="select distinct SUBJECT from timetable where teacher=(select teano from staff where enroll=?) and CLASS=? and SUBJECT<>'' union (select distinct SUBJECT2 from timetable where teacher2=(select teano from staff where enroll=?) and CLASS=? and SUBJECT2<>'' union select distinct SUBJECT3 from timetable where teacher3=(select teano from staff where enroll=?) and CLASS=? and SUBJECT3<>'')";
	 		 try (Connection con = connectionClass.CONN())
			  {

				 
					if (con != null) {
					
						PreparedStatement ps1 = con.prepareStatement(query1);
						ps1.setString(1, userid);
						ps1.setString(2, name);
						ps1.setString(3, userid);
						ps1.setString(4, name);
						ps1.setString(5, userid);
						ps1.setString(6, name);
						ResultSet rs1 = ps1.executeQuery();

						
						ArrayList<String> data = new ArrayList<String>();
						
						while(rs1.next())
						{
						// A UNION takes its column names from its first select, so every subject
						// is read through "SUBJECT".
						String id1 = rs1.getString("SUBJECT");
						data.add(id1);
						}
						ArrayAdapter adapter = new ArrayAdapter(Daily_teaching.this,
								android.R.layout.simple_list_item_1, data);
						spinnersubject.setAdapter(adapter);
						z = "Success";
					} else {
						z = "Error in connection with SQL server";
					}
				} catch (SQLException e) {
		            e.printStackTrace();
		        }
				// This runs even if the subject query failed, using whatever subject is still
				// selected.
				FillList fillList=new FillList();
				fillList.execute("");
			 
			    }
			  @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			        // Do nothing.
			    }
			});
		
		// Choosing another subject reloads the entry list too.
		spinnersubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				  new FillList().execute("");
			    }
			  @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			    }
			});
		
		// If either spinner has no selection yet, getSelectedItem returns null. The toString call
		// then throws inside doInBackground, the catch there reports a retrieval error, and an
		// empty list is shown.
		FillList fillList=new FillList();
  	    fillList.execute("");
		
		btntaught.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// AddPro copies the text field when it is constructed, so clearing the field on
				// the next line does not affect what is saved.
				AddPro addPro=new AddPro();
				addPro.execute("");
				edttaught.setText("");
				FillList fillList=new FillList();
	  	    	fillList.execute("");
			}
		});
	}
	
	
	/**
	 * Each run builds a fresh row list in the background and replaces the list adapter with it in
	 * onPostExecute. A task instance runs only once, so callers always create a new one.
	 */
	public  class FillList extends AsyncTask<String,String,String>
	{
		String z = "";
		List<Map<String, String>> taughtlist = new ArrayList<Map<String, String>>();
 
		

		@Override
		protected void onPreExecute()
		{
		
		}
		@Override
		protected void onPostExecute(String r)
		
		{
			// Keys A to D go to the date, class, subject and taught text views of taught_template,
			// in that order.
			String[] from = { "A", "B","C","D"};
			int[] views = { R.id.textDate, R.id.textClass, R.id.textSubject, R.id.texttaught};
			
			@SuppressWarnings("rawtypes")
			final
			SimpleAdapter ADA = new SimpleAdapter(Daily_teaching.this,
					taughtlist, R.layout.taught_template, from, views);
			 
			lsttaught.setAdapter(ADA);
			lsttaught.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				    // getItem returns the row map at that position, and the rows are built as
				    // HashMap, so the cast holds.
				    HashMap<String, Object> obj = (HashMap<String, Object>)ADA.getItem(arg2);
					date = (String) obj.get("A");
					classs = (String) obj.get("B");
					subject = (String) obj.get("C");
					taught = (String) obj.get("D");
				    
				    
				}
			});
		}
		
		@Override
		protected String doInBackground(String... params) 
		
		
		{
			
			String name=session.getUserDetails().get("name");
		       
			try (Connection con = connectionClass.CONN())
			{
				if (con == null) 
				{
					z = "Error in connection with SQL server";

				}
				else 
				{
					// Style 103 formats the date as dd/mm/yyyy text; the order is by the column itself.
					String query = "select class,subject,taught,convert(varchar(10),Date,103)date from DAILY_TEACHING where TEACHER_NAME=? and class=? and subject=?" + " order by DAILY_TEACHING.date desc ";
					PreparedStatement ps = con.prepareStatement(query);
					ps.setString(1, name);
					ps.setString(2, spinnerclass.getSelectedItem().toString());
					ps.setString(3, spinnersubject.getSelectedItem().toString());
					ResultSet rs = ps.executeQuery();
					
					while (rs.next())
					{	
						
						Map<String, String> datanum1 = new HashMap<String, String>();
						datanum1.put("A", rs.getString("date"));
						datanum1.put("B", rs.getString("class"));
						datanum1.put("C", rs.getString("subject"));
						datanum1.put("D", rs.getString("taught"));

						taughtlist.add(datanum1);

					}
					z = "Success";
				}

			} 
			catch (Exception e) 
			{

				// This also catches the null-selection case, because Exception covers runtime
				// exceptions.
				z = "Error retrieving data from table";

			}
			return z;
		}
	}
	
	
	
	/**
	 * Checks the captured text and inserts one DAILY_TEACHING row for the selected class and
	 * subject. The result string is shown as a toast.
	 */
	public  class AddPro extends AsyncTask<String,String,String>
	{
		String z = "";
		Boolean isSuccess =false;	
		
		
		/**
		 * This is a field initializer, so it runs on the UI thread when the task is constructed.
		 */
		String msgtaught=edttaught.getText().toString();
		@Override
       protected void onPreExecute() 		
		{
			
		}
		@Override
		protected void onPostExecute(String r)
		{
			
			// Shows the validation, connection, success or "Exceptions" message returned by
			// doInBackground.
			Toast.makeText(Daily_teaching.this,  r,Toast.LENGTH_SHORT).show();
			
		}
		@Override
		protected String doInBackground(String... params) {
			 session = new SessionManagement(getApplicationContext());

		        
		        session.checkLogin();
		        
		      	 
		        String userid = null;
	 	           HashMap<String, String> user = session.getUserDetails();

	 	          
	 	           userid = user.get("name");
          
	
			// Whitespace-only input counts as empty, so no connection is opened.
			if(msgtaught.trim().equals(""))

				
				z="Please type Daily teaching for selected subject";
			else
			{
				try (Connection con = connectionClass.CONN())
				{
					if (con == null) 
					{
						z = "Error in connection with SQL server";
					} 
					else 
					{	
						 	String classs= spinnerclass.getSelectedItem().toString();
							
						     // The insert date is built from the device clock in the default time
						     // zone, as two-digit month, two-digit day and four-digit year.
						     SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
					        Calendar c = Calendar.getInstance();
					        String dates = sdf.format(c.getTime());
						
							String sqlsave = "insert into DAILY_TEACHING (TEACHER_NAME,TAUGHT,DATE,CLASS,SUBJECT) values (?,?,?,?,?)";
							
							
							PreparedStatement preparedStatement = con.prepareStatement(sqlsave);
							preparedStatement.setString(1, userid);
							// The trimmed text is stored, matching the check above.
							preparedStatement.setString(2, msgtaught.trim());
							preparedStatement.setString(3, dates);
							preparedStatement.setString(4, classs);
							preparedStatement.setString(5, spinnersubject.getSelectedItem().toString());
							preparedStatement.executeUpdate();
							z="Added Successfully";
							
							isSuccess=true;
						
					}
				} 
				catch (Exception e) 
				{
					isSuccess =false;
					z = "Exceptions";					
				}
			}
			return z;
		}
		
	}
	

}
