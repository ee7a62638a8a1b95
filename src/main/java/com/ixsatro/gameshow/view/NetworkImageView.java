/*
 * An ImageView that loads a remote image through Universal Image Loader, sized to the view.
 * loadImage stores the URL and loader and calls updateImage, which works out the target size and
 * either shows the default image (for an empty URL) or starts a load whose callbacks
 * ImageLoadListener handles. Every resource image, including the default and error images, is
 * decoded through decodeResource at RGB_565.
 */
package com.ixsatro.gameshow.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.IOException;
import java.io.InputStream;

public class NetworkImageView extends ImageView {

    private ImageLoader imageLoader;

    private String imageUrl;

    /**
     * Resource ids for the default and error images; 0 means unset. They are package-private
     * because ImageLoadListener reads them and writes errorImageResId.
     */
    int defaultImageResId;

    int errorImageResId;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The loader is set here and nowhere else, so updateImage does nothing until this method has
     * been called.
     */
    public void loadImage(String url,ImageLoader imageLoader){
        this.imageUrl = url;
        this.imageLoader = imageLoader;
        updateImage(false);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    void updateImage(boolean isInLayoutPass){
        int width = this.getWidth();
        int height = this.getHeight();

        boolean isFullyWrapContent = false;
        // When the view has not been measured yet (size 0), the size comes from the layout params.
        // For example, an unmeasured view with params of 200 by 100 loads at ImageSize(200, 100).
        if(getLayoutParams() != null){
            isFullyWrapContent = getLayoutParams().width ==  ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
            if(width == 0){
                width = getLayoutParams().width;
            }
            if(height == 0){
                height = getLayoutParams().height;
            }
        }

        // The method returns without loading or showing anything only when both sizes are still 0
        // and the view is not wrap_content in both directions.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        if(imageLoader != null){
            // 判断是否为空，空则设置成默认图片
            if (TextUtils.isEmpty(imageUrl)) {
                // Any pending display task for this view is cancelled before the default is shown,
                // so an earlier request cannot overwrite the default image.
                imageLoader.cancelDisplayTask(this);
                showDefaultImage();
                return;
            }

            // The ImageSize passed to the loader is this width and height, so the loader works to
            // the size the view will show.
            ImageSize mImageSize = new ImageSize(width ,height);

            imageLoader.loadImage(imageUrl, mImageSize, new ImageLoadListener(this));
        }

    }

    private void showDefaultImage(){
        // With no default set, the bitmap is cleared to null, which leaves the view empty.
        if(defaultImageResId != 0){
            setImageResource(defaultImageResId);
        }else {
            setImageBitmap(null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Routing through decodeResource makes every image set by resource id use the reduced
        // RGB_565 format.
        setImageBitmap(NetworkImageView.decodeResource(getContext(), resId));
    }

    public static Bitmap decodeResource(Context context, int id) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel, so
        // transparent areas of a resource are lost.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The raw resource stream is closed by try-with-resources. The method returns null on an
        // IOException, and BitmapFactory also returns null when the data cannot be decoded.
        try (InputStream is = context.getResources().openRawResource(id)) {
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
