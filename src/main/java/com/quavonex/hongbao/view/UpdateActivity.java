package com.quavonex.hongbao.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priledex.dddcm.R;
import com.quavonex.hongbao.data.VersionConfig;
import com.telmeno.core.ApkDownloader;

import unnamed.IntentKeys;

/**
 * Tells the player about a new version (or a required move to another game) from the
 * VersionConfig it is started with. A forced update can't be closed.
 */
public class UpdateActivity extends Activity {
    private VersionConfig versionConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        versionConfig = getIntent().getParcelableExtra(IntentKeys.VERSION_CONFIG);
        // Without a config nothing can be shown, so the screen closes at once.
        if (versionConfig == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.update_title)).setText(versionConfig.getName());
        ((TextView) findViewById(R.id.update_notice)).setText(versionConfig.getNotice());
        View close = findViewById(R.id.update_close);
        // Close shows only when the update is not forced and isShowClose is exactly "1"; a forced
        // update hides it even then.
        close.setVisibility(isForced() || !"1".equals(versionConfig.getIsShowClose()) ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> finish());
        findViewById(R.id.update_ok).setOnClickListener(v -> download());
    }

    /**
     * Downloads the new version through DownloadManager; it is installed when the download ends
     * and opened once the system has installed it.
     */
    private void download() {
        ApkDownloader.getInstance(this).download(versionConfig.getName(), versionConfig.getUrl(),
                versionConfig.getPackageName(), true);
    }

    /** True when the config says the update may not be skipped. */
    public boolean isForced() {
        // "1" or "true" in any case means forced; any other value, null included, leaves the
        // update optional.
        return "1".equals(versionConfig.getIsForceUpdate()) || "true".equalsIgnoreCase(versionConfig.getIsForceUpdate());
    }

    @Override
    public void onBackPressed() {
        // A forced update swallows back, so the screen stays open.
        if (!isForced()) {
            super.onBackPressed();
        }
    }
}
