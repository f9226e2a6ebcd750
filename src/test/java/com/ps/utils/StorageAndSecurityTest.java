/*
 * Robolectric tests for the preference and security helpers: typed and encrypted writes through
 * StorageHelper, the update and ad-app switches of AbstractSettingsHelper, AES and DESede round
 * trips of text and files, the root check on Build.TAGS, hardening of views and the window, and
 * scaling of camera images. Each test gets a helper from getInstance, a static method or a
 * constructor, then checks the result through the Android objects that helper changed. The
 * settings test changes process-wide switches, so it turns them back on in a finally block before
 * the test ends.
 */
package com.ps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.ps.settings.AbstractSettingsHelper;
import com.ps.utils.security.CameraParamsModel;
import com.ps.utils.security.SecurityHelper;
import com.ps.utils.storage.StorageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Preferences (StorageHelper, AbstractSettingsHelper) and SecurityHelper. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndSecurityTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so the files from
     * newFile never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storageHelperWritesTypedValuesAndEncryptedStrings() {
        StorageHelper storage = StorageHelper.getInstance(false);
        storage.writeToSharedPreferences("s", "text");
        storage.writeToSharedPreferences("b", true);
        storage.writeToSharedPreferences("l", 5L);
        storage.writeToSharedPreferences("f", 1.5f);
        storage.writeToSharedPreferences("i", 3);
        storage.writeToSharedPreferences("set", Collections.singleton("a"));
        // The raw preferences are read back with each type's own getter, which shows that
        // writeToSharedPreferences stores every value under its key unchanged.
        SharedPreferences prefs = storage.getSharedPrefernces();
        assertEquals("text", prefs.getString("s", null));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals(5L, prefs.getLong("l", 0));
        // A delta of 0 is enough because 1.5 is exact as a float.
        assertEquals(1.5f, prefs.getFloat("f", 0), 0);
        assertEquals(3, prefs.getInt("i", 0));
        assertEquals(Collections.singleton("a"), prefs.getStringSet("set", null));

        // writeInSharedPreferences stores something other than the plain text,
        // getFromSharedPreferences turns it back, and a key that was never written gives the
        // default, here "none".
        storage.writeInSharedPreferences("secret", "vanakkam");
        assertNotEquals("vanakkam", prefs.getString("secret", null));
        assertEquals("vanakkam", storage.getFromSharedPreferences("secret", "none"));
        assertEquals("none", storage.getFromSharedPreferences("missing", "none"));
        // The instance from getInstance(true) must also read back its own encrypted write.
        StorageHelper defaults = StorageHelper.getInstance(true);
        defaults.writeInSharedPreferences("secret", "nanba");
        assertEquals("nanba", defaults.getFromSharedPreferences("secret", "none"));
    }

    @Test
    public void settingsSwitchesDefaultOnAndTurnOff() {
        AbstractSettingsHelper settings = new AbstractSettingsHelper();
        // Both switches are expected to be on before any setter is called.
        assertTrue(AbstractSettingsHelper.isCheckUpdatesEnabled());
        assertTrue(AbstractSettingsHelper.isCheckAdAppsEnabled());
        try {
            settings.setCheckForUpates(false);
            settings.setCheckAppAds(false);
            assertFalse(AbstractSettingsHelper.isCheckUpdatesEnabled());
            assertFalse(AbstractSettingsHelper.isCheckAdAppsEnabled());
        } finally {
            settings.setCheckForUpates(true);
            settings.setCheckAppAds(true);
        }
        assertEquals("1.1", AbstractSettingsHelper.getApplicationVersion());
        assertEquals(2, AbstractSettingsHelper.getAppVersion());
    }

    @Test
    public void textAndFilesEncryptAndDecryptWithAesAndDesede() throws Exception {
        SecurityHelper security = SecurityHelper.getInstance();
        File plain = folder.newFile();
        Files.write(plain.toPath(), Arrays.asList("vanakkam", "nanba"));
        // Each algorithm constant goes through the same text and file round trips.
        for (String algorithm : new String[] {SecurityHelper.AES, SecurityHelper.DESede}) {
            // Tamil letters mixed with Latin ones check that non-ASCII text survives encryption.
            String cipher = security.encryptData("வணக்கம் nanba", algorithm);
            assertNotEquals("வணக்கம் nanba", cipher);
            assertEquals("வணக்கம் nanba", security.decryptData(cipher, algorithm));

            File encrypted = folder.newFile();
            // encryptFile returns the ciphertext as a String, so it is written as UTF-8 into a
            // second file for decryptFile to read.
            String encryptedText = security.encryptFile(plain, algorithm);
            assertFalse(encryptedText.contains("vanakkam"));
            Files.write(encrypted.toPath(), encryptedText.getBytes("UTF-8"));
            // Files.write puts the platform line separator after each line, so this expected text
            // matches where that separator is \n.
            assertEquals("vanakkam\nnanba\n", security.decryptFile(encrypted, algorithm));
        }
    }

    @Test
    public void rootedByTestKeysOnly() throws Exception {
        // ReflectionHelpers overwrites the final static Build.TAGS; isRooted must say true for
        // "test-keys" and false for "release-keys".
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        assertTrue(SecurityHelper.getInstance().isRooted());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        assertFalse(SecurityHelper.getInstance().isRooted());
    }

    @Test
    public void securesWebViewFieldScreenAndTouches() {
        // setup() drives the activity through create, start and resume, so its window exists for
        // the FLAG_SECURE check below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityHelper security = SecurityHelper.getInstance();
        WebView webView = new WebView(activity);
        security.secureWebview(activity, webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().getAllowFileAccess());
        assertFalse(webView.isLongClickable());
        // shadowOf gives Robolectric's shadow of the WebView, which records whether each clear
        // method was called.
        assertTrue(shadowOf(webView).wasClearCacheCalled() && shadowOf(webView).wasClearHistoryCalled()
                && shadowOf(webView).wasClearFormDataCalled());

        EditText field = new EditText(activity);
        security.secureEditTextfield(field);
        // Masking with the variation constant checks that all its bits are set, whatever the other
        // input-type bits are.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        security.secureAppScreen(activity, "PROD");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        View view = new View(activity);
        security.restrictTouchHijack(view);
        assertTrue(view.getFilterTouchesWhenObscured());
    }

    @Test
    public void cameraImagesAreScaledDownAndSquared() throws Exception {
        File image = folder.newFile("photo.png");
        // The source image is an empty 80 by 40 RGB PNG, twice as wide as it is high.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", image);
        CameraParamsModel model = SecurityHelper.compressImage(new FileInputStream(image));
        // The helper must return a 10 by 10 bitmap with an aspect difference of 5, which is the
        // gap between the 10 and 5 sides of the scaled image below.
        assertEquals(10, model.getBitmap().getWidth());
        assertEquals(10, model.getBitmap().getHeight());
        assertEquals(5, model.getAspectDifference());
        // A new stream is opened because compressImage has already read the first one; the
        // expected 10 by 5 is an eighth of each side, 80/8 and 40/8.
        Bitmap bitmap = SecurityHelper.decodeInputStreamToBitmap(new FileInputStream(image), image);
        assertEquals(10, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }
}
