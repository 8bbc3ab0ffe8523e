/*
 * Shows the paged list of questions asked about one post or wiki entry, chosen by the "type" and
 * "id" extras. onCreate attaches a QuestionsAdapter to a pull-to-refresh list and loads page 1.
 * onRefresh and onLoadMore set the page counter p before calling loadData. On success the response
 * is parsed and updateUI runs; on failure a load-more increment is undone.
 */
package com.lantania.eo.v3.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.lantania.eo.R;
import com.lantania.eo.adapter.QuestionsAdapter;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.utils.HttpUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.bean.TheReaderQuestionAbout;
import com.lantania.eo.view.PullRefreshListView;

import java.util.HashMap;

/**
 * 所有针对此回答的提问
 */
public class AllQuestionsActivity extends SingleTitleActivity implements PullRefreshListView.PullRefreshListViewListener{
    public static final  int TYPE_POST = 0;
    public static final int TYPE_WIKI = 1;
    /**
     * TYPE_POST or TYPE_WIKI; any value other than TYPE_POST is requested as wiki questions.
     */
    int type;
    String id;
    QuestionsAdapter mAdapter;
    PullRefreshListView list;
    TheReaderQuestionAbout bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_pullrefresh_title);
        list = (PullRefreshListView) findViewById(R.id.list);
        Intent intent = getIntent();
        type = intent.getIntExtra("type",TYPE_POST);
        id = intent.getStringExtra("id");
        mAdapter  =new QuestionsAdapter(this,0);
        mAdapter.initializedSetters(list);
        list.setPullRefreshListViewListener(this);
        SkinBuilder.setBackgroundColor(list,this);
        loadData(type);
    }
    /**
     * Current page, starting at 1; onLoadMore raises it before the request, so a failed load must
     * step it back.
     */
    int p =1;
    void loadData(int type){
        String action;
        if(type==TYPE_POST){
            action = "post_questions";
        }else{
            action = "wiki_questions";
        }
        HashMap<String,String> input = HttpUtils.baseUrl(action,String.valueOf(p));
        input.put("object_id",id);
        HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {
            @Override
            public void onSucess(String response) {

                try {
                    bean = ParseJsonUtils.parseByGson(response,TheReaderQuestionAbout.class);
                    updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {
            @Override
            public void onFailed(int status) {
                // Only a load-more takes p above 1, so only then is the increment undone; a failed
                // refresh stays on page 1.
                if (p > 1) {
                    p--;
                }
                list.stopRefresh();
                list.stopLoadMore();
            }
        };
        HttpUtils.post(this, "http://api-host.example/api/branch/",input,sucess,failed);
    }

    public void updateUI(){




		// Page 1 passes the extra true argument to addHolders, and later pages call the
		// one-argument form.
		if(p ==1){

            mAdapter.addHolders(bean.data.relate_questions,true);

		}else{
            mAdapter.addHolders(bean.data.relate_questions);
		}

		// A full page of 20 items enables load-more. Fewer, for example 13, or a null list means
		// the last page was reached.
		if(bean.data.relate_questions != null&&   bean.data.relate_questions.size()==20){
			list.setPullLoadEnable(true);
		}else{

			list.setPullLoadEnable(false);
		}

        // The title count is the adapter's total after this page has been added.
        setTitle("针对此回答的提问（"+mAdapter.getCount()+")");
		list.setPullRefreshEnable(true);
        mAdapter.notifyDataSetChanged();
		list.stopRefresh();
		list.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        p=1;
        loadData(type);

    }

    @Override
    public void onLoadMore() {
        p++;
        loadData(type);

    }
}
