/*
 * Hosts the app's four-tab main screen. Each bottom tab carries its index as a tag, and onClick
 * uses that index to recolor the tab icons and labels, inflate the matching page into the wrapper
 * layout and hand it to a helper object. The order and my tabs first read three stored login
 * tokens and open LoginActivity when all three are empty. Clicking the avatar on the my tab starts
 * a pick-or-capture, crop and upload chain whose steps meet in onActivityResult by request code.
 * The server's reply comes back through loadData, which refreshes the cached user icon.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.evnerel.data.DataHelper;
import com.evnerel.data.LoginKeeper;
import com.evnerel.data.LoginToken;
import com.evnerel.data.NetBean;
import com.evnerel.data.UserKeeper;
import com.evnerel.entity.UserInfo;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.net.AsyncFigLoader;
import com.evnerel.net.AsyncFigLoader.ImageCallback;
import com.evnerel.qq.QQTokenKeeper;
import com.evnerel.qq.TencentQQToken;
import com.evnerel.sinaweibo.AccessTokenKeeper;
import com.evnerel.tianliview.PicSelectDialog;
import com.evnerel.update.UpdateAppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.FileUpload;
import util.FormatTools;

public class MainActivity extends Activity implements OnClickListener, INetView {
	// 底部四个LinearLayout
	private List<TextView> fonts = new ArrayList<TextView>();
	/**
	 * The three view lists are filled in the same order in onCreate, so one index from 0 to 3
	 * picks the matching layout, icon and label.
	 */
	private List<ImageView> imageView = new ArrayList<ImageView>();
	private List<LinearLayout> linearLayoutList = new ArrayList<LinearLayout>();
	private Activity context = this;
	private LinearLayout wrapper;
	private int backCount = 0;
	private int currentItem = -1;
	private HomeActivity ha;
	private MyActivity ma;
	ViewPager mViewPager;
	/**
	 * Reused for every avatar save request: each call overwrites the same two keys rather than
	 * building a new map.
	 */
	private Map param = new HashMap();
	/**
	 * Indexed by tab tag in the same order as the lists: selected icons here, unselected ones in
	 * defaulttImage.
	 */
	private int[] selectImage = new int[] {R.drawable.home_select,
			R.drawable.order_select, R.drawable.my_select, R.drawable.more_select };
	private int[] defaulttImage = new int[] { R.drawable.home_default,
			R.drawable.order_default, R.drawable.my_default, R.drawable.more_default };
	/**
	 * Random name chosen when the avatar is clicked; the camera-result step rebuilds the photo
	 * path from it, so it must still be set when that result arrives.
	 */
	private String fileName;
	private NetVisitor visitor = new NetVisitor(this,this);

	/**
	 * Moves the pager, with smooth scrolling, to the page index carried under currentIndex in the
	 * message bundle.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int index = msg.getData().getInt("currentIndex");
			mViewPager.setCurrentItem(index, true);
		}
	};
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Listens for the system-dialog close broadcast, which the platform also sends when the
		// home key is pressed.
		BroadcastReceiver mHomeKeyEventReceiver = new HomeKeyEventBroadCastReceiver();
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		UpdateAppManager um = new UpdateAppManager(this);
		um.checkUpdateInfo();
		LinearLayout homeLayout = (LinearLayout) findViewById(R.id.home_layout);
		// Tags 0 to 3 are the indexes onClick uses into the image, label and drawable arrays, so
		// they must match the add order below.
		homeLayout.setTag(0);
		LinearLayout orderLayout = (LinearLayout) findViewById(R.id.order_layout);
		orderLayout.setTag(1);
		LinearLayout myLayout = (LinearLayout) findViewById(R.id.my_layout);
		myLayout.setTag(2);
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.more_layout);
		moreLayout.setTag(3);
		linearLayoutList.add(homeLayout);
		linearLayoutList.add(orderLayout);
		linearLayoutList.add(myLayout);
		linearLayoutList.add(moreLayout);
		imageView.add((ImageView) findViewById(R.id.home_image));
		imageView.add((ImageView) findViewById(R.id.order_image));
		imageView.add((ImageView) findViewById(R.id.my_image));
		imageView.add((ImageView) findViewById(R.id.more_image));
		fonts.add((TextView) findViewById(R.id.home_font));
		fonts.add((TextView) findViewById(R.id.order_font));
		fonts.add((TextView) findViewById(R.id.my_font));
		fonts.add((TextView) findViewById(R.id.more_font));

		wrapper = (LinearLayout) findViewById(R.id.wrapper);

		for (LinearLayout view : linearLayoutList) {
			view.setOnClickListener(this);
		}
		// With no FLAG extra the home tab opens, "order" opens the order tab, and any other value
		// opens the my tab.
		String flag = getIntent().getStringExtra("FLAG");
		if (flag == null) {
			onClick(homeLayout);
		} else {
			if (flag.equals("order")) {
				onClick(orderLayout);
			} else {
				onClick(myLayout);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// The tag is cast straight to Integer, so only the four tagged tab layouts can be passed
		// here.
		int tag = (Integer) arg0.getTag();
		ImageView selectImageView = imageView.get(tag);

		// Resets all four tabs to grey text and default icons before the chosen one is
		// highlighted.
		for (int i = 0; i < imageView.size(); i++) {
			TextView tv = fonts.get(i);
			tv.setTextColor(0xff7c7c7c);
			ImageView view = imageView.get(i);
			view.setBackgroundResource(defaulttImage[i]);
		}
		fonts.get(tag).setTextColor(0xffea5b43);
		selectImageView.setBackgroundResource(selectImage[tag]);

		// 首页换下时停掉它的横幅定时线程
		if (ha != null)
			ha.scheduledExecutorService.shutdown();
		// Each switch clears the previous page; a fresh view and a fresh helper object are created
		// on every tab click.
		wrapper.removeAllViews();
		View view = null;
		switch (tag) {
		case 0:
			view = LayoutInflater.from(this).inflate(R.layout.home_layout, null);
			wrapper.addView(view);
			ha = new HomeActivity(this,view);
			break;
		case 1:
			Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(this);
			TencentQQToken qqToken = QQTokenKeeper.readAccessToken(this);
			LoginToken loginToken =LoginKeeper.readAccessToken(this);
			// The user counts as logged out only when all three stored identifiers are empty
			// strings; this tab asks for login with request code 3.
			if (token.getUid().equals("") && qqToken.getOpenid().equals("")&& loginToken.getMobile().equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, 3);
			} else {
				view = LayoutInflater.from(this).inflate(R.layout.order_layout,null);
				wrapper.addView(view);
				// Loads the user from local storage only when the in-memory holder is empty,
				// before the page helper is built.
				if(UserKeeper.getUserKeeper().getUser()==null){
					UserInfo user = new DataHelper(this).getUserInfo();
					UserKeeper.getUserKeeper().setUser(user);
				}
				new OrderActivity(this,view);
			}
			break;
		case 2:
			Oauth2AccessToken token2 = AccessTokenKeeper.readAccessToken(this);
			TencentQQToken qqToken2 = QQTokenKeeper.readAccessToken(this);
			LoginToken loginToken2 =LoginKeeper.readAccessToken(this);
			if (token2.getUid().equals("") && qqToken2.getOpenid().equals("")&& loginToken2.getMobile().equals("")) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				// Login from this tab uses request code 2.
				startActivityForResult(intent, 2);
			} else {
				view = LayoutInflater.from(this).inflate(R.layout.my_layout,null);
				wrapper.addView(view);
				if(UserKeeper.getUserKeeper().getUser()==null){
					UserInfo user = new DataHelper(this).getUserInfo();
					UserKeeper.getUserKeeper().setUser(user);
				}
				ma = new MyActivity(this,view);
				// Only this tab wires the avatar view to the photo chooser.
				ma.fig.setOnClickListener(imageListener);
			}
			break;
		case 3:
			view = LayoutInflater.from(this).inflate(R.layout.more_layout, null);
			wrapper.addView(view);
			new MoreActivity(this,view);
			break;
		default:
			break;
		}

	}

	private OnClickListener imageListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The name is stored before the dialog opens because request 1 in onActivityResult
			// looks for the captured file under this name.
			String fileName = UUID.randomUUID().toString();
			setFileName(fileName);
			new PicSelectDialog(MainActivity.this,fileName).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ha != null)
			ha.scheduledExecutorService.shutdown();
	}

	@Override
	public void onBackPressed() {
		// The first press only warns. The second sends the user to the launcher home screen
		// instead of finishing this activity, and resets the counter.
		if (backCount == 0) {
			backCount++;
			Toast toast = Toast.makeText(this, "再按一次将退出应用",
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			backCount = 0;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 carries an image URI in the result data and request 1 means a photo was
		// written to the file named by getFileName; both go to startPhotoZoom, whose result comes
		// back as request 4.
		switch (requestCode) {
		case 0:
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 1:
			if (resultCode != RESULT_OK)
				break;
			// Example: with file name abc the path is the external storage root followed by
			// /picSuperNanny/abc.jpg.
			File dir = new File(Environment.getExternalStorageDirectory() + "/picSuperNanny/");
			String path = dir.getAbsolutePath()+"/";
			path+=getFileName()+".jpg";
			System.out.println(path);
			File temp = new File(path);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		case 3:
			if (data != null) {
				// Reads the location extra and passes it to setLoaction on the HomeActivity held
				// in ha.
				String str = data.getExtras().getString("location");
				ha.setLoaction(str);
			}
			break;
		case 4:
			if (data != null){
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					// Shows the cropped bitmap at once, then records its server path and uploads
					// the bytes separately.
					Drawable drawable = new BitmapDrawable(photo);
					ma.fig.setImageDrawable(drawable);
					StringBuffer img = new StringBuffer("");
					// The upload gets its own new random name, separate from the capture name; the
					// server record stores the image prefix plus this name.
					String fileName = UUID.randomUUID().toString()+".jpg";
					img.append(Constant.IMG_PREFIX).append(fileName);
					param.put("user.fig_url", img.toString());
					param.put("user.userId", UserKeeper.getUserKeeper().getUser().getUserId());
					visitor.setUrl(Constant.SAVE_USER_FIG);
					visitor.loadData(param);
					FormatTools ft = new FormatTools();
					// The upload runs on its own thread, and the save request sent just above does
					// not wait for it.
					new Thread(new FileUpload(ft.Bitmap2InputStream(photo),fileName)).start();
				}
			}
		}
	}
	
	/**
	 * Decodes a file scaled down by a power of two so that its larger side lands near 100 pixels.
	 * A first pass reads only the bounds, and a second pass decodes with that sample size.
	 * Example: for 800 by 600, 100/800 is 0.125, its log divided by log 0.5 is 3, so the scale is
	 * 2^3 = 8. Any IOException returns null.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 100;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();
		} catch (IOException e) {
		}
		return b;
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Asks the crop screen for a square 150 by 150 result returned inline under the data
		// extra, which request 4 reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	@Override
	public void loadData(NetBean bean) {
		try {
			// Reply to the avatar save request: the user object's fig_url is fetched again and,
			// once loaded, written to local storage and to the in-memory user.
			JSONObject ob = bean.getResultData().getJSONObject("user");
			new DataHelper(this);
			AsyncFigLoader ifl = new AsyncFigLoader();
			ifl.loadDrawable(ob.getString("fig_url") ,new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					// Runs when the loader delivers the bitmap, and updates the same user object
					// that UserKeeper holds.
					UserInfo user = UserKeeper.getUserKeeper().getUser();
					DataHelper dh = new DataHelper(context);
					dh.updateUserInfo(imageDrawable, user.getUserId());
					user.setUserIcon(new BitmapDrawable(imageDrawable));
					UserKeeper.getUserKeeper().setUser(user);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
