/*
 * Full-screen viewer that pages through picture items with wrap-around and can delete the current
 * one after confirmation. On creation it either shows the static cachedDrawable directly or starts
 * a thread. That thread copies the pictures out of MediaListFragment.mediaItems, turns the
 * received grid position into an index into that copy, and decodes and scales the picture. Each
 * change of picture stores a bitmap scaled to screen width in currentBitmap and posts
 * MSG_SHOW_IMAGE. The handler then shows that bitmap, attaches a new ZoomHelper and updates the
 * counter. onDestroy clears the static drawable and recycles the bitmap.
 */
package com.bradaTia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.FileUtils;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.ZoomHelper;
import com.bradaTia.database.MediaFileItem;
import com.bradaTia.fragment.MediaListFragment;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

//image view activity
public class ImageEye0823View extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener{ 
	private ImageView imageView;
	private TextView counterText;
	private ZoomHelper zoomHelper;
	private Button backButton; 
	private Button lastButton;
	private float screenWidth;
	private Button nextButton;
	/**
	 * Stays null until the loader thread fills it, and stays null for good when cachedDrawable was
	 * shown, which is why paging checks for null.
	 */
	private List<MediaFileItem> images;
	
	/**
	 * Index into the picture-only images list, not into the grid.
	 */
	private int currentIndex;   
	private Toast toast;
	private Bitmap currentBitmap;
	/**
	 * Static, so one value is shared across viewer instances. onDestroy clears it.
	 */
	private static Drawable cachedDrawable;
 
	public static Drawable getCachedDrawable() {
	
		return cachedDrawable;
	}

