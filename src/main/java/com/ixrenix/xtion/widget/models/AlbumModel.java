package com.ixrenix.xtion.widget.models;

/**
 * 相册多选的计数：逐张压缩选中的照片时给文件编号。
 */
public class AlbumModel {
	public static int counterTag = 0;
}
