/*
 * Lists the topics a user has favourited, loading them page by page through the "myfav_topic"
 * request for the uid argument, with pull-to-refresh and load-more. onCreateView inflates the
 * layout, calls init() to wire the list and the delete button, registers the fragment with
 * CollectActivity, creates the adapter and requests page 1. The parent switches edit mode through
 * selected(), which goes through mHandler. In edit mode, rows slide over and show a mark, and
 * tapping a mark records its position in adapter.ids. The delete button removes those rows and
 * sends one "topic_fav_cancel" request per removed topic, then closeEdit leaves edit mode and
 * tells select_editor.
 */
package com.manage.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.BaseFragment;
import com.lantania.eo.beans.TheCollecTopic;
import com.lantania.eo.beans.Topic;
import com.lantania.eo.dao.Article_Bean_item;
import com.lantania.eo.event.HideDialogEvent;
import com.lantania.eo.myinterface.CollectEditerListener;
import com.lantania.eo.myinterface.Select_editor;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AnimationUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.SpecialTopicActivity;
import com.lantania.eo.view.PullRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 *主题中的专题
 */
public class TopicSpecialFragment extends BaseFragment implements CollectEditerListener {


    /**
     * 添加Fragment 方法
     */
    public static TopicSpecialFragment newInstance(String uid) {
        // The uid travels in the fragment arguments so it can be read again in onCreateView.
        TopicSpecialFragment f = new TopicSpecialFragment();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        f.setArguments(b);
        return f;
    }

    private Article_Adapter adapter;
    private LayoutInflater inflater;
    private PullRefreshListView pullDownView;
    private LinearLayout tv_noContent;
    private Article_Bean_item article_bean_bean;
    TextView tv_delete_number;
    private TheCollecTopic article_bean;
    private View view;
    /**
     * The value 1 means edit mode; closeEdit sets -1, and the initial 0 also counts as not
     * editing, since only 1 is tested.
     */
    private int mEditerFlag;
    /**
     * Queue of positions used by handler message 3, which removes its first entry; getFirst throws
     * NoSuchElementException when the list is empty.
     */
    private LinkedList<Integer> mLinkedList;
    private Select_editor select_editor;
    LinearLayout rl_bottom;
    TextView button_delete;
    private int mDeleteFlag = -1;
    /**
     * Last page number requested. onLoadMore increments it, onRefresh resets it to 1, and a
     * failure of the latest page above 1 decrements it.
     */
    private int pagerNum = 1;


