package com.elvivia.reader.model;

/**
 * A banner, popup, start page or menu entry that leads somewhere. The jump itself (skip_type,
 * skip_content, content_type, title, image, ad keys) comes from ActionSkipModel; this adds the
 * entry's id, its display type (1 = centred popup, other = corner popup), a description and a
 * value shown beside the title (for example a balance in the wallet header).
 */
public class PublicIntent extends ActionSkipModel {
    public long id;
    public int type;
    public String desc;
    public String value;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
