/*
 * Builds one ImageView per address in the "pis" string-array extra, hands each to
 * LoadImageFromeCache to fill, and pages through that fixed list in a ViewPager that then jumps to
 * the "currentIndex" extra. A click on the forward bar closes the screen through onBackPressed.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnerel.net.LoadImageFromeCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏查看一条评论的图片：extra "pis" 为图片地址，"currentIndex" 为先显示的那张，左右滑动切换
 */
public class CommentViewImageActivity extends Activity implements OnClickListener {
	/**
	 * The pages themselves: the adapter adds and removes these same instances, so each picture
	 * view is made once and reused whenever the pager brings its page back.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer_layout);
		findViewById(R.id.nanny_comment_image_viewer_forward).setOnClickListener(this);
		for (String pic : getIntent().getStringArrayExtra("pis")) {
			ImageView iv = new ImageView(this);
			new LoadImageFromeCache(iv, pic);
			images.add(iv);
		}
		ViewPager viewer = (ViewPager) findViewById(R.id.nanny_comment_image_viewer);
		viewer.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page key is the view itself, so an identity check is the whole match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(images.get(position));
				return images.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Falls back to index 0, the first picture, when the extra is absent.
		viewer.setCurrentItem(getIntent().getIntExtra("currentIndex", 0));
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
