package valdetec.inject;

import com.dorrivik.guagua.ui.glod.ValdeTecType;

// Ordinal lookup table used when switching on ValdeTecType.
public final class ValdeTecTypeMapping {
    /**
     * Sized to the number of enum constants; only SIGN_IN maps to 1, every other ordinal stays 0.
     */
    public static final int[] TYPE_MAP = new int[ValdeTecType.values().length];

    static {
        TYPE_MAP[ValdeTecType.SIGN_IN.ordinal()] = 1;
    }
}
