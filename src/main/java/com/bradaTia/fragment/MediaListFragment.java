/*
 * Lists the photos and videos stored under the snapshot directory in a grid, with thumbnails,
 * opening and batch deletion. Loading runs on a plain thread that fills the static mediaItems list
 * and posts a message to ListHandler, which builds the grid adapter on the main thread and then
 * starts ThumbnailTask to fill in thumbnails item by item. mediaItems and needReload are public
 * and static, so they outlive this fragment's instances, and an item's grid position is its index
 * in mediaItems. Deletion copies the adapter's checked states into the items, deletes the checked
 * files in DeleteTask and then reloads the list.
 */
package com.bradaTia.fragment;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bradaTia.Eye0823Application;
import com.bradaTia.ImageEye0823View;
import com.bradaTia.VideoEye0823Playback;
import com.bradaTia.VideoPlayEye0823back2;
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

public class MediaListFragment extends Fragment {

    private Button backButton;
    private Button menuButton;

    private View rootView;
    private GridView gridView;
    private PhotoGridAdapter gridAdapter;

    /**
     * Message codes passed from the loading code to ListHandler; their values only need to differ
     * from each other.
     */
    private final int msgListLoaded = 8888;
    private final int msgListFailed = 8889;
    private Handler handler;
    private ProgressDialog progressDialog;
    private Eye0823Application app;
    private FragmentActivity activity;
    private DrawerLayout drawerLayout;
    private boolean selectAll = false;
    /**
     * Zero until initView reads the display metrics; the adapter receives them when the list has
     * loaded.
     */
    private int screenWidth, screenHeight;
    ProgressDialog2 loadingDialog;

    /**
     * A new list is assigned at the start of each load and it is null before the first one, so the
     * lookup and delete methods need a load to have run.
     */
    public static List<MediaFileItem> mediaItems;
    /**
     * Static flag: the list loads only when set or before the grid has an adapter, then it is
     * cleared, so later view re-creations keep the current list.
     */
    public static boolean needReload = true;

    public MediaListFragment() {
        screenWidth = 0;
        screenHeight = 0;
    }

    /**
     * The isVideo field holds the video flag; later code treats isVideo as meaning the item
     * is a video.
     */
    public void addMediaItem(Bitmap snap, String filename_or_devid, String fileName, boolean isVideo) {
        MediaFileItem item = new MediaFileItem();
        item.snapshot = snap;
        item.path = filename_or_devid;
        item.fileName = fileName;
        item.isVideo = isVideo;
        mediaItems.add(item);
    }

