/*
 * Runs a nanny search screen. The "location" extra from the launching intent and the typed name
 * are unicode-escaped and stored in one shared parameter map, which is passed to
 * DataVisitor.loadData. The activity gives itself to DataVisitor as its IView, and the JSON reply
 * arrives in loadData(JSONObject). That method turns each "listNanny" element into a NannyInfo and
 * hands the list to initBig_PicList, which uses getItemView to build a card for each entry and
 * lays the cards out in two columns. Each card loads its photo asynchronously and opens
 * NannyDetailActivity when tapped.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.NannyInfoHolder;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.net.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.PhoneUtil;
import util.StringTool;

public class SearchActivity extends Activity implements View.OnClickListener,
		IView {

	private LinearLayout forward = null;
	private LinearLayout leftWraper;
	private LinearLayout rightWraper;
	/**
	 * Alias of this, used inside the anonymous image callback where this would mean the callback
	 * object.
	 */
	private SearchActivity context = this;
	private ImageView iv;
	/**
	 * Shared request parameters. The service area is set once in onCreate, and the name is
	 * overwritten on each search, so repeated searches keep the same area.
	 */
	private Map param = new HashMap();

	private EditText et;

	/**
	 * Built at field initialisation with this activity in both roles and the search request
	 * constant.
	 */
	private DataVisitor dv = new DataVisitor(this, SearchActivity.this,
			Constant.LOAD_SEARCH_NANNY);

	private int width = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_layout);
		forward = (LinearLayout) this.findViewById(R.id.search_forward);
		forward.setOnClickListener(this);
		leftWraper = (LinearLayout) findViewById(R.id.company_left_wrap);
		rightWraper = (LinearLayout) findViewById(R.id.company_right_wrap);
		et = (EditText) findViewById(R.id.search_text);
		iv = (ImageView) findViewById(R.id.search_bt);
		iv.setOnClickListener(searchListener);
		// The location text is converted with toUnicodeString, and every backslash in the result
		// is replaced by the literal marker "[LQZW]" before it goes into the request.
		param.put("serachNanny.service_area", StringTool.toUnicodeString(
				this.getIntent().getStringExtra("location"))
				.replace("\\", "[LQZW]"));

		// Each column's image width in pixels is half the screen minus 10dp. On a 1080px screen at
		// density 3 this gives 540 - 30 = 510px.
		width = (PhoneUtil.getPhoneWidth(SearchActivity.this) / 2)
				- PhoneUtil.dip2px(SearchActivity.this, 10);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View arg0) {
		// Only the forward view is registered with this listener, so this click acts like the back
		// key.
		this.onBackPressed();
	}

	/**
	 * 绑定搜索点击事件
	 */
	private View.OnClickListener searchListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// An empty field sends nothing, but whitespace-only text is still sent.
			if (!et.getText().toString().equals("")) {
				param.put("serachNanny.name", StringTool.toUnicodeString(
						et.getText().toString()).replace("\\", "[LQZW]"));
				dv.loadData(param);
			}
		}

	};

	@Override
	public void loadData(JSONObject data) {
		List<NannyInfo> nannyList = new ArrayList<NannyInfo>();
		JSONArray list;
		try {
			// A missing key or a wrong value type anywhere throws JSONException and abandons the
			// whole list.
			list = data.getJSONArray("listNanny");
			for (int i = 0; i < list.length(); i++) {
				JSONObject d = list.getJSONObject(i);
				if (d != null) {
					NannyInfo nannyInfo = new NannyInfo();
					nannyInfo.setComment_Number(d.getString("comment_Number"));
					nannyInfo.setCompany_Name(d.getString("company_Name"));
					nannyInfo.setType(d.getString("type"));
					nannyInfo.setFig(d.getString("fig"));
					nannyInfo.setP1(d.getString("p1"));
					nannyInfo.setP2(d.getString("p2"));
					nannyInfo.setP3(d.getString("p3"));
					nannyInfo.setNanny_introl(d.getString("nanny_introl"));
					nannyInfo.setCompany_icon(d.getString("company_icon"));
					nannyInfo.setGender(d.getString("gender"));
					nannyInfo.setName(d.getString("name"));
					// The server's "order_State" field is stored as the nanny's state.
					nannyInfo.setState(d.getString("order_State"));
					nannyInfo.setSupernanny_Id(d.getString("supernanny_Id"));
					nannyInfo.setFee(d.getString("fee"));
					nannyInfo.setSupernanny_Company_Id(d
							.getString("supernanny_Company_Id"));
					nannyInfo.setService_area(d.getString("service_area"));
					// Age is read as an int, so a non-numeric value aborts parsing like a missing
					// key.
					nannyInfo.setAge(d.getInt("age"));
					nannyInfo.setEducation(d.getString("education"));
					nannyInfo.setNative_place(d.getString("native_place"));
					nannyInfo.setMetric(d.getString("metric"));
					nannyInfo.setExperience(d.getString("experience"));
					nannyInfo.setSkill(d.getString("skill"));
					nannyInfo.setIs_in_home(d.getString("is_in_home"));
					nannyInfo.setYear_(d.getString("year_"));
					nannyInfo.setGrade(d.getString("grade"));
					nannyInfo.setRenzheng(d.getString("renzheng"));
					nannyInfo.setBao(d.getString("bao"));
					nannyList.add(nannyInfo);
				}
			}
			// 显示大图列表
			initBig_PicList(nannyList);
		} catch (JSONException e) {
			// The error is only printed. initBig_PicList is not reached, so the columns keep the
			// previous search's cards.
			e.printStackTrace();
		}

	}

	/**
	 * 加载，偶数项放左列，奇数项放右列
	 * 
	 * @param nannyInfoList
	 */
	private void initBig_PicList(List<NannyInfo> nannyInfoList) {
		// Both columns are cleared first so that a new result replaces the old cards instead of
		// appending to them.
		leftWraper.removeAllViews();
		rightWraper.removeAllViews();
		LinearLayout.LayoutParams params;
		for (int i = 0; i < nannyInfoList.size(); i++) {
			View convertView = getItemView(nannyInfoList.get(i));
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins are raw pixels, 10 above and 10 below each card.
			params.setMargins(0, 10, 0, 10);
			// Items at even indexes go left and odd ones go right. With 5 results the left column
			// gets items 0, 2 and 4, and the right gets 1 and 3.
			if (i % 2 == 0) {
				leftWraper.addView(convertView, params);
			} else {
				rightWraper.addView(convertView, params);
			}
		}
	}

	/**
	 * 单个家政员的视图
	 * 
	 * @param nanny
	 * @return
	 */
	private View getItemView(NannyInfo nanny) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.big_pic_view_nanny_item, null);

		NannyInfoHolder holder = new NannyInfoHolder();
		holder.nannyFig = (ImageView) convertView
				.findViewById(R.id.big_pic_user_fig);
		holder.name = (TextView) convertView
				.findViewById(R.id.big_pic_user_name);
		holder.fee = (TextView) convertView.findViewById(R.id.big_pic_user_fee);
		holder.nanny_age = (TextView) convertView.findViewById(R.id.nanny_age);
		holder.comment = (TextView) convertView
				.findViewById(R.id.big_pic_user_comment_number);

		// A null entry yields a bare inflated card with no data and no click handler.
		if (nanny != null) {
			holder.nanny_age.setText(nanny.getAge() + "岁");
			holder.name.setText(StringTool.toAlignText(nanny.getName()));
			holder.comment.setText(nanny.getComment_Number() + "条");
			holder.fee.setText(nanny.getFee() + "元");
			// When loadDrawable returns null, the placeholder is shown below until the callback
			// supplies the image.
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					nanny.getFig(), holder.nannyFig, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								ImageView imageView, String imageUrl) {
							// Only the asynchronous path resizes the image to column width by
							// 200dp. An image returned immediately keeps the layout's own size.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
									PhoneUtil
											.dip2px(context, 200));
							imageView.setLayoutParams(lp);
							imageView.setImageDrawable(imageDrawable);
						}
					});

			if (cachedImage == null) {
				holder.nannyFig.setImageResource(R.drawable.life_default);
			} else {
				holder.nannyFig.setImageDrawable(cachedImage);
			}
			// The NannyInfo is kept in the tag so the click handler reads back the entry for the
			// view actually tapped.
			convertView.setTag(nanny);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					NannyInfo nanny = (NannyInfo) arg0.getTag();
					Bundle bundle = new Bundle();
					// Passed under the key "NANNY" as a Serializable, which is the form the detail
					// screen receives.
					bundle.putSerializable("NANNY", nanny);
					intent.putExtras(bundle);
					intent.setClass(SearchActivity.this,
							NannyDetailActivity.class);
					startActivity(intent);
					// The detail screen slides in from the bottom while this one fades out.
					overridePendingTransition(R.anim.bottom_in,
							android.R.anim.fade_out);
				}
			});
		}
		return convertView;
	}
}
