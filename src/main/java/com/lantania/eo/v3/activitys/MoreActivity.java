/*
 * Settings screen that wires click handlers for its rows and reacts to each tap by id in one
 * onClick switch. Most rows open another screen, the logout row asks for confirmation, and the
 * recommend row opens a bottom share dialog whose two buttons report back to the same switch. The
 * cache row deletes two cache folders in the background, then posts message 6 to the handler so
 * the OK dialog appears no sooner than two seconds after the tap. The update row shows a spinner
 * and queries the server. It compares the returned version code with the installed one and either
 * toasts or shows a download dialog. onCreate computes the cache size off the main thread and
 * shows the installed version name.
 */
package com.lantania.eo.v3.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantania.middleware.platform.LantaNiaPlatform;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.manage.mine.App_Recommend;
import com.manage.mine.FeedBack_Acitivity;
import com.lantania.eo.AboutActivity;
import com.lantania.eo.BottomActivity;
import com.lantania.eo.R;
import com.lantania.eo.dao.Version_Updating;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.FileUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.ResourcesUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class MoreActivity extends SingleTitleActivity {
    TextView tv_versions;
    TextView tv_cache_size;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Only message 6 is handled. It is posted by the cache-clearing task and shows the OK dialog
     * unless the activity is already finishing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    if (!isFinishing()) {
                        showOkDialog();
                    }
                    break;
            }

        }

        ;
    };

    /**
     * Builds the dialog once and reuses it, so repeated cache clears show the same instance;
     * onDestroy dismisses it.
     */
    void showOkDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.NewProgressDialog);
            mDialog.setContentView(R.layout.ok_dialog);
            mDialog.setCanceledOnTouchOutside(true);
        }
        mDialog.show();
    }

    /**
     * Registers this activity as the click listener for every row, so all taps arrive in onClick
     * and are told apart by view id.
     */
    private void initView() {
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);

        findViewById(R.id.ll_aboutus).setOnClickListener(this);

        findViewById(R.id.ll_feedback).setOnClickListener(this);

        findViewById(R.id.ll_recommend).setOnClickListener(this);

        ll_other_app = (RelativeLayout) findViewById(R.id.ll_other_app);
        ll_other_app.setOnClickListener(this);

        findViewById(R.id.ll_toappstore).setOnClickListener(this);

        findViewById(R.id.ll_check_update).setOnClickListener(this);

        findViewById(R.id.rl_user_protocol).setOnClickListener(this);

        findViewById(R.id.rl_user_privicy).setOnClickListener(this);

        findViewById(R.id.rl_loginout).setOnClickListener(this);

        findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        // Without a stored user id the password and logout rows are hidden, because both only make
        // sense for a signed-in account.
        String userid = AccountUtils.getUserId(this);
        if (TextUtils.isEmpty(userid)) {
            findViewById(R.id.ll_modify).setVisibility(View.GONE);
            findViewById(R.id.ll_loginout).setVisibility(View.GONE);
        }
       // Divider views are looked up by generated names view_line0 to view_line15 and view0 to
       // view5, so a layout must keep these ids for the skin color to reach them.
       for (int i = 0; i < 16; i++) {
           SkinBuilder.setLineColor(findViewById(ResourcesUtils.getResourceId(this, "view_line" + i, "id", getPackageName())));
        }
        for (int i = 0; i < 6; i++) {
            SkinBuilder.setLineColor(findViewById(ResourcesUtils.getResourceId(this, "view" + i, "id", getPackageName())));
        }
        tv_versions = (TextView) findViewById(R.id.tv_versions);
       // The other-apps row is hidden for the two listed channel values and shown for any other
       // channel.
       if ("10086".equals(BottomActivity.UMENG_CHANNEL) || "anzhi".equals(BottomActivity.UMENG_CHANNEL)) {
           ll_other_app.setVisibility(View.GONE);
        } else {
            ll_other_app.setVisibility(View.VISIBLE);
        }
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    ProgressDialog dialog;
    private Version_Updating version_updation;
    private AlertDialog dialog2;
    Dialog mDialog;
    /**
     * Stores the spinner in the dialog field before starting the request, because Code_Judge later
     * dismisses that same field; calling Version_Updating directly would leave it unset.
     */
    public void loadingDialog(String message) throws Exception {

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
        Version_Updating();

    }

    /**
     * Builds the request parameters from the base map plus type and mta_value, then issues a GET;
     * the success callback parses the JSON into version_updation.
     */
    public void Version_Updating() {
        HashMap<String, String> input = HttpUtils.baseUrl("newversion");
        String type = "android";
        input.put("type", type);
        input.put("mta_value", getResources().getString(R.string.mta_value));
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                try {
                    version_updation = ParseJsonUtils.parseByGson(response, Version_Updating.class);

                    System.out.println("===============version_updation=========" + version_updation);
                    // Only a zero error flag leads to the version comparison. Otherwise neither
                    // branch of Code_Judge runs and the spinner is not dismissed here.
                    if (version_updation.getIsError() == 0) {
                        Code_Judge(version_updation.getData().getVersionCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Appends the parameter map to the fixed branch endpoint as the query.
        String url = HttpUtils.url("http://app.vendor.example/api/branch/", input);

        HttpUtils.get(this, url, sucess, null);
    }



    /**
     * Compares the installed versionCode with the server value parsed as a float. For example,
     * installed 12 against "13" dismisses the spinner and opens the update dialog, while "12" or
     * "11" shows the up-to-date toast.
     */
    public void Code_Judge(String vserCode) {

        float versionCode = getVersion();
        float code = Float.parseFloat(vserCode);


        if (versionCode >= code) {
            AvToast.makeText(this,
                    "当前为最新版本");
            dialog.dismiss();

        } else if (versionCode < code) {
            dialog.dismiss();
            try {
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归求取目录所占字节数
     */
    public static long folderSize(File f) {
        long size = 0;
        // A null or missing folder counts as 0 bytes; subfolders are summed by recursing, so the
        // result is the total length of all files below f.
        if (f != null && f.exists()) {
            File fList[] = f.listFiles();
            for (File file : fList) {
                if (file.isFile()) {
                    size = size + file.length();
                } else {
                    size = size + folderSize(file);
                }
            }
        }
        return size;
    }

    /**
     * Total capacity of external storage, not free space, in whole megabytes; the long division
     * drops any remainder before conversion to float.
     */
    public float getSDAllSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取所有数据块数
        long allBlocks = sf.getBlockCount();
        // 返回SD卡大小
        return (allBlocks * blockSize) / 1024 / 1024; // 单位MB

    }

    private AlertDialog dialog3;

    /**
     * Requires version_updation to be set by a prior successful check, since the notes, size and
     * download URL are all read from it.
     */
    public void update() throws Exception {
        // The dialog is rebuilt on every call; the cancel button dismisses whichever instance is
        // current when it is tapped.
        dialog3 = null;
        View view = LayoutInflater.from(this).inflate(R.layout.umeng_update_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.umeng_tv);
        tv.setText("下载最新版本");
        // For the three listed channel values the auto-update SDK's own update UI is also started;
        // its completion callback removes managed dialog id 1.
        if ("baidu".equals(BottomActivity.UMENG_CHANNEL) || "91".equals(BottomActivity.UMENG_CHANNEL) || "hiapk".equals(BottomActivity.UMENG_CHANNEL)) {

            BDAutoUpdateSDK.uiUpdateAction(MoreActivity.this, new UICheckUpdateCallback() {
                @Override
                public void onCheckComplete() {
                    removeDialog(1);
                }
            });
        }


        // Each dot in the release notes becomes a line break and every <br> tag is removed, so
        // "fix a.fix b<br>" displays as two lines.
        String st = version_updation.getData().getReleaseNotes().replace(".", "\n").replace("<br>", "");

        System.out.println("=========st[]:" + st);
        TextView umeng_update_content = (TextView) view.findViewById(R.id.umeng_update_content);
        umeng_update_content.setText(st);
        Button umeng_update_id_cancel = (Button) view.findViewById(R.id.umeng_update_id_cancel);
        umeng_update_id_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        Button umeng_update_id_ok = (Button) view.findViewById(R.id.umeng_update_id_ok);
        umeng_update_id_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (version_updation != null) {

                    // Download is refused with a toast when external storage is not mounted,
                    // because the capacity check below reads that storage.
                    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        AvToast.makeText(MoreActivity.this,"SD卡不可用");
                        return ;
                    }

                    float app_size = getSDAllSize();
                    System.out.println("==============app_size========" + app_size);
                    float code = Float.parseFloat(version_updation.getData().getVersionSize());

                    // The download URL opens in a viewer only when the card's total capacity in MB
                    // is greater than the parsed version size; otherwise a low-space toast is
                    // shown.
                    if (app_size > code) {
                        Uri uri = Uri.parse(version_updation.getData().getDownUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        AvToast.makeText(MoreActivity.this,"内存空间不足");
                    }

                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog3 = builder.create();
        dialog3.setView(view, 0, 0, 0, 0);
        dialog3.show();

    }

    /**
     * Returns the integer versionCode of this package, or 0 if the lookup throws, which makes any
     * positive server code look newer.
     */
    public int getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns an empty string rather than null when the package lookup fails, so the version label
     * can always be set.
     */
    public String getVersionName() {
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            // 如果有异常返回 “”
        }
        return "";
    }

    @Override
    public void onClick(final View v) {
        // Cases that only navigate set this intent and start it after the switch. Cases that act
        // directly leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                // Deletion runs on a background thread. The timing fields live in the task so the
                // pre- and post-execute steps can measure how long it took.
                new AsyncTask<Void, Void, Void>() {
                    long time = 0;

                    @Override
                    protected Void doInBackground(Void... params) {
                        File f_post = new File(PathHolder.POST_CACHE);
                        File file_cache = new File(PathHolder.IMAGE_LOADER_PATH);
                        FileUtils.RecursionDeleteFile(f_post);
                        FileUtils.RecursionDeleteFile(file_cache);

                        return null;
                    }

                    protected void onPreExecute() {
                        // Uses uptime rather than wall-clock time, so the elapsed measurement is
                        // unaffected by clock changes.
                        time = SystemClock.uptimeMillis();
                        AvToast.makeText(getApplicationContext(),
                                "正在清除缓存，请稍候...");
                    }

                    protected void onPostExecute(Void result) {
                        long diff = SystemClock.uptimeMillis() - time;
                        PLog.i("-------------diff" + diff + "!MoreActivity.this.isFinishing():" + MoreActivity.this.isFinishing());
                        if (!isFinishing()) {
                            PLog.i("------------onPostExecute");
                            // Keeps the OK dialog from appearing before two seconds have passed
                            // since the start. For example, a 500 ms deletion posts message 6 with
                            // a 1500 ms delay, and a 2500 ms deletion posts it at once.
                            if (diff < 2000) {
                                handler.sendEmptyMessageDelayed(6, 2000 - diff);
                            } else {
                                handler.sendEmptyMessage(6);
                            }

                        }

                        // The label is updated even when the activity is finishing, unlike the
                        // dialog.
                        tv_cache_size.setText("清除完毕");
                    }

                    ;
                }.execute();
                break;
            case R.id.rl_modify_pwd:
                // A signed-out user is sent to login, and the method returns before the shared
                // startActivity at the end.
                if (!AccountUtils.isLogin(this)) {
                    AccountUtils.toLoginActivity(this);
                    return;
                }

                intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("type", "modify");
                break;
            case R.id.ll_feedback:
                intent = new Intent(this, FeedBack_Acitivity.class);
                break;
            case R.id.ll_toappstore:
                // If no app on the device can handle the market link, startActivity throws and a
                // toast is shown instead.
                Uri uri = Uri.parse("market://details?id=com.lantania");
                Intent in = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(in);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    Toast.makeText(this, "你的手机没有安装App下载渠道软件", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_recommend:
                showRecommendDialog();
                break;

            case R.id.ll_check_update:
                try {
                    loadingDialog("检查更新");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;

            case R.id.ll_aboutus:
                intent = new Intent(this, AboutActivity.class);
                break;

            case R.id.ll_other_app:
                intent = new Intent(this, App_Recommend.class);
                break;

            case R.id.rl_user_protocol:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户使用协议");
                intent.putExtra("url", "http://www.vendor.example/about?from=app#node2");
                break;
            case R.id.rl_user_privicy:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "用户隐私说明");
                intent.putExtra("url", "http://www.vendor.example/about?from=app#node1");
                break;
            case R.id.rl_loginout:

                // The confirmation dialog is built once and reused. Confirming logs out and closes
                // this screen; cancelling only dismisses.
                if (mDialog2 == null) {
                    mDialog2 = new AlertDialog.Builder(this).setMessage("确认退出登录吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            AccountUtils.logout(MoreActivity.this);
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mDialog2.dismiss();
                        }
                    }).create();
                }
                mDialog2.show();
                break;
            case R.id.qq_friend:
                // These two ids belong to buttons in the share dialog, which uses this activity as
                // their listener. The dialog is closed before the share call starts.
                if (mRecommendDialog != null) {
                    mRecommendDialog.dismiss();
                }
                LantaNiaPlatform.getInstance().shareQQFriendApp(this, new IUiListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onComplete(Object arg0) {

                    }

                    @Override
                    public void onError(UiError arg0) {

                    }
                });
                Toast.makeText(this, "正在加载...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.qq_qzone:
                if (mRecommendDialog != null) {
                    mRecommendDialog.dismiss();
                }
                LantaNiaPlatform.getInstance().shareQZoneApp(this, new IUiListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onComplete(Object arg0) {

                    }

                    @Override
                    public void onError(UiError arg0) {

                    }
                });
                Toast.makeText(this, "正在加载...", Toast.LENGTH_SHORT).show();

                break;

            // Ids not handled here, such as the title bar's, are passed to the parent class.
            default:
                super.onClick(v);
                break;
        }

        // Starts the screen chosen by the navigation cases. Cases that returned early or acted
        // directly never reach this.
        if (intent != null) {
            startActivity(intent);

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更多");
        setContentView(R.layout.more);
        initView();

        // Sums both cache folders off the main thread and shows the formatted total in the cache
        // label when done.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                File file_cache = new File(PathHolder.IMAGE_LOADER_PATH);
                File file = new File(PathHolder.POST_CACHE);
                long cache_size = folderSize(file_cache);
                long all_size = folderSize(file) + cache_size;
                String size = FormetFileSize(all_size);
                PLog.e("size:" + size);
                return size;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                tv_cache_size.setText(result);
            }

        }.execute();
        // Shows the version name, or an empty label if the package lookup failed.
        tv_versions.setText(getVersionName());
    }


    /**
     * Picks the largest unit from B, K, M or G that keeps the value at least 1, using 1024 steps
     * and two decimals. For example, 1536 becomes "1.50K". The pattern's integer part is optional,
     * so 0 bytes gives ".00B" and 512 bytes gives "512.00B".
     */
    public String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Set once destruction begins.
     */
    boolean isDestroyed = false;

    protected void onDestroy() {
        isDestroyed = true;

        // Dismisses each dialog still held, so its window is not left attached to a destroyed
        // activity.
        if (mDialog != null)
            mDialog.dismiss();
        if (mRecommendDialog != null)
            mRecommendDialog.dismiss();
        if (mDialog2 != null)
            mDialog2.dismiss();
        super.onDestroy();
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the skin's title color to tv_tag0 through tv_tag10 and the header background
        // on every resume, looked up by generated id names like the dividers.
        for (int i = 0; i < 11; i++) {
            SkinBuilder.setTitleColor((TextView) findViewById(ResourcesUtils.getResourceId(this, "tv_tag" + i, "id", getPackageName())));
        }
        SkinBuilder.setBackGround(findViewById(R.id.ll_tag0));
      
    }

    Dialog mDialog2;
    Dialog mRecommendDialog;
    private TextView qq_qzone = null;
    private TextView qq_friend = null;
    private Button cloase_window = null;
    RelativeLayout ll_other_app;
    RelativeLayout rl_loginout;

    /**
     * 推荐应用分享弹出对话框
     */
    void showRecommendDialog() {
        // The dialog window is created and configured once. wl.y is set to the display height, and
        // this window setup runs only on first creation.
        if (mRecommendDialog == null) {
            mRecommendDialog = new Dialog(this, R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();

            mRecommendDialog.onWindowAttributesChanged(wl);
            // 设置点击外围解散
            mRecommendDialog.setCanceledOnTouchOutside(true);
        }
        // The content view is inflated anew on each call, so the close and share buttons always
        // refer to the views currently shown.
        View popView = getLayoutInflater().inflate(R.layout.share_app, null);
        SkinBuilder.setBackgroundColor(popView, this);
        cloase_window = (Button) popView.findViewById(R.id.cloase_window);
        cloase_window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRecommendDialog.dismiss();
            }
        });

        qq_qzone = (TextView) popView.findViewById(R.id.qq_qzone);// QQ空间
        qq_qzone.setOnClickListener(this);
        qq_friend = (TextView) popView.findViewById(R.id.qq_friend);// QQ好友
        qq_friend.setOnClickListener(this);

        // Sets the content to the full display width with wrap-content height, so the sheet spans
        // the screen width.
        mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        mRecommendDialog.show();
    }
}
