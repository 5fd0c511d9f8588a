/*
 * Keeps one static list of sensitive words loaded from an asset, and checks text against it by
 * plain substring matching. init must run before isContains can find anything. init clears and
 * reloads the list under the same lock that isContains holds, so a check never sees a half-cleared
 * list.
 */
package com.pelvitra.SmartSite.UtilsPack.sensitivewdfilter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 敏感词过滤，词库为 assets/sensitive_words.txt（一行一个词）
 */
public class WordFilter {
    private static final List<String> words = new ArrayList<>();

    public static void init(Context context) {
        synchronized (words) {
            words.clear();
            // Errors while opening or reading stop the load without being reported; lines read
            // before the error stay in the list.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("sensitive_words.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty()) words.add(line);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 文字中是否含有敏感词
     */
    public static boolean isContains(String text) {
        if (text == null) return false;
        synchronized (words) {
            for (String w : words) {
                // Substring match with no word boundaries, so a word inside a longer word also
                // counts; the first hit returns true.
                if (text.contains(w)) return true;
            }
        }
        return false;
    }
}
