/*
 * Shows a confirm-style alert as a DialogFragment whose settings are written straight into its
 * fields by the nested Builder and kept across recreation through the saved-state bundle.
 * onCreateDialog turns those fields into a platform AlertDialog on each creation, and clicks go
 * out through ButtonListener. The order expected is: build with Builder, optionally call
 * setListener, then call show, which first queues removal of this same fragment from the manager.
 */
package com.bradaTia.newui.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.xvappeye.android.R;

import java.lang.reflect.Field;

public class AlertDialogFragment extends DialogFragment {
    final String tag = "AlertDialogView";
    /**
     * Applied after the dialog is built, so it decides both touch-outside and back/cancel()
     * cancelling, not the builder's setCancelable(false).
     */
    private boolean cancelable;
    private String message;
    private String title;
    private int icon;
    private boolean showNegative;
    private ButtonListener listener;
    private boolean dialogFlag;

    public AlertDialogFragment() {
        super();
    }

    private void setShowing(DialogInterface dialog, boolean showing) {
        try {
            // 通过反射修改mShowing的值
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public interface ButtonListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the system recreates the fragment through the no-argument constructor, the
        // Builder's values exist only in this bundle. The listener is not stored, so it stays null
        // until setListener is called again, and both click handlers then do nothing beyond
        // closing.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("alert_title");
            message = savedInstanceState.getString("alert_message");
            icon = savedInstanceState.getInt("alert_icon");
            cancelable = savedInstanceState.getBoolean("alert_cancelable");
            showNegative = savedInstanceState.getBoolean("alert_show_negative");
            dialogFlag = savedInstanceState.getBoolean("alert_dialog_flag");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("alert_title", title);
        outState.putString("alert_message", message);
        outState.putInt("alert_icon", icon);
        outState.putBoolean("alert_cancelable", cancelable);
        outState.putBoolean("alert_show_negative", showNegative);
        outState.putBoolean("alert_dialog_flag", dialogFlag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A new AlertDialog is built from the current fields each time the fragment creates its
     * dialog, so field changes made before show take effect.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 获得builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.version_eyechar0823updata, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The platform closes an AlertDialog after any button click, so this only
                        // forwards the click; with no listener the button simply closes the
                        // dialog.
                        if (listener != null) {
                            listener.onPositiveClick(dialog);
                        }
                    }
                });
        // With showNegative false the dialog has only the positive button.
        if (showNegative) {
            builder.setNegativeButton(R.string.canceleyechar0823, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses first, without throwing when state has already been saved, then
                    // notifies the listener.
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onNegativeClick(dialog);
                    }
                }
            });
        }
        // 获取AlertDialog对象

        final AlertDialog dialog = builder.create();
        // Overrides the builder's setCancelable(false): with cancelable true, touching outside or
        // calling cancel() closes the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);//点击外面可以取消
        dialog.setCancelable(cancelable);

        // 返回按钮监听
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true for every back-key event, down and up, consumes it before the
                // dialog's own back handling, so the back key never closes this dialog whatever
                // cancelable is.
                return i == android.view.KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;

    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Removal and the show transaction are queued in that order on the same manager; any
        // exception from either is printed and swallowed, so the dialog may silently not appear.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each Builder owns one fragment from construction; build returns that same instance, so
     * calling setters after build still changes it.
     */
    public static class Builder {
        private AlertDialogFragment fragment;

        public Builder() {
            fragment = new AlertDialogFragment();
        }

        public AlertDialogFragment build() {
            return fragment;
        }
        public AlertDialogFragment.Builder setDialogFlag(boolean dialogFlag) {
            fragment.dialogFlag = dialogFlag;
            return this;
        }
        public AlertDialogFragment.Builder setIcon(int icon) {
            fragment.icon = icon;
            return this;
        }
        public AlertDialogFragment.Builder setCancelableOnTouchOutside(boolean cancelable) {
            fragment.cancelable = cancelable;
            return this;
        }
        public AlertDialogFragment.Builder setShowNegative(boolean showNegative) {
            fragment.showNegative = showNegative;
            return this;
        }
        public AlertDialogFragment.Builder setMessage(String message) {
            fragment.message = message;
            return this;
        }
        public AlertDialogFragment.Builder setTitle(String title) {
            fragment.title = title;
            return this;
        }
    }
}
