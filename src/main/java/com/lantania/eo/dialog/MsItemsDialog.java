/*
 * Builds a bottom-anchored list dialog through its Builder. create() inflates the list layout,
 * positions and styles the window, wraps each given string in a DialogItem for a DialogAdapter,
 * and reports the tapped row's position to an OnDialogInterfaceClickListener. Both the Cancel
 * button and a tap on the content root dismiss it.
 */
package com.lantania.eo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.dao.DialogItem;
import com.lantania.eo.myinterface.OnDialogInterfaceClickListener;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.NoTouchListView;

import java.util.ArrayList;

public class MsItemsDialog extends Dialog {
	public MsItemsDialog(Context context) {
		super(context, 0);
	}

	/**
	 * The theme argument is not used; the style is always main_menu_dialog.
	 */
	public MsItemsDialog(Context context, int theme) {
		super(context, R.style.main_menu_dialog);
	}

	/**
	 * Binds DialogItem titles into dialog_item rows and forwards row selection to the listener.
	 */
	static class DialogAdapter extends AbsBaseAdapter<DialogItem> {

		OnDialogInterfaceClickListener mListener;
		int normalColor;
		int selectColor;

		public void setListener(OnDialogInterfaceClickListener listener) {
			mListener = listener;
		}

		private int select = -1;

		public void setSelect(int s) {
			select = s;
		}

		public void setNormalColor(int s) {
			normalColor = s;
		}

		public void setSelectColor(int s) {
			selectColor = s;
		}

		public DialogAdapter(FragmentActivity dialog, int defaultResource) {
			super(dialog, defaultResource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.dialog_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DialogItem item = getItem(position);
			holder.title.setText(item.title);
			SkinBuilder.setListViewItemBackGround(convertView);
			return convertView;
		}

		@Override
		public void open(int position) {
			if (mListener != null) {
				mListener.onClick(position);
			}
		}

		static class ViewHolder {
			TextView title;
		}
	}

	public static final class Builder {
		FragmentActivity mContext;
		String[] items;
		OnDialogInterfaceClickListener mListener;
		int normalColor;
		/**
		 * -1 means unset.
		 */
		int selectColor = -1;
		int selectPosition = -1;
		View contentView;

		/**
		 * normalColor starts as the heibai color.
		 */
		public Builder(FragmentActivity c) {
			mContext = c;
			normalColor = c.getResources().getColor(R.color.heibai);
		}

		public Builder setOnDialogInterfaceClickListener(OnDialogInterfaceClickListener l) {
			mListener = l;
			return Builder.this;
		}

		public Builder setItems(String[] items) {
			this.items = items;
			return Builder.this;
		}

		public Builder setNormalColor(int color) {
			normalColor = color;
			return Builder.this;
		}

		public Builder setSelectColor(int color) {
			selectColor = color;
			return Builder.this;
		}

		public Builder selSelect(int p) {
			selectPosition = p;
			return Builder.this;
		}

		/**
		 * Each call inflates new views and creates a new dialog, so one Builder can produce
		 * several independent dialogs.
		 */
		public MsItemsDialog create() {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_items, null);
			SkinBuilder.setCardViewBg(contentView.findViewById(R.id.ll_content));
			final MsItemsDialog mDialog = new MsItemsDialog(mContext, R.style.main_menu_dialog);
			Window window = mDialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// A y offset of the full display height pushes the window toward the bottom of the
			// screen.
			wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
			mDialog.onWindowAttributesChanged(wl);
			mDialog.setCanceledOnTouchOutside(true);

			NoTouchListView list = (NoTouchListView) contentView.findViewById(R.id.list);
			TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
			if (SkinBuilder.isNight) {
				tv_cancel.setBackgroundResource(R.drawable.v3_modify_photo_normal_night);
			} else {
				tv_cancel.setBackgroundResource(R.drawable.v3_modify_photo);
			}
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			// A tap on the content root outside any child dismisses, as the Cancel button does.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			DialogAdapter mAdapter = new DialogAdapter(mContext, 0);
			mAdapter.initializedSetters(list);
			// A null listener is skipped, leaving the adapter's listener unset, so taps on rows do
			// nothing.
			if (mListener != null) {
				mAdapter.setListener(mListener);
			}
			/* 判断是否给item赋值 */
			if (items != null) {
				ArrayList<DialogItem> its = new ArrayList<DialogItem>();
				for (String s : items) {
					DialogItem d = new DialogItem();
					d.title = s;
					its.add(d);
				}
				mAdapter.addHolders(its);
				mAdapter.notifyDataSetChanged();
			}
			// Added at full display width, with the height wrapping the list.
			mDialog.addContentView(contentView, new LinearLayout.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
			return mDialog;
		}
	}

}
