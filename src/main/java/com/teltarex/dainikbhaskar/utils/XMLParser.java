/*
 * Meant to be called in two steps. getXmlFromUrl reads the whole response body as UTF-8 text, and
 * getDomElement parses that text into a DOM Document. Each step catches every exception, logs it
 * and returns null, so a caller has to check both results.
 */
package com.teltarex.dainikbhaskar.utils;

import android.util.Log;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches a feed and parses it. A failure is logged and gives null.
 */
public class XMLParser {

    public String getXmlFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // reads still decodes whole.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream. Each pass copies up to 8192 bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("XMLParser", "Cannot fetch " + url, e);
            return null;
        }
    }

    public Document getDomElement(String xml) {
        // A null from the first step also lands in the catch here, so it is logged and gives null
        // again.
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Log.e("XMLParser", "Cannot parse the feed", e);
            return null;
        }
    }
}
