/*
 * Robolectric tests for EditInfoActivity, which edits one profile field chosen by the "type"
 * extra: by the account getters asserted, 21 is the nickname, 22 QQ, 23 mail and 24 phone. open()
 * starts it with a prefilled "value" and an access token, and edit() types new text and presses
 * confirm. saved() waits for the activity to finish and returns the text it hands back. The tests
 * check what reaches the account and the stored user, and which toast or dialog shows for refused
 * input and server errors.
 */
package cc.miterio.bywioi.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.wifioutlet.bo.User;
import cc.miterio.bywioi.wifioutlet.dao.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EditInfoActivityTest extends AppTest {

    private EditInfoActivity open(int type, String token) {
        Intent intent = new Intent(app, EditInfoActivity.class).putExtra("type", type)
                .putExtra("value", "Nick").putExtra("accessToken", token);
        // setup() takes the activity through create, start and resume, so the input already holds
        // the "value" extra when edit() reads it.
        return Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
    }

    private EditInfoActivity edit(int type, String token, String input) {
        EditInfoActivity a = open(type, token);
        EditText text = a.findViewById(R.id.input_new_pwd);
        // Proves the "value" extra prefilled the field before it is overwritten.
        assertEquals("Nick", text.getText().toString());
        text.setText(input);
        a.findViewById(R.id.confirm_safety).performClick();
        return a;
    }

    private String saved(int type, String input) throws Exception {
        EditInfoActivity a = edit(type, account.getAccessToken(), input);
        // Finishing does not happen at once after the click, so the test waits for it before
        // reading the result.
        waitFor(a::isFinishing);
        // On success the result code is expected to be 11, with the saved text in the result
        // intent as "value".
        assertEquals(11, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("value");
    }

    @Test
    public void aNewNicknameIsSavedAndReturned() throws Exception {
        User user = login();
        // Leading and trailing spaces are expected to be trimmed, while Chinese characters, digits
        // and the underscore pass. The new name must reach both the account and the stored user.
        assertEquals("New名_1", saved(21, "  New名_1 "));
        assertEquals("New名_1", account.getOtherName());
        assertEquals("New名_1", new UserDao(app).selectbyu_id(user.getU_id()).getOtherName());
    }

    @Test
    public void qqMailAndPhoneReachTheServer() throws Exception {
        User user = login();
        assertEquals("12345", saved(22, "12345"));
        assertEquals("a.b@c.cn", saved(23, "a.b@c.cn"));
        assertEquals("13800000000", saved(24, "13800000000"));
        // Only the QQ number is read back from the stored user; the other fields are checked on
        // the account.
        assertEquals("12345", new UserDao(app).selectbyu_id(user.getU_id()).getQq());
        assertEquals("12345", account.getQq());
        assertEquals("a.b@c.cn", account.getMail());
        assertEquals("13800000000", account.getPhone());
    }

    @Test
    public void badInputIsRefusedWithoutAsking() throws Exception {
        login();
        // Each case is type, input and the string resource its toast must show. Empty input gives
        // a field-specific prompt, and bad formats give the style messages, e.g. a QQ starting
        // with 0 or of 12 digits, a mail lacking a dot in its domain or holding a space, a phone
        // starting 12 or one digit short.
        Object[][] cases = {{21, " ", R.string.r_input_other_name}, {21, "a b", R.string.check_alert},
                {22, "", R.string.r_input_qq}, {22, "0123456", R.string.qqStyle}, {22, "123456789012", R.string.qqStyle},
                {23, "", R.string.blank_email}, {23, "a@b", R.string.mailStyle}, {23, "a b@c.cn", R.string.mailStyle},
                {24, "", R.string.enterNumber}, {24, "12800000000", R.string.phoneStyle},
                {24, "1380000000", R.string.phoneStyle}};
        EditInfoActivity[] screens = new EditInfoActivity[cases.length];
        for (int i = 0; i < cases.length; i++) {
            screens[i] = edit((Integer) cases[i][0], account.getAccessToken(), (String) cases[i][1]);
            // The input is the assertion message, so a failing case names itself.
            assertEquals(cases[i][1].toString(), app.getString((Integer) cases[i][2]), ShadowToast.getTextOfLatestToast());
        }
        // Pausing, then draining the main looper, lets delayed work from the refused inputs run,
        // so a late finish would fail the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (EditInfoActivity a : screens) {
            assertFalse(a.isFinishing());
        }
        // typing past 24 characters is cut back
        EditText name = open(21, account.getAccessToken()).findViewById(R.id.input_new_pwd);
        name.setText("a".repeat(24));
        name.setSelection(24);
        name.getText().append("b");
        assertEquals("a".repeat(24), name.getText().toString());
        assertEquals(app.getString(R.string.textLimit), ShadowToast.getTextOfLatestToast());
        // and a letter typed in the middle of a full name comes out again, the cursor kept
        ShadowToast.reset();
        name.setText("abcdefghijklmnopqrstuvwx");
        name.setSelection(3);
        name.getText().insert(3, "Z");
        assertEquals("abcdefghijklmnopqrstuvwx", name.getText().toString());
        assertEquals(3, name.getSelectionEnd());
        assertEquals(app.getString(R.string.textLimit), ShadowToast.getTextOfLatestToast());
        // The nickname stays Nick and QQ, mail and phone stay null, so none of the refused or
        // over-long inputs was saved.
        assertEquals("Nick", account.getOtherName());
        assertNull(account.getQq());
        assertNull(account.getMail());
        assertNull(account.getPhone());
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        login();
        server.addAccount("u2", "Other", null, "taken@c.cn");
        EditInfoActivity a = edit(23, account.getAccessToken(), "taken@c.cn");
        waitFor(() -> app.getString(R.string.re_alregister).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // A bad token is expected to end in a token_invalid dialog rather than a toast, with the
        // nickname unchanged.
        edit(21, "bad", "Name");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.token_invalid),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Nick", account.getOtherName());
    }
}
