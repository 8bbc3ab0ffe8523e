/*
 * Shows one encyclopedia entry, fetched from the server by term name, with its table of contents,
 * its favorite, comment and share counts, and question and share actions. onCreate takes the term
 * from intent extras or from a deep-link URI path, binds views through initWiki and init, then
 * calls sendRequest. Its success callback parses the response, fills the bottom bar and favorite
 * state, builds the table of contents with initMenu, and renders the sections into a WebView
 * through loadUrl. MyWebChromeClient routes taps on page links to question screens or to the term
 * card from showWiki. The page's footer calls back through WikiJavascript. Night mode and text
 * size are shared by the share dialog, the WebView, the native views and stored preferences.
 */
package com.manage.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.github.lzyzsd.circleprogress.Utils;
import com.manage.comment.CommentActivity;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.EncyMenu;
import com.lantania.eo.beans.EncySubMenu;
import com.lantania.eo.dao.Collect_Bean;
import com.lantania.eo.dao.Encyclopedia_Items_Bean;
import com.lantania.eo.dao.Encyclopedic_Items;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.NewAnswerBean;
import com.lantania.eo.dao.TheWiki;
import com.lantania.eo.dao.Wiki_Cards;
import com.lantania.eo.dao.Wiki_atts;
import com.lantania.eo.dao.wiki_menu;
import com.lantania.eo.dialog.MSDialog;
import com.lantania.eo.dialog.MSDialog.OnShareDataChanged;
import com.lantania.eo.enums.AnswerType;
import com.lantania.eo.enums.ShareType;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.PreferenceUtil;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HtmlUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.HttpUtils.OnFailed;
import com.lantania.eo.utils.ImageUtils;
import com.lantania.eo.utils.IntentUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.activitys.AllQuestionsActivity;
import com.lantania.eo.v3.activitys.PublishQuestionsActivity;
import com.lantania.eo.v3.activitys.QuestionDetailActivity;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

/**
 * Share results from the dialog arrive through the PlatformActionListener methods, and each one
 * posts its work with runOnUiThread before it touches views.
 */
