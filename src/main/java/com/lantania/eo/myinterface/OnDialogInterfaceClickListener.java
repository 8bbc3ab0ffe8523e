/*
 * A single callback receiving the index of the tapped dialog row.
 */
package com.lantania.eo.myinterface;

/**
 * 列表对话框的条目点击
 */
public interface OnDialogInterfaceClickListener {

	void onClick(int position);
}
