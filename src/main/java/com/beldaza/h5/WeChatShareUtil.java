/*
 * Fetches images over the network, composes them onto a poster bitmap the size of its base image,
 * and puts plain text on the clipboard. returnBitMap blocks and must run off the main thread. Its
 * null results can go straight into combineBitmap, which skips any missing part.
 */
package com.beldaza.h5;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Builds and hands on the game's share material: the poster images and the invite text.
 */
public class WeChatShareUtil {

    private static final String TAG = "WeChatShareUtil";

    /**
     * Downloads and decodes the image at url; null for an empty url or when either step fails.
     * Blocks while it downloads.
     */
    public static Bitmap returnBitMap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream itself returns null for data it cannot decode, and that null is passed
            // on.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "returnBitMap " + url + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Draws the share poster: the background, the page image (the QR code) in its lower right
     * corner, the player's icon in its lower left corner with the nickname and the app name
     * beside it. Each part may be null; with neither background nor page there is no poster.
     */
    public static Bitmap combineBitmap(Context context, Bitmap background, Bitmap page, Bitmap icon,
                                       String nickname, String appName) {
        // Without a background the page image becomes the base, and the poster takes its size.
        Bitmap base = background != null ? background : page;
        if (base == null) {
            return null;
        }
        int width = base.getWidth();
        int height = base.getHeight();
        // Example: a 1080x1920 base gives side 270. The page and icon squares are then 270x270 and
        // the text size is 67.5 px.
        int side = Math.min(width, height) / 4;
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawBitmap(base, 0, 0, null);
        // page != base keeps the page from being drawn twice when it is itself the base.
        if (page != null && page != base) {
            canvas.drawBitmap(page, null, new Rect(width - side, height - side, width, height), null);
        }
        if (icon != null) {
            canvas.drawBitmap(icon, null, new Rect(0, height - side, side, height), null);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(side / 4f);
        if (!TextUtils.isEmpty(nickname)) {
            // Text starts 8 px right of the icon square. The nickname's baseline sits half a
            // square above the bottom (1785 in the example), and the app name's sits 8 px above
            // the bottom (1912).
            canvas.drawText(nickname, side + 8, height - side / 2f, paint);
        }
        if (!TextUtils.isEmpty(appName)) {
            canvas.drawText(appName, side + 8, height - 8, paint);
        }
        return poster;
    }

    public static void copyText(Activity activity, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
