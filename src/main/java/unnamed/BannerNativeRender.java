/*
 * Base for native ad views that inflate a subclass layout, fill its title, icon, description,
 * call-to-action and main image from a NativeAdData, then register the container and its clickable
 * views back with that data. Where the title, icon, description, call-to-action or main image
 * getter returns null, bindData skips that part. The constructor inflates the root container and
 * creates the image renderer that bindData later uses, so bindData relies on it having run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.BannerRender;
import com.telmeno.core.adcore.ad.view.banner_render.ImageBannerRender;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerNativeRender implements NativeAdRender {
    /**
     * Application context, kept instead of the passed one so this object does not hold on to an
     * Activity.
     */
    private Context appContext;
    private int layoutId;
    /**
     * Root view inflated from getLayoutId in the constructor; getRootLayout returns this same
     * view.
     */
    protected ViewGroup bannerContainer;
    /**
     * Stays null unless setRenderer is called, which by default happens in initRenderer only when
     * a main image view exists.
     */
    protected BannerRender renderer;
    private boolean shakeEnabled;

    public BannerNativeRender(Context context, ViewGroup bannerContainer) {
        this.appContext = context.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The passed container only supplies layout params for the inflated root; with
        // attachToRoot false it is not added to it, and the field now holds the new root, not the
        // parameter.
        this.bannerContainer = (ViewGroup) inflater.inflate(getLayoutId(), bannerContainer,false);
        // Runs inside the constructor, so any override of initRenderer or getMainImageView
        // executes before subclass field initializers and constructor bodies.
        initRenderer();
    }

    private void addShakeLayer() {
        LogUtils.logd(null,"外部自渲染没有预留摇一摇的位置，保底添加一个，防止不合规");
        //添加摇一摇
        ViewGroup bannerContainer = getBannerContainer();
        // Measured size and position are only known after layout, so the work waits for the first
        // global layout pass.
        bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes the listener run once, even though global layout fires
                // again on every later layout pass.
                bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewGroup parent = (ViewGroup) bannerContainer.getParent();
                LayoutInflater inflater = LayoutInflater.from(bannerContainer.getContext());
                View shakeLayer =  inflater.inflate(R.layout.ssdk_layout_shake_layer,parent,false);
                // The layer goes into the container's parent rather than inside it, sized to the
                // container's measured width and height and moved to its x and y so it covers the
                // container exactly.
                parent.addView(shakeLayer, new ViewGroup.LayoutParams(bannerContainer.getMeasuredWidth(),bannerContainer.getMeasuredHeight()));
                shakeLayer.setX(bannerContainer.getX());
                shakeLayer.setY(bannerContainer.getY());
            }
        });
    }

    @Override
    public <T extends ViewGroup> T getRootLayout() {
        return (T) bannerContainer;
    }

    @Override
    public void bindData(NativeAdData<?> nativeAdData) {
        LogUtils.logi(null,"BaseNativeAdRender setNativeDate");
        // Null data leaves every view untouched and registers nothing with the ad.
        if(nativeAdData == null){
            return;
        }

        TextView titleTv = getTitleView();
        if(titleTv != null) {
            titleTv.setText(nativeAdData.getTitle());
        }

        // A local icon resource takes priority over the icon URL; with neither, the icon view is
        // hidden.
        if(nativeAdData.getIconResId() != 0){
            ImageView iconView = getIconView();
            if(iconView != null) {
                iconView.setImageResource(nativeAdData.getIconResId());
            }
            ViewUtils.show(iconView);
        }else if(! TextUtils.isEmpty(nativeAdData.getIconUrl())){
            ImageView iconView = getIconView();
            if(iconView != null) {
                ImageLoader.getInstance().displayImage(nativeAdData.getIconUrl(), iconView, ImageOptionUtils.getDefaultOption());
            }
            ViewUtils.show(iconView);
        }else {
            ViewUtils.hide(getIconView());
        }

        TextView descriptionTv = getDescriptionView();
        if(descriptionTv != null) {
            descriptionTv.setText(nativeAdData.getDescription());
        }

        TextView ctaTv = getCallToActionView();
        if(ctaTv != null) {
            ctaTv.setText(nativeAdData.getCallToAction());
        }

        // The renderer receives the whole data object, separately from the direct image load
        // further down.
        if(renderer != null){
            renderer.render(nativeAdData);
        }

        if(shakeEnabled){
            ViewGroup shakeContainer = getShakeContainer();
            if(shakeContainer != null){
                LayoutInflater inflater = LayoutInflater.from(shakeContainer.getContext());
                inflater.inflate(R.layout.ssdk_layout_shake_layer,shakeContainer,true);
            }else if(layoutId == 51){
                addShakeLayer();
            }
        }

        ImageView mainImageView = getMainImageView();
        if(mainImageView != null) {
            String imageUrl = nativeAdData.getImageUrl();
            // Falls back to the first image of the list, e.g. an empty imageUrl with list [a, b]
            // loads a.
            if(TextUtils.isEmpty(imageUrl)){
                List<String> imageList = nativeAdData.getImageUrlList();
                if (imageList != null && imageList.size()>0){
                    imageUrl = imageList.get(0);
                }
            }
            if(!TextUtils.isEmpty(imageUrl)){
                mainImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, mainImageView, ImageOptionUtils.getDefaultOption());
            }else {
                // INVISIBLE rather than GONE, so the image keeps its layout space when no URL
                // exists.
                mainImageView.setVisibility(View.INVISIBLE);
            }
        }

        ViewGroup bannerContainer = getBannerContainer();
        // Stores the layout id and this render on the container under tag keys so they can be
        // looked up from the view alone.
        bannerContainer.setTag(R.id.tag_layout_id,getLayoutId());
        bannerContainer.setTag(R.id.tag_native_render,this);
        List<View> clickViewList = collectClickViews();
        ViewGroup rootLayout = getRootLayout();
        // Registration comes last, after every view has its content.
        nativeAdData.setAdRender(this);
        nativeAdData.registerContainer(bannerContainer, rootLayout);
        nativeAdData.registerClickViews(bannerContainer, clickViewList);
    }

    /**
     * Helper for collectClickViews and its overrides, so null views are dropped without checks at
     * each call.
     */
    protected void addIfNotNull(List<View> views, View view){
        if(view != null){
            views.add(view);
        }
    }

    /**
     * Order is description, banner container, main image, title, call-to-action, ad logo, with
     * missing views skipped; overriding changes which views bindData registers for clicks.
     */
    protected List<View> collectClickViews() {
        List<View> views = new ArrayList<>();
        addIfNotNull(views, getDescriptionView());
        addIfNotNull(views, getBannerContainer());
        addIfNotNull(views, getMainImageView());
        addIfNotNull(views, getTitleView());
        addIfNotNull(views,getCallToActionView());
        addIfNotNull(views,getAdLogoView());
        return views;
    }


    public Context getAppContext() {
        return appContext;
    }

    /**
     * Default null means no main image binding and no ImageBannerRender; subclasses override to
     * return their image view.
     */
    public ImageView getMainImageView(){
        return null;
    }

    /**
     * The main image view is used as the renderer target only if getMainImageView returns one.
     * Otherwise renderer stays null and render is skipped in bindData.
     */
    protected void initRenderer() {
        ImageView mainImageView = getMainImageView();
        if(mainImageView != null) {
            setRenderer(new ImageBannerRender(mainImageView));
        }
    }

    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }

    /**
     * Replaces any existing renderer; passing null turns off the render step in bindData.
     */
    protected void setRenderer(BannerRender renderer) {
        this.renderer = renderer;
    }
}
