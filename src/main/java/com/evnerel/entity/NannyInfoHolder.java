package com.evnerel.entity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Bundles the widgets of one nanny list row so they can be filled together; ViewNannyAdapter sets
 * all of them except state and nannyId.
 */
public class NannyInfoHolder {
	public ImageView nannyFig;

	public TextView name;
	
	public TextView nanny_age;
	
	public ImageView gender;

	public TextView companyName;

	public TextView state;
	
	public TextView comment;
	
	public TextView fee;
	
	public ImageView nannyId;
	
	
	
	
}
