/*
 * Lists the signed-in user's saved addresses and lets the user mark one as the default or delete
 * one. Each onResume asks the server for all addresses through an AddressModel, and loadData
 * rebuilds the rows from the "list" array in the reply. Tapping a row opens a dialog whose buttons
 * carry an operation code and the address as tags. A shared itemListener reads those tags and
 * sends an update, or a delete after a confirm dialog. The reply to either operation goes through
 * loadOpResult into loadData, so it is parsed as an address list and redraws the screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class MyAddressActivity extends Activity implements View.OnClickListener,
		IViewAddress {
	private RelativeLayout forward;
	private TextView addAddress;
	private LinearLayout location_wraper;
	/**
	 * Built with the list endpoint. The update and delete requests use separate AddressModel
	 * instances that are built without a URL.
	 */
	private AddressModel visitor = new AddressModel(this, this,
			Constant.LOAD_ALL_ADDRESS);
	/**
	 * The choice dialog from the most recent row tap. itemListener dismisses it, and it is
	 * assigned before either of its radio buttons can be clicked.
	 */
	Dialog dg;

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_choice_layout);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		addAddress = (TextView) findViewById(R.id.location_add);
		forward.setOnClickListener(this);
		addAddress.setOnClickListener(addressAddListener);
		location_wraper = (LinearLayout) findViewById(R.id.location_wraper);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void loadData(JSONObject data) {
		JSONArray list;
		JSONObject ob;
		UserAddress address;
		List<UserAddress> address_list = new ArrayList<UserAddress>();
		try {
			// A missing list or a bad entry stops parsing. The addresses added before the error
			// are still shown, and an empty list clears the screen.
			list = data.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				ob = list.getJSONObject(i);
				address = new UserAddress();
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
		// Old rows are removed first, so each reload replaces the list instead of appending to it.
		location_wraper.removeAllViews();
		View view;
		for (UserAddress address : list) {
			view = createAddressView(address);
			location_wraper.addView(view);
		}
	}

	private View createAddressView(final UserAddress address) {
		View convertView = getLayoutInflater().inflate(
				R.layout.my_address_item, null);
		ImageView flag = (ImageView) convertView
				.findViewById(R.id.address_select);
		TextView tv = (TextView) convertView.findViewById(R.id.my_address);
		// An is_Default value of "1" marks the default address with the select icon. Any other
		// value gets a white background.
		if (address.getIs_Default().equals("1")) {
			flag.setBackgroundResource(R.drawable.menu_select);
		} else {
			flag.setBackgroundColor(Color.WHITE);
		}
		tv.setText(address.getAddress());
		// The address rides on the row as its tag, and the click handler reads it back from there.
		convertView.setTag(address);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAddress address = (UserAddress) v.getTag();
				dg = new Dialog(
						MyAddressActivity.this,
						android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
				dg.setContentView(R.layout.address_choice_address);
				Window phone = dg.getWindow();
				WindowManager.LayoutParams lp = phone.getAttributes();
				lp.width = 640;
				phone.setAttributes(lp);
				dg.show();
				RadioButton rb0 = (RadioButton) dg
						.findViewById(R.id.set_default_address);
				RadioButton rb1 = (RadioButton) dg
						.findViewById(R.id.delete_address);
				// The default address cannot be made the default again, so its option is hidden
				// and only delete remains.
				if (address.getIs_Default().equals("1")) {
					rb0.setVisibility(View.GONE);
				}
				// R.id.key holds the operation code that itemListener switches on, and R.id.ob
				// holds the address it acts on.
				rb0.setTag(R.id.key, 1);
				rb0.setTag(R.id.ob, address);
				rb1.setTag(R.id.key, 2);
				rb1.setTag(R.id.ob, address);
				rb0.setOnClickListener(itemListener);
				rb1.setOnClickListener(itemListener);
			}
		});
		return convertView;
	}

	private View.OnClickListener addressAddListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MyAddressActivity.this, LocationSearchActivity.class);
			startActivity(intent);
		}
	};

	// Handles "set as default" (key 1) and "delete" (key 2) for an address.
	private View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag(R.id.key);
			final UserAddress address = (UserAddress) v.getTag(R.id.ob);
			final AddressModel model = new AddressModel(MyAddressActivity.this,
					MyAddressActivity.this);
			// Final so that the confirm button's listener can fill and send this same map after
			// this method returns.
			final Map param = new HashMap();
			switch (tag) {
			case 1:
				dg.dismiss();
				param.put("address.address_Id", address.getAddress_Id());
				param.put("address.user_Id", address.getUser_Id());
				model.loadOpData(param, Constant.UPDATE_ADDRESS);
				break;
			case 2:
				dg.dismiss();
				final Dialog cofirm_dg = new Dialog(MyAddressActivity.this,
						android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
				cofirm_dg.setContentView(R.layout.confirm_dialog);
				Window phone = cofirm_dg.getWindow();
				WindowManager.LayoutParams lp = phone.getAttributes();
				lp.width = 640;
				phone.setAttributes(lp);
				cofirm_dg.show();
				TextView confirm = (TextView) cofirm_dg
						.findViewById(R.id.bt_sure);
				TextView cancel = (TextView) cofirm_dg
						.findViewById(R.id.bt_cancel);
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cofirm_dg.dismiss();
						param.put("address.address_Id", address.getAddress_Id());
						param.put("address.user_Id", address.getUser_Id());
						// The delete is sent only on confirm. Cancel just closes the dialog and
						// sends no request.
						model.loadOpData(param, Constant.DELETE_ADDRESS);
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cofirm_dg.dismiss();
					}
				});
				break;
			}
		}
	};

	@Override
	public void loadOpResult(JSONObject data) {
		loadData(data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate also refreshes the list after returning from
		// LocationSearchActivity.
		Map params = new HashMap();
		params.put("address.user_Id", UserKeeper.getUserKeeper().getUser()
				.getUserId());
		visitor.loadData(params);
	}
}
