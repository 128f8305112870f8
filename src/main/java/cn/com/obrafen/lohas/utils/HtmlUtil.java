/*
 * Rewrites an HTML string so that every img element carries touch handlers. Jsoup parses the input
 * into a Document, handleHtmlTagRes changes the element attributes in place, and the changed tree
 * is turned back into markup.
 */
package cn.com.obrafen.lohas.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 
 * @category Html parser tool
 * 
 */
public class HtmlUtil {
    public static final String IMG_TAG = "img";
    public static final String SRC_ATTR = "src";
    public static final String LINK_TAG = "link";

    /**
     * Returns null only if parsing yields no document; otherwise it returns the whole
     * re-serialized page.
     */
    public static String ParserDailyHtml(String html) {

        String resHtml = null;

        Document doc = Jsoup.parse(html);
        if (null == doc)
            return resHtml;

        // Mutates doc in place, so it must run before doc.html() captures the markup.
        handleHtmlTagRes(doc);

        resHtml = doc.html();

        return resHtml;
    }

    /**
     * 
     * @category add touch handlers to all img elements
     * @param doc
     */
    private static void handleHtmlTagRes(Document doc) {

        // get all img label element
        Elements img_es = doc.getElementsByTag(IMG_TAG);
        for (Element img_e : img_es) {
            if (null != img_e) {
                // Sets or overwrites the three inline touch attributes, each of which calls a
                // page-side script function.
                img_e.attr("ontouchstart", "gtouchstart(event)");
                img_e.attr("ontouchmove", "gtouchmove()");
                img_e.attr("ontouchend", "gtouchend()");
            }
        }
    }
}
