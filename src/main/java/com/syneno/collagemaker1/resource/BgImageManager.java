/*
 * Builds one in-memory catalog of collage background choices and serves it by position, by name or
 * by background group. The private constructor fills a master list in a fixed order and lets the
 * initAssetItem overloads pick each entry's class from its group. It then scans that list once per
 * group and copies matching entries into per-group lists. getInstance builds the catalog on its
 * first call and returns the same object afterwards. Methods taking a BgResType count and index
 * within a group list, while getCount(), getRes(int) and indexOf(BgImageRes) count and index the
 * master list, so the two numberings must not be mixed.
 */
package com.syneno.collagemaker1.resource;

import android.content.Context;
import android.graphics.Color;

import com.syneno.collagemaker1.activity.SysConfig;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Implements the library manager contract through getCount(), getRes(int), getRes(String) and
 * isRes. It adds group-aware overloads that take a BgResType and work on one group list at a time.
 */
public class BgImageManager implements WBManager {

    /**
     * Master list in insertion order. It holds 190 entries once the constructor ends: 1 image, 36
     * color, 15 love, 27 tile, 12 texture, 20 watercolor, 9 kimo, 16 rush, 8 triangle, 18 mouth,
     * 14 emoji and 14 ripple. Its positions are the ones getRes(int) and indexOf(BgImageRes) use.
     */
    private List<WBRes> resList = new ArrayList<>();
    /**
     * Per-group lists are filled only by the constructor's scans and hold references to the same
     * objects as resList, in resList order. Their positions are the ones the BgResType overloads
     * of getCount, getRes and indexOf use.
     */
    private List<WBRes> colorList = new ArrayList<>();
    private List<WBRes> imageList = new ArrayList<>();
    private List<WBRes> tileList = new ArrayList<>();
    private List<WBRes> textureList = new ArrayList<>();
    private List<WBRes> watercolorList = new ArrayList<>();
    private List<WBRes> loveList = new ArrayList<>();
    private List<WBRes> kimoList = new ArrayList<>();
    private List<WBRes> rushList = new ArrayList<>();
    private List<WBRes> triangleList = new ArrayList<>();
    private List<WBRes> mouthList = new ArrayList<>();
    private List<WBRes> emojiList = new ArrayList<>();
    private List<WBRes> rippleList = new ArrayList<>();

    /**
     * Passed to every resource item this manager creates. It is the context from the first
     * getInstance call and is kept for the life of the shared instance.
     */
    private Context context;

    /**
     * Shared instance; stays null until the first getInstance call builds it.
     */
    private static BgImageManager bgImageManager = null;

    /**
     * Returns the shared manager, building the whole catalog, 190 item objects plus the group
     * lists, only when none exists yet.
     */
    public static BgImageManager getInstance(Context context) {
        // Construction happens only when this is null, so only the first caller's context is
        // stored and the context passed on any later call is ignored.
        if (bgImageManager == null) {
            bgImageManager = new BgImageManager(context);
        }

        return bgImageManager;
    }


