package com.lantania.eo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lantania.eo.absCls.NoDoubleClickListener;
import com.lantania.eo.utils.HttpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

/** Test support for the start and reading tests: the clock held still, the network, login, texts. */
public final class Device {

	private Device() {
	}

	/** What a new process starts with, which Robolectric does not reset: no account read, no click. */
	public static void newProcess() {
		ManagerApplication.mLogins = null;
		try {
			Field last = NoDoubleClickListener.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs what is due on the main looper, without moving the clock, until the condition holds. */
	public static boolean settle(Callable<Boolean> condition, long millis) {
		try {
			for (long waited = 0; ; waited += 20) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				if (waited > millis) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Off: the device reports no network and every request fails; on: back to the server. */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (on) {
			shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
			Screens.server();
			return;
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			Field client = HttpUtils.class.getDeclaredField("mClient");
			client.setAccessible(true);
			((OkHttpClient) client.get(null)).connectionPool().evictAll();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** From the main screen: Mine tab, 登录, then the real Login_Page with this account. */
	public static void logIn(Activity main, String user, String password) {
		main.findViewById(R.id.rl_tag2).performClick();
		Screens.idleUntil(() -> main.findViewById(R.id.tv_login) != null, 20000);
		main.findViewById(R.id.tv_login).performClick();
		signIn(user, password);
		main.findViewById(R.id.rl_tag0).performClick();
	}

	/** On the Login_Page just started: enters the account and waits until it is logged in. */
	public static void signIn(String user, String password) {
		final Login_Page login = Screens.next(Login_Page.class);
		((TextView) login.findViewById(R.id.login_number)).setText(user);
		((TextView) login.findViewById(R.id.login_passwd)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		if (!Screens.idleUntil(() -> login.isFinishing(), 20000)) {
			throw new AssertionError("not logged in: " + toast());
		}
	}

	/** The texts of the latest toast, its own view's or its plain text. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		return toast.getView() != null ? String.join("\n", Screens.texts(toast.getView()))
				: ShadowToast.getTextOfLatestToast();
	}

	/** The shown view under root that is a TextView with exactly this text, or null. */
	public static TextView withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
