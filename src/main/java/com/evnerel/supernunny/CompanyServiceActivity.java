package com.evnerel.supernunny;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.entity.SuperNannyCompanyInfo;

/**
 * Shows company_server_layout with the service project of the company passed in the "company"
 * extra. The back bar is its only listener and returns to the previous screen.
 */
public class CompanyServiceActivity extends Activity implements OnClickListener{
	private RelativeLayout forward = null;
	
	private TextView service_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_server_layout);

		forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
		SuperNannyCompanyInfo company =  (SuperNannyCompanyInfo) getIntent().getSerializableExtra("company");
		service_content = (TextView) findViewById(R.id.service_project);
		service_content.setText(company.getService_project());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

}
