/*
 * Shows one article. The post id comes from an intent extra or, for a link launch, from the URI
 * path. The article JSON is fetched from the server, or read from a cached file when offline, and
 * getDataSuccess then fills the header, related lists and a WebView page built from the bundled
 * post.js plus the post HTML. The raw JSON is kept in result so a restored instance can render
 * again without a fetch. Favourites toggle either in the Collect_post preferences or through the
 * server, and text size (detialSize 1–3) and night mode can be changed from both a popup and the
 * share dialog.
 */
package com.manage.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.manage.comment.CommentActivity;
import com.manage.encyclopedia.Encyclopedia_Item_Activity;
import com.manage.mine.DampView.OnScrollListener;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.adapter.PostAdapter;
import com.lantania.eo.adapter.QuestionsAdapter;
import com.lantania.eo.beans.Ad;
import com.lantania.eo.beans.AvatarNickNameBean;
import com.lantania.eo.dao.Collect_Bean;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.dao.ReadDetailBaseBean;
import com.lantania.eo.dao.ReadDetailData_post_words_Bean;
import com.lantania.eo.dao.ReadDetailData_post_words_card_Bean;
import com.lantania.eo.dao.ReadDetailPageBean;
import com.lantania.eo.dialog.MSDialog;
import com.lantania.eo.enums.AnswerType;
import com.lantania.eo.enums.ShareType;
import com.lantania.eo.myinterface.BaseListeners;
import com.lantania.eo.myinterface.BrowsedListener;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.unit.Util;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AdUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.FileUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.HttpUtils.OnFailed;
import com.lantania.eo.utils.HttpUtils.OnSucess;
import com.lantania.eo.utils.ImageUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.AllQuestionsActivity;
import com.lantania.eo.v3.activitys.PublishQuestionsActivity;
import com.lantania.eo.view.AvaterNickNameView;
import com.lantania.eo.view.ImageViewWithBorderShadow;
import com.lantania.eo.view.MSImageView;
import com.lantania.eo.view.MyListView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnClickListener for views registered with this, such as reload and
 * look_more_question, DampView's scroll callback (left empty) and the share SDK's
 * PlatformActionListener, whose callbacks may arrive off the UI thread.
 */
