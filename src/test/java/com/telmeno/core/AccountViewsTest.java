/*
 * Checks three views and a binder proxy inside a plain Robolectric activity. WebActionBarView
 * renders button lists, parsed by fastjson from JSON that the buttons helper builds, into a
 * LinearLayout. Clicking a button loads its script into a DWebView as a javascript: URL, and with
 * moreType set a single button opens a popup menu, read through reflection. The debug panel rows
 * are bound to anonymous setting models and record clicks and switch changes in one list. The
 * remote query stub is wrapped by asInterface and queried through the returned proxy.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priledex.dddcm.AppTestRunner;
import com.priledex.dddcm.R;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemButtonFac.DebugModelItemButton;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemSwitchFac.DebugModelItemSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.DebugButtonItemView;
import unnamed.DebugSwitchItemView;
import unnamed.RemoteQueryService;
import wendu.dsbridge.DWebView;

/** The web page action bar, the debug panel's rows and the remote query proxy. */
@RunWith(AppTestRunner.class)
public class AccountViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Joins the entries with commas and adds none right after the opening bracket. So
     * buttons(false, a, b) gives {"moreType":false,"buttons":[a,b]}, and no entries give an empty
     * array.
     */
    private static ActionBarButtonList buttons(boolean more, String... entries) {
        StringBuilder json = new StringBuilder("{\"moreType\":" + more + ",\"buttons\":[");
        for (String entry : entries) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append(entry);
        }
        return JSON.parseObject(json + "]}", ActionBarButtonList.class);
    }

    /**
     * moreMenu is private, so reflection reads the PopupWindow, and the test calls this again
     * after each render to see the current rows.
     */
    private static ViewGroup menuOf(WebActionBarView bar) throws Exception {
        Field menu = WebActionBarView.class.getDeclaredField("moreMenu");
        menu.setAccessible(true);
        return (ViewGroup) ((PopupWindow) menu.get(bar)).getContentView();
    }

    @Test
    public void actionBarRendersButtonsAndRunsTheirScripts() throws Exception {
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        DWebView page = new DWebView(activity);
        WebActionBarView bar = new WebActionBarView(activity);
        // Each type is checked by the view it shows: the icon for type 0, the text for type 1 and
        // the second text for type 2. Only the first button has a red point.
        bar.render(buttons(false, "{\"type\":0,\"src\":\"https://img.example/s.png\",\"javascript\":\"share()\",\"redpoint\":true}",
                "{\"type\":1,\"src\":\"帮助\",\"javascript\":\"help()\"}",
                "{\"type\":2,\"src\":\"https://img.example/c.png\",\"text\":\"金币\",\"javascript\":\"coin()\"}"), container, page);
        assertEquals(3, container.getChildCount());
        assertEquals(View.VISIBLE, container.getChildAt(0).findViewById(R.id.icon).getVisibility());
        assertEquals("帮助", ((TextView) container.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("金币", ((TextView) container.getChildAt(2).findViewById(R.id.text2)).getText().toString());
        View redpoint = container.getChildAt(0).findViewById(R.id.redpoint);
        assertEquals(View.VISIBLE, redpoint.getVisibility());
        // The click loads the button's script with a javascript: prefix and makes its red point
        // INVISIBLE, which keeps the space it takes in the layout.
        container.getChildAt(0).performClick();
        assertEquals("javascript:share()", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, redpoint.getVisibility());

        // "More": one button with a menu; a new render replaces the menu's entries.
        bar.render(buttons(true, "{\"src\":\"分享\",\"javascript\":\"a()\"}", "{\"src\":\"刷新\",\"javascript\":\"b()\",\"redpoint\":true}"),
                container, page);
        // With moreType true, both entries collapse into one button. Its red point shows because a
        // menu entry has one, and it hides once that entry is clicked.
        assertEquals(1, container.getChildCount());
        View more = container.getChildAt(0);
        assertEquals(View.VISIBLE, more.findViewById(R.id.redpoint).getVisibility());
        more.performClick();
        ViewGroup menu = menuOf(bar);
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(1).performClick();
        assertEquals("javascript:b()", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, more.findViewById(R.id.redpoint).getVisibility());
        // Rendering again with one entry leaves exactly one row, so old rows are replaced, not
        // added to.
        bar.render(buttons(true, "{\"src\":\"关闭\",\"javascript\":\"c()\"}"), container, page);
        menu = menuOf(bar);
        assertEquals(1, menu.getChildCount());
        assertEquals("关闭", ((TextView) menu.getChildAt(0).findViewById(R.id.text)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals("javascript:c()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void debugRowsBindAndAct() {
        List<String> done = new ArrayList<>();
        DebugButtonItemView button = new DebugButtonItemView(activity);
        button.bindButton(new DebugModelItemButton(new DebugModelItemButton.ISettingButton() {
            @Override
            public String showTitle() {
                return "清除缓存";
            }

            @Override
            public void onClick(Context context) {
                done.add("clicked");
            }
        }));
        TextView title = button.findViewById(R.id.tv_button);
        assertEquals("清除缓存", title.getText().toString());
        // The click reaches the model's onClick, which records "clicked".
        title.performClick();

        boolean[] clickable = {false};
        DebugSwitchItemView row = new DebugSwitchItemView(activity);
        View toggle = row.findViewById(R.id.ll_switch);
        // Clicking before any item is bound must not fail, and it records nothing, as the final
        // list shows.
        toggle.performClick();
        row.bindItem(new DebugModelItemSwitch(new DebugModelItemSwitch.ISettingSwitch() {
            @Override
            public String showTitle() {
                return "测试环境";
            }

            @Override
            public boolean defaultValue() {
                return true;
            }

            @Override
            public boolean canClick() {
                return clickable[0];
            }

            @Override
            public void onChangeValue(Context context, boolean value) {
                done.add("switched " + value);
            }
        }));
        ImageView icon = row.findViewById(R.id.iv_item_button);
        // A default value of true shows the open icon.
        assertEquals(R.drawable.icon_switch_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // While canClick is false, the click only shows the toast and keeps the value. Once it is
        // true, the next click flips the value to false, calls onChangeValue and shows the close
        // icon.
        toggle.performClick();
        assertEquals("别闹，人家已经有老公了 ~", ShadowToast.getTextOfLatestToast());
        clickable[0] = true;
        toggle.performClick();
        assertEquals(R.drawable.icon_switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("[clicked, switched false]", done.toString());
    }

    @Test
    public void remoteQueryAnswersThroughABinder() throws Exception {
        RemoteQueryService.Stub service = new RemoteQueryService.Stub() {
            @Override
            public boolean isRunning() {
                return true;
            }

            @Override
            public String getVersionName() {
                return "1.0.0";
            }

            @Override
            public String getProcessName() {
                return activity.getPackageName();
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        // asInterface returns an object other than the stub, so every call below passes through
        // the proxy and comes back from the stub through the binder.
        RemoteQueryService remote = RemoteQueryService.Stub.asInterface(service);
        assertNotSame(service, remote);
        assertTrue(remote.isRunning());
        assertEquals("1.0.0", remote.getVersionName());
        assertEquals(activity.getPackageName(), remote.getProcessName());
    }
}
