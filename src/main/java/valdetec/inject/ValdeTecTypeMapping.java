package valdetec.inject;

import com.dorrivik.guagua.ui.glod.ValdeTecType;

// Ordinal lookup table used when switching on ValdeTecType.
public final class ValdeTecTypeMapping {
    /**
     * Sized to the number of enum constants; only SIGN_IN maps to 1, every other ordinal stays 0.
     */
    public static final int[] $SwitchMap$com$lxkj$guagua$ui$glod$ValdeTecType = new int[ValdeTecType.values().length];

    static {
        $SwitchMap$com$lxkj$guagua$ui$glod$ValdeTecType[ValdeTecType.SIGN_IN.ordinal()] = 1;
    }
}
