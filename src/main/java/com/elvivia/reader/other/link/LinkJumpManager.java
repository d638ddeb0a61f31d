/*
 * Holds one pending in-app navigation target, parsed from a link URL or set directly, which other
 * code reads through getLinkBean. setLinkUrl turns the URL's query into a map with setUrlToMap and
 * chooses the kind of target from the path words binfo, bread or vplay. setBook builds a target
 * from explicit ids. One lazily created shared instance holds the bean, and each set call replaces
 * the previous one.
 */
package com.elvivia.reader.other.link;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LinkJumpManager {

    /**
     * Null until a set call. It is also null after setLinkUrl when no path word matches, or when a
     * matched path lacks its required id.
     */
    private LinkBean linkBean;

    /**
     * A plain mutable holder. Type 0 marks a URL with no usable query, and toString leaves out
     * display_order.
     */
    public static class LinkBean {
        public int type;//2:书籍,4:章节,1:书籍详情,3:短剧
        public long book_id;
        public long video_id;
        public long chapter_id;
        public int display_order;


        @Override
        public String toString() {
            return "LinkBean{" +
                    "type=" + type +
                    ", book_id=" + book_id +
                    ", video_id=" + video_id +
                    ", chapter_id=" + chapter_id +
                    '}';
        }
    }

    public LinkBean getLinkBean() {
        return linkBean;
    }


    /**
     * Takes everything after the last '?' and splits it on '&' and '='. With several pairs, any
     * pair that does not split into exactly two parts is dropped; a single pair keeps its first
     * two parts, and a repeated key keeps its last value. For example, "x/bread?b=12&c=3" gives
     * {b=12, c=3}, while "x/binfo" or "x?" gives null. url must not be null.
     */
    public static Map<String,String> setUrlToMap(String url){
        Map<String,String> map=null;
        if (!url.contains("?")){
            return null;
        }
        String keyValuesStr=url.substring(url.lastIndexOf('?')+1);
        if (TextUtils.isEmpty(keyValuesStr)){
            return null;
        }
        map=new HashMap<>();
        if (keyValuesStr.contains("&")){
            String[] str=keyValuesStr.split("[&]");
            for (String param : str) {
                String[] value=param.split("[=]");
                if (value!=null&&value.length==2&&!TextUtils.isEmpty(value[0])&&!TextUtils.isEmpty(value[0])){
                    map.put(value[0],value[1]);
                }
            }
        }else {
            String[] value=keyValuesStr.split("[=]");
            if (value!=null&&value.length>1&&!TextUtils.isEmpty(value[0])&&!TextUtils.isEmpty(value[0])){
                map.put(value[0],value[1]);
            }
        }
        return map;
    }


    public void setLinkUrl(Context context,String url){
        if (linkBean!=null){
            linkBean=null;
        }
        // An empty or missing query still yields a bean, with type 0 and ids of zero.
        Map<String,String> map= setUrlToMap(url);
        if (map==null||map.isEmpty()){
            linkBean=new LinkBean();
            linkBean.type=0;
            return;
        }
        // Path words are checked in the order binfo, bread, vplay, and are matched anywhere in the
        // URL, query included. A non-numeric id makes parseLong or parseInt throw
        // NumberFormatException to the caller.
        if (url.contains("binfo")){
            //书籍详情
            if (map.containsKey("b")){
                linkBean=new LinkBean();
                linkBean.type=1;
                linkBean.book_id=Long.parseLong(map.get("b"));
            }

        }else if (url.contains("bread")){
            //章节详情
            if (map.containsKey("b")){
                linkBean=new LinkBean();
                // For example, "x/bread?b=12&c=3" gives type 2 with book 12 and chapter 3. Without
                // c, the chapter stays 0.
                linkBean.type=2;
                linkBean.book_id=Long.parseLong(map.get("b"));
                if (map.containsKey("c")){
                    linkBean.chapter_id=Long.parseLong(map.get("c"));
                }
            }
        }else if (url.contains("vplay")){
            //短剧详情
            if (map.containsKey("v")){
                linkBean=new LinkBean();
                linkBean.type=3;
                linkBean.video_id=Long.parseLong(map.get("v"));
                if (map.containsKey("c")){
                    // For vplay, c fills display_order rather than chapter_id.
                    linkBean.display_order=Integer.parseInt(map.get("c"));
                }
            }
        }
    }

    /**
     * Type 1 becomes bean type 2 with book and chapter ids. Any other type becomes bean type 4 and
     * also parses display_order, which must then be numeric. Every id string must parse, or
     * NumberFormatException is thrown.
     */
    public void setBook(int type, String book_id, String chapter_id,String display_order){

        if (type == 1) {
            linkBean=new LinkBean();
            linkBean.type=2;
            linkBean.book_id=Long.parseLong(book_id);
            linkBean.chapter_id=Long.parseLong(chapter_id);
        } else {
            linkBean=new LinkBean();
            linkBean.type=4;
            linkBean.book_id=Long.parseLong(book_id);
            linkBean.chapter_id=Long.parseLong(chapter_id);
            linkBean.display_order=Integer.parseInt(display_order);
        }


    }
    private volatile static LinkJumpManager linkJumpManager;
    /**
     * Created on first use. All callers share this one instance and the bean it holds.
     */
    public static LinkJumpManager getInstance() {
        if (linkJumpManager == null) {
            linkJumpManager = new LinkJumpManager();
        }
        return linkJumpManager;
    }
}
