package com.selvelio.wktkernel;

/**
 * Built by native code and returned from BackgroundPatternBridger.pattern and
 * BackgroundPatternManagerBridger.pattern.
 */
public class WktBackgroundPattern {
}
