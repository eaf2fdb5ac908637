/*
 * Displays one company's profile from the "company" serializable extra. It copies each getter's
 * value into its matching text view and hands the three picture values p1 to p3 to
 * LoadImageFromeCache with their image views. onCreate fills every view once from that object, and
 * nothing is reloaded later. The back bar is the only registered click target and returns to the
 * previous screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.entity.SuperNannyCompanyInfo;
import com.evnerel.net.LoadImageFromeCache;

public class CompanyInfoActivity extends Activity implements OnClickListener{
	/**
	 * The back bar, the only view given a click listener.
	 */
	RelativeLayout forward = null;
	
	private TextView company_name;
	
	private TextView company_address;
	
	private TextView company_tel;
	
	private TextView company_mobile;
	
	private TextView company_communicate_person;
	
	private TextView renzheng_info;
	
	private ImageView p1;
	
	private ImageView p2;
	
	private ImageView p3;
	
	private TextView year_fee;
	
	private TextView service_project;
	
	private TextView employee_number;
	
	private TextView introl;
	
	private TextView service_area;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info_layout);

		forward = (RelativeLayout) findViewById(R.id.company_info_forward);
		forward.setOnClickListener(this);
		// The extra is read once, and every field below is copied from it, so the company must be
		// in the intent.
		SuperNannyCompanyInfo company =  (SuperNannyCompanyInfo) getIntent().getSerializableExtra("company");
		company_name = (TextView) findViewById(R.id.company_info_company_name);
		company_name.setText(company.getCompany_Name());
		company_address = (TextView) findViewById(R.id.company_info_company_addresse);
		company_address.setText(company.getCompany_Address());
		company_tel = (TextView) findViewById(R.id.company_info_company_tel);
		company_tel.setText(company.getCompany_Tel());
		company_mobile = (TextView) findViewById(R.id.company_mobile);
		company_mobile.setText(company.getCompany_mobile());
		company_communicate_person = (TextView) findViewById(R.id.company_communicate_person);
		company_communicate_person.setText(company.getCompany_communicate_person());
		renzheng_info = (TextView) findViewById(R.id.renzheng_info);
		p1 = (ImageView) findViewById(R.id.p1);
		p2 = (ImageView) findViewById(R.id.p2);
		p3 = (ImageView) findViewById(R.id.p3);
		// Each loader gets an image view found just above and one picture value from the company.
		new LoadImageFromeCache(p1,company.getP1());
		new LoadImageFromeCache(p2,company.getP2());
		new LoadImageFromeCache(p3,company.getP3());
		renzheng_info.setText(company.getRenzheng_info());
		year_fee = (TextView) findViewById(R.id.year_fee);
		year_fee.setText(company.getYear_fee());
		service_project = (TextView) findViewById(R.id.service_project);
		service_project.setText(company.getService_project());
		employee_number = (TextView) findViewById(R.id.employee_number);
		employee_number.setText(company.getEmployee_number());
		introl = (TextView) findViewById(R.id.introl);
		introl.setText(company.getIntrol());
		service_area = (TextView) findViewById(R.id.service_area);
		service_area.setText(company.getService_area());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the back bar uses this listener, so any click goes back.
		onBackPressed();
	}

}
