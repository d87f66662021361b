/*
 * Checks the client's HTTP layer against one loopback HttpServer whose handler records the path,
 * raw query and headers of the latest request and replies with whatever XML the test last stored
 * in answer. Each test calls serve() before a GameCenterCanvas request method, then compares the
 * parsed objects, the static page figures and the recorded request. setKeys(0, "appkey", "secret")
 * fixes, for the whole class, the game id seen in paths such as /op/games/0, the X-OF-Key header
 * and the signing secret.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Vector;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

/** The community requests (query, headers, signature) and each XML answer shape the parsers read. */
public class CommunityProtocolTest {
    private static HttpServer server;
    /**
     * Set by serve() before each request and read by the handler on the server's thread.
     */
    private static String answer;
    private static String path;
    private static String query;
    /**
     * Headers of the most recent request only; each call replaces them.
     */
    private static Headers headers;
    private static String savedServer;

    @BeforeClass
    public static void setUp() throws Exception {
        Emulator.boot();
        // Port 0 lets the system choose a free port, read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getRawQuery();
            headers = ex.getRequestHeaders();
            byte[] b = answer.getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        savedServer = System.getProperty("community.server");
        System.setProperty("community.server", "http://127.0.0.1:" + server.getAddress().getPort());
        GameCenterCanvas.setKeys(0, "appkey", "secret");
    }

    @AfterClass
    public static void tearDown() {
        server.stop(0);
        // other test classes in this JVM may rely on the stand-in server set by Emulator.server()
        if (savedServer != null) {
            System.setProperty("community.server", savedServer);
        }
    }

