/*
 * Shows one magazine page in the pager. The constructor parses the page JSON for an image path and
 * title and records the screen size; once the view exists, the image is loaded asynchronously,
 * sized to the screen width while keeping its aspect ratio, and handed with the page JSON to the
 * host activity, which updates its scroll-down image and adds the page's link views. Taps on the
 * image and any scrolling of the page are forwarded to the host as well, so every page shares the
 * host's state.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.collection.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.widget.ObservableScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 期刊详情
 *
 *
 */
public class MagazineDetailedPageFragment extends Fragment {
    /**
     * Kept so the host can read the page's link data once the image has loaded.
     */
    String magazineItemJson;
    String magazineUrl;
    String magazineTitle;
    ObservableScrollView lohas_magazine_scrollroot;
    ImageView lohas_magazine_im;
    RelativeLayout lohas_magazine_view;
    public static ArrayMap<String, SoftReference<Bitmap>> imageCache = new ArrayMap<String, SoftReference<Bitmap>>();
    LoHasMagazineDetailedActivity hostActivtiy;
    int imageWidth;
    int imageHeight;

    public MagazineDetailedPageFragment(String item, LoHasMagazineDetailedActivity activtiy) {
        magazineItemJson = item;
        hostActivtiy = activtiy;
        JSONObject jsonObject = JsonParserUtil.getJSONObject(magazineItemJson);
        // optString returns an empty string when a key is missing.
        magazineUrl = jsonObject.optString("path");
        magazineTitle = jsonObject.optString("title");
        // The width sets both the width and, through the aspect ratio, the height of the displayed
        // image.
        imageWidth = ImageUtils.getScreenWidthPixels(hostActivtiy);
        imageHeight = ImageUtils.getScreenHeightPixels(hostActivtiy);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lohas_magazine_gallery_item, null);
        return rootView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lohas_magazine_scrollroot = (ObservableScrollView) view.findViewById(R.id.lohas_magazine_scrollroot);
        lohas_magazine_im = (ImageView) view.findViewById(R.id.lohas_magazine_im);
        lohas_magazine_view = (RelativeLayout) view.findViewById(R.id.lohas_magazine_view);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(magazineUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                // Only a successful load with a bitmap updates the page and the host; a failed or
                // cancelled load leaves the page without an image.
                if (arg2 != null) {
                    // The image is sized before the host lays out link views over this page's
                    // container.
                    setImageView(lohas_magazine_im, arg2);
                    hostActivtiy.updateScrollDownIm(arg2);
                    hostActivtiy.refreshImageLinkView(magazineItemJson,lohas_magazine_view,arg2);
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });

        lohas_magazine_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivtiy.onMagazineClickCallBack();
            }
        });

        lohas_magazine_scrollroot.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                // Any scroll movement on this page hides the host's scroll-down image.
                hostActivtiy.inVisableScrollDownIm();
            }
        });
    }

    private void setImageView(ImageView imageView, Bitmap image) {
        if (imageView == null || image == null)
            return;
        int h = image.getHeight();
        int w = image.getWidth();
        // Cast to float so the ratio is not cut down by integer division.
        float p = (float) h / w;
        // scale to the screen width, keeping the aspect ratio
        int zoomImageHeight = (int) (imageWidth * p);
        // Replaces the view's layout params, so the image is always shown at the full screen
        // width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, zoomImageHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(image);
    }


}
