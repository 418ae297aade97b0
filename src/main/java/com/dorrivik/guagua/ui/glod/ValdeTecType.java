package com.dorrivik.guagua.ui.glod;

/**
 * Three-value kind tag with no behaviour of its own.
 */
public enum ValdeTecType {
    NORMAL,
    SIGN_IN,
    STEP
}
