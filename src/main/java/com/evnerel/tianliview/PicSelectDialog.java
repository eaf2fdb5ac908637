/*
 * Shows a full-width dialog pinned to the bottom of the screen with three choices: pick a picture
 * from the gallery, take one with the camera, or cancel. Both picture choices dismiss the dialog
 * and start an activity for result on the owning Activity. The gallery uses request code 0 and the
 * camera uses 1, so that Activity's onActivityResult must tell them apart. A camera shot is
 * written to fileName plus ".jpg" inside a folder on external storage.
 */
package com.evnerel.tianliview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evnerel.supernunny.R;

import java.io.File;

import util.PhoneUtil;

public class PicSelectDialog extends Dialog{
	
	/**
	 * Folder name created under the external storage root for camera output.
	 */
	private String localTempImgDir = "picSuperNanny";
	private Activity context;
	
	private TextView camera;
	private TextView photo;
	private TextView cancel;
	private String fileName;
	
	public PicSelectDialog(Activity context,String fileName) {
		super(context,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		this.context = context;
		this.fileName = fileName;
		
		this.setContentView(R.layout.pic_select_layout);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Zero padding plus screen-wide attributes make the dialog span edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0); 
		lp.width = PhoneUtil.getPhoneWidth(context);
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		camera = (TextView) this.findViewById(R.id.camera);
		photo = (TextView)this.findViewById(R.id.photo);
		cancel = (TextView)this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				 PicSelectDialog.this.dismiss();
			}
		});
		photo.setOnClickListener(photoListener);
		camera.setOnClickListener(cameraListener);
	}
	
	private View.OnClickListener photoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PicSelectDialog.this.dismiss();
			// A standard image pick. The chosen image's content Uri comes back in the result
			// intent for request code 0.
			Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            context.startActivityForResult(intent,0);			
		}
	};
	
	private View.OnClickListener cameraListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			PicSelectDialog.this.dismiss();
			String status=Environment.getExternalStorageState();
			// The camera is offered only when external storage is mounted; otherwise a toast is
			// shown.
			if(status.equals(Environment.MEDIA_MOUNTED)){				
				try {
					File dir = new File(Environment.getExternalStorageDirectory()+"/"+localTempImgDir);
					// The folder is created on first use so the camera has somewhere to write.
					if (!dir.exists()){
						dir.mkdirs();}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File imgFile=new File(dir, fileName+".jpg");
					System.out.println(imgFile.getAbsolutePath());
					Uri u=Uri.fromFile(imgFile);
					intent.putExtra("orientation", 0);
					// With EXTRA_OUTPUT the camera app writes the image to this file. The caller
					// should therefore read the image from the same dir/fileName.jpg path rather
					// than from the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					context.startActivityForResult(intent, 1);}
				catch (ActivityNotFoundException e) {
					Toast.makeText(context, "没有找到储存目录", Toast.LENGTH_LONG).show();}
			}else{
				Toast.makeText(context, "没有储存卡", Toast.LENGTH_LONG).show();}
		}		
	};
	
}
