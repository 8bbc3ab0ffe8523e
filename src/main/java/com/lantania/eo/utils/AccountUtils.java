/*
 * Keeps the logged-in account in step between the in-memory copy in ManagerApplication.mLogins and
 * a private file named username.txt. writeAccount updates both, getAccountReadTxt rebuilds an
 * account from the file, and logout deletes the file and clears the memory copy; getAccount,
 * getUserId and isLogin read through ManagerApplication.getAccounts. Credit and gold rewards
 * arrive as a JSON array, are parsed with Gson and added to the current account one entry at a
 * time, and each entry is saved back at once.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lantania.eo.Login_Page;
import com.lantania.eo.ManagerApplication;
import com.lantania.eo.dao.Login_Item_Bean;
import com.lantania.eo.v3.bean.CreditAndGold;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class AccountUtils {

	/**
	 * 根据 cc 来加积分和金币，加后，内存中的数据就要跟随之更新了。
	 * 
	 * @param cc
	 * @param c
	 * @return 是否提示了金币
	 */
	private static boolean addCreditAndGold(CreditAndGold cc, Context c) {
		// Nothing is added when no account is loaded; otherwise both totals change and the account
		// is saved either way, e.g. credit 10 with add_credit 5 saves 15.
		Login_Item_Bean login = getAccount(c);
		if (login != null) {
			login.credit += cc.add_credit;
			login.money += cc.add_gold;
			// Only a positive gold gain shows the coin toast, and the return value reports whether
			// it was shown.
			if (cc.add_gold > 0) {
				writeAccount(login, c);
				AvToast.noticeCoin(c, String.valueOf(cc.add_gold), cc.tips);
				return true;
			} else {
				writeAccount(login, c);
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 删除用户信息
	 */
	public static void deleteFile() {
		// Deletes PathHolder.SYSTEM + ".account", a different file from the username.txt that
		// writeAccount and logout use.
		File file = new File(PathHolder.SYSTEM + ".account");
		if (file.exists())
			file.delete();
	}

	public static String getUserId(Context c) {
		Login_Item_Bean b = getAccount(c);
		if (b != null) {
			return b.getID();
		}
		return "";
	}

	public static boolean isLogin(Context c) {
		// A user counts as logged in only when the account has a non-empty ID; no account gives ""
		// and so false.
		return TextUtils.isEmpty(getUserId(c)) ? false : true;
	}

	/**
	 * 解析回调中的积分和金币，并加到当前用户里面。
	 * 
	 * @param obj
	 * @param cc
	 */
	public static void jsonObj2CreditAndGold(String obj, Context cc) {

		if (!TextUtils.isEmpty(obj)) {
			Gson gson = new Gson();
			// The TypeToken keeps the generic element type, so Gson builds CreditAndGold objects
			// for the list.
			Type type = new TypeToken<ArrayList<CreditAndGold>>() {
			}.getType();
			try {
				ArrayList<CreditAndGold> list = gson.fromJson(obj, type);
				noticeGetGold(list, cc);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退出登陆，删除username.txt文件
	 */
	public static void logout(Context c) {

		// mLogins is cleared only when the file was really deleted; if deletion fails, the
		// in-memory account stays.
		if (c.deleteFile("username.txt")) {
			ManagerApplication.mLogins = null;
			PLog.e("delete file is sucessfully");
		} else {
			PLog.e("delete file is failed");
		}

	}

	public static void noticeGetGold(ArrayList<CreditAndGold> list, Context cc) {
		if (list == null || list.size() == 0) {
			return;
		}
		int size = list.size();
		// Each entry reads and rewrites the account in turn, so rewards add up across entries.
		for (int i = 0; i < size; i++) {
			CreditAndGold c = list.get(i);
			addCreditAndGold(c, cc);
		}
	}

	public static void toLoginActivity(Context c) {
		Intent intent = new Intent(c, Login_Page.class);
		c.startActivity(intent);
	}

	public static void writeAccount(Login_Item_Bean result, Context c) {
		if (result != null) {
			// Memory is updated before the write, so it holds the new account even if saving
			// fails.
			ManagerApplication.mLogins = result;
			FileOutputStream fos = null;
			try {
				// 必须先删除原先的文档
				c.deleteFile("username.txt");
				fos = c.openFileOutput("username.txt", Context.MODE_PRIVATE);
				String gson = new Gson().toJson(result);
				fos.write(gson.getBytes());
				PLog.e("writeAccount:" + gson);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static Login_Item_Bean getAccount(Context c) {
		return ManagerApplication.getAccounts(c);
	}

	/**
	 * 获取文件信息
	 * 
	 * @return
	 */
	public static Login_Item_Bean getAccountReadTxt(Context c) {
		FileInputStream fis = null;
		try {
			fis = c.openFileInput("username.txt");
			// The buffer is sized by available() and filled by a single read, then decoded as
			// UTF-8 JSON; a missing file or a read error ends in null.
			int len = fis.available();
			byte[] buff = new byte[len];
			fis.read(buff);
			String gson = new String(buff, "UTF-8");
			Login_Item_Bean bean = new Gson().fromJson(gson,
					Login_Item_Bean.class);
			return bean;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;

	}
}
