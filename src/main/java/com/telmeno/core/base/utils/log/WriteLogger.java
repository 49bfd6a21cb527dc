/*
 * Appends text lines to a named file under the application's external "log" files directory, doing
 * all file work on an IO background thread. LogUtils.saveLocal creates instances, and writeContent
 * looks up the application through ModuleService each time it runs, doing nothing if none is
 * available.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;

public class WriteLogger {
    private final String fileName;

    WriteLogger(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            // All null or empty names share this one default file.
            fileName = "xmscenesdk_other.txt";
        }
        this.fileName = fileName;
    }

    public void writeContent(String content) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Context application = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                if (application == null) {
                    return null;
                }
                File file = new File(application.getExternalFilesDir("log"), fileName);
                long fileSize = FileUtil.getFileSize(file);
                // Once the file is larger than 256 MiB (268,435,456 bytes) it is deleted before
                // the append, so the new line starts a fresh file.
                if (file.exists() && fileSize > 256*1024*1024) {
                    FileUtil.deleteFile(file.getPath());
                }
                FileIOUtils.writeFileFromString(file, content + "\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            // Write errors are dropped here and are not reported to the caller.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
