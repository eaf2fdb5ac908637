/*
 * Lets the user type an address, asks Baidu's suggestion search for matches on each edit, and
 * lists them so a tap copies one back into the input. The user can add free-form detail text, or
 * jump to OrderMyAddressActivity to pick a saved address. Either path ends with result code 1 and
 * the address under the "location" extra. The scroll view's visibility doubles as shared state:
 * while it is shown, a suggestion is still waiting to be picked. The text watcher is detached
 * whenever code writes into the input, so that write does not start a new search.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

import util.PhoneUtil;

public class OrderLocationSearchActivity extends Activity implements OnClickListener {

	private RelativeLayout forward;
	private ListView listView;
	private SuggestionSearch mSuggestionSearch;
	/**
	 * Cleared and refilled on every suggestion response, and the same list object is handed to
	 * each new adapter.
	 */
	private List<String> searchResult = new ArrayList<String>();
	private EditText et;
	/**
	 * Alias for this activity, so anonymous listeners can pass it as a Context.
	 */
	private Activity context=this;
	private ScrollView scroll_view;
	private TextView add_address;
	private EditText detail_address;
	private LinearLayout use_common_address;
	/**
	 * Fires a suggestion request after every edit of the main input, including the first character
	 * typed.
	 */
	private TextWatcher watchder=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String cityString = s.toString();
			if (!cityString.trim().equals("")) {
				// The request is asynchronous and is limited to a fixed city. Matches arrive later
				// in listener, not as the result of this call.
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cityString).city("杭州"));
				// Showing the list here is what makes addAddessListener refuse to submit until a
				// suggestion is chosen or the text is cleared.
				scroll_view.setVisibility(View.VISIBLE);
			}else{
				scroll_view.setVisibility(View.GONE);
			}
		}
	};
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        public void onGetSuggestionResult(SuggestionResult res) {
            // With a null response or no suggestions, the list is hidden. The earlier rows stay in
            // the old adapter, but the user cannot see them.
            if (res == null || res.getAllSuggestions() == null) {
                scroll_view.setVisibility(View.GONE);
                return;
            }
            List<SuggestionInfo> list = res.getAllSuggestions();
            // Clearing first makes the list show only the latest response; for example, a response
            // with three suggestions yields exactly three rows.
            searchResult.clear();
            for(SuggestionInfo info:list){
            	System.out.println(info.key+">>>>>>>>>>>>>>");
            	searchResult.add(info.key);
            }
            // A new adapter is built per response instead of notifying the old one of the change.
            LocationAdapter adapter=new LocationAdapter(searchResult);
            listView.setAdapter(adapter);
        }
	};
	
	/**
	 * Plain adapter over suggestion strings; a tapped row writes its text into the main input.
	 */
	private class LocationAdapter extends BaseAdapter{
		private List<String> list;
		
		public LocationAdapter(List<String> list){
			this.list=list;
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
			// A fresh row is inflated on every call, and convertView is never reused.
			View view=LayoutInflater.from(OrderLocationSearchActivity.this).inflate(R.layout.search_location_item, null);
			String item=list.get(position);
			if(item!=null){
				TextView tv=(TextView)view.findViewById(R.id.item_city);
				tv.setText(item);
			}
			// The tag carries the suggestion text to the click handler below.
			view.setTag(item);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The watcher is removed before setText so that afterTextChanged does not send
					// a new request and reopen the list. It is re-added afterwards so later typing
					// searches again.
					et.removeTextChangedListener(watchder);
					scroll_view.setVisibility(View.GONE);
					et.setText((String)v.getTag());
					et.addTextChangedListener(watchder);
				}
			});
			return view;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before the layout is inflated and before
		// SuggestionSearch.newInstance is called below.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.order_location_search_layout);
		use_common_address=(LinearLayout)findViewById(R.id.use_common_address);
		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		listView = (ListView) findViewById(R.id.search_item);
		et = (EditText) findViewById(R.id.input_location);
		detail_address=(EditText)findViewById(R.id.detail_address);
		scroll_view=(ScrollView)findViewById(R.id.scroll_view);
		forward.setOnClickListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		// The result listener is registered before the watcher is attached, so every request
		// already has a receiver.
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		et.addTextChangedListener(watchder);
		
		ViewGroup.LayoutParams params=listView.getLayoutParams();
		// The list is given the display height minus PhoneUtil.dip2px(this, 90). For example, if
		// dip2px returns 270 on a 1920px display, the list is 1650px tall.
		params.height=getWindowManager().getDefaultDisplay().getHeight()-PhoneUtil.dip2px(this, 90); 
		listView.setLayoutParams(params);
		add_address=(TextView)findViewById(R.id.location_add);
		add_address.setOnClickListener(addAddessListener);
		use_common_address.setOnClickListener(userCommonAddressListener);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Only the back bar is registered with this handler. It finishes without setResult, so the
		// caller receives RESULT_CANCELED.
		onBackPressed();
	}
	/**
	 * Blocks submission while suggestions are showing and blocks it when both fields are blank.
	 * Otherwise it returns the combined address.
	 */
	private OnClickListener addAddessListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(scroll_view.getVisibility()==View.VISIBLE){
				Toast tip=Toast.makeText(OrderLocationSearchActivity.this, "请选择地址", Toast.LENGTH_SHORT);
				tip.show();
				return;
			}else{
				// The check fails only when both fields are blank; either field alone is enough.
				if(et.getText().toString().trim().equals("")&&detail_address.getText().toString().trim().equals("")){
					Toast tip=Toast.makeText(OrderLocationSearchActivity.this, "请填写地址", Toast.LENGTH_SHORT);
					tip.show();
				}else{
					Intent intent=new Intent();
					// The two parts are joined with no separator, so "A" plus "B" is returned as
					// "AB".
					intent.putExtra("location", et.getText().toString()+detail_address.getText().toString());
					// Code 1 matches the code that onActivityResult forwards, so the caller
					// handles both paths the same way.
					setResult(1, intent);
					finish();
				}
			}
			
		}
	};
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 常用地址选中时（结果码 1）才带着地址返回；按返回键则留在搜索页
		if(resultCode==1){
			// The saved-address picker's intent is passed on unchanged, so its "location" extra
			// reaches the caller as-is.
			setResult(1, data);
			finish();
		}
	}
	//导航到常用地址
    private OnClickListener userCommonAddressListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(context, OrderMyAddressActivity.class);
			// requestCode 0 is never checked; onActivityResult looks only at the result code.
			startActivityForResult(intent, 0);
		}
	};
	}
