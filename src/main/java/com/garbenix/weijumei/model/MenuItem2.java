package com.garbenix.weijumei.model;

/** 分享菜单的一项：与 MenuItem 相同（图标与标题） */
public class MenuItem2 extends MenuItem {
}
