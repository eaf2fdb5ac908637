/*
 * Lets a user rate and review an order: it shows the order's picture, name and service type,
 * collects a 1 to 5 star score, optional photos and a text, and posts them as one comment. All
 * inputs meet in the shared param map. onCreate fills defaults from the order, star taps overwrite
 * score and type, each crop result overwrites the picture URL, and the submit button adds the text
 * and a fresh comment id before handing the map to the DataVisitor. Photos go through
 * PicSelectDialog, then the system crop screen via startPhotoZoom, and onActivityResult uploads
 * the cropped bitmap on a background thread. The IView callback loadData closes the screen.
 */
package com.evnerel.supernunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.evnerel.entity.SuperNannyOrder;
import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.net.LoadImageFromeCache;
import com.evnerel.tianliview.PicSelectDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import util.Constant;
import util.FileUpload;
import util.FormatTools;
import util.PhoneUtil;
import util.StringTool;

public class CommentSendActivity extends Activity implements OnClickListener,IView{
	
	private LinearLayout image_wrapper;
	/**
	 * The five star views, in order from first to fifth; a star's index here is its tag minus 5,
	 * which starProListener relies on.
	 */
	private List<ImageView> proList = new ArrayList<ImageView>();
	private SuperNannyOrder order;
	/**
	 * Base name (a UUID, no extension) of the photo the camera is asked to write; kept across
	 * recreation by onSaveInstanceState so case 1 of onActivityResult can find the file.
	 */
	private String fileName;
	
	private EditText et;
	
	private RelativeLayout forwardActivty;
	
	private ImageView fig;
	
	private TextView orderType;
	
	private TextView name;
	
	private ImageView show_pic_dialog;
	
	private ImageView submit_comment;
	
	/**
	 * Request fields sent on submit; several listeners write into it, and submit sends whatever
	 * values it holds at that moment.
	 */
	private Map param= new HashMap();
	
