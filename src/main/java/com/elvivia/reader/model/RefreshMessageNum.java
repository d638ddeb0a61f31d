package com.elvivia.reader.model;

/**
 * 用来刷新消息未读数量的
 */

public class RefreshMessageNum {
}
