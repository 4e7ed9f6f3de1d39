/*
 * Shows a swipeable full-screen preview of the images held in a shared static list, opened at the
 * entry whose name matches the "name" extra. onCreate finds that index and gives the list to an
 * inner PagerAdapter. The adapter inflates one page per position, caches pages by position, loads
 * each image with Glide, and closes the activity when an image is tapped.
 */
package com.elletor.quickforce.cleanspecificmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.phone.manager.clean.security.R;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import media.cache.ChildItem;

public class ShowAbleImageListActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance; this class only reads it, and the pager shows
     * whatever it holds when onCreate runs.
     */
    public static final ArrayList images = new ArrayList();
    public String selectedName;
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.specific_show_image_activity);

        ViewPager viewPager = (ViewPager) findViewById(R.id.preview_pager);

        Intent intent = getIntent();
        if (intent != null) {
            this.selectedName = intent.getStringExtra("name");
        }

        // There is no break, so if several items share the name the last one wins, and with no
        // match selectedIndex stays 0; a missing extra leaves selectedName null, which
        // TextUtils.equals matches only against null names.
        for (int i = 0; i < images.size(); i++) {
            ChildItem item = (ChildItem) images.get(i);
            if (!TextUtils.equals(item.name, this.selectedName)) {
                continue;
            }
            this.selectedIndex = i;
        }

        // The adapter stores this same static list, not a copy.
        viewPager.setAdapter(new ImagePagerAdapter(images));
        viewPager.setCurrentItem(this.selectedIndex);

    }

    public final class ImagePagerAdapter extends PagerAdapter {

        /**
         * Inflated pages keyed by position; instantiateItem reuses them instead of inflating
         * again.
         */
        public final SparseArray<View> viewCache;

        public final List<ChildItem> images;

        public ImagePagerAdapter(ArrayList images) {
            viewCache = new SparseArray<>();
            this.images = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
            SparseArray<View> sparseArray = this.viewCache;
            // A cache entry is dropped only once more than three are held; otherwise the detached
            // view stays cached for when its page comes back.
            if (sparseArray.size() > 3) {
                sparseArray.remove(position);
            }
        }

        @Override
        public int getCount() {
           if (this.images == null) {
                return 0;
            }
            return this.images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            SparseArray<View> imageList = this.viewCache;
            View cachedView = imageList.get(position);
            if (cachedView == null) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.picture_image_preview, container, false);
                imageList.put(position, view);
            } else {
                view = cachedView;
            }
            // The click listener and the Glide load run on every instantiation, cached or not, so
            // a reused page is reloaded, with the same drawable as both placeholder and error
            // image.
            ImageView imageView = (ImageView) view.findViewById(R.id.preview_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowAbleImageListActivity.this.finish();
                }
            });

            Glide.with(container.getContext()).load(images.get(position).path)
                    .apply(new RequestOptions().error(R.drawable.img_load_error).placeholder(R.drawable.img_load_error)).into(imageView);

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

    }
}
