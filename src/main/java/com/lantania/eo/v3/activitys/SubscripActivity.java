/*
 * Screen that shows the user's subscribed tag feed, with a slide-in panel for choosing which tags
 * to subscribe to. onCreate binds the views and parks the panel off-screen, then requestHttp loads
 * all tags and the user's current tags into bean and user_tags and places a SubscriptionFragment
 * in the container. Tapping the plus icon or the left strip toggles the panel. Opening snapshots
 * user_tags into old_tags and fills two lists, and tapping a row moves its tag between user_tags
 * and unSelectTags. Closing sends the old and new id lists through load, whose reply refreshes the
 * fragment. A separate bottom dialog sets the static question_type filter and refreshes the
 * fragment.
 */
package com.lantania.eo.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.beans.TheNewTag;
import com.lantania.eo.dao.TheCustomTags;
import com.lantania.eo.fragments.SubscriptionFragment;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.MyListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscripActivity extends AbstractActivity   {

	/**
	 * True while the category panel is hidden. showOrClosePop flips it before deciding which way
	 * to animate.
	 */
	boolean isClose=true;
	/**
	 * The delayed steps of the open and close animations, and the delayed setNoCategory call, are
	 * posted here.
	 */
	WeakHandler handler=new WeakHandler(){};

	@Bind(R.id.ll_question_image)LinearLayout ll_question_image;
	@Bind(R.id.back_button)ImageView back_button;
	@Bind(R.id.ll_category)LinearLayout ll_category;
	@Bind(R.id.root)RelativeLayout root;
	@Bind(R.id.ll_left)LinearLayout ll_left;
	@Bind(R.id.ll_right)LinearLayout ll_right;
	@Bind(R.id.select_listview)MyListView select_listview;
	@Bind(R.id.unselect_listview)MyListView unselect_listview;
	@Bind(R.id.tv_select_tag)TextView tv_select_tag;
	@Bind(R.id.tv_unselect_tag)TextView tv_unselect_tag;
	@Bind(R.id.scrollview)ScrollView scrollview;

	SubscriptionAdapter mAdapter;


	RelativeLayout rl_top;
	TextView night;
	SubscriptionFragment fragment;
	
	ImageView iv_plus;

	CategorySelectItemAdapter selectAdapter;
	CategorySelectItemAdapter unselectAdapter;
	Dialog mRecommendDialog;
	public static final int DELAY_TIME=300;
	TextView question_tag;
	/**
	 * Static, so it outlives this instance. onCreate resets it to null and showNewDialog sets it,
	 * and each change is followed by a fragment refresh.
	 */
	public static String question_type;//问题类型--post/question/words，为空时不筛选



	 // 记录用户最后一次点击删除或者添加的时间
	long lastDismissTime=0;
	/**
	 * Together with lastDismissTime, holds elapsedRealtime stamps that performDismiss and
	 * performAdd use to ignore calls within 800 ms of the previous accepted one.
	 */
	long lastAddTime=0;
	/**
	 * Server reply from requestHttp. It stays null until the reply arrives, and showOrClosePop
	 * does nothing while it is null.
	 */
	TheNewTag bean;
	ArrayList<NewTag> unSelectTags=new ArrayList<NewTag>();
	/**
	 * Copy of user_tags taken each time the panel opens. customCategory sends it as the previous
	 * selection.
	 */
	ArrayList<NewTag> old_tags=new ArrayList<NewTag>();

	// 用户选择的分类
	ArrayList<NewTag> user_tags=new ArrayList<NewTag>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription);
		ButterKnife.bind(this);

		night= SkinBuilder.night(getWindowManager(),this);
		// Clears any filter left in the static field by an earlier instance, so the feed starts
		// unfiltered.
		question_type=null;
		rl_top=(RelativeLayout)findViewById(R.id.rl_top);

		// 返回按钮
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The panel starts invisible. The zero-length animators below also make the left strip
		// fully transparent and shift the panel right by SkinBuilder.width, which is the state
		// showPopupWindow animates from.
		ll_category.setVisibility(View.INVISIBLE);

		//进入页面，设置左边选择分类不可见
		ObjectAnimator.ofFloat(ll_left,"alpha",0.0f).setDuration(0).start();
		//进入页面，设置右边列表移动到屏幕右边
		ObjectAnimator.ofFloat(ll_category,"translationX",SkinBuilder.width).setDuration(0).start();

		// 打开或关闭自定义分类按钮
		iv_plus=(ImageView)findViewById(R.id.iv_plus);
		iv_plus.setImageResource(R.drawable.menu_first);
		iv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isClose==true,弹出自定义分类框
				showOrClosePop();
			}
		});
		// The empty listener still makes the right panel clickable, so taps on it are consumed
		// there instead of reaching the views behind it.
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		question_tag=(TextView)findViewById(R.id.question_tag);

		// 筛选：文章，问答，百科
		ll_question_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNewDialog();
			}
		});
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrClosePop();
			}
		});


		// Loads the tag data. Until it returns, the panel toggles are ignored.
		requestHttp();

	}
	// fade in
	void alpha_show(View v) {
		if (v != null) {
			ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f).setDuration(200).start();
		}
	}
	// fade out
	void alpha_hide(View v) {
		if (v != null) {
			ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.0f).setDuration(200).start();
		}
	}
	/**
	 * Opening plays the plus-to-close icon animation and slides the panel in. It also fades out
	 * the filter and back buttons and copies user_tags into old_tags so the later submit can
	 * compare against it. Closing is handed to hideCategoryMenu. Each tap flips isClose, even
	 * while an earlier animation is still running.
	 */
	private void showOrClosePop()
	{
		if (bean==null) {
			return; // 过滤未获取服务器过滤标签的时候点击动作
		}
		isClose=!isClose;

		if (!isClose) {

			iv_plus.setImageResource(R.drawable.menu_anim);
			final AnimationDrawable d=(AnimationDrawable)iv_plus.getDrawable();
			d.start();
			showPopupWindow();


			alpha_hide(ll_question_image);
			alpha_hide(back_button);

			old_tags.clear();// 清除上次类型
			// 记录每次打开自定义界面的时候的订阅类型
			if (user_tags.size()>0)
			{
				for (int i = 0; i < user_tags.size(); i++) {
					old_tags.add(user_tags.get(i));
				}

			}

			// The 450 ms delay lets the frame animation play before the static close icon replaces
			// it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					d.stop();
					iv_plus.setImageResource(R.drawable.menu_close);
				}
			}, 450);
		}else {
			hideCategoryMenu();

		}
	}
	/**
	 * Reverses the opening. It restores the two buttons and fades the left strip over 200 ms. At
	 * 180 ms it starts sliding the panel off-screen over 300 ms, and at 450 ms it submits through
	 * customCategory and resets the icon. The submit runs on every close, even when the selection
	 * is unchanged.
	 */
	private void hideCategoryMenu() {
		alpha_show(ll_question_image);
		alpha_show(back_button);

		iv_plus.setImageResource(R.drawable.menu_anim2);
		final AnimationDrawable d=(AnimationDrawable)iv_plus.getDrawable();
		d.start();

		//隐藏左边
		ObjectAnimator.ofFloat(ll_left,"alpha",1.0f,0.0f).setDuration(200).start();
		//把右边移动到屏幕外边
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator.ofFloat(ll_category, "translationX", SkinBuilder.width).setDuration(300).start();
			}
		}, 180);


		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				customCategory();//关闭设置后执行操作
				iv_plus.setImageResource(R.drawable.menu_first);
				d.stop();
			}
		}, 450);

		return;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	/**
	 * Applies the day or night backgrounds each time the screen returns, then removes the overlay
	 * view that onCreate got from SkinBuilder.night, if one was made.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setNight();
		if (night!=null) {
			SkinBuilder.removeNight(getWindowManager(), night);
		}
	}

	void setNight() {
		SkinBuilder.setBackgroundColor(root,this);//主背景
		SkinBuilder.setCardViewBg(scrollview);
		SkinBuilder.setTitleBarBgColor(rl_top);//title背景

	}

	/**
	 * Slides the panel to x=0 over 400 ms and fades the left strip in once that ends. The adapters
	 * and unSelectTags are built only on the first opening; later openings reuse the lists that
	 * row taps keep up to date.
	 */
	void showPopupWindow()
	{
		ll_category.setVisibility(View.VISIBLE);

		// 将右边 可用分类列表移动到屏幕中间
		ObjectAnimator.ofFloat(ll_category,"translationX",0).setDuration(400).start();
		//左边文字显示fade in
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator.ofFloat(ll_left,"alpha",0.0f,1.0f).setDuration(200).start();
			}
		},400);

		if (selectAdapter==null) {
			selectAdapter=new CategorySelectItemAdapter(this,0,true);
			unselectAdapter=new CategorySelectItemAdapter(this,0,false);
			selectAdapter.initializedSetters(select_listview);
			unselectAdapter.initializedSetters(unselect_listview);


			// There are three cases. No subscriptions makes every tag unselected. Some but fewer
			// than all gives the complement from getUnSelectTags. As many subscriptions as there
			// are tags leaves unSelectTags empty after the clear. In the first case unSelectTags
			// becomes the same list object as bean.data.tags, so later removals change that list
			// too.
			int len=user_tags.size();
			unSelectTags.clear();

			// 没有用户订阅分分类
			if (len==0)
			{
				unSelectTags=bean.data.tags;
			}
			else if (len>0 && len<bean.data.tags.size()) {  // 有订阅分类切不是全部分类
				unSelectTags=getUnSelectTags(user_tags,bean.data.tags);
			}

			// Posted so the scroll reset runs after the list has laid out its new rows.
			select_listview.post(new Runnable() {
				@Override
				public void run() {
					scrollview.scrollTo(0,0);
				}
			});

		}
		// Both lists are handed to the adapters on every opening. The unselected list is skipped
		// when it is empty.
		if (user_tags != null) {
			selectAdapter.addHolders(user_tags, true);
			selectAdapter.notifyDataSetChanged();
		}
		if (unSelectTags!=null && unSelectTags.size()>0) {

			unselectAdapter.addHolders(unSelectTags, true);
			unselectAdapter.notifyDataSetChanged();
		}


		sureTagHideOrVisibility();

	}

	/**
	 * Hides each list's header text when its adapter has no rows and shows it otherwise. Adapters
	 * not yet created are left alone.
	 */
	void sureTagHideOrVisibility(){

		if (unselectAdapter!=null) {
			if (unselectAdapter.getCount() == 0) {

				tv_unselect_tag.setVisibility(View.GONE);
			} else {
				tv_unselect_tag.setVisibility(View.VISIBLE);
			}
		}

		if (selectAdapter!=null) {
			if (selectAdapter.getCount() == 0) {

				tv_select_tag.setVisibility(View.GONE);
			} else {
				tv_select_tag.setVisibility(View.VISIBLE);
			}
		}
	}


	// 关闭自定义分类后提交分类变更

	private void customCategory(){


		// Joins the non-empty tag ids of user_tags and of old_tags with commas and drops the
		// trailing comma. For example, ids 3 and 7 give 3,7, and then 3,7. An empty list gives an
		// empty string, which load still sends as tag_ids but leaves out as new_tag_ids.
		StringBuilder newTagBuilder=new StringBuilder(); // 当前修改的分类
		for (int i = 0; i < user_tags.size(); i++) {
			if (!TextUtils.isEmpty(user_tags.get(i).tag_id)) {
				newTagBuilder.append(user_tags.get(i).tag_id+",");
			}
		}

		StringBuilder oldTagBuilder=new StringBuilder(); // 进入页面的分类
		for (int i = 0; i < old_tags.size(); i++) {
			if (!TextUtils.isEmpty(old_tags.get(i).tag_id)) {
				oldTagBuilder.append(old_tags.get(i).tag_id+",");
			}
		}

		String builderStr1=newTagBuilder.toString();
		String builderStr2=oldTagBuilder.toString();

		if (!TextUtils.isEmpty(builderStr1) && builderStr1.endsWith(","))
		{
			newTagBuilder.deleteCharAt(newTagBuilder.length() - 1);
		}
		if (!TextUtils.isEmpty(builderStr2) && builderStr2.endsWith(","))
		{
			oldTagBuilder.deleteCharAt(oldTagBuilder.length()-1);
		}

		// The variables swap roles here: builderStr1 now holds the old ids and builderStr2 the new
		// ones, matching load's parameter order.
		builderStr1=oldTagBuilder.toString();
		builderStr2=newTagBuilder.toString();
		load(builderStr1,builderStr2);

	}

	// 已选/未选分类列表适配器
	class CategorySelectItemAdapter extends AbsBaseAdapter<NewTag>
	{
		/**
		 * True for the subscribed list and false for the list of tags that can be added. It picks
		 * the text colour, the row icon and which way a tap moves the tag.
		 */
		boolean isSelected=true;
		/**
		 * Row view last drawn at position 0, kept so performAdds can animate the top row where a
		 * newly moved tag appears.
		 */
		View contentView;

		public CategorySelectItemAdapter(FragmentActivity context, int resource,boolean isSelected) {
			super(context, resource);
			this.isSelected=isSelected;

		}


		@Override
		public void open(int position) {

		}

		/**
		 * Reuses convertView and its ViewHolder when one is given. Every call attaches a fresh
		 * click listener bound to this position's tag and row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null)
			{
				convertView=mInflater.inflate(R.layout.category_select_item, null);
				holder=new ViewHolder();
				holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
				holder.iv_right=(ImageView)convertView.findViewById(R.id.iv_right);
				convertView.setTag(holder);
			}
			else {
				holder=(ViewHolder)convertView.getTag();
			}

			if (!isSelected) {
				holder.tv_title.setTextColor(getResources().getColor(R.color.tab_normal_color));
			}
			else {
				SkinBuilder.setNewTitleColor(holder.tv_title);
			}
			if (position==0) {
				contentView=convertView;
			}

			NewTag tag=(NewTag)getItem(position);

			holder.update(tag,isSelected);


			convertView.setOnClickListener(new MyOnClickListener(tag,position,convertView));

			return convertView;
		}
		class MyOnClickListener implements View.OnClickListener
		{
			NewTag tag;
			int mPosition;
			View contentView;
			public MyOnClickListener(NewTag tag,int position,View view)
			{
				this.tag=tag;
				this.mPosition=position;
				contentView=view;
			}
			@Override
			public void onClick(View v) {
				int index;
                // A tap on an unselected tag adds it to the front of user_tags, unless an entry
                // with the same id is already there, and removes it from unSelectTags. A tap on a
                // selected tag removes it from user_tags and adds it to the front of unSelectTags.
                // Lookups go by tag_id through index.
                if (!isSelected) {

					// 在当前页面的列表list中不存在，添加成员
					if (index(tag, user_tags)==-1) {
						user_tags.add(0,tag);
					}

					// 从未选列表中删除
					index=index(tag,unSelectTags);


					if (index!=-1) {
						unSelectTags.remove(index);

					}

				}
				else {
                    //当前页面删除的时候
					index=index(tag,user_tags);
					if (index!=-1) {
						user_tags.remove(index);
					}
					if (index(tag,unSelectTags)==-1) {
						unSelectTags.add(0,tag);
					}


				}
				// Both branches collapse the tapped row and expand the top row of the unselected
				// list. Each animation is skipped if one of its kind ran less than 800 ms before,
				// but the list changes below still apply.
				if (isSelected) {
					performDismiss(contentView,mPosition);
					unselectAdapter.performAdds();
				}
				else {
					performDismiss(contentView, mPosition);
					unselectAdapter.performAdds();

				}
				// Both adapters are refilled from the updated lists and redrawn, and the headers
				// are updated for any list that became empty or non-empty.
				selectAdapter.addHolders(user_tags, true);
				unselectAdapter.addHolders(unSelectTags, true);
				selectAdapter.notifyDataSetChanged();
				unselectAdapter.notifyDataSetChanged();
				sureTagHideOrVisibility();

			}

		}
		/**
		 * Does nothing until this adapter has drawn its first row.
		 */
		void performAdds() {
			if (contentView != null) {
				performAdd(contentView,0);
			}

		}

	}
	class ViewHolder
	{
		TextView tv_title;
		ImageView iv_right;
		/**
		 * Shows the tag name, with the delete icon on subscribed rows and the add icon on the
		 * others.
		 */
		void update(NewTag tag,boolean isSelected)
		{
			tv_title.setText(tag.tag_name);
			if (isSelected) {
				iv_right.setImageResource(R.drawable.category_delete);
			}
			else {
				iv_right.setImageResource(R.drawable.category_add);
			}

		}
	}

	/**删除动画
	 * 将view高度收缩到0，结束后恢复原高度
	 */
	private void performDismiss(final View dismissView,int dismissPosition )
	{
		// Ignores a call within 800 ms of the last accepted one. For example, taps at 1000 ms and
		// 1500 ms animate only the first.
		if (SystemClock.elapsedRealtime()-lastDismissTime<800) {
			return;
		}
		lastDismissTime=SystemClock.elapsedRealtime();

		// Animates the height from the measured value down to 0 over DELAY_TIME, 300 ms. The end
		// listener restores the original height, alpha and translation, so the view has its full
		// size again when the list reuses it.
		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();
		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(DELAY_TIME);

		animator.start();

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				ViewHelper.setAlpha(dismissView, 1f);
				ViewHelper.setTranslationX(dismissView, 0);
				ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
				lp.height = originalHeight;
				dismissView.setLayoutParams(lp);
			}
		});

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				dismissView.setLayoutParams(lp);
			}
		});

	}

	/**添加动画
	 * 将view高度从0展开到原高度
	 */
	private void performAdd(final View dismissView,int dismissPosition)
	{
		if (SystemClock.elapsedRealtime()-lastAddTime<800) {
			return;
		}
		lastAddTime=SystemClock.elapsedRealtime();

		// Sets the height to 0 first so the row starts collapsed, then grows it back to the height
		// measured before that change over DELAY_TIME. The end listener writes the original height
		// once more as the final value.
		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();

		lp.height=0;
		dismissView.setLayoutParams(lp);
		ValueAnimator animator = ValueAnimator.ofInt(0,originalHeight).setDuration(DELAY_TIME);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ViewHelper.setAlpha(dismissView, 1f);
				ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
				lp.height = originalHeight;
				dismissView.setLayoutParams(lp);
			}
		});

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				dismissView.setLayoutParams(lp);
			}
		});
		animator.start();
	}
	/**
	 * 返回tag在列表中的位置，不存在返回-1
	 */
	int index(NewTag tag,ArrayList<NewTag> tags)
	{
		// Matches by tag_id with equals, so two different NewTag objects with the same id count as
		// the same tag. Returns the first match.
		if (tag==null || tags==null) {
			return -1;
		}
		int len=tags.size();
		for (int i = 0; i < len; i++) {
			NewTag tag_tag=tags.get(i);
			if (tag.tag_id.equals(tag_tag.tag_id)) {
				return i;
			}
		}
		return -1;
	}

	/*
	 * 	自定义分类 提交请求
	 * uid：用户id
	 * tag_ids：打开自定义界面时所选的分类id 格式：1,2,3,4
	 * new_tag_ids：现在所选的分类id 格式：1,2
	 */

	void load(String tag_ids,String new_tag_ids)
	{
		// uid is added only when the account has one. tag_ids is always sent, while new_tag_ids is
		// left out when nothing is selected.
		HashMap<String,String> input= HttpUtils.baseUrl("custom_tags");

		String uid= AccountUtils.getUserId(this);
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
		}

		input.put("tag_ids",tag_ids);
		if (!TextUtils.isEmpty(new_tag_ids)) {
			input.put("new_tag_ids",new_tag_ids);
		}

		HttpUtils.OnSucess sucess=new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				// A reply with at least one tag refreshes the feed and shows a toast. A null or
				// empty tag list switches the fragment to its no-category state. Parse errors are
				// caught and only printed.
				try {
					TheCustomTags tags= ParseJsonUtils.parseByGson(response,TheCustomTags.class);
					if (tags.data.tags!=null && tags.data.tags.size()>0) {
						if (SubscripActivity.this.fragment!=null) {
							fragment.refresh();
						}

						AvToast.makeText(SubscripActivity.this,"定制分类已刷新");
					}
					else {
						if (SubscripActivity.this.fragment!=null) {
							SubscripActivity.this.fragment.setNoCategory();
						}

					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onFailed=new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
				AvToast.makeText(SubscripActivity.this,"定制失败");
			}
		};
		String url= HttpUtils.getUrl(input);
		HttpUtils.get(this, url, sucess, onFailed);

	}
	

	/**
	 * Sends the request only when a user id is present. Without one, no request is made, bean
	 * stays null and the panel cannot open. Failures are ignored.
	 */
	public void requestHttp(){
		HttpUtils.OnSucess sucess=new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String response) {
				//	[user_tags : ''] 可能是这个，所以json解析user_tags 会报错，收到服务器返回的只有uid和tags
				// 格式不对
				String s=response.replace("\"user_tags\":\"\"", "\"user_tags\":null");
				try {
					bean= ParseJsonUtils.parseByGson(s,TheNewTag.class);

					// With no subscriptions, the panel opens by itself only the first time,
					// tracked by the is_first_subscription preference, and the feed is added in
					// its no-category state. Otherwise user_tags is replaced by the server's list.
					if (bean.data.user_tags==null || bean.data.user_tags.size()==0) {

						// 获取数据显示缺省状态
						boolean is= PreferenceUtil.getInstance(SubscripActivity.this).getBoolean("is_first_subscription", true);
						if (is) {

							showOrClosePop();
							PreferenceUtil.getInstance(SubscripActivity.this).saveBoolean("is_first_subscription",false);
						}

						addFragments(false);
					}
					else {
						user_tags=bean.data.user_tags;
						addFragments(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onfailed=new HttpUtils.OnFailed() {
			@Override
			public void onFailed(int status) {
			}
		};
		HashMap<String,String> input=new HashMap<String,String>();
		input.put("action","tags");
		String uid=AccountUtils.getUserId(this);
		if (!TextUtils.isEmpty(uid)) {
			input.put("uid", uid);
			String url= HttpUtils.url("http://service.example/api/branch/", input);
			HttpUtils.get(this, url, sucess, onfailed);
		}


	}

	/**
	 * 得到未选中的list
	 */
	public ArrayList<NewTag> getUnSelectTags(ArrayList<NewTag> user_tags,ArrayList<NewTag> tags)
	{

		// Keeps the order of tags and drops every entry whose tag_id appears in user_tags. For
		// example, all tags 1, 2, 3 with user tag 2 give 1, 3.
		ArrayList<NewTag> temps=new ArrayList<NewTag>();
		int len=tags.size();
		for (int i = 0; i < len; i++) {
			NewTag tag=tags.get(i);
			if (!isContains(tag,user_tags)) {
				temps.add(tag);
			}
		}
		return temps;
	}
	boolean isContains(NewTag tag,ArrayList<NewTag> user_tags)
	{
		int len=user_tags.size();
		for (int i = 0; i < len; i++) {
			if (user_tags.get(i).tag_id.equals(tag.tag_id)) {
				return true;
			}
		}
		return false;
	}

	void refresh(){
		if (fragment!=null) {
			fragment.refresh();
		}
	}

	/**
	 * Each call places a new SubscriptionFragment in the container. commit() only schedules the
	 * transaction, so setNoCategory is posted 400 ms later rather than called at once.
	 */
	void addFragments(boolean isHasCategory){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment= SubscriptionFragment.newInstance(null);



		ft.replace(R.id.fragment_container, fragment);

		ft.commit();
		if (!isHasCategory) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SubscripActivity.this.fragment.setNoCategory();
				}
			},400);
		}

	}


	class SubscriptionAdapter extends FragmentStatePagerAdapter
	{
		ArrayList<Fragment> fragments;
		String[] titles;
		public SubscriptionAdapter(FragmentManager fm,ArrayList<Fragment> fragments,String[] titles) {
			super(fm);
			this.titles=titles;
			this.fragments=fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
				return fragments.get(position);

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
			// recreates all pages.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titles[position];
		}
	}
	
	
	/**
	 * 关于筛选类型 弹出对话框
	 */
	void showNewDialog() {
		// The dialog and its window settings are made once: y is set to the display height and an
		// outside touch dismisses it. The content view is inflated on every call, so the highlight
		// follows the current question_type.
		if (mRecommendDialog == null) {
			mRecommendDialog = new Dialog(this, R.style.main_menu_dialog);
			Window window = mRecommendDialog.getWindow();
			window.setWindowAnimations(com.lantania.eo.R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			mRecommendDialog.onWindowAttributesChanged(wl);
			mRecommendDialog.setCanceledOnTouchOutside(true);
		}

		View popView = getLayoutInflater().inflate(R.layout.sub_show_dialog, null);
		TextView text1 = (TextView) popView.findViewById(R.id.text1);
		TextView text2 = (TextView) popView.findViewById(R.id.text2);
		TextView text3 = (TextView) popView.findViewById(R.id.text3);
		TextView text4 = (TextView) popView.findViewById(R.id.text4);
		
		text3.setText("只看问答");
		text4.setText("只看百科");

		// 设置当前筛选状态颜色变化
		if (TextUtils.isEmpty(question_type)) {
			// Highlights the option matching question_type. Null or empty means no filter.
			text1.setTextColor(Color.parseColor("#4d88ee"));
		}else if (question_type.equals("post")) {
			text2.setTextColor(Color.parseColor("#4d88ee"));
		}else if (question_type.equals("question")) {
			text3.setTextColor(Color.parseColor("#4d88ee"));
		}else if (question_type.equals("words")) {
			text4.setTextColor(Color.parseColor("#4d88ee"));
		}

		// Each option sets the label and question_type, closes the dialog and refreshes the feed.
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("筛选");
				question_type = null;
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("文章");
				question_type = "post";
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		text3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("问答");
				question_type = "question";
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		text4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				question_tag.setText("百科");
				question_type = "words";
				mRecommendDialog.dismiss();
				refresh();
			}
		});
		// This option only closes the dialog and leaves the filter as it was.
		popView.findViewById(R.id.text5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecommendDialog.dismiss();
			}
		});
		// Width matches the display width, so the sheet spans the screen.
		mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		mRecommendDialog.show();
	}
}
