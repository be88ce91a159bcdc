package mobi.alriro.newsticker.util;

import java.util.List;
import java.util.Map;

import mobi.alriro.newsticker.resources.res.StickerRes;

/** Hands the picked stickers from the sticker screen back to the collage screen. */
public class StickerSwap {
	public static List<String> stringList;
	public static Map<String, StickerRes> resMap;
}
