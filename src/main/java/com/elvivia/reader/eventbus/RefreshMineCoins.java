package com.elvivia.reader.eventbus;

//刷新个人中心币币变化
public class RefreshMineCoins {

}
