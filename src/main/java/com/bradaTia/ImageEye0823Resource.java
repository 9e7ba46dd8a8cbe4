/*
 * Shows the media files found in the snapshot folder as a grid, fills in their thumbnails in the
 * background, opens pictures in a viewer and videos in a player, and deletes the files the user
 * has checked. onCreate shows a loading dialog that cannot be cancelled and starts LoadThread.
 * loadSnapshotFiles makes sure the folder exists, appends one item per file to the static images
 * list, and then posts okMessage or failMessage. MessageHandler, on the main thread, builds the
 * adapter, wires the grid, dismisses the dialog and starts ThumbnailTask. DeleteTask removes the
 * checked files, clears the list and calls loadSnapshotFiles again, which repeats the same handler
 * path.
 */
package com.bradaTia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.FileUtils;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.dataadapter.PhotoGridAdapter;
import com.bradaTia.database.MediaFileItem;
import com.bradaTia.database.StoragePaths;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageEye0823Resource extends AppCompatActivity {

	private android.os.Handler handler;
	private ProgressDialog loadingDialog;
	private GridView gridView;
	private int screenWidth;
	private int screenHeight;
	private Button backButton;
	private Button menuButton; 
	/**
	 * Static, so ThumbnailTask reaches it through the class name. Each onCreate replaces it with a
	 * new list. The loader fills it and the main thread then reads it.
	 */
	public static List<MediaFileItem> images;  
	private PhotoGridAdapter adapter; 
	/**
	 * Codes that MessageHandler uses to tell a finished load apart from a folder that could not be
	 * created.
	 */
	private final int okMessage = 8888;
	private final int failMessage = 8889;
	ProgressDialog2 deleteDialog;
	/**
	 * Passed to the adapter when the grid is built, so the grid starts with edit mode off.
	 */
	private boolean selectMode = false; 
	
	
	/**
	 * Deletes the file at the item's path and returns File.delete's result, which is false when
	 * the file is missing or cannot be removed. The item stays in images.
	 */
	public boolean deleteFile(int position){     
		  System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");  
			File file = new File(images.get(position).path);    
			return file.delete();
	}	
	/**
	 * path holds the full path, fileName the file name, and isVideo is true for videos.
	 */
	public void addImage(Bitmap bitmap,String path,String fileName,boolean isVideo){
		
		// A null bitmap leaves the item without a thumbnail until ThumbnailTask sets one.
		MediaFileItem item = new MediaFileItem();
		item.snapshot = bitmap;   
		item.path = path;   
		item.fileName = fileName;
		item.isVideo = isVideo;
		images.add(item);
	}
	
	/**
	 * Linear scan that compares the argument with each item's full path, ignoring case. It returns
	 * the first match, or null when nothing matches or the list is empty.
	 */
	public MediaFileItem findImage(String name){
		
		for(int i=0;i<images.size();i++){
			MediaFileItem item = images.get(i);
			if(item.path.equalsIgnoreCase(name)){
				return item;
			}
		}
	
		return null; 
		
	}    
 
	@Override
	protected void onCreate(Bundle onsaveslave){ 
 
		super.onCreate(onsaveslave);
		
		setContentView(R.layout.lay_eye0823_limage_list); 
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;    
		screenHeight = dm.heightPixels;  
		images = new ArrayList<MediaFileItem>();
		// Created on the main thread without a looper argument, so handleMessage runs there even
		// though LoadThread posts to it.
		handler = new MessageHandler();
		backButton = (Button)findViewById(R.id.xeyeid0823back_btn);//back btn
		backButton.setOnClickListener(new ClickListener()); 
		menuButton = (Button)findViewById(R.id.menuxeyeid0823btn1);
		menuButton.setOnClickListener(new ClickListener());  
		// The field is null on a new instance, so the dialog is built here. Because it cannot be
		// cancelled, only MessageHandler closes it.
		if(loadingDialog == null){
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCancelable(false); 
			loadingDialog.setTitle(getString(R.string.loading_eyechar0823list));
			loadingDialog.setMessage(getString(R.string.wait_eyechar0823list)); 
		}
		loadingDialog.show(); 
 
		new LoadThread().start(); 	
	}
	@Override
	protected void onResume() {
		super.onResume();  
		// The adapter is null until okMessage is handled, so the onResume that follows onCreate
		// skips this block.
		if(adapter != null){      
			adapter.editMode = true;  
			adapter.notifyDataSetChanged();  
			
		}
	}   
	public void openImage(String name){    
		System.out.println("文件名："+name);  
		Intent intent = new Intent(Intent.ACTION_VIEW);        
		intent.setDataAndType(Uri.fromFile(new File(name)), "image/*");   
		startActivity(intent); 
	}
    public void playVideo(String name){
        
    	// Paths containing "_new" go to one player and all other paths to the other. Both players
    	// receive the full path as "fileName".
    	if(name.contains("_new")){
    	    Intent intent = new Intent(this,VideoPlayEye0823back2.class);
			intent.putExtra("fileName", name);
			System.out.println("发过去的的：：~~~！~"+name);
			startActivity(intent);
    		
    	}else{
    		Intent intent = new Intent(this,VideoEye0823Playback.class);
    		intent.putExtra("fileName", name); 
    		System.out.println("发过去的的：：~~~！~"+name);
    		startActivity(intent);
    		 
    	}
    	
    }
	class LoadThread extends Thread{
		@Override
		public void run(){
			loadSnapshotFiles(); 
		}
	}
	/**
	 * Runs on LoadThread at start and on the main thread from DeleteTask. It appends and never
	 * clears, so callers must empty images first.
	 */
	public void loadSnapshotFiles(){         
		boolean status = FileUtils.mkdirs(StoragePaths.snapPath);   

		if(!status) {           
			handler.sendEmptyMessage(failMessage);
			return;   
		}    
		List<String> paths = FileUtils.listFiles(StoragePaths.snapPath);  
		for(int i=0;i<paths.size();i++){ 
			String path = paths.get(i);  
			// For "/snap/a.mp4" this gives "a.mp4". With no slash, lastIndexOf returns -1 and the
			// whole path is kept.
			String filename = path.substring(path.lastIndexOf("/")+1);
			// Tests the whole path, so "mp4" anywhere in the path, even in a directory name, marks
			// the item as a video.
			if(path.contains("mp4")){
				addImage(null, path,filename,true); 
			}else{    
				addImage(null, path,filename,false);
			}
		}
		// Sent only after every item has been appended, so the handler sees the full list.
		Message msg = Message.obtain(); 
		msg.what = okMessage;      
	
		handler.sendMessage(msg);
	}
	
	class MessageHandler extends android.os.Handler{    
		
		@Override
		public void handleMessage(Message msg){            
			if(msg.what == okMessage){
				// Every okMessage builds a new adapter and a new ThumbnailTask, so thumbnails are
				// made again after each reload.
				adapter = new PhotoGridAdapter(ImageEye0823Resource.this,images,screenWidth,screenHeight);

				// An empty list still gets a grid and an adapter. The toast is only a hint.
				if(images.size() == 0)   
					Toast.makeText(ImageEye0823Resource.this,R.string.none_eyechar0823files ,Toast.LENGTH_SHORT).show();
				gridView = (GridView)findViewById(R.id.menuxeyeid0823gridView); 
				gridView.setAdapter(adapter);   
				gridView.setOnItemClickListener(new ItemClickListener());
				adapter.setEditMode(selectMode);
				loadingDialog.dismiss(); 
				// The dialog closes before thumbnails exist, so the grid appears first and fills
				// in as ThumbnailTask publishes progress.
				new ThumbnailTask().execute();
				
			}
			else if(msg.what == failMessage){
				Toast.makeText(ImageEye0823Resource.this, "无法创建访问SD卡内容" ,Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss(); 
			}
			super.handleMessage(msg);
		}
	}
	 public class ThumbnailTask extends AsyncTask<Void, Void, Void>{
		 
		 /**
		  * Decoded lazily, at most once per task, and shared by every video whose thumbnail could
		  * not be created.
		  */
		 Bitmap defaultThumb;
		 
		 
		 @Override
		protected Void doInBackground(Void... paramVarArgs) {
			 
			 for(int i=0;i<ImageEye0823Resource.images.size();i++){
				 MediaFileItem item = ImageEye0823Resource.images.get(i);
				 if(item.isVideo) {//影片文件
					 // A video whose file no longer exists keeps a null snapshot.
					 if(new File(item.path).exists()){
						 Bitmap snapshot = ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Images.Thumbnails.MICRO_KIND);
						 if(snapshot == null){
							 if(defaultThumb == null) defaultThumb = BitmapFactory.decodeResource(getResources(), R.drawable.main_category_recordimg_eyec0823_);
							 item.snapshot = defaultThumb;
						 }
						 else item.snapshot = snapshot; 
					 }
				 }
				 else {
					 item.snapshot = ImageUtils.loadThumbnail(item.path);   
				 }
				// Publishes once per item, so onProgressUpdate refreshes the grid on the main
				// thread after each thumbnail.
				publishProgress();
			 }
			 
			 
			 return null;
		 }   
		 
		 @Override
		protected void onProgressUpdate(Void... values){
			 super.onProgressUpdate(values);
			 ImageEye0823Resource.this.adapter.notifyDataSetChanged();
		 }
		 
		 
	 }
	 public class DeleteTask extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected Boolean doInBackground(Void... paramVarArgs) {
		    // Keeps trying every checked item after a failure. The result is false if any single
		    // delete failed.
		    boolean allDeleted = true;
		    for(int i=0;i<images.size();i++){
		    	if(images.get(i).checked && !deleteFile(i)){
		    		allDeleted = false;
		    	}
		    }
			return allDeleted;
		}
			
		@Override     
		protected void onPostExecute(Boolean result){
			deleteDialog.dismiss();
			// The list is cleared before loadSnapshotFiles, which would otherwise append duplicates to it.
			images.clear();
			// The grid is redrawn empty, then loadSnapshotFiles runs synchronously here and posts
			// okMessage, which installs a fresh adapter.
			adapter.notifyDataSetChanged();
			// A partial failure shows no message.
			if(result)
				Toast.makeText(ImageEye0823Resource.this, ImageEye0823Resource.this.getString(R.string.delete_eyechar0823success), Toast.LENGTH_SHORT).show();
			loadSnapshotFiles();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute(){
			// One dialog is created and then reused by later deletes.
			if(deleteDialog == null)
				deleteDialog = new ProgressDialog2(ImageEye0823Resource.this);
			deleteDialog.show();
			super.onPreExecute();
		}
			
	}
	public class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			case R.id.xeyeid0823back_btn:   
				
				finish();   
				break;    
			case R.id.menuxeyeid0823btn1:  
				
				// delete the selected files
				boolean isSelected = false;
				// Entry i of checkedStates is copied onto entry i of images, so the flags
				// DeleteTask reads match the checkboxes.
				for(int i =0;i<adapter.checkedStates.length;i++){
					
					images.get(i).checked = adapter.checkedStates[i];
					if(adapter.checkedStates[i]){
					
						isSelected = true;
					}
				}
				if(isSelected){ 
					new DeleteTask().execute();
			
				}   
				else
					Toast.makeText(ImageEye0823Resource.this, R.string.tips_eyechar0823select,Toast.LENGTH_SHORT).show(); 
				break;  
			}
		}
		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{
 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// isVideo marks videos. Pictures open the viewer with only the grid position.
			if(!images.get(position).isVideo){
				Intent intent = new Intent(ImageEye0823Resource.this,ImageEye0823View.class);
				intent.putExtra("position", position);
				startActivity(intent);
				return;
			    
			}
			// Videos go to playVideo with the item's full path.
			playVideo(images.get(position).getPath());
			
		}
		    
	}

}
