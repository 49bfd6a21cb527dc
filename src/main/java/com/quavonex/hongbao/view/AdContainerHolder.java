package com.quavonex.hongbao.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.priledex.dddcm.R;

/**
 * Holds the game screen's containers: the one the game draws into and the one banners show in.
 */
public class AdContainerHolder {
    private static AdContainerHolder instance;
    private ViewGroup gameContainer;
    private ViewGroup bannerContainer;

    /**
     * Made on the first call, without locking.
     */
    public static AdContainerHolder getInstance() {
        if (instance == null) {
            instance = new AdContainerHolder();
        }
        return instance;
    }

    /** Looks the containers up in the activity's activity_app layout. */
    public void bindContainers(Activity activity) {
        // Both stay null until this runs, and either is null when the layout lacks its id.
        gameContainer = activity.findViewById(R.id.game_container);
        bannerContainer = activity.findViewById(R.id.banner_container);
    }

    public ViewGroup getGameContainer() {
        return gameContainer;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
