/*
 * Drives a user's order list inside a view supplied by a host Activity. The constructor wires
 * three filter tabs and loads every order of the current user. A single NetVisitor carries all
 * requests, and loadData routes each reply by URL. Order lists rebuild the rows; order info either
 * marks a row expired or opens PayActivity; state updates relabel the row that was cancelled or
 * sent back. Each row and its nanny_area carry the same SuperNannyOrder object. Each button
 * carries its row. The clickView field remembers which row a dialog or pay tap came from, so the
 * reply can update it.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.data.NetBean;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.PayOrder;
import com.evnerel.entity.SuperNannyOrder;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.net.LoadImageFromeCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class OrderActivity implements OnClickListener ,INetView{
    private Activity context;
    private View view;
    /**
     * The wrappers, labels and underline images are parallel lists: index i in each belongs to the
     * same tab, and that index is also the wrapper's tag.
     */
    private List<RelativeLayout> wraper = new ArrayList<RelativeLayout>();
    private List<TextView> textList = new ArrayList<TextView>();
    private List<ImageView> imageList = new ArrayList<ImageView>();
    /**
     * One NetVisitor serves every request; its URL is set just before each loadData, and that URL
     * is how loadData tells the replies apart.
     */
    private NetVisitor om = null;
    /**
     * The row last acted on; backOrder and payOrder change views inside it, so it is set before
     * each request that can touch a row.
     */
    private View clickView = null;
    private LinearLayout orderWraper;
    private Dialog dialog;
    /**
     * Handles the buttons of both dialogs: order_cancel/order_confirm belong to the cancel dialog,
     * cancel/confirm to the send-back dialog.
     */
    private OnClickListener listener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch(id){
            // This is the dialog's own order_cancel view; the row's view with the same id gets a
            // separate listener in createView.
            case R.id.order_cancel:
                dialog.dismiss();
                break;
            case R.id.order_confirm:
               // The confirm button's tag is the row view, and the row's tag is its
               // SuperNannyOrder, hence the two getTag calls.
               SuperNannyOrder order = (SuperNannyOrder) ((View)v.getTag()).getTag();
               Map<String, String> params =  new HashMap<String, String>();
               params.put("order.order_Id", order.getOrder_Id());
               // "7" is the state that backOrder and createView display as 订单已取消.
               params.put("order.order_State", "7");
               om.setUrl(Constant.UPDATE_ORDER_STATE);
               om.loadData(params);
               dialog.dismiss();
                
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.confirm:
                SuperNannyOrder order2 = (SuperNannyOrder) ((View)v.getTag()).getTag();
                Map<String, String> params2 =  new HashMap<String, String>();
                params2.put("order.order_Id", order2.getOrder_Id());
                // "2" is the state displayed as 商家申核退款.
                params2.put("order.order_State", "2");
                om.setUrl(Constant.UPDATE_ORDER_STATE);
                om.loadData(params2);
                dialog.dismiss();
                
                break;
            }
        }
        
    };
    public OrderActivity(Activity context, View view){
        this.context = context;
        this.view = view;
        om = new NetVisitor(context,this);
        wraper.add((RelativeLayout)view.findViewById(R.id.comment_all_wrapper));
        wraper.add((RelativeLayout)view.findViewById(R.id.process_ing_wrapper));
        wraper.add((RelativeLayout)view.findViewById(R.id.wait_comment_wrapper));
        textList.add((TextView)view.findViewById(R.id.comemments_all));
        textList.add((TextView)view.findViewById(R.id.process_ing));
        textList.add((TextView)view.findViewById(R.id.wait_comment));
        imageList.add((ImageView)view.findViewById(R.id.comments_all_select));
        imageList.add((ImageView)view.findViewById(R.id.process_ing_select));
        imageList.add((ImageView)view.findViewById(R.id.wait_comment_select));
        orderWraper  = (LinearLayout) view.findViewById(R.id.order_wraper);
        // Tags are 0, 1, 2 in the order the wrappers were added, matching the indexes of textList
        // and imageList.
        int tag = 0;
        for(RelativeLayout layout :wraper){
            layout.setTag(tag ++);
            layout.setOnClickListener(this);
        }
        // The first load sends no state filter, the same request as tab 0.
        Map<String, String> params = new HashMap<String, String>();
        params.put("order.user_Id",UserKeeper.getUserKeeper().getUser().getUserId());
        om.setUrl(Constant.LOAD_ORDER);
        om.loadData(params);
         
    }
    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        // All three tabs are reset before the chosen one is highlighted; the bound 3 matches the
        // size of the lists.
        for(int i = 0; i < 3; i++){
            textList.get(i).setTextColor(Color.BLACK);
            imageList.get(i).setBackgroundColor(Color.WHITE);
        }
        textList.get(tag).setTextColor(0xffff7f66);
        imageList.get(tag).setBackgroundResource(R.drawable.view_select_item);
        om.setUrl(Constant.LOAD_ORDER);
        // Tab 0 sends no state filter. Tab 1 asks for state "0" and tab 2 for state "8" (服务完成,
        // the orders that can be commented).
        if(tag == 0){
            Map<String, String> params =  new HashMap<String, String>();
            params.put("order.user_Id", UserKeeper.getUserKeeper().getUser().getUserId());
            om.loadData(params);
        }else if(tag == 1){
            Map<String, String> params =  new HashMap<String, String>();
            params.put("order.user_Id", UserKeeper.getUserKeeper().getUser().getUserId());
            params.put("order.order_State", "0");
            om.loadData(params);
        }else if(tag == 2){
            Map<String, String> params =  new HashMap<String, String>();
            params.put("order.user_Id", UserKeeper.getUserKeeper().getUser().getUserId());
            params.put("order.order_State", "8");
            om.loadData(params);
        }
    }

    @Override
    public void loadData(NetBean bean) {
        // A reply whose URL matches none of the three constants is ignored.
        String url = bean.getUrl();
        if(url.equals(Constant.LOAD_ORDER)){
            loadOrder(bean);
        }else if(url.equals(Constant.LOAD_ORDER_INFO)){
            payOrder(bean);
        }else if( url.equals(Constant.UPDATE_ORDER_STATE)){
            backOrder(bean);
        }
    }

    private void backOrder(NetBean nb) {
        try {
          // Any state other than "7" in the reply is shown and stored as "2". For example, a reply
          // with "7" sets the text to 订单已取消 and the order's state to "7".
          String orderState = nb.getResultData().getJSONObject("order").getString("order_State");
          TextView state = (TextView) clickView.findViewById(R.id.order_state);
          RelativeLayout pay_state_wrapper = (RelativeLayout) clickView.findViewById(R.id.pay_state_wrapper);
          if(orderState.equals("7")){
              state.setText("订单已取消");
          }else{state.setText("商家申核退款");}
          state.setTextColor(Color.RED);
          pay_state_wrapper.setVisibility(View.GONE);
          LinearLayout nanny_area = (LinearLayout) clickView.findViewById(R.id.nanny_area);
          // This is the same object held by the row view's tag, so the new state is also seen by
          // later taps on the detail area or the buttons.
          SuperNannyOrder order = (SuperNannyOrder) nanny_area.getTag();
          order.setOrder_State(orderState.equals("7") ? "7" : "2");
          nanny_area.setTag(order);
          
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

    private void payOrder(NetBean nb) {
        try {
            JSONObject ob = nb.getResultData().getJSONObject("order");
            // A reply with state "4" means the order has expired: the row is relabelled and its
            // pay area hidden instead of opening payment.
            if(ob.getString("order_State").equals("4")){
                TextView state = (TextView) clickView.findViewById(R.id.order_state);
                RelativeLayout pay_state_wrapper = (RelativeLayout) clickView.findViewById(R.id.pay_state_wrapper);
                state.setText("订单已过期");
                state.setTextColor(Color.RED);
                pay_state_wrapper.setVisibility(View.GONE);
                LinearLayout nanny_area = (LinearLayout) clickView.findViewById(R.id.nanny_area);
                SuperNannyOrder order = (SuperNannyOrder) nanny_area.getTag();
                order.setOrder_State("4");
                nanny_area.setTag(order);
           }else{
                Intent intent = new Intent();
                String nanny_type = ob.getString("order_type");
                if(nanny_type.equals("0") || nanny_type.equals("1") || nanny_type.equals("2") || nanny_type.equals("3")){
                }else if(nanny_type.equals("4")){
                    
                }
           // The payment details come from the fresh server reply, not the cached row, so the fee
           // and code are what the server holds now.
           PayOrder po = new PayOrder();
           po.setOrderId(ob.getString("order_Id"));
           po.setSubject("超级保姆订单");
           po.setOrderName(ob.getString("name"));
           po.setFee(ob.getString("total_Fee"));
           po.setOrderCode(ob.getString("order_Code"));
           Bundle data = new Bundle();
           data.putSerializable("order", po);
           Intent intent2 = new Intent();
           intent2.putExtras(data);
           intent2.setClass(context, PayActivity.class);
           context.startActivity(intent2);
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

    private void loadOrder(NetBean nb) {
        List<SuperNannyOrder> orderList = new ArrayList<SuperNannyOrder>();
        try {
         // Every field is required: a missing key throws JSONException and ends the loop. Orders
         // parsed before it are still shown because initOrder runs after the catch. If "orderList"
         // itself is missing, the list is cleared.
         JSONArray list = nb.getResultData().getJSONArray("orderList");
         for(int i = 0; i < list.length(); i++){
             JSONObject ob = list.getJSONObject(i);
             SuperNannyOrder order = new SuperNannyOrder();
             order.setCompany_Name(ob.getString("company_Name"));
             order.setCreate_Date(ob.getString("create_Date"));
             order.setTotal_Hours(ob.getString("total_Hours"));
             order.setFig(ob.getString("fig"));
             order.setMobile_Number(ob.getString("mobile_Number"));
             order.setName(ob.getString("name"));
             order.setNanny_Id(ob.getString("nanny_Id"));
             order.setOrder_Address(ob.getString("order_Address"));
             order.setOrder_Code(ob.getString("order_Code"));
             order.setOrder_Id(ob.getString("order_Id"));
             order.setOrder_type(ob.getString("order_type"));
             order.setOrder_State(ob.getString("order_State"));
             order.setPay_way(ob.getString("pay_way"));
             order.setService_area(ob.getString("service_area"));
             order.setTotal_Fee(ob.getString("total_Fee"));
             order.setUser_Id(ob.getInt("user_Id"));
             order.setAppointment_time(ob.getString("appointment_time"));
             order.setNanny_task(ob.getString("nanny_tast"));
             order.setUser_Name(ob.getString("user_Name"));
             order.setPay_state(ob.getString("pay_state"));
             orderList.add(order);
         }
        } catch (JSONException e) {
            
            e.printStackTrace();
        }
        initOrder(orderList);
        
    }

    private void initOrder(List<SuperNannyOrder> orderList) {
        // Old rows are removed first, so each list reply replaces the view's contents rather than
        // appending.
        orderWraper.removeAllViews();
        for(SuperNannyOrder order : orderList){
            View childView = createView(order);
            orderWraper.addView(childView);
        }
        
    }

    /**
     * Inflates one row and hooks up its buttons. It sets labels and visibility from order_State,
     * pay_state and pay_way in three passes; a later pass can hide what an earlier one showed.
     */
    private View createView(final SuperNannyOrder order) {
        View view = context.getLayoutInflater().inflate(R.layout.list_order_item, null);
        TextView state = (TextView) view.findViewById(R.id.order_state);
        TextView code = (TextView) view.findViewById(R.id.order_code);
        ImageView fig = (ImageView) view.findViewById(R.id.nanny_fig);
        TextView company_Name = (TextView) view.findViewById(R.id.company_name);
        TextView nanny_Name = (TextView) view.findViewById(R.id.nanny_name);
        TextView pay_way = (TextView) view.findViewById(R.id.pay_way);
        TextView create_date = (TextView) view.findViewById(R.id.creat_date);
        RelativeLayout pay_state_wrapper = (RelativeLayout)view.findViewById(R.id.pay_state_wrapper);
        TextView pay_state = (TextView) view.findViewById(R.id.pay_state);
        LinearLayout go_to_pay = (LinearLayout)view.findViewById(R.id.go_to_pay);
        LinearLayout nanny_area = (LinearLayout)view.findViewById(R.id.nanny_area);
        LinearLayout go_to_back = (LinearLayout)view.findViewById(R.id.go_to_back);
        TextView order_cancel = (TextView)view.findViewById(R.id.order_cancel);
        order_cancel.setTag(view);
        order_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Dialog into the shared field, which the listener's
                // handlers dismiss.
                dialog = new Dialog(context,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.cancel_order_dialog_layout);
                dialog.show();
                // Records this row so the UPDATE_ORDER_STATE reply lands in backOrder against it.
                clickView = (View)v.getTag();
                TextView cancel = (TextView) dialog.findViewById(R.id.order_cancel);
                cancel.setOnClickListener(listener);
                TextView confirm = (TextView) dialog.findViewById(R.id.order_confirm);
                confirm.setTag(clickView);
                confirm.setOnClickListener(listener);
                
                
            }
        });
        go_to_back.setTag(view);
        go_to_back.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog = new Dialog(context,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.back_confirm_dialog_layout);
                dialog.show();
                clickView = (View)v.getTag();
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(listener);
                TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
                confirm.setTag(clickView);
                confirm.setOnClickListener(listener);
                
            }
            
        });
       // Unknown states leave the layout's default text and visibility.
       if(order.getOrder_State().equals("1")){
           state.setText("等待服务");
       }else if(order.getOrder_State().equals("0")){
          // State "0" reads 等待付款 only when it is both unpaid and paid online; otherwise the
          // send-back button is shown.
          if(order.getPay_state().equals("0") && order.getPay_way().equals("0")){
              state.setText("等待付款");
          }else{
              state.setText("等待商家确认");
              go_to_back.setVisibility(View.VISIBLE);
          }
          
       }else if(order.getOrder_State().equals("4")){
           state.setText("订单已过期");
           state.setTextColor(Color.RED);
           pay_state_wrapper.setVisibility(View.GONE);
       }else if(order.getOrder_State().equals("5")){
           state.setText("完成");
       }else if(order.getOrder_State().equals("2")){
           state.setText("商家申核退款 ");
           pay_state_wrapper.setVisibility(View.GONE);
       }else if(order.getOrder_State().equals("3")){
           state.setText("等待退款中");
           pay_state_wrapper.setVisibility(View.GONE);
       }else if(order.getOrder_State().equals("7")){
           state.setText("订单已取消");
           state.setTextColor(Color.RED);
           pay_state_wrapper.setVisibility(View.GONE);
       }else if(order.getOrder_State().equals("8")){
           state.setText("服务完成");
           state.setTextColor(Color.RED);
           pay_state_wrapper.setVisibility(View.GONE);
       }
        code.setText(order.getOrder_Code());
        new LoadImageFromeCache(fig,order.getFig());
        // Unknown order types keep the default "保姆".
        String type ="保姆";
        if(order.getOrder_type().equals("0"))
            type = "保姆";
        else if(order.getOrder_type().equals("1")){
            type = "临时保洁";
        }else  if(order.getOrder_type().equals("2")){
            type = "陪护";
        }else  if(order.getOrder_type().equals("3")){
            type = "育儿嫂";
        }else  if(order.getOrder_type().equals("4")){
            type = "月嫂";
        }
        nanny_Name.setText(order.getName());
        company_Name.setText(order.getCompany_Name()+"--"+type);
        // The row and nanny_area below hold the same order object, which the pay button and the
        // dialog confirms read back.
        view.setTag(order);
        go_to_pay.setTag(view);
        go_to_pay.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Sets the row before asking for fresh order info; payOrder then decides between
                // marking it expired and opening PayActivity.
                clickView = (View)v.getTag();
                SuperNannyOrder ob = (SuperNannyOrder) clickView.getTag();
                om.setUrl(Constant.LOAD_ORDER_INFO);
                Map<String, String> param = new HashMap<String, String>();
                param.put("order.order_Id", ob.getOrder_Id());
                om.loadData(param);
            }
        });
        // Pay state "1" hides the pay button; "0" shows it, and for state "0" also hides the pay
        // label and offers cancel.
        if(order.getPay_state().equals("1")){
            pay_state.setText("已付款");
            go_to_pay.setVisibility(View.GONE);
        }else if(order.getPay_state().equals("0")){
            if(order.getOrder_State().equals("0")){
                pay_state.setText("未付款");
                pay_state.setVisibility(View.GONE);
                order_cancel.setVisibility(View.VISIBLE);
            }
            go_to_pay.setVisibility(View.VISIBLE);
        }
        // Trace: state "0", pay_state "0", pay_way "1": the first pass gives 等待商家确认 and shows
        // send-back. The second shows cancel and pay. This branch then hides pay and send-back,
        // leaving only cancel.
        if(order.getPay_way().equals("0")){
            pay_way.setText("在线支付"); 
        }else{
            pay_way.setText("上门支付"); 
            if(order.getOrder_State().equals("0")){
                pay_state.setVisibility(View.GONE);
                order_cancel.setVisibility(View.VISIBLE);
                go_to_pay.setVisibility(View.GONE);
                go_to_back.setVisibility(View.GONE);
            }else{
                // For pay-on-site orders past state "0", the whole pay area is hidden.
                pay_state_wrapper.setVisibility(View.GONE);
            }
        }
        create_date.setText(order.getCreate_Date());
        nanny_area.setTag(order);
        nanny_area.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // The tag holds the object that backOrder and payOrder update, so the detail
                // screen gets the latest state shown in the row.
                SuperNannyOrder order = (SuperNannyOrder)v.getTag();
                Bundle b = new Bundle();
                b.putSerializable("order", order);
                Intent intent = new Intent();
                intent.putExtras(b);
                intent.setClass(context, OrderDetailActivity.class);
                context.startActivity(intent);
                
            }
            
        });
        return view;
    }

}
