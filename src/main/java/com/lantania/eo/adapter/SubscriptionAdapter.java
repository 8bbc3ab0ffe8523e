/*
 * Binds a list of Subscription items of four kinds (post, words, question, special) to rows, and
 * opens the matching screen when a row is chosen. Read state lives in the "have_Read" preferences,
 * keyed by item id. open writes it for post and words items, and getView greys the title of any id
 * found there. Each row's close icon opens a dialog of checkable sub tags. Confirming it sends a
 * filter_tags request that load builds from the checked ids kept in tag_id, dismisses the dialog
 * and reports the row position through OnCancelInterface.
 */
package com.lantania.eo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.beans.ask.bean.Subscription;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Main_Return;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.FlowLayout;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.MSImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscriptionAdapter extends AbsBaseAdapter<Subscription> {
	
	/**
	 * Ids of the sub tags checked in the current dialog. showPopupWindow clears it, tag clicks add
	 * or remove ids, and the cancel button joins it into the request. All rows share this one
	 * list, so it holds one dialog's choices at a time.
	 */
	List<String> tag_id = new ArrayList<String>();
	/**
	 * The listener is kept in mListener and called after a tag dialog is confirmed.
	 */
	public SubscriptionAdapter(FragmentActivity context,int resid,OnCancelInterface listener) {
		super(context, resid);
		mListener = listener;
	}

	@Override
	public void open(int position) {
		
		// Non-negative positions are shifted down by one before the lookup, so a click at list
		// position 3 opens item 2. A negative position reaches getItem unchanged.
		if(position>=0){
			position -= 1;
		}
		Intent intent = new Intent();
		// No activity is started when getItem returns null for the computed position.
		Subscription model = getItem(position);
		if (model != null) {
			String type = model.type;
			String post_id = model.id;
			String words_name = model.title;
			SharedPreferences haveRead = mActivity.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = haveRead.edit();
			// Main_Return.getClass picks the target activity from the type string, and the extras
			// below differ per type.
			intent.setClass(mActivity, Main_Return.getClass(type));
			if ("post".equals(type)) {
				intent.putExtra("post_id", post_id);
				intent.putExtra("position", position);
				// Marking the id in have_Read makes getView draw this title grey the next time the
				// row is bound.
				e.putBoolean(post_id, true);
				e.apply();
			} else if ("words".equals(type)) {
				intent.putExtra("words_name", words_name);
				intent.putExtra("id", post_id);
				e.putBoolean(post_id, true);
				e.apply();
			}else if ("question".equals(type)) {
				intent.putExtra("post_id", post_id);
			}else if ("special".equals(type)) {
				intent.putExtra("post_id", post_id);
			}
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Type strings compared with Subscription.type in getView; open compares the same literals
	 * directly.
	 */
	public static final String TYPE_P="post",TYPE_W="words",TYPE_Q="question",TYPE_S="special";
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Subscription itemData = getItem(position);
		ViewHold viewHold = null;
		// Views are looked up once at inflation and kept in the row's tag, so recycled rows reuse
		// the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.subscription_item, null);
			viewHold = new ViewHold();
			viewHold.tv1 = (TextView) convertView
					.findViewById(R.id.tv_manager1);
			viewHold.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
			viewHold.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
			viewHold.tag = (TextView) convertView.findViewById(R.id.tag);
			viewHold.imageView = (ImageViewWithBorderShadow) convertView
					.findViewById(R.id.iv_manager);
			viewHold.close = (MSImageView) convertView.findViewById(R.id.close);
			viewHold.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		SharedPreferences haveRead = mActivity.getSharedPreferences("have_Read", Context.MODE_PRIVATE);
		// Reads the flag that open writes. An id never opened defaults to unread and takes the
		// skin's title colour.
		boolean isRead = haveRead.getBoolean(itemData.id, false);
		if (isRead) {
			viewHold.tv1.setTextColor(Color.parseColor("#999999"));
		} else {
			SkinBuilder.setTitleColor(viewHold.tv1);
		}
		final String type = itemData.type;
		// The listener captures this binding's item and position, so a recycled row opens the
		// dialog for the item it currently shows.
		viewHold.close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v,itemData.getSub_tags(),position,type,itemData.id);
			}
		});
		SkinBuilder.setListViewItemBackGround(convertView);
		
		StringBuilder sb = new StringBuilder();
		viewHold.tv1.setText(itemData.title);
		if (TextUtils.isEmpty(itemData.thumbnail)) {
			viewHold.imageView.setVisibility(View.GONE);
		} else {
			viewHold.imageView.setVisibility(View.VISIBLE);
		}
		// The placeholder is set first so a recycled row does not keep the previous item's picture
		// while the new image loads. This happens even when the view is hidden for an empty
		// thumbnail.
		viewHold.imageView.setImageResource(R.drawable.defalult_news_item);
		ImageLoaderUtils.loadImageByURL(itemData.thumbnail, viewHold.imageView, mActivity);
	
		// Posts carry no label. The other types make the label visible, and the text is chosen
		// below.
		if(!TYPE_P.equals(type)){
			viewHold.tag.setVisibility(View.VISIBLE);
		}else{
			viewHold.tag.setVisibility(View.GONE);
		}
		
		if(TYPE_S.equals(type)){
			viewHold.tag.setText("专题");
		}else if(TYPE_W.equals(type)){
			viewHold.tag.setText(mActivity.getString(R.string.wiki));
		}else if(TYPE_Q.equals(type)){
			viewHold.tag.setText("问答");
		}
		
		// tv3 shows the tag name followed by four spaces, or an empty string when there is no tag
		// name.
		if (!TextUtils.isEmpty(itemData.tag_name)) {
			sb.append(itemData.tag_name + "    ");
		}
		viewHold.tv3.setText(sb.toString());
		SkinBuilder.setListViewItemBackGround(convertView);
		return convertView;
	}

	static class ViewHold {
		TextView tv1;
		TextView tv2, tv3, tag;
		ImageViewWithBorderShadow imageView;
		MSImageView close;
		LinearLayout ll_content;
	}


	/**
	 * Builds a GET request for the filter_tags endpoint. A non-empty id list is sent as
	 * filter_tag_ids. With null or empty ids, it sends filter_object_id and filter_object_type,
	 * which name the item itself. uid is added only when an account id exists. The response is not
	 * parsed: success only writes a log line, and a failed status is dropped.
	 */
	void load(String filter_tag_ids, String id, String type) {
		HashMap<String, String> hashMap = HttpUtils
				.baseUrl("filter_tags");
		String uid = AccountUtils.getUserId(mActivity);
		if (!TextUtils.isEmpty(uid)) {
			hashMap.put("uid", uid);
		}
		if (!TextUtils.isEmpty(filter_tag_ids)) {
			hashMap.put("filter_tag_ids", filter_tag_ids);
		} else {
			hashMap.put("filter_object_id", id);
			hashMap.put("filter_object_type", type);
		}
		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String response) {
				try {
					PLog.e("onSucess : filter_tags");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int status) {
			}
		};
		String url = HttpUtils.getUrl(hashMap);
		HttpUtils.get(mActivity, url, onSucess, onFailed);
	}

	/**
	 * Shows a dialog the width of the display, anchored to the tapped close icon, with one
	 * checkable button per sub tag. sub_tags must be non-null, because its size is read directly.
	 */
	private void showPopupWindow(View view,List<NewTag> sub_tags,final int position,final String type,final String id) {
		// 一个自定义的布局，作为显示的内容
		final Dialog dialog = new Dialog(mActivity,R.style.main_menu_dialog);
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_popup_window, null);
		View cardview = contentView.findViewById(R.id.cardview);
		if(SkinBuilder.isNight){
			cardview.setBackgroundResource(R.drawable.checkable_default_bg_night);
		}else{
			cardview.setBackgroundResource(R.drawable.checkable_default_bg);
		}
		FlowLayout tags = (FlowLayout) contentView.findViewById(R.id.tags);
		// Clearing here drops choices left over from an earlier dialog, because tag_id is shared.
		tag_id.clear();
		View cancel = contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// Checked ids are joined, each followed by a comma: ids 3 and 7 give "3,7,".
					if (tag_id.size() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < tag_id.size(); i++) {
							sb.append(tag_id.get(i) + ",");
						}
						load(sb.toString(), id, type);
					} else {
						load(null, id, type);
					}
				// The dialog closes and the listener gets the row position whether or not any tag
				// was checked.
				dialog.dismiss();
				if(mListener!=null){
					mListener.onCancel(position);
				}
			}
		});
		for (int i = 0; i < sub_tags.size(); i++) {
			final CheckedTextView btn = new CheckedTextView(mActivity);
			
			btn.setTextSize(14);
			btn.setText(sub_tags.get(i).tag_name);
			// The tag id is stored as the view tag so the click handler can add it to or remove it
			// from tag_id.
			btn.setTag(sub_tags.get(i).id);
			if(!SkinBuilder.isNight){
				btn.setBackgroundResource(R.drawable.checkable_background);
			}else{
				btn.setBackgroundResource(R.drawable.checkable_background_night);
			}
			btn.setPadding(30, 15, 30, 15);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// toggle runs before isChecked is read, so the branch sees the new state: a
					// first click adds the id and a second click removes it.
					btn.toggle();
					String id = (String) v.getTag();
					if (btn.isChecked()) {
						tag_id.add(id);
					} else {
						tag_id.remove(id);
					}
				}
			});
			tags.addView(btn);
		}
		
		dialog.setContentView(contentView,new LinearLayout.LayoutParams(
				mActivity.getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		
		Window dialogWindow = dialog.getWindow();  
		    WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		    dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		    // The content is measured first because the window height and vertical offset below
		    // depend on its measured height.
		    Util.measuredView(contentView);
		    int[] location = new int[2];
		    view.getLocationOnScreen(location);
		    lp.height = contentView.getMeasuredHeight();
		    // If the dialog fits below the anchor with a 50 px margin inside SkinBuilder.height,
		    // its top aligns with the anchor; otherwise it is placed above. Example: with height
		    // 1920, content 400 and anchor y 1600, 1600 is not below 1470, so y becomes 1600 - 450
		    // = 1150.
		    if(location[1]<(SkinBuilder.height-contentView.getMeasuredHeight()-50)){
		    	lp.y = location[1]; 
		    }else{
		    	lp.y = location[1]-contentView.getMeasuredHeight()-50;
		    }

		    dialogWindow.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * May be null; the confirm handler checks it before calling.
	 */
	OnCancelInterface mListener;
	
	public interface OnCancelInterface{
		/**
		 * @param position 删除item的位置
		 */
		public void onCancel(int position);
	}
}
