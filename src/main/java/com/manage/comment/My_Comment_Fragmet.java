/*
 * Shows a paged, pull-to-refresh list of comments fetched from the "my_comments" endpoint for the
 * uid given to newInstance. onCreateView reads the uid, init wires the list, adapter and
 * listeners, and then page 1 is requested. Refresh resets pagerNum to 1, and load-more advances it
 * before requesting. Responses replace the rows for page 1 and append them otherwise, and an empty
 * page either shows the placeholder or ends load-more. Rows render the comment and any quoted
 * reply as styled spans and link to the commented post, wiki entry or topic, using a highlight
 * color that onResume switches for night mode.
 */
package com.manage.comment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.ReadDetialPageActivity;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.R;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.My_Comment_Bean;
import com.lantania.eo.dao.My_Comment_Data_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SpecialTopicActivity;
import com.lantania.eo.view.AvaterNickNameDateView;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;

import java.util.HashMap;

/**
 * Declared as a click listener, but its onClick handles no view ids.
 */
public class My_Comment_Fragmet extends Fragment implements
		View.OnClickListener {
	/**
	 * Read from the arguments in onCreateView and sent as the uid parameter of every page request.
	 */
	String uid;
	private PullRefreshListView pListView;
	/**
	 * Taken from the activity in init; getView uses it to inflate new rows.
	 */
	private LayoutInflater inflater;
	/**
	 * Replaced by each parsed response; init sets an empty instance first.
	 */
	private My_Comment_Bean my_bean;
	private mAdapter adapter;
	private View view;
	private LinearLayout tv_noContent;
	public static My_Comment_Fragmet newInstance(String uid) {
		My_Comment_Fragmet newFragment = new My_Comment_Fragmet();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);

		newFragment.setArguments(bundle);

		return newFragment;
	}

	/**
	 * Fetches one page. pageIndex is the page number as text; it is compared with "1" to choose
	 * replace or append, and with pagerNum to undo a failed load-more.
	 */
	private void sendRequest(final String pageIndex) {
		HashMap<String, String> params = HttpUtils.baseUrl("my_comments");
		params.put("uid", uid);
		params.put("p", pageIndex);
		String url = HttpUtils.url("http://app.sample-host.example/api/branch/",params);

		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

			@Override
			public void onSucess(String json) {
				try {
					my_bean = ParseJsonUtils.parseByGson(json,My_Comment_Bean.class);
					// More pages are judged only by whether this page had rows, not by server page
					// counts. Rows turn load-more on, an empty later page turns it off, and an
					// empty first page shows the placeholder.
					if (my_bean.data.comment_list != null
							&& my_bean.data.comment_list.size() > 0) {
						adapter.addHolders(my_bean.data.comment_list, "1".equals(pageIndex));
						pListView.setPullLoadEnable(true);
					} else {
						// This branch checks the shared counter rather than pageIndex, so it
						// follows the page most recently requested.
						if(pagerNum==1){
							tv_noContent.setVisibility(View.VISIBLE);
						}else{
							pListView.setPullLoadEnable(false);
						}
					}
					pListView.stopLoadMore();
					pListView.stopRefresh();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

			@Override
			public void onFailed(int errod) {
				// The same rollback rule applies here: if page 4 fails while pagerNum is 4, the
				// counter becomes 3. A page 1 failure, or a failure for a superseded page, leaves
				// the counter alone.
				if (!"1".equals(pageIndex) && String.valueOf(pagerNum).equals(pageIndex)) {
					pagerNum--;
				}
				pListView.stopLoadMore();
				pListView.stopRefresh();

			}

		};
		HttpUtils.get(getActivity(), url, onSucess, onFailed);
	}

	/**
	 * Runs from onCreateView once view is inflated. It creates the adapter before the first
	 * request, because the success callback writes rows into it.
	 */
	public void init() {
		inflater = LayoutInflater.from(getActivity());
		my_bean=new My_Comment_Bean();
		tv_noContent=(LinearLayout)view.findViewById(R.id.tv_noContent);
		pListView = (PullRefreshListView) view
				.findViewById(R.id.mm_listView2);
		// Load-more starts disabled here; a page with rows turns it on.
		pListView.setPullLoadEnable(false);
		adapter = new mAdapter(getActivity(), 0);
		adapter.initializedSetters(pListView);
		SkinBuilder.setListViewDivideColor(pListView,getActivity());
		pListView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {
			
			@Override
			public void onRefresh() {
				pagerNum=1;
				sendRequest(pagerNum+"");
			}
			
			@Override
			public void onLoadMore() {
				// The counter moves before the request; a failed request moves it back.
				pagerNum++;
				sendRequest(pagerNum+"");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Binds comments to my_comment rows. The constructor first sets the outer displayColor from
	 * heibai, and onResume later overwrites it.
	 */
	class mAdapter extends AbsBaseAdapter<My_Comment_Data_Bean> {

		Login_Item_Bean userBean;
		public mAdapter(FragmentActivity activity, int resid) {
			super(activity, resid);
			displayColor = My_Comment_Fragmet.this.getResources().getColor(R.color.heibai);
			userBean = ManagerApplication.getAccounts(My_Comment_Fragmet.this.getActivity());
		}

		@Override
		public void open(int position) {

		}
		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			final My_Comment_Data_Bean bean = (My_Comment_Data_Bean) getItem(position);
			ViewHolder viewhoder;
			// Only newly inflated rows get their skin background and title color; recycled rows
			// keep the colors they were given.
			if (rowView == null) {
				rowView = My_Comment_Fragmet.this.inflater.inflate(R.layout.my_comment, null);

				viewhoder = new ViewHolder();
				viewhoder.tv1 = (TextView) rowView.findViewById(R.id.my_tv1);
				viewhoder.tv2 = (TextView) rowView.findViewById(R.id.my_tv2);
				viewhoder.avatar = (AvaterNickNameDateView) rowView
						.findViewById(R.id.avatar);
				viewhoder.tv_like = (TextView) rowView
						.findViewById(R.id.tv_like);
				rowView.setTag(viewhoder);
				SkinBuilder.setListViewItemBackGround(rowView);
				SkinBuilder.setTitleColor(viewhoder.tv1);
			} else {
				viewhoder = (ViewHolder) rowView.getTag();
			}
			viewhoder.update(bean);
			return rowView;
		}

		class ViewHolder {
			AvaterNickNameDateView avatar;
			TextView tv1;
			TextView tv2;
			TextView tv_like;

			/**
			 * A null bean leaves the row as it was.
			 */
			public void update(My_Comment_Data_Bean theme) {
				if (theme != null) {
					if(!TextUtils.isEmpty(theme.object_title)){
						tv2.setVisibility(View.VISIBLE);
						final Intent intent;
						if("post".equals(theme.object_type)){
							tv2.setText("原文章："+theme.object_title);
							intent = new Intent(My_Comment_Fragmet.this.getActivity(), ReadDetialPageActivity.class);
							intent.putExtra("post_id", theme.object_id);
						}else if("wiki".equals(theme.object_type)){
							tv2.setText("原百科："+theme.object_title);
							intent = new Intent(My_Comment_Fragmet.this.getActivity(), Encyclopedia_Item_Activity.class);
							intent.putExtra("words_name", theme.object_title);
						}else{
							tv2.setText("原专题："+theme.object_title);
							intent = new Intent(My_Comment_Fragmet.this.getActivity(), SpecialTopicActivity.class);
							intent.putExtra("post_id", theme.object_id);
						}
						// A new listener on each bind keeps a recycled row pointing at the object
						// it currently shows.
						tv2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(intent!=null){
									My_Comment_Fragmet.this.startActivity(intent);
								}
							}
						});
					}else{
						tv2.setVisibility(View.GONE);
					}

					tv_like.setText(theme.dig_count+"个赞");
					// With a reply, tv1 shows the comment, " // ", the reply author, ":" and the
					// reply text as one string. For example, comment "abc", name "Bob" and reply
					// "hi" give "abc // Bob:hi" (13 chars): displayColor covers 7–10, gray covers
					// 10–13 and bold covers 0–3. The +4 is the length of " // ". An empty name
					// gives a zero-length colored span, and the gray span then starts at 7.
					if(theme.reply!=null&&!TextUtils.isEmpty(theme.reply.comment_content)){
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(theme.comment_content).append(" // ")
							.append(theme.reply.display_name).append(":")
							.append(theme.reply.comment_content);
						ssb.setSpan(new ForegroundColorSpan(displayColor),
							theme.comment_content.length()+4, theme.comment_content.length()+(TextUtils.isEmpty(theme.reply.display_name)?0:theme.reply.display_name.length())+4,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#686868")),
							theme.comment_content.length()+(TextUtils.isEmpty(theme.reply.display_name)?0:theme.reply.display_name.length())+4, ssb.toString().length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, TextUtils.isEmpty(theme.comment_content) ? 0:theme.comment_content.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 自己的评论内容设置为粗体
						tv1.setText(ssb);
						// The plain typeface here, like DEFAULT_BOLD in the other branch, still
						// shows the viewer's own comment text in bold.
						tv1.setTypeface(Typeface.DEFAULT);

					}else{
						tv1.setText(theme.comment_content);
						tv1.setTypeface(Typeface.DEFAULT_BOLD);
					}

					avatar.setData(new AvatarNickNameBean(theme.user_avatar,theme.user_id,theme.display_name,theme.comment_date,theme.user_identity));
				}
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_list_item2, null);
		uid = this.getArguments().getString("uid");
		init();
		// The first page is requested as soon as the view exists, before onResume runs.
		sendRequest(pagerNum+"");
		return view;

	}

	/**
	 * Current page number, shared by the pull listener and both request callbacks.
	 */
	private int pagerNum = 1;
	/**
	 * Color of the reply author's name in the spans. It is chosen on each resume, so rows bound
	 * afterwards follow the current skin.
	 */
	int displayColor;

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		// Reapplies the background and reselects displayColor on every resume, so a skin change
		// made elsewhere shows up here. Rows already bound keep their old span colors until they
		// are bound again.
		SkinBuilder.setBackGround(view);
		super.onResume();
		if(SkinBuilder.isNight){
			 displayColor = getResources().getColor(R.color.white);
		}else{
			 displayColor = getResources().getColor(R.color.heibai);
		}
		StatService.onResume(getActivity());
	}
}
