/*
 * Screen with a close button and two tag lists; closing sets result -1, which is RESULT_OK, and
 * finishes. ButterKnife.bind fills select_listview and unselect_listview and wires iv_close to
 * close() once the layout is set. CategorySelectItemAdapter renders each NewTag as its name plus a
 * selected or unselected image, using a recycled ViewHolder.
 */
package com.lantania.eo.v3.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manage.api.AbsBaseAdapter;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.beans.NewTag;
import com.lantania.eo.view.MyListView;

public class CategorySelectActivity extends  AbstractActivity{

    @Bind(R.id.select_listview) MyListView select_listview;
    @Bind(R.id.unselect_listview) MyListView unselect_listview;

    CategorySelectItemAdapter selectItemAdapter;
    CategorySelectItemAdapter unselectItemAdapter;

    @OnClick(R.id.iv_close)
    public void close(){
        setResult(-1);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);
        // Binding must follow setContentView, because the binder looks up views that exist only
        // after the layout is inflated.
        ButterKnife.bind(this);
    }

    static class ViewHolder{
        TextView tv_title;
        ImageView iv_right;

        void update(NewTag tag){

            tv_title.setText(tag.tag_name);
            // is_selected 1 shows the selected image and 0 the unselected one; any other value
            // leaves the image untouched, so a recycled row keeps what it showed before.
            if(tag.is_selected == 1){
                iv_right.setImageResource(R.drawable.selected);
            }else if(tag.is_selected==0){
                iv_right.setImageResource(R.drawable.unselected);
            }
        }
    }

    class CategorySelectItemAdapter extends AbsBaseAdapter<NewTag>{

        public CategorySelectItemAdapter(FragmentActivity activity, int resid) {
            super(activity, resid);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if(convertView==null){
                // The holder fields and the view tag are set in this branch.
                convertView = mInflater.inflate(R.layout.category_select_item,parent,false);
                holder =new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every call rebinds the holder to the item at this position, whether the row is new
            // or recycled.
            holder.update((NewTag) getItem(position));
            return convertView;
        }
        @Override
        public void open(int position) {

        }
    }
}
