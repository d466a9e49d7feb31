/*
 * Lists up to ten saved history entries, newest first, and opens a tapped entry in
 * ViewTextActivity. onCreate fills history_array through readList from the "history"
 * SharedPreferences file and builds the adapter over that same list. Because of that, clearHistory
 * can empty the screen through the adapter before wiping the stored keys.
 */
package com.quavator.metardroidpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Cronologia
 *
 */
public class HistoryActivity extends Activity {

	public static final String LOG_TAG = "MetarDroidPro";
	public static final String HISTORY_VALUE = "history";
	private ArrayAdapter<String> listAdapter;
	private ListView mainListView;
	public String THEME = "blue";
	
	List<String> history_array = new ArrayList<String>();	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		
		history_array = readList(this,HISTORY_VALUE);
		
		// Find the ListView resource. 
	    mainListView = findViewById( R.id.historyListView );
	    
	    // With nothing stored, the list and the delete button are hidden; this check relies on
	    // readList having run just above.
	    if (history_array.size()==0) {
	    	findViewById(R.id.btnDelHistory).setVisibility(View.GONE);
	    	mainListView.setVisibility(View.GONE);
	    }
	    
	    // Create ArrayAdapter using the history list.
	    listAdapter = new ArrayAdapter<String>(this, R.layout.history_row, history_array);
	  
	    // Set the ArrayAdapter as the ListView's adapter.
	    mainListView.setAdapter(listAdapter); 	
	    
	    mainListView.setClickable(true);
	    
	    mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	 			// The row's displayed text is sent as textData, with stringaTaf set to true, for
	 			// ViewTextActivity to show.
	 			String searchedItem = ((TextView)view.findViewById(R.id.rowTextView)).getText().toString();
				Intent intent = new Intent(getApplicationContext(), ViewTextActivity.class);
				intent.putExtra("textData",searchedItem);
				intent.putExtra("stringaTaf", true);
		    	startActivity(intent); 
			}}
		);
	}
	
    
    /**
     * Reads the count under location + "_size" and walks keys from size-1 down to 0, so the newest
     * entry comes first, with ten_elem capping the result at 10. Example: size 15 adds keys
     * history_14 through history_5. A missing key adds a null element. An exception appends an
     * error message, which is then shown as an ordinary row.
     */
    public List<String> readList(Context context, String location) {
        List<String> array = new ArrayList<String>();

        try {
            SharedPreferences historyList = getSharedPreferences(HISTORY_VALUE, MODE_PRIVATE);
            int size = historyList.getInt(location + "_size", 0);

            // it's initialized with the last line added
            // SHOW only 10 elements
            int ten_elem = 1;
        	for (int i = (size - 1); i >= 0; i--) {
                if(ten_elem<=10){
                	array.add(historyList.getString(location + "_" + i, null));
                	ten_elem++;
                }
            }
        } catch (Exception e) {
			Log.e(LOG_TAG, "error retrieving history");
			array.add("Error retrieving history");
		}
        
        return array;
    }
    
    
    public void clearHistory(View btnDel) {
    	// Clearing the adapter also empties history_array, the list it was built over.
    	listAdapter.clear();
    	SharedPreferences historyList = getSharedPreferences(HISTORY_VALUE, MODE_PRIVATE);
    	SharedPreferences.Editor editor = historyList.edit();
    	// Removes every key in the history file, the _size counter included, so a later readList
    	// finds size 0.
    	editor.clear();
		editor.commit();
		
    	listAdapter.notifyDataSetChanged();
    	// Informo con un toast Msg
    	Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.delHistoryMsg), Toast.LENGTH_SHORT);
    	toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
		findViewById(R.id.btnDelHistory).setVisibility(View.GONE);
	    mainListView.setVisibility(View.GONE);
    }
}
