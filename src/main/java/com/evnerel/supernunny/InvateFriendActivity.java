/*
 * Shows the invite-friend screen. The back area and the system back key both close it through
 * onBackPressed.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InvateFriendActivity extends Activity implements View.OnClickListener {
	private RelativeLayout  forward = null;
	private Context context = this;
	private TextView version;
	private TextView checkUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invate_friend_layout);
		forward = (RelativeLayout)findViewById(R.id.company_server_forward);
		forward.setOnClickListener(this);
		version = (TextView)findViewById(R.id.version);
	}
	
    /**
     * Only delegates to the default back handling, so it simply finishes the activity.
     */
    @Override
    	public void onBackPressed() {
    		super.onBackPressed();
    	}
    	
    @Override
    public void onClick(View v) {
    	onBackPressed();
    }

}
