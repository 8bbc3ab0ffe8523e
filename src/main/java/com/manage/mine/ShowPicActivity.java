/*
 * Shows a list of image URLs from the launching Intent in a swipeable, zoomable full-screen pager,
 * opening on the page whose URL matches the "url" extra. onCreate reads the extras, wires the back
 * button, the optional page counter and the save button, then installs SamplePagerAdapter. The
 * adapter's constructor creates the shared bitmap cache. Each page loads its image asynchronously
 * and stores the result through putBitmap. The save button later reads the bitmap for
 * currentPosition from that cache, so saving only succeeds once the current page's image has
 * loaded and is still cached.
 */
package com.manage.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lantania.eo.R;
import com.lantania.eo.activitys.AbstractActivity;
import com.lantania.eo.unit.ImageLoaderUtils;
import com.lantania.eo.utils.AvToast;
import com.lantania.eo.utils.ImageUtils;
import com.lantania.eo.utils.PLog;
import com.lantania.eo.utils.SkinBuilder;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ShowPicActivity extends AbstractActivity {

    /**
     * The empty body means trim-memory callbacks are not passed on to the superclass here.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Keyed by image URL and measured in bytes through sizeOf. It is created in the
     * SamplePagerAdapter constructor, so it is null until setAdapter runs in onCreate.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Keeps the first bitmap stored for a URL: when a page is destroyed and loaded again, the new
     * bitmap does not replace the cached one while that entry survives. Synchronizing makes the
     * check and the put one step with respect to other calls on this activity.
     */
    synchronized void putBitmap(String url, Bitmap cache) {
        if (mMemoryCache.get(url) == null) {
            mMemoryCache.put(url, cache);
        }
    }

    /**
     * Index of the page being shown, updated in onPageSelected and read by the save button; it
     * starts at 0.
     */
    int currentPosition;
    TextView tv_download;
    boolean isShowTag;
    TextView pagerNum;
    ArrayList<String> arrayList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager mWindowManager;
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        SkinBuilder.night(mWindowManager, this);
        setContentView(R.layout.show_pic_layout);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // When the extra is absent, the counter and the save button are shown.
        isShowTag = intent.getBooleanExtra("isShowTag", true);
        arrayList = intent.getStringArrayListExtra("imgUrls");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no URL list the activity closes before touching any view other than the back
        // button, because the adapter and the counter both need the list.
        if (arrayList == null) {
            AvToast.makeText(this, "数据异常，图片无法查看");
            finish();
            return;
        }
        final int size = arrayList.size();
        tv_download = (TextView) findViewById(R.id.tv_download);
        pagerNum = (TextView) findViewById(R.id.pagerNum);
        if (!isShowTag) {
            pagerNum.setVisibility(View.GONE);
            tv_download.setVisibility(View.GONE);
        } else {
            tv_download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Gets a null bitmap when the current page's image has not finished loading or
                    // has been evicted from the cache, which leads to the failure toast.
                    String u = arrayList.get(currentPosition);
                    Bitmap bitmap = mMemoryCache.get(u);
                    if (bitmap != null) {
                        ImageUtils.saveImageToGallery(ShowPicActivity.this, bitmap);
                        AvToast.notice(ShowPicActivity.this, "已保存到图库");
                    } else {
                        AvToast.notice(ShowPicActivity.this, "保存失败");
                    }
                }
            });
        }

        HackyViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2){

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int p) {
                currentPosition = p;
                pagerNum.setText((p + 1) + "/" + size);
            }
        });
        mViewPager.setAdapter(new SamplePagerAdapter());
        // indexOf returns -1 when url is null or not in the list; ViewPager then clamps the item
        // to 0, while the counter reads "0/size", for example "0/5".
        int index = arrayList.indexOf(url);
        mViewPager.setCurrentItem(index);
        // Sets the counter for the starting page directly; with url at index 2 of 5 URLs it shows
        // "3/5".
        pagerNum.setText((index + 1) + "/" + size);

    }

    class SamplePagerAdapter extends PagerAdapter {

        SamplePagerAdapter() {
            // The cache gets a tenth of the heap limit, but never less than 2 MiB: a 256 MiB limit
            // gives about 25.6 MiB, and a 16 MiB limit gives 1.6 MiB, which is raised to 2 MiB.
            final int maxMemory = (int) Runtime.getRuntime().maxMemory();
            final int cacheSize = maxMemory / 10;
            int mCacheSize = cacheSize > 1024 * 1024 * 2 ? cacheSize : 1024 * 1024 * 2;
            mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counts each bitmap by its pixel bytes, row bytes times height, so the
                    // capacity above is a byte budget.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // The page is inflated without a parent and then added with explicit full-size layout
            // parameters.
            View view = getLayoutInflater().inflate(R.layout.photoview_item, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.imageview);
            DonutProgress progress = (DonutProgress) view.findViewById(R.id.progressBar);
            final String url = arrayList.get(position);
            photoView.setImageResource(R.drawable.defalult_news_item);
            photoView.setMaxScale(10f);
            container.setBackgroundColor(Color.BLACK);
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            // Once loaded, the bitmap is cached under this page's URL so the save button can find
            // it.
            ImageLoaderUtils.loadImageByURL(url, photoView, ShowPicActivity.this, new ImageLoaderUtils.BitmapListener() {

                @Override
                public void OnComplete(Bitmap bitmap) {
                    putBitmap(url, bitmap);
                }
            });
            PLog.e("-------------------------------------position:" + position);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by the same view that instantiateItem returned and
            // destroyItem removes.
            return view == object;
        }
    }
}
