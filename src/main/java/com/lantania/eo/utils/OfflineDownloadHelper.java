/*
 * Downloads content for offline reading in three stages, each started by a counter. start sends
 * five list requests: newest posts, week, month and all-time top posts, and questions. Each reply
 * is written to a cache file named by its request url's hashCode, and article ids, question ids
 * and image urls are gathered into shared stacks. After the fifth list callback, downloadFile
 * requests every article and question page. Each page reply posts message 2, which moves progress
 * from 0 to 10 and, on the last reply, starts downloadImage for the range 10 to 100.
 */
package com.lantania.eo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lantania.eo.BottomActivity;
import com.lantania.eo.dao.Main_Model_List;
import com.lantania.eo.dao.Main_Return_List;
import com.lantania.eo.dao.Question;
import com.lantania.eo.dao.QuestionsMainHomeBean;
import com.lantania.eo.dao.ReadDetailBaseBean;
import com.lantania.eo.dao.TheNewMain_Return_List;
import com.lantania.eo.parsegson.ParseJsonUtils;
import com.lantania.eo.unit.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class OfflineDownloadHelper {

	/**
	 * Supplies the user id, network checks and device id, and serves as the context for every
	 * HttpUtils request.
	 */
	public Activity mActivity;
	/**
	 * Number of page requests sent by downloadFile, article ids plus question ids; the handler
	 * compares count against it.
	 */
	int totalLen;
	/**
	 * Page replies handled so far; set to 0 by downloadData and raised only by message 2.
	 */
	int count;
	/**
	 * Image urls from list items and article pages, pushed by the callbacks and popped newest
	 * first by downloadImage; entries may be null or empty, and downloadImage skips those.
	 */
	Stack<String> imgUrls = new Stack<String>();
	/**
	 * Created with the no-argument Handler constructor, so it runs on the thread that builds this
	 * helper, which needs a Looper. Codes: 0 reports progress, 1 resets it to 0, 2 counts one page
	 * reply, 3 marks cancel and tells the listener.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (mOnProgressChangeLst != null) {
					mOnProgressChangeLst.onProgressChange(progress);
				}
				break;
			case 1:
				progress = 0;
				break;
			case 2:
				// count starts at 0 in downloadData, so the check below is reached on the last of
				// totalLen replies. With totalLen 20, page replies 1 to 20 give progress 0 through
				// 10, and image download starts on reply 20.
				++count;
				float pecent = count * 1.f / totalLen;
				progress = (int) (10.0f * pecent);
				PLog.e("-------------progress" + progress + ",count:" + count);
				handler.sendEmptyMessage(0);
				// all article and question pages handled, continue with the images
				if (count == totalLen) {
					// If totalLen is 0, no page reply arrives, so images are never downloaded.
					downloadImage(imgUrls, mActivity);
				}
				break;
			case 3:
				isCancel = true;
				if (mOnProgressChangeLst != null) {
					mOnProgressChangeLst.onCancel();
				}
				break;
			}
		}
	};
	/**
	 * May be null; every use checks it first.
	 */
	OnProgressChangeListener mOnProgressChangeLst;
	/**
	 * Percent given to the listener: 0 to 10 while page replies arrive, 10 to 100 while images
	 * download.
	 */
	int progress;
	/**
	 * Set once the image loop reaches 100, after which that loop posts no more progress messages.
	 */
	boolean isNotice;
	/**
	 * Set by message 3; the page and image loops take no new item once it is true, and no method
	 * here sets it back to false.
	 */
	boolean isCancel = false;
	/**
	 * An article found in several lists is pushed once per list, so it is also requested and
	 * counted in totalLen once per list.
	 */
	Stack<String> totalArgticleIds = new Stack<String>();
	Stack<String> totalAskIds = new Stack<String>();

	public OfflineDownloadHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Each call sets count to 0, clears imgUrls and sends the five list requests again.
	 */
	public void start() {
		downloadData();
	}

	public void setOnProgressChangeListener(OnProgressChangeListener lst) {
		mOnProgressChangeLst = lst;
	}

	public void stop() {

	}

	/**
	 * onProgressChange receives values from 0 to 100; onCancel follows message 3.
	 */
	public interface OnProgressChangeListener {
		void onProgressChange(int progress);

		void onCancel();

		void onStop();
	}

	/**
	 * Builds a first-page list request with the user id when signed in and the app category; only
	 * newposts gets offline=1. It goes through the HashMap-based url below, so parameter order
	 * follows HashMap iteration, and the string's hashCode names the cache file.
	 */
	private String getUrl(final String action) {
		HashMap<String, String> params = new HashMap<String, String>();
		String uid = AccountUtils.getUserId(mActivity);
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("action", action);
		params.put("p", String.valueOf(1));
		params.put("app_cate", String.valueOf(BottomActivity.APPCATEID));
		if ("newposts".equals(action)) {
			params.put("offline", "1");
		}
		return url("http://app.example/api/branch/", params);
	}

	/**
	 * The insertion order of the LinkedHashMap fixes the parameter order. The string must match
	 * the one QuestionsHomeFragment reads offline exactly, because its hashCode names the cache
	 * file.
	 */
	private String getAskUrl() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String uid = AccountUtils.getUserId(mActivity);
		params.put("action", "ask");
		params.put("type", "all");
		params.put("p", String.valueOf(1));
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("app_cate", String.valueOf(BottomActivity.APPCATEID));
		return HttpUtils.url("http://app.lantania.com/api/branch/", params);
	}

	/**
	 * Removes the cached list reply before it is requested again; if that request then fails, no
	 * cache file for it remains. Exceptions are printed and ignored.
	 */
	private void deleteFile(String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				File file = new File(PathHolder.GSON_CACHE + url.hashCode());
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Five list requests are made, and each list callback (success or failure) calls downloadFile
	 * once. Page downloads begin only when the counter there reaches 5.
	 */
	private void downloadData() {
		count = 0;
		imgUrls.clear();
		new AsyncTask<Void, Integer, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				HttpUtils.OnFailed failed1 = new HttpUtils.OnFailed() {

					@Override
					public void onFailed(int code) {
						downloadFile();
					}
				};
				// Fixed here because each success callback reuses its url to name its cache file.
				final String newpostsUrl = getUrl("newposts");
				final String weekTopUrl = getUrl("weektop");
				final String monthTopUrl = getUrl("monthtop");
				final String allTopUrl = getUrl("alltop");
				final String askUrl = getAskUrl();
				deleteFile(newpostsUrl);
				deleteFile(weekTopUrl);
				deleteFile(monthTopUrl);
				deleteFile(allTopUrl);
				deleteFile(askUrl);
				// Unlike the three top lists, which parse as Main_Return_List, the newest-posts
				// reply parses as TheNewMain_Return_List.
				HttpUtils.OnSucess success2 = new HttpUtils.OnSucess() {

					@Override
					public void onSucess(String json) {
						File file = new File(PathHolder.GSON_CACHE + newpostsUrl.hashCode());
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						FileUtils.writeStr(json, file);

						// A parse failure leaves the list null, so no ids or images are gathered,
						// yet the raw json stays saved and downloadFile is still called.
						List<Main_Model_List> main_return_list = null;
						try {
							TheNewMain_Return_List retList = ParseJsonUtils.parseByGson(json, TheNewMain_Return_List.class);
							main_return_list = retList.getData().post_list;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (main_return_list != null) {
							Stack<String> artitleIds = new Stack<String>();
							final int len = main_return_list.size();
							for (int i = 0; i < len; ++i) {
								Main_Model_List r = main_return_list.get(i);
								imgUrls.add(r.getPost_thumbnail());
								// Only items with an empty type are fetched as articles; the
								// others give just their thumbnail.
								if (TextUtils.isEmpty(r.type)) {
									artitleIds.add(r.getID());
								}
							}
							totalArgticleIds.addAll(artitleIds);
						}
						downloadFile();
					}
				};

				HttpUtils.OnSucess success3 = new HttpUtils.OnSucess() {

					@Override
					public void onSucess(String json) {
						File file = new File(PathHolder.GSON_CACHE + weekTopUrl.hashCode());
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						FileUtils.writeStr(json, file);
						List<Main_Model_List> main_return_list = null;
						try {
							Main_Return_List retList = ParseJsonUtils.parseByGson(json, Main_Return_List.class);
							main_return_list = retList.data.post_list;
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (main_return_list != null) {
							Stack<String> artitleIds = new Stack<String>();
							final int len = main_return_list.size();
							for (int i = 0; i < len; ++i) {
								Main_Model_List r = main_return_list.get(i);
								imgUrls.add(r.getPost_thumbnail());
								if (TextUtils.isEmpty(r.type)) {
									artitleIds.add(r.getID());
								}
							}
							// Reports the current progress unchanged; no counter moves here.
							handler.sendEmptyMessage(0);
							totalArgticleIds.addAll(artitleIds);
						}
						downloadFile();
					}
				};
				final HttpUtils.OnSucess success4 = new HttpUtils.OnSucess() {

					@Override
					public void onSucess(String json) {
						File file = new File(PathHolder.GSON_CACHE + monthTopUrl.hashCode());
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						FileUtils.writeStr(json, file);
						List<Main_Model_List> main_return_list = null;
						try {
							Main_Return_List retList = ParseJsonUtils.parseByGson(json, Main_Return_List.class);
							main_return_list = retList.data.post_list;
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (main_return_list != null) {
							Stack<String> artitleIds = new Stack<String>();
							final int len = main_return_list.size();
							for (int i = 0; i < len; ++i) {
								Main_Model_List r = main_return_list.get(i);
								imgUrls.add(r.getPost_thumbnail());
								if (TextUtils.isEmpty(r.type)) {
									artitleIds.add(r.getID());
								}
							}
							totalArgticleIds.addAll(artitleIds);
						}
						downloadFile();
					}
				};
				HttpUtils.OnSucess success5 = new HttpUtils.OnSucess() {

					@Override
					public void onSucess(String json) {
						handler.sendEmptyMessage(0);
						File file = new File(PathHolder.GSON_CACHE + allTopUrl.hashCode());
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						FileUtils.writeStr(json, file);
						List<Main_Model_List> main_return_list = null;
						try {
							Main_Return_List retList = ParseJsonUtils.parseByGson(json, Main_Return_List.class);
							main_return_list = retList.data.post_list;
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (main_return_list != null) {
							Stack<String> artitleIds = new Stack<String>();
							final int len = main_return_list.size();
							for (int i = 0; i < len; ++i) {
								Main_Model_List r = main_return_list.get(i);
								imgUrls.add(r.getPost_thumbnail());
								if (TextUtils.isEmpty(r.type)) {
									artitleIds.add(r.getID());
								}
							}
							totalArgticleIds.addAll(artitleIds);
						}
						downloadFile();
					}
				};
				// A failed list request still calls downloadFile, so the counter reaches 5 and
				// the download goes on with the lists that did arrive.
				HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

					@Override
					public void onFailed(int code) {
						downloadFile();
					}
				};
				HttpUtils.OnSucess askSucess = new HttpUtils.OnSucess() {

					@Override
					public void onSucess(String json) {
						File file = new File(PathHolder.GSON_CACHE + askUrl.hashCode());
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						FileUtils.writeStr(json, file);
						try {
							// Null entries, empty ids and items of type ad are left out.
							QuestionsMainHomeBean bean = ParseJsonUtils.parseByGson(json, QuestionsMainHomeBean.class);
							ArrayList<Question> all_questions = bean.data.question_list;
							// An empty or null question list adds no ids.
							if (all_questions != null && all_questions.size() > 0) {
								final int size = all_questions.size();
								Stack<String> ids = new Stack<String>();
								for (int i = 0; i < size; ++i) {
									Question q = all_questions.get(i);
									if (q == null) {
										continue;
									}
									if (!TextUtils.isEmpty(q.id) && !"ad".equals(q.type)) {
										ids.add(q.id);
									}
								}
								totalAskIds.addAll(ids);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						downloadFile();
					}
				};
				// All five requests start together and may answer in any order; only the number of
				// callbacks decides when downloadFile moves on.
				HttpUtils.get(mActivity, newpostsUrl, success2, failed);
				HttpUtils.get(mActivity, weekTopUrl, success3, failed1);
				HttpUtils.get(mActivity, monthTopUrl, success4, failed1);
				HttpUtils.get(mActivity, allTopUrl, success5, failed1);
				HttpUtils.get(mActivity, askUrl, askSucess, failed1);
				return null;
			}
		}.execute();
	}

	/**
	 * Pops every question id and requests its page. A success writes the reply to ASK_CACHE under
	 * the id, and both success and failure post message 2, adding one reply to count per popped
	 * id.
	 */
	public void downloadAsk(Stack<String> param) {
		while (true) {
			if (param.isEmpty() || isCancel) {
				break;
			}
			// With no connection the loop posts cancel and stops, leaving ids unrequested, so
			// count stays below totalLen and the handler never starts downloadImage.
			if (!HttpUtil.isNetWorkConnect(mActivity)) {
				handler.sendEmptyMessage(3);
				break;
			}
			final String id = param.pop();
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					File file = new File(PathHolder.ASK_CACHE, id);
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					FileUtils.writeStr(response, file);
					handler.sendEmptyMessage(2);
				}
			};
			HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int status) {
					handler.sendEmptyMessage(2);
				}
			};
			LinkedHashMap<String, String> input = new LinkedHashMap<String, String>();
			input.put("action", "question");
			input.put("id", id);
			input.put("p", String.valueOf("1"));
			input.put("UDID", DevicesUtils.getDeviceId(mActivity));
			String url = HttpUtils.url("http://app.example/api/branch/", input);
			HttpUtils.get(mActivity, url, sucess, failed);
		}
	}

	/**
	 * Fetches and decodes one image on the calling thread; returns null for any status other than
	 * 200 or on an IOException. The finally block closes the client on every path.
	 */
	public Bitmap getBitmapFromUrl(String imgUrl) {
		AndroidHttpClient localhttpClient = AndroidHttpClient.newInstance("android");
		Bitmap bitmap = null;
		HttpGet localhttpGet = new HttpGet(imgUrl);
		File file = new File(PathHolder.IMAGE_CACHE + imgUrl.hashCode());
		try {
			HttpResponse localbasichttpresponse = localhttpClient.execute(localhttpGet);
			if (localbasichttpresponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity localHttpEntity = localbasichttpresponse.getEntity();
				bitmap = BitmapFactory.decodeStream(localHttpEntity.getContent());
				if (localhttpClient != null) {
					localhttpClient.close();
				}
				return bitmap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (localhttpClient != null) {
				localhttpClient.close();
			}
		}
		return null;
	}

	/**
	 * On an AsyncTask, pops urls until the stack is empty or cancelled, sharing one
	 * AndroidHttpClient for all requests. Urls that are empty, already cached under IMAGE_CACHE by
	 * hashCode, or contain no http are skipped without touching progress.
	 */
	void downloadImage(final Stack<String> list, final Context context) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Local counter, separate from the page-reply field of the same name.
				int count = 0;
				AndroidHttpClient localhttpClient = AndroidHttpClient.newInstance("android");
				// Taken before any pop, so progress is measured against the starting stack size.
				final int size = list.size();
				while (true) {
					if (list.isEmpty() || isCancel) {
						break;
					}
					++count;
					String imgUrl = list.pop();
					if (TextUtils.isEmpty(imgUrl)) {
						continue;
					}
					File file = new File(PathHolder.IMAGE_CACHE + imgUrl.hashCode());
					if (!file.exists() && (imgUrl.indexOf("http") != -1)) {

						try {
							HttpGet localhttpGet = new HttpGet(imgUrl);
							HttpResponse response = localhttpClient.execute(localhttpGet);
							if (response.getStatusLine().getStatusCode() == 200) {
								HttpEntity localHttpEntity = response.getEntity();
								saveFile(localHttpEntity.getContent(), imgUrl);
							}
						} catch (IOException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						// images take the remaining 90% of the progress
						float percent = count * 1.f / size;
						progress = (int) (90.f * percent) + 10;
						if (progress < 10) {
							progress = 10;
						}
						// At 100 one progress message is sent; isNotice then silences this loop.
						if (progress >= 100) {
							progress = 100;
							if (!isNotice) {
								isNotice = true;
								handler.sendEmptyMessage(0);
							}
						} else {
							if (!isNotice) {
								handler.sendEmptyMessage(0);
							}
						}
					}
				}
				// Progress is forced to 100 and reported after the loop even when it was cancelled
				// or every url was skipped.
				progress = 100;
				handler.sendEmptyMessage(0);
				localhttpClient.close();
				// A lost connection at the end is reported as a cancel after the final progress
				// report.
				if (!HttpUtil.isNetWorkConnect(context)) {
					handler.sendEmptyMessage(3);
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Counts list callbacks toward the five that start the page stage.
	 */
	int downloadCount;

	/**
	 * Called once by each list callback. On the fifth call, totalLen fixes the
	 * number of page replies that the progress handler waits for.
	 */
	public void downloadFile() {
		// starts only after all five list requests have answered
		++downloadCount;
		if (downloadCount == 5) {
			// Fixed before either loop pops, so it equals the page requests about to be sent; 12
			// article ids and 8 question ids give 20. Articles are requested first, then
			// questions.
			totalLen = totalArgticleIds.size() + totalAskIds.size();
			PLog.e("----------------------totalLen:" + totalLen);
			downloadArtitle(totalArgticleIds);
			downloadAsk(totalAskIds);
		}
	}

	/**
	 * Pops every article id and requests its post page with the user id; like downloadAsk it stops
	 * on cancel or lost connection and posts message 2 for each success or failure.
	 */
	public void downloadArtitle(Stack<String> param2) {
		final String userid = AccountUtils.getUserId(mActivity);
		while (true) {
			if (param2.isEmpty() || isCancel) {
				break;
			}
			if (!HttpUtil.isNetWorkConnect(mActivity)) {
				handler.sendEmptyMessage(3);
				break;
			}
			final String id = param2.pop();
			HttpUtils.OnSucess sucess = new HttpUtils.OnSucess() {

				@Override
				public void onSucess(String response) {
					// An empty response is neither parsed nor saved, but is still counted below.
					if (!TextUtils.isEmpty(response)) {
						File file = new File(PathHolder.POST_CACHE + id);
						ReadDetailBaseBean bean = null;
						try {
							bean = ParseJsonUtils.parseByGson(response, ReadDetailBaseBean.class);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (bean != null && bean.getData() != null && bean.getData().getThePost() != null) {
							// A bean without data or the_post adds no images.
							Document document2 = Jsoup.parse(bean.getData().getThePost().getPost_content());
							Elements elements2 = document2.getElementsByTag("img");
							final int len = elements2.size();
							for (int i = 0; i < len; ++i) {
								String img = elements2.get(i).attr("src");
								if (!TextUtils.isEmpty(img)) {
									imgUrls.add(img);
								}
							}
							String url = bean.getData().getThePost().getPost_thumbnail();
							if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
								imgUrls.add(url);
							}
							List<Main_Model_List> relatePosts = bean.getData().getRelate_posts();
							if (relatePosts != null) {
								final int len1 = relatePosts.size();
								for (int i = 0; i < len1; ++i) {
									Main_Model_List postBean = relatePosts.get(i);
									if (postBean != null) {
										String img = postBean.getPost_thumbnail();
										// Related-post thumbnails are queued unchecked;
										// downloadImage skips empty ones.
										imgUrls.add(img);
									}
								}
							}
						}
						// The raw response is saved under POST_CACHE + id even when parsing
						// failed.
						try {
							if (!file.exists()) {
								file.createNewFile();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						FileUtils.writeStr(response, file);
					}
					// Sent after this article's images are pushed, so when the handler sees the
					// last reply, every image url is already on the stack downloadImage pops.
					handler.sendEmptyMessage(2);
				}
			};
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("action", "post");
			param.put("post_id", id);
			param.put("uid", userid);
			final String url = HttpUtils.url("http://app.example/api/branch/", param);
			HttpUtils.OnFailed failed = new HttpUtils.OnFailed() {

				@Override
				public void onFailed(int status) {
					handler.sendEmptyMessage(2);
					PLog.e("OnFailed                 failed" + url);
				}
			};
			HttpUtils.get(mActivity, url, sucess, failed);
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks to IMAGE_CACHE under the url's hashCode, overwriting
	 * an existing file, then closes both streams; IOExceptions go to the caller.
	 */
	public static void saveFile(InputStream bm, String url) throws IOException {
		File myCaptureFile = new File(PathHolder.IMAGE_CACHE + url.hashCode());
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		byte[] data = new byte[4096];
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		BufferedInputStream bis = new BufferedInputStream(bm);
		while (true) {
			int length = bis.read(data);
			if (length == -1) {
				break;
			}
			bos.write(data, 0, length);
		}
		bis.close();
		bos.flush();
		bos.close();
	}

	/**
	 * Joins the map as address?k1=v1&k2=v2 in key iteration order, without encoding; a null value
	 * appears as the text null. The first key gets the address and ?, the rest &. An empty map
	 * gives an empty string, without the address.
	 */
	public static String url(String address, HashMap<String, String> input) {
		int d = 0;
		Set<String> s = input.keySet();
		StringBuilder builder = new StringBuilder();
		final int size = s.size();
		for (String item : s) {
			d++;
			if (size == 1) {
				builder.append(address).append("?").append(item).append("=").append(input.get(item));
				continue;
			}
			if (d == 1) {
				builder.append(address).append("?").append(item).append("=").append(input.get(item));
				continue;
			}
			builder.append("&").append(item).append("=").append(input.get(item));
		}
		return builder.toString();
	}
}
