/*
 * Builds the rows of an Android list of nanny entries. Each row is inflated fresh and filled from
 * the NannyInfo at its position. A tap opens NannyDetailActivity with that entry. The row's view
 * tag carries the entry from getView to the click handler, which serializes it into the intent
 * extras. The backing list is the caller's own list, not a copy.
 */
package com.evnerel.data.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.entity.NannyInfo;
import com.evnerel.entity.NannyInfoHolder;
import com.evnerel.net.AsyncImageLoader;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.supernunny.NannyDetailActivity;
import com.evnerel.supernunny.R;

import java.util.ArrayList;

import util.StringTool;

public class ViewNannyAdapter extends BaseAdapter {

	/**
	 * getCount, getItem and getView all index into this list, so a null list makes getCount throw.
	 */
	private ArrayList<NannyInfo> nannyList;

	private Activity context;

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	/**
	 * The parameter is a raw ArrayList, so nothing checks element types here; getView reads each
	 * element as a NannyInfo.
	 */
	public ViewNannyAdapter(ArrayList nannyList, Activity context) {
		this.nannyList = nannyList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.nannyList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.nannyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the holder is rebuilt
		// each time and never stored on the view.
		View view = LayoutInflater.from(context).inflate(R.layout.list_view_nanny_item, null);
		NannyInfoHolder holder = new NannyInfoHolder();
		holder.nannyFig = (ImageView) view.findViewById(R.id.nanny_fig);
		holder.name = (TextView) view.findViewById(R.id.nanny_name);
		holder.gender = (ImageView) view.findViewById(R.id.nanny_gender);
		holder.companyName = (TextView) view.findViewById(R.id.nanny_company_name);
		holder.nanny_age = (TextView) view.findViewById(R.id.nanny_age);
		holder.comment = (TextView) view.findViewById(R.id.nanny_comment);
		holder.fee = (TextView) view.findViewById(R.id.nanny_fee);

		NannyInfo nanny = this.nannyList.get(position);
		// A null entry leaves the row inflated but empty, with no click handler.
		if (nanny != null) {
			holder.name.setText(StringTool.toAlignText(nanny.getName()));
			// The female icon is the default and only a gender of exactly "1" switches it. A null
			// gender throws at equals.
			holder.gender.setImageResource(R.drawable.femal);
			if (nanny.getGender().equals("1")) {
				holder.gender.setImageResource(R.drawable.male);
			}

			holder.companyName.setText(nanny.getCompany_Name());
			// For example, age 30 shows "30岁", and 12 comments show "12条". A fee of 50 with metric
			// m shows "50元/m".
			holder.nanny_age.setText(nanny.getAge() + "岁");
			holder.comment.setText(nanny.getComment_Number() + "条");
			holder.fee.setText(nanny.getFee() + "元/" + nanny.getMetric());

			// The instance is not kept, so whatever it does is started by its constructor.
			new LoadImageFromeCache(holder.nannyFig, nanny.getFig());

			// The tag lets the handler read this row's own entry from the clicked view, instead of
			// capturing the position.
			view.setTag(nanny);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					NannyInfo nanny = (NannyInfo) view.getTag();
					Bundle bundle = new Bundle();
					// putSerializable requires NannyInfo to be Serializable, and the entry travels
					// under the key "NANNY".
					bundle.putSerializable("NANNY", nanny);
					intent.putExtras(bundle);
					intent.setClass(context, NannyDetailActivity.class);
					context.startActivity(intent);
					// This call comes after startActivity so the animation applies to the
					// transition just started.
					context.overridePendingTransition(R.anim.bottom_in, android.R.anim.fade_out);
				}
			});
		}
		return view;
	}

}
