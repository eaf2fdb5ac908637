/*
 * Shows the signed-in user's saved addresses and returns the tapped one to the caller with result
 * code 1 and a "location" extra. Each onResume sends a request through AddressModel keyed by the
 * user id. The model calls back loadOpResult, which hands the JSON to loadData. loadData parses
 * the entries and rebuilds the row container with one view per address.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserAddress;
import com.evnerel.iview.IViewAddress;
import com.evnerel.model.AddressModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class OrderMyAddressActivity extends Activity implements OnClickListener,
	IViewAddress {

	private LinearLayout location_wraper;
	private RelativeLayout forward;
	/**
	 * The model is built during field initialization, with this activity as both context and view
	 * callback. LOAD_ALL_ADDRESS selects the request it sends.
	 */
	private AddressModel visitor = new AddressModel(this, this,
			Constant.LOAD_ALL_ADDRESS);
	@Override
	public void loadOpResult(JSONObject data) {
		// The model's result callback goes straight to parsing, so both entry points behave the
		// same.
		loadData(data);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_location_choice_layout);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
		location_wraper = (LinearLayout) findViewById(R.id.location_wraper);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		onBackPressed();
	}

	@Override
	public void loadData(JSONObject data) {
		List<UserAddress> address_list = new ArrayList<UserAddress>();
		// A JSONException stops parsing, but the addresses already read are still shown. For
		// example, if the third entry lacks "address", only the first two rows appear.
		try {
			JSONArray list = data.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject ob = list.getJSONObject(i);
				UserAddress address = new UserAddress();
				address.setAddress(ob.getString("address"));
				address.setAddress_Id(ob.getString("address_Id"));
				address.setIs_Default(ob.getString("is_Default"));
				address.setUser_Id(ob.getString("user_Id"));
				address_list.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initAddress(address_list);
	}

	private void initAddress(List<UserAddress> list) {
		// The container is emptied first, so reloading on every resume does not duplicate rows.
		location_wraper.removeAllViews();
		for (UserAddress address : list) {
			View view = createAddressView(address);
			location_wraper.addView(view);
		}
	}

	private View createAddressView(UserAddress address) {
		View convertView = getLayoutInflater().inflate(R.layout.my_address_item,
				null);
		ImageView flag = (ImageView) convertView
				.findViewById(R.id.address_select);
		TextView tv = (TextView) convertView.findViewById(R.id.my_address);
		// A default flag of exactly "1" gets the selected marker; any other value leaves a plain
		// white background.
		if (address.getIs_Default().equals("1")) {
			flag.setBackgroundResource(R.drawable.menu_select);
		} else {
			flag.setBackgroundColor(Color.WHITE);
		}
		tv.setText(address.getAddress());
		// The whole entity rides on the tag, but only its address text is returned on click.
		convertView.setTag(address);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				UserAddress address=(UserAddress)v.getTag();
				intent.putExtra("location", address.getAddress());
				setResult(1, intent);
				finish();
			}
		});
		return convertView;
	}
	/**
	 * Reloading here means the list also refreshes when the user comes back from another screen.
	 */
	protected void onResume() {
		super.onResume();
		Map<String, String> params = new HashMap<String, String>();
		params.put("address.user_Id", UserKeeper.getUserKeeper().getUser()
				.getUserId());
		visitor.loadData(params);

	}
}
