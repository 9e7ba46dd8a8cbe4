/*
 * Lets the user switch between two home-screen styles: theme 0 opens Eye0823Home and theme 1 opens
 * MainEye0823Style. Clicking the style that isn't current opens a confirmation dialog. Confirming
 * saves the theme preference, copies it into the application's retry count, which the launch
 * screen also reads for routing, finishes the activity held in activeActivity if there is one, and
 * opens the chosen screen.
 */
package com.bradaTia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.database.TwoButtonDialog;
import com.xvappeye.android.R;

public class Eye0823Themes extends AppCompatActivity  implements View.OnClickListener{
	
	Button style1Button;
	Button style2Button;
	private TwoButtonDialog themeDialog;
	private Eye0823Application application;
	int currentTheme;
    /**
     * Static; when set at confirmation, that activity is finished before the new screen opens.
     */
    public static Activity activeActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lthemes);
		
		this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		style1Button = (Button)this.findViewById(R.id.btnxeyeid0823style1);
		style1Button.setOnClickListener(this);
		style2Button = (Button)this.findViewById(R.id.btnxeyeid0823style2);
		style2Button.setOnClickListener(this);
		
		application = (Eye0823Application)getApplicationContext();
		// Any stored value other than 1 is treated as style 1, whose button then gets the
		// current-setting label.
		currentTheme = AppPrefs.getSharedInt(this, "theme", 0);
		if(currentTheme==1){
			style2Button.setText(getString(R.string.eyechar0823settingstitle1));
		}else{
			style1Button.setText(getString(R.string.eyechar0823settingstitle1));
		}
	}
	
	public void showThemeDialog(final int theme, String title) {
        // The dialog is built once and reused, keeping the theme and title of the first call; this
        // holds because currentTheme stays fixed after onCreate, so only the one non-current style
        // can open it.
        if (themeDialog == null) {
            themeDialog = new TwoButtonDialog.Builder(this)
                    .setTitle(title)
                    .setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            AppPrefs.putSharedInt(Eye0823Themes.this, "theme", theme);
                            if (activeActivity != null) {
                                activeActivity.finish();
                            }
                            // Matches what the launch screen does with the saved theme, so routing
                            // stays consistent with the new choice.
                            application.setRetryCount(theme);
                            if (theme == 1) {
                                startActivity(new Intent(Eye0823Themes.this, MainEye0823Style.class));
                            } else {
                                startActivity(new Intent(Eye0823Themes.this, Eye0823Home.class));
                            }
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.canceleyechar0823, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        themeDialog.show();
    }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xeyeid0823back_btn:
				finish();
				break;
				
			case R.id.btnxeyeid0823style1:
				// Choosing the style already in use does nothing.
				if (currentTheme != 0) {
					showThemeDialog(0, getString(R.string.theme_eyechar0823tips));
				}
				break;
				
			case R.id.btnxeyeid0823style2:
				if (currentTheme != 1) {
					showThemeDialog(1, getString(R.string.theme_eyechar0823tips));
				}
				break;

			default:
				break;
		}
	}
}
