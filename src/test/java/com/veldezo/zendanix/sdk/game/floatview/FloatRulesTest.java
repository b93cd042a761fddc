/*
 * Tests the float window's badge checkers, the change-password screen's input rules, and the user
 * centre's JSON parsers and list adapters against the server routes in AccountRoutes and
 * CenterRoutes. Each test logs an account in through FloatTestBase and then drives the server in
 * one of two ways: post adds the account's core_user and session_id to a JSON body and returns the
 * JSON reply, while upload sends a problem as a form through HttpHelper.uploadForm. Badge tests
 * check both the server's counts and the static flags the checkers set, so they rely on the base
 * class resetting those flags before each test. Parser tests hand server replies or literal JSON
 * to a parser and compare the model's getters.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.adapter.ProblemListAdapter;
import com.veldezo.zendanix.sdk.adapter.ServiceListAdapter;
import com.veldezo.zendanix.sdk.game.activity.OtherActivity;
import com.veldezo.zendanix.sdk.game.model.CoinPwdResult;
import com.veldezo.zendanix.sdk.game.model.ContentConfig;
import com.veldezo.zendanix.sdk.game.model.CustomMsgResult;
import com.veldezo.zendanix.sdk.game.model.GiftStatus;
import com.veldezo.zendanix.sdk.game.model.ProblemColumn;
import com.veldezo.zendanix.sdk.game.model.ProblemListResult;
import com.veldezo.zendanix.sdk.game.model.QuestionPage;
import com.veldezo.zendanix.sdk.game.model.QuestionRecord;
import com.veldezo.zendanix.sdk.game.model.UnreadMsgResult;
import com.veldezo.zendanix.sdk.game.parser.AddProblemParser;
import com.veldezo.zendanix.sdk.game.parser.CoinPwdParser;
import com.veldezo.zendanix.sdk.game.parser.GiftStatusParser;
import com.veldezo.zendanix.sdk.game.parser.NumberResultParser;
import com.veldezo.zendanix.sdk.game.parser.ProblemDetailListParser;
import com.veldezo.zendanix.sdk.game.parser.UnreadMsgParser;
import com.veldezo.zendanix.sdk.game.parser.UserInfoParser2;
import com.veldezo.zendanix.sdk.net.HttpHelper;
import com.veldezo.zendanix.stub.AccountRoutes;
import com.veldezo.zendanix.stub.CenterRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The rules behind the float window and user centre: badge counts, password checks, list parsers. */
@RunWith(RobolectricTestRunner.class)
public class FloatRulesTest extends FloatTestBase {

    // ---------------------------------------------------------------- badge counts

    @Test
    public void unreadMessageShowsTheDotAndReadingClearsIt() throws Exception {
        AccountRoutes.Account account = loggedIn("badge1");
        // Cleared so that waitFor can pass only once this query's reply has set the flag again.
        UnreadMessageChecker.unreadShown = false;
        new UnreadMessageChecker().queryUnreadMessages(app);
        // The reply comes back on a background thread, so waitFor runs the main looper until the
        // checker sets the flag, and fails after 20 seconds.
        waitFor(() -> UnreadMessageChecker.unreadShown);
        // A fresh account starts with an unread message, and handling that reply also raises the
        // notice badge flag.
        assertTrue(FloatBadgeState.noticeBadgeShown);

        // Fetching the message list marks the account's messages read on the server, so the
        // centre's unread count drops to zero.
        post("/service_api_v2/entry/message/msg_list", account, new JSONObject());
        assertEquals(0, CenterRoutes.unread(CenterRoutes.center(account)));
        UnreadMessageChecker.unreadShown = false;
        // settle is used instead of waitFor because the expected outcome is that the flag stays
        // false, and no condition could wait for that.
        new UnreadMessageChecker().queryUnreadMessages(app);
        settle();
        assertFalse(UnreadMessageChecker.unreadShown);

        // A message added after the list was read makes the server report an unread message again.
        CenterRoutes.addMessage(account, "维护公告", "今晚维护");
        JSONObject reply = post("/service_api_v2/entry/message/unread_msg", account, new JSONObject());
        assertTrue(reply.getJSONObject("data").getBoolean("hasUnreadMsg"));
    }

