/*
 * Maps each NewBeeGiftedCoinFragment.Type, by ordinal, to an int: VIDEO gives 1, NORMAL gives 2,
 * any other constant 0.
 */
package app.gift.switchmap;

import com.dorrivik.guagua.custom.dialog.NewBeeGiftedCoinFragment;

//送礼类型转换
public final class NewBeeGiftTypeMap {
    public static final int[] TYPE_MAP = new int[NewBeeGiftedCoinFragment.Type.values().length];

    static {
        TYPE_MAP[NewBeeGiftedCoinFragment.Type.VIDEO.ordinal()] = 1;
        TYPE_MAP[NewBeeGiftedCoinFragment.Type.NORMAL.ordinal()] = 2;
    }
}
