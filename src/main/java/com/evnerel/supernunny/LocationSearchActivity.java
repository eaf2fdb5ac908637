/*
 * Collects a new address and submits it. Each non-blank edit of the input field requests Baidu
 * place suggestions for a fixed city, and the results fill a list inside scroll_view. Tapping a
 * suggestion copies it into the field. The add button then sends the address through DataVisitor
 * with Constant.ADD_ADDRESS. The visibility of scroll_view doubles as state: while it is visible,
 * a suggestion list is open and nothing has been chosen, so saving is refused.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.evnerel.data.UserKeeper;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import util.Constant;
import util.PhoneUtil;
import util.StringTool;

public class LocationSearchActivity extends Activity implements View.OnClickListener, IView{

	private RelativeLayout forward;
	
	private SuggestionSearch mSuggestionSearch;
	
	private ListView listView;
	
	private List<String> searchResult = new ArrayList<String>();
	
	private EditText et;
	
	private EditText detail_address;
	
	private ScrollView scroll_view;
	
	private TextView add_address;
	
	/**
	 * This activity is passed as the IView, and its loadData closes the screen once a response
	 * arrives.
	 */
	private DataVisitor visitor = new DataVisitor(this, this,Constant.ADD_ADDRESS);
	
	/**
	 * 文本变化事件监听器
	 */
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
		public void afterTextChanged(Editable editable) {
			String inputText = editable.toString();//获取输入框内的内容
			// Only the blank check trims; the untrimmed text is sent as the keyword. A blank field
			// hides the suggestion panel instead of searching.
			if(!inputText.trim().equals("")){
				mSuggestionSearch
				.requestSuggestion((new SuggestionSearchOption())
						.keyword(inputText).city("杭州"));//利用建议查询搜索获取到模糊查询列表
				scroll_view.setVisibility(View.VISIBLE);
			}else{
				scroll_view.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * 模糊查询结果处理处理器
	 */
	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			// A null result or a missing suggestion list hides the panel and leaves the previous
			// searchResult contents in place.
			if (res == null || res.getAllSuggestions() == null) {
				scroll_view.setVisibility(View.GONE);
				return;
			}
			List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
			// The same list is cleared and refilled, then wrapped in a new adapter, so the
			// ListView always shows the latest response only.
			searchResult.clear();
			for(SuggestionResult.SuggestionInfo info : list){
				System.out.println(info.key+">>>>>>>>>>>>>>");
				searchResult.add(info.key);
			}
			LocationAdapter adapter = new LocationAdapter(searchResult);
			listView.setAdapter(adapter);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialised before SuggestionSearch.newInstance is called further down.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.location_search_layout);
		forward = (RelativeLayout)findViewById(R.id.company_server_forward);
		listView = (ListView)findViewById(R.id.search_item);
		et = (EditText)findViewById(R.id.input_location);
		detail_address = (EditText)findViewById(R.id.detail_address);
		scroll_view = (ScrollView)findViewById(R.id.scroll_view);
		forward.setOnClickListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        et.addTextChangedListener(watchder);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list height is the display height minus 90dp converted to pixels. For example, a
        // 1920 px display at a density where dip2px returns 270 gives 1650 px.
        params.height=getWindowManager().getDefaultDisplay().getHeight()-PhoneUtil.dip2px(this,90);
        listView.setLayoutParams(params);
        add_address = (TextView)findViewById(R.id.location_add);
        add_address.setOnClickListener(addAddessListener);
	}
	
	public void onBackPressed(){
		super.onBackPressed();
		
	}
	
	private class LocationAdapter extends BaseAdapter {

		public LocationAdapter( List<String> list) {
			this.list = list;
		}

		private List<String> list;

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
			// A fresh row is inflated on every call and convertView is ignored.
			View view = LayoutInflater.from(LocationSearchActivity.this).inflate(
					R.layout.search_location_item, null);
			String item = list.get(position);
			if(item!=null){
				TextView tv = (TextView)view.findViewById(R.id.item_city);
				tv.setText(item);
			}
			// The tag carries the suggestion text so the click handler can read it back from the
			// view.
			view.setTag(item);
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The watcher is detached while the text is set programmatically; otherwise
					// afterTextChanged would fire a new request and reopen the panel. It is
					// reattached afterwards so typing searches again.
					et.removeTextChangedListener(watchder);
					scroll_view.setVisibility(View.GONE);
					et.setText((String)v.getTag());
					et.addTextChangedListener(watchder);
				}
			});
			return view;
		}

	}
	
	private View.OnClickListener addAddessListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A visible panel means suggestions are shown but none was picked.
			if(scroll_view.getVisibility()==View.VISIBLE){
				Toast tip = Toast.makeText(LocationSearchActivity.this, "请选择地址", Toast.LENGTH_SHORT);
				tip.show();
			}else{
				// Saving is refused only when both fields are blank; either one alone is enough.
				if(et.getText().toString().trim().equals("")
						&&detail_address.getText().toString().trim().equals("")){
					Toast tip = Toast.makeText(LocationSearchActivity.this, "请填写地址", Toast.LENGTH_SHORT);
					tip.show();
				}else{
					Map params = new HashMap<String, String>();
					// Each accepted tap generates a new random id, so two taps build two separate
					// records.
					params.put("address.address_Id", UUID.randomUUID().toString());
					// This expects UserKeeper to already hold the signed-in user.
					params.put("address.user_Id", UserKeeper.getUserKeeper().getUser().getUserId());
					// With a blank search field, only the detail text is sent. Otherwise the value
					// is search text, a full-width dash and the detail, e.g. "A" and "B" give
					// "A－B". Either form is Unicode-escaped by StringTool, and every backslash is
					// replaced by the literal marker "[LQZW]".
					if(et.getText().toString().trim().equals(""))
					params.put("address.address", StringTool.toUnicodeString(detail_address.getText().toString()).replace("\\", "[LQZW]"));
					else
					params.put("address.address", StringTool.toUnicodeString(et.getText().toString()+"－"+detail_address.getText().toString()).replace("\\", "[LQZW]"));
					visitor.loadData(params);
				}
			}
		}
		
	};

	@Override
	public void loadData(JSONObject data) {
		// Any response, whatever its content, closes the screen.
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	
}
