/*
 * Changes the signed-in user's password. On submit it checks that the old-password field is filled
 * and matches the stored password (if one exists), then checks the new-password field. It then
 * sends the user id and new password through DataVisitor. When DataVisitor calls loadData back,
 * the new password is written to the local DataHelper store and to the in-memory user, and the
 * screen finishes with result code 4. new_pwd_text carries the submitted value from the click
 * handler to that callback.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.data.DataHelper;
import com.evnerel.data.UserKeeper;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.Constant;

public class PasswordModifyActivity extends Activity implements IView {
	private RelativeLayout company_server_forward;
	private TextView submit;
	private DataVisitor visitor = new DataVisitor(this, this,
			Constant.SAVE_USER_PWD);
	private Context context = this;
	private String original_pwd_text;
    private EditText original_pwd;
	private EditText new_pwd;
	/**
	 * Set on submit and read again in loadData, so it must hold the value that was actually sent.
	 */
	private String new_pwd_text;

	/**
	 * One handler serves both the back bar and the submit button, switching on the view id.
	 */
	private OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.company_server_forward:
				onBackPressed();
				break;
			case R.id.sure_submit:
				// The trimmed copy is used only to reject a blank field; the match check below
				// compares the untrimmed text.
				original_pwd_text = original_pwd.getEditableText().toString().trim();
				if (TextUtils.isEmpty(original_pwd_text)) {
					Toast ts = Toast.makeText(context, "请输入原密码!",
							Toast.LENGTH_SHORT);
					ts.show();
					return;
				}
				
				// 没有密码的账号（QQ、微博登录）可直接设新密码
				String pwd = UserKeeper.getUserKeeper().getUser().getPwd();
				// Because the comparison is untrimmed, " abc" typed against a stored "abc" is
				// rejected.
				if (!TextUtils.isEmpty(pwd) && !original_pwd.getEditableText().toString().equals(pwd)) {
					Toast ts = Toast.makeText(context, "原密码不正确!",
							Toast.LENGTH_SHORT);
					ts.show();
					return;
				}
				new_pwd_text = new_pwd.getEditableText().toString().trim();
				if (new_pwd_text.equals("")) {
					Toast ts = Toast.makeText(context, "请输入新密码!",
							Toast.LENGTH_SHORT);
					ts.show();
					return;
				}
				Map<String, String> param = new HashMap<String, String>();
				param.put("user.userId", UserKeeper.getUserKeeper().getUser()
						.getUserId());
				// The trimmed new password is sent; the same value is stored locally later.
				param.put("user.pwd", new_pwd_text);
				visitor.loadData(param);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The response JSON is ignored. Local state is updated from new_pwd_text captured at submit
	 * time.
	 */
	@Override
	public void loadData(JSONObject data) {
		DataHelper dataHelper = new DataHelper(context);
		dataHelper.updateUserPWD(UserKeeper.getUserKeeper().getUser().getUserId(), new_pwd_text);
		UserKeeper.getUserKeeper().getUser().setPwd(new_pwd_text);
		Intent intent = new Intent();
		// The caller receives result code 4 with an empty intent.
		setResult(4, intent);
		finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_modify_layout);
		company_server_forward = (RelativeLayout) findViewById(R.id.company_server_forward);
		company_server_forward.setOnClickListener(listener);
		submit = (TextView) findViewById(R.id.sure_submit);
		submit.setOnClickListener(listener);
		original_pwd = (EditText) findViewById(R.id.original_pwd);
		new_pwd=(EditText)findViewById(R.id.new_pwd);
	}

}
