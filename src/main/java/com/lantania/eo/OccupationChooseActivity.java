/*
 * Lets the user pick an occupation from a list supplied by the server and saves the choice to
 * their account. onCreate builds the list, then getData fetches the occupations into chooseDatas.
 * Tapping a row stores its index in isChecked and redraws, so the adapter shows a check mark on
 * that row. The title's 完成 button calls onThreeClick, which locks that view and runs
 * submitOccupation. On success the stored account gets the new occupation and the screen closes;
 * otherwise the button is unlocked.
 */
package com.lantania.eo;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantania.eo.dao.FeedBack_Bean;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.OccupationChooseBean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SingleTitleActivity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OccupationChooseActivity extends SingleTitleActivity {
	/**
	 * Starts empty so the adapter reports zero rows until the list arrives; getData replaces it as
	 * a whole rather than adding to it.
	 */
	private List<OccupationChooseBean.OccupationChooseData> chooseDatas = new ArrayList<OccupationChooseBean.OccupationChooseData>();
	private OccupationChooseBean chooseBean;
	/**
	 * Index into chooseDatas of the selected row, or -1 when nothing has been picked.
	 */
	private int isChecked = -1;
	private OccupationChooseAdapter adapter;
	private View submitView;

	/**
	 * Only a response with isError 0 replaces the list, but the adapter is refreshed either way;
	 * no failure callback is given here.
	 */
	private void getData() {

		HashMap<String, String> params = HttpUtils.baseUrl("occupations");
		String url = HttpUtils.url("http://api.example/api/branch/", params);
		HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {
			@Override
			public void onSucess(String result) {
				try {
					chooseBean = ParseJsonUtils.parseByGson(result,
							OccupationChooseBean.class);
					if (chooseBean.getIsError() == 0) {
						chooseDatas = chooseBean.getData();
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		HttpUtils.get(this, url, onSucess, null);
	}

	// 提交选择的职业
	private void submitOccupation() {
		// With no selection the screen just closes without a request.
		if (isChecked == -1) {
			finish();
		} else {
			String uid = AccountUtils.getUserId(OccupationChooseActivity.this);
			HashMap<String, String> params = HttpUtils.baseUrl("set_occupation");
			params.put("uid", uid);
			// Captured as final so the success callback writes the same occupation that was sent,
			// even if the selection changes in the meantime.
			final OccupationChooseBean.OccupationChooseData data = chooseDatas.get(isChecked);
			params.put("occupation_id", data.getOccupation_id());
			params.put("showgold", "1");
			HttpUtils.OnSucess onSucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String result) {
					try {
						FeedBack_Bean feedback_bean = ParseJsonUtils
								.parseByGson(result, FeedBack_Bean.class);
						if (feedback_bean.getIsError().equals("0")) {
							AvToast.makeText(OccupationChooseActivity.this,
									"提交成功");
							// Reads the stored account, sets both occupation fields and writes it
							// back, so later reads of the account see the choice.
							Login_Item_Bean loginData = AccountUtils
									.getAccount(OccupationChooseActivity.this);
							loginData.occupation = data.getOccupation();
							loginData.occupation_id = data.getOccupation_id();
							AccountUtils.writeAccount(loginData,
									OccupationChooseActivity.this);
							finish();
						} else {
							AvToast.makeText(OccupationChooseActivity.this,
									feedback_bean.getErrorMsg());
							// Each path that doesn't finish re-enables the view locked by
							// onThreeClick so the user can try again.
							submitView.setClickable(true);
						}
					} catch (Exception e) {
						AvToast.makeText(OccupationChooseActivity.this, "提交失败");
						submitView.setClickable(true);
						e.printStackTrace();
					}
				}
			};

			HttpUtils.OnFailed onFailed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int errorCode) {
					// A network failure only unlocks the button; no message is shown.
					submitView.setClickable(true);
				}
			};

			String url = HttpUtils.url("http://api.example/api/branch/", params);
			HttpUtils.get(OccupationChooseActivity.this, url, onSucess,
					onFailed);
		}
	}

	@Override
	public void onThreeClick(View v) {
		// Locking the view before submitting stops a second tap from sending a duplicate request;
		// submitView keeps it so the callbacks can unlock it.
		v.setClickable(false);
		submitView = v;
		submitOccupation();
	}

	private void initView() {
		this.setThreeTitle("完成");
		this.setTitle("请选择您的职业");
		ListView listView = (ListView) findViewById(R.id.occupation_listview);

		Resources res = this.getResources();
		// The divider colour follows the current day or night skin and is read once, when the view
		// is built.
		if (SkinBuilder.isNight) {
			listView.setDivider(new ColorDrawable(res
					.getColor(R.color.app_bg_night)));
		} else {
			listView.setDivider(new ColorDrawable(res
					.getColor(R.color.app_bg)));
		}
		adapter = new OccupationChooseAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the index is stored; the check mark moves when the redraw calls getView
				// again.
				isChecked = position;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.occupation_choose_layout);
		initView();
		getData();
	}

	class OccupationChooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chooseDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return chooseDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OccupationChooseBean.OccupationChooseData data = chooseDatas.get(position);
			ViewHolder holder = null;
			// Rows are recycled through ViewHolder tags, and the title colour is applied only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(OccupationChooseActivity.this)
						.inflate(R.layout.occupation_choose_item, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.text1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.text2);
				holder.icon_image = (ImageView) convertView
						.findViewById(R.id.icon_image);
				holder.icon_checked = (ImageView) convertView
						.findViewById(R.id.icon_checked);
				SkinBuilder.setNewTitleColor(holder.tv1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Visibility is set in both branches because a recycled row may still show the
			// previous row's check mark; INVISIBLE keeps the icon's space so the text doesn't
			// shift.
			if (isChecked == position) {
				holder.icon_checked.setVisibility(View.VISIBLE);
			} else {
				holder.icon_checked.setVisibility(View.INVISIBLE);
			}
			SkinBuilder.setListViewItemBackGround(convertView);
			holder.tv1.setText(data.getOccupation());
			holder.tv2.setText(data.getDescription());

			ImageLoaderUtils.loadImageByURL(data.getIcon(), holder.icon_image,
					OccupationChooseActivity.this);
			return convertView;
		}

		class ViewHolder {
			TextView tv1, tv2;
			ImageView icon_image, icon_checked;
		}
	}

	/**
	 * Pause and resume are reported to both analytics agents in matching pairs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
