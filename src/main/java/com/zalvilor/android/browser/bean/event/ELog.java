/*
 * Debug-only printer for analytics events. Each package-level log overload builds an ordered list
 * of name/value pairs and hands it to the private log(list), which joins them into one string and
 * writes it at error level under the tag ---->>. Nothing is built or written unless
 * DebugSwitch.isEnabled() returns true. Every value is concatenated with an empty string, so a
 * null argument prints as the text null instead of throwing. The overloads are told apart by
 * argument count: eight for action details, three for actions, five for page events and four for
 * page time.
 */
package com.zalvilor.android.browser.bean.event;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.zalvilor.android.browser.util.DebugSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志
 */
class ELog {
    static void log(@Nullable String entry, @Nullable String action, @Nullable String pwdType,@Nullable String valueSize,
                    @Nullable String keywords, @Nullable String url, @Nullable String name,@Nullable String entry1) {
        if (DebugSwitch.isEnabled()) {
            List<Pair<String, String>> list = new ArrayList<>();
            // pwdType is logged as useType.
            list.add(new Pair<>("entry", entry + ""));
            list.add(new Pair<>("action", action + ""));
            list.add(new Pair<>("useType", pwdType + ""));
            list.add(new Pair<>("valuesize", valueSize + ""));
            list.add(new Pair<>("keywords", keywords + ""));
            list.add(new Pair<>("url", url + ""));
            list.add(new Pair<>("name", name + ""));
            list.add(new Pair<>("entry1", entry1 + ""));
            log(list);
        }
    }

    static void log(@Nullable String entry, @Nullable String act, @Nullable String pwdType) {
        if (DebugSwitch.isEnabled()) {
            List<Pair<String, String>> list = new ArrayList<>();
            list.add(new Pair<>("entry", entry + ""));
            list.add(new Pair<>("action", act + ""));
            list.add(new Pair<>("pwdType", pwdType + ""));
            log(list);
        }
    }

    /**
     * The printed labels differ from the parameter names: entry2 is printed as content, pwdType as
     * content1 and eventType as action.
     */
    static void log(@Nullable String entry, @Nullable String page, @Nullable String entry2,
                    @Nullable String pwdType, @Nullable String eventType) {
        if (DebugSwitch.isEnabled()) {
            List<Pair<String, String>> list = new ArrayList<>();
            list.add(new Pair<>("entry", entry + ""));
            list.add(new Pair<>("page", page + ""));
            list.add(new Pair<>("content", entry2 + ""));
            list.add(new Pair<>("content1", pwdType + ""));
            list.add(new Pair<>("action", eventType + ""));

            log(list);
        }
    }

    /**
     * The fourth parameter separates this overload by count from the three-argument action log,
     * and its value is not added to the list.
     */
    static void log(@Nullable String entry, @Nullable String page, @Nullable String duration,
                    @Nullable String extra) {
        if (DebugSwitch.isEnabled()) {
            List<Pair<String, String>> list = new ArrayList<>();
            list.add(new Pair<>("entry", entry + ""));
            list.add(new Pair<>("page", page + ""));
            list.add(new Pair<>("time", duration + ""));
            log(list);
        }
    }

    /**
     * For example, pairs (entry, null) and (page, e003) give the header line followed by
     * entry=null______page=e003______, with a separator after the last pair as well.
     */
    private static void log(List<Pair<String, String>> list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("上报埋点啦---------------------↓ ↓ :  \n");
        for (Pair<String, String> pair : list) {
            stringBuilder.append(pair.first).append("=").append(pair.second).append("______");
        }
        Log.e("---->>", stringBuilder.toString());
    }

}
