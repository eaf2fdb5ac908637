/*
 * Fills in a profile panel inside a view owned by the given activity, and sends taps on that
 * panel's rows to other screens. The constructor takes the current user from the UserKeeper
 * singleton and starts a grade request for that user's id through a NetVisitor, which calls back
 * into loadData here. It then binds the name, the avatar and the five clickable rows. When the
 * response arrives, loadData reads the score and shows the grade number that getUserGrade computes
 * from it.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.data.NetBean;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.tianliview.CircleImageView;
import com.evnerel.tianliview.ShareActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class MyActivity implements INetView {

	private RelativeLayout myStore;
	private RelativeLayout myAddress;
	private RelativeLayout my_share;
	private RelativeLayout you_hui;
	private RelativeLayout account_manage;
	private Activity context;
	private RelativeLayout back;
	private View view;
	public CircleImageView fig;
	private TextView nick_name;
	UserInfo user;
	private NetVisitor visitor;
	/**
	 * Request parameters for the grade request, filled once in the constructor with the current
	 * user's id.
	 */
	private Map param = new HashMap();
	private TextView tv;

	public MyActivity(Activity context, View view) {
		this.context = context;
		this.view = view;
		user = UserKeeper.getUserKeeper().getUser();
		visitor = new NetVisitor(context, this);
		param.put("user.userId", user.getUserId());
		visitor.setUrl(Constant.LOAD_USER_GRADE);
		visitor.loadData(param);
		fig = (CircleImageView) view.findViewById(R.id.my_fig);
		nick_name = (TextView) view.findViewById(R.id.nick_name);
		tv = (TextView) view.findViewById(R.id.grade_number);
		nick_name.setText(user.getNickName());
		myStore = (RelativeLayout) view.findViewById(R.id.my_store);
		myAddress = (RelativeLayout) view.findViewById(R.id.my_address);
		account_manage = (RelativeLayout) view
				.findViewById(R.id.account_manage);
		myStore.setOnClickListener(itemListener);
		myAddress.setOnClickListener(itemListener);
		account_manage.setOnClickListener(itemListener);
		my_share = (RelativeLayout) view.findViewById(R.id.my_share);
		my_share.setOnClickListener(itemListener);
		you_hui = (RelativeLayout) view.findViewById(R.id.you_hui);
		you_hui.setOnClickListener(itemListener);
		// A user with no icon gets the bundled default drawable instead.
		if (user.getUserIcon() == null) {
			fig.setImageResource(R.drawable.default_fig);
		} else {
			fig.setImageDrawable(user.getUserIcon());
		}
		view.invalidate();
	}

	/**
	 * One listener serves all five rows. It switches on the clicked view's id, and an id outside
	 * these cases starts nothing. Each target activity is started with an intent that carries no
	 * extras.
	 */
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = v.getId();
			Intent intent = new Intent();
			switch (tag) {
			case R.id.my_store:
				intent.setClass(context, MyStoreActivity.class);
				context.startActivity(intent);
				break;
			case R.id.my_address:
				intent.setClass(context, MyAddressActivity.class);
				context.startActivity(intent);
				break;
			case R.id.account_manage:
				intent.setClass(context, AccountManageActivity.class);
				context.startActivity(intent);
				break;
			case R.id.my_share:
				intent.setClass(context, ShareActivity.class);
				context.startActivity(intent);
				break;
			case R.id.you_hui:
				intent.setClass(context, CouponActivity.class);
				context.startActivity(intent);
				break;
			}

		}
	};

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void loadData(NetBean bean) {
		JSONObject ob;
		try {
			// The score comes as a string under user.user_grade. A missing key or a non-object
			// user throws JSONException, which is only printed, and the grade text stays as it
			// was.
			ob = bean.getResultData().getJSONObject("user");
			// A score that is not an integer makes parseInt throw NumberFormatException, which
			// this catch does not cover.
			tv.setText(getUserGrade(ob.getString("user_grade")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Maps the user's score to a grade level from 1 to 10.
	private String getUserGrade(String score) {
		// Every int falls into one of the branches below, so this default is always overwritten.
		String grade = "1";
		int sc = Integer.parseInt(score.trim());
		// The ranges are contiguous, e.g. 75 gives "4" and 350 gives "6". Zero and negatives give
		// "1". Scores above 1000 are grade 10.
		if (sc <= 5) {
			grade = "1";
		} else if (sc >= 6 && sc <= 20) {
			grade = "2";
		} else if (sc >= 21 && sc <= 50) {
			grade = "3";
		} else if (sc >= 51 && sc <= 100) {
			grade = "4";
		} else if (sc >= 101 && sc <= 200) {
			grade = "5";
		} else if (sc >= 201 && sc <= 350) {
			grade = "6";
		} else if (sc >= 351 && sc <= 500) {
			grade = "7";
		} else if (sc >= 501 && sc <= 700) {
			grade = "8";
		} else if (sc >= 701 && sc <= 1000) {
			grade = "9";
		} else if (sc >= 1001) {
			grade = "10";
		}
		return grade;
	}
}