    /**
     * Linear, case-insensitive match against the stored full path, not the file name; returns null
     * when nothing matches.
     */
    public MediaFileItem findMediaItem(String filename) {
        for (int i = 0; i < mediaItems.size(); ++i) {
            MediaFileItem item = mediaItems.get(i);
            if (item.path.equalsIgnoreCase(filename))
                return item;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        app = (Eye0823Application) activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    public void loadMediaList() {
        // A new list object is assigned rather than the old one cleared, so anything still holding
        // the previous list keeps the old contents.
        mediaItems = new ArrayList<>();
        // If the directory cannot be created, the failure message is posted and mediaItems stays
        // empty.
        if (!FileUtils.mkdirs(StoragePaths.snapPath)) {
            handler.sendEmptyMessage(msgListFailed);
            return;
        }

        List<String> path_list = FileUtils.listFiles(StoragePaths.snapPath);
        for (int i = 0; i < path_list.size(); ++i) {
            String filename_or_devid = path_list.get(i);
            // The type is decided by the substring mp4 anywhere in the path, so a path such as
            // dir/a.mp4 counts as a video and every other file as an image.
            boolean isVideo = filename_or_devid.contains("mp4");
            // The file name is the part after the last slash; a path with no slash gives the whole
            // string, since lastIndexOf returns -1.
            addMediaItem(null, filename_or_devid, filename_or_devid.substring(filename_or_devid.lastIndexOf("/") + 1), isVideo);
        }

        // The adapter and grid are set up by the handler on the main thread, because views must
        // not be touched from the loading thread.
        Message msg = Message.obtain();
        msg.what = msgListLoaded;
        handler.sendMessage(msg);
    }

    public void openImage(String filename_or_devid) {

        System.out.println("文件名：" + filename_or_devid);
        // 打开图片的
        Intent i = new Intent(Intent.ACTION_VIEW);
        File f = new File(filename_or_devid);
        Uri u = Uri.fromFile(f);
        i.setDataAndType(u, "image/*");
        startActivity(i);
    }

    public void openVideo(String filename_or_devid) {
        // Paths containing _new open the second playback activity, all others the first; both
        // receive the path under the fileName extra.
        if (filename_or_devid.contains("_new")) {
            Intent i = new Intent(activity, VideoPlayEye0823back2.class);
            i.putExtra("fileName", filename_or_devid);
            System.out.println("发过去的的：：~~~！~" + filename_or_devid);
            startActivity(i);
        } else {
            Intent i = new Intent(activity, VideoEye0823Playback.class);
            i.putExtra("fileName", filename_or_devid);
            System.out.println("发过去的的：：~~~！~" + filename_or_devid);
            startActivity(i);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            initView(inflater, container);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // showLoadingAndLoad returns at once; the grid is filled later, when ListHandler receives
        // the loaded message.
        if (needReload || gridAdapter == null) {
            showLoadingAndLoad();
            needReload = false;
        }

        return rootView;
    }

    protected void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.lay_eye0823_limage_list, container, false);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度（像素）
        screenWidth = dm.widthPixels;

        // height
        screenHeight = dm.heightPixels;

        // Created here on the main thread, so its messages are handled there; onCreateView calls
        // initView before any load, so the handler exists when the loading thread posts to it.
        handler = new ListHandler();
        backButton = (Button) rootView.findViewById(R.id.xeyeid0823back_btn);
        backButton.setBackgroundResource(R.drawable.playview_menuimg_eyec0823_);
        backButton.setOnClickListener(new ButtonClickListener());

        menuButton = (Button) rootView.findViewById(R.id.menuxeyeid0823btn1);
        menuButton.setOnClickListener(new ButtonClickListener());

    }

    void showLoadingAndLoad() {
        // The dialog is built once and reused; it is not cancelable, so it stays up until
        // ListHandler dismisses it on success or failure.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.loading_eyechar0823list));
            progressDialog.setMessage(getString(R.string.wait_eyechar0823list));
        }
        progressDialog.show();
        new LoadListThread().start();
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public boolean deleteMediaItem(int index) {
        System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
        // Uses the index into mediaItems and returns the result of File.delete; the list itself is
        // not changed here.
        return new File(mediaItems.get(index).path).delete();
    }

    class ListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgListLoaded:
                    // A new adapter replaces any earlier one, so its checked states start fresh
                    // for the new list; edit mode follows selectAll, which is false in this class.
                    gridAdapter = new PhotoGridAdapter(activity, mediaItems, screenWidth, screenHeight);
                    if (mediaItems.size() == 0) {
                        Toast.makeText(activity, R.string.none_eyechar0823files, Toast.LENGTH_SHORT).show();
                    }
                    gridView = (GridView) rootView.findViewById(R.id.menuxeyeid0823gridView);
                    gridView.setAdapter(gridAdapter);
                    gridView.setOnItemClickListener(new ItemClickListener());
                    gridAdapter.setEditMode(selectAll);
                    progressDialog.dismiss();
                    // Thumbnails are loaded after the dialog closes, so the grid first shows items
                    // with null snapshots.
                    new ThumbnailTask().execute();
                    break;
                case msgListFailed:
                    Toast.makeText(activity, "无法创建访问SD卡内容", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    class LoadListThread extends Thread {
        @Override
        public void run() {
            loadMediaList();
        }
    }

    class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Images open the image viewer with only the grid position, which equals the item's
            // index in mediaItems; videos open by path.
            if (!mediaItems.get(position).isVideo) {
                Intent i = new Intent(activity, ImageEye0823View.class);
                i.putExtra("position", position);
                startActivity(i);
            } else {
                openVideo(mediaItems.get(position).getPath());
            }
        }
    }


