/*
 * Lets the user change their nickname and sends the new value to the server. Tapping submit trims
 * the input and shows a toast if it is empty. Otherwise it sends the current user's id and the
 * nickname through the DataVisitor bound to Constant.SAVE_USER_NICKNAME. When the visitor calls
 * back loadData, the name is written to local storage and to the cached user. It is then handed
 * back to the calling screen before this one closes. The nickName field links the submit step to
 * the callback.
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

public class NickNameActivity extends Activity implements IView{
    /**
     * The activity is passed both as context and as the IView, so the save request's reply comes
     * back to loadData below.
     */
    private DataVisitor visitor  = new DataVisitor(this, this, Constant.SAVE_USER_NICKNAME);
    /**
     * Holds the trimmed text of the last submit; loadData reads it, so it must not change while a
     * save request is outstanding.
     */
    private String nickName;
    private EditText et;
    private RelativeLayout company_server_forward;
    private TextView submit;
    private Context context  = this;
    private OnClickListener listener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id){
            case R.id.company_server_forward:
                onBackPressed();
                break;
            case R.id.sure_submit:
               nickName = et.getEditableText().toString().trim();
               // trim() comes first, so whitespace-only input also counts as empty and no request
               // is sent.
               if(TextUtils.isEmpty(nickName)){
                   Toast ts = Toast.makeText(context, "请输入昵称!", Toast.LENGTH_SHORT);
                   ts.show();
                   return;
               }
               Map<String, Object> param = new HashMap<String, Object>();
               param.put("user.userId", UserKeeper.getUserKeeper().getUser().getUserId());
               param.put("user.nickName", nickName);
               visitor.loadData(param);
                break;
            }
        }
    };
    @Override
    public void loadData(JSONObject data) {
        // The JSON reply is not inspected here; reaching this callback is treated as a successful
        // save.
        new DataHelper(context).updateUserNickName(UserKeeper.getUserKeeper().getUser().getUserId(), nickName);
        UserKeeper.getUserKeeper().getUser().setNickName(nickName);
        Intent intent = new Intent();
        intent.putExtra("nickname", nickName);
        // The caller receives result code 2 and reads the new name from the "nickname" extra.
        setResult(2, intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname_modify_layout);
        company_server_forward = (RelativeLayout) findViewById(R.id.company_server_forward);
        company_server_forward.setOnClickListener(listener);
        submit = (TextView) findViewById(R.id.sure_submit);
        submit.setOnClickListener(listener);
        et = (EditText) findViewById(R.id.nick_name);
    }

}
