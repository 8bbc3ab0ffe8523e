/*
 * Shows the installed app label and the build's version name under a fixed title, colouring both
 * texts with the current skin.
 */
package com.lantania.eo;

import android.os.Bundle;
import android.widget.TextView;

import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SingleTitleActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends SingleTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		setTitle("关于我们");
		TextView tv_name = (TextView) findViewById(R.id.tv_app_name);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The label is read from the package manager, so it follows the manifest label rather than
		// a string in this layout.
		tv_name.setText(getPackageManager().getApplicationLabel(getApplicationInfo()));
		tv_version.setText("版本 " + BuildConfig.VERSION_NAME);
		SkinBuilder.setTitleColor(tv_name);
		SkinBuilder.setTitleColor(tv_version);
	}
}
