/*
 * Checks the settings screens: feedback posting, the version check, the FAQ and about lists, and
 * push registration. Screens are started under Robolectric against the live backend through
 * AppTest helpers, and results are read from toasts, views and log tags. Feedback shows that the
 * login state is read when Submit is pressed, not when the screen opens. The push check finds the
 * app's registration and alias results through the log tags "www" and "xxx".
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmedor.signature.activity.AboutWeActivity;
import com.jalmedor.signature.activity.FAQActivity;
import com.jalmedor.signature.activity.IdeaActivity;
import com.jalmedor.signature.activity.LoginActivity;
import com.jalmedor.signature.activity.VersionUpActivity;
import com.jalmedor.signature.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 and 27-30: feedback, version check, FAQ, about, and push registration with the login alias. */
public class SettingsTest extends AppTest {

    @Test
    public void feedbackIsPostedForTheLoggedInUser() throws Exception {
        // Clearing preferences removes any stored user, so Submit must ask for a login.
        sp().edit().clear().commit();
        IdeaActivity idea = start(IdeaActivity.class, null);
        type(idea, R.id.idea_idea, "很好用");
        click(idea, R.id.idea_submit);
        assertEquals("请登陆", ShadowToast.getTextOfLatestToast());

        // Logs in while the same screen stays open, so Submit must read the stored user at the
        // time it is pressed.
        loginNewUser();
        // Whitespace alone counts as no message.
        type(idea, R.id.idea_idea, "   ");
        click(idea, R.id.idea_submit);
        assertEquals("请输入您的留言....", ShadowToast.getTextOfLatestToast());
        // idea_fock hides the relative_gone panel.
        click(idea, R.id.idea_fock);
        assertEquals(View.GONE, idea.findViewById(R.id.relative_gone).getVisibility());
        type(idea, R.id.idea_idea, "很好用");
        click(idea, R.id.idea_submit);
        waitForToast("感谢您的反馈");
        assertTrue(idea.isFinishing());
    }

    @Test
    public void versionCheckShowsTheServersAnswer() throws Exception {
        VersionUpActivity version = start(VersionUpActivity.class, null);
        // The current version comes from the app itself; the newer one comes from the server, so
        // it is waited for.
        assertEquals("当前版本：1.0", ((TextView) version.findViewById(R.id.version_name)).getText().toString());
        waitForText((TextView) version.findViewById(R.id.version_message), "发现新版本1.2");
    }

    /**
     * Waits for the list to be filled, requires exactly two questions, and returns the title of a
     * freshly built first row. The FAQ and about screens share the list id and differ only in the
     * title id passed in.
     */
    private static String firstQuestion(FAQActivity screen, int titleId) throws Exception {
        final ListView list = screen.findViewById(R.id.faq_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(titleId)).getText().toString();
    }

    @Test
    public void faqAndAboutListTheQuestions() throws Exception {
        assertEquals("多久可以收到签名？", firstQuestion(start(FAQActivity.class, null), R.id.faq_title));
        assertEquals("多久可以收到签名？", firstQuestion(start(AboutWeActivity.class, null), R.id.about_title));
        // A third AboutWeActivity is started only to read its bar title, which uses the same
        // faq_bar_title id as the FAQ screen.
        assertEquals("关于我们", ((TextView) start(AboutWeActivity.class, null).findViewById(R.id.faq_bar_title)).getText().toString());
    }

    @Test
    public void pushRegistersAtStartAndTakesTheUserAsAlias() throws Exception {
        // Push registration at startup logs a 32-character lowercase hex id under "www"; the first
        // such entry is checked.
        waitFor(() -> !ShadowLog.getLogsForTag("www").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("www").get(0).msg.matches("[0-9a-f]{32}"));

        // The account is registered and logged in on the backend first, only to learn the user_id
        // the alias must carry.
        String phone = newPhone();
        backend("Register/UserRegister", "reg_type", "1", "phe", phone, "pwd", "secret1");
        String id = backend("AppLogin/ULogin", "login_type", "1", "phe", phone, "pwd", "secret1").getJSONObject("info").getString("user_id");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login_login);
        // Logging in through the screen must then log, under "xxx", that an alias equal to the
        // user id was added.
        waitFor(() -> ShadowLog.getLogsForTag("xxx").stream().anyMatch(l -> l.msg.contains("alias " + id + " added")));
    }
}
