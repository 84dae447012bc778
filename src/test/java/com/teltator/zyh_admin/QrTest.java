/*
 * Drives the scan menu: volunteer card codes, other codes, and QR sign-in and sign-out at a sign
 * activity. qr builds real QR pictures with ZXing and writes them to temporary PNG files, and
 * p.scan hands them to the scanner, so the screens decode actual images. Tests follow the flow by
 * the current activity's simple class name and check the backend's sign records and volunteer
 * rows. setUp logs in, widens activity a1's sign window to the whole day, and opens MainActivity.
 */
package com.teltator.zyh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import device.Phone;

/** The scan menu: a volunteer's QR code, other codes, and QR sign-in / sign-out at a sign activity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class QrTest {
    static final long WAIT = 800;
    /**
     * A volunteer id appended after "card_zyzid=" makes a volunteer card code.
     */
    static final String CARD = "http://localhost/card?card_zyzid=";
    Phone p;

    @Before
    public void setUp() {
        p = new Phone().logInAsAdmin();
        // the activity a1 takes signs all day, so the test does not depend on the hour
        p.backend.update("signacts", "_id", "a1", Backend.map("signstarttime", "00:00", "signendtime", "23:59"));
        p.open(MainActivity.class, null);
        p.waitMs(WAIT);
    }

    /** A picture of a QR code holding text, 8 pixels a module (null: a blank picture). */
    static File qr(String text) throws Exception {
        // new BitMatrix(37) is an all-white 37-by-37 matrix holding no code; a requested size of 0
        // gives one cell for each module plus ZXing's quiet zone.
        BitMatrix m = text == null ? new BitMatrix(37) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
        // Each cell becomes an 8-by-8 pixel block, so a 37-cell matrix gives a 296-pixel square.
        int n = m.getWidth() * 8;
        BufferedImage img = new BufferedImage(n, n, BufferedImage.TYPE_INT_RGB);
        // x/8 and y/8 map a pixel to its cell; set cells paint black (0), the rest white
        // (0xFFFFFF).
        for (int x = 0; x < n; x++) for (int y = 0; y < n; y++) img.setRGB(x, y, m.get(x / 8, y / 8) ? 0 : 0xFFFFFF);
        File f = File.createTempFile("code", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f;
    }

    String screen() {
        // Null when no activity is current; otherwise the simple class name that the tests compare
        // against.
        return p.current() == null ? null : p.current().getClass().getSimpleName();
    }

    Phone scan(String text) throws Exception {
        return p.scan(qr(text)).waitMs(WAIT);
    }

    void menu(String item) throws Exception {
        // Permissions are granted before the menu opens, then the wait lets the chosen screen
        // load.
        p.grant().tap("main_scan").tap(item);
        p.waitMs(WAIT);
    }

    List<Map<String, Object>> records(String volunteer) {
        // All sign records of one volunteer as backend maps; tests also change fields on them
        // directly.
        return p.backend.where("signrecords", "volunteerid", volunteer);
    }

    @Test
    public void scanAMemberOpensTheProfileAndANonMemberJoins() throws Exception {
        menu("sao_volunteer");
        assertEquals("VolunteerQrc", screen());
        // v1's card opens the member profile, while v20's card opens the join screen for a
        // non-member.
        scan(CARD + "v1");
        assertEquals("VolunteerData", screen());
        p.back().waitMs(WAIT);
        scan(CARD + "v20");
        assertEquals("NoVolunteerData", screen());
        assertEquals("郑凯", p.text("name"));
        p.tap("add_volunteer").waitMs(WAIT);
        assertEquals("加入成功", p.toast());
        assertEquals("VolunteerQrc", screen());
        // Joining adds department 101 to the volunteer's depts and returns to the scanner.
        assertTrue(((List<?>) p.backend.find("volunteers", "_id", "v20").get("depts")).contains("101"));
    }

    @Test
    public void otherCodesShowTheResultOrThePage() throws Exception {
        menu("sao_volunteer");
        // The blank picture holds no code, so the scanner stays open.
        scan(null);
        assertEquals("VolunteerQrc", screen());
        scan("https://www.example.org/x");
        assertEquals("ScanningResultActivity", screen());
        assertEquals("扫描结果：https://www.example.org/x", p.text("tv_url"));
        p.tap("next_pager").waitMs(WAIT);
        assertEquals("ScanWebActivity", screen());
        p.back().waitMs(WAIT);
        assertEquals("VolunteerQrc", screen());
        scan("plain text");
        assertEquals("扫描结果：plain text", p.text("tv_url"));
        p.back().waitMs(WAIT);
        // a page of a safe domain without a volunteer opens directly
        scan("http://m.portal.example/news");
        assertEquals("ScanWebActivity", screen());
    }

    @Test
    public void qrSignInAndLaterSignOut() throws Exception {
        // The position is set before the sign menu so the range check passes.
        locate(30.2646, 120.1580);
        menu("sao_sign");
        assertEquals("SignQrc", screen());
        // The first sign activity is preselected; item 1 switches to another, and item 0 switches
        // back before the scan.
        assertEquals("西湖志愿服务签到", p.text("activity_name"));
        p.tap("rl_activity").waitMs(WAIT);
        p.item("listView", 1);
        assertEquals("文明交通签到第1期", p.text("activity_name"));
        p.tap("rl_activity").waitMs(WAIT);
        p.item("listView", 0);
        scan(CARD + "v5");
        assertEquals("SignVolunteerActivity", screen());
        assertEquals("陈静", p.text("volunteer_name"));
        // Not yet signed in, so only sign-in is enabled.
        assertTrue(p.find("sign_item").isEnabled());
        assertFalse(p.find("sign_out_item").isEnabled());
        p.tap("sign_item").waitMs(WAIT);
        assertEquals("签到成功，计时中", p.text("time_status"));
        assertEquals(1, records("v5").size());
        assertNull(records("v5").get(0).get("signouttime"));
        // two hours later the volunteer comes back to sign out
        records("v5").get(0).put("signintime", System.currentTimeMillis() - 2 * 3600000L);
        p.tap("next_volunteer").waitMs(WAIT);
        scan(CARD + "v5");
        assertTrue(p.find("sign_out_item").isEnabled());
        p.tap("sign_out_item").waitMs(WAIT);
        assertEquals("SignOutInfo", screen());
        assertEquals("签退成功", p.toast());
        assertEquals("2.00", p.text("credit_num"));
        assertEquals("陈静", p.text("volunteer_name"));
        assertEquals("2.00", records("v5").get(0).get("value"));
        assertNotNull(records("v5").get(0).get("signouttime"));
        p.tap("evaluate_volunteer").waitMs(WAIT);
        assertEquals("WebActivity", screen());
        // The evaluation URL ends with the sign record's _id.
        assertTrue(p.current().getIntent().getStringExtra("url").endsWith("evalue_zzb.html?app_zyzid=1&id=" + records("v5").get(0).get("_id")));
    }

    @Test
    public void signInRefusedOutOfRangeOutOfTimeOrTwice() throws Exception {
        android.location.LocationManager lm = (android.location.LocationManager) VApp.me.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both location providers are switched off.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        menu("sao_sign");
        // location off: the scan only asks to turn it on
        scan(CARD + "v5");
        assertEquals("SignQrc", screen());
        // A dialog asks for location to be turned on; two backs close it and leave the scanner.
        assertNotNull(p.dialog());
        p.back().back();
        // A point away from the activity, so sign-in is disabled and the button shows the
        // remaining distance.
        locate(30.2400, 120.1400);
        menu("sao_sign");
        scan(CARD + "v5");
        assertEquals("SignVolunteerActivity", screen());
        assertFalse(p.find("sign_item").isEnabled());
        assertTrue(p.text("sign_item").endsWith("米后进入签到范围"));
        // back in range, after a tap on the location button
        locate(30.2646, 120.1580);
        p.tap("refresh_loc");
        assertTrue(p.find("sign_item").isEnabled());
        // meanwhile signed in from another phone: the backend refuses
        p.backend.insert("signrecords", Backend.map("activityid", "a1", "volunteerid", "v5", "signintime", System.currentTimeMillis()));
        // The button is still enabled, but the server refuses, and no second record is written.
        p.tap("sign_item").waitMs(WAIT);
        assertEquals("该志愿者已签到", p.toast());
        assertEquals(1, records("v5").size());
        // the activity's days are over
        p.tap("next_volunteer").waitMs(WAIT);
        // With the activity's dates in the past, the next scan shows that sign time is over and
        // disables sign-in.
        p.backend.update("signacts", "_id", "a1", Backend.map("actendtime", "2020-01-01", "actstarttime", "2019-01-01"));
        scan(CARD + "v6");
        assertEquals("签到时间已过", p.text("sign_item"));
        assertFalse(p.find("sign_item").isEnabled());
    }

    void locate(double lat, double lng) throws Exception {
        // The locate command takes latitude and longitude separated by a space.
        device.Device.COMMANDS.get("locate").run(p, lat + " " + lng);
    }
}
