package com.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;
import android.widget.TextView;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.CountdownViewHelper;
import com.telmeno.core.DailyTaskRecord;
import com.telmeno.core.PendingTargetHolder;
import com.telmeno.core.base.common.BaseWebInterface;
import com.telmeno.core.base.common.ad.DoubleRequestSaver;
import com.telmeno.core.base.common.ad.IGeneralDialogDoubleRequest;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ProtocolLauncher;

/** The rolling digits and the small holders. */
@RunWith(AppTestRunner.class)
public class SmallPartsTest {
    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rollingDigitsWidenAndShowTheCharacterOfTheProgress() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        TextMeasurer metrics = new TextMeasurer(paint);
        char[] chars = "\u00000123456789".toCharArray();
        Map<Character, Integer> index = new HashMap<>();
        for (int i = 0; i < chars.length; i++) {
            index.put(chars[i], i);
        }
        CharWheelGroup group = new CharWheelGroup(metrics);
        CharWheelColumn column = new CharWheelColumn(chars, index, metrics);
        group.columns.add(column);
        StringBuilder drawn = new StringBuilder();
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] text, int start, int count, float x, float y, Paint p) {
                drawn.append(text, start, count);
            }
        };

        column.selectChar('3');
        float width = paint.measureText("3");
        assertEquals(width, metrics.widthCache.get('3'), 0);
        group.applyProgress(0.5f);
        assertEquals(width / 2, group.totalWidth(), 0.001);
        column.draw(canvas, paint);
        assertEquals("half way from blank to 3 the wheel shows 1 (and its neighbours)", "120", drawn.toString());
        group.applyProgress(1);
        group.commitWidths();
        assertEquals(width, column.maxWidth, 0);
        drawn.setLength(0);
        column.draw(canvas, paint);
        assertEquals('3', drawn.charAt(0));

        column.selectChar('1');
        assertEquals("rolls back", -1, column.direction);
        column.selectChar('x');
        assertEquals("an unknown character resets to blank", '\0', column.curChar);
    }

    @Test
    public void smallHoldersRecordTodayHandOutOnceAndCountDown() throws Exception {
        assertFalse(DailyTaskRecord.hasRecordedToday());
        DailyTaskRecord.recordToday();
        assertTrue(DailyTaskRecord.hasRecordedToday());
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        RuntimeEnvironment.getApplication().getSharedPreferences("WebTaskData", Context.MODE_PRIVATE).edit()
                .putLong("key", lastYear.getTimeInMillis()).commit();
        assertFalse("the same date a year ago is not today", DailyTaskRecord.hasRecordedToday());

        IGeneralDialogDoubleRequest request = new IGeneralDialogDoubleRequest() {
        };
        DoubleRequestSaver.save(request);
        assertSame(request, DoubleRequestSaver.take());
        assertNull("taken once", DoubleRequestSaver.take());

        Pair<String, Class<? extends BaseWebInterface>> target = new Pair<>("page", BaseWebInterface.class);
        Field pending = PendingTargetHolder.class.getDeclaredField("pendingTarget");
        pending.setAccessible(true);
        pending.set(PendingTargetHolder.getInstance(), target);
        assertSame(target, PendingTargetHolder.getInstance().takePendingTarget());
        assertNull(PendingTargetHolder.getInstance().takePendingTarget());
        assertNull(PendingTargetHolder.getInstance().takePendingCallback());

        Context app = RuntimeEnvironment.getApplication();
        TextView text = new TextView(app);
        new CountdownViewHelper(text).onCountdownTick(3);
        assertEquals("3s", text.getText().toString());
        new CountdownViewHelper(null).onCountdownTick(-1);

        assertTrue(ProtocolLauncher.launch(app, "{\"type\":\"launch_main\"}"));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse("unknown protocols are left alone", ProtocolLauncher.launch(app, "{\"type\":\"other\"}"));
    }
}
