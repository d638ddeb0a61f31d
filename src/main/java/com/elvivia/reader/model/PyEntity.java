package com.elvivia.reader.model;

import androidx.annotation.NonNull;

/**
 * 需要被拼音匹配的实体
 */

public interface PyEntity {
    /**
     * 拼音字符串
     */
    @NonNull
    String getPinyin();
}