public class ReadDetialPageActivity extends AbstractActivity implements OnClickListener,
		OnScrollListener, PlatformActionListener {
	/**
	 * Full HTML page for the WebView, rebuilt on every getDataSuccess call and also read by the
	 * background thread that collects gallery links.
	 */
	StringBuffer sb;
	private ImageViewWithBorderShadow mRead_back;
	private DampView myScrollView;	
	private ReadDetailBaseBean mResult;
	private TextView mRead_content;
	private TextView mRead_time;
	private TextView mRead_parameter;
	private TextView mRead_excerpt;
	
	private LayoutInflater inflater;
	private Intent intent;
	TextView btn_detail;//百科详情按钮
	/**
	 * Gallery image addresses taken from pic: links in the page. The same list object is passed to
	 * ReadDetailJavascript and ShowPicActivity, and it is appended to from a background thread.
	 */
	private ArrayList<String> imgUrl = new ArrayList<String>();
	LinearLayout ll_post_wechat,ll_post_wechat_circle;
	RelativeLayout rl_bottom_edit,rl_comment_num;
	LinearLayout ll_back,ll_favarite,ll_share;
	RelativeLayout ll_comment;
	View bottom_titlebar;
	LinearLayout read_detail_re;
	
	LinearLayout ll_question;
	
	/**
	 * True while the settings popup is closed; showSuspend flips it to choose between opening and
	 * dismissing.
	 */
	private boolean state = true;
	/**
	 * Article id. It is used as the request's post_id and object_id, the offline cache file name,
	 * and the key in the Collect_post preferences.
	 */
	private String post_id = null;
	/**
	 * Favourite state that iv_favarite reflects. Click handlers flip it before any server request
	 * returns.
	 */
	private boolean isCollect = false;
	/**
	 * has_fav from the server: -1 until parsed, 0 means check local preferences, 1 means already
	 * favourited.
	 */
	private int hasCollect = -1;
	/**分享*/
	LinearLayout ll_post_share;
	boolean isScheme = false;
	
	/**百科*/
	TextView tv_wiki_title,tv_wiki_describe;
	
	private RelativeLayout pagepop_diaphaneity;
	/**
	 * Parsed from fav_count with Integer.parseInt, so a non-numeric count throws and the rest of
	 * getDataSuccess is skipped by its catch.
	 */
	int collectNum = 0;
	String object_id;
	TextView tv_comment_num;
	
	Activity mActivity;
	
	LinearLayout ll_top;
	private LinearLayout nightMode_layout_pop;
	private LinearLayout nightMode_layout;
	private LinearLayout read_scrollview;
	/**相关问题*/
	MyListView listview_question;
	QuestionsAdapter mQuestionAdapter;
	private PopupWindow mPop = null;
	private WebView show_detail_message;
	private TextView reload;
	private LinearLayout ll_no_work;
	
	TagGroup tag_search_history;
	/**广告*/
	private TextView ad_tag;
	private TextView ad_title;
	MSImageView ad_image;
	LinearLayout ll_findoutmore;
	private LinearLayout ll_ad;

	private TextView read_about;
	private TextView read_title;
	/**查看全部问题*/
	private TextView look_more_question;
	/**自定义Dialog（分享、设置）*/
	MSDialog mRecommendDialog;
	private PopupWindow mPopupWindow;
	private Collect_Bean collect_bean;
	/**更多相关文章*/
	private MyListView mListView;
	private PostAdapter adapter;
	private List<Main_Model_List> relate_posts;
	/**阅读数监听接口*/
	private BrowsedListener mBrowsedListener;
	/**
	 * Position of the article in the caller's list, -1 for link launches; it is handed back
	 * through mBrowsedListener with the new hit count.
	 */
	private int mPosition;
	/**文章详情接口返回的json*/
	String result;
	private ImageView mReturn;
	
	/**
	 * Night mode flag read from the "nightMode" preference in getDataSuccess and flipped by the
	 * popup toggle.
	 */
	private boolean  nightMode;
	private String Useid;
	/**
	 * Set to ACTION_AFTER_LOGIN when the ask button sends a logged-out user to login. onResume
	 * consumes it once.
	 */
	int action;
	public static final int ACTION_AFTER_LOGIN = 1;
	AvaterNickNameView avatar;
	int statusBarHeight;
	private int titlebar_height;
	/**
	 * Refreshed in onWindowFocusChanged, when the scroll view has been laid out and getTop is
	 * meaningful.
	 */
	private int myScrollViewTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps a plain Activity reference for anonymous callbacks such as the ad loader and tag
		// clicks.
		super.onCreate(savedInstanceState);
		mActivity = this;
		//获取状态栏高度
		statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
		//获取标题栏高度
		titlebar_height=(int) Util.dp2px(getResources(), 48);
		setContentView(R.layout.read_detail_page_layout);
		SkinBuilder.init(this);
		try {
			// No scheme means an in-app launch carrying extras; otherwise the activity was opened
			// from a URI.
			if(TextUtils.isEmpty(getIntent().getScheme())){					
				post_id = getIntent().getStringExtra("post_id");
				PLog.e("post_id:" + post_id);
				mPosition = getIntent().getIntExtra("position", -1);
				// Without a post id there is nothing to load, so the screen closes before any view
				// lookup.
				if(TextUtils.isEmpty(post_id)){
					finish();
				}else{
					init();
					ReadDetial();
				}
			}else{
				isScheme = true;
				Uri uri = getIntent().getData();
				// Every '/' is removed from the path, so "/123" gives "123" and "/a/b" gives "ab".
				// A null path throws, and the catch below only prints it.
				post_id = uri.getPath().replace("/", "");
				mPosition = -1;
				init();
				ReadDetial();
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}		
	}
	
	/**百科*/
	RelativeLayout rl_wiki;
	
	/**
	 * Shows the wiki card for a term tapped in the page. It sets the title and copies the summary
	 * from the first post_words_card entry whose words_name equals the term. With no match the
	 * description keeps whatever an earlier call set. Tapping the card hides it, and btn_detail
	 * opens the encyclopedia page for the term.
	 */
	void showWiki(final String wikiName){
		
		if(rl_wiki.getVisibility() != View.VISIBLE)
		rl_wiki.setVisibility(View.VISIBLE);
		rl_wiki.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rl_wiki.setVisibility(View.GONE);
			}
		});
		
		List<ReadDetailData_post_words_card_Bean> post_words_card = mResult.getData() == null ?
				null : mResult.getData().getPost_words_card();
		System.out.println("================post_words_card======"+post_words_card);
		/**百科详情*/
		btn_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rl_wiki.setVisibility(View.GONE);
				// intent is the shared Intent from init. setClass changes only its target, and
				// extras put on it earlier (for example by the comment-list case) stay attached.
				intent.setClass(ReadDetialPageActivity.this, Encyclopedia_Item_Activity.class);
				 System.out.println("=========------s========"+s);
				intent.putExtra("words_name", wikiName);
				startActivity(intent);
			}
		});
		tv_wiki_title.setText(wikiName);
		
		// A null or empty card list leaves the description untouched.
		if(post_words_card != null && !post_words_card.isEmpty()){
				for (ReadDetailData_post_words_card_Bean wm : post_words_card) {
					if(wikiName.equals(wm.getWords_name())){
						tv_wiki_describe.setText(wm.getSummary());
						break;
					}
				}
		}
	}
	
	/**
	 * Asks the server to remove the favourite with fav_cancel, uid, type post and object_id.
	 * Callers have already changed isCollect and the icon, and the empty failure handler leaves
	 * that state as it is.
	 */
	private void cancelCollect()throws Exception{
		String userid = AccountUtils.getUserId(this);
		
		HashMap<String, String> input = HttpUtils.baseUrl("fav_cancel");
		input.put("uid", userid);
		input.put("type", "post");
		input.put("object_id", post_id);
		
		OnSucess sucess = new OnSucess() {
			
			@Override
			public void onSucess(String json) {
				try {
					collect_bean = ParseJsonUtils.parseByGson(json, Collect_Bean.class);
					collect_bean.getData().getStatus().equals("success");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		OnFailed onFailed =new OnFailed() {
			
			@Override
			public void onFailed(int code) {
				
			}
		};
		
		// HttpUtils.url combines the API base with the query map built above.
		String url = HttpUtils.url("http://app.newsreader.example/api/branch/", input);
		HttpUtils.get(this, url, sucess,onFailed);
	}
	
	/**
	 * Asks the server to add the favourite with the "fav" action. Like cancelCollect, it runs
	 * after the caller has updated the UI, and nothing is undone on failure.
	 */
	private void  Collect() throws Exception{
		String userid = AccountUtils.getUserId(this);
		HashMap<String, String> input = HttpUtils.baseUrl("fav");
		input.put("uid", userid);
		input.put("type", "post");
		input.put("object_id", post_id);
		
		String url = HttpUtils.url("http://app.newsreader.example/api/branch/", input); 		

		OnSucess sucess = new OnSucess() {
			
			@Override
			public void onSucess(String json) {
				try {
					collect_bean = ParseJsonUtils.parseByGson(json, Collect_Bean.class);
					if(collect_bean==null || collect_bean.equals("")){
						return;
					}
					collect_bean.getData().getStatus().equals("success");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		OnFailed onFailed = new OnFailed() {
			
			@Override
			public void onFailed(int code) {

			}
		};
		HttpUtils.get(this, url, sucess,onFailed);
	}
	
	
	/**
	 * Renders a loaded article. It is reached from the network callback, the offline cache task
	 * and onRestoreInstanceState. An error flag shows the no-content view and stops. Otherwise it
	 * binds the bottom bar, related questions, favourite state, header, WebView page, related
	 * posts, share dialog and night mode. An exception part way through is logged and leaves the
	 * page partly filled.
	 */
	private void getDataSuccess(String json)throws Exception{
		// The spinner is hidden first so it also goes away on the error path.
		hideProgress();
		bottom_titlebar.setVisibility(View.VISIBLE);
		try {
			mResult = ParseJsonUtils.parseByGson(json,
					ReadDetailBaseBean.class);
			// Any non-zero isError counts as a failed article; the scroll view is replaced by
			// no_content.
			if(mResult.getIsError() != 0){
				myScrollView.setVisibility(View.GONE);
				findViewById(R.id.no_content).setVisibility(View.VISIBLE);
				return;
			}
			
			// Must run before the fields below are used, because iv_favarite, rl_comment_num,
			// tv_comment_num and listview_question are only looked up there.
			initBottom();
			
			rl_mask.setVisibility(View.GONE);
			
			iv_ask.setOnClickListener(new MyOnclickListener());
			
			
			hasCollect = mResult.getData().getThePost().getHas_fav();
			Log.e("", "hasCollect = "+hasCollect);
			collectNum = Integer.parseInt(mResult.getData().getThePost().getFav_count());
			// No related questions hides the block. Exactly one hides "look more". Two or more
			// show it.
			if(mResult.getData().relate_questions ==null || mResult.getData().relate_questions.size() == 0){
				ll_question.setVisibility(View.GONE);
			}else{
				mQuestionAdapter = new QuestionsAdapter(this,0);
				mQuestionAdapter.initializedSetters(listview_question);
				mQuestionAdapter.addHolders(mResult.getData().relate_questions, true);
				mQuestionAdapter.notifyDataSetChanged();
				if(mResult.getData().relate_questions.size() == 1){
					look_more_question.setVisibility(View.GONE);
				}else{
					look_more_question.setVisibility(View.VISIBLE);
				}
			}
			
			
			// For 0 the server reports no favourite, so a favourite saved locally while logged out
			// (a JSON value under post_id) still counts. Any other value besides 1, such as the
			// initial -1, leaves isCollect and the icon unchanged.
			if(hasCollect == 0){
				SharedPreferences sp = getSharedPreferences("Collect_post", MODE_PRIVATE);
				String value = sp.getString(post_id, null);
				if(!TextUtils.isEmpty(value)){
					isCollect = true;
					iv_favarite.setImageResource(R.drawable.v3_collect_select);
				}else{
					iv_favarite.setImageResource(R.drawable.v3_collect_normal);
					isCollect = false;
				}
			} else if(hasCollect == 1){
				isCollect = true;
				iv_favarite.setImageResource(R.drawable.v3_collect_select);
			}
			ReadDetailPageBean readDetailPageBean = mResult.getData().getThePost();
			
			relate_posts = mResult.getData().getRelate_posts();
			mRead_content.setText(readDetailPageBean.getPost_title());
			mRead_time.setText(readDetailPageBean.getPost_date());
			avatar.setData(new AvatarNickNameBean(readDetailPageBean.user_avatar, 
					readDetailPageBean.getPost_author(), 
					readDetailPageBean.getAuthor_name(), 
					readDetailPageBean.user_identity));
			mRead_parameter.setText(mResult.getData().getThePost().getHits_count()
					+ "阅读");
			mRead_excerpt.setText(mResult.getData().getThePost().getPost_excerpt());
			String num = mResult.getData().getThePost().getComment_count();
			PLog.e("num:"+num);
			
			// The badge appears only for a non-empty count other than "0". INVISIBLE keeps its
			// space in the layout.
			if(!"0".equals(num)&&!TextUtils.isEmpty(num)){
				tv_comment_num.setText(num);
				rl_comment_num.setVisibility(View.VISIBLE);
			}else{
				rl_comment_num.setVisibility(View.INVISIBLE);
			}
			Log.e("BUGTest", "image = "+mResult.getData().getThePost()
					.getPost_thumbnail());
			ImageLoaderUtils.loadImageByURL(mResult.getData().getThePost()
					.getPost_thumbnail(), mRead_back, this, new ImageLoaderUtils.BitmapListener() {
						
						@Override
						public void OnComplete(Bitmap icon) {
							mRead_back.setImageBitmap1(icon);
							}
					});
			String content =mResult.getData().getThePost()
					.getPost_content();
			if(!HttpUtil.isNetWorkConnect(this)){
				Document doc = Jsoup.parse(content);
				Elements imgs = doc.getElementsByTag("img");
				int len = imgs.size();
				for (int i = 0; i < len; i++) {
					Element img = imgs.get(i);
					String oldUrl = img.attr("src");
					if(!TextUtils.isEmpty(oldUrl)){
						img.attr("src", "file:///" + PathHolder.IMAGE_CACHE + oldUrl.hashCode());
					}
				}
				content = doc.toString();
			}
			// Both branches add the same link style and post.js head. They differ only in the body
			// onload call: changeNightMode on wifi, getList otherwise, each passed 1 for the night
			// skin and 0 for day.
			String type = HttpUtils.getNetType(ReadDetialPageActivity.this);
			sb = new StringBuffer();
				if("wifi".equals(type)){
					String js = FileUtils.readStr(getAssets().open("post.js"));
					sb.append("<style>a{color:#4482c1;}</style>");
					sb.append("<html> <head>" + js + "</head>");
					sb.append("<body onload=\"changeNightMode("
							+ (SkinBuilder.isNight ? 1 : 0) + ")\">");
				}else{
					String js = FileUtils.readStr(getAssets().open("post.js"));
					sb.append("<style>a{color:#4482c1;}</style>");
					sb.append("<html> <head>" + js + "</head>");
					sb.append("<body  onload=\"getList("
							+ (SkinBuilder.isNight ? 1 : 0) + ")\">");
				}
			
			sb.append(content);
			sb.append("</body>");
			sb.append("</html>");

			/**获取图集地址*/
			new Thread(new Runnable() {
				@Override
				public void run() {
					Document doc2 = Jsoup.parse(sb.toString());
					Elements imgs2 = doc2.getElementsByTag("a");
					int len = imgs2.size();
					for (int i = 0; i < len; i++) {
						String img = imgs2.get(i).attr("href");
						if(!TextUtils.isEmpty(img) && img.startsWith("pic:http:/")){
							imgUrl.add(img.replace("pic:", ""));
						}
					}
				}
			}).start();
			
			// Script must be on before the page loads so the onload call and the "android" bridge
			// object are available to post.js.
			show_detail_message.getSettings().setJavaScriptEnabled(true);//打开javascript支持
			ReadDetailJavascript js = new ReadDetailJavascript(ReadDetialPageActivity.this);
			// The list is passed while the thread above may still be filling it.
			js.setImageUrls(imgUrl);
			show_detail_message.addJavascriptInterface(js, "android");
			show_detail_message.getSettings().setPluginState(WebSettings.PluginState.ON);
			show_detail_message.setEnabled(true);
			// The fixed base URL is what relative and wiki links in the page resolve against.
			// MyWebChromeClient strips that prefix off again.
			show_detail_message.loadDataWithBaseURL("example-app://example.co.uk/", sb.toString(), null, "UTF-8", null);
			show_detail_message.setHorizontalScrollBarEnabled(false);
			show_detail_message.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = show_detail_message.getSettings();
			webSettings.setBlockNetworkImage(false);
			webSettings.setSupportZoom(true);
			
			// detialSize defaults to 2. 1 maps to 16sp and SMALLER, 2 to 18sp and NORMAL, and 3 to
			// 20sp with 125% text zoom (or LARGER on older APIs). Any other stored value leaves
			// both sizes unchanged.
			int size = PreferenceUtil.getInstance(this).getInt("detialSize", 2);
			
			nightMode = PreferenceUtil.getInstance(this).getBoolean("nightMode", false);
			if(size == 1){
				mRead_excerpt.setTextSize(16);
				show_detail_message.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			}else if(size == 2){
				mRead_excerpt.setTextSize(18);
				show_detail_message.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			}else if(size ==3){
				mRead_excerpt.setTextSize(20);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
					show_detail_message.getSettings().setTextZoom(125); 
				} else {  
					show_detail_message.getSettings().setTextSize(WebSettings.TextSize.LARGER);  
				} 
			}
			findViewById(R.id.look_more_question).setOnClickListener(this);
			show_detail_message.getSettings().setLoadsImagesAutomatically(true);
			// Despite its name, MyWebChromeClient is the WebViewClient that intercepts link taps.
			// The chrome client only passes alerts to the default handling.
			show_detail_message.setWebViewClient(new MyWebChromeClient());
			show_detail_message.setWebChromeClient(new WebChromeClient(){
				@Override
                public boolean onJsAlert(WebView view, String url, String message,
            			JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});
			// Related posts list without a header row.
			adapter = new PostAdapter(this,0);
			adapter.setHeader(false);
			
			adapter.addHolders(relate_posts, true);
			adapter.notifyDataSetChanged();
			adapter.initializedSetters(mListView);
			SkinBuilder.setListViewDivideColor(mListView,this);
			// The share dialog needs mResult for its title, excerpt, thumbnail and link, so it is
			// fully configured only here. setNightMode runs last so it can build the word tags
			// from the loaded data.
			initDialog();
			setNightMode(nightMode);
		} catch (Exception e) {
			PLog.e("------------有错--------->");
			e.printStackTrace();
		}		

	}
	
	/**
	 * 获取网络或者本地json
	 *
	 */
	private void httpGetData() throws Exception{
		// Entry point for loading, also used by the reload button. With no connection it tries the
		// cached JSON file. Otherwise it calls the "post" endpoint. Both paths end in
		// getDataSuccess or in the no-network view.
		showProgress();
		if(!HttpUtil.isNetWorkConnect(this)){
			new AsyncTask<Void, Void, String>(){

				@Override
				protected String doInBackground(Void... params) {
					// Rejects ids that contain a path separator or equal "." or "..", so the id is
					// only ever used as a plain file name under POST_CACHE.
					if(!isCacheFileName(post_id)){
						return null;
					}
					return FileUtils.getFileStr(new File(PathHolder.POST_CACHE+post_id));
				}

				@Override
				protected void onPostExecute(String result) {
					// A missing or empty cache file is treated like a network failure: toast,
					// spinner off, no-network view shown.
					if(!TextUtils.isEmpty(result)){
						ReadDetialPageActivity.this.result = result;
						try {
							getDataSuccess(ReadDetialPageActivity.this.result);
							if(mBrowsedListener!=null){
								// Reports the fresh hit count back to the list that opened this
								// article, if that list registered a listener for this post id.
								mBrowsedListener.isBrowsed(mPosition, mResult.getData().getThePost().getHits_count());
							}
						} catch (Exception e) {
							PLog.e("---------有错---------->");
							e.printStackTrace();
						}
					}else{
						AvToast.makeText(ReadDetialPageActivity.this, "网络异常");
						hideProgress();
						ll_no_work.setVisibility(View.VISIBLE);
					}
				}
			}.execute();
		}else{
			// uid is sent only when logged in. viewbigpic and enlarge are always sent as "1".
			String userid = AccountUtils.getUserId(this);
			HashMap<String, String> input = HttpUtils.baseUrl("post");
			input.put("post_id", post_id);
			if(!TextUtils.isEmpty(userid)){
				input.put("uid", userid);
			}
			input.put("viewbigpic", "1");
			input.put("enlarge", "1");
			
			OnSucess success = new OnSucess() {
				
				@Override
				public void onSucess(String json) {
					// Clears the no-network view left by an earlier failure, for example after
					// tapping reload.
					if(ll_no_work.getVisibility() != View.GONE)
						ll_no_work.setVisibility(View.GONE);
					result = json;
					try {
						getDataSuccess(result);
						// Ads are requested only after an online load, not on the offline path.
						getAds();
						if(mBrowsedListener!=null){
							mBrowsedListener.isBrowsed(mPosition, mResult.getData().getThePost().getHits_count());
						}
					} catch (Exception e) {
						PLog.e("---------有错---------->");
						e.printStackTrace();
					}
				}
			};
			
			// A failed request shows the same no-network view as a missing cache file.
			OnFailed failed = new OnFailed() {
				
				@Override
				public void onFailed(int code) {
					AvToast.makeText(ReadDetialPageActivity.this, "网络异常");
					hideProgress();
					ll_no_work.setVisibility(View.VISIBLE);
				}
			};
			
			HttpUtils.get(this, HttpUtils.url("http://app.newsreader.example/api/branch/", input),success,failed);
		}
	}

	/**
	 * 获取文章页广告
	 */
	public void getAds() {
		// Fetches the "app_post" ad. A null ad leaves ll_ad hidden, and failure is ignored.
		AdUtils.getStartAd("app_post", new AdUtils.GetAdSucess() {
			
			@Override
			public void onFailed() {
				
			}
			
			@Override
			public void getAd(final Ad ad) {
				if(ad != null){
					ll_ad.setVisibility(View.VISIBLE);
					// 16dp margin on every side of the "find out more" block.
					final int padding16 = (int) Util.dp2px(mActivity.getResources(), 16);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.bottomMargin = padding16;
					params.leftMargin = padding16;
					params.topMargin = padding16;
					params.rightMargin = padding16;
					ll_findoutmore.setLayoutParams(params);
					ImageLoaderUtils.loadImageByURL(ad.ad_pic, ad_image, ReadDetialPageActivity.this, new ImageLoaderUtils.BitmapListener() {
						
						@Override
						public void OnComplete(Bitmap icon) {
							// The image is scaled from a 640-wide source to SkinBuilder.width
							// minus both margins. For example, with width 1080 and padding16 of 48
							// px, scale is 984 / 640 ≈ 1.54.
							int width = SkinBuilder.width - padding16 * 2;
							//广告图按640宽等比缩放到屏幕宽度
							float scale = width / 640.0f;
							Bitmap scaleBitmap = ImageUtils.scaleBitmap(scale, icon);
							ad_image.setImageBitmap(scaleBitmap);
						}
					});
					ad_title.setText(ad.ad_title);
					// Tapping the ad hands it to IntentUtils to open its target.
					ll_ad.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							IntentUtils.toAdIntent(ReadDetialPageActivity.this, ad);
						}
					});
				}
			}
		});
	}

	/**
	 * Looks up the bottom bar, favourite icon, comment badge and question list, and attaches click
	 * handlers. It runs inside getDataSuccess, so these fields stay null until the first article
	 * parses, and each load attaches fresh listener instances.
	 */
	void initBottom(){
		rl_bottom_edit = (RelativeLayout) findViewById(R.id.rl_bottom_edit);
		ll_post_wechat = (LinearLayout) findViewById(R.id.ll_post_wechat);
		ll_post_wechat_circle = (LinearLayout) findViewById(R.id.ll_post_wechat_circle);
		ll_post_share = (LinearLayout) findViewById(R.id.ll_post_share);
		ll_post_wechat_circle.setOnClickListener(new MyOnclickListener());
		ll_post_wechat.setOnClickListener(new MyOnclickListener());
		rl_bottom_edit.setOnClickListener(new MyOnclickListener());
		ll_more_post = (LinearLayout) findViewById(R.id.ll_more_post);
		ll_knowledge = (LinearLayout) findViewById(R.id.ll_knowledge);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_questions = (LinearLayout) findViewById(R.id.ll_questions);
		ll_questions.setOnClickListener(new MyOnclickListener());
		ll_comment = (RelativeLayout) findViewById(R.id.ll_comment);
		ll_comment.setOnClickListener(new MyOnclickListener());
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_favarite = (LinearLayout) findViewById(R.id.ll_favarite);
		iv_favarite = (ImageView) findViewById(R.id.iv_favarite);
		rl_comment_num = (RelativeLayout) findViewById(R.id.rl_comment_num);
		listview_question = (MyListView) findViewById(R.id.listview_question);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		ll_comment.setOnClickListener(new MyOnclickListener());
		ll_share.setOnClickListener(new MyOnclickListener());
		ll_favarite.setOnClickListener(new MyOnclickListener());
	}
	
	/**
	 * Binds the views that exist before any data arrives. It must run before ReadDetial because
	 * the load callbacks write into these fields.
	 */
	public void init() {
		// May be null when no list registered a listener for this post id. Callers check for that.
		mBrowsedListener = BaseListeners.getListener(post_id);
		initWiki();
		read_title = (TextView) findViewById(R.id.read_title1);
		reload = (TextView) findViewById(R.id.reload);
		read_about = (TextView) findViewById(R.id.read_about);
		look_more_question = (TextView) findViewById(R.id.look_more_question);
		// Cached login name. onClick refreshes it on every click, because login can change while
		// the screen is open.
		Login_Item_Bean account = AccountUtils.getAccount(this);
		reload.setOnClickListener(this);
		if(account != null){
			Useid =  account.getUser_login();
		}
		
		read_detail_re = (LinearLayout) findViewById(R.id.read_detail_re);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
		iv_ask = (ImageView) findViewById(R.id.iv_ask);
		nightMode_layout = (LinearLayout) findViewById(R.id.nightMode_layout);
		ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
		bottom_titlebar = findViewById(R.id.bottom_titlebar);
		// An empty click listener makes the bar clickable, so taps on it are consumed instead of
		// reaching views beneath it.
		bottom_titlebar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		bottom_titlebar.setVisibility(View.VISIBLE);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new MyOnclickListener());
		read_scrollview = (LinearLayout) findViewById(R.id.read_scrollview);
		show_detail_message = (WebView) findViewById(R.id.show_detail_message);
		tag_search_history = (TagGroup) findViewById(R.id.tag_search_history);
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		ll_findoutmore = (LinearLayout) findViewById(R.id.ll_findoutmore);
		ll_no_work = (LinearLayout) findViewById(R.id.ll_no_work);
		// Shared Intent reused by the wiki detail button and the comment-list case.
		intent = new Intent();
		inflater = LayoutInflater.from(this);
		mListView = (MyListView) findViewById(R.id.mm_listView);
		mReturn = (ImageView) findViewById(R.id.read_return);
		mRead_back = (ImageViewWithBorderShadow) findViewById(R.id.read_back);
		mRead_content = (TextView) findViewById(R.id.read_content);
		avatar = (AvaterNickNameView) findViewById(R.id.avatar);
		mRead_time = (TextView) findViewById(R.id.read_time);
		mRead_parameter = (TextView) findViewById(R.id.read_parameter);
		ad_tag = (TextView) findViewById(R.id.ad_tag);
		ad_title = (TextView) findViewById(R.id.ad_title);
		ad_image = (MSImageView) findViewById(R.id.ad_image);
		mRead_excerpt = (TextView) findViewById(R.id.read_excerpt);
		collect_bean = new Collect_Bean();
		myScrollView = (DampView) findViewById(R.id.scrollview);
		// DampView gets the header image to act on. The scroll callback itself does nothing here.
		myScrollView.setOnScrollListener(this);
		myScrollView.setImageView(mRead_back);
		// mResult is still null here, so setNightMode skips the word tags.
		setNightMode(SkinBuilder.isNight);
	}

	/**
	 * A cancelled share is only logged.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		PLog.e("-----onCancel--------->");
	}

	/**
	 * Refreshes Useid from the stored account, then dispatches on the id of the clicked view.
	 * Exceptions, including those thrown by request helpers, are logged and swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
				Login_Item_Bean account = AccountUtils.getAccount(this);
				if(account != null){
					Useid =  account.getUser_login();
				}
				switch (v.getId()) {
				// Opens the full question list for this post, using the server's ID rather than
				// the id from the intent.
				case R.id.look_more_question:{
					Intent intentquestion=new Intent(this,AllQuestionsActivity.class);
					intentquestion.putExtra("id", mResult.getData().getThePost().getID());
					intentquestion.putExtra("type", AllQuestionsActivity.TYPE_POST);
					startActivity(intentquestion);
					
					break;
				}
				// httpGetData shows the spinner before the no-network view is hidden. An offline
				// failure reported later will show the view again.
				case R.id.reload:
					httpGetData();
					ll_no_work.setVisibility(View.GONE);
					break;
				// With no login name, favourites live only in Collect_post as a JSON snapshot (ID,
				// title, small thumbnail, hits, excerpt) keyed by post_id. getDataSuccess reads it
				// back when hasCollect is 0.
				case R.id.pagepop_iv1:{
					if(Useid == null || Useid.equals("")){
						SharedPreferences sp = getSharedPreferences("Collect_post", MODE_PRIVATE);
						if(isCollect){
							Toast.makeText(this, "已取消收藏!", Toast.LENGTH_SHORT).show();
							Log.e("", "collectNum = true = "+collectNum);
							isCollect = false;
							iv_favarite.setImageResource(R.drawable.v3_collect_normal);
							SharedPreferences.Editor edit = sp.edit();
							edit.remove(post_id);
							edit.apply();
						}else{
							Log.e("", "collectNum = false = "+collectNum);
							isCollect = true;
							AvToast.makeText(this, "收藏成功!");
							iv_favarite.setImageResource(R.drawable.v3_collect_select);
							JSONObject json = new JSONObject();
							json.put("ID", post_id);
							json.put("post_title",  mResult.getData().getThePost().getPost_title());
							json.put("post_thumbnail", mResult.getData().getThePost().getPost_smallthumbnail());
							json.put("hits_count", mResult.getData().getThePost().getHits_count());
							json.put("post_excerpt", mResult.getData().getThePost().getPost_excerpt());
							SharedPreferences.Editor edit = sp.edit();
							edit.putString(post_id, json.toString());
							edit.apply();
						}
					}else{
					// Logged in: the icon and flag change at once, and the server request follows
					// without waiting for its answer.
					if (isCollect) {
						AvToast.makeText(this, "已取消收藏!");
						isCollect =false;
						cancelCollect();
						iv_favarite.setImageResource(R.drawable.v3_collect_normal);
					}else{
						AvToast.makeText(this, "收藏成功!");
						Collect();
						iv_favarite.setImageResource(R.drawable.v3_collect_select);
						isCollect = true;
					}
				}
					break;
				}
				// The comment list gets type "post" and the server's ID. The local post_id hides
				// the field of the same name.
				case R.id.read_linear3:{
					//评论列表
					intent.setClass(this, CommentActivity.class);
					String s = "post";
					 String post_id =  mResult.getData().getThePost().getID();
					 intent.putExtra("type", s);
					 intent.putExtra("object_id", post_id);
					 startActivity(intent);
					 break;
				}
				case R.id.read_function:{
					/*调出popupwindow弹框*/
					showSuspend(v);
					break;
				}

				case R.id.cloase_window:{
					//关闭popupwindow弹框
					mPop.dismiss();
					break;
				}
				default:
					break;
				}
		} catch (Exception e) {
			PLog.e("------------有错--------->");
			 e.printStackTrace();
		}
	
	}

	/**
	 * Share success can be reported from a background thread, so the UI work is posted to the main
	 * thread. It closes the popup, shows a toast and reports the share with ShareNum.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		PLog.e("-----onComplete--------->");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		try {
					if (mPop != null) mPop.dismiss();
					AvToast.makeText(getApplicationContext(),"分享成功");
					ShareNum();//请求分享成功接口
				} catch (final Exception e) {
					System.out.println("获取分享数据出错");
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The error and code are logged on the calling thread, and only the toast is posted to the UI
	 * thread.
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		PLog.e("-----onError--------->"+arg1);
		if(arg2 != null){
			PLog.e(arg2.getLocalizedMessage() + arg2.getMessage());
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AvToast.makeText(getApplicationContext(),"分享失败");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired with those in onResume.
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved JSON is rendered again. onCreate has already started a fresh load, so the page
		// may be filled twice.
		String json = savedInstanceState.getString("data");
		if(json != null){
			try {
				getDataSuccess(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		// Completes the ask action after a login round trip. action is cleared before the login
		// check, so a user who backs out of login is not asked again.
		if(action == ACTION_AFTER_LOGIN){
			action = 0;
			if(AccountUtils.isLogin(this)){
				object_id = mResult.getData().getThePost().getID();
				Intent intent = new Intent(this,PublishQuestionsActivity.class);
				intent.putExtra("type", PublishQuestionsActivity.P_POST);
				intent.putExtra("object_id", object_id);
				intent.putExtra("title", mResult.getData().getThePost().getPost_title());
				startActivity(intent);
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// result is null if nothing loaded yet; restore then skips rendering.
		outState.putString("data", result);
	}
	@Override
	public void onScroll(int scrollY) {
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus&&null!=myScrollView){
			myScrollViewTop = myScrollView.getTop();
		}
	}

	/**
	 * Every URL is handled in the app and true is returned, so the WebView never navigates away
	 * from the article.
	 */
	public class MyWebChromeClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A pic: link opens the image viewer on that picture with the whole gallery list.
			if(url.startsWith("pic:")){
				String s = url.replaceAll("pic:", "");
				Intent intent = new Intent(ReadDetialPageActivity.this,ShowPicActivity.class);
				intent.putExtra("url", s.replaceAll("pic:",""));
				intent.putExtra("imgUrls", imgUrl);
				startActivity(intent);
			}else{
			try{
                // Any other link loses the wiki base prefix and is URL-decoded, so
                // ".../wiki/a%20b" becomes "a b". A link outside that prefix is decoded and passed
                // whole. A decoding error is only printed.
                String strURL = URLDecoder.decode(url.replaceAll("example-app://example.co.uk/wiki/", ""), "utf-8");
                showWiki(strURL);
            }catch (Exception e) {
                e.printStackTrace();
            }
			}
			return true;
		}
	}
	
	/**
	 * True only for a non-empty name with no '/' or '\' that is not "." or "..". For example,
	 * "123" passes, while "../x", "a\\b" and "" fail.
	 */
	private static boolean isCacheFileName(String name) {
		return !TextUtils.isEmpty(name)
				&& name.indexOf('/') < 0
				&& name.indexOf('\\') < 0
				&& !".".equals(name)
				&& !"..".equals(name);
	}
	
	private String s;
	/**
	 * Text size currently marked in the popup: 1, 2 or 3.
	 */
	int size = 0;
	/**
	 * Public entry that starts the article load.
	 */
	public void ReadDetial() throws Exception {
		httpGetData();	
	}
	
	
	/**
	 * Applies night or day colours to the native views and asks the page script to switch with
	 * changeNightMode(1 or 0). Once an article is loaded, it also rebuilds the word tag group, so
	 * each call resets the tags from post_words.
	 */
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	void setNightMode(boolean isNight) {
		Resources res = getResources();
		if(isNight){
			iv_ask.setImageResource(R.drawable.questions_night);
			nightMode_layout.setVisibility(View.VISIBLE);
			if(nightMode_layout_pop != null){
				nightMode_layout_pop.setVisibility(View.VISIBLE);
			}
			show_detail_message.setBackgroundColor(res.getColor(R.color.app_bg_night));
			ll_top.setBackgroundColor(res.getColor(R.color.black_font));
			ll_question.setBackgroundResource(R.drawable.gray_border_no_radius_night);
			ll_findoutmore.setBackgroundResource(R.drawable.gray_border_no_radius_night);
			show_detail_message.loadUrl("javascript:changeNightMode(1)");
			mRead_excerpt.setTextColor(Color.WHITE);
			read_detail_re.setBackgroundColor(res.getColor(R.color.black_font));
			read_title.setTextColor(Color.WHITE);
			ll_ad.setBackgroundResource(R.drawable.gray_border_no_radius_night);
			ad_tag.setBackgroundResource(R.drawable.gray_border_4_night);
			read_about.setTextColor(Color.WHITE);
		}else{
			show_detail_message.loadUrl("javascript:changeNightMode(0)");
			show_detail_message.setBackgroundColor(res.getColor(R.color.read_post_bg));
			if(nightMode_layout_pop != null){
				nightMode_layout_pop.setVisibility(View.INVISIBLE);
			}
			ll_findoutmore.setBackgroundResource(R.drawable.gray_border_no_radius);
			nightMode_layout.setVisibility(View.INVISIBLE);
			ll_top.setBackgroundColor(res.getColor(R.color.white));
			ll_ad.setBackgroundResource(R.drawable.gray_border_no_radius);
			ad_tag.setBackgroundResource(R.drawable.gray_border_4);
			iv_ask.setImageResource(R.drawable.questions_normal);
			read_detail_re.setBackgroundResource(R.drawable.gray_border_no_radius);
			mRead_excerpt.setTextColor(Color.BLACK);
			read_title.setTextColor(Color.BLACK);
			read_about.setTextColor(Color.BLACK);
		}
		SkinBuilder.setCardViewBg(ll_knowledge);
		SkinBuilder.setCardViewBg(ll_more_post);
		SkinBuilder.setCardViewBg(ll_post_share);
		SkinBuilder.setTagColor(tag_search_history);
		
		// Each post word becomes a tag, and tapping one opens its wiki detail page.
		if(mResult!=null){
			List<ReadDetailData_post_words_Bean> post_words = mResult.getData().getPost_words();
			if(post_words!=null){
				int len = post_words.size();
				ArrayList<String> words_list = new ArrayList<String>(len);
				for (int i=0;i<len;i++) {
					ReadDetailData_post_words_Bean word = post_words.get(i);
					words_list.add(word.getWords_name());
				}
				tag_search_history.setTags(words_list);
				tag_search_history.setOnTagClickListener(new TagGroup.OnTagClickListener() {
					@Override
					public void onTagClick(String tag) {
						IntentUtils.toWikiDetailActivity(mActivity, tag);
					}
				});
			}
		}
		
		
		SkinBuilder.setBackgroundColor(read_scrollview,this);
		SkinBuilder.setLineColor(findViewById(R.id.view0));
		SkinBuilder.setTitleBarBgColor(bottom_titlebar);
		SkinBuilder.setLineColor(findViewById(R.id.view_line0));
		SkinBuilder.setLineColor(findViewById(R.id.view_line1));
		// The question list is refreshed so its rows pick up the new skin.
		if(mQuestionAdapter!=null){
			mQuestionAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 returning OK opens the comment list for this post. Other results are
		// ignored.
		if(resultCode == RESULT_OK && requestCode == 101){
			String type = "post";
			object_id = mResult.getData().getThePost().getID();
			IntentUtils.toCommentActivity(ReadDetialPageActivity.this, object_id, type);
		}
	}

@TargetApi(19)
private void setWebViewContentHeight() {
	// Resets the WebView height to WRAP_CONTENT after a text size change so it is measured again.
	// On API 18 and below it also applies night mode again and invalidates the scroll view.
	if (Build.VERSION.SDK_INT > 18) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) show_detail_message
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 控件的高强制设成wrap
		show_detail_message.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		show_detail_message.invalidate();
	} else {
		setNightMode(nightMode);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) show_detail_message
				.getLayoutParams(); // 取控件当前的布局参数
		linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 控件的高强制设成wrap
		show_detail_message.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件
		show_detail_message.invalidate();
		myScrollView.invalidate();
		Log.e("BUGTest", "show_detail_message = "+show_detail_message.getHeight());
	}
}
//请求分享成功的接口
private void ShareNum() throws Exception{
	// Tells the server a share happened (action sharenum, type post). Its URL comes from
	// HttpUtils.getUrl rather than the explicit base used elsewhere, and no failure callback is
	// passed.
	HashMap<String, String> input = HttpUtils.baseUrl("sharenum");
	input.put("type", "post");
	input.put("object_id", post_id);
	
	OnSucess sucess = new OnSucess() {
		
		@Override
		public void onSucess(String json) {
			try {
				// The share count is only logged when the status is "success".
				collect_bean = ParseJsonUtils.parseByGson(json, Collect_Bean.class);
				boolean success = collect_bean.getData().getStatus().equals("success");
				if(success){
					String Share_count = collect_bean.getData().getShare_count();
					System.out.println("分享次数数="+Share_count);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	String url = HttpUtils.getUrl(input);
	HttpUtils.get(this, url, sucess,null);
}
	/*在popupwindow上弹出设置框*/
	private void showSuspend(View v) throws Exception{
		// Opens the settings popup when state is true, and dismisses it otherwise. Each opening
		// inflates a new view and marks the stored text size with the xiaokuang background.
		if (state) {
			state = false;
			View pagepop_view = inflater.inflate(R.layout.pagepop_item, null);

			pagepop_diaphaneity = (RelativeLayout) pagepop_view.findViewById(R.id.pagepop_diaphaneity);
			// Tapping the translucent backdrop closes the popup and resets state so the next call
			// opens it again.
			pagepop_diaphaneity.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mPopupWindow.dismiss();
					state = true;

				}
			});
			final TextView pagepop_tv1 = (TextView) pagepop_view.findViewById(R.id.pagepop_tv1);
			final TextView pagepop_tv2 = (TextView) pagepop_view.findViewById(R.id.pagepop_tv2);
			final TextView pagepop_tv3 = (TextView) pagepop_view.findViewById(R.id.pagepop_tv3);
			ImageView pagepop_iv = (ImageView) pagepop_view.findViewById(R.id.pagepop_iv);
			nightMode_layout_pop = (LinearLayout) pagepop_view.findViewById(R.id.nightMode_layout_pop);
			if(nightMode_layout_pop != null){
				if(nightMode){
					nightMode_layout_pop.setVisibility(View.VISIBLE);
				}else{
					nightMode_layout_pop.setVisibility(View.INVISIBLE);
				}
			}
			final TextView pagepop_item_tv = (TextView) pagepop_view.findViewById(R.id.pagepop_item_tv);
			// Night mode shows the page-wide overlay and a different label colour.
			if(nightMode){
				nightMode_layout.setVisibility(View.VISIBLE);
				pagepop_item_tv.setTextColor(getResources().getColor(R.color.luise));
			}else{
				nightMode_layout.setVisibility(View.INVISIBLE);
				pagepop_item_tv.setTextColor(getResources().getColor(R.color.heise2));
			}

			size = PreferenceUtil.getInstance(this).getInt("detialSize", 2);
			
			// Exactly one of the three size buttons gets the xiaokuang background. A stored value
			// outside 1–3 marks none.
			if(size == 1){
				pagepop_tv1.setBackgroundResource(R.drawable.xiaokuang);
				pagepop_tv2.setBackgroundResource(0);
				pagepop_tv3.setBackgroundResource(0);
			}else if(size == 2){
				pagepop_tv1.setBackgroundResource(0);
				pagepop_tv2.setBackgroundResource(R.drawable.xiaokuang);
				pagepop_tv3.setBackgroundResource(0);
			}else if(size ==3){
				pagepop_tv1.setBackgroundResource(0);
				pagepop_tv2.setBackgroundResource(0);
				pagepop_tv3.setBackgroundResource(R.drawable.xiaokuang);
			}
			pagepop_tv1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					size = 1;
					setWebViewContentHeight();
					pagepop_tv1.setBackgroundResource(R.drawable.xiaokuang);
					pagepop_tv2.setBackgroundResource(0);
					pagepop_tv3.setBackgroundResource(0);
					mRead_excerpt.setTextSize(16);
					show_detail_message.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
					// Saving detialSize makes the next getDataSuccess apply the same size.
					PreferenceUtil.getInstance(ReadDetialPageActivity.this).saveInt("detialSize", 1);
				}
			});
			pagepop_tv2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					size = 2;
					setWebViewContentHeight();
					pagepop_tv2.setBackgroundResource(R.drawable.xiaokuang);
					pagepop_tv1.setBackgroundResource(0);
					pagepop_tv3.setBackgroundResource(0);
					mRead_excerpt.setTextSize(18);
					show_detail_message.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
					PreferenceUtil.getInstance(ReadDetialPageActivity.this).saveInt("detialSize", 2);
				}
			});
			pagepop_tv3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					size = 3;
					pagepop_tv3.setBackgroundResource(R.drawable.xiaokuang);
					pagepop_tv2.setBackgroundResource(0);
					pagepop_tv1.setBackgroundResource(0);
					mRead_excerpt.setTextSize(20);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
						show_detail_message.getSettings().setTextZoom(125); 
					} else {  
						show_detail_message.getSettings().setTextSize(WebSettings.TextSize.LARGER);  
					}  
					PreferenceUtil.getInstance(ReadDetialPageActivity.this).saveInt("detialSize", 3);
				}
			});
			pagepop_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Flips night mode, recolours the label, applies it to the page and related
					// posts, saves it, and re-initialises SkinBuilder from that setting.
					nightMode = !nightMode;
					if(nightMode){
						pagepop_item_tv.setTextColor(getResources().getColor(R.color.luise));
					}else{
						pagepop_item_tv.setTextColor(getResources().getColor(R.color.heise2));
					}
					try {
						setNightMode(nightMode);
						adapter.notifyDataSetChanged();
						PreferenceUtil.getInstance(ReadDetialPageActivity.this).saveBoolean("nightMode", nightMode);
						SkinBuilder.init(ReadDetialPageActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Full-width popup dropped below the view that was tapped.
			mPopupWindow = new PopupWindow(pagepop_view, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			mPopupWindow.showAsDropDown(v,0,0);
			
		} else {
			// On the closing path, the backdrop's handler is replaced with one that only
			// dismisses, since state is already true.
			state = true;
			mPopupWindow.dismiss();
			pagepop_diaphaneity.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * 设置分享、设置参数
	 */
	void initDialog() {
		// The dialog is created once. If the article is missing at creation, it returns before
		// share data is set. Later calls skip the creation branch and always set the share content
		// from mResult.
		if(mRecommendDialog==null){
			mRecommendDialog = new MSDialog(this,0);
			mRecommendDialog.setPlatformerListener(this);
			if(mResult == null || mResult.getData() == null ||mResult.getData().getThePost() == null){
				return;
			}
		}
		ReadDetailPageBean readDetailPageBean = mResult.getData().getThePost();
		mRecommendDialog.setShare(readDetailPageBean.getPost_title(),
				readDetailPageBean.getPost_excerpt(),
				readDetailPageBean.getPost_smallthumbnail(),
				readDetailPageBean.getPost_permalink());
		mRecommendDialog.setOnShareDataChangedListener(new MSDialog.OnShareDataChanged() {
			
			@Override
			public void onTextChanged(int size) {
				switch (size) {
				case 1:
					ReadDetialPageActivity.this.mRead_excerpt.setTextSize(16);
					ReadDetialPageActivity.this.show_detail_message.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
					setWebViewContentHeight();
					break;
				case 2:
					setWebViewContentHeight();
					ReadDetialPageActivity.this.mRead_excerpt.setTextSize(18);
					ReadDetialPageActivity.this.show_detail_message.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
					break;
				case 3:
					ReadDetialPageActivity.this.mRead_excerpt.setTextSize(20);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
						ReadDetialPageActivity.this.show_detail_message.getSettings().setTextZoom(125); 
					} else {  
						ReadDetialPageActivity.this.show_detail_message.getSettings().setTextSize(WebSettings.TextSize.LARGER);  
					}  
					break;
				}
			}
			
			@Override
			public void onNightModeChanged(boolean isNight) {
				// The dialog's night toggle applies the mode and refreshes the related posts list.
				setNightMode(isNight);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	void showNewDialog(){
		// initDialog runs first so the share content reflects the loaded article.
		initDialog();
		mRecommendDialog.show();
	}
	
	private LinearLayout ll_more_post;
	LinearLayout ll_questions;
	LinearLayout ll_bottom;
	private LinearLayout ll_knowledge;
	private RelativeLayout rl_top,rl_mask;
	ImageView iv_favarite,iv_ask;
	/**
	 * Click handler for the header and bottom bar views wired in init and initBottom.
	 */
	class MyOnclickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.rl_bottom_edit://评论
				// Opens the answer editor as a new post-type answer carrying the server's ID.
				if(mResult!=null&&mResult.getData()!=null){
					String object_id = mResult.getData().getThePost().getID();
					NewAnswerBean bean = new NewAnswerBean(AnswerType.post.name(),
							"", object_id, "");
					IntentUtils.toNewAnswerActivity(ReadDetialPageActivity.this, bean);
				}
				break;
			case R.id.ll_comment://评论列表
				if(mResult!=null&&mResult.getData()!=null){
					String type = "post";
					String object_id = mResult.getData().getThePost().getID();
					IntentUtils.toCommentActivity(ReadDetialPageActivity.this, object_id, type);
				}
				break;
				
			case R.id.ll_favarite:
				try {
				// Login state comes from AccountUtils.isLogin here, while onClick tests Useid.
				// Logged-out favourites are saved in Collect_post as in onClick.
				if(!AccountUtils.isLogin(ReadDetialPageActivity.this)){
					SharedPreferences sp = getSharedPreferences("Collect_post", MODE_PRIVATE);
					if(isCollect){
						AvToast.makeText(ReadDetialPageActivity.this, "已取消收藏!");
						isCollect = false;
						iv_favarite.setImageResource(R.drawable.v3_collect_normal);
						SharedPreferences.Editor edit = sp.edit();
						edit.remove(post_id);
						edit.apply();
					}else{
						isCollect = true;
						AvToast.makeText(ReadDetialPageActivity.this, "收藏成功!");
						iv_favarite.setImageResource(R.drawable.v3_collect_select);
						JSONObject json = new JSONObject();
						json.put("ID", post_id);
						json.put("post_title",  mResult.getData().getThePost().getPost_title());
						json.put("post_thumbnail", mResult.getData().getThePost().getPost_smallthumbnail());
						json.put("hits_count", mResult.getData().getThePost().getHits_count());
						json.put("post_excerpt", mResult.getData().getThePost().getPost_excerpt());
						SharedPreferences.Editor edit = sp.edit();
						edit.putString(post_id, json.toString());
						edit.apply();
					}
				}else{
					if (isCollect) {
						isCollect =false;
						AvToast.makeText(ReadDetialPageActivity.this, "已取消收藏!");
						
						cancelCollect();
						// On a logged-in cancel, any local entry is removed too, so getDataSuccess
						// will not treat the post as favourited when the server reports 0.
						getSharedPreferences("Collect_post", MODE_PRIVATE).edit().remove(post_id).apply();
						iv_favarite.setImageResource(R.drawable.v3_collect_normal);
					}else{
						
						AvToast.makeText(ReadDetialPageActivity.this, "收藏成功!");
						Collect();
						iv_favarite.setImageResource(R.drawable.v3_collect_select);
						isCollect = true;
					}
				}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			case R.id.ll_share:
				showNewDialog();
				break;
			// ll_questions falls through to iv_ask, so both open the ask flow.
			case R.id.ll_questions:
				
			case R.id.iv_ask:
				if(mResult!=null&&mResult.getData()!=null){
					// Logged-out users are sent to login, and onResume continues to the question
					// editor when they come back logged in.
					if(!AccountUtils.isLogin(ReadDetialPageActivity.this)){
						AccountUtils.toLoginActivity(ReadDetialPageActivity.this);
						action = ACTION_AFTER_LOGIN;
						return;
					}
					String object_id = mResult.getData().getThePost().getID();
					Intent intent = new Intent(ReadDetialPageActivity.this,PublishQuestionsActivity.class);
					intent.putExtra("type", PublishQuestionsActivity.P_POST);
					intent.putExtra("object_id", object_id);
					intent.putExtra("title", mResult.getData().getThePost().getPost_title());
					startActivity(intent);
				}
				
				break;
			case R.id.ll_post_wechat_circle:
				// Share tiles rely on mRecommendDialog, which initDialog creates during
				// getDataSuccess.
				mRecommendDialog.initShare(ShareType.CIRCLE_OF_FRIENDS);
				break;
			case R.id.ll_post_wechat:
				mRecommendDialog.initShare(ShareType.WX_FRIENDS);
				break;
			default:
				break;
			}
		}
		
	}
	
	void initWiki(){
		// Binds the wiki card views that showWiki fills. The close icon hides the card without
		// opening details.
		tv_wiki_title = (TextView) findViewById(R.id.tv_wiki_title);
		btn_detail = (TextView) findViewById(R.id.btn_detail);
		tv_wiki_describe = (TextView) findViewById(R.id.tv_wiki_describe);
		rl_wiki = (RelativeLayout) findViewById(R.id.rl_wiki);
		findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rl_wiki.setVisibility(View.GONE);
			}
		});
	}
}
