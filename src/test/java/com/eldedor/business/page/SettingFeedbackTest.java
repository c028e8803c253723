/*
 * Drives the settings and feedback pages under Robolectric against the test backend, with one
 * account signed in before each test and every opened page closed after it. Each test routes a
 * link to its page, checks which activity the intent targets, opens it, then acts on its views and
 * waits for toasts.
 */
package com.eldedor.business.page;

import static com.eldedor.business.page.Pages.assertOpened;
import static com.eldedor.business.page.Pages.open;
import static com.eldedor.business.page.Pages.route;
import static com.eldedor.business.page.Pages.text;
import static com.eldedor.business.page.Pages.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldedor.business.R;
import com.eldedor.business.TestBackend;
import com.eldedor.business.page.feedback.FeedbackActivity;
import com.eldedor.business.page.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings page and the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class SettingFeedbackTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("13800000003");
    }

    @After
    public void tearDown() {
        Pages.closeAll();
    }

    @Test
    public void settingsShowVersionAndClearTheCache() throws Exception {
        // Puts 5 * 1024 = 5120 bytes in the cache folder, which the page should show as 5.00K
        // (5120 / 1024).
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5 * 1024]);
        }
        Intent intent = route("native://Setting");
        assertOpened(intent, SettingActivity.class);
        Activity setting = open(intent).get();
        View cache = setting.findViewById(R.id.layout_clear);
        assertEquals("v1.13.2", text(setting.findViewById(R.id.layout_version), R.id.tv_right));
        // The size is polled rather than read at once, so the check also passes if the row is
        // filled in after the page opens.
        TestBackend.waitFor(() -> "5.00K".equals(text(cache, R.id.tv_right)));
        cache.findViewById(R.id.img_right).performClick();
        toast("清理完成");
        // After clearing, the row reads 0 and the file written above no longer exists.
        assertEquals("0", text(cache, R.id.tv_right));
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackIsSubmitted() {
        Intent intent = route("native://Feedback");
        assertOpened(intent, FeedbackActivity.class);
        Activity feedback = open(intent).get();
        EditText box = feedback.findViewById(R.id.et_feedback);
        TextView submit = feedback.findViewById(R.id.toolbar_feedback).findViewById(R.id.toolbar_tv_right);
        Pages.click(feedback, R.id.toolbar_tv_right);
        toast("请先输入反馈内容");

        box.setText("希望能按门店导出定单");
        // A non-empty box turns the submit text to the darker grey; once a submission clears the
        // box, it goes back to the lighter grey.
        assertEquals(Color.parseColor("#666666"), submit.getCurrentTextColor());
        Pages.click(feedback, R.id.toolbar_tv_right);
        toast("提交成功");
        assertEquals("", box.getText().toString());
        assertEquals(Color.parseColor("#999999"), submit.getCurrentTextColor());
    }
}
