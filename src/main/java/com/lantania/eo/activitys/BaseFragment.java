/*
 * Fragment base with two loading indicators that share the progressBar field: an inline animated
 * image and a dialog that holds its own animated image. The first showProgressDialog call
 * overwrites progressBar with the dialog's image, so later showProgress and hideProgress calls act
 * on that image.
 */
package com.lantania.eo.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantania.eo.R;

public class BaseFragment extends Fragment {
	protected boolean isFirstLoaded;
	protected ImageView progressBar;
	public Dialog progressDialog;
	/**
	 * Does nothing until progressBar is set by a subclass or by showProgressDialog. The drawable
	 * must be an AnimationDrawable.
	 */
	public void showProgress(){
		if (progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
			AnimationDrawable d = (AnimationDrawable) progressBar.getDrawable();
			d.start();
		}
	}

	public void hideProgress(){
		if (progressBar != null){
			progressBar.setVisibility(View.GONE);
			final AnimationDrawable d = (AnimationDrawable) progressBar.getDrawable();
			d.stop();



		}
	}

	/**
	 * Builds the dialog on first use and reuses it after that. Outside touches do not cancel it,
	 * and any exception is printed and swallowed.
	 */
	protected void showProgressDialog() {
		try {
			if (progressDialog == null) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_bar, null);
				RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout);
				progressBar = (ImageView) layout.findViewById(R.id.progressBar);
				progressDialog = new Dialog(getActivity(),R.style.loading_dialog_tran);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(DialogInterface dialog) {

													}
												}
				);
			}

			progressDialog.show();
			AnimationDrawable drawable = (AnimationDrawable) progressBar.getDrawable();
			drawable.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stops the animation even when the dialog was not showing. If progressBar is still null, the
	 * resulting exception is caught and printed.
	 */
	protected void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();

			}
			AnimationDrawable drawable = (AnimationDrawable) progressBar.getDrawable();

			drawable.stop();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
