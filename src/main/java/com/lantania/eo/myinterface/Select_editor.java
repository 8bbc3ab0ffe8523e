/*
 * One flag method per favourites tab, plus close, all implemented by a single listener.
 */
package com.lantania.eo.myinterface;

/**
 * 收藏页三个 tab 通知 Activity 显示("1")或隐藏("0")编辑按钮
 */
public interface Select_editor {

	void select_editor(String select_editor);

	void select_editor2(String select_editor2);

	void select_editor3(String select_editor3);

	void close();
}
