/*
 * Shows eight occupation entries, each with an icon, a title and a description, filled from one
 * network request, and lets the user mark one of them as selected. onCreate sets the layout, init
 * binds the eight groups of views and the click listeners, and sendRequest then fetches the
 * occupation data and writes the first eight items into those views. A click on an entry row shows
 * that row's marker image and hides the other seven. The login button opens BottomActivity with an
 * intent that carries no extras, so the selection exists only as view visibility on this screen.
 */
package com.lantania.eo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.eo.dao.Profession_Bean;
import com.lantania.eo.dao.Profession_Item_Bean;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.HttpUtils;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Profession_Activity extends Activity implements View.OnClickListener {

    /**
     * Parsed occupation items. init sets it to an empty list so it is non-null before the response
     * arrives, and the success callback replaces it with the response's data list.
     */
    private List<Profession_Item_Bean> list_profession_bean;

    /**
     * The eight clickable rows. onClick matches the clicked view's id against their ids to decide
     * which marker to show.
     */
    private LinearLayout mProfession_linear1 , mProfession_linear2 , mProfession_linear3 , mProfession_linear4 , mProfession_linear5 , mProfession_linear6;
    private LinearLayout mProfession_linear7 , mProfession_linear8 ;

    /**
     * Item n-1 of the response list goes to field n in each of these three groups: its icon to
     * mIv, its occupation to mTitle and its description to mContent.
     */
    private ImageView mIv1,mIv2,mIv3,mIv4,mIv5,mIv6,mIv7,mIv8;
    private TextView mTitle1,mTitle2,mTitle3,mTitle4,mTitle5,mTitle6,mTitle7,mTitle8;
    private TextView mContent1,mContent2,mContent3,mContent4,mContent5,mContent6,mContent7,mContent8;

    /**
     * Selection markers, one per row. After any row click, exactly one of them is VISIBLE; before
     * the first click, their state comes from the layout.
     */
    private ImageView mSelect1 ,mSelect2 , mSelect3 , mSelect4 , mSelect5 , mSelect6, mSelect7 ,mSelect8 ;
    private Button mLogin_button;
    /**
     * Created once in init and reused. Its target class is set on each login click before it is
     * started.
     */
    private Intent intent;

    /**
     * Set by loading, which builds a new dialog on each call and overwrites this reference.
     */
    private ProgressDialog dialog;
    private Profession_Bean profession_bean;

    // Loads the occupation list and fills the eight entries with it
    private void sendRequest() {

        // Parameter map for the "occupations" request. HttpUtils.getUrl turns it into the URL
        // passed to HttpUtils.get below.
        HashMap<String, String> input = HttpUtils.baseUrl("occupations");

        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {
                // Any failure here ends in the catch and leaves earlier writes in place. For
                // example, with five items the five icon loads start, get(5) throws
                // IndexOutOfBoundsException, and no title or description is set.
                try {
                    profession_bean = ParseJsonUtils.parseByGson(response,
                            Profession_Bean.class);
                    System.out.println("----------------"+profession_bean);
                    // If the parsed bean has no data list, this stores null and the first get
                    // below throws a NullPointerException, which the catch prints.
                    list_profession_bean = profession_bean.getData();

                    // The icons are requested first for all eight items, with this activity as the
                    // loader's context.
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(0).getIcon(), mIv1, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(1).getIcon(), mIv2, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(2).getIcon(), mIv3, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(3).getIcon(), mIv4, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(4).getIcon(), mIv5, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(5).getIcon(), mIv6, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(6).getIcon(), mIv7, Profession_Activity.this);
                    ImageLoaderUtils.loadImageByURL(list_profession_bean.get(7).getIcon(), mIv8, Profession_Activity.this);

                    // Titles come from each item's occupation field, in the same index order as
                    // the icons.
                    mTitle1.setText(list_profession_bean.get(0).getOccupation());
                    mTitle2.setText(list_profession_bean.get(1).getOccupation());
                    mTitle3.setText(list_profession_bean.get(2).getOccupation());
                    mTitle4.setText(list_profession_bean.get(3).getOccupation());
                    mTitle5.setText(list_profession_bean.get(4).getOccupation());
                    mTitle6.setText(list_profession_bean.get(5).getOccupation());
                    mTitle7.setText(list_profession_bean.get(6).getOccupation());
                    mTitle8.setText(list_profession_bean.get(7).getOccupation());

                    // Descriptions fill the second text view of each row.
                    mContent1.setText(list_profession_bean.get(0).getDescription());
                    mContent2.setText(list_profession_bean.get(1).getDescription());
                    mContent3.setText(list_profession_bean.get(2).getDescription());
                    mContent4.setText(list_profession_bean.get(3).getDescription());
                    mContent5.setText(list_profession_bean.get(4).getDescription());
                    mContent6.setText(list_profession_bean.get(5).getDescription());
                    mContent7.setText(list_profession_bean.get(6).getDescription());
                    mContent8.setText(list_profession_bean.get(7).getDescription());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The failure handler has an empty body: the status is ignored and the views keep whatever
        // the layout defines.
        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
            }
        };
        // Issues the GET with this activity as context. The two callbacks above are the only way
        // the response reaches the views.
        HttpUtils.get(this, HttpUtils.getUrl(input), sucess, failed);
    }


    /**
     * Binds all views and listeners; must run after setContentView and before sendRequest, since
     * the success callback writes into these fields.
     */
    public void init(){

        // Gives both data fields non-null values before any response exists.
        list_profession_bean = new ArrayList<Profession_Item_Bean>();
        profession_bean = new Profession_Bean();
        // This activity is the click listener for the login button and for every row, so all
        // clicks are routed through onClick.
        mLogin_button = (Button) findViewById(R.id.login_button);
        mLogin_button.setOnClickListener(this);

        intent = new Intent();

        // Icon views that receive the loaded images, in row order.
        mIv1 = (ImageView) findViewById(R.id.profe_iv1);
        mIv2 = (ImageView) findViewById(R.id.profe_iv2);
        mIv3 = (ImageView) findViewById(R.id.profe_iv3);
        mIv4 = (ImageView) findViewById(R.id.profe_iv4);
        mIv5 = (ImageView) findViewById(R.id.profe_iv5);
        mIv6 = (ImageView) findViewById(R.id.profe_iv6);
        mIv7 = (ImageView) findViewById(R.id.profe_iv7);
        mIv8 = (ImageView) findViewById(R.id.profe_iv8);

        mTitle1 = (TextView) findViewById(R.id.profession_occupation1);
        mTitle2 = (TextView) findViewById(R.id.profession_occupation2);
        mTitle3 = (TextView) findViewById(R.id.profession_occupation3);
        mTitle4 = (TextView) findViewById(R.id.profession_occupation4);
        mTitle5 = (TextView) findViewById(R.id.profession_occupation5);
        mTitle6= (TextView) findViewById(R.id.profession_occupation6);
        mTitle7 = (TextView) findViewById(R.id.profession_occupation7);
        mTitle8 = (TextView) findViewById(R.id.profession_occupation8);

        mContent1 = (TextView) findViewById(R.id.profession_description1);
        mContent2 = (TextView) findViewById(R.id.profession_description2);
        mContent3 = (TextView) findViewById(R.id.profession_description3);
        mContent4 = (TextView) findViewById(R.id.profession_description4);
        mContent5 = (TextView) findViewById(R.id.profession_description5);
        mContent6= (TextView) findViewById(R.id.profession_description6);
        mContent7 = (TextView) findViewById(R.id.profession_description7);
        mContent8 = (TextView) findViewById(R.id.profession_description8);

        // The profession_iv ids are the selection markers, distinct from the profe_iv icon ids
        // above.
        mSelect1 = (ImageView) findViewById(R.id.profession_iv1);
        mSelect2 = (ImageView) findViewById(R.id.profession_iv2);
        mSelect3 = (ImageView) findViewById(R.id.profession_iv3);
        mSelect4 = (ImageView) findViewById(R.id.profession_iv4);
        mSelect5 = (ImageView) findViewById(R.id.profession_iv5);
        mSelect6 = (ImageView) findViewById(R.id.profession_iv6);
        mSelect7 = (ImageView) findViewById(R.id.profession_iv7);
        mSelect8 = (ImageView) findViewById(R.id.profession_iv8);

        // Each row registers this activity as its listener. A row without this call would never
        // change the selection.
        mProfession_linear1 = (LinearLayout) findViewById(R.id.profession_linear1);
        mProfession_linear1.setOnClickListener(this);
        mProfession_linear2 = (LinearLayout) findViewById(R.id.profession_linear2);
        mProfession_linear2.setOnClickListener(this);
        mProfession_linear3 = (LinearLayout) findViewById(R.id.profession_linear3);
        mProfession_linear3.setOnClickListener(this);
        mProfession_linear4 = (LinearLayout) findViewById(R.id.profession_linear4);
        mProfession_linear4.setOnClickListener(this);
        mProfession_linear5 = (LinearLayout) findViewById(R.id.profession_linear5);
        mProfession_linear5.setOnClickListener(this);
        mProfession_linear6 = (LinearLayout) findViewById(R.id.profession_linear6);
        mProfession_linear6.setOnClickListener(this);
        mProfession_linear7 = (LinearLayout) findViewById(R.id.profession_linear7);
        mProfession_linear7.setOnClickListener(this);
        mProfession_linear8 = (LinearLayout) findViewById(R.id.profession_linear8);
        mProfession_linear8.setOnClickListener(this);

    }

    @SuppressWarnings("deprecation")
    private void loading(String str) {
        // Builds a spinner-style progress dialog showing the given message and shows it
        // immediately.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(str);
        // The dismiss listener has an empty body, so dismissing the dialog has no effect beyond
        // closing it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {


            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each branch shows one marker and hides the rest. For example, tapping row 3 makes only
        // mSelect3 VISIBLE; INVISIBLE keeps each marker's space, so the rows do not shift.
        if(v.getId() == R.id.profession_linear1){
            mSelect1.setVisibility(View.VISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear2){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.VISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear3){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.VISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear4){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.VISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear5){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.VISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear6){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.VISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear7){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.VISIBLE);
            mSelect8.setVisibility(View.INVISIBLE);
        }else if(v.getId() == R.id.profession_linear8){
            mSelect1.setVisibility(View.INVISIBLE);
            mSelect2.setVisibility(View.INVISIBLE);
            mSelect3.setVisibility(View.INVISIBLE);
            mSelect4.setVisibility(View.INVISIBLE);
            mSelect5.setVisibility(View.INVISIBLE);
            mSelect6.setVisibility(View.INVISIBLE);
            mSelect7.setVisibility(View.INVISIBLE);
            mSelect8.setVisibility(View.VISIBLE);
        }
        else if (v.getId() == R.id.login_button) {
            intent.setClass(this, BottomActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: findViewById in init needs this layout, and sendRequest must follow
        // init because its callback writes into the fields init binds.
        setContentView(R.layout.profession);
        init();
        sendRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both analytics agents are paused here and resumed in onResume, so each visible period is
        // reported as one session.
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
