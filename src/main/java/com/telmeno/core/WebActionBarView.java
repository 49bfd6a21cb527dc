/*
 * Renders a web page's action bar buttons into a LinearLayout and runs the button's JavaScript in
 * the DWebView when a button is tapped. In plain mode, each button gets its own inflated view,
 * tagged with its index, showing an icon, a text, or an icon with a caption. In more mode, a
 * single more button opens an ActionBarMoreMenu that holds the buttons and reports selections back
 * through onResult. render must run before onResult. After release, webView is null and later
 * results are ignored.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonBean;
import com.telmeno.core.adcore.web.actionbarbutton.data.ActionBarButtonList;
import com.telmeno.core.adcore.web.WebViewHelper;

import wendu.dsbridge.DWebView;

public class WebActionBarView implements IntResultCallback {
    public Context context;
    public ActionBarButtonList buttonList;
    private LinearLayout container;
    /**
     * Set by render and cleared by release; onResult returns early while it is null.
     */
    private DWebView webView;
    private ActionBarMoreMenu moreMenu;

    public WebActionBarView(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int index) {
        if(webView==null){
            return;
        }
        // Only a null entry is skipped; the index must still lie within the button list.
        if(buttonList.getButtons().get(index)==null){
            return;
        }
        ActionBarButtonBean buttonBean = buttonList.getButtons().get(index);
        // The javascript: prefix makes the WebView evaluate the button's script in the page that
        // is currently loaded.
        WebViewHelper.loadUrl(webView, "javascript:" + buttonBean.getJavascript());

        // In more mode, once no button has a red point, the dot on the more button is hidden; the
        // more button is child 0 because render adds only that view.
        if(buttonList.isMoreType() && !buttonList.hasRedpoint()){
            // 更多
            View moreButton = container.getChildAt(0);
            View redpoint = moreButton.findViewById(R.id.redpoint);
            redpoint.setVisibility(View.INVISIBLE);
        }
    }

    public void release(){
        webView = null;
        container = null;
        if(moreMenu!=null){
            moreMenu.clearListener();
            moreMenu=null;
        }
    }

    public void render(ActionBarButtonList buttonList, LinearLayout container, DWebView webView) {
        this.buttonList = buttonList;
        this.webView = webView;
        this.container = container;
        // Clears the views of an earlier render, so a second render does not duplicate the
        // buttons.
        container.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if(!buttonList.isMoreType()){
            int index = 0;
            View buttonView ;
            for (ActionBarButtonBean actionBarButtonBean : buttonList.getButtons()) {
                // do render member type
                buttonView = layoutInflater.inflate(R.layout.ssdk_webview_action_bar_button, null);
                container.addView(buttonView);

                // Type 0 shows only the icon and type 1 only the text; any other type shows the
                // icon with a caption taken from getText.
                if(actionBarButtonBean.getType() == 0){
                    ImageLoader.getInstance().displayImage(actionBarButtonBean.getSrc(), (ImageView) buttonView.findViewById(R.id.icon));
                    buttonView.findViewById(R.id.icon).setVisibility(View.VISIBLE);

                }else if(actionBarButtonBean.getType() == 1){
                    ((TextView) buttonView.findViewById(R.id.text)).setText(actionBarButtonBean.getSrc());
                    buttonView.findViewById(R.id.text).setVisibility(View.VISIBLE);

                }else{
                    ImageLoader.getInstance().displayImage(actionBarButtonBean.getSrc(), (ImageView) buttonView.findViewById(R.id.icon));
                    buttonView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                    ((TextView) buttonView.findViewById(R.id.text2)).setText(actionBarButtonBean.getText());
                    buttonView.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                }
                if(actionBarButtonBean.hasRedPoint()){
                    View redpoint = buttonView.findViewById(R.id.redpoint);
                    redpoint.setVisibility(View.VISIBLE);
                }
                // The tag holds the button's position in list order, so one click handler can find
                // the tapped button.
                buttonView.setTag(index);
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        // The script runs first; then the red point is cleared on the bean and
                        // hidden in this button's view.
                        WebActionBarView.this.onResult(index);
                        ActionBarButtonBean button = WebActionBarView.this.buttonList.getButtons().get(index);
                        // 消除小红点
                        if(button.hasRedPoint()){
                            button.clearRedPoint();
                            v.findViewById(R.id.redpoint).setVisibility(View.INVISIBLE);
                        }
                    }
                });

                index += 1;
            }
        }else{
            // more type
            View moreView = layoutInflater.inflate(R.layout.ssdk_webview_action_bar_button_more, null);
            container.addView(moreView);
            if(buttonList.hasRedpoint()){
                moreView.findViewById(R.id.redpoint).setVisibility(View.VISIBLE);
            }

            // The menu is reused across renders; showButtons gives it the current list and this
            // object as its listener.
            if(moreMenu == null) {
                moreMenu = new ActionBarMoreMenu(context);
            }
            moreMenu.showButtons(buttonList.getButtons(), this);

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shifts the dropdown left by the menu width, then right by 30% of the more
                    // button's width: a 300 px menu and a 100 px button give an x offset of -270.
                    moreMenu.showAsDropDown(moreView, -moreMenu.getWidth() + (int)(moreView.getWidth() * 0.3f ) , 0);
                }
            });
        }
    }

}