    @Test
    public void newGiftsCountUntilListed() throws Exception {
        AccountRoutes.Account account = loggedIn("badge2");
        // A freshly made account reports 2 new gifts, and the value is read as an int.
        assertEquals(2, post("/service_api_v2/entry/new_gift/new_gift_status", account, new JSONObject())
                .getJSONObject("data").getInt("if_have_new_gifts"));
        new GiftCacheChecker().queryGiftCache(app);
        waitFor(() -> GiftCacheChecker.giftCacheShown);

        // Listing the gifts resets the new-gift count to 0. Only gifts added after that listing
        // count, so the one added below gives 1.
        post("/service_api_v2/entry/new_gift/gift_list", account, new JSONObject());
        assertEquals(0, post("/service_api_v2/entry/new_gift/new_gift_status", account, new JSONObject())
                .getJSONObject("data").getInt("if_have_new_gifts"));
        CenterRoutes.addGift(account, "周末礼包", "金币x500", "ZM1");
        assertEquals(1, post("/service_api_v2/entry/new_gift/new_gift_status", account, new JSONObject())
                .getJSONObject("data").getInt("if_have_new_gifts"));
    }

    @Test
    public void problemNumberCountsUnopenedReplies() throws Exception {
        AccountRoutes.Account account = loggedIn("badge3");
        // addProblem returns the id the server gave the problem; the first id is opened later to
        // clear its new reply.
        String first = addProblem(account, "登录不了");
        addProblem(account, "闪退");
        // Both new problems count, so NUM is "2". The server sends NUM as a string, not a number.
        assertEquals("2", post("/service_api_v2/entry/custom/problem_num", account, new JSONObject())
                .getJSONObject("data").getString("NUM"));
        new ProblemNumChecker().queryProblemNumber(app);
        waitFor(() -> ProblemNumChecker.redDotShown);

        // Opening the first problem's details marks its reply seen, which leaves one unopened
        // problem, "1".
        post("/service_api_v2/entry/custom/problem_details", account, new JSONObject().put("id", first));
        assertEquals("1", post("/service_api_v2/entry/custom/problem_num", account, new JSONObject())
                .getJSONObject("data").getString("NUM"));
    }

    // ---------------------------------------------------------------- password checks

    @Test
    public void newLoginPasswordIsCheckedBeforeAnyRequest() throws Exception {
        // The account's current password is secret1, which is why it goes into the first field
        // below.
        initSdk();
        login("pwrule1", "secret1", "");
        Intent intent = new Intent(game, OtherActivity.class).putExtra("type", OtherActivity.CHANGE_PASSWORD_TYPE);
        OtherActivity change = Robolectric.buildActivity(OtherActivity.class, intent).setup().get();
        // Counts the reset_password requests received so far; the final assertion checks that the
        // three rejected tries added none.
        int sent = received("/user_api_v2/reset_password").size();
        fields(content(change)).get(0).setText("secret1");
        // Five characters, one under the 6-20 range, so the length rule fires.
        fields(content(change)).get(1).setText("abc12");
        tap(findText(content(change), "立即验证"));
        assertEquals("新密码需为6-20位字符", lastToast());
        // Twenty-one characters (abc plus 18 digits), one over the range, so the same toast shows.
        fields(content(change)).get(1).setText("abc123456789012345678");
        tap(findText(content(change), "立即验证"));
        assertEquals("新密码需为6-20位字符", lastToast());
        // Seven characters is within range, but the underscore breaks the special-character rule.
        fields(content(change)).get(1).setText("abc_123");
        tap(findText(content(change), "立即验证"));
        assertEquals("新密码不能包含特殊字符", lastToast());
        // Lets any request still in flight arrive before the request count is compared.
        settle();
        assertEquals(sent, received("/user_api_v2/reset_password").size());
    }

    // ---------------------------------------------------------------- list parsers

