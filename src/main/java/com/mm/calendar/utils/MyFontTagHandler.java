package com.mm.calendar.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * Handles a font tag of the given name, &lt;myfont color='#E04E4B' size='62px'&gt;, which Html's own
 * font tag can't size: its text gets the colour and the size in pixels.
 */
public class MyFontTagHandler implements Html.TagHandler {

    private final String tagName;
    private int start;
    private String color;
    private String size;

    public MyFontTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) return;
        if (opening) {
            start = output.length();
            Attributes attributes = attributes(xmlReader);
            color = attributes == null ? null : attributes.getValue("color");
            size = attributes == null ? null : attributes.getValue("size");
            return;
        }
        int end = output.length();
        if (color != null) {
            output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size != null) {
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size.replace("px", "").trim())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The open tag's attributes: Html's TagSoup reader keeps them on its current element. */
    private static Attributes attributes(XMLReader reader) {
        try {
            Field element = reader.getClass().getDeclaredField("theNewElement");
            element.setAccessible(true);
            Object e = element.get(reader);
            Field atts = e.getClass().getDeclaredField("theAtts");
            atts.setAccessible(true);
            return (Attributes) atts.get(e);
        } catch (Exception ex) {
            return null;
        }
    }
}