@SuppressLint("NewApi")
public class Encyclopedia_Item_Activity extends AbstractActivity implements OnClickListener,
        PlatformActionListener {
    /**
     * Holds the last parsed server response. init sets an empty instance, and each successful
     * sendRequest replaces it; showWiki reads wiki_cards from it and initDialog reads the
     * permalink.
     */
    private Encyclopedic_Items encyclopedic = null;
    /**
     * The data part of the response. initMenu reads wiki_menu from it, and the question-list links
     * read the entry id from its TheWiki.
     */
    private Encyclopedia_Items_Bean encyclopedia_items_bean = null;
    private LayoutInflater inflater = null;
    private Collect_Bean collect_bean = null;
    private TextView mTv1, mTv2;
    private LinearLayout ency_linear2 = null;
    /**
     * Image URL and text for sharing, both taken from intent extras in onCreate; a deep-link
     * launch leaves them null. initDialog passes them on.
     */
    private String share_imageUrl = null;
    private String share_text = null;
    /**
     * Term sent as the "words" parameter. It is set from an intent extra or the URI path in
     * onCreate, and from the detail button on the term card in showWiki.
     */
    private String words_name = null;
    /**
     * Header record of the current entry: id, name, thumbnail and counts. It is replaced on each
     * successful response.
     */
    private TheWiki theWiki;
    /**
     * Body sections of the entry. buildHtml turns each one into a titled block in the page.
     */
    private List<Wiki_atts> wiki_atts;
    WebView webview;
    TextView reload;
    TextView tv_title;
    TextView tv_comment_num;
    View ll_bottom;
    RelativeLayout rl_comment_num;
    /**
     * Favorite state as shown in the UI. It is set from the response and flipped on each tap of
     * the favorite button.
     */
    private boolean isCollect = false;
    private boolean state = true;
    /**
     * Server favorite flag. It stays -1 until the first response sets it; only 0 and 1 change the
     * favorite display.
     */
    private int hasCollect = -1;
    /**
     * Server id of the entry. It keys comments, favorites, question publishing and the guest
     * favorites stored in SharedPreferences. It stays null until a response arrives, which
     * askQuestions checks before acting.
     */
    private String object_id;
    /**
     * Login name of the current account, read again on each favorite tap. An empty or null value
     * selects the local guest path.
     */
    private String Useid;
    private ImageView mColl_return;
    private LinearLayout mCollect;
    private LinearLayout nightMode_layout, nightMode_layout_pop;
    /**
     * Loaded from the "nightMode" preference in onCreate, changed by the share dialog, and written
     * back by every setNightMode call.
     */
    public boolean nightMode;
    /**
     * Text size level from the "detialSize" preference, default 2. setWebViewSize maps 1, 2 and 3
     * to WebView settings; any other value leaves the setting as it was.
     */
    int size = 2;
    /**
     * True when the activity was opened through a URI with a scheme. The back button then returns
     * to BottomActivity instead of only finishing.
     */
    boolean isScheme = false;
    LinearLayout coll_linear1, read_detail_linearid;

    RelativeLayout rl_bottom_edit, ll_comment;
    LinearLayout ll_favarite, ll_share, ll_no_work;
    ImageView iv_ask, iv_menu, iv_favarite;

    LinearLayout menu_rl;

    View title_bottom;
    LinearLayout ll_back;

    /**
     * Favorite count parsed from the server. A guest's local favorite shows it plus one, so the
     * guest sees their own favorite counted.
     */
    int collectNum = 0;
    /**
     * Optional popup, dismissed after a successful share and by the close-window button when it is
     * showing.
     */
    private PopupWindow mPop = null;

    RelativeLayout rl_wiki;
    ExpandableListView listview;
    /**
     * Table-of-contents groups built by initMenu. MenuAdapter reads this list directly, so it
     * always sees the most recent build.
     */
    ArrayList<EncyMenu> menus;
    MenuAdapter menuAdapter;
    Animation showAnimation, hideAnimation;

    private LinearLayout ll_third;
    private ImageView iv_icon_down;
    TextView look_more_question;

    TextView tv_wiki_title, btn_detail, tv_wiki_describe;

    /**
     * Opens the overlay card for a term linked from the page. It sets the title and looks up the
     * summary among the response's wiki_cards by matching words_name.
     */
    void showWiki(final String wikiName) {
        if (rl_wiki.getVisibility() != View.VISIBLE) {
            rl_wiki.setVisibility(View.VISIBLE);
        }

        // Tapping the card background hides the card again.
        rl_wiki.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                rl_wiki.setVisibility(View.GONE);

            }
        });

        btn_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg) {
                Intent intent = new Intent();
                intent.setClass(Encyclopedia_Item_Activity.this,
                        Encyclopedia_Item_Activity.class);
                intent.putExtra("words_name", wikiName);
                startActivity(intent);
            }
        });

        tv_wiki_title.setText(wikiName);
        List<Wiki_Cards> list;
        // A response without a data part leaves the list null, and then no summary lookup runs.
        if (encyclopedic.getData() == null) {
            list = null;
        } else {
            list = encyclopedic.getData().getWiki_cards();
        }
        // A view keeps one click listener, so this replaces the one set above. Tapping detail
        // hides the card, makes the linked term the current words_name and reloads this screen
        // through sendRequest.
        btn_detail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rl_wiki.setVisibility(View.GONE);
                try {
                    if (!TextUtils.isEmpty(wikiName)) {
                        words_name = wikiName;
                        sendRequest();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The first card with a matching name wins. If none matches, tv_wiki_describe keeps
        // whatever text it had before.
        if (list != null && !list.isEmpty()) {

            for (Wiki_Cards wm : list) {
                if (wikiName.equals(wm.getWords_name())) {
                    tv_wiki_describe.setText(wm.getSummary());
                    break;
                }
            }

        }

    }

    /**
     * Binds the term-card views that showWiki uses. onCreate calls it before any request is sent,
     * so the fields are set before any link can be tapped.
     */
    void initWiki() {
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

    /**
     * Pauses both analytics sessions. onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the table of contents at once, without the animation and delay that showMenu uses.
     * Child rows call it after they scroll the page.
     */
    void hideMenu() {
        if (menu_rl.getVisibility() == View.VISIBLE) {
            menu_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Pending step to resume after login. askQuestions sets it and onResume reads and clears it.
     */
    int action;
    public static final int ACTION_AFTER_LOGIN = 1;

    /**
     * Opens the publish-question screen for this entry. If the user is not logged in, it sends
     * them to login and records ACTION_AFTER_LOGIN so onResume can continue. If object_id is still
     * empty because no response has arrived, a logged-in tap does nothing.
     */
    public void askQuestions() {
        if (!AccountUtils.isLogin(this)) {
            AccountUtils.toLoginActivity(this);
            action = ACTION_AFTER_LOGIN;
        } else {
            if (!TextUtils.isEmpty(object_id)) {
                Intent intent = new Intent(this,
                        PublishQuestionsActivity.class);
                intent.putExtra("type", PublishQuestionsActivity.P_ENCY);
                intent.putExtra("object_id", object_id);
                intent.putExtra("title", theWiki.getWords_name());
                startActivity(intent);
            }
        }
    }

    /**
     * Binds the bottom-bar views and their listeners. It runs on every successful response, so the
     * favorite, comment and share buttons only work after the first response, and it must run
     * before the success handler writes to these views.
     */
    void initBottom() {
        rl_bottom_edit = (RelativeLayout) findViewById(R.id.rl_bottom_edit);
        rl_bottom_edit.setOnClickListener(new MyOnclickListener());

        ll_comment = (RelativeLayout) findViewById(R.id.ll_comment);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);

        rl_comment_num = (RelativeLayout) findViewById(R.id.rl_comment_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);

        ll_favarite = (LinearLayout) findViewById(R.id.ll_favarite);
        iv_favarite = (ImageView) findViewById(R.id.iv_favarite);

        ll_comment.setOnClickListener(new MyOnclickListener());

        tv_title = (TextView) findViewById(R.id.tv_title);

        ll_share.setOnClickListener(new MyOnclickListener());
        ll_favarite.setOnClickListener(new MyOnclickListener());
    }

    /**
     * A result of RESULT_OK for request 101 opens the comment screen for this entry. All other
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                IntentUtils.toCommentActivity(this, object_id, "wiki");
            }
        }
    }

    /**
     * Binds the main views, creates empty model objects and applies the saved night mode. The
     * down-arrow resource is rotated 180 degrees before it is shown.
     */
    public void init() {
        iv_icon_down = (ImageView) findViewById(R.id.iv_icon_down);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ency_menu_down);
        // The arrow image is drawn upside down from the ency_menu_down resource by rotating the
        // decoded bitmap 180 degrees.
        bitmap = ImageUtils.rotateBitmap(180, bitmap);
        iv_icon_down.setImageBitmap(bitmap);

        ll_bottom = (View) findViewById(R.id.title_bottom);
        iv_ask = (ImageView) findViewById(R.id.iv_ask);

        ll_bottom.setVisibility(View.VISIBLE);
        ll_third = (LinearLayout) findViewById(R.id.ll_third);
        ll_no_work = (LinearLayout) findViewById(R.id.ll_no_work);
        read_detail_linearid = (LinearLayout) findViewById(R.id.encyclopedia_linear);
        coll_linear1 = (LinearLayout) findViewById(R.id.coll_linear1);

        title_bottom = findViewById(R.id.title_bottom);
        // Setting a listener makes the view clickable, so this empty handler consumes taps on the
        // bar and keeps them from reaching the views below it.
        title_bottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        look_more_question = (TextView) findViewById(R.id.look_more_question);
        nightMode_layout = (LinearLayout) findViewById(R.id.nightMode_layout);
        menu_rl = (LinearLayout) findViewById(R.id.menu_rl);
        mTv1 = (TextView) findViewById(R.id.item_tv1);
        mTv2 = (TextView) findViewById(R.id.item_tv2);
        // Same approach for the menu panel: taps on its background are consumed instead of falling
        // through to the page.
        menu_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        menu_rl.setVisibility(View.GONE);
        inflater = LayoutInflater.from(this);

        // Empty instances keep these fields non-null until the first response replaces them.
        encyclopedic = new Encyclopedic_Items();
        encyclopedia_items_bean = new Encyclopedia_Items_Bean();
        theWiki = new TheWiki();
        wiki_atts = new ArrayList<Wiki_atts>();
        mCollect = (LinearLayout) findViewById(R.id.ency_linear1);
        mCollect.setOnClickListener(this);
        ency_linear2 = (LinearLayout) findViewById(R.id.ency_linear2);
        ency_linear2.setOnClickListener(this);
        mColl_return = (ImageView) findViewById(R.id.coll_return);
        mColl_return.setOnClickListener(this);
        collect_bean = new Collect_Bean();

        // Must come after the views above are bound, because setNightMode writes to mTv1, mTv2,
        // iv_ask, nightMode_layout, read_detail_linearid and title_bottom.
        setNightMode();
    }

    /**
     * Builds the two-level table of contents from the flat wiki_menu list. "h2" items become
     * groups, and "h3" items attach to the group numbered by the part of their index before the
     * first dot. For example, "3.2" gives "3", which becomes list position 2, the third group.
     * Each h3 needs a dot in its index and a group that already exists; otherwise the exception
     * ends the success callback before loadUrl runs.
     */
    void initMenu() {
        menus = new ArrayList<EncyMenu>();
        List<wiki_menu> wiki_menus = encyclopedia_items_bean.getWiki_menu();
        // Returns before any adapter is set, after menus has already been reset to an empty list.
        if (wiki_menus == null) {
            return;
        }

        int len = wiki_menus.size();
        for (int i = 0; i < len; i++) {
            wiki_menu menu = wiki_menus.get(i);
            String title = menu.getTitle();
            String index = menu.getIndex();

            PLog.i("menu" + menu);
            if (menu.getName().equals("h2")) {
                EncyMenu menu1 = new EncyMenu();
                menu1.index = index;
                menu1.title = title;
                menus.add(menu1);
            } else if (menu.getName().equals("h3")) {
                int indexLen = index.indexOf(".");
                String indexF = index.substring(0, indexLen);
                PLog.i("-=================indexF:" + indexF);
                int temp = Integer.parseInt(indexF);
                // Indexes count from 1, so they are shifted to list positions; an index starting
                // with "0" maps to position 0 as well.
                if (temp > 0) {
                    temp = temp - 1;
                }
                EncyMenu menu2 = menus.get(temp);
                EncySubMenu subMenu = new EncySubMenu();
                subMenu.index = index;

                // keep only the Chinese characters of the sub-menu title
                StringBuffer bs = new StringBuffer();
                for (int j = 0; j < title.length(); j++) {
                    char c = title.charAt(j);
                    boolean isChiness = isChinese(c);
                    if (isChiness) {
                        bs.append(c);
                    }
                }

                // Every character below 0x4E00 is dropped, so numbering, spaces, punctuation and
                // Latin letters disappear from the sub-entry title. The number still shows through
                // subMenu.index in the child row.
                subMenu.title = bs.toString();
                menu2.subMenus.add(subMenu);
                menus.set(temp, menu2);
            }
        }

        // The list view is looked up once and reused on later responses.
        if (listview == null) {
            listview = (ExpandableListView) findViewById(R.id.list);
        }

        // A new adapter is created only when at least one group exists; otherwise the previous
        // menuAdapter, which may be null, is set again.
        if (menus != null && menus.size() > 0) {
            menuAdapter = new MenuAdapter(this, encyclopedia_items_bean);
        }

        Resources res = getResources();
        listview.setDivider(new ColorDrawable(res.getColor(R.color.line_color)));

        // The 0.6 dp divider is converted to pixels and cut to a whole number by the int cast.
        listview.setDividerHeight((int) Utils.dp2px(res, 0.6f));

        listview.setAdapter(menuAdapter);

    }

    /**
     * A char passes when its code is at or above 0x4E00, where the CJK Unified Ideographs block
     * starts, and within the upper bound.
     */
    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x29FA5;
    }

    /**
     * Expandable adapter over the activity's menus list. Observer registration does nothing, so
     * list changes appear only when initMenu sets a new adapter.
     */
    class MenuAdapter implements ExpandableListAdapter {

        /**
         * The holder for each group position, kept so onGroupExpanded and onGroupCollapsed can
         * swap the arrow icon without rebinding the row.
         */
        SparseArray<GroupViewHolder> groupHolders = new SparseArray<GroupViewHolder>();

        Context c;
        LayoutInflater mInflater;

        public MenuAdapter(Encyclopedia_Item_Activity encyclopedia_Item_Activity,
                Encyclopedia_Items_Bean encyclopedia_items_bean) {
            c = encyclopedia_Item_Activity;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getGroupCount() {

            return menus.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose subMenus list is null counts as having no children.
            ArrayList<EncySubMenu> menu = menus.get(groupPosition).subMenus;

            return menu == null ? 0 : menu.size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return menus.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return menus.get(groupPosition).subMenus.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Joins the digits as text, so group 2 and child 5 give "2" + "000" + "5", which is
            // 20005. hasStableIds returns false, so these ids are not relied on across data
            // changes.
            return Long.parseLong(groupPosition + "000" + childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {

            // Standard view-holder reuse: a new row is inflated only when there is no recycled
            // convertView; a recycled row brings its holder back through getTag.
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.encyclopedia_menu_group_view, null);
                holder = new GroupViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_tag0);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);

                holder.iv_right = (ImageView) convertView
                        .findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            final EncyMenu attrs = menus.get(groupPosition);
            holder.tv_name.setText(attrs.title);

            // A group without sub-entries acts as a direct link. A tap scrolls the page there and
            // calls showMenu, which closes the panel with an animation because it is open.
            if (attrs.subMenus == null || attrs.subMenus.size() == 0) {

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        scroll(groupPosition, attrs.index);
                        showMenu();
                    }
                });
                holder.iv_right.setVisibility(View.GONE);

            } else {
                // A group with children drops its own listener and clickability, so the
                // ExpandableListView gets the tap and expands or collapses the group.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                holder.iv_right.setVisibility(View.VISIBLE);
                // The arrow shows the expansion state: a down arrow when collapsed, icon_1 when
                // expanded.
                if (!isExpanded) {
                    holder.iv_right.setVisibility(View.VISIBLE);
                    holder.iv_right
                            .setImageResource(R.drawable.icon_down_arrow);
                } else {
                    holder.iv_right.setImageResource(R.drawable.icon_1);
                }

            }

            groupHolders.put(groupPosition, holder);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition,
                final int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {

            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = mInflater.inflate(
                        R.layout.encyclopedia_menu_child_view, null);

                holder.tv_index = (TextView) convertView
                        .findViewById(R.id.tv_index);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final EncySubMenu title = (EncySubMenu) getChild(groupPosition,
                    childPosition);
            holder.tv_name.setText(title.title);
            holder.tv_index.setText(title.index);

            // A child tap scrolls to the sub-entry and then closes the panel at once through
            // hideMenu.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    scroll(groupPosition, title.index);
                    hideMenu();
                }
            });

            return convertView;
        }

        /**
         * Runs the page's scrollIndex with the id "t" plus the index, so index "3" targets the div
         * that buildHtml gave the third section. Sub-entry ids such as "t3.2" are found only if
         * the section content has such an id, which cleanWikiHtml keeps.
         */
        public void scroll(int position, String index) {
            webview.loadUrl("javascript:scrollIndex('t" + index + "')");

        }

        /**
         * Rows are never reported as selectable; taps are handled by the listeners set on each row
         * view.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Always reports non-empty, even when menus holds no groups.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }

        /**
         * Switches the remembered group row's arrow to the expanded icon. A group whose row was
         * never bound has no holder and is skipped.
         */
        @Override
        public void onGroupExpanded(int groupPosition) {

            GroupViewHolder holder = groupHolders.get(groupPosition);
            if (holder != null) {
                holder.iv_right.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_1));
            }
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

            GroupViewHolder holder = groupHolders.get(groupPosition);
            if (holder != null) {
                holder.iv_right.setImageResource(R.drawable.icon_down_arrow);
            }
        }

        /**
         * Combined ids are 0 for every group and child.
         */
        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        class GroupViewHolder {
            ImageView iv;
            ImageView iv_right;
            TextView tv_name;

        }

        class ChildViewHolder {
            TextView tv_name;
            TextView tv_index;
        }

    }

    /**
     * Turns each section into a div with the id "t" plus its 1-based position, holding the bold
     * title followed by the content, both passed through cleanWikiHtml. Two sections give the ids
     * t1 and t2, which scrollIndex targets.
     */
    StringBuilder buildHtml() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wiki_atts.size(); i++) {
            Wiki_atts atts = wiki_atts.get(i);
            String title = atts.getWords_title();
            String content = atts.getWords_content();

            StringBuilder sbTitle = new StringBuilder();
            sbTitle.append("<div id='t" + (i + 1) + "'>").append("<p> <b>")
                    .append(cleanWikiHtml(title)).append("</b></p>").append(" <p></p> </div>");
            sbTitle.append(cleanWikiHtml(content));
            sb.append(sbTitle);
        }
        return sb;
    }

    /**
     * Sanitizes section HTML with jsoup's relaxed whitelist. It also keeps id, class and style
     * attributes on every tag, allows the app's custom scheme in link hrefs, and keeps relative
     * links as written, checked against the base URI. A null input becomes an empty string.
     */
    private String cleanWikiHtml(String html) {
        if (html == null) {
            return "";
        }
        Whitelist whitelist = Whitelist.relaxed()
                .addAttributes(":all", "id", "class", "style")
                .addProtocols("a", "href", "example-app")
                .preserveRelativeLinks(true);
        return Jsoup.clean(html, "http://example.co.uk/", whitelist);
    }

    /**
     * Builds and loads the whole page. CSS is chosen by nightMode, the script defines
     * changeNightMode, toActivity and scrollIndex, the sections come next, and a footer with three
     * action buttons closes the page.
     */
    void loadUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append("<head>");
        if (nightMode) {
            sb.append("<style> p {line-height: 1.5;}  body{ padding:0px 12px 0px 12px} body{background-color:#575757;color:white;}a{color:#4482c1;}</style>");
        } else {
            sb.append("<style> p {line-height: 1.5;}  body{ padding:0px 12px 0px 12px} body{background-color:#EEEEEE;color:#444444;}a{color:#4482c1;}</style>");
        }

        // changeNightMode needs the div_content element from the footer appended below. It is
        // first called from the body's onload, when that element exists. toActivity forwards to
        // the "android" bridge, which is WikiJavascript.
        sb.append("\t<script> function changeNightMode(mParams){                          \n"
                + "     var div_content=document.getElementById('div_content'); \n"
                + "                                                             \n"
                + "     if(mParams==1){                                         \n"
                + "         document.body.style.backgroundColor='#575757';      \n"
                + "         div_content.style.backgroundColor='#575757';        \n"
                + "         document.body.style.color='white';"
                + "     }   else{                                               \n"
                + "         document.body.style.backgroundColor='#FAFAFA';  \n"
                + "         document.body.style.color='#444444';                \n"
                + "         div_content.style.backgroundColor='white';          \n"
                + "     }                                                       \n"
                + " }  \n"
                + "function toActivity(mtype){javascript:android.toActivity(mtype);}\t\n"
                + "function scrollIndex(params){var div1Obj=document.getElementById(params); div1Obj.scrollIntoView(true); var top=div1Obj.scrollTop; alert(params);}");

        sb.append("</script>");

        sb.append("</head>");
        // The initial page colors follow SkinBuilder.isNight, while the CSS above follows the
        // nightMode field.
        sb.append("<body onload='changeNightMode(" + (SkinBuilder.isNight ? 1 : 0) + ")' >");

        String html = buildHtml().toString();

        // The joined section HTML is parsed into a jsoup Document and passed through
        // HtmlUtils.httpImageAttrs before it is added to the body.
        Document document = Jsoup.parse(html);
        sb.append(HtmlUtils.httpImageAttrs(document).toString());

        // Footer with three buttons whose images come from the app's assets. toActivity(0) asks a
        // question, and 1 and 2 share through the dialog, matching the cases in WikiJavascript.
        sb.append("<div id=\"div_content\" style=\"background-color: white;padding-top: 10px;padding-bottom: 10px；clear:both;width:100%;height:160px\" >                                            \n                                                                                                                        \n    <p style=\"margin-left: 16px;font-size: 0.8rem\">读完百科之后还可以</p>                                                       \n    <div id=\"post_share_ask\" style=\"width:33%;float:left;align:center\" >                                                \n        <div style=\"text-align:center;\"> <img style=\"width:60px;height:60px\" onclick=\"toActivity(0)\"  src=\"file:///android_asset/post_share_ask.png\"/></div>     \n        <div style=\"display: block;text-align: center;font-size: 0.8rem\">提个问</div>                                      \n    </div>                                                                                                              \n <div id=\"post_share_wx_friends\" style=\"width:33%;float:left;align:center\">                                             \n        <div style=\"text-align:center\"><img style=\"width:60px;height:60px\" onclick=\"toActivity(1)\"  src=\"file:///android_asset/post_wechat_circle.png\"/></div>    \n        <div style=\"display: block;;text-align: center;font-size: 0.8rem\">发朋友圈</div>                                     \n    </div>                                                                                                              \n <div id=\"post_share_wx_circle\" style=\"width:33%;float:left;align:center\">                                              \n        <div style=\"text-align:center;\"> <img style=\"width:60px;height:60px\" onclick=\"toActivity(2)\" src=\"file:///android_asset/post_share_wechat.png\"/></div> \n        <div style=\"display: block;text-align: center;font-size: 0.8rem\">转发给朋友</div>                                      \n    </div></div>  ");

        sb.append("</body>");
        sb.append("</html>");

        // Loads the page with the app's custom-scheme base URL, no MIME type and UTF-8 encoding.
        // Relative links in the content resolve against this base, so shouldOverrideUrlLoading
        // sees them with the prefix that its wiki branch strips.
        webview.loadDataWithBaseURL("example-app://example.co.uk/",
                sb.toString(), null, "UTF-8", null);
        // Also applies the text size and the night-mode colors to the native views around the
        // page.
        setNightMode();
    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone; for example, 0
     * gives "1970-01-01 00:00:00" when the zone is UTC. On any exception it falls back to the raw
     * number as text.
     */
    private String longToString(long longTime) {
        String s;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longTime);
            s = formatter.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            s = String.valueOf(longTime);

        }
        return s;
    }

    /**
     * Handles every link tap in the page and returns true, so the WebView never navigates away by
     * itself.
     */
    public class MyWebChromeClient extends WebViewClient {
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The "/more_questions/" check must come first, because such URLs also contain
            // "question" and would otherwise open a single-question screen.
            if (url.indexOf("/more_questions/") != -1) {
                Intent intent = new Intent(Encyclopedia_Item_Activity.this,
                        AllQuestionsActivity.class);
                intent.putExtra("id", encyclopedia_items_bean.getTheWiki()
                        .getId());
                intent.putExtra("type", AllQuestionsActivity.TYPE_WIKI);
                startActivity(intent);
            } else if (url.indexOf("question") != -1) {
                // The question id is the text after the last slash, so a URL ending in
                // "/question/123" gives "123".
                int index = url.lastIndexOf("/");
                String id = url.substring(index + 1);
                PLog.e("id--------------------:" + id);
                Intent intent = new Intent(Encyclopedia_Item_Activity.this,
                        QuestionDetailActivity.class);
                intent.putExtra("post_id", id);
                startActivity(intent);
            } else if (url.indexOf("wiki") != -1) {
                try {
                    String strURL = url.replaceAll(
                            "example-app://example.co.uk/wiki/", "");
                    strURL = URLDecoder.decode(strURL, "utf-8");
                    showWiki(strURL);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Links that match none of the branches are also consumed and do nothing.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // If the table of contents is open, back closes it through showMenu's animation instead of
        // leaving the screen.
        if (menu_rl != null) {
            if (menu_rl.getVisibility() == View.VISIBLE) {
                showMenu();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // The reload button sends the request again and hides the error view; a new failure
            // shows it again. Any exception from sendRequest is caught and printed here.
            switch (view.getId()) {
                case R.id.iv_menu: {
                    showMenu();
                    break;
                }
                case R.id.reload:

                    sendRequest();
                    ll_no_work.setVisibility(View.GONE);

                    break;
                case R.id.cloase_window:
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Toggles the table of contents with an animation and changes visibility 300 ms later, after
     * the animation starts. A second call within those 300 ms still sees the old visibility and
     * plays the same animation again.
     */
    public void showMenu() {
        if (menu_rl.getVisibility() == View.VISIBLE) {
            hideAnimation = AnimationUtils.loadAnimation(
                    Encyclopedia_Item_Activity.this, R.anim.menuhide);
            menu_rl.startAnimation(hideAnimation);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    menu_rl.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            showAnimation = AnimationUtils.loadAnimation(
                    Encyclopedia_Item_Activity.this, R.anim.menushow);
            menu_rl.startAnimation(showAnimation);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    menu_rl.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    }

    /**
     * After a successful share it dismisses the popup, shows a toast and asks the server for the
     * new share count through ShareNum.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        runOnUiThread(new Runnable() {
            public void run() {

                if (mPop != null) {
                    mPop.dismiss();
                }
                AvToast.makeText(Encyclopedia_Item_Activity.this, "分享成功");

                try {
                    ShareNum();
                } catch (Exception e) {
                    System.out.println("获取分享数量出错");
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * A failed share only shows a toast; a cancelled one does nothing.
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        runOnUiThread(new Runnable() {
            public void run() {
                AvToast.makeText(Encyclopedia_Item_Activity.this, "分享失败");
            }
        });
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    /**
     * Shared click handler for the back buttons, the bottom bar, the ask button and the
     * related-questions link. It dispatches on the view id.
     */
    class MyOnclickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back: {
                    finish();

                    break;
                }
                case R.id.iv_back: {
                    // When the activity was opened through a URI, back goes to BottomActivity with
                    // "Selection" set to 2 and CLEAR_TOP, then this screen finishes.
                    if (isScheme) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("Selection", 2);
                        intent.setClass(Encyclopedia_Item_Activity.this,
                                BottomActivity.class);
                        startActivity(intent);
                        Encyclopedia_Item_Activity.this.finish();
                    } else {
                        finish();
                    }
                    break;
                }
                case R.id.rl_bottom_edit: {
                    // The answer composer is opened as a wiki answer for object_id, with the other
                    // fields left empty.
                    IntentUtils.toNewAnswerActivity(Encyclopedia_Item_Activity.this,
                            new NewAnswerBean(AnswerType.wiki.name(), "", object_id, ""));
                    break;
                }
                case R.id.ll_comment:
                    // Opens CommentActivity with type "wiki" for this entry's object_id.
                    if (encyclopedic != null) {

                        Intent intent = new Intent(
                                Encyclopedia_Item_Activity.this,
                                CommentActivity.class);
                        intent.putExtra("type", "wiki");

                        intent.putExtra("object_id", object_id);
                        startActivity(intent);
                    }

                    break;
                case R.id.ll_favarite:
                    // 收藏按钮
                    try {
                        Login_Item_Bean bean = AccountUtils
                                .getAccount(Encyclopedia_Item_Activity.this);
                        // Without an account bean, Useid keeps any value it had from an earlier
                        // tap.
                        if (bean != null) {
                            Useid = bean.getUser_login();
                        }

                        // Guest path: the favorite is kept only on this device, in the
                        // "Collect_Baike" preferences under object_id, as JSON holding ID,
                        // words_name, thumbnail and fav_time. The count shows collectNum plus one
                        // while the item is marked.
                        if (Useid == null || Useid.equals("")) {
                            SharedPreferences preferences = getSharedPreferences(
                                    "Collect_Baike", Context.MODE_PRIVATE);
                            if (isCollect) {
                                isCollect = false;
                                mTv1.setText(String.valueOf(collectNum));
                                iv_favarite
                                        .setImageResource(R.drawable.v3_collect_normal);
                                SharedPreferences.Editor editor = preferences
                                        .edit();
                                editor.remove(object_id);
                                editor.apply();
                            } else {
                                isCollect = true;
                                mTv1.setText(String.valueOf(collectNum + 1));
                                iv_favarite
                                        .setImageResource(R.drawable.v3_collect_select);
                                JSONObject object = new JSONObject();
                                object.put("ID", object_id);
                                object.put("words_name",
                                        theWiki.getWords_name());
                                object.put("thumbnail",
                                        theWiki.getSmallthumbnail());
                                object.put("fav_time",
                                        longToString(System
                                                .currentTimeMillis()));

                                SharedPreferences.Editor editor = preferences
                                        .edit();
                                editor.putString(object_id, object.toString());
                                editor.apply();

                            }
                            // Leaves the switch, so a guest never reaches the server calls below.
                            break;
                        }
                        // Logged-in path: the icon and isCollect flip at once, then the server
                        // call runs, and its response sets the count text.
                        if (isCollect) {
                            isCollect = false;
                            // 取消收藏

                            iv_favarite
                                    .setImageResource(R.drawable.v3_collect_normal);
                            cancelCollect();

                        } else {
                            iv_favarite
                                    .setImageResource(R.drawable.v3_collect_select);
                            // 收藏
                            isCollect = true;
                            Collect();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.ll_share:
                    showNewDialog();
                    break;
                // Opens the share flow of the dialog for the circle-of-friends target;
                // mRecommendDialog is created by initDialog.
                case R.id.ll_post_wechat_circle:
                    mRecommendDialog.initShare(ShareType.CIRCLE_OF_FRIENDS);

                    break;
                case R.id.iv_ask:
                    askQuestions();
                    break;
                // Lists all questions for this entry, using the id of the current TheWiki.
                case R.id.look_more_question: {
                    Intent intent = new Intent(Encyclopedia_Item_Activity.this,
                            AllQuestionsActivity.class);
                    intent.putExtra("id", encyclopedia_items_bean.getTheWiki().getId());
                    intent.putExtra("type", AllQuestionsActivity.TYPE_WIKI);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }

        }

    }

    /**
     * Posts the "wiki" action with the term and the user id. The success callback drives the whole
     * screen, and a failure shows the no-network view. HttpUtils may throw, so callers catch the
     * exception.
     */
    private void sendRequest() throws Exception {
        String userid = AccountUtils.getUserId(this);
        HashMap<String, String> input = HttpUtils.baseUrl("wiki");
        input.put("words", words_name);
        input.put("uid", userid);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                // The bottom bar is bound again here on every response, before any of its views
                // are written below.
                initBottom();
                iv_ask.setOnClickListener(new MyOnclickListener());
                title_bottom.setVisibility(View.VISIBLE);
                hideProgress();
                if (ll_no_work.getVisibility() != View.GONE) {
                    ll_no_work.setVisibility(View.GONE);
                }
                try {
                    encyclopedic = ParseJsonUtils.parseByGson(response,
                            Encyclopedic_Items.class);
                    // The share dialog is set up before the error flag is checked, so it receives
                    // the newly parsed response.
                    initDialog();
                    // An isError of "0" marks success. Any other value leaves the page empty, with
                    // only the bottom bar bound.
                    if (encyclopedic.getIsError().equals("0")) {
                        encyclopedia_items_bean = encyclopedic.getData();
                        if (encyclopedia_items_bean != null) {
                            theWiki = encyclopedia_items_bean.getTheWiki();
                            hasCollect = theWiki.getHas_fav();

                            // The comment badge is hidden at zero and shows the count otherwise.
                            if (encyclopedia_items_bean.getTheWiki().comment_count == 0) {
                                rl_comment_num.setVisibility(View.GONE);
                            } else {
                                rl_comment_num.setVisibility(View.VISIBLE);
                                tv_comment_num.setText(String
                                        .valueOf(encyclopedia_items_bean
                                                .getTheWiki().comment_count));
                            }
                            // A non-numeric fav_count throws here, and the catch below skips the
                            // rest of the rendering.
                            collectNum = Integer.parseInt(theWiki.getFav_count());
                            // 获取数据的ID
                            object_id = theWiki.getId();
                            // 1为已收藏，0为没有收藏
                            if (hasCollect == 0) {
                                // When the server says the item is not a favorite, the guest store
                                // decides. A stored entry under object_id shows as a favorite with
                                // the count plus one.
                                SharedPreferences preferences = getSharedPreferences(
                                        "Collect_Baike", Context.MODE_PRIVATE);
                                String str = preferences.getString(
                                        object_id, null);
                                if (!TextUtils.isEmpty(str)) {
                                    iv_favarite
                                            .setImageResource(R.drawable.v3_collect_select);
                                    isCollect = true;
                                    mTv1.setText(String.valueOf(collectNum + 1));
                                } else {
                                    iv_favarite
                                            .setImageResource(R.drawable.v3_collect_normal);
                                    isCollect = false;
                                    mTv1.setText(String.valueOf(collectNum));
                                }

                            } else if (hasCollect == 1) {
                                // When the server says the item is a favorite, the count is shown
                                // without the local plus one.
                                isCollect = true;
                                iv_favarite
                                        .setImageResource(R.drawable.v3_collect_select);
                                // 收藏的数量
                                mTv1.setText(String.valueOf(collectNum));
                            }
                            tv_title.setText(theWiki.getWords_name());
                            mTv2.setText(theWiki.getShare_count());

                            wiki_atts = encyclopedia_items_bean.getWiki_atts();

                            // The related-questions link is shown only when related questions
                            // exist; nothing here hides it again on later responses.
                            if (encyclopedia_items_bean.relate_questions != null
                                    && encyclopedia_items_bean.relate_questions
                                    .size() > 0) {
                                look_more_question.setVisibility(View.VISIBLE);
                                look_more_question.setOnClickListener(new MyOnclickListener());
                            }

                            // Runs before loadUrl, so an exception while building the table of
                            // contents also stops the page from rendering.
                            initMenu();

                            // A response without sections shows a toast, and the page is not
                            // loaded.
                            if (wiki_atts == null) {
                                Toast.makeText(Encyclopedia_Item_Activity.this,
                                        "没有词条", Toast.LENGTH_LONG).show();
                            } else {
                                loadUrl();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        OnFailed onfailed = new OnFailed() {

            @Override
            public void onFailed(int status) {
                // Shows the no-network view, whose reload button calls sendRequest again.
                hideProgress();
                ll_no_work.setVisibility(View.VISIBLE);
            }
        };

        HttpUtils
                .post(this, "http://app.branch-api.example/api/branch/",
                        input, sucess, onfailed);
    }

    /**
     * Adds this entry to the user's favorites with a GET request for the "fav" action of type
     * "baike". On a "success" status, it sets the icon and shows the server's favorite count. A
     * failure does nothing, so the icon set by the tap stays.
     */
    private void Collect() throws Exception {

        String userid = AccountUtils.getUserId(this);
        HashMap<String, String> input = HttpUtils.baseUrl("fav");
        input.put("uid", userid);
        input.put("type", "baike");
        input.put("object_id", object_id);

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                try {
                    collect_bean = ParseJsonUtils.parseByGson(response,
                            Collect_Bean.class);
                    AvToast.makeText(Encyclopedia_Item_Activity.this, "收藏成功!");
                    if (collect_bean.getData().getStatus().equals("success")) {
                        iv_favarite
                                .setImageResource(R.drawable.v3_collect_select);
                        mTv1.setText(collect_bean.getData().getFavNum());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        OnFailed onFailed = new OnFailed() {

            @Override
            public void onFailed(int status) {

            }

        };

        // HttpUtils.url puts the parameters into the URL for a GET, while sendRequest and ShareNum
        // use POST.
        String url = HttpUtils.url("http://app.branch-api.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, onFailed);
    }

    /**
     * Removes the favorite with the "fav_cancel" action. The toast is shown before the response is
     * parsed, and only a "success" status updates the count text.
     */
    private void cancelCollect() throws Exception {
        String userid = AccountUtils.getUserId(this);
        HashMap<String, String> input = HttpUtils.baseUrl("fav_cancel");
        input.put("uid", userid);
        input.put("type", "baike");
        input.put("object_id", object_id);

        String url = HttpUtils
                .url("http://app.branch-api.example/api/branch/", input);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                AvToast.makeText(Encyclopedia_Item_Activity.this, "已取消收藏!");
                try {
                    collect_bean = ParseJsonUtils.parseByGson(response,
                            Collect_Bean.class);
                    if (collect_bean.getData().getStatus().equals("success")) {
                        mTv1.setText(collect_bean.getData().getFavNum());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        OnFailed onfailed = new OnFailed() {

            @Override
            public void onFailed(int status) {
            }
        };

        HttpUtils.get(this, url, sucess, onfailed);
    }

    @Override
    public void onResume() {
        // Resumes a question that was started before login: askQuestions set ACTION_AFTER_LOGIN and
        // sent the user to log in, and on return the publish screen opens if login now succeeded.
        if (action == ACTION_AFTER_LOGIN) {
            action = 0;
            if (!TextUtils.isEmpty(object_id) && AccountUtils.isLogin(this)) {
                Intent intent = new Intent(this,
                        PublishQuestionsActivity.class);
                intent.putExtra("type", PublishQuestionsActivity.P_ENCY);
                intent.putExtra("object_id", object_id);
                intent.putExtra("title", theWiki.getWords_name());
                startActivity(intent);
            }

        }

        // The pending-login check runs before the super call and the two analytics resumes.
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);

    }

    /**
     * Setup order: layout, stored size and night mode, then the WebView with JavaScript on and the
     * "android" bridge the page's toActivity calls. Then come the term card views, a progress
     * indicator, and finally the term and the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encyclopedia_item);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        size = PreferenceUtil.getInstance(this).getInt("detialSize", 2);
        nightMode = PreferenceUtil.getInstance(this).getBoolean("nightMode",
                false);

        webview = (WebView) findViewById(R.id.webview);

        reload = (TextView) findViewById(R.id.reload);

        reload.setOnClickListener(this);

        webview.setWebViewClient(new MyWebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new WikiJavascript(), "android");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new MyOnclickListener());

        initWiki();

        showProgress();
        try {
            // A normal in-app launch has no URI scheme and carries the term and share data as
            // extras.
            if (TextUtils.isEmpty(getIntent().getScheme())) {
                // 分享的图片链接
                share_imageUrl = getIntent().getStringExtra("share_imageUrl");
                // 分享的文字
                share_text = getIntent().getStringExtra("share_text");
                // 词条的标题
                words_name = getIntent().getStringExtra("words_name");

                init();
                sendRequest();
            } else {
                isScheme = true;

                Uri uri = getIntent().getData();
                // The term is the URI path with every "/" removed, so "/foo" gives "foo" and
                // "/a/b" gives "ab". This path leaves the share image and text null.
                words_name = uri.getPath().replace("/", "");
                init();

                sendRequest();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created by initDialog, which runs on the first successful response or when the share button
     * opens the dialog. Until then it is null.
     */
    MSDialog mRecommendDialog;

    /**
     * Refreshes the share data before showing the dialog, so it always uses the current response.
     */
    void showNewDialog() {
        initDialog();
        mRecommendDialog.show();
    }

    /**
     * Creates the dialog once and, on every call, refreshes its share data and its change
     * listener. The share link is the permalink of the current entry.
     */
    void initDialog() {
        if (encyclopedic != null) {
            if (mRecommendDialog == null) {
                mRecommendDialog = new MSDialog(this, 0);
                mRecommendDialog.setPlatformerListener(this);
            }
            mRecommendDialog.setShare(words_name, share_text, share_imageUrl,
                    encyclopedic.getData().getTheWiki().getWiki_permalink());
            mRecommendDialog.setOnShareDataChangedListener(new OnShareDataChanged() {

                // A new text size from the dialog is stored in the size field and applied to the
                // WebView at once.
                @Override
                public void onTextChanged(int size) {
                    Encyclopedia_Item_Activity.this.size = size;
                    setWebViewSize();
                }

                @Override
                public void onNightModeChanged(boolean isNight) {
                    // Night mode changes switch the container background and the overlay, then
                    // setNightMode updates the page and saves the choice.
                    nightMode = isNight;
                    if (isNight) {
                        read_detail_linearid.setBackgroundColor(Color.BLACK);
                        nightMode_layout.setVisibility(View.VISIBLE);
                    } else {
                        read_detail_linearid.setBackgroundColor(Color.WHITE);
                        nightMode_layout.setVisibility(View.GONE);
                    }
                    setNightMode();
                }
            });
        }
    }

    /**
     * Applies the current text size, tells the page to switch colors through changeNightMode,
     * recolors the native views and saves nightMode to preferences. The popup night layer is
     * handled only when it exists.
     */
    void setNightMode() {
        Resources res = getResources();
        setWebViewSize();
        if (nightMode) {
            webview.loadUrl("javascript:changeNightMode(" + 1 + ")");
            nightMode_layout.setVisibility(View.VISIBLE);
            if (nightMode_layout_pop != null) {
                nightMode_layout_pop.setVisibility(View.VISIBLE);
            }
            iv_ask.setImageResource(R.drawable.questions_night);

            read_detail_linearid.setBackgroundColor(res
                    .getColor(R.color.app_bg_night));
            mTv1.setTextColor(Color.WHITE);
            mTv2.setTextColor(Color.WHITE);
        } else {
            webview.loadUrl("javascript:changeNightMode(" + 0 + ")");
            nightMode_layout.setVisibility(View.GONE);
            if (nightMode_layout_pop != null) {
                nightMode_layout_pop.setVisibility(View.GONE);
            }
            iv_ask.setImageResource(R.drawable.questions_normal);
            read_detail_linearid.setBackgroundColor(res
                    .getColor(R.color.read_post_bg));
            mTv1.setTextColor(Color.BLACK);
            mTv2.setTextColor(Color.BLACK);
        }

        // SkinBuilder then restyles the title, the cards and the divider line for the current
        // skin.
        SkinBuilder.setNewTitleColor(tv_title);
        SkinBuilder.setCardViewBg(coll_linear1);
        SkinBuilder.setCardViewBg(title_bottom);
        SkinBuilder.setLineColor(findViewById(R.id.view0));
        PreferenceUtil.getInstance(this).saveBoolean("nightMode", nightMode);

    }

    /**
     * Maps level 1 to SMALLER and 2 to NORMAL. Level 3 uses a 125 percent text zoom on Ice Cream
     * Sandwich and later, and LARGER on older systems.
     */
    void setWebViewSize() {
        WebSettings textsize = webview.getSettings();
        if (size == 1) {
            textsize.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (size == 2) {
            textsize.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (size == 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                textsize.setTextZoom(125);
            } else {
                textsize.setTextSize(WebSettings.TextSize.LARGER);
            }

        }
    }

    /**
     * Asks the server for the entry's share count and shows it in mTv2 when the status is
     * "success". Its parameters are built from an empty map rather than HttpUtils.baseUrl.
     */
    private void ShareNum() throws Exception {
        HashMap<String, String> input = new HashMap<String, String>();
        input.put("action", "sharenum");
        input.put("type", "words");
        input.put("object_id", object_id);

        HttpUtils.OnSucess onsucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                try {
                    collect_bean = ParseJsonUtils.parseByGson(response,
                            Collect_Bean.class);
                    if (collect_bean.getData().getStatus().equals("success")) {
                        String Share_count = collect_bean.getData()
                                .getShare_count();

                        mTv2.setText(Share_count);

                        System.out.println("分享次数数" + "=" + Share_count);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        OnFailed onfailed = new OnFailed() {

            @Override
            public void onFailed(int status) {

            }
        };

        HttpUtils
                .post(this, "http://app.branch-api.example/api/branch/",
                        input, onsucess, onfailed);
    }

    class WikiJavascript {
        @JavascriptInterface
        public void toActivity(int type) {

            switch (type) {
                case 0:
                    askQuestions();
                    break;
                case 1:
                    mRecommendDialog.initShare(ShareType.WX_FRIENDS);
                    break;
                case 2:
                    mRecommendDialog.initShare(ShareType.CIRCLE_OF_FRIENDS);
                    break;
                default:
                    break;
            }
        }

    }
}
