/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, expert block and a
 * grid of chosen domains. On resume it fills the views from the stored account, unless a domain
 * pick has just come back. Row taps either open an editor screen, start domain picking, or open a
 * camera/gallery chooser for the avatar. Picked images pass through ChangeUserIconActivity, and
 * the avatar is then reloaded from the stored account. New domains are shown at once and sent to
 * the server, and the stored account is rewritten only when the request succeeds.
 */
package com.lantania.eo.v3.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.eo.R;
import com.lantania.eo.beans.ask.bean.AskCategory_subcates;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.dao.User_domain;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.PathHolder;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.adapters.UserDomainAdapter;
import com.lantania.eo.view.CircleImageView;
import com.lantania.eo.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonalInfoActivity extends SingleTitleActivity {

    Dialog mRecommendDialog;
    /**
     * Latest domain selection returned by AddCategoryActivity; onClick builds its own local list
     * of the same name instead of using this field.
     */
    ArrayList<AskCategory_subcates> subs;

    MyGridView gridview;
    CircleImageView iv_icon;
    TextView tv_describe, tv_expert, tv_nickname;
    LinearLayout ll_expert, ll_good;
    View rl_describe, rl_expert, rl_nickname, rl_other, rl_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        setTitle("个人信息");
        initView();
        // The camera target file is photoSavePath plus photoSaveName; the name is replaced with a
        // fresh timestamp on each camera tap.
        photoSavePath = PathHolder.TEMP;
        photoSaveName = System.currentTimeMillis() + ".png";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a domain pick sets this flag
        // first. Skipping setLogin once keeps the newly chosen domains in the grid instead of
        // reloading the stored account, which is only updated after the server call succeeds.
        if (!isActivityResult) {
            setLogin();
        } else {
            isActivityResult = false;
        }
    }


    /**
     * Reads the stored account and copies it into the views; with no account it only shows a toast
     * and leaves the views as they were.
     */
    void setLogin() {
        Login_Item_Bean item = AccountUtils.getAccount(this);
        if (item == null) {
            AvToast.makeText(this, "数据为空");
            return;
        }
        ImageLoaderUtils.loadAvatarByURL(item.getShare_avatar(), iv_icon, this, R.drawable.icon_un_login_avatar);
        // The expert block is visible only when is_expert is 1 and expert_info is non-null; every
        // other case hides it.
        if (item.is_expert==1) {
            ll_expert.setVisibility(View.VISIBLE);
            if (item.expert_info == null) {
                ll_expert.setVisibility(View.GONE);
            } else {
                ll_expert.setVisibility(View.VISIBLE);
                // TODO 具体设置expert信息
            }
        }else {
            ll_expert.setVisibility(View.GONE);
        }
        // A null domain list leaves the grid untouched, so it keeps whatever it showed before.
        if (item.user_domain != null)
            setUserDomain(item.user_domain);
        tv_describe.setText(item.description);
        tv_nickname.setText(item.display_name);
    }

    /**
     * Builds a new adapter on every call and binds it to the grid, so the given list replaces what
     * was shown rather than adding to it.
     */
    private void setUserDomain(ArrayList<User_domain> user_domain) {
        UserDomainAdapter userDomainAdapter = new UserDomainAdapter(this, 0);
        userDomainAdapter.initializedSetters(gridview);
        userDomainAdapter.addHolders(user_domain, true);
        userDomainAdapter.notifyDataSetChanged();
    }

    void initView() {
        iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
        gridview = (MyGridView) findViewById(R.id.gridview);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        tv_expert = (TextView) findViewById(R.id.tv_expert);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        ll_good = (LinearLayout) findViewById(R.id.ll_good);
        rl_nickname = findViewById(R.id.rl_nickname);
        ll_expert = (LinearLayout) findViewById(R.id.ll_expert);
        rl_describe = findViewById(R.id.rl_describe);
        rl_describe.setOnClickListener(this);
        findViewById(R.id.rl_expert).setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_photo = findViewById(R.id.rl_photo);
        rl_photo.setOnClickListener(this);
        rl_expert = findViewById(R.id.rl_expert);
        rl_expert.setOnClickListener(this);
        rl_other = findViewById(R.id.rl_other);
        rl_other.setOnClickListener(this);
        ll_good.setOnClickListener(this);

        View root = findViewById(R.id.root);
        // Applies skin colours to the line and title views under the root and card backgrounds to
        // each tappable row, so the rows must be looked up first.
        SkinBuilder.setLineColor(root, 11, this);
        SkinBuilder.setTitleColors(root, 5, this);
        SkinBuilder.setCardViewBg(rl_describe);
        SkinBuilder.setCardViewBg(rl_expert);
        SkinBuilder.setCardViewBg(rl_other);
        SkinBuilder.setCardViewBg(ll_good);
        SkinBuilder.setCardViewBg(rl_photo);
        SkinBuilder.setCardViewBg(rl_nickname);

    }

    void showRecommendDialog() {
        // The dialog and its window settings are created only once and reused, while the content
        // view is inflated again on each call.
        if (null == mRecommendDialog) {
            mRecommendDialog = new Dialog(this, R.style.main_menu_dialog);
            Window window = mRecommendDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Places the dialog window at x 0 and y equal to the display height.
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            mRecommendDialog.onWindowAttributesChanged(wl);
            mRecommendDialog.setCanceledOnTouchOutside(true);
        }

        View popView = getLayoutInflater().inflate(R.layout.modify_user_icon, null);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecommendDialog.dismiss();
            }
        });
        popView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new timestamped name per capture keeps each photo in its own file;
                // onActivityResult rebuilds the same path from these fields under PHOTOTAKE.
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                Intent openCameraIntent =
                        new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
                openCameraIntent.putExtra("orientation", 0);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, PHOTOTAKE);
                mRecommendDialog.dismiss();
            }
        });
        popView.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery pick comes back under PHOTOZOOM with the chosen image's URI in the
                // result data.
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, PHOTOZOOM);
                mRecommendDialog.dismiss();
            }
        });
        // Width is the full display width; -2 is WRAP_CONTENT for the height.
        mRecommendDialog.setContentView(popView, new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), -2));
        mRecommendDialog.show();
    }

    boolean isActivityResult;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_good:
                // Converts the stored domains into AskCategory_subcates so the picker opens with
                // the current choice; its result arrives in onActivityResult under ADD_TAGS.
                Login_Item_Bean item =  AccountUtils.getAccount(this);
                ArrayList<AskCategory_subcates> subs = new ArrayList<AskCategory_subcates>();
                if(item.user_domain!=null){
                    int len = item.user_domain.size();
                    for(int i = 0;i<len;i++){
                        AskCategory_subcates s = new AskCategory_subcates();
                        User_domain d = item.user_domain.get(i);
                        s.cate = d.cate;
                        s.id = d.id;
                        subs.add(s);

                    }
                }
                Intent intent1 = new Intent(this, AddCategoryActivity.class);
                intent1.putExtra("subs", subs);
                startActivityForResult(intent1,PublishQuestionsActivity.ADD_TAGS);
                break;
            case R.id.rl_photo:
                // Changing the avatar needs a login; without one the user is sent to the login
                // screen and the chooser is not shown.
                if(!AccountUtils.isLogin(this)){
                    AccountUtils.toLoginActivity(this);
                    break;
                }
                showRecommendDialog();
                break;
            // The text-editing rows only fill in the intent here; it is started after the switch,
            // and infoName/action/title tell ModifyExportInfoActivity which field to edit.
            case R.id.rl_nickname:
                intent = new Intent(this, ModifyExportInfoActivity.class);
                intent.putExtra("infoName", "display_name");
                intent.putExtra("action", "edit_display_name");
                intent.putExtra("title", "昵称");
                break;
            case R.id.rl_describe:
                intent = new Intent(this, ModifyExportInfoActivity.class);
                intent.putExtra("infoName", "description");
                intent.putExtra("action", "edit_description");
                intent.putExtra("title", "签名");
                break;
            case R.id.rl_expert:
                intent = new Intent(this, ModifyExportInfoActivity.class);
                intent.putExtra("infoName", "expert");
                intent.putExtra("title", "专家");
                break;
            case R.id.rl_other:
                intent = new Intent(this, ModifyExportInfoActivity.class);
                intent.putExtra("infoName", "other");
                intent.putExtra("title", "其他");
                break;
            default:
                // Clicks on views this screen does not handle go to the base class.
                super.onClick(v);
       }
        if(intent!=null){
            startActivity(intent);
        }
    }

    /**
     * Request codes handled in onActivityResult: 0 gallery, 1 camera, 2 (REQUEST_SHOW_ICON) the
     * icon screen's result; all three must stay distinct for the switch.
     */
    public static final int PHOTOTAKE = 1;// 从相机取图片
    public static final int PHOTOZOOM = 0; // 从相册中选择
    public static final int CROPREQCODE = 3;
    public static final int IMAGE_COMPLETE = 2;
    private String photoSaveName;
    private String photoSavePath;
    private String path;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The domain-pick check runs separately from the switch below, and only a RESULT_OK reply
        // carrying data counts.
        if (resultCode == RESULT_OK && requestCode == PublishQuestionsActivity.ADD_TAGS && data != null) {
            isActivityResult = true;
            subs = data.getParcelableArrayListExtra("data");
            // An empty selection skips both the grid update and the server call, so updateDomains
            // never gets an empty list.
            if (subs != null && subs.size() > 0) {
                int len = subs.size();
                PLog.e("------------------len:"+len);
                final ArrayList<User_domain> domains = new ArrayList<User_domain>();
                final ArrayList<String> tempIds = new ArrayList<String>(len);
                for (int i = 0; i < len; i++) {
                    AskCategory_subcates sub = subs.get(i);
                    tempIds.add(sub.id);
                    User_domain domain = new User_domain();
                    domain.cate = sub.cate;
                    domain.id = sub.id;
                    domains.add(domain);
                }
                setUserDomain(domains);
                updateDomains(tempIds, domains);
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTOZOOM:
                    if (data != null) {
                        Uri uri;
                        uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // The raw URI path is the fallback when the query returns no cursor or no
                        // DATA column.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        path = uri.getPath();
                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (column_index >= 0 && cursor.moveToFirst()) {
                        // The gallery URI is resolved to a file path through the MediaStore DATA
                        // column when present, replacing the raw URI path read above.
                        path = cursor.getString(column_index);
                        }
                        Intent intent = new Intent(this, ChangeUserIconActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, REQUEST_SHOW_ICON);
                    }
                    break;
                case PHOTOTAKE:
                    // Rebuilt from the fields set when the camera was launched, so it points at
                    // the file passed to the camera as EXTRA_OUTPUT.
                    path = photoSavePath + photoSaveName;
                    final Uri outputUri = Uri.fromFile(new File(path));
                    Intent intent = new Intent(this, ChangeUserIconActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, REQUEST_SHOW_ICON);
                    break;
                case REQUEST_SHOW_ICON:
                    // The avatar URL is read back from the stored account and loaded only when it
                    // is non-empty; otherwise the current image stays.
                    String avatar = null;
                    Login_Item_Bean bean = AccountUtils.getAccount(this);
                    if (bean != null) {
                        avatar = bean.getShare_avatar();
                    }
                    if (!TextUtils.isEmpty(avatar)) {
                        PLog.e("------------------avatar:"+avatar);
                        ImageLoaderUtils.loadImageByURLRound(avatar, iv_icon, this);
                    }
                    break;
            }
        }
    }

    private static final int REQUEST_CROP_ICON = 1;
    private static final int REQUEST_SHOW_ICON = 2;
    private static final int CROP_BIG_PICTURE = 4;
    protected static final int TAKE_BIG_PICTURE = 3;


    /**
     * 修改用户擅长领域
     *
     Http请求参数：
     action:edit_domain
     uid	Uid
     cate_ids	所选择的分类,多个分类id以逗号分开
     * @param ids
     * @param domains
     */
    public void updateDomains(ArrayList<String> ids, final ArrayList<User_domain> domains) {
        HashMap<String, String> input = HttpUtils.baseUrl("edit_domain");
        input.put("uid", AccountUtils.getUserId(this));
        StringBuilder sb = new StringBuilder();
        int l = ids.size();
        for (int i = 0; i < l; i++) {
            sb.append(ids.get(i)).append(",");
        }
        String idstring = sb.toString();
        idstring = idstring.substring(0, idstring.length() - 1);
        input.put("cate_ids", idstring);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

            @Override
            public void onSucess(String response) {
                Login_Item_Bean bean = AccountUtils.getAccount(PersonalInfoActivity.this);
                bean.user_domain  = domains;
                AccountUtils.writeAccount(bean, PersonalInfoActivity.this);
            }
        };

        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

            @Override
            public void onFailed(int status) {

            }

        };
        String url = HttpUtils.url("http://app.company.example/api/branch/", input);
        HttpUtils.get(this, url, sucess, failed);
    }
}
