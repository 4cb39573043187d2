/*
 * Loads app settings once per process from the raw resource "hucnconfig", reading name/value pairs
 * from its meta-data elements into fields that keep their defaults when an entry is missing.
 * getInstance builds the singleton on first use and logs the loaded values on every call.
 * isLoadSuccess reports whether parsing finished. setApiUrlByXML turns the dotted channelCode into
 * a base URL and writes it to Constant.BASE_URL.
 */
package com.evdeza.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLConfig {

    private static XMLConfig instance=null;
    private boolean isSuccess=false;
    private String appId="YOUR_APP_ID";
    private String channelId="1";
    private String channelCode="1";
    private String toutiaoAppName="sanguo";
    private int toutiaoAppId=0;
    private int scoreMode=0;

    public static XMLConfig getInstance(Context context)
    {
        // The constructor runs only on the first call, so later contexts are ignored.
        if(instance==null) instance=new XMLConfig(context);
        LogUtilSDcard.e("LFF","Config="+instance.getChannelId()+"/"+instance.getToutiaoAppId()+"/"+instance.getToutiaoAppName()+"/"+instance.getScoreMode());
        return instance;
    }

    public XMLConfig(Context context)
    {
        int resId = context.getResources().getIdentifier("hucnconfig","raw",context.getPackageName());
        // A missing resource leaves every default in place and isSuccess false.
        if(resId<=0) return;
        InputStream inStream = null;
        try {
            inStream = context.getResources().openRawResource(resId);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inStream);
            appId = getXmlNodeValue(document,"appId","YOUR_APP_ID");
            channelCode = getXmlNodeValue(document,"channelCode","1");
            toutiaoAppName = getXmlNodeValue(document,"toutiaoAppName","sanguo");
            // A non-numeric value makes parseInt throw; the catch below keeps fields already
            // assigned and sets isSuccess false.
            toutiaoAppId = Integer.parseInt(getXmlNodeValue(document, "toutiaoAppId", "0"));
            scoreMode = Integer.parseInt(getXmlNodeValue(document, "scoreMode", "0"));
            // The channel comes from HumeSDK only when toutiaoAppId is above 10 and the name has
            // at most 10 characters, with "3" as the XML fallback default; otherwise the XML value
            // is used with default "1".
            if(toutiaoAppId>10 && toutiaoAppName.length()<=10)
            {
                channelId = HumeSDK.getChannel(context);
                if(TextUtils.isEmpty(channelId)) channelId = getXmlNodeValue(document,"channelId","3");
            }
            else channelId = getXmlNodeValue(document,"channelId","1");
            isSuccess=true;
        } catch (Exception e) {
            isSuccess=false;
            e.printStackTrace();
        } finally {
            if(inStream!=null){
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getAppId()
    {
        return appId;
    }

    public String getChannelCode()
    {
        return channelCode;
    }

    public String getToutiaoAppName()
    {
        return toutiaoAppName;
    }

    public String getChannelId(){
        return channelId;
    }

    public int getToutiaoAppId()
    {
        return toutiaoAppId;
    }

    public int getScoreMode()
    {
        return scoreMode;
    }

    public boolean isLoadSuccess(){
        return isSuccess;
    }

    private String getXmlNodeValue(Document document,String nodeName,String defaultValue)
    {
        Element root_e = document.getDocumentElement();
        // Searches meta-data elements at any depth under the root element, and the first matching
        // name wins.
        NodeList metaL = root_e.getElementsByTagName("meta-data");
        for(int i=0;i<metaL.getLength();i++){
            Element metaE = (Element)metaL.item(i);
            if(nodeName.equals(metaE.getAttribute("name")))
            {
                // An element with a matching name but no value attribute yields an empty string,
                // not defaultValue.
                return metaE.getAttribute("value");
            }
        }
        return defaultValue;
    }

    public void setApiUrlByXML()
    {
        //channelCode格式：协议.子域名.域名序号[.端口]
        if(TextUtils.isEmpty(channelCode)) return;
        // The dot is escaped because split takes a regex; for example, "s.api.2.8443" splits into
        // s, api, 2 and 8443.
        String[] arr=channelCode.split("\\.");
        if(arr.length<3) return; //长度不符合合法条件
        // The single-digit pattern rejects values such as "12", leaving BASE_URL unchanged.
        if(!chkRegex(arr[2],"^\\d$")) return; //分割第3位不是数字型
        String url="http://"+arr[1]+".";
        // Only a first part of exactly "s" selects https; any other value gives http.
        if(arr[0].equals("s")) url="https://"+arr[1]+".";
        int api=Integer.parseInt(arr[2]);
        // Digits 4 to 9 fall back to domain index 0.
        if(api>3) api=0; //未知API的调用地址
        String[] domain=new String[]{"host0.example","host1.example","host2.example","host3.example"};
        url+=domain[api];
        if(arr.length>=4 && chkRegex(arr[3],"^\\d{1,5}$")) //自定义API端口号。如arr[3]=443
            url+=":"+arr[3];
        url+="/";
        LogUtilSDcard.e(0,"LFF","刷新api网址："+url);
        Constant.BASE_URL=url;
    }

    private boolean chkRegex(String word,String regex){
        if(word==null) word="";
        Pattern pattern=Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
        // find with the ^ and $ anchors in the callers amounts to a whole-string match, and null
        // is checked as "".
        return pattern.matcher(word).find();
    }

}
