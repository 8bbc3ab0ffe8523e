/*
 * Shows the user's daily credit tasks in two lists: today's actions and other actions, each with a
 * done/total counter. onCreate binds the views and applies skin colors, then calls loadData.
 * loadData requests "daily_credits" for the current user id. On success it parses the response
 * into The_Today_Task and passes it to updateUI, which builds one TodayCreditAdapter per list and
 * fills both counter labels. Each row is drawn through a cached ViewHolder, and tapping a row
 * opens TodayCreditDetailActivity with that action's id. No failure handler is given, so nothing
 * here reacts to a failed request.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.Daily_actions;
import com.lantania.eo.v3.bean.The_Today_Task;
import com.lantania.eo.view.MyListView;

import java.util.HashMap;

public class TodayCreditActivity extends SingleTitleActivity {

    /**
     * Both list views use the same adapter class; the two tag labels beside them carry the
     * "done/total" counters.
     */
    MyListView today_listview;
    MyListView other_listview;
    TextView tv_today_tag;
    TextView tv_other_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_credit);
        setTitle("每日任务");
        today_listview = (MyListView) findViewById(R.id.today_listview);
        other_listview = (MyListView) findViewById(R.id.other_listview);
        tv_today_tag = (TextView) findViewById(R.id.tv_today_tag);
        tv_other_tag = (TextView) findViewById(R.id.tv_other_tag);

        SkinBuilder.setNewTitleColor(tv_today_tag);
        SkinBuilder.setLineColor(root, 3, TodayCreditActivity.this);
        // loadData runs last so that every view field is bound before the response callback can
        // touch it.
        loadData();
    }

    void loadData() {
        // The map from baseUrl is extended with uid and then handed to HttpUtils.url together with
        // the base address.
        HashMap<String, String> input = HttpUtils.baseUrl("daily_credits");
        input.put("uid", AccountUtils.getUserId(this));
        String url = HttpUtils.url("http://service.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // Any exception from parsing or from updateUI, such as a missing nested field, is
                // caught and only printed; the screen may then be left partly filled.
                try {
                    The_Today_Task task = ParseJsonUtils.parseByGson(response, The_Today_Task.class);
                    updateUI(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.get(this, url, sucess, null);
    }

    /**
     * A new adapter is built for each list on every call, always in the same order: bind to its
     * list view, add the items, then notify.
     */
    private void updateUI(The_Today_Task task) {
        TodayCreditAdapter todayAdapter = new TodayCreditAdapter(this, 0);
        todayAdapter.initializedSetters(today_listview);
        todayAdapter.addHolders(task.data.daily_actions.data);
        todayAdapter.notifyDataSetChanged();
        TodayCreditAdapter otherAdapter = new TodayCreditAdapter(this, 0);
        otherAdapter.initializedSetters(other_listview);
        otherAdapter.addHolders(task.data.other_actions.data);
        otherAdapter.notifyDataSetChanged();
        // For example, has_done_num 2 and total 5 give "(已完成2/5)".
        tv_today_tag.setText("(已完成" + task.data.daily_actions.has_done_num + "/" + task.data.daily_actions.total + ")");
        tv_other_tag.setText("(已完成" + task.data.other_actions.has_done_num + "/" + task.data.other_actions.total + ")");
    }

    /**
     * Adapter over Daily_actions that draws task rows and opens the detail screen for a tapped
     * row.
     */
    private class TodayCreditAdapter extends AbsBaseAdapter<Daily_actions> {
        public TodayCreditAdapter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated, skinned and given a holder only once; recycled rows reuse the
            // holder stored in the view's tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.today_credit_item, null);
                holder = new ViewHolder();
                holder.tv_credit = (TextView) view.findViewById(R.id.tv_credit);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_complete = (TextView) view.findViewById(R.id.tv_complete);
                holder.iv_credit_icon = (ImageView) view.findViewById(R.id.iv_credit_icon);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                holder.view_line0 = (View) view.findViewById(R.id.view_line0);
                SkinBuilder.setNewTitleColor(holder.tv_title);
                SkinBuilder.setNewTitleColor(holder.tv_credit);
                SkinBuilder.setLineColor(holder.view_line0);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The update runs after both branches, so new and recycled rows alike show the item at
            // position i.
            holder.update(i);
            SkinBuilder.setListViewItemBackGround(view);
            return view;
        }

        /**
         * Passes the action's id under "id", which TodayCreditDetailActivity reads as its rule id.
         */
        @Override
        public void open(int position) {
            Daily_actions d = (Daily_actions) getItem(position);
            Intent intent = new Intent(mActivity, TodayCreditDetailActivity.class);
            intent.putExtra("id", d.id);
            TodayCreditActivity.this.startActivity(intent);
        }

        class ViewHolder {
            ImageView iv_icon;
            View view_line0;
            TextView tv_title;
            TextView tv_credit;
            TextView tv_complete;
            ImageView iv_credit_icon;

            /**
             * has_done "1" shows the complete label, a green "+credit2" and the finished icon; any
             * other value, including null, shows plain credit2 in gold with the unfinished icon.
             * For example, credit2 "10" reads "+10" when done and "10" otherwise.
             */
            void update(int p) {
                Daily_actions d = (Daily_actions) getItem(p);
                ImageLoaderUtils.loadImageByURL(d.rule_icon, iv_icon, mActivity);
                tv_title.setText(d.rule_name);
                if ("1".equals(d.has_done)) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_credit.setText("+" + d.credit2);
                    tv_credit.setTextColor(mActivity.getResources().getColor(R.color.green));
                    iv_credit_icon.setImageResource(R.drawable.daily_credit_finish);
                } else {
                    tv_credit.setText(d.credit2);
                    tv_complete.setVisibility(View.GONE);
                    tv_credit.setTextColor(mActivity.getResources().getColor(R.color.gold));
                    iv_credit_icon.setImageResource(R.drawable.daily_credit_unfinish);
                }
                // The divider is hidden only on the last row; with 4 items, position 3 hides it
                // and positions 0 to 2 show it.
                if (p == (getCount() - 1)) {
                    view_line0.setVisibility(View.GONE);
                } else {
                    view_line0.setVisibility(View.VISIBLE);
                }
            }
        }

    }


}
