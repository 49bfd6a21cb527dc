/*
 * Shows a drop-down popup that lists action-bar buttons as tappable rows and reports which row was
 * tapped. The constructor inflates an empty container once. showButtons then refills it with one
 * row per ActionBarButtonBean and stores the list and callback in fields that the row click
 * handler reads. A tap clears that button's red point, passes its position to the callback and
 * closes the popup. Showing and dismissing print any exception instead of throwing it.
 */
package com.telmeno.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;

import java.util.List;

public class ActionBarMoreMenu extends PopupWindow {

    private final Context context;
    private ViewGroup menuContainer;
    private IntResultCallback listener;
    private List<ActionBarButtonBean> buttons;

    private ViewGroup.LayoutParams itemLayoutParams;

    public ActionBarMoreMenu(Context context) {
        // Width comes from a dimension resource, and the height wraps the rows.
        super(context.getResources().getDimensionPixelOffset(R.dimen.ssdk_pop_setting_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    private void initView() {
        Resources resources = context.getResources();
        // One LayoutParams is shared by every row: full width, with a fixed height taken from a
        // dimension resource.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.ssdk_pop_setting_item_height));
        menuContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ssdk_web_view_action_bar_setting_layout, null);
        setContentView(menuContainer);
    }

    /**
     * Rows stay clickable after this. A tap still clears the red point and dismisses, but no index
     * is reported.
     */
    public void clearListener() {
        listener = null;
    }

    public void showButtons(List<ActionBarButtonBean> buttons, IntResultCallback listener) {
        // Views are removed before the null check, so a null list leaves an empty popup rather
        // than stale rows.
        menuContainer.removeAllViews();
        if (buttons == null || itemLayoutParams == null) {
            return;
        }
        this.buttons = buttons;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        int index = 0;
        for (ActionBarButtonBean bean : buttons) {
            RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.ssdk_webview_action_bar_button_more_item, null);
            menuContainer.addView(item, itemLayoutParams);

            TextView textView = item.findViewById(R.id.text);
            textView.setText(bean.getSrc());

            // The first row hides its divider, so no line appears above the top item.
            if (index == 0) {
                View view = item.findViewById(R.id.line);
                view.setVisibility(View.INVISIBLE);
            }

            if (bean.hasRedPoint()) {
                View view = item.findViewById(R.id.redpoint);
                view.setVisibility(View.VISIBLE);
            }

            // The tag holds the row's position, and the click handler maps it back to a bean:
            // tapping the third row reads tag 2 and then buttons.get(2).
            item.setTag(index);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If anything below throws, the exception is swallowed, dismiss is not reached
                    // and the popup stays open.
                    try {
                        int clickIndex = (Integer) view.getTag();
                        // This reads the list stored by the most recent showButtons call, not the
                        // list these rows were built from.
                        ActionBarButtonBean clickedBean = ActionBarMoreMenu.this.buttons.get(clickIndex);

                        if (clickedBean.hasRedPoint()) {
                            clickedBean.clearRedPoint();

                            View v = view.findViewById(R.id.redpoint);
                            v.setVisibility(View.INVISIBLE);
                        }

                        if (ActionBarMoreMenu.this.listener != null) {
                            ActionBarMoreMenu.this.listener.onResult(clickIndex);
                        }

                        dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
            ++index;
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        try {
            super.showAsDropDown(anchor, xOff, yOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