    /**
     * Runs UI changes on the thread that created the fragment. Message 2 toggles edit mode from
     * selected(), 3 removes the first queued position, and 33 stops the list indicators when there
     * is no uid. Message 0, sent by the refresh throttle, matches no case and does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 编辑器按钮点击事件执行
                case 2:
                    /**
                     * arg1取值为1的时候显示选中标记， arg1取值为-1的时候隐藏选中标记
                     */
                    mEditerFlag = msg.arg1;
                    mDeleteFlag = -1;
                    // arg1 equal to 1 shows the bottom delete bar; any other value hides it.
                    rl_bottom.setVisibility(mEditerFlag == 1 ? View.VISIBLE : View.GONE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    mDeleteFlag = -1;
                    // The adapter row is removed and redrawn before the position leaves the queue,
                    // so getFirst and removeFirst refer to the same entry.
                    adapter.removeHolder(mLinkedList.getFirst());
                    adapter.notifyDataSetChanged();
                    mLinkedList.removeFirst();
                    break;
                case 33:
                    // Posting defers stop() to a later pass of the message loop, after the current
                    // message has finished.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            @SuppressWarnings("unused")
                            SharedPreferences sp = getActivity().getSharedPreferences("Collect_post",
                                    Context.MODE_PRIVATE);

                            stop();
                        }
                    });
                    break;
            }
        }

    };

    /**
     * Ends both the load-more and the refresh indicators; it is called after responses, after
     * failures and when there is no uid.
     */
    void stop() {
        pullDownView.stopLoadMore();
        pullDownView.stopRefresh();
    }

    /**
     * 修改一些UI的显示方式
     */
    private void closeEdit() {
        // Leaves edit mode by clearing the selection before redrawing, so rows slide back
        // unmarked. It then makes the parent close its editor too, hides the bar and resets the
        // count text; the count's visibility is left unchanged.
        mEditerFlag = -1;
        adapter.ids.clear();
        adapter.notifyDataSetChanged();
        // 关闭后让父级也做相同的处理
        select_editor.close();
        rl_bottom.setVisibility(View.GONE);
        tv_delete_number.setText("0");

    }

    /**
     * 切换黑夜白天模式
     */
    @Override
    public void onResume() {
        // Reapplies the skin background and redraws the rows so a day/night switch made elsewhere
        // shows on return.
        super.onResume();
        SkinBuilder.setBackGround(view);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the server to drop one favourite for the current user. The response is ignored and no
     * failure handler is passed, so a row already removed locally stays removed whatever the
     * outcome.
     */
    public void cancelFav(String id) {


        HashMap<String, String> input = HttpUtils.baseUrl("topic_fav_cancel");
        String userid = AccountUtils.getUserId(getActivity());
        input.put("uid", userid);
        input.put("tid", id);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {

            }
        };
        String url = HttpUtils.url("http://api.example/api/branch/", input);
        HttpUtils.get(getActivity(), url, sucess, null);
    }

    /**
     * 收藏的主题的数据加载
     */
    private void sendRequest(final int p) {
        // Loads page p, counted from 1, and appends its topics to the adapter. The list
        // indicators, load-more state and empty view are updated from the result.
        HashMap<String, String> input = HttpUtils.baseUrl("myfav_topic");
        input.put("uid", uid);
        input.put("p", String.valueOf(p));
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                // Only the first page hides the loading dialog, and it does so before parsing, so
                // even a response that cannot be parsed hides it.
                if (p == 1) {
                    EventBus.getDefault().post(new HideDialogEvent(true));
                }
                try {
                    article_bean = ParseJsonUtils.parseByGson(response, TheCollecTopic.class);

                    if (article_bean.isError == 0) {
                        ArrayList<Topic> datas = article_bean.data;
                        // An empty page turns off load-more only for p above 1; an empty first
                        // page is shown through the empty-view check below.
                        if (datas == null || datas.size() == 0) {
                            if (p != 1) {
                                pullDownView.setPullLoadEnable(false);
                            }

                        } else {
                            int size = datas.size();

                            adapter.addHolders(datas);
                            adapter.notifyDataSetChanged();

                            // 判断是否呈现加载更多
                            if (size == 20) {
                                pullDownView.setPullLoadEnable(true);
                            } else {
                                pullDownView.setPullLoadEnable(false);

                            }
                        }
                        stop();
                        // Pull-to-refresh is switched off after any successful response and
                        // nothing in this class turns it back on, so onRefresh can only fire
                        // before the first successful load.
                        pullDownView.setPullRefreshEnable(false);
                    } else {
                        stop();
                        pullDownView.setPullLoadEnable(false);
                    }
                    // Once the adapter is empty, the empty view replaces the list and the parent
                    // is told "0"; otherwise it gets "1". Nothing here hides the empty view again.
                    if (adapter.getCount() == 0) {
                        tv_noContent.setVisibility(View.VISIBLE);
                        pullDownView.setVisibility(View.GONE);
                        select_editor.select_editor3("0");
                    } else {
                        select_editor.select_editor3("1");
                    }
                } catch (Exception e) {
                    // Any exception is only printed, and the steps after the throwing line are
                    // skipped, including stop() when parsing itself fails.
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                // Only a failure of the newest page above 1 rolls the counter back. If page 3
                // fails while pagerNum is 3, it becomes 2, so the next load-more asks for page 3
                // again.
                if (p > 1 && p == pagerNum) {
                    pagerNum--;
                }
                stop();
            }
        };
        String url = HttpUtils.url("http://api.example/api/branch/", input);
        HttpUtils.get(getActivity(), url, sucess, failed);

    }

    /**
     * Time in milliseconds of the last refresh that was let through; 0 means none has run yet.
     */
    private long up_send_time;
    String uid;

    /**
     * Expects view to be inflated already; the adapter it uses is created afterwards in
     * onCreateView, and the listeners only touch it when they fire.
     */
    public void init() {
        rl_bottom = (LinearLayout) view.findViewById(R.id.rl_bottom);
        button_delete = (TextView) view.findViewById(R.id.button_delete);
        tv_delete_number = (TextView) view.findViewById(R.id.tv_delete_number);
        button_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Topic list = null;
                // Positions are removed from the highest down, so the ones still to be removed keep
                // their indexes.
                if (adapter.ids.size() > 0) {
                    int len = adapter.ids.size();
                    for (int i = len - 1; i >= 0; i--) {
                        int p = adapter.ids.keyAt(i);
                        list = adapter.removeHolder(p);
                        // SparseArrayCompat keeps its keys in ascending order, so index len-1
                        // holds the highest position. Each removed Topic's id is sent in its own
                        // cancel request.
                        cancelFav(list.id);
                    }
                }

                // The selection is cleared here and again inside closeEdit.
                adapter.ids.clear();

                closeEdit();
            }
        });
        tv_noContent = (LinearLayout) view.findViewById(R.id.tv_noContent);
        inflater = LayoutInflater.from(getActivity());
        article_bean_bean = new Article_Bean_item();
        pullDownView = (PullRefreshListView) view.findViewById(R.id.pulldownview);
        pullDownView.setHeaderDividersEnabled(false);
        pullDownView.setPullLoadEnable(false);
        pullDownView.setPullRefreshEnable(true);
        pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

            @Override
            public void onLoadMore() {
                // The page counter moves forward before the request; the failure handler moves it
                // back when that page fails.
                pagerNum++;
                sendRequest(pagerNum);
            }

            @Override
            public void onRefresh() {
                String userid = AccountUtils.getUserId(getActivity());
                if (!TextUtils.isEmpty(userid)) {
                    // The first refresh always runs; a later one within 10000 ms of the last
                    // accepted one is dropped. For example, a refresh at 0 s runs, one at 8 s is
                    // dropped without its indicator being stopped, and one at 12 s runs and
                    // becomes the new base time.
                    if (up_send_time == 0) {
                        up_send_time = System.currentTimeMillis();
                    } else {
                        long tempTime = System.currentTimeMillis();
                        if (tempTime - up_send_time <= 10000) {
                            mHandler.sendEmptyMessage(0);
                            return;
                        }
                        up_send_time = tempTime;
                    }
                    // A refresh restarts at page 1 and empties the list before requesting, so the
                    // reloaded page does not append to old rows.
                    pagerNum = 1;
                    adapter.clear();
                    sendRequest(pagerNum);
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.collect_item, null);
        init();
        // uid is read after init(), but the listeners set up there only use it later, in
        // sendRequest.
        uid = getArguments().getString("uid");
        // Registers this fragment with the activity so edit-mode toggles reach selected().
        CollectActivity.mTopicListener = this;
        mLinkedList = new LinkedList<Integer>();
        adapter = new Article_Adapter(getActivity(), 0);
        adapter.initializedSetters(pullDownView);
        // Without a uid no request is made; message 33 only stops the indicators.
        if (TextUtils.isEmpty(uid)) {
            mHandler.sendEmptyMessage(33);
        } else {
            sendRequest(1);
        }
        return view;
    }

    @Override
    public void selected(int flag) {
        // Passes the parent's edit toggle to the handler as message 2, with the flag in arg1.
        Message msg = new Message();
        msg.arg1 = flag;
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    /**
     * closeEdit and the success path of sendRequest call into this editor, so it must be set
     * before either runs.
     */
    public void setSelect_editor(Select_editor select_editor) {
        this.select_editor = select_editor;
    }

    class Article_Adapter extends AbsBaseAdapter<Topic> {
        /**
         * Positions currently marked for deletion, each mapped to true; a position is unselected
         * when it is absent. Keys are list positions at the time of marking.
         */
        public SparseArrayCompat<Boolean> ids = new SparseArrayCompat<>();

        @SuppressWarnings("deprecation")
        public Article_Adapter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public void open(int position) {
            // Any position above 0 moves down by one, so taps at 0 and 1 both open item 0, and a
            // tap at 3 opens item 2. In edit mode a tap opens nothing, and positions past the end
            // are ignored.
            if (position > 0) {
                position--;
            }
            if (mEditerFlag != 1) {
                Intent intent = new Intent(getActivity(), SpecialTopicActivity.class);
                if (position < getCount()) {
                    String id = getItem(position).id;
                    intent.putExtra("post_id", id);
                    startActivity(intent);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            final ViewHolder holder;
            // A recycled row reuses the lookups cached in its tag instead of searching the layout
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.article, viewgroup, false);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv_manager1);
                holder.tv2 = (TextView) convertView.findViewById(R.id.tv_manager2);
                holder.tv3 = (TextView) convertView.findViewById(R.id.tv_manager3);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_manager);
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                holder.iv_mark = (ImageView) convertView.findViewById(R.id.iv_mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mEditerFlag == 1) // 判断当前的状态是否进入编辑模式
            {
                AnimationUtils.toLeftAnimation(holder.rl_content, mActivity);
                // The listener is rebuilt on every bind, so a recycled row's mark toggles the
                // position it now shows rather than the one it showed before.
                holder.iv_mark.setOnClickListener(new MyOnClickListener(position, holder.iv_mark));
                if (!ids.get(position, false)) {
                    holder.iv_mark.setImageResource(R.drawable.unselected);
                } else {
                    holder.iv_mark.setImageResource(R.drawable.selected);
                }
            } else {
                AnimationUtils.toOriginalPosition(holder.rl_content);
            }
            // Rows are drawn with a placeholder image until the topic's picture loads.
            final Topic item = getItem(position);
            SkinBuilder.setTitleColor(holder.tv1);
            holder.tv1.setText(item.title);
            holder.iv.setImageResource(R.drawable.defalult_news_item);
            ImageLoaderUtils.loadImageByURL(item.pic, holder.iv, getActivity());
            SkinBuilder.setBackGround(convertView);
            return convertView;
        }

        private class MyOnClickListener implements View.OnClickListener {
            /**
             * Toggles one position in ids and keeps the counter in step, hiding the counter when
             * nothing is marked and otherwise showing the number of marked rows.
             */
            int mPosition = -1;
            ImageView iv_mark;

            private MyOnClickListener(int position, ImageView iv) {
                mPosition = position;
                this.iv_mark = iv;
            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.iv_mark:

                        boolean isSelect = ids.get(mPosition, false);
                        if (!isSelect) {
                            ids.put(mPosition, true);
                            iv_mark.setImageResource(R.drawable.selected);
                        } else {
                            ids.remove(mPosition);
                            iv_mark.setImageResource(R.drawable.unselected);
                        }
                        int size = ids.size();
                        if (size == 0) {
                            tv_delete_number.setVisibility(View.GONE);
                        } else {
                            tv_delete_number.setVisibility(View.VISIBLE);
                            tv_delete_number.setText(String.valueOf(ids.size()));
                        }
                        break;

                }

            }

        }

        /**
         * Row views found once per inflated row and stored as its tag.
         */
        class ViewHolder {

            TextView tv1;
            TextView tv2;
            TextView tv3;
            ImageView iv;
            RelativeLayout rl_content;
            ImageView iv_mark;

        }
    }

}
