/*
 * Lists the ExpertInfo entries passed in the "infos" extra, editable when "isCanModify" is true.
 * When a started screen returns RESULT_OK, the ExpertInfo in its "info" extra replaces the entry
 * at its "position" extra (default 0), and the adapter is refreshed.
 */
package com.lantania.eo.v3.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lantania.eo.R;
import com.lantania.eo.beans.ask.bean.ExpertInfo;
import com.lantania.eo.utils.AccountUtils;
import com.lantania.eo.utils.SkinBuilder;
import com.lantania.eo.v3.adapters.ExpertInfoAdaptr;

import java.util.ArrayList;

public class LookMoreProfileActivity extends SingleTitleActivity
{
	ListView list;
	ArrayList<ExpertInfo> infos;
	boolean isCanModify = false;
	ExpertInfoAdaptr adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("更多个人资料");
		setContentView(R.layout.single_listview);
		Intent intent = getIntent();
		// onActivityResult edits this list in place, so it must be present in the intent.
		infos = (ArrayList<ExpertInfo>) intent.getSerializableExtra("infos");
		isCanModify = intent.getBooleanExtra("isCanModify", false);
		list = (ListView) findViewById(R.id.list);
		SkinBuilder.setBackGround(list);
		list.setSelector(R.drawable.transparent_selector);
		adapter = new ExpertInfoAdaptr(this, 0, isCanModify);
		adapter.initializedSetters(list);
		adapter.addHolders(infos);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK) {
			ExpertInfo info = (ExpertInfo) data.getParcelableExtra("info");
			int position = data.getIntExtra("position", 0);
			AccountUtils.getAccount(this);
			// Removing and then inserting at the same index replaces one entry and keeps the
			// order; e.g. position 2 swaps only the third entry.
			infos.remove(position);
			infos.add(position, info);
			adapter.addHolders(infos, true);
			adapter.notifyDataSetChanged();
		}
	}
}
