/*
 * Shows one order passed in the "order" extra, turns its state, type and payment codes into
 * labels, and decides whether the "go comment" bar appears. onCreate fills the views once. Each
 * onResume, including the return from OrderCommentActivity, asks the server whether this user has
 * already commented on this nanny and order. loadData then hides or keeps the bar and sets the
 * ScrollView margins to match. The bar opens OrderCommentActivity with the same order object.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnerel.data.NetBean;
import com.evnerel.entity.SuperNannyOrder;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.net.LoadImageFromeCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import util.Constant;
import util.PhoneUtil;

public class OrderDetailActivity extends Activity implements OnClickListener,INetView{
	
    private RelativeLayout forwardActivty; 
    private ImageView fig;
    /**
     * Built at field initialisation with this activity as both context and callback view; its URL
     * is set in onResume.
     */
    private NetVisitor visitor=new NetVisitor(this, this);
    private SuperNannyOrder order;
    private TextView name,orderType;
    private ScrollView order_detail_wrapper;
    private TextView order_code,address,mobileNumber,userName,company_Name,order_time,hours_time,service_tast,total_price,create_time;
    private TextView orderState,pay_way;
    private LinearLayout hours_time_wrapper,go_Comment;
    /**
     * Reused on every resume; the same three keys are simply overwritten.
     */
    private Map param=new HashMap();
   
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View arg0) {
	   this.onBackPressed();
	}
	
	private OnClickListener commentListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
		    Intent intent=new Intent();
		    Bundle b=new Bundle();
		    // OrderCommentActivity reads the order back from this same "order" key.
		    b.putSerializable("order", order);
		    intent.putExtras(b);
		    intent.setClass(OrderDetailActivity.this, OrderCommentActivity.class);
			startActivity(intent);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_layout);
		this.order=(SuperNannyOrder)this.getIntent().getSerializableExtra("order");
		this.forwardActivty=(RelativeLayout)this.findViewById(R.id.company_server_forward);
		this.hours_time_wrapper=(LinearLayout)this.findViewById(R.id.hours_time_wrapper);
		this.order_detail_wrapper=(ScrollView)this.findViewById(R.id.order_detail_wrapper);
		this.forwardActivty.setOnClickListener(this);
		this.orderState=(TextView)this.findViewById(R.id.order_state);
		this.go_Comment=(LinearLayout)this.findViewById(R.id.go_comment);
		this.go_Comment.setOnClickListener(commentListener);
		// States "0", "4", "5" and "7" hide the comment bar, and "8" shows it. State "1" and
		// unlisted codes leave the text and visibility as the layout defines them.
		if(order.getOrder_State().equals("0")){
			this.orderState.setText("等待商家确认 ");
			this.go_Comment.setVisibility(View.GONE);
		}else if(order.getOrder_State().equals("1")){
			this.orderState.setText("等待服务");
		}else if(order.getOrder_State().equals("4")){
			this.orderState.setText("订单已过期");
			this.orderState.setTextColor(Color.RED);
			this.go_Comment.setVisibility(View.GONE);
		}else if(order.getOrder_State().equals("5")){
			this.orderState.setText("完成");
			this.go_Comment.setVisibility(View.GONE);
		}else if(order.getOrder_State().equals("7")){
			this.orderState.setText("详单已取消");
			this.go_Comment.setVisibility(View.GONE);
		}else if(order.getOrder_State().equals("8")){
			this.orderState.setText("服务完成");
			this.go_Comment.setVisibility(View.VISIBLE);
		}
		this.order_code=(TextView)this.findViewById(R.id.order_code);
		this.order_code.setText(order.getOrder_Code());
		this.userName=(TextView)this.findViewById(R.id.user_name);
		this.userName.setText(order.getUser_Name());
		this.mobileNumber=(TextView)this.findViewById(R.id.phone_number);
		this.mobileNumber.setText(order.getMobile_Number());
		this.address=(TextView)this.findViewById(R.id.address);
		this.address.setText(order.getOrder_Address());
		this.company_Name=(TextView)this.findViewById(R.id.company_name);
		this.order_time=(TextView)this.findViewById(R.id.order_time);
		this.hours_time=(TextView)this.findViewById(R.id.hours_time);
		this.service_tast=(TextView)this.findViewById(R.id.service_tast);
		this.company_Name.setText(order.getCompany_Name());
		this.fig=(ImageView)this.findViewById(R.id.nanny_fig);
		new LoadImageFromeCache(this.fig, order.getFig());
	    String type="保姆";
	    this.orderType=(TextView)this.findViewById(R.id.order_type);
	    if(order.getOrder_type().equals("0")){
	    	 type="保姆";
		}else if(order.getOrder_type().equals("1")){
			type="临时保洁";
			// Only type "1" reveals the service-hours row; other types keep the layout's default.
			this.hours_time_wrapper.setVisibility(View.VISIBLE);
		}else if(order.getOrder_type().equals("2")){
			type="陪护";
		}else if(order.getOrder_type().equals("3")){
			type="育儿嫂";
		}else if(order.getOrder_type().equals("4")){
			type="月嫂";
		}
	    this.orderType.setText(type);
	    this.name=(TextView)this.findViewById(R.id.name);
	    this.name.setText(order.getName());
	    this.pay_way=(TextView)this.findViewById(R.id.pay_way);
	    //0为线上，1为上门支付
	    if(order.getPay_way().equals("0")){
	    	this.pay_way.setText("在线支付");
	    }else{
	    	this.pay_way.setText("上门支付");
	    }
	    this.total_price=(TextView)this.findViewById(R.id.total_price);
	    String fee=order.getTotal_Fee();
	    // Null, the literal text "null" and empty all become 0. Example: fee "120" shows as
	    // "￥120.00", and a missing fee shows as "￥0.00".
	    if(fee==null || fee.equals("null") || fee.equals("")){
	    	fee="0";
	    }
	    this.total_price.setText("￥"+fee+".00");
	    //创建日期
	    this.create_time=(TextView)this.findViewById(R.id.create_date);
	    this.create_time.setText(order.getCreate_Date());
	    //预约时间
	    this.order_time.setText(order.getAppointment_time());
	    //服务时长
	    this.hours_time.setText(order.getTotal_Hours()+"小时");
	    //服务任务
	    this.service_tast.setText(order.getNanny_task());
	}

	@Override
	protected void onResume() {
	    // Runs after onCreate and again every time the screen returns, so the comment check is
	    // repeated after the user posts a comment and comes back.
	    super.onResume();
		this.visitor.setUrl(Constant.LOAD_COMMENT_RESULT);
		this.param.put("comment.super_Nanny_Id", order.getNanny_Id());
		this.param.put("comment.userId", order.getUser_Id());
		param.put("comment.orderId", order.getOrder_Id());
		this.visitor.loadData(param);
	}
	
	@Override
	public void loadData(NetBean bean) {
		try {
			// A nonzero commentNannyResult hides the bar. A missing key makes getInt throw
			// JSONException, which is printed and leaves the layout unchanged.
			int result=bean.getResultData().getInt("commentNannyResult");
			if(result!=0){
				this.go_Comment.setVisibility(View.GONE);
		    	RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        // 50dp top margin; the bottom margin is 0 because the bar is hidden.
		        lp.setMargins(0, PhoneUtil.dip2px(this, 50), 0, PhoneUtil.dip2px(this,0));
				this.order_detail_wrapper.setLayoutParams(lp);			
			}else if(!order.getOrder_State().equals("0")){
				// Visibility is left as onCreate set it, and a 65dp bottom margin is kept for the
				// comment bar while it is shown.
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        lp.setMargins(0, PhoneUtil.dip2px(this, 50), 0, PhoneUtil.dip2px(this,go_Comment.getVisibility()==View.VISIBLE?65:0));
				this.order_detail_wrapper.setLayoutParams(lp);								
			}else{
				// A state "0" order hides the bar even when no comment exists.
				this.go_Comment.setVisibility(View.GONE);
		    	RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        lp.setMargins(0, PhoneUtil.dip2px(this, 50), 0, PhoneUtil.dip2px(this,0));
				this.order_detail_wrapper.setLayoutParams(lp);							
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
