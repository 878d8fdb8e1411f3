/*
 * An ImageView that fetches its picture from a URL through an ImageLoader. setImageUrl stores the
 * URL and the loader, then tries a load. onLayout tries again once the view has a size.
 * loadImageIfNecessary decides whether to start, keep or cancel the request held in
 * mImageContainer, which layout, detach and the loader callbacks all share. onDetachedFromWindow
 * cancels that request and clears the bitmap.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView {
	private int mDefaultImageId;
    private int mErrorImageId;
    private ImageLoader.ImageContainer mImageContainer;
    private ImageLoader mImageLoader;
    private String mUrl;

    public NetworkImageView(Context context)
    {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public NetworkImageView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    private void loadImageIfNecessary(final boolean isInLayoutPass)
    {
        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();
        boolean wrapWidth;
        boolean wrapHeight;
        if (getLayoutParams() != null)
        {
            // A WRAP_CONTENT side is treated as unbounded, so its maximum below becomes 0.
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        } else
        {
            wrapHeight = false;
            wrapWidth = false;
        }
        // Nothing to load until the view has a size, unless it wraps its content in both directions
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight))
        {
            return;
        }
        // A null or empty URL cancels any pending load and shows the default image, or no image if
        // there is none.
        if (TextUtils.isEmpty(mUrl))
        {
            if (mImageContainer != null)
            {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            showDefaultImage();
            return;
        }
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null)
        {
            // The same URL is already requested or shown, so the existing container is kept
            // instead of reloading.
            if (mImageContainer.getRequestUrl().equals(mUrl))
            {
                return;
            }
            // A different URL replaces the old request, and the default image shows until the new
            // one arrives.
            mImageContainer.cancelRequest();
            showDefaultImage();
        }
        // For example, a 200x150 view with wrap_content height passes 200 and 0 to the loader.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        mImageContainer = mImageLoader.get(mUrl, new ImageLoader.ImageListener() {

            @Override
            public final void onErrorResponse(VolleyError error)
            {
                // With no error image set, an error leaves whatever is currently displayed.
                if (mErrorImageId != 0)
                {
                    setImageResource(mErrorImageId);
                }
            }

            @Override
            public final void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate)
            {
                // An immediate result during a layout pass is posted to run after layout, calling
                // back with isImmediate false so the bitmap is set outside the pass.
                if (isImmediate && isInLayoutPass)
                {
                    post(new Runnable() {

                        @Override
                        public final void run()
                        {
                            onResponse(response, false);
                        }
                    });
                } else
                if (response.getBitmap() != null)
                {
                    setImageBitmap(response.getBitmap());
                } else
                if (mDefaultImageId != 0)
                {
                    // A response without a bitmap falls back to the default image, if one is set.
                    setImageResource(mDefaultImageId);
                }
            }
        }
, maxWidth, maxHeight, scaleType);
    }

    private void showDefaultImage()
    {
    	if (mDefaultImageId != 0)
        {
            setImageResource(mDefaultImageId);
        } else
        {
            setImageBitmap(null);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow()
    {
    	if (mImageContainer != null)
        {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // Nulling the container means a later layout or setImageUrl starts a fresh request.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Layout is when width and height become known, so a load skipped earlier for lack of size
        // runs here.
        loadImageIfNecessary(true);
    }

    public final void setImageUrl(String url, ImageLoader imageLoader)
    {
    	mUrl = url;
        mImageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

}