    public class ButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.menuxeyeid0823btn1: {
                    // 直接当作了 删除选择~~~~~~~~~~
                    if (gridAdapter == null)
                        return;
                    boolean checked = false;
                    // checkedStates is walked by its length while mediaItems is indexed with the
                    // same i, so both must come from the same load, as the adapter is built from
                    // mediaItems.
                    for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                        mediaItems.get(i).checked = gridAdapter.checkedStates[i];
                        if (gridAdapter.checkedStates[i]) checked = true;
                    }

                    // Example: states [false, true, false] mark only item 1, so checked is true
                    // and DeleteTask deletes just that file.
                    if (checked) {//选中了项
                        new DeleteTask().execute();
                    } else
                        Toast.makeText(activity, R.string.tips_eyechar0823select, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The back button and the menu button both only open the drawer, and only when one
                // has been set.
                case R.id.xeyeid0823back_btn:
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                    break;
                case R.id.xeyeid0823menu_btn:
                    if (drawerLayout != null) {

                        drawerLayout.openDrawer(Gravity.START);
                    }
                    break;
            }
        }
    }

    public class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            if (loadingDialog == null)
                loadingDialog = new ProgressDialog2(activity);
            loadingDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // 执行删除操作
            boolean allDeleted = true;
            // Runs off the main thread and visits every item, so a failed delete only clears
            // allDeleted and the remaining checked files are still tried.
            for (int i = 0; i < mediaItems.size(); i++) {
                if (mediaItems.get(i).checked && !deleteMediaItem(i))
                    allDeleted = false;
            }
            return allDeleted;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            loadingDialog.dismiss();
            // The list is emptied and the grid refreshed first so deleted entries vanish at once;
            // loadMediaList then runs here on the main thread and posts msgListLoaded, which
            // builds a new adapter and starts a new ThumbnailTask.
            mediaItems.clear();
            gridAdapter.notifyDataSetChanged();
            // After a partial failure no toast is shown, but the reload still lists whatever files
            // remain.
            if (result)
                Toast.makeText(activity, activity.getString(R.string.delete_eyechar0823success), Toast.LENGTH_SHORT).show();
            loadMediaList();
            super.onPostExecute(result);
        }
    }

    public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        /**
         * Decoded at most once per task and shared by every video whose thumbnail cannot be made.
         */
        Bitmap defaultSnapshot;

        @Override
        protected Void doInBackground(Void... params) {
            Bitmap snapshot;
            for (int i = 0; i < mediaItems.size(); i++) {
                MediaFileItem item = mediaItems.get(i);
                if (item.isVideo) {
                    // A video whose file no longer exists keeps a null snapshot; images go to
                    // ImageUtils without an existence check.
                    if (new File(item.path).exists()) {
                        snapshot = ThumbnailUtils.createVideoThumbnail(item.path,
                                MediaStore.Video.Thumbnails.MICRO_KIND);
                        if (snapshot == null) {
                            if (defaultSnapshot == null) {
                                defaultSnapshot = BitmapFactory.decodeResource(activity.getResources(),
                                        R.drawable.main_category_recordimg_eyec0823_);
                            }
                            item.snapshot = defaultSnapshot;
                        } else {
                            item.snapshot = snapshot;
                        }
                    }
                } else {
                    item.snapshot = ImageUtils.loadThumbnail(item.path);
                }
                // Publishing after each item lets the grid redraw on the main thread, through
                // onProgressUpdate, as each thumbnail arrives.
                publishProgress();

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... items) {
            super.onProgressUpdate(items);
            gridAdapter.notifyDataSetChanged();
        }
    }
}
