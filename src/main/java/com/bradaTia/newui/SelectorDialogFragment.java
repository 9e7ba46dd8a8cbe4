/*
 * Shows a list picker as a dialog pinned to the bottom of the screen at full screen width, with an
 * optional title, one centered row per item with a 1dp divider between rows, and a cancel button.
 * Tapping a row passes that row's index to the item listener and dismisses the dialog. The cancel
 * button and the back key call the cancel listener. After the view exists, the index given to
 * setSelectedIndex is drawn in the highlight color if highlighting is on. The two show methods
 * write DialogFragment's private flags by reflection and then add the fragment in a transaction.
 */
package com.bradaTia.newui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradaTia.apptools.DensityUtils;
import app.log.LogUtil;
import com.xvappeye.android.R;

import java.lang.reflect.Field;

public class SelectorDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener{
	private String title;
	private String[] items;
	
	/**
	 * -1 means nothing is preselected. Only setSelectedIndex changes this field; row taps pass
	 * their index to the listener and leave it as it is.
	 */
	private int selectedIndex = -1;
	private boolean highlightEnabled = true;
	
	/**
	 * Holds the rows and the dividers in turn, so child positions do not match item indexes.
	 */
	private LinearLayout llItemView;
	private ItemListener itemListener;
	private CancelListener cancelListener;
	
	public SelectorDialogFragment(){
	}
	
	@SuppressLint("ValidFragment")
	public SelectorDialogFragment(String title, String... items){
		this.title = title;
		this.items = items;
	}
	
	/**
	 * Finds the field with getDeclaredField on o's own runtime class, which lists only fields that
	 * class declares itself, and writes it even if private. Any lookup or access exception is
	 * printed and swallowed, so the caller always goes on.
	 */
	private void setDialogField(String fieldName, Object o, Object value){
		try {
			Field field = o.getClass().getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(o, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void highlightItem(int index){
		if(highlightEnabled){
			LogUtil.logDebug("llItemView.getChildCount(): " + llItemView.getChildCount());
			// i walks every child, dividers included, while j counts only the TextView rows. With
			// three items the children are row, divider, row, divider, row, so index 1 matches
			// child 2. An index of -1 or past the end matches no row and leaves every row in the
			// second color.
			for (int i = 0, j = 0; i < llItemView.getChildCount(); i ++) {
				View v = llItemView.getChildAt(i);
				if(v instanceof TextView){
					if(j == index){
						((TextView)v).setTextColor(this.getResources().getColor(R.color.eyec0823top_color));
					}else{
						((TextView)v).setTextColor(this.getResources().getColor(R.color.color_eyec0823_text_second));
					}
					j ++;
				}
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// This runs after the dialog window exists, so the window can be moved to the bottom and
		// sized here.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = this.getResources().getDisplayMetrics().widthPixels;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		
		// Back notifies the cancel listener once, when the key is released, but returns false, so
		// the normal back handling still dismisses the dialog.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && cancelListener != null){
					cancelListener.onCancel();
				}
				return false;
			}
		});
		// Taps outside do not close the dialog; only a row, the cancel button or back does.
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// style 1: dialog without title
		setStyle(1, R.style.eyestyle0823window_background);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.logDebug( "onCreateView");
		
		// attachToRoot is false because the DialogFragment places the returned view in the dialog
		// itself.
		View viewContent = inflater.inflate(R.layout.lay_eye0823_dialog_selector, container, false);
		
		TextView tvTitle = (TextView)viewContent.findViewById(R.id.tvxeyeid0823title);
		// A null or empty title hides the title view entirely.
		if(TextUtils.isEmpty(title)){
			tvTitle.setVisibility(View.GONE);
		}else{
			tvTitle.setText(title);
		}
		TextView tvCancel = (TextView)viewContent.findViewById(R.id.btnxeyeid0823cancel);
		tvCancel.setText(R.string.canceleyechar0823);
		tvCancel.setOnClickListener(this);
		
		llItemView = (LinearLayout)viewContent.findViewById(R.id.llxeyeid0823item_view);
		
		for(int i = 0; i < items.length; i ++){
			final TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setText(items[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			int mPadding = getContext().getResources().getDimensionPixelSize(R.dimen.eyesize0823dimen_15);
			tv.setPadding(mPadding,mPadding,mPadding,mPadding);
			tv.setTextColor(getContext().getResources().getColor(R.color.color_eyec0823_text_second));
			// The tag stores the position in items, which the click handler reads back,
			// independent of where dividers put the row among the children.
			tv.setTag(i);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int selectedIndex = (Integer)tv.getTag();
					// itemListener is not null-checked, so it must be set before any row can be
					// tapped.
					itemListener.onItemSelected(selectedIndex);
					dismiss();
					highlightItem(selectedIndex);
				}
			});
			llItemView.addView(tv, llParams);

			// Dividers go only between rows, so n items give 2n - 1 children.
			if(i < items.length - 1){
				View divider = new View(getContext());
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 1));
				divider.setBackgroundColor(getContext().getResources().getColor(R.color.color_eyec0823F6F6F6));
				llItemView.addView(divider, dividerParams);
			}
		}
		
		return viewContent;
	}
	
	@Override
	@NonNull
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		LogUtil.logDebug("onCreateDialog");
		return super.onCreateDialog(savedInstanceState);
	}

	public String getSelectedItem(){
		// Throws ArrayIndexOutOfBoundsException while selectedIndex is -1 or outside items.
		return items[selectedIndex];
	}
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Applies the preselection once the rows exist; a later setSelectedIndex does not recolor
		// them.
		highlightItem(selectedIndex);
	}
	
	/**
	 * Clears the dismissed flag and sets the shown flag the way DialogFragment's own show does,
	 * then adds the fragment with no container; commit is asynchronous, so the dialog appears when
	 * the transaction runs.
	 */
	public void showInManager(FragmentManager manager, String tag) {
		setDialogField("mDismissed", this, false);
		setDialogField("mShownByMe", this, true);
		FragmentTransaction mV0823FragmentTransaction = manager.beginTransaction();
		mV0823FragmentTransaction.add(this, tag);
		mV0823FragmentTransaction.commit();
	}
	
	/**
	 * Uses the caller's transaction, which is committed here, so the caller must not commit it
	 * again. This also resets the view-destroyed flag between adding and committing.
	 */
	public void showInTransaction(FragmentTransaction m, String tag){
		setDialogField("mDismissed", this, false);
		setDialogField("mShownByMe", this, true);
		m.add(this, tag);
		setDialogField("mViewDestroyed", this, false);
		m.commit();
	}
	
	public void setHighlightEnabled(boolean highlightEnabled){
		this.highlightEnabled = highlightEnabled;
	}
	
	public void setCancelListener(CancelListener cancelListener){
		this.cancelListener = cancelListener;
	}
	
	public void setItemListener(ItemListener itemListener){
		this.itemListener = itemListener;
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
	}
	
	public interface ItemListener {
		public void onItemSelected(int index);
	}
	
	public interface CancelListener{
		public void onCancel();
	}
	
	@Override
	public void onClick(View v) {
		// Only the cancel button uses this listener; the rows have their own click handlers. The
		// dialog is dismissed before the listener is told.
		if(v.getId() == R.id.btnxeyeid0823cancel){
			dismiss();
			if(cancelListener != null){
				cancelListener.onCancel();
			}
		}
	}
}
