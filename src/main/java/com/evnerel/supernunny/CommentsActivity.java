/*
 * Lists the comments for one nanny id under four tabs: all, and one per comment type. onCreate
 * wires the tabs and requests every comment for the id from the intent. Tapping a tab re-requests
 * with a type filter and moves the highlight. Each reply goes through loadData, which refreshes
 * the per-type counts on the tab labels and rebuilds the list from scratch, one row per comment
 * built by createElementView. Picture thumbnails in a row open CommentViewImageActivity at the
 * tapped index.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.iview.IView;
import com.evnerel.model.NannyCommentModel;
import com.evnerel.net.LoadImageFromeCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.PhoneUtil;

public class CommentsActivity extends Activity implements OnClickListener,IView{
	private RelativeLayout forward = null;
	/**
	 * Tabs, their labels and their selection indicators are kept in the same order (all, good,
	 * middle, bad), so one index addresses all three lists.
	 */
	private List<RelativeLayout> items = new ArrayList<RelativeLayout>();
	private List<TextView> items_text = new ArrayList<TextView>();
	private List<ImageView> images = new ArrayList<ImageView>();
	private LinearLayout comment_wraper;
	
	private String nannyId;
	
	private Activity context = this;
	
	private OnClickListener itemListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears every tab before highlighting the tapped one, so only one stays selected.
			for(int i=0;i<images.size();i++){
				items_text.get(i).setTextColor(Color.BLACK);
				images.get(i).setBackgroundColor(Color.WHITE);
			}
			int cur = (Integer)v.getTag();
			Map p=new HashMap();
			p.put("comment.super_Nanny_Id",nannyId);
			// tab 1 shows all comments; others filter by comment type
			if(cur!=1){
				// Tab tags run 1 to 4, so tab 2 sends type 0, tab 3 type 1 and tab 4 type 2, the
				// same types loadData maps to labels 1 to 3.
				p.put("comment.comment_Type",cur-2);
			}
			items_text.get(cur-1).setTextColor(Color.rgb(255, 127, 102));
			images.get(cur-1).setBackgroundResource(R.drawable.view_select_item);
		    // A new model for each request, bound to this activity as both context and IView.
		    NannyCommentModel visitor = new NannyCommentModel(CommentsActivity.this, CommentsActivity.this);
		    visitor.loadData(p);
		}
	};
	
	@Override
	public void loadData(JSONObject json){
		
		try {
			// The reply must hold both arrays: "result" with a COUNT for each COMMENT_TYPE, and
			// "list" with the comments to show.
			JSONArray result = json.getJSONArray("result");
			JSONArray data = json.getJSONArray("list");
			
			int cnt = 0;
			
			for(int i=0;i<result.length();i++){
				JSONObject ob = result.getJSONObject(i);
				
				// The all-tab total is the sum of the counts returned. Example: counts 3, 1 and 2
				// label the all tab with 6.
				cnt = cnt+Integer.parseInt(ob.getString("COUNT"));
				
				// A type missing from result leaves its tab's previous label in place.
				if(ob.getString("COMMENT_TYPE").equals("0")){
					items_text.get(1).setText("好评 "+ob.getString("COUNT"));
				}else if (ob.getString("COMMENT_TYPE").equals("1")) {
					items_text.get(2).setText("中评 "+ob.getString("COUNT"));
				}else if (ob.getString("COMMENT_TYPE").equals("2")) {
					items_text.get(3).setText("差评 "+ob.getString("COUNT"));
				}
			}
			items_text.get(0).setText("全部 "+cnt);
			
			// Old rows are removed so a tab switch replaces the list rather than appending to it.
			comment_wraper.removeAllViews();
			
			for(int i=0;i<data.length();i++){
				JSONObject ob = data.getJSONObject(i);
				comment_wraper.addView(createElementView(ob));
			}
			
			
		} catch (JSONException e) {
			// A parse failure stops here; labels already set keep their new text.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nanny_comments_layout);

		forward = (RelativeLayout) findViewById(R.id.nanny_comments_forward);
		forward.setOnClickListener(this);
		
		items.add((RelativeLayout) findViewById(R.id.comments_all_wrapper));
		items.add((RelativeLayout) findViewById(R.id.comments_good_wrapper));
		items.add((RelativeLayout) findViewById(R.id.comments_middle_wrapper));
		items.add((RelativeLayout) findViewById(R.id.comments_bad_wrapper));
		
		items_text.add((TextView) findViewById(R.id.comemments_all));
		items_text.add((TextView) findViewById(R.id.comemments_good));
		items_text.add((TextView) findViewById(R.id.comemments_middle));
		items_text.add((TextView) findViewById(R.id.comemments_bad));
		
		images.add((ImageView) findViewById(R.id.comments_all_select));
		images.add((ImageView) findViewById(R.id.comemments_good_select));
		images.add((ImageView) findViewById(R.id.comemments_middle_select));
		images.add((ImageView) findViewById(R.id.comemments_bad_select));
		
		
		comment_wraper = (LinearLayout) findViewById(R.id.comment_wraper);
		// Tags start at 1, matching the cur - 1 index in itemListener.
		for(int i=1;i<=items.size();i++){
			RelativeLayout temp = items.get(i-1);
			temp.setTag(i);
			temp.setOnClickListener(itemListener);
		}
		
		nannyId = getIntent().getStringExtra("nanny_id");
		
		Map param = new HashMap();
		param.put("comment.super_Nanny_Id",nannyId);
        // The first request sends only the nanny id, the same as the all tab; no tab is
        // highlighted in code.
        NannyCommentModel visitor = new NannyCommentModel(this, this);
        visitor.loadData(param);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	
	private View createElementView(JSONObject data){
		LayoutInflater factory = getLayoutInflater();
		
		View convertView = factory.inflate(R.layout.nanny_comment_item, null);
		ImageView fig = (ImageView) convertView.findViewById(R.id.comment_user_fig);
		TextView tv = (TextView) convertView.findViewById(R.id.comment_use_nickname);
		TextView content = (TextView) convertView.findViewById(R.id.nanny_comment_content);
		TextView date = (TextView) convertView.findViewById(R.id.nanny_comment_date);
		
		// Height decides thumbnail size: above 900, each picture is 80dp with a 20dp left margin;
		// otherwise it is 70dp, with 20dp for the first and 10dp after.
		int phoneheight = PhoneUtil.getPhoneHeight(context); 
		
		try {
			new LoadImageFromeCache(fig,data.getString("fig_url"));
			tv.setText(data.getString("nickName"));
			content.setText(data.getString("comment_Content"));
			// getString turns a JSON null into the text "null", which marks a comment without
			// pictures; otherwise the pictures are comma-separated URLs.
			if(!data.getString("comment_pic").equals("null") ){
				final String[] pics = data.getString("comment_pic").split(",");
				LinearLayout imageWraper = (LinearLayout) convertView.findViewById(R.id.nanny_comment_image_wrapper);
				int i=0;
				for(String pic:pics){
					LinearLayout.LayoutParams params ;
					if(phoneheight>900){
						params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(this, 80),PhoneUtil.dip2px(this, 80));
						params.setMargins(PhoneUtil.dip2px(this, 20), 0, 0, 0);
					}else{
						params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(this, 70),PhoneUtil.dip2px(this, 70));
						if(i==0){
							params.setMargins(PhoneUtil.dip2px(this, 20), 0, 0, 0);
						}else{
							params.setMargins(PhoneUtil.dip2px(this, 10), 0, 0, 0);
						}
					}
					ImageView iv = new ImageView(this);
					// The tag is the picture's position, sent as currentIndex along with the whole
					// array so the viewer can page through all of them.
					iv.setTag(i);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("pis", pics);
							intent.putExtra("currentIndex", (Integer)v.getTag());
							intent.setClass(CommentsActivity.this, CommentViewImageActivity.class);
							CommentsActivity.this.startActivity(intent);
						}
					});
					i++;
					new LoadImageFromeCache(iv,pic);
					imageWraper.addView(iv,params);
				}
			}
			// Set last, so a JSON error earlier leaves the date empty; the partly filled row is
			// still returned.
			date.setText(data.getString("comment_date"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
