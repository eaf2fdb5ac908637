/*
 * Lets the user rate a nanny order on four five-star rows, write a text review, attach cropped
 * photos and post everything to the comment endpoint. onCreate reads the order from the "order"
 * extra and wires each star row with consecutive integer view tags, so a listener can recover the
 * star index from the tag. It also seeds the shared param map with default scores of 5 and the
 * order's ids. The star listeners, the photo flow in onActivityResult and the submit listener all
 * write into that one map. Submit validates the text and hands the map to NetVisitor, and the
 * loadData callback then closes the screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.data.NetBean;
import com.evnerel.entity.SuperNannyOrder;
import com.evnerel.iview.INetView;
import com.evnerel.model.NetVisitor;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.tianliview.PicSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import util.Constant;
import util.FileUpload;
import util.FormatTools;
import util.PhoneUtil;
import util.StringTool;

public class OrderCommentActivity extends Activity implements OnClickListener,INetView{
	
	/**
	 * Star row tagged 5 to 9 in onCreate; its listener writes comment.sta_score.
	 */
	private List<ImageView> proList=new ArrayList<ImageView>(); 
	/**
	 * Star row tagged 10 to 14; its listener writes comment.com_score.
	 */
	private List<ImageView> comList=new ArrayList<ImageView>(); 
	/**
	 * Star row tagged 15 to 19; its listener writes comment.ontime_score.
	 */
	private List<ImageView> onList=new ArrayList<ImageView>(); 
	/**
	 * Filled first in onCreate but tagged last (20 to 24); its listener writes
	 * comment.comment_score and comment.comment_Type.
	 */
	private List<ImageView> nannyList=new ArrayList<ImageView>(); 
    private RelativeLayout forwardActivty; 
    private ImageView show_pic_dialog,fig;
    private LinearLayout image_wrapper;
    private LinearLayout comment_submit;
    private LinearLayout service_comment_wraper;
    private EditText et;
    private NetVisitor visitor;
    /**
     * Request body built up over the screen's life: every "comment.*" key read by submit is set
     * here, in a star listener or in onActivityResult.
     */
    private Map param=new HashMap();
    private TextView name,orderType;
    private SuperNannyOrder order;
	/**
	 * UUID set just before the picture dialog opens, so request code 1 can rebuild the path of the
	 * photo file named after it.
	 */
	private String fileName;
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Only the back bar forwardActivty registers this activity as its listener, so this click
	 * always means going back.
	 */
	@Override
	public void onClick(View arg0) {
		onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment_layout);
		// Nearly every later line dereferences order, so the launching intent must carry a
		// SuperNannyOrder under "order".
		this.order=(SuperNannyOrder)this.getIntent().getSerializableExtra("order");
		this.forwardActivty=(RelativeLayout)this.findViewById(R.id.company_server_forward);
		this.forwardActivty.setOnClickListener(this);
		this.image_wrapper=(LinearLayout)this.findViewById(R.id.image_wrapper);
		this.visitor=new NetVisitor(this, this);
		this.visitor.setUrl(Constant.INSERT_NANNY_COMMENT);
		this.nannyList.add((ImageView)this.findViewById(R.id.comment_01));
		this.nannyList.add((ImageView)this.findViewById(R.id.comment_02));
		this.nannyList.add((ImageView)this.findViewById(R.id.comment_03));
		this.nannyList.add((ImageView)this.findViewById(R.id.comment_04));
		this.nannyList.add((ImageView)this.findViewById(R.id.comment_05));
		this.comment_submit=(LinearLayout)this.findViewById(R.id.comment_submit);
		this.comment_submit.setOnClickListener(submitListener);
		this.service_comment_wraper=(LinearLayout)this.findViewById(R.id.service_comment_wraper);
		this.et=(EditText)this.findViewById(R.id.comment_content);
		this.proList.add((ImageView)this.findViewById(R.id.comment_pro_01));
		this.proList.add((ImageView)this.findViewById(R.id.comment_pro_02));
		this.proList.add((ImageView)this.findViewById(R.id.comment_pro_03));
		this.proList.add((ImageView)this.findViewById(R.id.comment_pro_04));
		this.proList.add((ImageView)this.findViewById(R.id.comment_pro_05));
		//设置标签和点击监听
		int tag=5;
		for(ImageView ii:this.proList){
			ii.setTag(tag);
			System.out.println("pro"+tag+">>>>>>>>>>>>>>>>");
			ii.setOnClickListener(starProListener);
			tag++;
		}
		this.comList.add((ImageView)this.findViewById(R.id.comment_com_01));
		this.comList.add((ImageView)this.findViewById(R.id.comment_com_02));
		this.comList.add((ImageView)this.findViewById(R.id.comment_com_03));
		this.comList.add((ImageView)this.findViewById(R.id.comment_com_04));
		this.comList.add((ImageView)this.findViewById(R.id.comment_com_05));
		//设置标签和点击监听
		for(ImageView ii:this.comList){
			ii.setTag(tag);
			System.out.println("com"+tag+">>>>>>>>>>>>>>>>");
			ii.setOnClickListener(starComListener);
			tag++;
		}
		this.onList.add((ImageView)this.findViewById(R.id.comment_on_01));
		this.onList.add((ImageView)this.findViewById(R.id.comment_on_02));
		this.onList.add((ImageView)this.findViewById(R.id.comment_on_03));
		this.onList.add((ImageView)this.findViewById(R.id.comment_on_04));
		this.onList.add((ImageView)this.findViewById(R.id.comment_on_05));
		//设置标签和点击监听
		for(ImageView ii:this.onList){
			ii.setTag(tag);
			System.out.println("on"+tag+">>>>>>>>>>>>>>>>");
			ii.setOnClickListener(starOnListener);
			tag++;
		}
		//设置标签和点击监听
		for(ImageView ii:this.nannyList){
			ii.setTag(tag);
			System.out.println("pro"+tag+">>>>>>>>>>>>>>>>");
			ii.setOnClickListener(starNannyListener);
			tag++;
		}
		this.show_pic_dialog=(ImageView)this.findViewById(R.id.show_pic_dialog);
		this.show_pic_dialog.setOnClickListener(imageListener);
		this.fig=(ImageView)this.findViewById(R.id.nanny_fig);
		new LoadImageFromeCache(this.fig, order.getFig());
	    // Order type codes "0" to "4" pick a label; any other code keeps this default.
	    String type="保姆";
	    this.orderType=(TextView)this.findViewById(R.id.order_type);
	    if(order.getOrder_type().equals("0")){
	    	 type="保姆";
		}else if(order.getOrder_type().equals("1")){
			type="临时保洁";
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
	    //初始化参数
	    this.param.put("comment.super_Nanny_Comment_Id", UUID.randomUUID().toString());
	    // Every score starts at 5, so a row the user never taps is sent as full marks, and
	    // comment_Type "0" matches that default of 5.
	    this.param.put("comment.comment_score", 5);
	    this.param.put("comment.sta_score", 5);
	    this.param.put("comment.com_score", 5);
	    this.param.put("comment.ontime_score", 5);
	    this.param.put("comment.userId", order.getUser_Id());
	    this.param.put("comment.super_Nanny_Id", order.getNanny_Id());
	    this.param.put("comment.orderId", order.getOrder_Id());
	    this.param.put("comment.comment_Type", "0");
	    // Empty string is the "no photos yet" marker that onActivityResult tests before deciding
	    // whether to add a comma.
	    this.param.put("comment.comment_pic", "");
	}
	
	private OnClickListener starProListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
		    // Example: tapping the third star in this row gives tag 7, index 2, score 3, lights
		    // stars 0 to 2 and greys stars 3 and 4.
		    int tag=(Integer)arg0.getTag()-5;
		    param.put("comment.sta_score", tag+1);
			//点亮
		    for(int i=0;i<=tag;i++){
		    	proList.get(i).setBackgroundResource(R.drawable.comment_start);
			}
			//置灰
		    for(int i=tag+1;i<proList.size();i++){
		    	proList.get(i).setBackgroundResource(R.drawable.coment_start_default);
			}
		}
	};
	
	private OnClickListener starComListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
		    int tag=(Integer)arg0.getTag()-10;
		    param.put("comment.com_score", tag+1);
			//点亮
		    for(int i=0;i<=tag;i++){
		    	comList.get(i).setBackgroundResource(R.drawable.comment_start);
			}
			//置灰
		    for(int i=tag+1;i<comList.size();i++){
		    	comList.get(i).setBackgroundResource(R.drawable.coment_start_default);
			}
		}
	};
	private OnClickListener starOnListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
		    int tag=(Integer)arg0.getTag()-15;
		    param.put("comment.ontime_score", tag+1);
			//点亮
		    for(int i=0;i<=tag;i++){
		    	onList.get(i).setBackgroundResource(R.drawable.comment_start);
			}
			//置灰
		    for(int i=tag+1;i<onList.size();i++){
		    	onList.get(i).setBackgroundResource(R.drawable.coment_start_default);
			}
		}
	};
	private OnClickListener starNannyListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
		    // Example: the second nanny star has tag 21, so the index is 1 and comment_score is 2.
		    int tag=(Integer)arg0.getTag()-20;
		    param.put("comment.comment_score", tag+1);
		    //4分和5分类型为0，1分类型为2，其余类型为1
		    if(tag==4 || tag==3){
		    	param.put("comment.comment_Type", "0");
		    }else if(tag==0){
		    	param.put("comment.comment_Type", "2");
		    }else{
		    	param.put("comment.comment_Type", "1");
		    }
			//点亮
		    for(int i=0;i<=tag;i++){
		    	nannyList.get(i).setBackgroundResource(R.drawable.comment_start);
			}
			//置灰
		    for(int i=tag+1;i<proList.size();i++){
		    	nannyList.get(i).setBackgroundResource(R.drawable.coment_start_default);
			}
		}
	};
	
	private OnClickListener submitListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			//对评论内容进行校验
			String content=et.getEditableText().toString().trim();
			if(content.equals("")){
				Toast t=Toast.makeText(OrderCommentActivity.this, "请填写评论内容", Toast.LENGTH_SHORT);
		    	t.show();
			}else if(content.length()<10 || content.length()>500){
				Toast t=Toast.makeText(OrderCommentActivity.this, "填写内容在10-500字之间", Toast.LENGTH_SHORT);
		    	t.show();
			}else{
			    // The text goes through StringTool.toUnicodeString, and every backslash in the
			    // result is replaced by the marker "[LQZW]" before sending.
			    param.put("comment.comment_Content", StringTool.toUnicodeString(et.getText().toString()).replace("\\", "[LQZW]"));
			    // A new id on every submit, so each request carries its own comment id.
			    String commentId=UUID.randomUUID().toString();
				param.put("comment.super_Nanny_Comment_Id", commentId);
				// The server response comes back through loadData, which leaves the screen.
				visitor.loadData(param);
			}
		}
	};

	private OnClickListener imageListener=new OnClickListener(){

		@Override
		public void onClick(View arg0) {
		    // The same UUID is stored in fileName and passed to the dialog, which lets request
		    // code 1 find the file by that name.
		    String uuid=UUID.randomUUID().toString();
			setFileName(uuid);
			new PicSelectDialog(OrderCommentActivity.this,uuid).show();
		}
	};
	
	@Override
	public void loadData(NetBean bean) {
		this.onBackPressed();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Results that are not RESULT_OK skip all handling and only reach super.
        if (resultCode == RESULT_OK) {  
            switch (requestCode) {  
            case 0:  
            	// Request code 0 expects data carrying the image URI, which is then sent to the
            	// cropper.
            	startPhotoZoom(data.getData());  
				break;
			case 1:
				// Request code 1 expects a JPEG at <external
				// storage>/picSuperNanny/<fileName>.jpg, so fileName must already be set by the
				// picture listener.
				File folder = new File(Environment  
						.getExternalStorageDirectory() + "/picSuperNanny/");  
				String path = folder.getAbsolutePath() + "/" + this.getFileName()  
						+ ".jpg"; 
				File temp = new File(path);  
				startPhotoZoom(Uri.fromFile(temp));  
				break;  
			case 4:  
				// Crop results arrive as a bitmap under the "data" extra because startPhotoZoom
				// asks for return-data.
				if (data != null) {  
					Bundle extras = data.getExtras();  
					// get the cropped bitmap  
					if (extras != null) {  
						Bitmap photo = extras.getParcelable("data");
						Drawable drawable =new BitmapDrawable(photo);
		                ImageView imageView=new ImageView(this);
		                // Each cropped photo is shown as an 80dp square thumbnail with 10dp left
		                // and top margins, appended in the order the photos were added.
		                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(PhoneUtil.dip2px(this, 80), PhoneUtil.dip2px(this,80));
		                params.setMargins(PhoneUtil.dip2px(this,10), PhoneUtil.dip2px(this,10), 0, 0);
		                imageView.setBackground(drawable);
                        this.image_wrapper.addView(imageView, params);
                        StringBuffer img=new StringBuffer("");
                		// The upload gets its own new UUID name, separate from the fileName used
                		// for the camera file.
                		String fileName=UUID.randomUUID().toString()+".jpg";
                		img.append(Constant.IMG_PREFIX).append(fileName);
                		// comment_pic grows into a comma-joined list; after two crops it is
                		// "P/a.jpg,P/b.jpg", where P is Constant.IMG_PREFIX.
                		if(((String)this.param.get("comment.comment_pic")).equals("")){
                			this.param.put("comment.comment_pic",img.toString());
                		}else{
                			String url=(String)this.param.get("comment.comment_pic");
                			param.put("comment.comment_pic",url+","+img.toString());
                		}
                		// The bitmap is turned into a stream and uploaded by FileUpload on a new
                		// thread, off the UI thread.
                		new Thread(new FileUpload(new FormatTools().Bitmap2InputStream(photo), fileName)).start();	
					}
				}
				break;  
            }  
        }  
        super.onActivityResult(requestCode, resultCode, data);  
    }  

	/**
	 * Opens the system crop action on the given image with a 1:1 aspect and 150x150 output.
	 * Because return-data is set, the bitmap comes back in extras under request code 4.
	 */
	public void startPhotoZoom(Uri uri) {  
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
		// crop为true是设置在开启的intent中设置显示的view可以剪裁  
		intent.putExtra("crop", "true");  
		// aspectX aspectY 是宽高的比例  
		intent.putExtra("aspectX", 1);    
		intent.putExtra("aspectY", 1);    
		// outputX outputY 是剪裁图片的宽高  
		intent.putExtra("outputX", 150);  
		intent.putExtra("outputY", 150);  
		intent.putExtra("return-data", true);  

		startActivityForResult(intent, 4);  
	} 
}
