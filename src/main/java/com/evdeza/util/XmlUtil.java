/*
 * Streams the XML with a pull parser and returns the value attribute of the first start tag whose
 * name attribute equals the given name and whose value is not empty.
 */
package com.evdeza.util;

import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {
    /**
     * @param inputStream 文件输入流
     * @param name        xml文件中，要获取的值的名称
     * @return 首个name属性匹配且value非空的标签的value值，未找到时为空串
     * @throws Exception 解析失败时抛出
     */
    public static String xmlParser(InputStream inputStream, String name)
            throws Exception {
        String returnStr = "";
        String nameAttr = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(inputStream, "UTF-8");
        int evtType = xmlParser.getEventType();

        while (evtType != XmlPullParser.END_DOCUMENT) {
            switch (evtType) {
                case XmlPullParser.START_TAG:
                    nameAttr = xmlParser.getAttributeValue(null, "name");
                    if (name.equals(nameAttr)) {
                        // A matching tag with a missing or empty value leaves returnStr empty, so
                        // scanning goes on to later matches.
                        returnStr = xmlParser.getAttributeValue(null, "value");
                    }
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(returnStr)) {
                break;
            }
            evtType = xmlParser.next();
        }
        // Converts the null left when the last matching tag had no value attribute.
        return returnStr == null ? "" : returnStr;
    }
}
