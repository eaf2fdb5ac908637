/*
 * Shows the current city passed in by the caller and a grid of selectable cities taken from
 * Constant.locations. onCreate reads the "location" extra into two labels, builds one adapter row
 * per city and picks a row layout by screen height. Tapping a grid cell hands that city back to
 * the caller as result code 1 under the "location" extra and closes the screen, while the
 * forward_activity bar simply goes back without a result.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import util.Constant;
import util.PhoneUtil;

public class LoactionActivity extends Activity implements View.OnClickListener {
	private LinearLayout forwardActivty;
	private GridView gv ;
	public TextView gs_location;
	public TextView location_city;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_layout);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		gs_location = (TextView)findViewById(R.id.gs_location);
		location_city = (TextView)findViewById(R.id.location_city);
		// The launching intent must carry extras; if the "location" key is absent, getString
		// returns null and the label ends in "null".
		location_city.setText("当前所在城市-"+data.getString("location"));
		gs_location.setText((String)data.get("location"));
		gv =(GridView)findViewById(R.id.group_locations);
		forwardActivty = (LinearLayout) findViewById(R.id.forward_activity);
		//init data list
		ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
		// Each city becomes one map whose only key, "itemText", is the key the adapter binds to
		// item_city.
		for(int i=0;i<Constant.locations.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText",Constant.locations[i]);
			lst.add(map);
		}
		SimpleAdapter adpter;
		// A screen taller than 900, as reported by PhoneUtil.getPhoneHeight, uses location_item;
		// otherwise location_item_s is used.
		if(PhoneUtil.getPhoneHeight(this)>900){
			 adpter = new SimpleAdapter(
					this,lst,R.layout.location_item,new String[] { "itemText"},
					new int[] { R.id.item_city });
		}else{
			 adpter = new SimpleAdapter(
					this,lst,R.layout.location_item_s,new String[] { "itemText"},
					new int[] { R.id.item_city });
		
		}
		gv.setAdapter(adpter);
		gv.setOnItemClickListener(new gridView1OnClickListener());
		// ColorDrawable(0) is fully transparent, so pressed cells show no selector highlight.
		gv.setSelector(new ColorDrawable(0));
		forwardActivty.setOnClickListener(this);
	}
	public void onBackPressed(){
		super.onBackPressed();
		
	}
	
	class gridView1OnClickListener implements AdapterView.OnItemClickListener{

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// getItem returns the HashMap built in onCreate at this position, which is why the
			// cast and the "itemText" lookup yield the city string.
			Object o = gv.getAdapter().getItem(arg2);
			String location = (String)((HashMap<String, Object>)o).get("itemText");
			Intent intent = new Intent();
			intent.putExtra("location", location);
			// setResult must come before finish so the caller's onActivityResult receives code 1
			// and the chosen city.
			setResult(1, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	

}
