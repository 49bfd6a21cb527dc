/*
 * Binds a NativeAdData into each native ad layout and checks the shown text, images and click
 * reporting. ad builds the data with a listener that counts clicks. Each test binds the data into
 * a view or render, reads views back by resource id, then clicks. Click reports are delivered
 * later, so each click is followed by AppStart.idle before the count is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.telmeno.core.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The native ad layouts bind an ad's content and report its clicks. */
@RunWith(AppTestRunner.class)
public class NativeAdViewsTest {
    /**
     * JUnit makes a new test object for each test, so every test gets a fresh activity, host and
     * click count.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout host = new FrameLayout(activity);
    private int clicks;

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /**
     * Title, description and call to action are fixed so the views can be matched against them;
     * only the image list varies.
     */
    private NativeAdData<String> ad(String... images) {
        NativeAdData<String> data = new NativeAdData<>("network-ad", "Title", "Description", "Open",
                "assets://icon.png", Arrays.asList(images));
        data.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdClicked() {
                clicks++;
            }
        });
        return data;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void interstitialAndStyle2HoldersBindTheAdAndTheirButtonsWork() {
        activity.setContentView(host);
        NativeInterstitialView style1 = new NativeInterstitialView(activity, host);
        host.addView(style1.getRootView());
        // One of the four image URLs is empty, so it can be checked that empty URLs produce no
        // thumbnail.
        style1.bindData(ad("assets://1.png", "assets://2.png", "", "assets://4.png"));
        View root = style1.getRootView();
        assertEquals("Title", text(root, R.id.naive_interction_title_tv));
        assertEquals("Description", text(root, R.id.naive_interction_subTitle_tv));
        assertEquals("Open", text(root, R.id.naive_interction_ad_click_btn));
        assertEquals("three thumbnails at most, empty ones skipped", 2,
                ((ViewGroup) root.findViewById(R.id.naive_interction_little_img_container)).getChildCount());
        // The call-to-action button reports a click to the ad's listener once the queued work
        // runs.
        style1.getButtonText().performClick();
        AppStart.idle();
        assertEquals(1, clicks);
        // Closing takes the interstitial's root out of the host.
        style1.getCloseButton().performClick();
        assertEquals(0, host.getChildCount());

        // The style-2 holder is never added to the host, yet clicking its image container still
        // reaches the listener, taking the count to 2.
        NativeInteractionStyle2Holder style2 = new NativeInteractionStyle2Holder(activity, host);
        style2.bindData(ad("assets://1.png"));
        root = style2.getRootView();
        assertEquals("Title", text(root, R.id.title));
        assertEquals("Description", text(root, R.id.des));
        assertEquals("Open", text(root, R.id.btn));
        ViewGroup image = root.findViewById(R.id.banner_container_inner);
        assertTrue("one image fills the container", image.getChildAt(0) instanceof ImageView);
        image.performClick();
        AppStart.idle();
        assertEquals(2, clicks);
    }

    @Test
    public void bannerRenderBindsTextIconAndImageAndTagsItsContainer() {
        // The render reads its views from the style-2 layout via bannerContainer. The main image
        // getter returns the same view as the ad logo getter.
        BannerNativeRender render = new BannerNativeRender(activity, host) {
            @Override
            public int getLayoutId() {
                return R.layout.ssdk_interction_style_2;
            }

            @Override
            public ViewGroup getBannerContainer() {
                return bannerContainer;
            }

            @Override
            public TextView getTitleView() {
                return bannerContainer.findViewById(R.id.title);
            }

            @Override
            public ImageView getIconView() {
                return bannerContainer.findViewById(R.id.little_icon);
            }

            @Override
            public TextView getDescriptionView() {
                return bannerContainer.findViewById(R.id.des);
            }

            @Override
            public TextView getCallToActionView() {
                return bannerContainer.findViewById(R.id.btn);
            }

            @Override
            public ImageView getAdLogoView() {
                return bannerContainer.findViewById(R.id.native_interction_ad_tag);
            }

            @Override
            public ImageView getMainImageView() {
                return bannerContainer.findViewById(R.id.native_interction_ad_tag);
            }
        };
        NativeAdData<String> data = ad("assets://1.png");
        // The icon comes from a drawable resource rather than a URL, and the icon view stays
        // visible.
        data.setIconResId(R.drawable.ssdk_coin);
        render.bindData(data);
        ViewGroup root = render.getRootLayout();
        assertEquals("Title", text(root, R.id.title));
        assertEquals("Open", text(root, R.id.btn));
        assertEquals(View.VISIBLE, render.getIconView().getVisibility());
        assertEquals(View.VISIBLE, render.getMainImageView().getVisibility());
        // Binding tags the root with the render and its layout id, and stores the render on the ad
        // data.
        assertSame(render, root.getTag(R.id.tag_native_render));
        assertEquals(R.layout.ssdk_interction_style_2, root.getTag(R.id.tag_layout_id));
        assertSame(render, data.getAdRender());
        // Clicking the description also reports one click.
        render.getDescriptionView().performClick();
        AppStart.idle();
        assertEquals(1, clicks);

        // No icon and no images: the icon view is hidden, while the main image view only turns
        // invisible, keeping its layout space.
        NativeAdData<String> plain = new NativeAdData<>(null, "T", "D", "C", null, Collections.<String>emptyList());
        render.bindData(plain);
        assertEquals("no icon: hidden", View.GONE, render.getIconView().getVisibility());
        assertEquals("no image: its space kept", View.INVISIBLE, render.getMainImageView().getVisibility());
    }
}