	public static void setCachedDrawable(Drawable drawable) {

		cachedDrawable = drawable;
	}
	private static int MSG_SHOW_IMAGE = 0;
	/**
	 * Created as a field on the main thread, so bitmaps prepared on other threads are always shown
	 * on the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == MSG_SHOW_IMAGE){
				imageView.setImageBitmap(currentBitmap);
				// A new ZoomHelper is attached for every shown picture, with touchable set to
				// false.
				zoomHelper = ZoomHelper.attach(imageView);      
			    zoomHelper.touchable = false;
				// The counter is one-based: index 2 in a list of 5 shows "3/5".
				counterText.setText((currentIndex+1)+"/"+images.size());
			}
		}
	};  
    public void showDeleteDialog(){
    	
 
		// Does nothing when the list is empty. The dialog message shows the file path.
		if(images.size() > 0){   
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.eyechar0823delete)).setMessage(images.get(currentIndex).getPath()).setPositiveButton(getResources().getString(R.string.eyechar0823positive), new DialogInterface.OnClickListener(){  
				
				@Override 
				public void onClick(DialogInterface arg0, int arg1) {  
					

					boolean result = FileUtils.deleteFile(images.get(currentIndex).getPath());  
					
					// When the delete fails the dialog just closes and the list is left unchanged.
					if(result == false) 
						return;
					 
					// Removing the only picture empties the list, so the viewer closes.
					if(images.size() == 1){
						Toast.makeText(ImageEye0823View.this, R.string.none_eyechar0823files, Toast.LENGTH_SHORT).show(); 
						images.remove(currentIndex);
						currentBitmap = null;    
						finish();  
					}else{
						images.remove(currentIndex);
						// After removing index 0 the next picture slides into index 0. Otherwise
						// the viewer steps back one: deleting index 2 of 4 shows index 1.
						if(currentIndex == 0){
							currentBitmap = ImageUtils.decodeBitmap(images.get(currentIndex).path);
							// Width becomes the screen width and height keeps the aspect ratio.
							// With a 1080-pixel screen, a 2000x1500 bitmap becomes 1080x810.
							currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int) screenWidth, (int)((screenWidth/currentBitmap.getWidth()) * currentBitmap.getHeight()), false);
						}
						else{  
							currentIndex--; 
							currentBitmap = ImageUtils.decodeBitmap(images.get(currentIndex).path);
							currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int) screenWidth, (int)((screenWidth/currentBitmap.getWidth()) * currentBitmap.getHeight()), false);
						}  
					}
  
					handler.sendEmptyMessage(MSG_SHOW_IMAGE);
				} 
			}).setNegativeButton(getResources().getString(R.string.canceleyechar0823), null).show();
		}
    	
    }  
    public void showPrevious(){  
    	if(images == null) return;
    	// Wraps around: going back from index 0 shows the last picture.
    	if(currentIndex != 0){
    		currentIndex--;  
    	}
    	else{                        
    		currentIndex = images.size()-1;  
    	}
    	currentBitmap =ImageUtils.decodeBitmap(images.get(currentIndex).path);   

		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int) screenWidth, (int)((screenWidth/currentBitmap.getWidth()) * currentBitmap.getHeight()), false);
    	handler.sendEmptyMessage(MSG_SHOW_IMAGE);
    	
    }
	public void showNext(){    
		if(images == null) return;
		// Wraps around: going forward from the last picture shows index 0.
		if(currentIndex != images.size() -1){  
    		
    		currentIndex++; 
    	}
    	else{  
    		currentIndex = 0;
    		
    	}
    	currentBitmap =ImageUtils.decodeBitmap(images.get(currentIndex).path);   
		currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int) screenWidth, (int)((screenWidth/currentBitmap.getWidth()) * currentBitmap.getHeight()), false);
    	handler.sendEmptyMessage(MSG_SHOW_IMAGE);
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch(id){ 
		case R.id.lastxeyeid0823photo:
			showPrevious();
			break; 
		case R.id.nextxeyeid0823photo:
			showNext();
			break;
		
		case R.id.xeyeid0823back_btn:
			finish();
			break;
			
		}		
		
	}       
	

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		  
		// Must come before setContentView, or the window feature request is rejected.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_eye0823_image_viewer);
		
		// Grid position of the tapped item. It defaults to 0 when the extra is missing.
		currentIndex = this.getIntent().getIntExtra("position", 0);
		imageView = (ImageView)findViewById(R.id.imgxeyeid0823);
		imageView.setOnTouchListener(this);
		counterText = (TextView)findViewById(R.id.xeyeid0823number_photos);
		
		backButton = (Button)findViewById(R.id.xeyeid0823back_btn);
		
		 
		lastButton = (Button)findViewById(R.id.lastxeyeid0823photo);
		nextButton = (Button)findViewById(R.id.nextxeyeid0823photo);
		
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this); 
		backButton.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Built once and reused. It is shown while loading and whenever the image is touched
		// before it appears.
		toast = Toast.makeText(this, getResources().getString(R.string.wait_eyechar0823list), Toast.LENGTH_SHORT);
		if(cachedDrawable != null){
			imageView.setImageDrawable(cachedDrawable);
			
		}
		else{ 
			toast.show();
			
			new Thread(){
				@Override
				public void run(){
					// The list is rebuilt from MediaListFragment.mediaItems keeping only pictures
					// (isVideo false). The grid position is translated into this filtered list.
					List<MediaFileItem> devices = MediaListFragment.mediaItems;
					
					// With no source list the thread ends without posting, so the image stays
					// empty.
					if(devices == null) return;		
					images = new ArrayList<MediaFileItem>();
					// keep only pictures and map the clicked position into that list
					int newCurPos = 0;
					for(int i = 0; i < devices.size();i++){
						if(!devices.get(i).isVideo){
							// Example: for items [picture, video, picture, picture] and position
							// 2, newCurPos is 1 at i == 2, so currentIndex becomes 1.
							if(i==currentIndex)
								currentIndex = newCurPos;
							// ArrayList.add returns true, so newCurPos advances once for each
							// picture kept.
							if(images.add(devices.get(i))) newCurPos++;
													}
					}
					currentBitmap =ImageUtils.decodeBitmap(images.get(currentIndex).path);  
					

					currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int) screenWidth, (int)((screenWidth/currentBitmap.getWidth()) * currentBitmap.getHeight()), false);

					try {
						// Waits half a second before posting. If the thread is interrupted,
						// nothing is posted.
						Thread.sleep(500);
						handler.sendEmptyMessage(MSG_SHOW_IMAGE);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}  
			}.start();
		}
	}



	@Override
	protected void onDestroy() {  
		// The bitmap is recycled only after the view has let go of it.
		cachedDrawable = null;
		if(zoomHelper != null) zoomHelper.release();
		imageView.setImageDrawable(null);
		if(currentBitmap != null)
			currentBitmap.recycle();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();  
	}   

	@Override
	public void onStop() { 
	
		super.onStop();
	}	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // A touch before any image is shown cancels the toast and shows it again. Otherwise
        // zooming handles the touch once a helper exists.
        if ((imageView.getDrawable() == null) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            if (toast != null) toast.cancel();
            toast.show();
        } else if ((imageView.getDrawable() != null) && (v.getId() == R.id.imgxeyeid0823) && (zoomHelper != null))
            zoomHelper.handleTouch(v, event);

	    // Every touch is consumed, whichever branch ran.
	    return true;
	}


	public void onIdle() {
	}
}