    private BgImageManager(Context context) {
        // The order of the add calls below fixes every index. The blur entry is master position 0,
        // C1 to C36 are 1 to 36, the love entries are 37 to 51, and the tile entries start at 52.
        // Inserting or moving a line shifts every later position in resList and in that entry's
        // group list. The blur entry is the only IMAGE item and, through the fallback in the
        // five-argument overload, becomes a plain BgImageRes.
        this.context = context;
        ///背景图片
        resList.add(initAssetItem("bg_blur", "backgrounds/icon/blur.png", "", BgResType.IMAGE));
        // 添加纯色列表
        resList.add(initAssetItem("C1", "C1", Color.parseColor("#000000"), BgResType.COLOR));
        // C1 to C5 go through the int overloads, so each becomes a BgColorImageRes holding a color
        // parsed by Color.parseColor, with the show name equal to its name and no icon or image
        // path. parseColor throws IllegalArgumentException on malformed text, and that would abort
        // construction of the shared instance.
        resList.add(initAssetItem("C2", "C2", Color.parseColor("#373737"), BgResType.COLOR));
        resList.add(initAssetItem("C3", "C3", Color.parseColor("#4285f4"), BgResType.COLOR));
        resList.add(initAssetItem("C4", "C4", Color.parseColor("#FF4081"), BgResType.COLOR));
        resList.add(initAssetItem("C5", "C5", Color.parseColor("#f8e71c"), BgResType.COLOR));
        /////背景颜色
        resList.add(initAssetItem("C6","C6","backgrounds/icon/img_bg_4.jpg","backgrounds/image/img_bg_4.jpg",BgResType.COLOR));
        // From C6 on, the COLOR entries carry an icon path and a full image path instead of an
        // int. COLOR is not in the tiled set, so the five-argument overload builds plain
        // BgImageRes objects for them. As a result colorList holds both BgColorImageRes and
        // BgImageRes items, and code reading it cannot assume one class.
        resList.add(initAssetItem("C7", "C7", "backgrounds/icon/img_bg_11.jpg", "backgrounds/image/img_bg_11.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C8", "C8", "backgrounds/icon/img_bg_12.jpg", "backgrounds/image/img_bg_12.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C9", "C9", "backgrounds/icon/img_bg_13.jpg", "backgrounds/image/img_bg_13.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C10", "C10", "backgrounds/icon/img_bg_14.jpg", "backgrounds/image/img_bg_14.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C11", "C11", "backgrounds/icon/img_bg_15.jpg", "backgrounds/image/img_bg_15.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C12", "C12", "backgrounds/icon/img_bg_16.jpg", "backgrounds/image/img_bg_16.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C13", "C13", "backgrounds/icon/img_bg_5.jpg", "backgrounds/image/img_bg_5.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C14", "C14", "backgrounds/icon/img_bg_6.jpg", "backgrounds/image/img_bg_6.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C15", "C15", "backgrounds/icon/img_bg_7.jpg", "backgrounds/image/img_bg_7.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C16", "C16", "backgrounds/icon/img_bg_8.jpg", "backgrounds/image/img_bg_8.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C17", "C17", "backgrounds/icon/img_bg_9.jpg", "backgrounds/image/img_bg_9.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C18", "C18", "backgrounds/icon/img_bg_1.jpg", "backgrounds/image/img_bg_1.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C19", "C19", "backgrounds/icon/img_bg_2.jpg", "backgrounds/image/img_bg_2.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C20", "C20", "backgrounds/icon/img_bg_3.jpg", "backgrounds/image/img_bg_3.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C21", "C21", "backgrounds/icon/img_bg_10.jpg", "backgrounds/image/img_bg_10.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C22", "C22", "backgrounds/icon/img_bg_17.jpg", "backgrounds/image/img_bg_17.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C23", "C23", "backgrounds/icon/img_bg_18.jpg", "backgrounds/image/img_bg_18.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C24", "C24", "backgrounds/icon/img_bg_19.jpg", "backgrounds/image/img_bg_19.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C25", "C25", "backgrounds/icon/img_bg_20.jpg", "backgrounds/image/img_bg_20.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C26", "C26", "backgrounds/icon/img_bg_21.jpg", "backgrounds/image/img_bg_21.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C27", "C27", "backgrounds/icon/img_bg_22.jpg", "backgrounds/image/img_bg_22.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C28", "C28", "backgrounds/icon/img_bg_23.jpg", "backgrounds/image/img_bg_23.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C29", "C29", "backgrounds/icon/img_bg_24.jpg", "backgrounds/image/img_bg_24.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C30", "C30", "backgrounds/icon/img_bg_25.jpg", "backgrounds/image/img_bg_25.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C31", "C31", "backgrounds/icon/img_bg_26.jpg", "backgrounds/image/img_bg_26.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C32", "C32", "backgrounds/icon/img_bg_27.jpg", "backgrounds/image/img_bg_27.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C33", "C33", "backgrounds/icon/img_bg_28.jpg", "backgrounds/image/img_bg_28.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C34", "C34", "backgrounds/icon/img_bg_29.jpg", "backgrounds/image/img_bg_29.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C35", "C35", "backgrounds/icon/img_bg_30.jpg", "backgrounds/image/img_bg_30.jpg", BgResType.COLOR));
        resList.add(initAssetItem("C36", "C36", "backgrounds/icon/img_bg_31.jpg", "backgrounds/image/img_bg_31.jpg", BgResType.COLOR));
        // Love entries use the four-argument string overload, so their show name is null and each
        // becomes a BgTileImageRes. For several of them the icon and image arguments name the same
        // asset file, so one picture serves as both the picker thumbnail and the background.
        resList.add(initAssetItem("L1", "backgrounds/love/icon/img_bg_01.jpg", "backgrounds/love/icon/img_bg_01.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L2", "backgrounds/love/icon/img_bg_icon_02.jpg", "backgrounds/love/icon/img_bg_02.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L3", "backgrounds/love/icon/img_bg_icon_03.jpg", "backgrounds/love/icon/img_bg_03.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L4", "backgrounds/love/icon/img_bg_04.jpg", "backgrounds/love/icon/img_bg_04.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L5", "backgrounds/love/icon/img_bg_05.jpg", "backgrounds/love/icon/img_bg_05.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L6", "backgrounds/love/icon/img_bg_06.jpg", "backgrounds/love/icon/img_bg_06.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L7", "backgrounds/love/icon/img_bg_07.jpg", "backgrounds/love/icon/img_bg_07.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L8", "backgrounds/love/icon/img_bg_08.jpg", "backgrounds/love/icon/img_bg_08.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L9", "backgrounds/love/icon/img_bg_09.jpg", "backgrounds/love/icon/img_bg_09.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L10", "backgrounds/love/icon/img_bg_10.jpg", "backgrounds/love/icon/img_bg_10.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L11", "backgrounds/love/icon/img_bg_11.jpg", "backgrounds/love/icon/img_bg_11.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L12", "backgrounds/love/icon/img_bg_12.jpg", "backgrounds/love/icon/img_bg_12.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L13", "backgrounds/love/icon/img_bg_13.jpg", "backgrounds/love/icon/img_bg_13.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L14", "backgrounds/love/icon/img_bg_14.jpg", "backgrounds/love/icon/img_bg_14.jpg", BgResType.LOVE));
        resList.add(initAssetItem("L15", "backgrounds/love/icon/img_bg_15.jpg", "backgrounds/love/icon/img_bg_15.jpg", BgResType.LOVE));
        /////添加平铺背景
        resList.add(initAssetItem("P1", "backgrounds/tile/icon/tile_icon_01.jpg", "backgrounds/tile/image/tile_01.jpg", BgResType.TILE));
        // Tile entries pair an icon asset with a separate full image asset. The P numbers do not
        // follow the file numbers (P3 uses file 27, P9 uses file 23), so the picker order comes
        // from these lines, not from file names.
        resList.add(initAssetItem("P2", "backgrounds/tile/icon/tile_icon_02.jpg", "backgrounds/tile/image/tile_02.jpg", BgResType.TILE));
        resList.add(initAssetItem("P3", "backgrounds/tile/icon/tile_icon_27.jpg", "backgrounds/tile/image/tile_27.jpg", BgResType.TILE));
        resList.add(initAssetItem("P4", "backgrounds/tile/icon/tile_icon_28.jpg", "backgrounds/tile/image/tile_28.jpg", BgResType.TILE));
        resList.add(initAssetItem("P5", "backgrounds/tile/icon/tile_icon_03.jpg", "backgrounds/tile/image/tile_03.jpg", BgResType.TILE));
        resList.add(initAssetItem("P6", "backgrounds/tile/icon/tile_icon_04.jpg", "backgrounds/tile/image/tile_04.jpg", BgResType.TILE));
        resList.add(initAssetItem("P7", "backgrounds/tile/icon/tile_icon_05.jpg", "backgrounds/tile/image/tile_05.jpg", BgResType.TILE));
        resList.add(initAssetItem("P8", "backgrounds/tile/icon/tile_icon_06.jpg", "backgrounds/tile/image/tile_06.jpg", BgResType.TILE));
        resList.add(initAssetItem("P9", "backgrounds/tile/icon/tile_icon_23.jpg", "backgrounds/tile/image/tile_23.jpg", BgResType.TILE));
        resList.add(initAssetItem("P10", "backgrounds/tile/icon/tile_icon_24.jpg", "backgrounds/tile/image/tile_24.png", BgResType.TILE));
        resList.add(initAssetItem("P11", "backgrounds/tile/icon/tile_icon_25.jpg", "backgrounds/tile/image/tile_25.jpg", BgResType.TILE));
        // P12's image path is chosen once, when the shared instance is built, from
        // SysConfig.isMinScreen(). The stored string does not change if that result differs later.
        resList.add(initAssetItem("P12", "backgrounds/tile/icon/tile_icon_26.jpg",
                SysConfig.isMinScreen() ? "backgrounds/tile/image/tile_26_min.jpg" : "backgrounds/tile/image/tile_26.jpg", BgResType.TILE));
        resList.add(initAssetItem("P13", "backgrounds/tile/icon/tile_icon_07.jpg", "backgrounds/tile/image/tile_07.jpg", BgResType.TILE));
        resList.add(initAssetItem("P14", "backgrounds/tile/icon/tile_icon_08.jpg", "backgrounds/tile/image/tile_08.jpg", BgResType.TILE));
        resList.add(initAssetItem("P15", "backgrounds/tile/icon/tile_icon_09.jpg", "backgrounds/tile/image/tile_09.jpg", BgResType.TILE));
        resList.add(initAssetItem("P16", "backgrounds/tile/icon/tile_icon_10.jpg", "backgrounds/tile/image/tile_10.jpg", BgResType.TILE));
        resList.add(initAssetItem("P17", "backgrounds/tile/icon/tile_icon_11.jpg", "backgrounds/tile/image/tile_11.jpg", BgResType.TILE));
        resList.add(initAssetItem("P18", "backgrounds/tile/icon/tile_icon_12.jpg", "backgrounds/tile/image/tile_12.jpg", BgResType.TILE));
        resList.add(initAssetItem("P19", "backgrounds/tile/icon/tile_icon_14.jpg", "backgrounds/tile/image/tile_14.jpg", BgResType.TILE));
        resList.add(initAssetItem("P20", "backgrounds/tile/icon/tile_icon_15.jpg", "backgrounds/tile/image/tile_15.jpg", BgResType.TILE));
        resList.add(initAssetItem("P21", "backgrounds/tile/icon/tile_icon_16.jpg", "backgrounds/tile/image/tile_16.jpg", BgResType.TILE));
        resList.add(initAssetItem("P22", "backgrounds/tile/icon/tile_icon_17.jpg", "backgrounds/tile/image/tile_17.jpg", BgResType.TILE));
        resList.add(initAssetItem("P23", "backgrounds/tile/icon/tile_icon_18.jpg", "backgrounds/tile/image/tile_18.jpg", BgResType.TILE));
        resList.add(initAssetItem("P24", "backgrounds/tile/icon/tile_icon_19.jpg", "backgrounds/tile/image/tile_19.jpg", BgResType.TILE));
        resList.add(initAssetItem("P25", "backgrounds/tile/icon/tile_icon_20.jpg", "backgrounds/tile/image/tile_20.jpg", BgResType.TILE));
        resList.add(initAssetItem("P26", "backgrounds/tile/icon/tile_icon_21.jpg", "backgrounds/tile/image/tile_21.jpg", BgResType.TILE));
        resList.add(initAssetItem("P27", "backgrounds/tile/icon/tile_icon_22.jpg", "backgrounds/tile/image/tile_22.jpg", BgResType.TILE));

        /////添加纹理背景
        resList.add(initAssetItem("T1", "backgrounds/texture/icon/texture_icon_01.jpg", "backgrounds/texture/icon/texture_icon_01.jpg", BgResType.TEXTURE));
        // Texture entries pass one path for both icon and image, except T12. T12 names two
        // different files in the texture icon folder.
        resList.add(initAssetItem("T2", "backgrounds/texture/icon/texture_icon_02.jpg", "backgrounds/texture/icon/texture_icon_02.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T3", "backgrounds/texture/icon/texture_icon_03.jpg", "backgrounds/texture/icon/texture_icon_03.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T4", "backgrounds/texture/icon/texture_icon_04.jpg", "backgrounds/texture/icon/texture_icon_04.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T5", "backgrounds/texture/icon/texture_icon_05.jpg", "backgrounds/texture/icon/texture_icon_05.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T6", "backgrounds/texture/icon/texture_icon_06.jpg", "backgrounds/texture/icon/texture_icon_06.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T7", "backgrounds/texture/icon/texture_icon_07.jpg", "backgrounds/texture/icon/texture_icon_07.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T8", "backgrounds/texture/icon/texture_icon_08.jpg", "backgrounds/texture/icon/texture_icon_08.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T9", "backgrounds/texture/icon/texture_icon_09.jpg", "backgrounds/texture/icon/texture_icon_09.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T10", "backgrounds/texture/icon/texture_icon_10.jpg", "backgrounds/texture/icon/texture_icon_10.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T11", "backgrounds/texture/icon/texture_icon_11.jpg", "backgrounds/texture/icon/texture_icon_11.jpg", BgResType.TEXTURE));
        resList.add(initAssetItem("T12", "backgrounds/texture/icon/tile_icon_27.jpg", "backgrounds/texture/icon/tile_27.jpg", BgResType.TEXTURE));
        /////添加水彩背景
        resList.add(initAssetItem("W1", "backgrounds/watercolor/icon/watercolor_icon_01.jpg", "backgrounds/watercolor/icon/watercolor_icon_01.jpg", BgResType.WATERCOLOR));
        // Watercolor entries, like the kimo, rush, triangle, mouth and emoji entries below, give
        // one asset path for both icon and image. All of them become BgTileImageRes because their
        // types are in the tiled set checked by the five-argument overload.
        resList.add(initAssetItem("W2", "backgrounds/watercolor/icon/watercolor_icon_02.jpg", "backgrounds/watercolor/icon/watercolor_icon_02.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W3", "backgrounds/watercolor/icon/watercolor_icon_03.jpg", "backgrounds/watercolor/icon/watercolor_icon_03.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W4", "backgrounds/watercolor/icon/watercolor_icon_04.jpg", "backgrounds/watercolor/icon/watercolor_icon_04.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W5", "backgrounds/watercolor/icon/watercolor_icon_05.jpg", "backgrounds/watercolor/icon/watercolor_icon_05.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W6", "backgrounds/watercolor/icon/watercolor_icon_06.jpg", "backgrounds/watercolor/icon/watercolor_icon_06.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W7", "backgrounds/watercolor/icon/watercolor_icon_07.jpg", "backgrounds/watercolor/icon/watercolor_icon_07.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W8", "backgrounds/watercolor/icon/watercolor_icon_08.jpg", "backgrounds/watercolor/icon/watercolor_icon_08.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W9", "backgrounds/watercolor/icon/watercolor_icon_09.jpg", "backgrounds/watercolor/icon/watercolor_icon_09.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W10", "backgrounds/watercolor/icon/watercolor_icon_10.jpg", "backgrounds/watercolor/icon/watercolor_icon_10.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W11", "backgrounds/watercolor/icon/watercolor_icon_11.jpg", "backgrounds/watercolor/icon/watercolor_icon_11.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W12", "backgrounds/watercolor/icon/watercolor_icon_12.jpg", "backgrounds/watercolor/icon/watercolor_icon_12.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W13", "backgrounds/watercolor/icon/watercolor_icon_17.jpg", "backgrounds/watercolor/icon/watercolor_icon_17.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W14", "backgrounds/watercolor/icon/watercolor_icon_18.jpg", "backgrounds/watercolor/icon/watercolor_icon_18.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W15", "backgrounds/watercolor/icon/watercolor_icon_19.jpg", "backgrounds/watercolor/icon/watercolor_icon_19.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W16", "backgrounds/watercolor/icon/watercolor_icon_20.jpg", "backgrounds/watercolor/icon/watercolor_icon_20.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W17", "backgrounds/watercolor/icon/watercolor_icon_21.jpg", "backgrounds/watercolor/icon/watercolor_icon_21.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W18", "backgrounds/watercolor/icon/watercolor_icon_22.jpg", "backgrounds/watercolor/icon/watercolor_icon_22.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W19", "backgrounds/watercolor/icon/watercolor_icon_23.jpg", "backgrounds/watercolor/icon/watercolor_icon_23.jpg", BgResType.WATERCOLOR));
        resList.add(initAssetItem("W20", "backgrounds/watercolor/icon/watercolor_icon_24.jpg", "backgrounds/watercolor/icon/watercolor_icon_24.jpg", BgResType.WATERCOLOR));
        /////添加kimo背景
        resList.add(initAssetItem("K1", "backgrounds/kimo/icon/img_bg_01.jpg", "backgrounds/kimo/icon/img_bg_01.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K2", "backgrounds/kimo/icon/img_bg_02.jpg", "backgrounds/kimo/icon/img_bg_02.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K3", "backgrounds/kimo/icon/img_bg_03.jpg", "backgrounds/kimo/icon/img_bg_03.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K4", "backgrounds/kimo/icon/img_bg_04.jpg", "backgrounds/kimo/icon/img_bg_04.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K5", "backgrounds/kimo/icon/img_bg_05.jpg", "backgrounds/kimo/icon/img_bg_05.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K6", "backgrounds/kimo/icon/img_bg_06.jpg", "backgrounds/kimo/icon/img_bg_06.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K7", "backgrounds/kimo/icon/img_bg_07.jpg", "backgrounds/kimo/icon/img_bg_07.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K8", "backgrounds/kimo/icon/img_bg_08.jpg", "backgrounds/kimo/icon/img_bg_08.jpg", BgResType.KIMO));
        resList.add(initAssetItem("K9", "backgrounds/kimo/icon/img_bg_09.jpg", "backgrounds/kimo/icon/img_bg_09.jpg", BgResType.KIMO));
        /////添加rush背景
        resList.add(initAssetItem("R1", "backgrounds/rush/icon/img_bg_01.jpg", "backgrounds/rush/icon/img_bg_01.jpg", BgResType.RUSH));
        // Rush entries are named R1 to R16. The ripple group further down reuses R1 to R14, which
        // affects lookups through getRes(String).
        resList.add(initAssetItem("R2", "backgrounds/rush/icon/img_bg_02.jpg", "backgrounds/rush/icon/img_bg_02.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R3", "backgrounds/rush/icon/img_bg_03.jpg", "backgrounds/rush/icon/img_bg_03.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R4", "backgrounds/rush/icon/img_bg_04.jpg", "backgrounds/rush/icon/img_bg_04.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R5", "backgrounds/rush/icon/img_bg_05.jpg", "backgrounds/rush/icon/img_bg_05.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R6", "backgrounds/rush/icon/img_bg_06.jpg", "backgrounds/rush/icon/img_bg_06.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R7", "backgrounds/rush/icon/img_bg_07.jpg", "backgrounds/rush/icon/img_bg_07.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R8", "backgrounds/rush/icon/img_bg_08.jpg", "backgrounds/rush/icon/img_bg_08.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R9", "backgrounds/rush/icon/img_bg_09.jpg", "backgrounds/rush/icon/img_bg_09.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R10", "backgrounds/rush/icon/img_bg_10.jpg", "backgrounds/rush/icon/img_bg_10.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R11", "backgrounds/rush/icon/img_bg_11.jpg", "backgrounds/rush/icon/img_bg_11.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R12", "backgrounds/rush/icon/img_bg_12.jpg", "backgrounds/rush/icon/img_bg_12.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R13", "backgrounds/rush/icon/img_bg_13.jpg", "backgrounds/rush/icon/img_bg_13.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R14", "backgrounds/rush/icon/img_bg_14.jpg", "backgrounds/rush/icon/img_bg_14.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R15", "backgrounds/rush/icon/img_bg_15.jpg", "backgrounds/rush/icon/img_bg_15.jpg", BgResType.RUSH));
        resList.add(initAssetItem("R16", "backgrounds/rush/icon/img_bg_16.jpg", "backgrounds/rush/icon/img_bg_16.jpg", BgResType.RUSH));
        /////添加triangle背景
        resList.add(initAssetItem("Tr1", "backgrounds/triangle/icon/img_bg_01.jpg", "backgrounds/triangle/icon/img_bg_01.jpg", BgResType.TRIANGLE));
        // Triangle entries are named Tr1 to Tr8, keeping them apart from the texture names T1 to
        // T12 in a name lookup.
        resList.add(initAssetItem("Tr2", "backgrounds/triangle/icon/img_bg_02.jpg", "backgrounds/triangle/icon/img_bg_02.jpg", BgResType.TRIANGLE));
        resList.add(initAssetItem("Tr3", "backgrounds/triangle/icon/img_bg_03.jpg", "backgrounds/triangle/icon/img_bg_03.jpg", BgResType.TRIANGLE));
        resList.add(initAssetItem("Tr4", "backgrounds/triangle/icon/img_bg_04.jpg", "backgrounds/triangle/icon/img_bg_04.jpg", BgResType.TRIANGLE));
        resList.add(initAssetItem("Tr5", "backgrounds/triangle/icon/img_bg_05.jpg", "backgrounds/triangle/icon/img_bg_05.jpg", BgResType.TRIANGLE));
        resList.add(initAssetItem("Tr6", "backgrounds/triangle/icon/img_bg_06.jpg", "backgrounds/triangle/icon/img_bg_06.jpg", BgResType.TRIANGLE));
        resList.add(initAssetItem("Tr7", "backgrounds/triangle/icon/img_bg_07.jpg", "backgrounds/triangle/icon/img_bg_07.jpg", BgResType.TRIANGLE));
        resList.add(initAssetItem("Tr8", "backgrounds/triangle/icon/img_bg_08.jpg", "backgrounds/triangle/icon/img_bg_08.jpg", BgResType.TRIANGLE));
        /////添加mouth背景
        resList.add(initAssetItem("M1", "backgrounds/mouth/img_bg_01.jpg", "backgrounds/mouth/img_bg_01.jpg", BgResType.MOUTH));
        // Mouth assets, like the emoji ones, sit directly in their group folder with no separate
        // icon folder.
        resList.add(initAssetItem("M2", "backgrounds/mouth/img_bg_02.jpg", "backgrounds/mouth/img_bg_02.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M3", "backgrounds/mouth/img_bg_03.jpg", "backgrounds/mouth/img_bg_03.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M4", "backgrounds/mouth/img_bg_04.jpg", "backgrounds/mouth/img_bg_04.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M5", "backgrounds/mouth/img_bg_05.jpg", "backgrounds/mouth/img_bg_05.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M6", "backgrounds/mouth/img_bg_06.jpg", "backgrounds/mouth/img_bg_06.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M7", "backgrounds/mouth/img_bg_07.jpg", "backgrounds/mouth/img_bg_07.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M8", "backgrounds/mouth/img_bg_08.jpg", "backgrounds/mouth/img_bg_08.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M9", "backgrounds/mouth/img_bg_09.jpg", "backgrounds/mouth/img_bg_09.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M10", "backgrounds/mouth/img_bg_10.jpg", "backgrounds/mouth/img_bg_10.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M11", "backgrounds/mouth/img_bg_11.jpg", "backgrounds/mouth/img_bg_11.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M12", "backgrounds/mouth/img_bg_12.jpg", "backgrounds/mouth/img_bg_12.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M13", "backgrounds/mouth/img_bg_13.jpg", "backgrounds/mouth/img_bg_13.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M14", "backgrounds/mouth/img_bg_14.jpg", "backgrounds/mouth/img_bg_14.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M15", "backgrounds/mouth/img_bg_15.jpg", "backgrounds/mouth/img_bg_15.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M16", "backgrounds/mouth/img_bg_16.jpg", "backgrounds/mouth/img_bg_16.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M17", "backgrounds/mouth/img_bg_17.jpg", "backgrounds/mouth/img_bg_17.jpg", BgResType.MOUTH));
        resList.add(initAssetItem("M18", "backgrounds/mouth/img_bg_18.jpg", "backgrounds/mouth/img_bg_18.jpg", BgResType.MOUTH));
        /////添加emoji背景
        resList.add(initAssetItem("E1", "backgrounds/emoji/img_bg_01.jpg", "backgrounds/emoji/img_bg_01.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E2", "backgrounds/emoji/img_bg_02.jpg", "backgrounds/emoji/img_bg_02.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E3", "backgrounds/emoji/img_bg_03.jpg", "backgrounds/emoji/img_bg_03.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E4", "backgrounds/emoji/img_bg_04.jpg", "backgrounds/emoji/img_bg_04.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E5", "backgrounds/emoji/img_bg_05.jpg", "backgrounds/emoji/img_bg_05.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E6", "backgrounds/emoji/img_bg_06.jpg", "backgrounds/emoji/img_bg_06.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E7", "backgrounds/emoji/img_bg_07.jpg", "backgrounds/emoji/img_bg_07.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E8", "backgrounds/emoji/img_bg_08.jpg", "backgrounds/emoji/img_bg_08.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E9", "backgrounds/emoji/img_bg_09.jpg", "backgrounds/emoji/img_bg_09.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E10", "backgrounds/emoji/img_bg_10.jpg", "backgrounds/emoji/img_bg_10.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E11", "backgrounds/emoji/img_bg_11.jpg", "backgrounds/emoji/img_bg_11.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E12", "backgrounds/emoji/img_bg_12.jpg", "backgrounds/emoji/img_bg_12.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E13", "backgrounds/emoji/img_bg_13.jpg", "backgrounds/emoji/img_bg_13.jpg", BgResType.EMOJI));
        resList.add(initAssetItem("E14", "backgrounds/emoji/img_bg_14.jpg", "backgrounds/emoji/img_bg_14.jpg", BgResType.EMOJI));
        /////添加涟漪图
        resList.add(initAssetItem("R1", "backgrounds/ripple/icon/img_bg_icon_01.jpg", "backgrounds/ripple/img_bg_01.jpg", BgResType.RIPPLE));
        // Ripple names R1 to R14 equal the rush names above. getRes(String) scans resList from the
        // start and stops at the first equal name, so a lookup of "R5" returns the rush entry.
        // These ripple items are reached through getRes(index, RIPPLE) or by master position.
        resList.add(initAssetItem("R2", "backgrounds/ripple/icon/img_bg_icon_02.jpg", "backgrounds/ripple/img_bg_02.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R3", "backgrounds/ripple/icon/img_bg_icon_03.jpg", "backgrounds/ripple/img_bg_03.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R4", "backgrounds/ripple/icon/img_bg_icon_04.jpg", "backgrounds/ripple/img_bg_04.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R5", "backgrounds/ripple/icon/img_bg_icon_05.jpg", "backgrounds/ripple/img_bg_05.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R6", "backgrounds/ripple/icon/img_bg_icon_06.jpg", "backgrounds/ripple/img_bg_06.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R7", "backgrounds/ripple/icon/img_bg_icon_07.jpg", "backgrounds/ripple/img_bg_07.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R8", "backgrounds/ripple/icon/img_bg_icon_08.jpg", "backgrounds/ripple/img_bg_08.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R9", "backgrounds/ripple/icon/img_bg_icon_09.jpg", "backgrounds/ripple/img_bg_09.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R10", "backgrounds/ripple/icon/img_bg_icon_10.jpg", "backgrounds/ripple/img_bg_10.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R11", "backgrounds/ripple/icon/img_bg_icon_11.jpg", "backgrounds/ripple/img_bg_11.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R12", "backgrounds/ripple/icon/img_bg_icon_12.jpg", "backgrounds/ripple/img_bg_12.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R13", "backgrounds/ripple/icon/img_bg_icon_13.jpg", "backgrounds/ripple/img_bg_13.jpg", BgResType.RIPPLE));
        resList.add(initAssetItem("R14", "backgrounds/ripple/icon/img_bg_icon_14.jpg", "backgrounds/ripple/img_bg_14.jpg", BgResType.RIPPLE));
        // Each scan below walks the whole master list and copies the references whose getBgType
        // matches one group, so every group list keeps master order. There are twelve scans of 190
        // entries, done once. Example: C1 to C36 at master positions 1 to 36 land at colorList
        // positions 0 to 35, so getRes(5, COLOR) is C6.
        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes colorImageRes = (BgImageRes) res;
                if (colorImageRes.getBgType() == BgResType.COLOR) {
                    colorList.add(colorImageRes);
                }
            }
        }

        // Only the blur entry has type IMAGE, so imageList ends with one element and 0 is its only
        // valid group index.
        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes imageRes = (BgImageRes) res;
                if (imageRes.getBgType() == BgResType.IMAGE) {
                    imageList.add(imageRes);
                }
            }
        }

        // Example: P1 is master position 52 and tile position 0, which is the item getTileResFirst
        // returns.
        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes tileRes = (BgImageRes) res;
                if (tileRes.getBgType() == BgResType.TILE) {
                    tileList.add(tileRes);
                }
            }
        }
        // Texture entries T1 to T12 sit at master positions 79 to 90 and become textureList
        // positions 0 to 11.
        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes textureRes = (BgImageRes) res;
                if (textureRes.getBgType() == BgResType.TEXTURE) {
                    textureList.add(textureRes);
                }
            }
        }

        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes watercolorRes = (BgImageRes) res;
                if (watercolorRes.getBgType() == BgResType.WATERCOLOR) {
                    watercolorList.add(watercolorRes);
                }
            }
        }

        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes loveRes = (BgImageRes) res;
                if (loveRes.getBgType() == BgResType.LOVE) {
                    loveList.add(loveRes);
                }
            }
        }

        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes kimoRes = (BgImageRes) res;
                if (kimoRes.getBgType() == BgResType.KIMO) {
                    kimoList.add(kimoRes);
                }
            }
        }

        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes rushRes = (BgImageRes) res;
                if (rushRes.getBgType() == BgResType.RUSH) {
                    rushList.add(rushRes);
                }
            }
        }

        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes triangleRes = (BgImageRes) res;
                if (triangleRes.getBgType() == BgResType.TRIANGLE) {
                    triangleList.add(triangleRes);
                }
            }
        }
        // Emoji is scanned before mouth here, which only changes which list is filled first. The
        // order inside each list still follows resList.
        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes emojiRes = (BgImageRes) res;
                if (emojiRes.getBgType() == BgResType.EMOJI) {
                    emojiList.add(emojiRes);
                }
            }
        }

        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes mouthRes = (BgImageRes) res;
                if (mouthRes.getBgType() == BgResType.MOUTH) {
                    mouthList.add(mouthRes);
                }
            }
        }

        // Ripple is the last scan. After it every group list matches the per-group counts listed
        // on resList.
        for (WBRes res : resList) {
            if (res instanceof BgImageRes) {
                BgImageRes rippleRes = (BgImageRes) res;
                if (rippleRes.getBgType() == BgResType.RIPPLE) {
                    rippleList.add(rippleRes);
                }
            }
        }


    }

    ///初始化背景图片数据
    protected BgImageRes initAssetItem(String name, String iconFileName, String imageName) {
        // Builds a plain BgImageRes whose icon and image are both read as assets. It sets no
        // BgResType and no show name, so the five-argument overload sets both after calling this.
        BgImageRes item = new BgImageRes();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(iconFileName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
    }

    ////初始化不带显示名字的数据
    protected BgImageRes initAssetItem(String name, String iconFileName, String imageName, BgResType bgType) {
        // Delegates with a null show name. Every entry built from asset paths uses this route
        // except C6 to C36, which pass a show name directly.
        return initAssetItem(name, null, iconFileName, imageName, bgType);
    }

    ///////初始化数据
    protected BgImageRes initAssetItem(String name, String showName, String iconFileName, String imageName, BgResType bgType) {
        // The branch on bgType decides the runtime class, which later code may test or cast
        // against. Each branch sets the same name, icon and image properties with asset locations.
        BgImageRes item;
        // Ten group types are built as BgTileImageRes: tile, texture, watercolor, love, kimo,
        // rush, triangle, mouth, emoji and ripple. A new group must be added to this condition to
        // get that class.
        if (bgType == BgResType.TILE || bgType == BgResType.TEXTURE || bgType == BgResType.WATERCOLOR || bgType == BgResType.LOVE
                || bgType == BgResType.KIMO || bgType == BgResType.RUSH || bgType == BgResType.TRIANGLE || bgType == BgResType.MOUTH
                || bgType == BgResType.EMOJI || bgType == BgResType.RIPPLE) {
            item = new BgTileImageRes();
            item.setContext(context);
            item.setName(name);
            item.setIconFileName(iconFileName);
            item.setIconType(WBRes.LocationType.ASSERT);
            item.setImageFileName(imageName);
            item.setImageType(WBRes.LocationType.ASSERT);
        } else if (bgType == BgResType.MAGBG) {
            // MAGBG builds a BgMagImageRes with the same asset-based icon and image settings as
            // the other branches.
            item = new BgMagImageRes();
            item.setContext(context);
            item.setName(name);
            item.setIconFileName(iconFileName);
            item.setIconType(WBRes.LocationType.ASSERT);
            item.setImageFileName(imageName);
            item.setImageType(WBRes.LocationType.ASSERT);
        } else {
            // Every other type falls back to the plain builder; in the constructor's calls these
            // are COLOR and IMAGE.
            item = initAssetItem(name, iconFileName, imageName);
        }

        // The type and show name are set after the branch so that every class built above carries
        // them. The constructor's group scans depend on the type set here, since an item with the
        // wrong type lands in the wrong group list.
        item.setBgType(bgType);
        item.setShowName(showName);
        return item;
    }

    protected BgImageRes initAssetItem(String name, int color) {
        // Delegates with a null show name. No BgResType is set on the result.
        return initAssetItem(name, null, color);
    }

    protected BgImageRes initAssetItem(String name, String showName, int color) {
        // Builds a BgColorImageRes carrying the int color. Icon and image file names are left
        // unset and only their location type is marked as asset.
        BgColorImageRes item = new BgColorImageRes();
        item.setContext(context);
        item.setName(name);
        item.setColor(color);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setShowName(showName);
        return item;
    }

    protected BgImageRes initAssetItem(String name, String showName, int color, BgResType bgType) {
        // Used for C1 to C5. It builds the color item, then tags it with the given type so the
        // COLOR scan files it into colorList.
        BgImageRes item = initAssetItem(name, showName, color);
        item.setBgType(bgType);
        return item;
    }


    /**
     * Size of the whole catalog, 190 after construction. It is the exclusive upper bound for
     * getRes(int).
     */
    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Size of one group list, which is the exclusive upper bound for getRes(index, type). For
     * example, COLOR gives 36, IMAGE gives 1 and TILE gives 27. Switching on a null type throws
     * NullPointerException.
     */
    public int getCount(BgResType resType) {

        int count = 0;

        switch (resType) {
            case COLOR:
                count = colorList.size();
                break;
            case IMAGE:
                count = imageList.size();
                break;

            case TILE:
                count = tileList.size();
                break;
            case TEXTURE:
                count = textureList.size();
                break;
            case WATERCOLOR:
                count = watercolorList.size();
                break;

            case LOVE:
                count = loveList.size();
                break;
            case KIMO:
                count = kimoList.size();
                break;

            case RUSH:
                count = rushList.size();
                break;

            case TRIANGLE:
                count = triangleList.size();
                break;

            case MOUTH:
                count = mouthList.size();
                break;

            case EMOJI:
                count = emojiList.size();
                break;

            case RIPPLE:
                count = rippleList.size();
                break;


            // A type with no group list of its own, such as MAGBG, reaches this branch and counts
            // as 0.
            default:
                break;
        }

        return count;
    }

    /**
     * Reads by master position. An index outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException from the list.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Reads by position within one group: index 0 with TILE is P1, while index 0 with COLOR is C1.
     * An index at or past that group's size throws IndexOutOfBoundsException, and a null type
     * throws NullPointerException from the switch.
     */
    public WBRes getRes(int index, BgResType resType) {

        WBRes wbRes = null;

        switch (resType) {
            case COLOR:
                wbRes = colorList.get(index);
                break;
            case IMAGE:
                wbRes = imageList.get(index);
                break;
            case TILE:
                wbRes = tileList.get(index);
                break;
            case TEXTURE:
                wbRes = textureList.get(index);
                break;
            case WATERCOLOR:
                wbRes = watercolorList.get(index);
                break;
            case LOVE:
                wbRes = loveList.get(index);
                break;
            case KIMO:
                wbRes = kimoList.get(index);
                break;
            case RUSH:
                wbRes = rushList.get(index);
                break;
            case TRIANGLE:
                wbRes = triangleList.get(index);
                break;
            case MOUTH:
                wbRes = mouthList.get(index);
                break;

            case EMOJI:
                wbRes = emojiList.get(index);
                break;
            case RIPPLE:
                wbRes = rippleList.get(index);
                break;

            // A type without a group list, such as MAGBG, leaves the result null instead of
            // throwing.
            default:
                break;
        }

        return wbRes;
    }

    /**
     * Linear search of the master list by exact name. It returns the earliest match and null when
     * no name matches.
     */
    @Override
    public WBRes getRes(String name) {
        WBRes wbRes = null;

        for (int i = 0; i < resList.size(); i++) {
            // compareTo returns 0 only for identical strings, so this is an exact, case-sensitive
            // match. A null argument makes compareTo throw NullPointerException.
            if (resList.get(i).getName().compareTo(name) == 0) {
                wbRes = resList.get(i);
                break;
            }
        }

        return wbRes;
    }

    /**
     * Returns false for every name, whatever the catalog holds.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Inverse of getRes(index, type). It returns the first position in that group's list whose
     * element equals the item, or -1 when none does or the type has no group list. For example, C6
     * sits at colorList position 5.
     */
    public int indexOf(BgImageRes wbRes, BgResType resType) {
        int index = -1;

        switch (resType) {
            case COLOR:
                index = colorList.indexOf(wbRes);
                break;
            case IMAGE:
                index = imageList.indexOf(wbRes);
                break;
            case TILE:
                index = tileList.indexOf(wbRes);
                break;
            case TEXTURE:
                index = textureList.indexOf(wbRes);
                break;
            case WATERCOLOR:
                index = watercolorList.indexOf(wbRes);
                break;
            case LOVE:
                index = loveList.indexOf(wbRes);
                break;
            case KIMO:
                index = kimoList.indexOf(wbRes);
                break;
            case RUSH:
                index = rushList.indexOf(wbRes);
                break;
            case TRIANGLE:
                index = triangleList.indexOf(wbRes);
                break;

            case MOUTH:
                index = mouthList.indexOf(wbRes);
                break;
            case EMOJI:
                index = emojiList.indexOf(wbRes);
                break;
            case RIPPLE:
                index = rippleList.indexOf(wbRes);
                break;
            // Types without a group list keep the initial -1, the same value List.indexOf uses for
            // an absent element.
            default:
                break;
        }


        return index;
    }

    /**
     * Position in the master list, consistent with getRes(int). It is -1 when no element equals
     * the item.
     */
    public int indexOf(BgImageRes wbRes) {
        return resList.indexOf(wbRes);
    }

    /**
     * Returns tile position 0, the P1 entry, without a bounds check. The constructor always adds
     * 27 tile entries, so the list is not empty, and each is built as a BgTileImageRes, so the
     * cast to BgImageRes holds.
     */
    public BgImageRes getTileResFirst() {
        return (BgImageRes) tileList.get(0);

    }


}