	/**
	 * Bound to this activity both as context and as the IView that receives the reply, and to the
	 * insert-comment endpoint constant.
	 */
	private DataVisitor visitor = new DataVisitor(this, this, Constant.INSERT_NANNY_COMMENT);
	@Override
	public void loadData(JSONObject json) {
		// Any reply ends the screen after a submit, whatever its contents.
		onBackPressed(); 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the back bar is registered with this listener, so every click leaves the screen.
		onBackPressed();
	}

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.comment_layout);
	        // 相机打开时本页可能被回收重建，照片文件名从保存的状态取回
	        if(savedInstanceState!=null){
	        	fileName = savedInstanceState.getString("fileName");
	        }

	        // The order extra feeds the header views and the ids in the request map below.
	        order = (SuperNannyOrder) getIntent().getSerializableExtra("order");
	        
	        forwardActivty = (RelativeLayout) findViewById(R.id.company_server_forward);
	        forwardActivty.setOnClickListener(this);
	        
	        image_wrapper = (LinearLayout) findViewById(R.id.image_wrapper);
	        
	       
	        
	        proList.add((ImageView) findViewById(R.id.comment_01));
	        proList.add((ImageView) findViewById(R.id.comment_02));
	        proList.add((ImageView) findViewById(R.id.comment_03));
	        proList.add((ImageView) findViewById(R.id.comment_04));
	        proList.add((ImageView) findViewById(R.id.comment_05));
	        
	        et = (EditText) findViewById(R.id.comment_content);
	        
	        show_pic_dialog = (ImageView) findViewById(R.id.show_pic_dialog);
	        
	        submit_comment = (ImageView) findViewById(R.id.submit_comment);
	        submit_comment.setOnClickListener(submitListener);
	        
	        // Tags start at 5, so the stars carry 5 to 9; starProListener subtracts 5 to get back
	        // the list index.
	        int tag = 5;
	        for(ImageView i : proList){
	        	i.setTag(tag);
	        	System.out.println("pro"+tag+">>>>>>>>>>>>>>>>"); 
	        	i.setOnClickListener(starProListener);
	        	tag ++ ;
	        }
	        
	        show_pic_dialog.setOnClickListener(imageListener);
	        
	        
	        fig = (ImageView) findViewById(R.id.nanny_fig);
	        new LoadImageFromeCache(fig,order.getFig());
	        orderType = (TextView) findViewById(R.id.order_type);
	        
	         // Maps the order type code to its label; any code other than "0" to "4" keeps the
	         // default, which is the same label as "0".
	         String type = "保姆";
	  		if(order.getOrder_type().equals("0")){
	  			type="保姆";
	  		}else if (order.getOrder_type().equals("1")) {
	  			type="临时保洁";
			}else if (order.getOrder_type().equals("2")) {
	  			type="陪护";
			}else if (order.getOrder_type().equals("3")) {
	  			type="育儿嫂";
			}else if (order.getOrder_type().equals("4")) {
	  			type="月嫂";
			}
	  		orderType.setText(type);
	        
	        name = (TextView) findViewById(R.id.name);
	        name.setText(order.getName());
	        
	        
	        // Defaults match a five-star rating, score 5 and comment type "0", so submitting
	        // without tapping a star sends the top rating; comment_pic stays empty unless a crop
	        // succeeds.
	        param.put("comment.comment_Type","0");
	        param.put("comment.super_Nanny_Id", order.getNanny_Id());
	        param.put("comment.comment_pic","");
	        param.put("comment.userId",order.getUser_Id());
	        param.put("comment.order_Score",5);
	        param.put("comment.orderId",order.getOrder_Id());
	    }
	    
	    private OnClickListener starProListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 to 4 of the tapped star; the score is index + 1. Example: the third star
				// has tag 7, index 2, score 3 and type "1", so stars 0 to 2 get the filled
				// background and 3 to 4 the default one.
				int tag = ((Integer)v.getTag())-5; 
				param.put("comment.order_Score",tag+1);
				// Five stars give type "0", one star type "2", and two to four stars type "1";
				// CommentsActivity filters by these same type values.
				if(tag==4){
		        	param.put("comment.comment_Type","0");
		        }else if (tag==0) {
		        	param.put("comment.comment_Type","2");
				}else{
		        	param.put("comment.comment_Type","1");
				}
				
				for(int i=0;i<=tag;i++){
					proList.get(i).setBackgroundResource(R.drawable.comment_start);
				}
				for(int i=tag+1;i<proList.size();i++){
					proList.get(i).setBackgroundResource(R.drawable.coment_start_default);
				}
			}
		};
	    private OnClickListener imageListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is stored before the dialog opens and also passed to it, so the camera
				// file and the path rebuilt in onActivityResult agree.
				String uuid = UUID.randomUUID().toString();
		        setFileName(uuid);
		        (new PicSelectDialog(CommentSendActivity.this, uuid)).show();
			}
		};
		
		private OnClickListener submitListener=new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length is checked on the trimmed text, but the raw text, including outer
				// whitespace, is what gets sent.
				String content = et.getEditableText().toString().trim();
				if(content.equals("")){
					Toast t = Toast.makeText(CommentSendActivity.this, "请填写评论内容", Toast.LENGTH_SHORT); 
					t.show();
					return ;
				}
				// The bounds are inclusive. Example: 9 characters after trimming is refused, 10
				// passes.
				if(content.length()<10||content.length()>500){
					Toast t = Toast.makeText(CommentSendActivity.this, "填写内容在10-500字之间", Toast.LENGTH_SHORT); 
					t.show();
					return ;
				}
				// The text is converted by StringTool.toUnicodeString, and every backslash in the
				// result is swapped for the literal [LQZW] marker before sending.
				param.put("comment.comment_Content",StringTool.toUnicodeString(et.getText().toString()).replace("\\", "[LQZW]"));
		        // A fresh id on each tap, so two taps send two separate comments.
		        param.put("comment.super_Nanny_Comment_Id",UUID.randomUUID().toString());
				// Sends the whole map, including any earlier star, picture and default values.
				visitor.loadData(param);
			}
		};
	
	  /**
	   * Code 0 carries a picked image URI, code 1 means the camera wrote
	   * to the file named from fileName, and code 4 is the crop result.
	   */
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

	        // 结果码不等于取消时候
	        if (resultCode == RESULT_OK) {

	        	switch (requestCode) {

	        	case 0:
	
	            // A gallery pick goes straight to cropping with the returned URI.
	            startPhotoZoom(intent.getData());
	
	            break;
	
	            // 如果是调用相机
	
	        	case 1:
	
	        		File dir = new File(Environment.getExternalStorageDirectory()+ "/picSuperNanny/");

	                // Rebuilds the path from fileName, which must still hold the UUID set before
	                // the dialog opened; after recreation it comes from the saved state.
	                String path=dir.getAbsolutePath()+"/"+getFileName()+".jpg";
	
	                File temp = new File(path);
	
	                startPhotoZoom(Uri.fromFile(temp));
	
	                break;
	                
	            case 4:

	                if (intent != null) {

	                    Bundle extras = intent.getExtras();

	                    if (extras != null) {

	                    	// Present because startPhotoZoom asks the crop screen for return-data,
	                    	// which puts the bitmap in the "data" extra.
	                    	Bitmap photo = extras.getParcelable("data");

	                        Drawable drawable = new BitmapDrawable(photo);
	                        
	                        ImageView im = new ImageView(CommentSendActivity.this);
	                        // Each crop adds one 80dp square thumbnail with 10dp left and top
	                        // margins; px is reused for the margin value.
	                        int px = PhoneUtil.dip2px(this, 80);

	                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px,px);
	                        px = PhoneUtil.dip2px(this, 10);
 	                        params.setMargins(px,px,0,0);
	                        
	                        
	                        im.setBackground(drawable);
	                        image_wrapper.addView(im, params);
	                        StringBuffer img = new StringBuffer("");
	                        
	                        // A new UUID name for the uploaded copy, unrelated to the camera file;
	                        // this local hides the fileName field.
	                        String fileName = UUID.randomUUID().toString()+".jpg";
	                        img.append(Constant.IMG_PREFIX)
					.append(fileName);
	                        // Only the latest photo's URL is kept, and each crop replaces it. The
	                        // submit button sends it with the comment.
	                        param.put("comment.comment_pic",img.toString());
	                        
	                     // The bitmap is turned into a stream and uploaded under the same name put
	                     // in comment_pic, on a separate thread so the UI thread does not block.
	                     FormatTools formatTools = new FormatTools();
	        			 InputStream is = formatTools.Bitmap2InputStream(photo);
	        			 (new Thread(new FileUpload(is,fileName))).start(); 

	                    }

	                }

	                break;

	            default:
	            	break;

	    	        	
	            }
	        	
	        }

	        // Called for every result, including cancelled ones.
	        super.onActivityResult(requestCode, resultCode, intent);

	        
	    }

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Pairs with the restore at the top of onCreate.
			outState.putString("fileName", fileName);
		}

		public String getFileName() {
			return fileName;
		}


		public void setFileName(String fileName) {
			this.fileName = fileName;
		}
	    
		/**
		 * Decodes a file scaled down by a power of two so its longer side lands near 400px; b
		 * stays null if reading throws.
		 */
		private Bitmap decodeFile(File f){

            Bitmap b = null;

            int IMAGE_MAX_SIZE = 400;  



            try {

                BitmapFactory.Options o = new BitmapFactory.Options();

                o.inJustDecodeBounds = true;



                FileInputStream fis = new FileInputStream(f);

                // The first pass reads only the size; the stream is then reopened because this
                // pass consumed it.
                BitmapFactory.decodeStream(fis, null, o);

                fis.close();



                int scale = 1;

                if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {

                    // Example: a 1600px long side gives log(0.25)/log(0.5) = 2, so scale 4 and
                    // about 400px; a 1000px side gives 1.32, rounded to 1, so scale 2 and 500px.
                    scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /

                       (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));

                }



                //Decode with inSampleSize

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

	        // Asks the system crop screen for a 1:1 crop with 150x150 output and the bitmap
	        // returned inline; request code 4 routes the result to the crop case.
	        Intent intent = new Intent("com.android.camera.action.CROP");

	        intent.setDataAndType(uri, "image/*");

	        // 设置裁剪

	        intent.putExtra("crop", "true");

	        // aspectX aspectY 是宽高的比例

	        intent.putExtra("aspectX", 1);

	        intent.putExtra("aspectY", 1);

	        // outputX outputY 是裁剪图片宽高

	        intent.putExtra("outputX", 150);

	        intent.putExtra("outputY", 150);

	        intent.putExtra("return-data", true);

	        startActivityForResult(intent, 4);

	    }
	   
}
