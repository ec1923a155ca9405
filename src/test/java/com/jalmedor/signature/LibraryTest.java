/*
 * Tests the utility classes and how screens react when the backend cannot be reached. GsonRequest
 * goes through a NoHttp queue and is checked against the stub's FAQ reply. TimeCountUtil is run
 * against a button while the looper clock moves. Permissions is checked on which permissions it
 * requests. The last test points several of HttpUrl's static URL fields at a local address that
 * refuses connections, then runs screens through their failing requests. Those fields are shared
 * by every test, so the test restores them in a finally block.
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmedor.signature.activity.CustomizeActivity;
import com.jalmedor.signature.activity.DesignActivity;
import com.jalmedor.signature.activity.IdeaActivity;
import com.jalmedor.signature.activity.MainActivity;
import com.jalmedor.signature.activity.ModifyIdeaActivity;
import com.jalmedor.signature.activity.PayActivity;
import com.jalmedor.signature.activity.RegActivity;
import com.jalmedor.signature.entity.FAQ;
import com.jalmedor.signature.utils.GsonRequest;
import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.Permissions;
import com.jalmedor.signature.utils.TimeCountUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.SimpleResponseListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 31, the library parts, and the screens when the backend does not answer. */
public class LibraryTest extends AppTest {

    @Test
    public void gsonRequestParsesTheAnswerIntoItsBean() throws Exception {
        // One-element array so the anonymous listener can hand the parsed bean back to the test.
        final FAQ[] answer = new FAQ[1];
        // The anonymous TypeToken subclass captures FAQ as the type Gson parses the reply into.
        NoHttp.newRequestQueue().add(0, new GsonRequest<>(HttpUrl.FAQ, RequestMethod.POST, new TypeToken<FAQ>() {
        }), new SimpleResponseListener<FAQ>() {
            @Override
            public void onSucceed(int what, Response<FAQ> response) {
                answer[0] = response.get();
            }
        });
        // waitFor idles the main looper so the listener gets the chance to run.
        waitFor(() -> answer[0] != null);
        assertEquals(200, answer[0].getCode());
        // Index 1 is the second entry of the stub's question list.
        assertEquals("可以修改吗？", answer[0].getInfo().get(1).getQuestion());
    }

    @Test
    public void timeCountDisablesTheButtonUntilItEnds() {
        IdeaActivity screen = start(IdeaActivity.class, null);
        TextView button = screen.findViewById(R.id.idea_submit);
        // Counts down 3000 ms in 1000 ms ticks.
        new TimeCountUtil(3000, 1000, screen, button).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(button.isClickable());
        // After 1.1 s the button shows the seconds left, "1" or "2" depending on how a tick
        // rounds, so the pattern allows either.
        assertTrue(button.getText().toString().matches("[12]"));
        // Three more seconds is well past the end of the countdown, which makes the button
        // tappable again and gives it the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(button.isClickable());
        assertEquals("重新获取", button.getText().toString());
    }

    @Test
    public void permissionsAreAskedForWhenMissing() {
        IdeaActivity screen = start(IdeaActivity.class, null);
        // Camera is granted but not passed below, so it has no bearing on the request.
        shadowOf(screen).grantPermissions(Manifest.permission.CAMERA);
        String[] per = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Permissions.initPermission(screen, per);
        // Both storage permissions are missing, so both are requested, in the order given.
        assertArrayEquals(per, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void screensSayWhenTheBackendDoesNotAnswer() throws Exception {
        // Keeps the original static URLs so the finally block can put them back for the other
        // tests.
        String reg = HttpUrl.RegInfo, list = HttpUrl.ExpertSign, time = HttpUrl.ChangeTime, idea = HttpUrl.Idea_feedback;
        String detail = HttpUrl.SignaDetail, revise = HttpUrl.SumbitIdea;
        // A local address that these tests expect to refuse connections.
        String dead = "http://127.0.0.1:9/index.php/";
        try {
            HttpUrl.RegInfo = dead + "Register/UserRegister";
            HttpUrl.ExpertSign = dead + "Signa/SignaList";
            HttpUrl.ChangeTime = dead + "Order/Target";
            HttpUrl.Idea_feedback = dead + "Message/AddMessage";
            HttpUrl.SignaDetail = dead + "Signa/SignaDetail";
            HttpUrl.SumbitIdea = dead + "Order/Amendment";
            RegActivity register = start(RegActivity.class, new Intent().putExtra("phone", newPhone()));
            type(register, R.id.reg_password, "secret1");
            click(register, R.id.reg_loginsuccess);
            // Registration reports a network problem instead of proceeding.
            waitForToast("请检查您的网络状态");
            start(MainActivity.class, null);
            // The home screen reports the failed expert list.
            waitForToast("网络连接失败，请检查网络");
            start(PayActivity.class, new Intent().putExtra("font_id", "1").putExtra("title", "楷书签名").putExtra("price", "68"));
            // Checkout reports the failed design period request.
            waitForToast("请检查网络，稍后重试");

            DesignActivity design = start(DesignActivity.class, new Intent().putExtra("font_id", "1").putExtra("font", "楷书签名"));
            // These screens are only run through their failing requests; the test requires only
            // that nothing throws.
            click(design, R.id.iv_play);
            CustomizeActivity customize = start(CustomizeActivity.class, null);
            type(customize, R.id.customize_name, "王五");
            click(customize, R.id.customize_pay);

            loginNewUser();
            // Clears earlier toasts, since the home screen already showed the same "网络连接失败" text
            // and would satisfy the wait below.
            ShadowToast.reset();
            IdeaActivity feedback = start(IdeaActivity.class, null);
            type(feedback, R.id.idea_idea, "很好用");
            click(feedback, R.id.idea_submit);
            waitForToast("网络连接失败，请检查网络");
            // A failed feedback send leaves the screen open.
            assertFalse(feedback.isFinishing());
            // Cleared again because the revision screen shows that same failure text.
            ShadowToast.reset();
            ModifyIdeaActivity revision = start(ModifyIdeaActivity.class, new Intent().putExtra("id", "1"));
            type(revision, R.id.i_idea, "字再大一点");
            click(revision, R.id.i_submit);
            waitForToast("网络连接失败，请检查网络");
        } finally {
            HttpUrl.RegInfo = reg;
            HttpUrl.ExpertSign = list;
            HttpUrl.ChangeTime = time;
            HttpUrl.Idea_feedback = idea;
            HttpUrl.SignaDetail = detail;
            HttpUrl.SumbitIdea = revise;
        }
    }
}
