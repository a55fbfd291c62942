/*
 * Lists the dates of school notices visible to the logged-in staff member, then the notices for
 * the chosen date, and opens SchoolNotice when one is tapped. onCreate loads the distinct dates
 * into the spinner on the UI thread. Each date selection rewrites tempdate and runs FillList,
 * which queries notices for that date and shows one labelled row per notice. Visibility rules are
 * repeated in both queries, so they have to change together.
 */
package com.example.aloysiusstaff;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notice_Welcome_code extends Activity {

	SessionManagement session;
	ConnectionClass connectionClass;
	/**
	 * Set to the tapped row's label. The click handler's local variable of the same name hides it
	 * there.
	 */
	String date;
	TextView txtdate;
	/**
	 * The spinner date reordered as year/month/day. It must be set before FillList runs, because
	 * doInBackground binds it.
	 */
	String tempdate ;

	ListView lstnoticewelcome;
	Spinner spinnerdate1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_welcome);

		connectionClass=new ConnectionClass();
		spinnerdate1 = (Spinner) findViewById(R.id.spinnerdate1);
		lstnoticewelcome = (ListView) findViewById(R.id.lstschoolnotice);

		date="";

	 session = new SessionManagement(getApplicationContext());
		    
	    HashMap<String, String> user = session.getUserDetails();
	 	        
	    
		// get name
		String name = user.get("name");

		// A notice is visible if it is for BOTH, or for STAFF addressed to ALL STAFF or to this
		// user. Notice_Date is selected alongside the dd/mm/yyyy text because DISTINCT requires
		// ORDER BY columns to appear in the select list.
		String query = "select distinct convert(varchar(10),Notice_Date,103)Notice_Date1,Notice_Date from School_Notice where (notice_for='BOTH' or ((notice_for='STAFF' and notice_enroll='ALL STAFF') or (notice_for='STAFF' and notice_enroll=?))) order by Notice_Date desc"; 
		 
			try (Connection con = connectionClass.CONN())
			{
				
				if (con != null) 
				{
					
					PreparedStatement ps = con.prepareStatement(query);
					ps.setString(1, name);
					ResultSet rs = ps.executeQuery();
					ArrayList<String> data = new ArrayList<String>();
					
					while(rs.next())
					{
						String id = rs.getString("Notice_Date1");
						data.add(id);
					}
					ArrayAdapter adapter = new ArrayAdapter(this,
							android.R.layout.simple_list_item_1, data);
					spinnerdate1.setAdapter(adapter);
				}
				
			} catch (SQLException e) {
	            e.printStackTrace();
	        }
		
		spinnerdate1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			  @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				  
	  	    
				  
				  
				  // dd/MM/yyyy from the spinner becomes yyyy/MM/dd for the query
				  String[] date = spinnerdate1.getSelectedItem().toString().split("/");

					// After the split, index 0 is the day, index 1 the month and index 2 the year.
					String year = date[2];
			        String month = date[1];
			        String day = date[0];
			        
			      tempdate = year + '/' + month +'/'+ day;
					
				    FillList fillList=new FillList();
		  	    	fillList.execute("");
		  	    	    
		  	    	   
				  }
			  @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			        // Do nothing.
			    }
			});
		
		// This runs once the adapter is set, so the first date is already selected. If no notice
		// dates exist, or none could be read, the spinner has no selection and nothing is listed.
		if (spinnerdate1.getSelectedItem() != null) {
		String[] date = spinnerdate1.getSelectedItem().toString().split("/");

		String year = date[2];
        String month = date[1];
        String day = date[0];
        
       tempdate =  year + '/' + month +'/'+ day;
		
		FillList fillList=new FillList();
		fillList.execute("");
		}
	}
	/**
	 * Background query for one date's notices, with the list adapter and click handling installed
	 * in onPostExecute.
	 */
	public  class FillList extends AsyncTask<String,String,String>
	{
		
		String z = "";
		
		List<Map<String, String>> noticelist = new ArrayList<Map<String, String>>();


		@Override
		protected void onPreExecute(){}
		@Override
		protected void onPostExecute(String r)
		{
			
			// Only the label under A is shown, in textDate of notice_welcome_layout.
			String[] from = { "A"};
			int[] views = { R.id.textDate};
			
			@SuppressWarnings("rawtypes")
			final
			SimpleAdapter ADA = new SimpleAdapter(Notice_Welcome_code.this,noticelist, R.layout.notice_welcome_layout, from, views);
			lstnoticewelcome.setAdapter(ADA);
			
			lstnoticewelcome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				    HashMap<String, Object> obj = (HashMap<String, Object>)ADA.getItem(arg2);
				    date = (String) obj.get("A");
				    
				    // This is the row map's toString, so the extra carries the braces and the "A="
				    // prefix around the label.
				    String mySelectedItemValue = noticelist.get(arg2).toString();
				    // The spinner's dd/mm/yyyy text, not tempdate.
				    String date = spinnerdate1.getSelectedItem().toString();
				    
				    Intent a = new Intent(Notice_Welcome_code.this,SchoolNotice.class);
					a.putExtra("myValueKey",mySelectedItemValue);
					a.putExtra("dateKey", date);
					startActivity(a);
					
					
				}
			});
		}
		@Override
		protected String doInBackground(String... params) 
		{
			
			String name = session.getUserDetails().get("name");
			
			
			try (Connection con = connectionClass.CONN())
			{
				if (con == null) 
				{
					z = "Error in connection with SQL server";
				} 
				else
				{
				
					// Builds a label containing the notice id, with the same visibility rules as
					// the date query. Here the date is bound first and the name second.
					String query ="select ('VIEW MESSAGE >>'+ ' ' + convert(varchar(10),NOTICE_ID)+ + ' >>')NOTICE_ID  from School_Notice where Notice_Date=? and (notice_for='BOTH' or ((notice_for='STAFF' and notice_enroll=? ) or (notice_for='STAFF' and notice_enroll='ALL STAFF' ) )) " +
						" order by Notice_date" ;
					
					
					PreparedStatement ps = con.prepareStatement(query);
					ps.setString(1, tempdate);
					ps.setString(2, name);
					ResultSet rs = ps.executeQuery();
					while (rs.next())
					{
						Map<String, String> datanum = new HashMap<String, String>();
						datanum.put("A", rs.getString("NOTICE_ID"));
						noticelist.add(datanum);

					}
					
				z = "Success";
				
			}
		}
catch  (Exception e) 
{
			
			z = "Error retrieving data from table";
			
        }
	
		return z;
		}
}
	
}
