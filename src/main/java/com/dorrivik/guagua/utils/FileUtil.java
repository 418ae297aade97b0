/*
 * Reads a text asset into one string and drops each line whose first non-blank characters are //.
 */
package com.dorrivik.guagua.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Lines are joined without separators, so the lines "{" and "a:1}" give "{a:1}"; the method
     * returns null if the asset cannot be opened or read.
     */
    public static String loadAssets(String filename, Context context) {
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while (true) {
                line = br.readLine();
                // 跳过以 // 开头的注释行
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
                // readLine returns null at the end of the file, which is the loop's only exit
                // besides an exception.
                if (line == null) {
                    br.close();
                    inputStream.close();
                    return sb.toString();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
