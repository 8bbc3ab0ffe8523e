/*
 * Lets the user pick up to three question sub-categories, starting from the list passed in the
 * "subs" extra and returning the chosen ones in the "data" extra. onCreate shows each passed-in
 * sub as a removable tag in ll_tags. loadData then fetches the category tree and moves every
 * passed-in sub it finds there out of subs and into ids, keyed by group and child position.
 * updateUI lists each group with a grid of its subs, whose check state is read from ids on every
 * bind. Grid clicks and tag cancels keep ids, subs and the tag row in step, and buildResult merges
 * subs and ids when Done is pressed.
 */
package com.lantania.eo.v3.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.ask.bean.AskCategory;
import com.lantania.eo.beans.ask.bean.AskCategory_subcates;
import com.lantania.eo.beans.ask.bean.TheAskCategory;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AddCategoryActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Row of removable tag views, one per selected sub, each tagged with the sub's id so a grid
     * click can find and remove its tag.
     */
    LinearLayout ll_tags;
    ListView listview;

    /**
     * Passed-in subs not yet matched in the loaded tree; a match is removed from here as it moves
     * into ids, so each selected sub is counted either here or in ids.
     */
    ArrayList<AskCategory_subcates> subs;
    /**
     * Parsed category tree; it stays null until a response parses, and the adapters read bean.data
     * directly.
     */
    TheAskCategory bean;

    LayoutInflater mInflater;
    MyAdapter mAdapter;
    /**
     * Current selection found in the tree: group position in bean.data, mapped to child position
     * in that group's sub_cates, mapped to the chosen sub. A tag cancel drops a group whose last
     * child it removes, but unchecking in the grid leaves an empty inner map behind.
     */
    ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, AskCategory_subcates>> ids = new ConcurrentHashMap<>();

    /**
     * 获取选中的sub;
     */
    ArrayList<AskCategory_subcates> buildResult() {
        ArrayList<AskCategory_subcates> subs = new ArrayList<>();
        // Null only when both stores are empty, and the caller then sends no "data" extra; an
        // empty inner map left in ids still makes ids non-empty, so that case yields an empty list
        // instead.
        if (ids.size() == 0 && (this.subs == null || this.subs.isEmpty())) {
            subs = null;
        } else {
            // Unmatched passed-in subs come first, then the entries of ids in map iteration order,
            // which need not be the order in which they were selected.
            if (this.subs != null) {
                subs.addAll(this.subs);
            }
            Set<Integer> groupSet = ids.keySet();
            for (Integer inte : groupSet) {
                ConcurrentHashMap<Integer, AskCategory_subcates> childMap = ids.get(inte);
                Set<Integer> childSet = childMap.keySet();
                Object[] childArray = childSet.toArray();
                for (int i = 0; i < childArray.length; i++) {
                    Integer in = (Integer) childArray[i];
                    AskCategory_subcates sChild = childMap.get(in);
                    subs.add(sChild);
                }
            }
            PLog.e("-----------------sbus:size:" + subs.size());
        }

        return subs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        SkinBuilder.night(mWindowManager, this);
        setContentView(R.layout.add_category);

        listview = (ListView) findViewById(R.id.listview);
        SkinBuilder.setNewTitleColor(((TextView)findViewById(R.id.tv_title)));

        findViewById(R.id.tv_all_read).setOnClickListener(this);
        findViewById(R.id.iv_button_back).setOnClickListener(this);
        ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
        SkinBuilder.setTitleBarBgColor(findViewById(R.id.ll_title_bar));
        Intent intent = getIntent();
        // Without the "subs" extra the field stays null and no preset tags are drawn.
        if (intent.hasExtra("subs")) {
            subs = intent.getParcelableArrayListExtra("subs");
        }
        mInflater = getLayoutInflater();

        if (subs != null) {
            Collections.synchronizedList(subs);
            int N = subs.size();
            for (int i = 0; i < N; i++) {
                AskCategory_subcates s = subs.get(i);

                // Preset tags are drawn before the tree loads, so they show and can be cancelled
                // even if the request fails.
                addView(s);

            }

        }
        loadData();
    }

    /**
     * Inflates one tag for s, stores s.id as the view tag for lookup from the grid, and appends it
     * to ll_tags with a 10dp right margin.
     */
    private void addView(final AskCategory_subcates s) {
        final View v = mInflater.inflate(R.layout.button_category, null);
        v.setTag(s.id);
        SkinBuilder.setCategoryButtonBg(v);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        SkinBuilder.setNewTitleColor(tv_title);
        ImageView iv_cancel = (ImageView) v.findViewById(R.id.iv_cancle);
        tv_title.setText(s.cate);
        iv_cancel.setVisibility(View.VISIBLE);
        // A cancel must clear the sub from wherever it is held: from subs by id, then from every
        // inner map of ids. Only then do isThree and buildResult stop counting it, and the grid
        // redraws it unchecked.
        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (subs != null) {
                    for (int i = 0; i < subs.size(); i++) {
                        if (s.id.equals(subs.get(i).id)) {
                            subs.remove(i);
                            break;
                        }

                    }
                }

                if (ids.size() > 0) {
                    Set<Integer> keys = ids.keySet();
                    for (Integer key : keys) {
                        ConcurrentHashMap<Integer, AskCategory_subcates> childs = ids.get(key);
                        Set<Integer> seconds = childs.keySet();


                        for (Integer ss : seconds) {

                            if (childs.get(ss).id.equals(s.id)) {
                                childs.remove(ss);
                                PLog.e("ss:" + ss);
                                // An inner map emptied by this cancel is dropped, so its group key
                                // no longer appears in ids.
                                if (childs.size() > 0) {
                                    ids.put(key, childs);
                                } else {
                                    ids.remove(key);
                                }
                            }
                        }
                    }
                }
                ll_tags.removeView(v);

                // the list adapter exists only once the category data has loaded
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) Util.dp2px(getResources(), 10);
        v.setLayoutParams(params);
        PLog.e("v.setTAg:" + s.id);

        ll_tags.addView(v);
    }


    /**
     * Shows the progress dialog and sends a GET with action=ask_cate. Success parses the tree,
     * migrates matches into ids and calls updateUI; failure only dismisses the dialog.
     */
    void loadData() {
        showProgressDialog();
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                try {
                    bean = ParseJsonUtils.parseByGson(response, TheAskCategory.class);

                    long tempTime = SystemClock.elapsedRealtime();
                    int N = bean.data.size();
                    boolean isEmpty = false;
                    // mark the preselected subs found among the loaded categories
                    for (int i = 0; i < N && !isEmpty; i++) {
                        AskCategory ask = bean.data.get(i);
                        ArrayList<AskCategory_subcates> sub_cates = ask.sub_cates;
                        int M = sub_cates.size();
                        for (int j = 0; j < M; j++) {//M child
                            // Matching is by id, and the scan stops once subs runs out. Example:
                            // with subs [A id 5, B id 9], group 0 children [X id 3, A id 5] and
                            // group 1 [B id 9], A is found at (0,1) and B at (1,0). That gives ids
                            // {0:{1:A}, 1:{0:B}} and an empty subs.
                            int H = subs.size();
                            if (H == 0) {
                                isEmpty = true;
                                break;
                            }
                            AskCategory_subcates sub1 = sub_cates.get(j);

                            for (int l = 0; l < H; l++) {
                                AskCategory_subcates subc = subs.get(l);
                                if (subc.id.equals(sub1.id)) {
                                    // Removing and then breaking at once keeps the index loop over
                                    // subs valid. The sub from the intent is stored, not the tree
                                    // item; the grid later matches the tree item to it by id.
                                    subs.remove(l);
                                    subc.isChecked = true;
                                    ConcurrentHashMap<Integer, AskCategory_subcates> subcates;
                                    if (ids.containsKey(i)) {
                                        subcates = ids.get(i);
                                    } else {
                                        subcates = new ConcurrentHashMap<Integer, AskCategory_subcates>();
                                    }
                                    subcates.put(j, subc);
                                    ids.put(i, subcates);
                                    break;
                                }
                            }


                        }
                    }
                    PLog.e("----------------------共耗时：" + (SystemClock.elapsedRealtime() - tempTime) + "subs.size():" + subs.size());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If bean was never assigned, only the progress dialog is dismissed.
                if (bean == null) {
                    dismissProgressDialog();
                    return;
                }
                updateUI();

            }
        };
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int status) {
                dismissProgressDialog();
            }
        };


        HashMap<String, String> input = new HashMap<>();
        input.put("action", "ask_cate");

        String url = HttpUtils.url("http://api-host.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, onfailed);

    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly; it asks through the same dialog as the back button, and
        // leaving that way sets no result.
        showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_button_back:
                showDialog();
                break;
            case R.id.tv_all_read:
            	// Done returns -1, which is Activity.RESULT_OK, and finishes; the "data" extra is
            	// added only when buildResult gives a list.
            	ArrayList<AskCategory_subcates> result = buildResult() ;
                Intent intent = new Intent();
                if(result!=null)
                intent.putExtra("data",result);
                setResult(-1,intent);
                finish();
                break;
        }
    }

    /**
     * One row per top-level category in bean.data, each holding a grid of that category's subs.
     */
    class MyAdapter extends AbsBaseAdapter<AskCategory> {
        Resources mRes;

        public MyAdapter(FragmentActivity activity, int resid) {
            super(activity, resid);
            mRes = activity.getResources();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();

                view = mInflater.inflate(R.layout.add_category_item, null);

                holder.gridview = (MyGridView) view.findViewById(R.id.gridview);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                SkinBuilder.setNewTitleColor(holder.tv_title);
                SkinBuilder.setCardViewBg(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.update(i);

            return view;
        }


        @Override
        public void open(int position) {
        }

        class ViewHolder {
            TextView tv_title;
            MyGridView gridview;

            void update(int position) {

                // A new grid adapter is built on every bind, carrying the row position as groupId,
                // the outer key used in ids.
                MyGridViewAdapter adapter = new MyGridViewAdapter(mActivity, 0, position);
                gridview.setAdapter(adapter);

                AskCategory a = bean.data.get(position);
                tv_title.setText(a.cate);
                adapter.addHolders(a.sub_cates, true);
                adapter.notifyDataSetChanged();
            }

        }

        /**
         * Scans every inner map of ids for a sub with this id, ignoring positions; subs still
         * waiting in subs do not count as in ids.
         */
        boolean isInIds(String id) {
            if (ids.size() > 0) {
                Set<Integer> keys = ids.keySet();
                for (Integer key : keys) {
                    ConcurrentHashMap<Integer, AskCategory_subcates> childs = ids.get(key);
                    Set<Integer> seconds = childs.keySet();
                    for (Integer ss : seconds) {
                        if (childs.get(ss).id.equals(id)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Grid of one group's subs; groupId is the outer key in ids, and an item's position in
         * this grid is its inner key.
         */
        class MyGridViewAdapter extends AbsBaseAdapter<AskCategory_subcates> {


            int groupId;

            public MyGridViewAdapter(FragmentActivity activity, int resid, int groupId) {
                super(activity, resid);
                this.groupId = groupId;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                GridViewHolder holder;
                if (view == null) {
                    view = mInflater.inflate(R.layout.new_add_category_grid_item, null);
                    holder = new GridViewHolder();
                    holder.rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
                    holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    view.setTag(holder);

                } else {
                    holder = (GridViewHolder) view.getTag();

                }
                holder.update(i);
                return view;
            }


            @Override
            public void open(int position) {
            }

            class GridViewHolder {
                RelativeLayout rl_view;
                TextView tv_title;

                void update(final int position) {

                    final AskCategory_subcates subc = (AskCategory_subcates) getItem(position);
                    // isChecked is reset from ids on every bind, so a cancel made through a tag
                    // shows as unchecked once the list is refreshed.
                    boolean isIn = isInIds(subc.id);
                    if (isIn) {
                        subc.isChecked = true;
                    } else {
                        subc.isChecked = false;
                    }
                    if (groupId == 0) {
                        PLog.e("--------------0000000" + subc);
                    }
                    tv_title.setText(subc.cate);
                    if (subc.isChecked) {
                        tv_title.setBackgroundResource(R.drawable.v3_category_tag_select_bg);
                        tv_title.setTextColor(mRes.getColor(R.color.white));
                    } else {
                        tv_title.setBackgroundColor(getResources().getColor(R.color.transparent));
                        tv_title.setTextColor(mRes.getColor(R.color.heibai));
                    }


                    // A new listener is set on each bind, capturing this position and sub.
                    rl_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (subc.isChecked) {
                                subc.isChecked = subc.isChecked ? false : true;
                                tv_title.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tv_title.setTextColor(mRes.getColor(R.color.heibai));
                                // Unchecking removes the entry by its position key and leaves the
                                // inner map even when it is empty. It then removes the first tag
                                // view whose tag, as a string, equals the sub's id, and returns at
                                // once so the shortened child list is not read further.
                                ids.get(groupId).remove(position);
                                int count = ll_tags.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View v = ll_tags.getChildAt(i);
                                    PLog.e("v.getTag:" + v.getTag());
                                    String id = String.valueOf(v.getTag());
                                    PLog.e("id:" + id);
                                    if (subc.id.equals(id)) {
                                        ll_tags.removeViewAt(i);
                                        return;
                                    }
                                }
                            } else {
                                // Adding is refused once three subs are held in total. Example:
                                // two entries in ids plus one still in subs gives 3, so the next
                                // tap only shows the limit toast.
                                if (isThree()) {
                                    AvToast.makeText(mActivity, "最多只能选择3个标签");
                                } else {
                                    subc.isChecked = subc.isChecked ? false : true;

                                    ConcurrentHashMap<Integer, AskCategory_subcates> id = new ConcurrentHashMap<>();
                                    AskCategory_subcates c = (AskCategory_subcates) getItem(position);
                                    id.put(position, c);
                                    // The sub is stored under this group and position, and the
                                    // group's inner map is created on first use; its tag view is
                                    // then appended.
                                    if (ids.containsKey(groupId)) {
                                        ConcurrentHashMap<Integer, AskCategory_subcates> temps = ids.get(groupId);

                                        temps.put(position, c);
                                        ids.put(groupId, temps);
                                    } else {
                                        ids.put(groupId, id);
                                    }
                                    tv_title.setBackgroundResource(R.drawable.v3_category_tag_select_bg);
                                    tv_title.setTextColor(mRes.getColor(R.color.white));
                                    addView(subc);

                                }
                            }

                        }
                    });
                }
            }

            /**
             * Sums the sizes of all inner maps in ids plus any remaining subs and reports whether
             * the total has reached 3; empty inner maps add nothing.
             */
            boolean isThree() {
                int size = 0;
                Set<Integer> id = ids.keySet();
                for (Integer in : id) {

                    ConcurrentHashMap<Integer, AskCategory_subcates> subs = ids.get(in);
                    size += subs.size();
                }
                if (AddCategoryActivity.this.subs != null) {
                    size += AddCategoryActivity.this.subs.size();
                }
                if (size >= 3) {
                    return true;
                } else {
                    return false;
                }
            }

        }


    }

    /**
     * The dialog is built once and reused. Its positive button only dismisses it, while its
     * negative button finishes without setting a result.
     */
    void showDialog() {
        if (mDialog == null) {

            mDialog = new AlertDialog.Builder(this).setMessage("点击完成才添加标签").setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialog.dismiss();
                }
            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create();
        }
        mDialog.show();
    }

    AlertDialog mDialog;


    /**
     * The adapter is created and attached to the list only on the first load; later calls just
     * reload it from bean.
     */
    public void updateUI() {

        dismissProgressDialog();

        if (mAdapter == null) {
            mAdapter = new MyAdapter(this, 0);
            mAdapter.initializedSetters(listview);
        }
        mAdapter.addHolders(bean.data);
        mAdapter.notifyDataSetChanged();


    }

    @Override
    protected void onDestroy() {

        // A showing dialog is dismissed here so it does not outlive the activity's window.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }
}
