package com.lantania.eo.myinterface;

/**
 * 收藏页编辑状态: 1 编辑, 0 完成
 */
public interface CollectEditerListener {

	/**
	 * flag is 1 for editing and 0 for done.
	 */
	void selected(int flag);
}