    private static void serve(String root, String status, String body) {
        // Example: serve("response", "0", "<message>msg</message>") sends an XML declaration, then
        // <response><status>0</status><message>msg</message></response>; the status element always
        // comes before the body.
        answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + "><status>" + status
                + "</status>" + body + "</" + root + ">";
    }

    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The HMAC-SHA1 key is the secret followed by &, and the Base64 of the MAC is compared
        // with the X-OF-Signature header.
        mac.init(new SecretKeySpec("secret&".getBytes("UTF-8"), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
    }

    @Test
    public void pagedPlayerListIsParsedWithItsPageFigures() {
        serve("friendListResponse", "0", "<users pagecount=\"3\" currentPage=\"2\"><user><uid>7</uid>"
                + "<name>A &amp; B</name><score>40</score><province>P</province><city>C</city></user>"
                + "<user><uid>8</uid><name/></user></users>");
        // Page 2 of size 10; the pagecount and currentPage attributes land in the statics
        // pageCount and currentPage.
        Vector v = GameCenterCanvas.getFriendList(2, 10);
        // The path carries a /cmgcenter prefix, and X-Online-Host names a fixed host, not the
        // loopback address actually called.
        assertEquals("/cmgcenter/op/friend_requests/friend_list", path);
        assertEquals("gmc.example", headers.getFirst("X-Online-Host"));
        assertEquals("appkey", headers.getFirst("X-OF-Key"));
        assertEquals(2, v.size());
        Entry e = (Entry) v.elementAt(0);
        // &amp; in the name comes back decoded as &.
        assertEquals("7|A & B|40|P|C", e.uid + "|" + e.name + "|" + e.score + "|" + e.province + "|" + e.city);
        // An empty <name/> gives "", and the second user's missing fields raise no error.
        assertEquals("", ((Entry) v.elementAt(1)).name);
        assertEquals(3, GameCenterCanvas.pageCount);
        assertEquals(2, GameCenterCanvas.currentPage);
    }

    @Test
    public void queryIsEncodedPerPairAndSignatureSignsTheSortedPairs() throws Exception {
        serve("friendQueryResponse", "0", "<users pagecount=\"1\" currentPage=\"1\"></users>");
        assertEquals(0, GameCenterCanvas.findPlayers("Ян Ли", null, 1, 10).size());
        // Pairs are sent in call order (page figures first, then name), UTF-8 percent-encoded with
        // + for the space.
        assertEquals("pageNo=1&pageSize=10&name=%D0%AF%D0%BD+%D0%9B%D0%B8", query);
        // The signed text is the path without /cmgcenter, then +secret+GET+, then the pairs sorted
        // by key and left unencoded: name=Ян Ли&pageNo=1&pageSize=10.
        assertEquals(hmac("/op/friend_requests/friend_query+secret+GET+name=Ян Ли&pageNo=1&pageSize=10"),
                headers.getFirst("X-OF-Signature"));

        serve("userChallengerResponse", "0", "<victoryNum>4</victoryNum><failureNum>1</failureNum>"
                + "<ratio>80%</ratio><honorPoints>12</honorPoints>");
        assertArrayEquals(new String[] { "4", "1", "80%", "12" }, GameCenterCanvas.getUserChallenger());
        // A request with no parameters signs an empty pair list after GET+.
        assertEquals(hmac("/op/games/0/challenger/user_challenger+secret+GET+"), headers.getFirst("X-OF-Signature"));
    }

    @Test
    public void errorStatusGivesAnEmptyListAndAFailedAction() {
        serve("gameListResponse", "2", "<gameList pagecount=\"1\" currentPage=\"1\"><gameInfo>"
                + "<productName>G</productName></gameInfo></gameList>");
        // Status 2 empties the list even though the body holds a game.
        assertEquals(0, GameCenterCanvas.getMoreGame(1, 5).size());
        serve("response", "3", "<message>msg</message>");
        assertFalse(GameCenterCanvas.addFriend("9"));
        // An error answer to uploadScore yields "999" as the first element, not the server's
        // status 3.
        assertEquals("999", GameCenterCanvas.uploadScore(10, "0")[0]);
    }

    @Test
    public void statusAndMessageAnswers() {
        serve("response", "0", "<message>msg</message>");
        assertTrue(GameCenterCanvas.deleteFriend("9"));
        assertEquals("friendId=9", query);
        assertArrayEquals(new String[] { "0", "msg" }, GameCenterCanvas.uploadScore(120, "3"));
        assertEquals("/cmgcenter/op/games/0/leaderboards/", path);
        // leaderboard_id is sent before score, although the call takes the score first.
        assertEquals("leaderboard_id=3&score=120", query);
    }

    @Test
    public void challengeAnswers() {
        serve("sponsorResponse", "0", "<challenger><challengerId>44</challengerId>"
                + "<challengerType>0</challengerType><leaderboardId>5</leaderboardId></challenger>");
        Challenge c = GameCenterCanvas.sponsorChallenge(1, "6", "8", "5");
        // status is absent from the answer and comes back as 0.
        assertEquals("44|0|5|0", c.challengerId + "|" + c.challengerType + "|" + c.leaderboardId + "|" + c.status);

        serve("uploadResponse", "0", "<message>msg</message><user><challengeScore>50</challengeScore><challengeRank>2</challengeRank></user>");
        // uploadChallengeResult takes the challenge and board from these statics, as the query
        // below shows.
        GameCenterCanvas.challengerId = "44";
        GameCenterCanvas.challengeLeaderboardId = "5";
        // The second element is the message, then Баллы: with the score, a no-break space, and
        // Место: with the rank.
        assertArrayEquals(new String[] { "0", "msg Баллы:50\u00a0Место:2" }, GameCenterCanvas.uploadChallengeResult(50));
        assertEquals("challenger_id=44&leaderboard_id=5&challenge_score=50", query);
    }

    @Test
    public void eachRecordShapeIsParsed() {
        serve("messagesResponse", "0", "<messages pagecount=\"2\" currentPage=\"1\"><message><msgid>3</msgid>"
                + "<msgfromid>8</msgfromid><msgfrom>Bob</msgfrom><content><![CDATA[Hi <you>]]></content>"
                + "<dateline>2024-01-02 10:00</dateline><status>1</status></message></messages>");
        MessageInfo m = (MessageInfo) GameCenterCanvas.getMessageList(1, 10).elementAt(0);
        // CDATA keeps <you> as plain text; the page count comes from the messages element's
        // attribute.
        assertEquals("3|8|Bob|Hi <you>|1|2", m.msgId + "|" + m.fromId + "|" + m.fromName + "|" + m.content + "|"
                + m.status + "|" + GameCenterCanvas.pageCount);

        serve("achievementsResponse", "0", "<achievement><title>T</title><description>D</description>"
                + "<feint>15</feint><isUnlocked>true</isUnlocked><unlockDate>2024</unlockDate></achievement>");
        Achievement a = (Achievement) GameCenterCanvas.getAchievementList().elementAt(0);
        // feint becomes points, and isUnlocked a boolean.
        assertEquals("T|D|15|true|2024", a.title + "|" + a.description + "|" + a.points + "|" + a.unlocked + "|" + a.unlockDate);

        serve("cfgResponse", "0", "<cfgDetails><configId>1</configId><configName>N</configName>"
                + "<configValue>0</configValue></cfgDetails>");
        ConfigInfo s = (ConfigInfo) GameCenterCanvas.getSettingList().elementAt(0);
        assertEquals("1|N|0", s.id + "|" + s.name + "|" + s.value);

        serve("gameListResponse", "0", "<gameList pagecount=\"1\" currentPage=\"1\"><gameInfo><productName>G</productName>"
                + "<gameImgUrl>http://h/i.png</gameImgUrl><userNum>5</userNum><gameDetailsUrl>http://h/g</gameDetailsUrl>"
                + "</gameInfo></gameList>");
        FriendEntry g = (FriendEntry) GameCenterCanvas.getMoreGame(1, 6).elementAt(0);
        assertEquals("G|http://h/i.png|5|http://h/g", g.productName + "|" + g.imageUrl + "|" + g.userNum + "|" + g.detailsUrl);

        serve("situationResponse", "0", "<challengers pagecount=\"1\" currentPage=\"1\"><challengeUser><uid>8</uid>"
                + "<name>Z</name><challengeScore>70</challengeScore><challengeRank>1</challengeRank></challengeUser></challengers>");
        Entry u = (Entry) GameCenterCanvas.getChallengerSituationList(1, 5, "44").elementAt(0);
        assertEquals("8|Z|70|1", u.uid + "|" + u.name + "|" + u.score + "|" + u.rank);

        serve("movementsResponse", "0", "<movements pagecount=\"1\" currentPage=\"1\"><movement><uid>8</uid>"
                + "<message>Z scored</message></movement></movements>");
        assertEquals("Z scored", ((TextHolder) GameCenterCanvas.getMovementList(1, 5).elementAt(0)).text);

        serve("gameLeaderboardListResponse", "0", "<leaderboard leaderboardId=\"5\" parent=\"0\"><title>Top</title>"
                + "<type>1</type></leaderboard>");
        // The parsed boards go into FriendRankingScreen.leaderboards, which is read here instead
        // of a return value.
        GameCenterCanvas.getLeadBoardTypeList();
        LeaderboardInfo l = (LeaderboardInfo) FriendRankingScreen.leaderboards.elementAt(0);
        assertEquals("5|0|Top|1", l.leaderboardId + "|" + l.parent + "|" + l.title + "|" + l.type);

        serve("modulesResponse", "0", "<leaderboard>false</leaderboard><friend>true</friend>");
        // The leaderboard element sets modulesEnabled[0] and friend sets modulesEnabled[3].
        GameCenterCanvas.loadModuleFlags();
        assertFalse(GameCenterCanvas.modulesEnabled[0]);
        assertTrue(GameCenterCanvas.modulesEnabled[3]);
    }
}
