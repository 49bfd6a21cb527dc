package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.c;
import com.nostra13.universalimageloader.core.d;
import com.nostra13.universalimageloader.core.download.a;
import com.nostra13.universalimageloader.core.e;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.FileNameGenerator;
import unnamed.NamedDiskCache;

/**
 * Shared image-loader setup: one display option built once, plus a one-time loader configuration
 * with a named disk cache under the image cache path.
 */
public class ImageOptionUtils {

    /**
     * Built once in the static block and handed out as the same instance to every caller.
     */
    private static final c defaultOption;

    static {
        defaultOption = new c.b()
                .v(true)
                .u(true)
                .t();
    }

    public static c getDefaultOption() {
        return defaultOption;
    }

    /**
     * Configures the global loader singleton. The disk cache, the stream source and the media
     * hiding all depend on BaseConstants.Path.IMAGE_CACHE_PATH.
     */
    public static void initImageLoaderConfig(Context context) {
        // 初始化Image定义配置项
        File diskCachePath =  new File(BaseConstants.Path.IMAGE_CACHE_PATH);
        // File names keep a suffix so cached files look like images on disk.
        NamedDiskCache namedDiskCache = new NamedDiskCache(diskCachePath, null, new FileNameGenerator(){
            @Override
            public String generate(String imageUri) {
                // 防止重命名文件没有后缀
                if (imageUri == null || TextUtils.isEmpty(imageUri)) {
                    // A null or empty URI always maps to the same name, so all such entries share
                    // one cache file.
                    return "null.jpg";
                }
                // Default suffix, used when the last path segment is missing or the extension
                // check fails.
                String extention = ".jpg";
                Uri uri = Uri.parse(imageUri);
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    String extensionName = FileUtil.getExtensionName(lastPathSegment);
                    if (extensionName != null && !extensionName.equals(lastPathSegment)) {
                        extention = "." + lastPathSegment;
                    }
                }
                // The name is the base generator's output for the full URI plus the chosen suffix,
                // so the suffix never replaces the base name.
                String imgName = super.generate(imageUri) + extention;
                return imgName;
            }
        });
        e.b imageConf = new e.b(
                context)
                .u(namedDiskCache)
                .v(new a(context){
                    @Override
                    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
                        // A file that cannot be opened yields a null stream instead of propagating
                        // the IOException to the loader.
                        try {
                            return super.getStreamFromFile(imageUri, extra);
                        }catch (IOException e){
                            return null;
                        }
                    }
                })
                .t();
        d.g().h(imageConf);
        // Runs after configuration, so the cache directory is marked hidden from media scans once
        // the loader is set up.
        FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
    }


}
