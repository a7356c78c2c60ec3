/*
 * Checks that UrlUtils splits a command into its base and its parameters, keeps encoded values
 * until they are decoded, and decodes a bad escape to "".
 */
package com.talvovia.tourists.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mobile:// commands that web/WebFragment acts on are split by UrlUtils. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void mobileCommandGivesItsHeadAndDecodedParams() {
        // The query holds an encoded value, an empty value and a key without "=".
        String url = "mobile://setTitle?title=" + UrlUtils.encodeUrl("Trip day 1") + "&empty=&bare";
        assertEquals("mobile://setTitle", UrlUtils.getUrlBase(url));
        Map<String, String> params = UrlUtils.parseUrlParams(url);
        // A size of 1 shows that both "empty=" and "bare" are dropped.
        assertEquals(1, params.size());
        assertEquals("Trip day 1", UrlUtils.decodeUrl(params.get("title")));
    }

    @Test
    public void urlWithoutQueryGivesNoParamsAndBadEscapeDecodesEmpty() {
        assertTrue(UrlUtils.parseUrlParams("mobile://goBack").isEmpty());
        assertEquals("mobile://goBack", UrlUtils.getUrlBase("mobile://goBack"));
        // A malformed percent escape decodes to "" instead of throwing.
        assertEquals("", UrlUtils.decodeUrl("%zz"));
    }
}
