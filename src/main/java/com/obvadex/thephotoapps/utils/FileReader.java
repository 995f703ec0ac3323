/*
 * Fetches remote content: readImagesFile turns a remote count into numbered image names, two
 * helpers download and decode a bitmap, and AyncDownloadImage fetches one bitmap off the main
 * thread and saves it as a PNG in a PhotoApp folder on external storage. Failures come back as an
 * empty list or null, not as exceptions.
 */
package com.obvadex.thephotoapps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class FileReader {

    public interface AsyncTaskCallback {
        void onPostExecute(File file);
    }

    /**
     * Reads a count n from the first line at urlString and returns n names numbered from 01 with
     * two-digit padding. For example, a count of 3 with prefix "card" gives card01.jpg, card02.jpg
     * and card03.jpg.
     */
    public static ArrayList<String> readImagesFile(String urlString, String prefixImages) {
        ArrayList<String> imagesList = new ArrayList<>();
        try {
            URL url = new URL(urlString);
            String line;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                line = in.readLine();
            }
            // A missing, non-numeric or non-positive count gives an empty list: parseInt throws
            // into the catch below, or the loop never runs.
            int countCard = Integer.parseInt(line);
            for (int index = 0; index < countCard; index++) {
                imagesList.add(prefixImages + String.format("%02d", index + 1) + ".jpg");
            }
        } catch (Exception e) {

        }

        return imagesList;
    }

    /**
     * Returns null on any IOException. A body that is not a decodable image also gives null,
     * because decodeStream returns null in that case.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            Log.i("ADVERT", "getBitmapFromUrl 1");
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Log.i("ADVERT", "getBitmapFromUrl 2");

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            Log.i("ADVERT", "getBitmapFromUrl error: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the same result as getBitmapFromURL, but reads through URL.getContent cast straight to
     * an InputStream.
     */
    public static Bitmap getBitmapFromExternalImage(String url) {
        try {
            URL imgURL = new URL(url);
            InputStream is = (InputStream) imgURL.getContent();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class AyncDownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String name;
        private AsyncTaskCallback callback;

        public AyncDownloadImage(String name, AsyncTaskCallback callback) {
            this.name = name;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            return getBitmapFromURL(url[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoApp";
                File myDir = new File(root);
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }

                // An existing file with this name is overwritten.
                File file = new File(myDir, name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Fires only for a non-null bitmap that was written in full.
                if (this.callback != null) {
                    this.callback.onPostExecute(file);
                }
            }
        }
    }
}
