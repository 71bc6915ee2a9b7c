/*
 * Checks the app's Glide setup by loading a file that does not exist and then reading
 * Robolectric's captured log. A listener flags the failure, the test polls until the flag is set,
 * and no Glide log line may then start with Load failed.
 */
package com.pribevik.cryptonews.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pribevik.cryptonews.support.Waits;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CryptoNewsGlideModuleTest {
    @Test
    public void appGlideIsBuiltThroughTheModuleAndLogsErrorsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener set a flag that the polling lambda
        // reads.
        boolean[] failed = {false};
        Glide.with(context).load(new File(context.getFilesDir(), "missing.png")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failed[0] = true;
                // Returning false lets Glide's own failure handling, logging included, go ahead,
                // so a missing log line comes from the configured log level.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).submit();
        Waits.until(() -> failed[0]);

        // at Glide's default level a failed load is logged as a warning
        assertEquals(0, ShadowLog.getLogsForTag("Glide").stream().filter(log -> log.msg.startsWith("Load failed")).count());
    }
}
