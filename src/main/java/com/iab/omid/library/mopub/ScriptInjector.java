/*
 * Wraps script text in a JavaScript script tag and inserts it into an HTML string, first locating
 * comment spans and passing them to each injection helper. Seven tag patterns are tried in a fixed
 * order; the first helper reporting success ends the chain and the builder's contents are
 * returned, and if none does, the script goes in front of the untouched HTML.
 */
package com.iab.omid.library.mopub;

import com.iab.omid.library.mopub.d.e;

import java.util.ArrayList;
import java.util.List;

import support.html.script.injection.util.HtmlScriptInjection;

public final class ScriptInjector {
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        return inject(html, "<script type=\"text/javascript\">" + scriptContent + "</script>");
    }

    private static String inject(String content, String script) {
        e.a(content, "HTML is null or empty");
        int[][] commentIndices = findCommentIndices(content);
        // Sized for the HTML plus the script with a little spare, and shared by every attempt.
        StringBuilder html = new StringBuilder(content.length() + script.length() + 16);
        // try each tag pattern in turn; fall back to prepending the script
        return !HtmlScriptInjection.injectAtMatch(content, html, HtmlScriptInjection.FIRST_TAG_CLOSED, script, commentIndices)
                && !HtmlScriptInjection.injectAfterMatch(content, html, HtmlScriptInjection.FIRST_TAG, script, commentIndices)
                && !HtmlScriptInjection.injectAtMatch(content, html, HtmlScriptInjection.SECOND_TAG_CLOSED, script, commentIndices)
                && !HtmlScriptInjection.injectAfterMatch(content, html, HtmlScriptInjection.SECOND_TAG, script, commentIndices)
                && !HtmlScriptInjection.injectAtMatch(content, html, HtmlScriptInjection.THIRD_TAG_CLOSED, script, commentIndices)
                && !HtmlScriptInjection.injectAfterMatch(content, html, HtmlScriptInjection.THIRD_TAG, script, commentIndices)
                && !HtmlScriptInjection.injectAfterMatch(content, html, HtmlScriptInjection.FALLBACK_TAG, script, commentIndices) ? (script + content) : html.toString();
    }

    /**
     * Returns [start, end] pairs, where end is the index of "-->" itself, not past it:
     * "a<!--b-->c" gives {1, 6}. An unclosed comment runs to the length, so "x<!--y" gives {1, 6},
     * and no comments give an empty array.
     */
    private static int[][] findCommentIndices(String html) {
        List<int[]> list = new ArrayList<>();
        int max = html.length();
        int i = 0;
        while (i < max) {
            int startIndex = html.indexOf("<!--", i);
            int endIndex;

            if (startIndex >= 0) {
                endIndex = html.indexOf("-->", startIndex);

                if (endIndex >= 0) {
                    list.add(new int[]{startIndex, endIndex});
                    i = endIndex + 3;
                    continue;
                } else {
                    list.add(new int[]{startIndex, max});
                }
            }
            // Reached when no further "<!--" exists or the last one is unclosed, and ends the
            // loop.
            i = max;
        }
        return list.toArray(new int[list.size()][2]);
    }
}
