/*
 * A button that starts QQ login when clicked and passes the result to BaseUiListener. It registers
 * itself as its own click listener. The Activity used for login comes from the Activity
 * constructor or from setContext.
 */
package com.evnerel.qq;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tencent.tauth.Tencent;
import com.evnerel.supernunny.R;

public class QQButton extends Button implements View.OnClickListener
{

	private Activity context;

	@Override
	public void onClick(View v)
	{
		login();
	}

	public QQButton(Activity context)
	{
		super(context);
		this.context = context;
		initialize(context);
	}

	public void setContext(Activity context)
	{
		this.context = context;
	}

	private Tencent mTencent;
	
	/**
	 * 调用登录方法
	 */
	public void login()
	{
		mTencent = Tencent.createInstance(QQConstant.APP_KEY, context.getApplicationContext());
		// With a valid session, a click does nothing.
		if (!mTencent.isSessionValid())
		{
			mTencent.login(context, QQConstant.scope, new BaseUiListener(context));
		}
	}

	private void initialize(Context context)
	{
		super.setOnClickListener(this);
		setStyle(0);
	}

	public void setStyle(int style)
	{
		setBackgroundResource(R.drawable.qq_bg);
	}

	/**
	 * The XML constructors do not set the Activity field, so setContext must be called before the
	 * button is clicked.
	 */
	public QQButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public QQButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initialize(context);
	}
}
