/*
 * Turns an XML stream into a Danmakus collection. parse walks the pull-parser events and opens an
 * item at each d start tag through createItem. That item takes the text that follows, and it is
 * kept at the closing tag only if it got text. createItem reads the comma-separated p attribute
 * with the shared danmaku factory and display density. With no data source or no context, the
 * result holds nothing.
 */
package cn.zenrerix.lixin.live.player.danmaku;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads comments in the bili XML form: {@code <d p="time,type,size,color,...">text</d>}, with
 * time in seconds. Types the factory does not make are skipped; a broken file gives the comments
 * read so far.
 */
public class BarrageParser extends BaseDanmakuParser {

    @Override
    protected IDanmakus parse() {
        Danmakus danmakus = new Danmakus();
        // A data source that is not an InputStream gives an empty collection rather than an error.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return danmakus;
        }
        InputStream in = (InputStream) mDataSource.data();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            BaseDanmaku item = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    // When createItem returns null, item stays null, so that d element's text and
                    // end tag are ignored.
                    item = createItem(parser.getAttributeValue(null, "p"));
                } else if (event == XmlPullParser.TEXT && item != null) {
                    // Each text event overwrites the last, so only the final text before the end
                    // tag is kept.
                    item.text = parser.getText();
                } else if (event == XmlPullParser.END_TAG && "d".equals(parser.getName())) {
                    if (item != null && item.text != null) {
                        danmakus.addItem(item);
                    }
                    item = null;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from createItem, ends the loop; items
            // added before it are still returned.
            e.printStackTrace();
        }
        return danmakus;
    }

    private BaseDanmaku createItem(String p) {
        if (p == null || mContext == null) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(Integer.parseInt(values[1].trim()));
        if (item == null) {
            return null;
        }
        // Seconds become milliseconds, so "12.5" gives 12500.
        item.setTime((long) (Float.parseFloat(values[0].trim()) * 1000));
        float density = mDisp != null ? mDisp.getDensity() : 1f;
        // The size is scaled by density minus 0.6: size 25 at density 2 gives 25 × 1.4 = 35, and
        // at density 1 it gives 25 × 0.4 = 10.
        item.textSize = Float.parseFloat(values[2].trim()) * (density - 0.6f);
        // The decimal color gets full alpha: 16777215 (0xFFFFFF) becomes 0xFFFFFFFF, which is
        // white. The cast keeps the low 32 bits.
        item.textColor = (int) (0xFF000000L | Long.parseLong(values[3].trim()));
        // With alpha forced to FF, every color lies between Color.BLACK and -1 as an int, so only
        // pure black gets a white shadow.
        item.textShadowColor = item.textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
        return item;
    }
}
