/*
 * Holds one display option set shared by all callers and sets up the global image loader.
 * initImageLoaderConfig builds an unlimited disk cache under the image cache path, naming each
 * file with the MD5 of its image URI plus a kept extension. It also adds a downloader that yields
 * a null stream instead of throwing when a local file read fails. Both go into the ImageLoader
 * singleton, and then FileUtil.hideMedia is called on the cache directory.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shared image-loader setup: one display option built once, plus a one-time loader configuration
 * with an unlimited disk cache under the image cache path.
 */
public class ImageOptionUtils {

    /**
     * Built once in the static block; getDefaultOption hands back this same instance on every
     * call, with memory and disk caching both on.
     */
    private static final DisplayImageOptions defaultOption;

    static {
        defaultOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getDefaultOption() {
        return defaultOption;
    }

    public static void initImageLoaderConfig(Context context) {
        // 初始化Image定义配置项
        File diskCachePath =  new File(BaseConstants.Path.IMAGE_CACHE_PATH);
        // The null second argument means no reserve cache directory, so cached files land only
        // under the image cache path.
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(diskCachePath, null, new Md5FileNameGenerator(){
            @Override
            public String generate(String imageUri) {
                // 防止重命名文件没有后缀
                if (imageUri == null || TextUtils.isEmpty(imageUri)) {
                    // Every null or empty URI maps to this single file name.
                    return "null.jpg";
                }
                String extention = ".jpg";
                Uri uri = Uri.parse(imageUri);
                String lastPathSegment = uri.getLastPathSegment();
                if (lastPathSegment != null) {
                    String extensionName = FileUtil.getExtensionName(lastPathSegment);
                    // The extension is kept only when getExtensionName returns something other
                    // than the whole segment; if it gives "png" for "b.png", the name ends in
                    // ".png", otherwise it falls back to ".jpg".
                    if (extensionName != null && !extensionName.equals(lastPathSegment)) {
                        extention = "." + extensionName;
                    }
                }
                // The base generator supplies the MD5 hash of the full URI, and the chosen
                // extension is appended to it.
                return super.generate(imageUri) + extention;
            }
        });
        ImageLoaderConfiguration imageConf = new ImageLoaderConfiguration.Builder(
                context)
                .diskCache(diskCache)
                .imageDownloader(new BaseImageDownloader(context){
                    @Override
                    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
                        try {
                            // A local file that cannot be read produces a null stream here rather
                            // than an IOException reaching the loader.
                            return super.getStreamFromFile(imageUri, extra);
                        }catch (IOException e){
                            return null;
                        }
                    }
                })
                .build();
        ImageLoader.getInstance().init(imageConf);
        // Runs after init, on the same directory the disk cache was given.
        FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
    }


}
