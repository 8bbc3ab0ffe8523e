/*
 * Sets up a category screen. onCreate inflates a grid layout, sets the title and a third title-bar
 * button label, binds the grid, and reads the category list and the user's tags from intent
 * extras. The grid gets three columns but no adapter here, and onThreeClick is empty.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lantania.eo.R;
import com.lantania.eo.beans.NewTag;

import java.util.ArrayList;

public class SubscriptionCategoryActivity extends SingleTitleActivity {
    @Bind(R.id.gridview) GridView gridview;
    ArrayList<NewTag> tags,user_tags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_gridview);
        setThreeTitle("完成");
        setTitle("分类选择");
        ButterKnife.bind(this);
        Intent intent = getIntent();
        tags = intent.getParcelableArrayListExtra("categorys");
        user_tags = intent.getParcelableArrayListExtra("user_tags");
        // user_tags is never null after this step, while tags stays null if its extra is absent.
        if (user_tags == null) {
            user_tags = new ArrayList<>();
        }
        gridview.setNumColumns(3);
    }
    @Override
    public void onThreeClick(View v) {
        
    }

    @Override
    public void finish() {
        super.finish();
        // Must come right after super.finish() to replace the default exit animation with a
        // top-to-bottom slide.
        overridePendingTransition(0, R.anim.top_2_bottom);
    }
}
