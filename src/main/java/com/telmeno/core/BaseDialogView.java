/*
 * Base class for views shown inside a dialog. The constructor inflates the subclass layout without
 * attaching it to the parent. Subclasses then fill the view from an AdModuleExcitationBean through
 * bindData.
 */
package com.telmeno.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.telmeno.core.base.beans.AdModuleExcitationBean;

public abstract class BaseDialogView{
    private final View rootView;
    DialogCallback callback;

    public  BaseDialogView(Context context, ViewGroup parentView, DialogCallback listener){
        this.callback = listener;
        //从布局文件获取根视图View
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
    }

    @LayoutRes
    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean data);

    public <T extends View> T findView(@IdRes int res){
        return this.rootView == null ? null : this.rootView.findViewById(res);
    }

    public <T extends ViewGroup> T getRootView(){
        // Unchecked cast; the caller's type must match the root of the inflated layout.
        return (T)rootView;
    }

}