    @Test
    public void problemListParserReadsTheServersPages() throws Exception {
        AccountRoutes.Account account = loggedIn("list1");
        // Twelve problems make one full page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            addProblem(account, "问题" + i);
        }
        QuestionPage first = new AddProblemParser().parseFeedbackList(
                post("/service_api_v2/entry/custom/problem_list", account, new JSONObject().put("page", "1")).toString());
        assertEquals("0", first.getCode());
        // Page one holds ten records, newest first, so problem 12 leads.
        assertEquals(10, first.getList().size());
        QuestionRecord newest = first.getList().get(0);
        assertEquals("问题咨询", newest.getType());
        assertEquals("问题12", newest.getQuestion());
        // The newest record carries reply "1", and the adapter row built below shows the new-reply
        // mark for it.
        assertEquals("1", newest.getReply());
        QuestionPage second = new AddProblemParser().parseFeedbackList(
                post("/service_api_v2/entry/custom/problem_list", account, new JSONObject().put("page", "2")).toString());
        assertEquals(2, second.getList().size());
        // Page two holds problems 2 and 1 in that order, so index 1 is the oldest problem.
        assertEquals("问题1", second.getList().get(1).getQuestion());

        // the adapter's row: type, question and the new-reply mark
        ProblemListAdapter adapter = new ProblemListAdapter(app, first.getList());
        // A null convertView makes the adapter inflate a new row.
        android.view.View row = adapter.getView(0, null, null);
        String text = ((TextView) findTextContaining(row, "问题12")).getText().toString();
        assertTrue(text, text.startsWith("【问题咨询】 问题12"));
        assertTrue(text, text.contains("(有新回复)"));

