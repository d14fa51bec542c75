/*
 * Shows a list of image URIs in a full-screen dialog through a ViewPager whose pages are Fresco
 * drawee views built on demand. Each showImages call builds a new pager and adapter over the given
 * list, selects the starting page, installs the dismiss listener and shows the dialog. previewMode
 * is read when an image is tapped, so changing it while the gallery is open takes effect at once.
 */
package com.jalvidor.base.thirdpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Full-screen images to swipe through, starting at the given one. In preview mode a tap on an
 * image closes the gallery; otherwise only back does.
 */
public class GalleryDialog extends Dialog {

    private boolean previewMode;

    public GalleryDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void showImages(Uri current, final List<Uri> images, DialogInterface.OnDismissListener onDismiss) {
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so pages match by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(images.get(position));
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (previewMode) {
                            dismiss();
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key from instantiateItem is the view, so it can be removed directly.
                container.removeView((View) object);
            }
        });
        // indexOf gives -1 when current is not in the list; max turns that into 0, the first
        // image.
        pager.setCurrentItem(Math.max(0, images.indexOf(current)));
        setContentView(pager);
        setOnDismissListener(onDismiss);
        show();
    }
}
