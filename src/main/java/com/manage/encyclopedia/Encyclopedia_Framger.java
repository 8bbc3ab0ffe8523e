/*
 * Shows an encyclopedia home screen: a header with a swiping focus banner and four popular-word
 * tiles, above a pull-to-refresh list of hot words fetched page by page. onCreateView inflates the
 * layout and calls init, which builds the header and wires the refresh and load-more listeners.
 * The first time the fragment is visible, setUserVisibleHint calls loadFocus and sendRequest. The
 * success callback of sendRequest stores the parsed lists in shared fields and posts message 1 to
 * mHandler, which runs updateUiByData once mFlag is set. pagerNum is shared by refresh, load-more,
 * the failure callback and the more-pages check, and taps on rows or tiles open
 * Encyclopedia_Item_Activity with the word's id and name.
 */
package com.manage.encyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.lantania.eo.R;
import com.lantania.eo.SearchActivity;
import com.lantania.eo.activitys.BaseFragment;
import com.lantania.eo.adapter.EncyAdapter;
import com.lantania.eo.adapter.MainAdapter;
import com.lantania.eo.dao.Enc_Bean;
import com.lantania.eo.dao.Enc_Item_Bean;
import com.lantania.eo.dao.Enc_Item_Item2_Bean;
import com.lantania.eo.dao.Enc_Item_Item2_Item_Bean;
import com.lantania.eo.dao.Enc_Item_Item_bean;
import com.lantania.eo.dao.PinYin_Search_Data_Bean;
import com.lantania.eo.dao.Pinyin_Search;
import com.lantania.eo.dao.Seek_Bean;
import com.lantania.eo.dao.Seek_Posts_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.Main_Return;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.TheMainFocus;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.PullRefreshListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles taps on list rows through onItemClick and clicks on the search icon through onClick.
 */