        // the common problems' list hands its "仍需要帮助？" row back for a problem row
        ProblemColumn help = new ProblemColumn();
        help.setName("仍需要帮助？");
        ProblemColumn refund = new ProblemColumn();
        refund.setName("退款");
        // Built with true, as the common problems' list: the help row sits first and the problem
        // rows follow, numbered from 2.
        ServiceListAdapter common = new ServiceListAdapter(app, Arrays.asList(help, refund), true);
        ListView list = new ListView(app);
        // The row made for position 0, the help row, is passed back as the convertView for
        // position 1. The result must still show "2.退káž", so the adapter must not hand the help
        // row back unchanged.
        findText(common.getView(1, common.getView(0, null, list), list), "2.退款");
    }

    @Test
    public void problemDetailParserReadsNewestFirstWithImages() throws Exception {
        AccountRoutes.Account account = loggedIn("detail1");
        Map<String, android.graphics.Bitmap> images = new HashMap<String, android.graphics.Bitmap>();
        // One 8x8 bitmap under the form key imgs[] becomes the problem's single attachment.
        images.put("imgs[]", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        String id = upload(account, "看图", null, images).getJSONObject("data").getString("id");
        ProblemListResult detail = new ProblemDetailListParser().parseProblemDetailList(
                post("/service_api_v2/entry/custom/problem_details", account, new JSONObject().put("id", id)).toString());
        assertEquals("0", detail.getStatus());
        // Two entries come back, newest first: the type "2" entry, then the type "1" entry that
        // holds the uploaded text and image.
        assertEquals(2, detail.getList().size());
        assertEquals("2", detail.getList().get(0).getType());
        assertEquals("1", detail.getList().get(1).getType());
        assertEquals("看图", detail.getList().get(1).getContent());
        assertEquals(1, detail.getList().get(1).getAttachments().size());
        String image = detail.getList().get(1).getAttachments().get(0);
        // The attachment is a URL that the server answers with a PNG body.
        HttpURLConnection connection = (HttpURLConnection) new URL(image).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());
        // An id that matches no problem gets the error code C_002 instead of an empty list.
        assertEquals("C_002", post("/service_api_v2/entry/custom/problem_details", account,
                new JSONObject().put("id", "999")).getString("code"));
    }

    @Test
    public void countAndStatusParsersReadTheirFields() throws Exception {
        // Literal JSON with no server: each parser reads one field out of data.
        UnreadMsgResult unread = new UnreadMsgParser().parseUnreadMsg(
                "{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"hasUnreadMsg\":true}}");
        assertTrue(unread.isHasUnreadMsg());
        // With no data object at all, the unread flag reads as false.
        assertFalse(new UnreadMsgParser().parseUnreadMsg("{\"code\":\"0\"}").isHasUnreadMsg());
        // NUM stays a string here, while if_have_new_gifts below is read as an int.
        CustomMsgResult num = new NumberResultParser().parseNumberResult("{\"code\":\"0\",\"data\":{\"NUM\":\"3\"}}");
        assertEquals("3", num.getNum());
        GiftStatus gifts = new GiftStatusParser().parseGiftStatus("{\"code\":\"0\",\"data\":{\"if_have_new_gifts\":2}}");
        assertEquals(2, gifts.getIfHaveNewGifts());
        CoinPwdResult coin = new CoinPwdParser().parseCoinPwd("{\"code\":\"0\",\"data\":{\"coin_pwd\":\"abc\"}}");
        assertEquals("abc", coin.getCoinPassword());
    }

    @Test
    public void noticeParserDecodesTheMarqueeOfTheNewestUnreadMessage() throws Exception {
        AccountRoutes.Account account = loggedIn("notice1");
        // With post_type "4" the reply carries marquee_user_interface, which parseMarquee turns
        // into the content text.
        JSONObject reply = post("/service_api_v2/entry/message/send_msg", account, new JSONObject().put("post_type", "4"));
        ContentConfig config = new UserInfoParser2().parseMarquee(reply.toString());
        assertEquals("0", config.getCode());
        // The text is the prefix 您有新消息： followed by the newest unread message.
        assertEquals("您有新消息：欢迎来到游戏", config.getContentUserInterface());
        // Reading the message list marks everything read, so the next marquee array is empty.
        post("/service_api_v2/entry/message/msg_list", account, new JSONObject());
        reply = post("/service_api_v2/entry/message/send_msg", account, new JSONObject().put("post_type", "4"));
        assertEquals(0, reply.getJSONObject("data").getJSONArray("marquee_user_interface").length());
    }

    // ------------------------------------------------------------------------------------

    /** An account logged in through the SDK (its session is the SDK's). */
    private AccountRoutes.Account loggedIn(String name) throws Exception {
        // Each name gets its own password, e.g. "list1" logs in with "secret-list1".
        initSdk();
        return login(name, "secret-" + name, "");
    }

    /** A plain request as the centre's pages send it, with the account's session. */
    private static JSONObject post(String path, AccountRoutes.Account account, JSONObject body) throws Exception {
        // The centre's routes read the session from the body, so these two keys go into every
        // request. The caller's JSONObject is changed in place.
        body.put("core_user", account.coreUser);
        body.put("session_id", account.sessionId);
        return plainPost(path, body);
    }

    private static JSONObject plainPost(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.gamecenter.example" + path)
                .openConnection();
        // Setting doOutput makes HttpURLConnection send a body, and it then sends the request as a
        // POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4 KB at a time until read reports the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding only after the whole body has been collected keeps a multi-byte UTF-8 character
        // from being split across two buffers.
        return new JSONObject(out.toString("UTF-8"));
    }


    private static String addProblem(AccountRoutes.Account account, String content) throws Exception {
        // The reply's data.id is the new problem's id, which problem_details and the badge tests
        // use.
        return upload(account, content, null).getJSONObject("data").getString("id");
    }

    private static JSONObject upload(AccountRoutes.Account account, String content, String id) throws Exception {
        // No images; the four-argument upload then passes null to uploadForm.
        return upload(account, content, id, null);
    }

    /** The SDK's form upload (HttpHelper.uploadForm), as FeedbackCenterView sends a problem. */
    private static JSONObject upload(AccountRoutes.Account account, String content, String id,
            Map<String, android.graphics.Bitmap> images) throws Exception {
        // The form carries the same session keys that post puts into JSON bodies.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("core_user", account.coreUser);
        fields.put("session_id", account.sessionId);
        fields.put("content", content);
        // id is sent only when it is non-null.
        if (id != null) {
            fields.put("id", id);
        }
        // Goes over https, unlike post, and parses the string that uploadForm returns as JSON.
        return new JSONObject(HttpHelper.uploadForm(
                "https://api.gamecenter.example/service_api_v2/entry/custom/add_problem", fields, images));
    }
}
