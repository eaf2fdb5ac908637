/*
 * Lets the user type an address with live place suggestions and save it as their address. Each
 * text change sends a Baidu suggestion request limited to one fixed city and shows the suggestion
 * panel. The results fill a list whose rows copy their text back into the input. The add button
 * refuses to save while the panel is open or when both fields are blank; otherwise it sends the
 * joined text with the user id through a DataVisitor. Its callback, loadData, stores the address
 * locally and on the in-memory user, then returns it to the caller and finishes.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.evnerel.data.DataHelper;
import com.evnerel.data.UserKeeper;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.Constant;
import util.PhoneUtil;

public class MyLocationSetActivity extends Activity implements View.OnClickListener ,IView{
	private EditText et;
	private RelativeLayout forward;
	private ListView listView;
	/**
	 * Shared with every adapter built from results. It is cleared and refilled on each reply.
	 */
	private List<String> searchResult = new ArrayList<String>();
	private LinearLayout add_address;
	private Activity context = this;
	private DataVisitor visitor = new DataVisitor(this,this,Constant.SAVE_USER_ADDRESS);
	private ScrollView scroll_view;
	private EditText detail_address;
	/**
	 * Kept between the save request and its callback, so loadData stores the exact text that was
	 * sent.
	 */
	private String userAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialised with the application context before the layout is inflated
		// and the suggestion search is created.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.my_location_set_layout);
		add_address = (LinearLayout) findViewById(R.id.location_add);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		listView = (ListView) findViewById(R.id.search_item);
		et = (EditText) findViewById(R.id.input_location);
		detail_address = (EditText) findViewById(R.id.detail_address);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		forward.setOnClickListener(this);
		// The suggestion search must exist before the watcher is added, because afterTextChanged
		// calls it.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		et.addTextChangedListener(watchder);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The list takes the screen height less PhoneUtil.dip2px(this, 90).
		params.height = getWindowManager().getDefaultDisplay().getHeight()
				- PhoneUtil.dip2px(this, 90);
		listView.setLayoutParams(params);
		add_address.setOnClickListener(addAddessListener);
	}

	private SuggestionSearch mSuggestionSearch;

	private TextWatcher watchder = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String inputText = s.toString();
			// Blank input sends no request and hides the suggestion panel.
			if (!inputText.trim().equals("")) {
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(inputText).city("杭州"));
				scroll_view.setVisibility(View.VISIBLE);
			} else {
				scroll_view.setVisibility(View.GONE);
			}
		}
	};
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			// A null result or no suggestions hides the panel, so the typed text can be saved.
			if (res == null || res.getAllSuggestions() == null) {
				scroll_view.setVisibility(View.GONE);
				return;
			}
			// A non-null but empty list keeps the panel open with no rows, so the add button still
			// refuses to save.
			List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
			searchResult.clear();
			for (SuggestionResult.SuggestionInfo info : list) {
				System.out.println(info.key + ">>>>>>>>>>>>>>");
				searchResult.add(info.key);
			}
			// A new adapter is set on each reply, and its rows show the shared searchResult list.
			LocationAdapter adapter = new LocationAdapter(searchResult);
			listView.setAdapter(adapter);
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	private class LocationAdapter extends BaseAdapter {

		private List<String> list;

		public LocationAdapter(List<String> list) {

			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(MyLocationSetActivity.this);
			// A fresh row is inflated for each position, and the suggestion text is kept as its
			// tag for the click handler.
			convertView = inflater.inflate(R.layout.search_location_item, null);
			String item = list.get(position);
			if (item != null) {
				TextView tv = (TextView) convertView.findViewById(R.id.item_city);
				tv.setText(item);
			}
			convertView.setTag(item);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set the chosen text without triggering another suggestion search
					et.removeTextChangedListener(watchder);
					// Setting text with the watcher attached would run afterTextChanged, which
					// reopens the panel. Hiding the panel here lets the add button accept the
					// chosen text.
					scroll_view.setVisibility(View.GONE);
					et.setText((String) v.getTag());
					et.addTextChangedListener(watchder);
				}
			});
			return convertView;
		}
	}


	private View.OnClickListener addAddessListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An open panel means a suggestion has not been picked yet, so saving is refused with
			// a short toast.
			if (scroll_view.getVisibility() == View.VISIBLE) {
				Toast tip = Toast.makeText(MyLocationSetActivity.this,"请选择地址",Toast.LENGTH_SHORT);
				tip.show();
			}else if(et.getText().toString().trim().equals("") && detail_address.getText().toString().trim().equals("")){
				Toast tip = Toast.makeText(MyLocationSetActivity.this,"请填写地址",Toast.LENGTH_SHORT);
				tip.show();
			} else {
				// The two fields are joined with no separator. For example, a picked place "X" and
				// the detail "12" give "X12".
				userAddress = et.getText().toString()+detail_address.getText().toString();
				Map param = new HashMap();
				param.put("user.userId", UserKeeper.getUserKeeper().getUser().getUserId());
				param.put("user.userAddress", userAddress);
				visitor.loadData(param);
			}
		}
	};

	@Override
	public void loadData(JSONObject data) {
		DataHelper dh = new DataHelper(context);
		// The local copy and the user in memory are updated only after the server callback.
		dh.updateUserAddress(UserKeeper.getUserKeeper().getUser().getUserId(), userAddress);
		UserKeeper.getUserKeeper().getUser().setUserAddress(userAddress);
		Intent intent = new Intent();
		// The extra is rebuilt from the fields. It matches userAddress unless the fields were
		// edited while the request was pending.
		intent.putExtra("location",et.getText().toString()+detail_address.getText().toString());
		// Result code 3, AccountManageActivity's location case, with the address under the extra "location".
		MyLocationSetActivity.this.setResult(3,intent);
		finish();
	}
}