public class Encyclopedia_Framger extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    /**
     * Root view from onCreateView; init and updateUiByData look up children in it, so it must be
     * set before init runs.
     */
    private View view;
    /**
     * Becomes true only at the end of init; mHandler checks it before touching any view.
     */
    private boolean mFlag;
    /**
     * Shared by row taps and tile taps, which set the target class and extras on it before each
     * start.
     */
    private Intent intent;
    private Seek_Bean seek_bean;
    private Seek_Posts_Bean seek_posts_bean;
    private Pinyin_Search pinyin_search;
    private List<PinYin_Search_Data_Bean> list_pinyin_data;
    private PullRefreshListView pullDownView;
    private EncyAdapter adapter;
    private Enc_Bean enc_bean;
    private Enc_Item_Bean enc_item_bean;
    /**
     * Popular words for the four header tiles; they are taken from a response only while this list
     * is null or empty.
     */
    private List<Enc_Item_Item_bean> enc_item_item_bean;
    /**
     * Hot words shown as list rows; replaced for page 1 and extended for later pages.
     */
    private List<Enc_Item_Item2_Bean> enc_item_item2_bean;
    private List<Enc_Item_Item2_Bean> enc_item_item2_bean_new;
    private Enc_Item_Item2_Bean Item2_Bean;
    InfiniteViewPager viewpager ;
    private List<Enc_Item_Item2_Item_Bean> enc_item_item2_item_bean;
    PagerAdapter mInAdapter;
    MainAdapter focusImgAdapter;
    private LayoutInflater inflater;
    private ImageViewWithBorderShadow mIv1,mIv2,mIv3,mIv4,mIv5;
    private TextView mTv1,mTv2,mTv3,mTv4;
    private String words_name;
    private String id;
    /**
     * Page to request next, starting at 1; refresh resets it, load-more raises it, and a failed
     * load-more lowers it.
     */
    private int pagerNum = 1;
    Activity mActivity;
    /**
     * Ten banner indicator dots; updateFocus makes visible as many of them as there are
     * thumbnails.
     */
    public ImageView [] imageCircles;
    TextView tv_tag;
    /**
     * Needs view and mActivity to be set first, which onCreateView does before calling it; it
     * builds the list header and the listeners but sends no request.
     */
    public void init(){
        seek_bean = new Seek_Bean();
        seek_posts_bean = new Seek_Posts_Bean();
        pinyin_search = new Pinyin_Search();
        list_pinyin_data = new ArrayList<PinYin_Search_Data_Bean>();
        inflater = LayoutInflater.from(getActivity());
        enc_bean = new Enc_Bean();
        enc_item_item_bean = new ArrayList<Enc_Item_Item_bean>();
        enc_item_item2_bean = new ArrayList<Enc_Item_Item2_Bean>();
        enc_item_item2_bean_new = new ArrayList<Enc_Item_Item2_Bean>();

        enc_item_item2_item_bean = new ArrayList<Enc_Item_Item2_Item_Bean>();
        intent = new Intent();
        pullDownView = (PullRefreshListView) view.findViewById(R.id.ency_list);
        pullDownView.setPullRefreshEnable(true);
        pullDownView.setPullLoadEnable(true);
        pullDownView.setDivider(null);
        pullDownView.setDividerHeight(0);
        // The header holds the banner, its dots, the ad tag and the four tiles; every later lookup
        // of these goes through this inflated view.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.baike_listview_head, null);
        tv_tag = (TextView) v.findViewById(R.id.tv_tag);
        imageCircles = new ImageView[10];
        for (int i = 0; i < imageCircles.length; i++) {
            // Ids are resolved by name at run time, so i = 3 looks up the id named "main_3" in the
            // app's own package.
            imageCircles[i] = (ImageView) v.findViewById(ResourcesUtils.getResourceId(mActivity,"main_" + i, "id", mActivity.getPackageName()));
        }
        viewpager = (InfiniteViewPager) v.findViewById(R.id.viewpager);
        headerView=v;
        mIv1 = (ImageViewWithBorderShadow) v.findViewById(R.id.ency_im1);
        mTv1 = (TextView) v.findViewById(R.id.ency_tv2);
        mIv2 = (ImageViewWithBorderShadow) v.findViewById(R.id.ency_im2);
        mTv2 = (TextView) v.findViewById(R.id.ency_tv3);
        mIv3 = (ImageViewWithBorderShadow) v.findViewById(R.id.ency_im3);
        mTv3 = (TextView) v.findViewById(R.id.ency_tv4);
        mIv4 = (ImageViewWithBorderShadow) v.findViewById(R.id.ency_im4);
        mTv4 = (TextView) v.findViewById(R.id.ency_tv5);

        // The header is added before updateUiByData sets any adapter, so it stays above the rows;
        // onItemClick subtracts the offset this creates.
        pullDownView.addHeaderView(v);
        // 添加点击监听事件
        pullDownView.setOnItemClickListener(this);


        pullDownView.setPullRefreshListViewListener(new PullRefreshListView.PullRefreshListViewListener() {

            @Override
            public void onRefresh() {
                // 下啦刷新
                loadFocus();
                // Refresh reloads the banner and restarts at page 1, so the success callback
                // replaces the hot-word list rather than appending to it.
                pagerNum = 1;
                try {
                    sendRequest(pagerNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore() {
                try {
                    // The page number is raised before the request, and is lowered again if the
                    // request fails, so the next load-more asks for the same page.
                    pagerNum++;
                    sendRequest(pagerNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // Set last, so a data message arriving during init is deferred through sleepTime instead
        // of reading views that are still unset.
        mFlag = true;
    }
    /**
     * Called from onResume; the adapter stays null until the first data arrives, so the list is
     * refreshed only when it exists. It then reapplies the skin colors to the root, the header and
     * the two header titles.
     */
    public void notifyData() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        SkinBuilder.setBackgroundColor(view, getActivity());
        SkinBuilder.setBackgroundColor(headerView, getActivity());
        if(headerView!=null){
            SkinBuilder.setTitleColor((TextView) headerView.findViewById(R.id.ency_tv6));
            SkinBuilder.setTitleColor((TextView) headerView.findViewById(R.id.ency_tv1));
        }
    }
    @Override
    public void onClick(View v) {
        // Only the search icon is handled; it opens SearchActivity with the extra "Pager" set to
        // 1.
        switch (v.getId()){
            case R.id.iv_search:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                intent.putExtra("Pager", 1);
                startActivity(intent);
                    break;
            default:
                break;
          }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation or init throws, the exception is printed and the method still shows the
        // progress indicator and returns whatever view was set.
        try{

            view = inflater.inflate(R.layout.encyclopedia, null);
            mActivity = getActivity();
            // The progress image is found before init so that showProgress below can display it;
            // hideProgress in both request callbacks removes it.
            progressBar = (ImageView) view.findViewById(R.id.progressBar);
            init();

        }catch(Exception e){
            e.printStackTrace();
        }
        showProgress();
        return view;
    }
    View headerView;
    /**
     * Requests the banner with type "wiki" and passes no failure callback, so a failed request or
     * a parse error leaves the current banner as it is.
     */
    public void loadFocus(){
        HashMap<String, String> input = HttpUtils.baseUrl("focus");
        input.put("type", "wiki");
        HttpUtils.OnSucess sucess= new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    TheMainFocus bean=ParseJsonUtils.parseByGson(response, TheMainFocus.class);
                    updateFocus(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpUtils.get(mActivity, HttpUtils.url("http://app.encyclopedia.example/api/branch/",input), sucess,null);

    }
    /**
     * Returns without change when the bean, its data or its thumbnail list is null or empty. The
     * first call builds the adapter, shows one dot per thumbnail, wraps the adapter in
     * InfinitePagerAdapter and installs the page listener. Later calls give the new list to the
     * existing adapter and set a fresh wrapper.
     */
    public void updateFocus(final TheMainFocus bean){
        if(bean==null || bean.data==null ||bean.data.thumbnails==null||bean.data.thumbnails.size()==0)return;

        final ArrayList<Main_Return> id=bean.data.thumbnails;
        if(focusImgAdapter==null){
            focusImgAdapter= new MainAdapter(id,mActivity);
            int len=bean.data.thumbnails.size();
            for(int i=0;i<len;i++){
                // Dot i is shown for each thumbnail index, so three thumbnails make dots 0 to 2
                // visible.
                imageCircles[i].setVisibility(View.VISIBLE);
            }
            mInAdapter = new InfinitePagerAdapter(focusImgAdapter);
            viewpager.setAdapter(mInAdapter);
            // The listener is registered only on the first call and keeps reading the bean and
            // list of that call.
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) { // 滚动事件
                    // The raw position grows without bound in the infinite pager; taking it modulo
                    // the list size picks the thumbnail, so position 7 with 3 thumbnails selects
                    // thumbnail 1.
                    lasPosition = arg0;
                    String type = bean.data.thumbnails.get(lasPosition%bean.data.thumbnails.size()).type;
                    if("ad".equals(type)) {
                        tv_tag.setText(getResources().getString(R.string.tuiguang));
                        tv_tag.setVisibility(View.VISIBLE);
                    } else {
                        tv_tag.setVisibility(View.INVISIBLE);
                    }
                    // The dot equal to position mod count gets yuandian1 and every other dot gets
                    // yuandian2; with 3 thumbnails and position 7, only dot 1 is highlighted.
                    for (int i = 0; i < imageCircles.length; i++) {
                        if(i ==arg0 % id.size()){
                            imageCircles[i].setImageResource(R.drawable.yuandian1);
                        }else{
                            imageCircles[i].setImageResource(R.drawable.yuandian2);
                        }
                    }
                }
            });

        }else{
            focusImgAdapter.setData(id);
            mInAdapter = new InfinitePagerAdapter(focusImgAdapter);
            viewpager.setAdapter(mInAdapter);
        }
        // After either branch, the tag is shown when the thumbnail at the last selected position
        // is an ad; lasPosition is 0 before any swipe, so thumbnail 0 is checked first.
        String type = bean.data.thumbnails.get(lasPosition % bean.data.thumbnails.size()).type;
        if("ad".equals(type)) {
            tv_tag.setText(getResources().getString(R.string.tuiguang));
            tv_tag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Size of the hot-word list right after a page-1 update, recorded in updateUiByData.
     */
    int firstPageSize;
    //第一页数据长度。
    private void sendRequest(final int pageindex) throws Exception{
        HashMap<String, String> input = HttpUtils.baseUrl("baike",String.valueOf(pageindex));
        String uid = AccountUtils.getUserId(getActivity());
        if(!TextUtils.isEmpty(uid))input.put("uid",uid);
        String url = HttpUtils.url("http://app.encyclopedia.example/api/branch/",input);
		/*
		 * 网络请求成功后回调接口，
		 * 在这里可以根据后台返回的信息做不同的处理
		 */
        HttpUtils.OnSucess sucess= new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
				/*把获取到的json字符串转换成实体类bean*/
                hideProgress();
                try {
                    enc_bean = ParseJsonUtils.parseByGson(response, Enc_Bean.class);
                    // An error flag other than 0 keeps the current lists and only stops the
                    // refresh and load-more indicators.
                    if (enc_bean.getIsError() == 0) {
                        enc_item_bean = enc_bean.getData();
                        // Popular words are taken only while the current list is empty, so the
                        // tiles keep their first non-empty set across refreshes and later pages.
                        if (enc_item_item_bean==null|| enc_item_item_bean.isEmpty()){
                            enc_item_item_bean = enc_item_bean.getPopular_words();
                        }
                        // 第一页时替换列表，之后的页追加
                        if (enc_item_item2_bean==null|| enc_item_item2_bean.isEmpty() || pageindex == 1){
                            enc_item_item2_bean = enc_item_bean.getHot_words();
                        }else{
                            enc_item_item2_bean.addAll(enc_item_bean.getHot_words());
                        }

                        // The UI update is routed through message 1 so that updateUiByData runs on
                        // mHandler and waits for mFlag.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        pullDownView.stopLoadMore();
                        pullDownView.stopRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        /*网络请求失败时，根据业务需求确定是否传入OnFailed接口*/
        HttpUtils.OnFailed onfailed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int errorNo) {
                hideProgress();
                // pagerNum is lowered only when the failed page is above 1 and is still the latest
                // one asked for; with pagerNum 3, a failure for page 3 sets it to 2, while a late
                // failure for page 2 leaves it at 3.
                if (pageindex > 1 && pageindex == pagerNum) {
                    pagerNum--;
                }
                pullDownView.stopLoadMore();
                pullDownView.stopRefresh();
            }
        };


        HttpUtils.get(getActivity(), url, sucess, onfailed);
    }

    /**
     * Walks the hot-word list on a new thread and posts each entry as message 0 to the given
     * handler.
     */
    private void getNewString(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < enc_item_item2_bean.size(); i++){
                    Item2_Bean = enc_item_item2_bean.get(i);
                    if (!Item2_Bean.equals("") || Item2_Bean != null) {
                        handler.obtainMessage(0, Item2_Bean).sendToTarget();
                    }
                }
            }
        }).start();
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    case 0:
                        getNewString(new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                Item2_Bean = (Enc_Item_Item2_Bean) msg.obj;
                                enc_item_item2_bean.add(Item2_Bean);
                                adapter.notifyDataSetChanged();
                                pullDownView.setPullLoadEnable(enc_item_item2_bean.isEmpty());
                            }
                        });
                        break;

                case 1:
                    // Until init has finished, sleepTime posts message 1 again after 500 ms, so
                    // this check repeats until mFlag is true.
                    if (mFlag) {
                        updateUiByData();
                    } else {
                        // 界面尚未初始化，稍后重试
                        sleepTime(500);
                    }
                    break;
                    default:
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Last raw page position from the banner listener; updateFocus reuses it modulo the thumbnail
     * count to decide on the ad tag.
     */
    int lasPosition ;
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        try{
            intent.setClass(getActivity(), Encyclopedia_Item_Activity.class);
            // The list has the pull-to-refresh header and the banner header added in init, so
            // adapter rows start at position 2; a tap on either header opens nothing.
            if(position < 2) {
                return;
            }
            position -= 2;
            String id2 = enc_item_item2_bean.get(position).getId();
            String words_name2 = enc_item_item2_bean.get(position).getWords_name();
            intent.putExtra("words_name", words_name2);
            intent.putExtra("share_imageUrl", enc_item_item2_bean.get(position).getThumbnail());
            intent.putExtra("share_text", enc_item_item2_bean.get(position).getSummary());
            intent.putExtra("id", id2);
            startActivity(intent);
            // The tapped word's name is stored as true in the "have_Read" preferences after the
            // activity starts; apply writes it without blocking.
            SharedPreferences pref =getActivity().getSharedPreferences("have_Read", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(words_name2,true);
            editor.apply();

        }catch(Exception e){
            // Any failure here, such as a stale position, only prints a message and opens nothing
            // more.
            System.out.println("每一项点击出错");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        StatService.onPause(getActivity());//腾讯统计
    }

    @Override
    public void onResume() {
        // Each resume reapplies the skin and refreshes the list, so colour changes made while the
        // fragment was away show up on return.
        if(headerView!=null)SkinBuilder.setBackgroundColor(headerView, getActivity());
        notifyData();
        super.onResume();
        MobclickAgent.onResume(getActivity());
        StatService.onResume(getActivity());//腾讯统计
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible() && pullDownView != null && !isFirstLoaded) {
            isFirstLoaded=true;
            loadFocus();
            try {
                sendRequest(pagerNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    
    // 这个方法为了等mFlag等于true时更新UI
    private void sleepTime(final int time) {
        // Sleeps off the main thread and then posts message 1, so the handler checks mFlag again
        // without blocking the UI.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    mHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs from mHandler after a successful response; it first stops both pull indicators so a
     * finished refresh or load-more no longer shows as busy.
     */
    private void updateUiByData() throws Exception{
        pullDownView.stopLoadMore();
        pullDownView.stopRefresh();
        // The four tap targets are wired only when more than one popular word exists. Each reads
        // name and id from fixed index 0 to 3 of the popular words.
        if (enc_item_item_bean != null && enc_item_item_bean.size() > 1) {
            // 上面第一个
            mIv1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (enc_item_item_bean!=null && enc_item_item_bean.size()>0){
                        intent.setClass(getActivity(), Encyclopedia_Item_Activity.class);
                        words_name = enc_item_item_bean.get(0).getWords_name();
                        intent.putExtra("words_name", words_name);
                        id = enc_item_item_bean.get(0).getId();
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                }
            });
            // 上面第二个
            mIv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (enc_item_item_bean!=null && enc_item_item_bean.size()>0){
                        intent.setClass(getActivity(), Encyclopedia_Item_Activity.class);
                        words_name = enc_item_item_bean.get(1).getWords_name();
                        id = enc_item_item_bean.get(1).getId();
                        intent.putExtra("id", id);
                        intent.putExtra("words_name", words_name);
                        startActivity(intent);
                    }
                }
            });
            // 下面第一个
            mIv3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (enc_item_item_bean!=null && enc_item_item_bean.size()>2){
                        intent.setClass(getActivity(), Encyclopedia_Item_Activity.class);
                        words_name = enc_item_item_bean.get(2).getWords_name();
                        id = enc_item_item_bean.get(2).getId();
                        intent.putExtra("id", id);
                        intent.putExtra("words_name", words_name);
                        startActivity(intent);
                    }
                }
            });
            // 下面第二个
            mIv4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (enc_item_item_bean!=null && enc_item_item_bean.size()>3){
                        intent.setClass(getActivity(), Encyclopedia_Item_Activity.class);
                        words_name = enc_item_item_bean.get(3).getWords_name();
                        id = enc_item_item_bean.get(3).getId();
                        intent.putExtra("id", id);
                        intent.putExtra("words_name", words_name);
                        startActivity(intent);
                    }
                }
            });
        }
        // The third and fourth slots are filled only when there are that many popular words.
        if (enc_item_item_bean!=null && enc_item_item_bean.size()>1){
            ImageLoaderUtils.loadImageByURL(enc_item_item_bean.get(0).getThumbnail(), mIv1, getActivity());
            mTv1.setText(enc_item_item_bean.get(0).getWords_name());
            RelativeLayout ren = (RelativeLayout) view.findViewById(R.id.ency_relative1);
            ImageLoaderUtils.loadImageByURL(enc_item_item_bean.get(1).getThumbnail(),mIv2, getActivity());
            mTv2.setText(enc_item_item_bean.get(1).getWords_name());
        }
        if (enc_item_item_bean!=null && enc_item_item_bean.size()>3){
            ImageLoaderUtils.loadImageByURL(enc_item_item_bean.get(2).getThumbnail(), mIv3, getActivity());
            mTv3.setText(enc_item_item_bean.get(2).getWords_name());
            ImageLoaderUtils.loadImageByURL(enc_item_item_bean.get(3).getThumbnail(), mIv4, getActivity());
            mTv4.setText(enc_item_item_bean.get(3).getWords_name());
        }
        if (enc_item_item2_bean != null) {
            // A new adapter is built and set while the list holds at most 25 rows; above that, the
            // existing one is only notified. Page 1 with 20 rows gets a new adapter, and page 2
            // bringing it to 40 rows only notifies.
            if (enc_item_item2_bean.size() <= 25) {
                adapter = new EncyAdapter(enc_item_item2_bean, mActivity);
                pullDownView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            if (pagerNum==1) {
                firstPageSize = enc_item_item2_bean.size();
            }
            PLog.e("enc_item_item2_bean.size():"+enc_item_item2_bean.size()+",size:"+pagerNum*20);
            // More pages are assumed while the list holds at least 20 rows per requested page:
            // with pagerNum 2, 40 rows keep load-more enabled and 35 rows turn it off. Refresh
            // always stays enabled.
            if (enc_item_item2_bean.size() >= pagerNum*20 ){
                pullDownView.setPullLoadEnable(true);
                pullDownView.setPullRefreshEnable(true);
            } else {
                pullDownView.setPullLoadEnable(false);
                pullDownView.setPullRefreshEnable(true);
            }
        } else {
            // With no hot-word list, a "no data" toast is shown and load-more is turned off, while
            // refresh stays available.
            AvToast.makeText(getActivity(), "没有数据");
            adapter.notifyDataSetChanged();
            pullDownView.setPullLoadEnable(false);
            pullDownView.setPullRefreshEnable(true);
        }

    }
}
